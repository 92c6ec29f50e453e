/*
 * Displays cart entries and turns the plus, minus and delete taps on each row into cart requests.
 * Every tap calls xutils with an action, the entry's car_id and a count of "1", posting to
 * Command.SHOP. A successful reply stores the returned car value and sends what 1 to the Handler
 * given by the owner. The owner is expected to reload from there, since the adapter never changes
 * datas itself. State "4" shows the message, then after two seconds opens RegistActivity, clears
 * stored values and calls Sysapplication exit.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;
import com.sellenex.alnera.httptools.LoadNetImageView;

import item.GouwucheItem;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GouwucheAdapter extends BaseAdapter {
	private Context context;
	private List<GouwucheItem> datas;
	/**
	 * The owner's Handler. After every successful cart change it receives an empty message with
	 * what 1.
	 */
	private Handler handle;
	private Intent intent;

	public GouwucheAdapter(Context context, List<GouwucheItem> datas, Handler handle) {
		this.context = context;
		this.datas = datas;
		this.handle = handle;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gouwuche_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.text_num = (TextView) convertView.findViewById(R.id.text_num);
			holder.img = (LoadNetImageView) convertView.findViewById(R.id.img);
			holder.imageView_jia = (ImageView) convertView.findViewById(R.id.imageview_jia);
			holder.imageView_jian = (ImageView) convertView.findViewById(R.id.imageview_jian);
			holder.del = (TextView) convertView.findViewById(R.id.del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// goods_num is shown as received. The minus listener later parses this same text back into
		// a number.
		holder.text_num.setText(datas.get(position).getGoods_num());
		holder.title.setText(datas.get(position).getGoods_name());
		holder.price.setText("商城价:￥" + datas.get(position).getGoods_price());
		holder.img.setImageUrl(context, datas.get(position).getImg());
		holder.imageView_jia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap adds one unit. The displayed count only changes after the owner reacts
				// to the Handler message.
				xutils("plus", datas.get(position).getCar_id(), "1");
			}
		});
		// A final copy is needed so the anonymous listener can read this row's count text when
		// tapped.
		final ViewHolder holder1 = holder;
		holder.imageView_jian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Minus is skipped when the shown count is 1, so this button never takes a
				// quantity below 1. For example, text "3" sends minus, while "1" sends nothing.
				// The text must hold an integer for parseInt.
				if (Integer.parseInt(holder1.text_num.getText().toString()) != 1) {
					xutils("minus", datas.get(position).getCar_id(), "1");
				}
			}
		});
		holder.del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete goes through the same request, with action "del". good_num is still "1".
				xutils("del", datas.get(position).getCar_id(), "1");
			}
		});
		return convertView;
	}

	/**
	 * Sends one POST per tap. Here the shared fields are added first, and type, act, id and
	 * good_num are put into the map after them.
	 */
	public void xutils(String act, String id, String good_num) {
		HashMap<String, String> params = new HashMap<String, String>();
		AddStableParams.addStableParams(params);
		params.put("type", "car");
		params.put("act", act);
		params.put("id", id);
		params.put("good_num", good_num);
		new GetJSONObjectPostUtil(Command.SHOP, params, new GetJsonListener() {
			@Override
			public void onSuccessed(JSONObject result) {
				try {
					String state = result.getString("state");
					if (state.equals("1")) {
						String car = result.getString("car");
						// The returned car value is saved under key "car" before the owner is
						// notified.
						Futil.saveValue2(context, "car", car, 2);
						handle.sendEmptyMessage(1);
					}else if(state.equals("4")){
						Futil.setMessage(context, result.getString("return_data"));
						// A fresh main-thread Handler delays the exit by 2000 ms so the server
						// message can be read first.
						Handler handlerpost = new Handler();
						handlerpost.postDelayed(new Runnable() {
							@Override
							public void run() {
								intent=new Intent(context, RegistActivity.class);
								context.startActivity(intent);
								Futil.clearValues(context);
								Sysapplication.getInstance().exit();
							}
						}, 2000);
					} else {
						Futil.setMessage(context, result.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailed(HttpException error, String msg) {
				// A failure only shows a message. Nothing is saved and the owner's Handler gets no
				// message.
				Futil.setMessage(context, "网络异常,请检查网络");
			}
		}).getHttpHandler();
	}

	private class ViewHolder {
		private TextView title, price, text_num, del;
		private ImageView imageView_jia, imageView_jian;
		private LoadNetImageView img;
	}
}
