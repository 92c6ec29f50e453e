/*
 * Lists shipment records in a ListView. Each row shows the courier logo loaded from a URI,
 * "company-number", the post time and a signed or unsigned label. Rows are recycled through a
 * viewHolder stored as the view's tag. The list is the caller's own, so getCount and each row
 * follow whatever it holds when the ListView asks.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.bean.ConsigneeBean;
import com.sellenex.meilin.R;
import com.sellenex.my.view.SimpleDraweeView;

import java.util.List;

public class ConsigneeAdapter  extends BaseAdapter {

    private Context context;
    private Handler handler;
    private List<ConsigneeBean.ReturnDataBean> data;

    public ConsigneeAdapter(Context context, Handler mHandler, List<ConsigneeBean.ReturnDataBean> return_data) {
        this.context = context;
        this.handler=mHandler;
        data = return_data;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view=null;
        viewHolder hoder;
        // Finds the row's views once when it is inflated. On reuse, the tag supplies them without
        // another findViewById.
        if (convertView==null){
            hoder=new viewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.consigneeitem,null);
            hoder.sdvGoods= (SimpleDraweeView) view.findViewById(R.id.sdv_goods);
            hoder.tvExpressCompany=view.findViewById(R.id.tv_express_company);
            hoder.tvTime=view.findViewById(R.id.tv_time);
            hoder.image=view.findViewById(R.id.image);
            hoder.tvState=view.findViewById(R.id.tv_state);
            view.setTag(hoder);
        }else {
            hoder= (viewHolder) convertView.getTag();
            view=convertView;
        }
        // The logo URL string is parsed into a Uri for the image view.
        hoder.sdvGoods.setImageURI(Uri.parse(data.get(position).getExpress_company_logo()));
        // Shows company and tracking number joined by a hyphen, for example "Express-12345".
        hoder.tvExpressCompany.setText(data.get(position).getExpress_company()+"-"+data.get(position).getCourier_number());
        hoder.tvTime.setText(data.get(position).getPost_time());
        // Only the exact value "Y" counts as signed ("已签收"). Any other value shows "未签收", and a
        // null value throws here.
        if (data.get(position).getIs_sign().equals("Y")){
            //已签收
            hoder.tvState.setText("已签收");
        }else {
            hoder.tvState.setText("未签收");

        }
        return view;
    }
    class viewHolder{
        SimpleDraweeView sdvGoods;//商品图片
        TextView tvExpressCompany;//快递公司
        TextView tvTime;//快递公司日期
        ImageView image;
        TextView tvState;

    }
}
