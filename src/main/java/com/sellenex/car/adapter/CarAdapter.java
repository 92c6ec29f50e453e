/*
 * Binds a list of Car records into car_item rows and passes the row buttons to a BuntonClick
 * listener. The adapter keeps the caller's list by reference, so the caller edits that list and
 * notifies the adapter. Delete is passed on for any car, while the mChage and mYanZheng views
 * reach the listener only for cars whose is_verify is "N"; other cars get a toast instead. The
 * plate colour text also picks the background drawable of its label.
 */
package com.sellenex.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.car.bean.Car;
import com.sellenex.meilin.R;
import com.sellenex.util.ToastUtil;

import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Car> mCars;
    private Context mContext;
    private BuntonClick mBuntonClick;

    /**
     * 按钮回调
     */
    public interface BuntonClick{
        void onRightClick(int pos, Car car);
        void onLeftClick(int pos, Car car);

        void onDeleteClick(int position, Car car);
    }

    /**
     * Optional; with no listener set, every button tap does nothing.
     */
    public void setBuntonClick(BuntonClick buntonClick) {
        this.mBuntonClick = buntonClick;
    }

    public CarAdapter(List<Car> cars, Context context) {
        mCars = cars;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.car_item,parent,false);
        return new CarViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return mCars.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only creates CarViewHolder instances.
        CarViewHolder ch = (CarViewHolder) holder;

        final Car car = mCars.get(position);
        ch.mName.setText(car.getModels());
        ch.mCheJia.setText("车身颜色:"+car.getColor());
        String engine_number = car.getEngine_number();
        // A null or empty engine number shows placeholder text instead.
        ch.mFaDongJi.setText((TextUtils.isEmpty(engine_number)?"未验证发动机号":engine_number));
        ch.mChePai.setText(car.getPlate_number());
        String plate_color = car.getPlate_color();
        ch.mYanSe.setText(plate_color);
        // Listeners are set again on every bind, so a recycled row reports its new position and
        // car, which are captured as finals.
        ch.mDelent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBuntonClick!=null){
                    mBuntonClick.onDeleteClick(position,car);
                }
            }
        });
        ch.mChage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBuntonClick!=null){
                    // Any is_verify other than "N", including "Y" or an unknown value, gets the
                    // toast instead of the callback.
                    if (car.getIs_verify().equals("N")){
                        mBuntonClick.onRightClick(position,car);
                    }else {
                        ToastUtil.show("该车已验证,不支持修改");
                    }
                }
            }
        });
        // The label shows the verified text only for "Y"; every other value shows the verify
        // prompt.
        ch.mYanZheng.setText(car.getIs_verify().equals("Y")?"已验证":"验证");
        ch.mYanZheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mBuntonClick!=null){
                    if (car.getIs_verify().equals("N")){
                        mBuntonClick.onLeftClick(position,car);
                    }else {
                        ToastUtil.show("该车已验证,无需重复验证");
                    }
                }
            }
        });
        // Switching on a String requires plate_color to be non-null here. Four colour names get
        // their own drawable, and any other value falls through to R.drawable.lan.
        switch (plate_color){
            case "黑":
                ch.mYanSe.setBackgroundResource(R.drawable.black);
                break;
            case "白":
                ch.mYanSe.setBackgroundResource(R.drawable.white);
                break;
            case "黄":
                ch.mYanSe.setBackgroundResource(R.drawable.yel);
                break;
            case "绿":
                ch.mYanSe.setBackgroundResource(R.drawable.gren);
                break;
            default:
                ch.mYanSe.setBackgroundResource(R.drawable.lan);
                break;
        }
    }

    /**
     * Looks up all eight row views once per inflated row, so each bind reuses them.
     */
    private class CarViewHolder extends RecyclerView.ViewHolder {

        private final TextView mName;
        private final TextView mChePai;
        private final TextView mFaDongJi;
        private final TextView mCheJia;
        private final ImageView mDelent;
        private final TextView mYanSe;
        private final TextView mChage;
        private final TextView mYanZheng;

        public CarViewHolder(View itemView) {
            super(itemView);

            mName = (TextView) itemView.findViewById(R.id.name);
            mChePai = (TextView) itemView.findViewById(R.id.chepai);
            mFaDongJi = (TextView) itemView.findViewById(R.id.fadongji);
            mCheJia = (TextView) itemView.findViewById(R.id.chejia);
            mDelent = (ImageView) itemView.findViewById(R.id.delent);
            mYanSe = (TextView) itemView.findViewById(R.id.yanse);
            mChage = (TextView) itemView.findViewById(R.id.chage);
            mYanZheng = (TextView) itemView.findViewById(R.id.yanzheng);
        }
    }
}
