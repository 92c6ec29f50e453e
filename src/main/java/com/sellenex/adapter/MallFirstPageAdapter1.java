/*
 * Binds SearchShangJiaBean.ReturnDataBean entries into the same mallmerchantlist1 row layout:
 * name, integer star rating, monthly sales, distance, image, lock icon and delivery details. Every
 * optional view's visibility is set on each bind from access_mode and the is_door, is_delivery and
 * is_in_person flags, so recycled holders don't carry over earlier state. A tap starts the Store
 * activity with the seller id for access mode NOR, or hands the password and seller id to the
 * NeedPassWord listener for PWD. That listener must be set with setPassWordListent before any PWD
 * row is tapped, since the click invokes it unchecked.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.discovery.shopping.bean.SearchShangJiaBean;
import com.sellenex.meilin.R;
import com.sellenex.util.ArithUtil;
import com.sellenex.view.LoadPicture;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.image.ImageOptions;

public class MallFirstPageAdapter1 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Formats kilometres with exactly two decimals and at least one integer digit, e.g. 2.5 prints
     * "2.50".
     */
    private final DecimalFormat mFormat;
    private ImageOptions mOptions;
    private Context context;
    private List<SearchShangJiaBean.ReturnDataBean> list;
    /**
     * Stays null until setPassWordListent runs.
     */
    private NeedPassWord mNeedPassWord;

    public MallFirstPageAdapter1(Context context, List<SearchShangJiaBean.ReturnDataBean> list) {
        this.context = context;
        this.list = list;

        /**
         * 设置图片默认加载图片
         */
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)//加载中默认显示图片
                .setFailureDrawableId(R.drawable.dl1x_101)//加载失败后默认显示图片
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(true)//是否忽略gif图
                .build();

        mFormat = new DecimalFormat("#######0.00");
    }

    public void setPassWordListent(NeedPassWord mPassword){
        mNeedPassWord = mPassword;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The row layout is inflated without a parent, so its root layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.mallmerchantlist1, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        ViewHolder holder = (ViewHolder) viewHolder;

        // Captured by the click listener set later in this bind.
        String access_mode = list.get(position).getAccess_mode();
        /**
         * 判断是否需要密码
         */
        holder.mPassWord.setVisibility(View.GONE);
        // The lock icon starts hidden and shows only for PWD, so an empty or unknown mode leaves
        // it hidden on a recycled holder.
        if(!TextUtils.isEmpty(access_mode)){
            if (access_mode.equals("NOR")){
                holder.mPassWord.setVisibility(View.GONE);
            }else if (access_mode.equals("PWD")){
                holder.mPassWord.setVisibility(View.VISIBLE);
            }
        }

        String seller_name = list.get(position).getSeller_name();
        String star = list.get(position).getStar();
        // A null or empty star becomes 0; a fractional or non-numeric value such as "3.5" makes
        // parseInt throw NumberFormatException.
        int value = Integer.parseInt(TextUtils.isEmpty(star)?"0":star);
        holder.mSimpleRatingBar.setRating(value);
        holder.mFenShu.setText(value + "");

        holder.mTvName.setText(seller_name);

        String monthly_sales = list.get(position).getMonthly_sales();
        holder.mXiaoLiang.setText("月售量" + monthly_sales + "笔");
        //距离
        String distance = list.get(position).getDistance();
        // Empty or null distance counts as 0. Otherwise the text is parsed, cut to whole metres
        // and passed to ArithUtil.div with 1000.0.
        double div = ArithUtil.div((int) Double.parseDouble(TextUtils.isEmpty(distance) ? "0" : distance), 1000.0);
        // Results of 1 or more print as two-decimal kilometres, e.g. 1.5 gives "1.50km". Smaller
        // results print the raw distance text with "m", e.g. "600m".
        if(div >= 1){
            String format = mFormat.format(div);
            holder.mJuLI.setText(format + "km");
        }else {
            holder.mJuLI.setText(distance + "m");
        }
        String min_ico = list.get(position).getMin_ico();
        // Logs the position and image address under the tag "listview" on every bind.
        Log.d("listview","x.image()位置===" + position + "====图片地址===" + min_ico);
        // The image is loaded through LoadPicture.GlideCache into mIvDesc.
        LoadPicture.GlideCache(context,min_ico,holder.mIvDesc);

        holder.mTvName.setText(seller_name);
        //商店
        final SearchShangJiaBean.ReturnDataBean mchListBean = list.get(position);
        // Replaced on each bind. The click reads the entry at the position given to this bind.
        holder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing when the mode is empty or is neither NOR nor PWD.
                if (!TextUtils.isEmpty(access_mode)){
                    if (access_mode.equals("NOR")){
                        Intent intent = new Intent(context, Store.class);
                        intent.putExtra("sellerId", list.get(position).getSeller_id());
                        context.startActivity(intent);
                    }else if (access_mode.equals("PWD")){
                        mNeedPassWord.showPassWordDiolag(mchListBean.getAccess_password(),mchListBean.getSeller_id());
                    }
                }

            }
        });

        SearchShangJiaBean.ReturnDataBean entity = list.get(position);
        String is_delivery = entity.getIs_delivery();
        String is_door = entity.getIs_door();
        String is_in_person = entity.getIs_in_person();
        //快递1, 是否配送
        if (!TextUtils.isEmpty(is_door)&&is_door.equals("Y")) {
            //外卖时间

            holder.mPeisong.setVisibility(View.VISIBLE);
            // For is_door "Y", the delivery block, time and prices show, and both service tags are
            // hidden. Delivery speed and prices are read only in this branch.
            holder.mSongTime.setVisibility(View.VISIBLE);


            String delivery_speed = list.get(position).getDelivery_speed();
            holder.mSongTime.setText(delivery_speed + "分钟");
            String delivery_free_price = list.get(position).getDelivery_free_price();
            String delivery_price = list.get(position).getDelivery_price();

            holder.mQiSong.setText("起送 ¥" + delivery_free_price );
            holder.mPeiSong.setText("配送 ¥" + delivery_price );

            holder.mTVKuaiDi.setVisibility(View.GONE);
            holder.mTVZiQu.setVisibility(View.GONE);
        } else {
            // Otherwise the delivery block is hidden, and each tag shows only when its own flag is
            // "Y". Setting every view in both branches keeps recycled rows consistent.
            holder.mPeisong.setVisibility(View.GONE);
            holder.mSongTime.setVisibility(View.GONE);
            //快递1, 是否配送
            if(!TextUtils.isEmpty(is_delivery)&&is_delivery.equals("Y")){
                holder.mTVKuaiDi.setVisibility(View.VISIBLE);
            }else {
                holder.mTVKuaiDi.setVisibility(View.GONE);
            }
            //自取1, 是否自取
            if(!TextUtils.isEmpty(is_in_person)&&is_in_person.equals("Y")){
                holder.mTVZiQu.setVisibility(View.VISIBLE);
            }else {
                holder.mTVZiQu.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches all row view lookups once per inflated layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private ImageView mIvDesc;
        private SimpleRatingBar mSimpleRatingBar;
        private TextView mFenShu;
        private TextView mXiaoLiang;
        private TextView mSongTime;
        private TextView mQiSong;
        private TextView mPeiSong;
        private TextView mJuLI;
        private final RelativeLayout mItem;
        private final ImageView mPassWord;
        private final LinearLayout mPeisong;
        private final TextView mTVZiQu;
        private final TextView mTVKuaiDi;

        public ViewHolder(View view) {
            super(view);

            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mIvDesc = (ImageView) view.findViewById(R.id.iv_desc);
            mSimpleRatingBar =(SimpleRatingBar) view.findViewById(R.id.item_star);
            mFenShu = (TextView) view.findViewById(R.id.tv_fen);
            mXiaoLiang = (TextView) view.findViewById(R.id.tv_shou);
            mSongTime = (TextView) view.findViewById(R.id.tv_time);
            mQiSong = (TextView) view.findViewById(R.id.tv_song);
            mPeiSong = (TextView) view.findViewById(R.id.tv_pei);

            mJuLI = (TextView) view.findViewById(R.id.tv_juli);

            mItem = (RelativeLayout) view.findViewById(R.id.rl_item);
            mPassWord = (ImageView) view.findViewById(R.id.img_password);
            mPeisong = (LinearLayout) view.findViewById(R.id.peisong);
            mTVZiQu = (TextView) view.findViewById(R.id.tv_ziqu);
            mTVKuaiDi = (TextView) view.findViewById(R.id.tv_kuaidi);
        }
    }

    /**
     * Receives the access password and seller id of a tapped PWD row for the implementer to act
     * on.
     */
    public interface NeedPassWord{
        void showPassWordDiolag(String password, String seller_id);
    }


}
