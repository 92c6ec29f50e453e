/*
 * Lists the goods lines of one order. Each row shows name, unit price, quantity and an image from
 * DingdanDetailItem. It also has a review control that depends on whether the line is paid and
 * already reviewed. Rows are reused through a ViewHolder stored as the view's tag. A tap on an
 * unreviewed paid line opens GoPingjiaActivity for that goods id.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellenex.meilin.R;
import com.sellenex.shopping.GoPingjiaActivity;
import com.sellenex.alnera.httptools.LoadNetImageView;

import item.DingdanDetailItem;

import java.util.List;

public class DingdanDetailAdapter extends BaseAdapter {
	private Context context;
	private List<DingdanDetailItem> datas;
	private Intent intent;

	public DingdanDetailAdapter(Context context, List<DingdanDetailItem> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids shift when datas changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views looked up once. A recycled row reuses the holder
		// saved in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dingdandetail_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.img = (LoadNetImageView) convertView.findViewById(R.id.img);
			holder.pingjia = (TextView) convertView.findViewById(R.id.pingjia);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The review control only applies to paid lines: is_pay "1" shows it, and any other value
		// hides it.
		if (datas.get(position).getIs_pay().equals("1")) {
			holder.pingjia.setVisibility(View.VISIBLE);
			// is_comment "0" turns the control into a link. Any other value marks it done and
			// clears the listener, so a recycled row cannot keep a previous row's link.
			if(datas.get(position).getIs_comment().equals("0")){
				holder.pingjia.setText("去评价");
				holder.pingjia.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						intent=new Intent(context, GoPingjiaActivity.class);
						// The goods id is read from datas at tap time, using the final position
						// captured for this row.
						intent.putExtra("id", datas.get(position).getGoods_id());
						context.startActivity(intent);
					}
				});
			}else{
				holder.pingjia.setOnClickListener(null);
				holder.pingjia.setBackgroundResource(R.drawable.wbtn);
				holder.pingjia.setText("已评价");
			}
		}else{
			holder.pingjia.setVisibility(View.GONE);
		}
		holder.title.setText(datas.get(position).getGoods_name());
		// For price "12.5" and num "3", the text reads 单价:￥12.5, two tabs, then 数量:3斤.
		holder.content.setText("单价:￥" + datas.get(position).getGoods_prince() + "\t\t数量:" + datas.get(position).getGoods_num() + "斤");
		holder.img.setImageUrl(context, datas.get(position).getGoods_img());
		return convertView;
	}

	private class ViewHolder {
		private TextView title, content,pingjia;
		private LoadNetImageView img;
	}
}
