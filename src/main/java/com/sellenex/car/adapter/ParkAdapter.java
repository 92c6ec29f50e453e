/*
 * Binds ParkBean records into park_item rows, and shows a single park_miss_item row when the list
 * is empty. For an empty list getItemCount reports 1 and getItemViewType returns VIEWTYPE_MISS, so
 * onCreateViewHolder builds the placeholder holder, which onBindViewHolder leaves untouched. Each
 * real row shows lock text chosen from is_lock and passes its two buttons to a BuntonClick
 * listener. It also fills a circular progress with how much of the start-to-end date span has
 * passed. The list is the caller's instance, which the caller edits before it notifies.
 */
package com.sellenex.car.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.car.bean.ParkBean;
import com.sellenex.meilin.R;
import com.sellenex.util.ArithUtil;
import com.sellenex.view.CircularProgressView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ParkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ParkBean> mParkBeen;
    private Context mContext;
    /**
     * Parses starttime and endtime as dates only; parse ignores text after the matched date, and
     * each date counts from local midnight.
     */
    private final SimpleDateFormat mDateFormat;
    private final LayoutInflater mFrom;
    private BuntonClick mBuntonClick;

    public void setBuntonClick(BuntonClick buntonClick) {
        this.mBuntonClick = buntonClick;
    }

    public interface BuntonClick{
        void onLeftClick(int position, ParkBean parkBean);
        void onRightClick(int position, ParkBean parkBean);
    }

    public ParkAdapter(List<ParkBean> parkBeen, Context context) {
        mParkBeen = parkBeen;
        mContext = context;
        mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        mFrom = LayoutInflater.from(context);
    }

    /**
     * View type for the empty-list placeholder; real rows use type 0 from super.getItemViewType.
     */
    private static int VIEWTYPE_MISS = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a real row; any other type, which only VIEWTYPE_MISS produces here, gets the
        // placeholder.
        if (viewType == 0){
            View inflate = mFrom.inflate(R.layout.park_item,parent,false);
            return new ParkViewHodler(inflate);
        }else {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.park_miss_item,parent,false);
            return new ParkMissViewHodler(inflate);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Placeholder holders fail this check and stay as inflated.
        if (holder instanceof ParkViewHodler){
            ParkViewHodler holder1 = (ParkViewHodler) holder;
            final ParkBean parkBean = mParkBeen.get(position);
            holder1.mParkingName.setText(parkBean.getParking_name());
            holder1.mStartDate.setText(parkBean.getStarttime());
            // With is_lock "Y" the state label is shown; otherwise it is invisible but still keeps
            // its space in the layout.
            if(parkBean.getIs_lock().equals("Y")){
                holder1.mState.setVisibility(View.VISIBLE);
            }else {
                holder1.mState.setVisibility(View.INVISIBLE);
            }
            holder1.mState.setText(parkBean.getIs_lock().equals("Y")?"已锁定":"未锁定");
            holder1.mBtnRight.setText(parkBean.getIs_lock().equals("Y")?"一键解锁":"一键锁车");
            holder1.mBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mBuntonClick!=null){
                        mBuntonClick.onLeftClick(position,parkBean);
                    }
                }
            });
            // Passes the right button on with the bound position and bean; ParkActivity opens its
            // lock confirm dialog from this.
            holder1.mBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBuntonClick.onRightClick(position,parkBean);
                }
            });
            holder1.mType.setText(parkBean.getUsed_type());
            holder1.mNum.setText(parkBean.getPlate_number());
            holder1.mCardNum.setText(parkBean.getPlate_number());

            try {
                Date parse = mDateFormat.parse(parkBean.getStarttime());
                Date parse1 = mDateFormat.parse(parkBean.getEndtime());
                long d = parse.getTime();
                long d1=parse1.getTime();

                // Time elapsed since the start and the total span, both in milliseconds, choose
                // the progress.
                double now =System.currentTimeMillis();
                double nowSbutStart = ArithUtil.sub(now,d);
                double endSubStart = ArithUtil.sub(d1,d);
                // For a 10-day span with 4 days passed, nowSbutStart/endSubStart is 0.4, and times
                // 100 the ring shows 40. Before the start it shows 0; at or after the end, or when
                // the end is not after the start, it shows 100.
                if(nowSbutStart>0){
                    if(endSubStart>0){
                        if(nowSbutStart<endSubStart){
                            double div = ArithUtil.div(nowSbutStart, endSubStart,100);
                            double v = ArithUtil.mul(div, 100);
                            holder1.mCircularProgressView.setProgress((float) v);
                        }else {
                            holder1.mCircularProgressView.setProgress(100);
                        }

                    }else {
                        holder1.mCircularProgressView.setProgress(100);
                    }

                }else {
                    holder1.mCircularProgressView.setProgress(0);
                }

                // Reached only when both dates parse; on ParseException the ring keeps whatever
                // progress and text a recycled row last set.
                holder1.mCircularProgressView.setText(parkBean.getEndtime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // With any beans every position is type 0; only the empty case returns VIEWTYPE_MISS.
        if (mParkBeen.size()>0){
            return super.getItemViewType(position);
        }else {
            return VIEWTYPE_MISS;
        }
    }

    @Override
    public int getItemCount() {
        int size = mParkBeen.size();
        // An empty list still gives one row so the placeholder is drawn: 0 beans give 1 row, 3
        // beans give 3.
        return size==0?1:size;
    }

    private class ParkViewHodler extends RecyclerView.ViewHolder {

        private final TextView mParkingName;
        private final CircularProgressView mCircularProgressView;
        private final TextView mNum;
        private final TextView mStartDate;
        private final TextView mCardNum;
        private final TextView mState;
        private final TextView mBtnLeft;
        private final TextView mBtnRight;
        private final TextView mType;

        public ParkViewHodler(View itemView) {
            super(itemView);
            mCircularProgressView = (CircularProgressView) itemView.findViewById(R.id.progress);
            mNum = (TextView) itemView.findViewById(R.id.num);
            mParkingName = (TextView) itemView.findViewById(R.id.name);
            // The remaining lookups go through finViewById, which casts to the type of the field
            // being assigned.
            mStartDate = (TextView) finViewById(R.id.pos);
            mCardNum = (TextView) finViewById(R.id.card_num);
            mState = (TextView) finViewById(R.id.state);
            mBtnLeft = (TextView) finViewById(R.id.btn_l);
            mBtnRight = (TextView) finViewById(R.id.btn_r);
            mType = (TextView) finViewById(R.id.type);

        }

        /**
         * The unchecked generic cast saves an explicit cast at each call; a wrong view type fails
         * with ClassCastException at the assignment.
         */
        private <T extends View> T finViewById(int id){
            return (T) itemView.findViewById(id);
        }
    }
    /**
     * Placeholder holder; it has no views to look up or bind.
     */
    private class ParkMissViewHodler extends RecyclerView.ViewHolder {
        public ParkMissViewHodler(View itemView) {
            super(itemView);
        }
    }

}
