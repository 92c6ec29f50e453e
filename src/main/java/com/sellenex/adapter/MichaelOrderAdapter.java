/*
 * Fills ListView rows of michael_orderlist from TimeRunListBean.ReturnDataBean entries: leg type,
 * start and end addresses, fee, and either a kilometre distance or, for leg type 代排队, a queue time
 * with the end-address views hidden. The action label reads 取消 when status is 已接单 and 接单 for any
 * other status. Taps on the rr_Grab_single area pass the row position to the JiedanOnClick
 * listener from setJiedanOnClick, and taps are ignored while no listener is set.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.paotui.bean.TimeRunListBean;
import com.sellenex.util.ArithUtil;

import java.text.DecimalFormat;
import java.util.List;

public class MichaelOrderAdapter extends BaseAdapter{

    private Context context;
    private List<TimeRunListBean.ReturnDataBean> mReturnDataBeen;
    private DecimalFormat mFormat;
    /**
     * Null until setJiedanOnClick is called; checked before each use.
     */
    private JiedanOnClick mJiedanOnClick;
    public MichaelOrderAdapter(Context context,
                               List<TimeRunListBean.ReturnDataBean> returnDataBeen) {
        this.context = context;
        this.mReturnDataBeen = returnDataBeen;
        mFormat = new DecimalFormat("#######0.00");
    }

    @Override
    public int getCount() {
        return mReturnDataBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return mReturnDataBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // Views are looked up only when a row is first inflated; a recycled view reuses the holder
        // stored in its tag.
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.michael_orderlist, null);
            holder.tvDistance = (TextView) view.findViewById(R.id.tv_distance);
            holder.tvStartAddress = (TextView) view.findViewById(R.id.tv_startAddress);
            holder.tvStopAddress = (TextView) view.findViewById(R.id.tv_stopAddress);
            holder.tvCost = (TextView) view.findViewById(R.id.tv_Cost);
            holder.rrGrabSingle = (RelativeLayout) view.findViewById(R.id.rr_Grab_single);
            holder.SendSomething = (TextView) view.findViewById(R.id.tv_getSomething);
            // This id comes from com.lzy.widget's R class, not the app's own R.
            holder.Image = (ImageView) view.findViewById(com.lzy.widget.R.id.image);
            holder.addressIcon = (ImageView) view.findViewById(R.id.stop_address_map);
            holder.qiangdan = (TextView) view.findViewById(R.id.qiangdan);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        TimeRunListBean.ReturnDataBean entity = mReturnDataBeen.get(position);
        String status = entity.getStatus();
        // A switch on a null status throws NullPointerException, so each entry needs a status.
        switch (status){
            case "已接单":
                holder.qiangdan.setText("取消");
                break;
                default:
                    holder.qiangdan.setText("接单");
                break;
        }
        // Distance is parsed for every row, including queue rows; null or non-numeric text throws.
        // The ArithUtil.div result is formatted with two decimals, e.g. 2.5 prints "2.50".
        double distance1 = Double.parseDouble(entity.getDistance());
        double div = ArithUtil.div(distance1, 1000.0);
        String format = mFormat.format(div);
        String leg_type = entity.getLeg_type();
        // Queue rows hide the image, address icon and end address. The default branch shows them
        // again, because a recycled row may have hidden them.
        switch (leg_type) {
            case "代排队":
                holder.tvDistance.setText("排队时间:" + entity.getLeger_time());

                //隐藏图片
                holder.Image.setVisibility(View.GONE);
                holder.addressIcon.setVisibility(View.GONE);
                holder.tvStopAddress.setVisibility(View.GONE);
                break;
                default:
                    holder.tvDistance.setText("距离" + format + "公里");
                    holder.Image.setVisibility(View.VISIBLE);
                    holder.addressIcon.setVisibility(View.VISIBLE);
                    holder.tvStopAddress.setVisibility(View.VISIBLE);
                break;
        }
        holder.SendSomething.setText(entity.getLeg_type());
        holder.tvStartAddress.setText(entity.getAddress_start());
        holder.tvStopAddress.setText(entity.getAddress_end());
        holder.tvCost.setText("跑腿费用:" + entity.getPay_fee() + "元");

        // Replaced on every getView, and forwards the position passed to this call.
        holder.rrGrabSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mJiedanOnClick != null){
                    mJiedanOnClick.jiedan(position);
                }
            }
        });
        return view;
    }

    /**
     * Holds the row's view lookups in the view's tag.
     */
    class ViewHolder {
        TextView tvDistance;
        TextView tvStartAddress;
         TextView tvStopAddress;
         TextView tvCost;
         RelativeLayout rrGrabSingle;
    TextView SendSomething ;
        ImageView Image ;
    ImageView addressIcon;
    TextView qiangdan;
    }

    public void setJiedanOnClick(JiedanOnClick jiedanOnClick) {
        mJiedanOnClick = jiedanOnClick;
    }

    /**
     * Receives the list position of the tapped row. The implementer maps it back to the data list.
     */
    public interface JiedanOnClick{
        void jiedan(int position);
    }
}
