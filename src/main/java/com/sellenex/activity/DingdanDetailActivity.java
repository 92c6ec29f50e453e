/*
 * Shows one order's details. The order id comes from the "id" intent extra, and every time the
 * screen resumes xutls posts an order "view" request for it. A successful reply is cached under
 * "DingdanDetail"+id and then parsed by setThread; if the request fails, the cached reply is
 * parsed instead, so the last loaded copy can still appear offline. setThread fills the goods list
 * and the header text views from the same JSON object.
 */
package com.sellenex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.sellenex.adapter.DingdanDetailAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.sellenex.utils.SetViewHeight;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.DingdanDetailItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description  订单详情
 */
public class DingdanDetailActivity extends Activity implements View.OnClickListener{

	
	private LinearLayout back;
	private TextView text_order,text_time,text_phone
	,text_addr,text_beizhu,text_zhifufangshi,text_total
	,text_peisongshijian,text_peisongyuanxinxi,text_peisongzhuangtai;
	private ListView listView;

	private String id;
	private Intent intent;
	private Context context;
	private DingdanDetailAdapter adapter;
	/**
	 * Goods rows for the list. setThread only appends to it, so it must be reset before each
	 * fetch.
	 */
	private List<DingdanDetailItem> datas;
	private DingdanDetailItem item;
	private Button button;

	//http
	private String url = Command.SHOP;



	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dingdandetail_activity);
		init();
		setListener();
	}


	/**
	 * onResume also runs right after onCreate, so the first load happens here, and every later
	 * return to this screen reloads the details.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Reset before the request because setThread appends to this list; without it a second
		// resume would show every goods row twice.
		datas = new ArrayList<DingdanDetailItem>();
		xutls();
	}

	
	
	private void init() {
		datas = new ArrayList<DingdanDetailItem>();
		context =this;
		intent = getIntent();
		id = intent.getStringExtra("id");

		
		text_peisongshijian = (TextView) findViewById(R.id.text_peisongshijian);
		text_zhifufangshi = (TextView) findViewById(R.id.text_zhifufangshi);
		text_peisongzhuangtai = (TextView) findViewById(R.id.text_peisongzhuangtai);
		text_peisongyuanxinxi = (TextView) findViewById(R.id.text_peisongyuanxinxi);
		text_total = (TextView) findViewById(R.id.text_total);
		text_order = (TextView) findViewById(R.id.text_order);
		text_time = (TextView) findViewById(R.id.text_time);
		text_phone = (TextView) findViewById(R.id.text_phone);
		text_addr = (TextView) findViewById(R.id.text_addr);
		text_beizhu = (TextView) findViewById(R.id.text_beizhu);
		listView = (ListView) findViewById(R.id.listView);
		button = (Button) findViewById(R.id.button);
		back = (LinearLayout) findViewById(R.id.back);
	}
	
	private void setListener() {
		button.setOnClickListener(this);
		back.setOnClickListener(this);
		
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		
		// WodedingdanActivity.getActivity may give null or an instance that is already finishing.
		// Both cases are skipped, so only a live order-list screen is closed before this one.
		case R.id.button://关闭订单列表与本页
			WodedingdanActivity act = (WodedingdanActivity) WodedingdanActivity.getActivity();
			if (act!=null&&!act.isFinishing()) {
				act.finish();
			}
			finish();
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * 
	 * @description 获取订单详情
	 */
	public void xutls() {
		
		// type "order" with act "view" selects the order detail call, and id is the extra read in
		// init. AddStableParams then adds the shared parameters to the same map before it is
		// posted.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "order");
		params.put("act", "view");
		params.put("id", id);
		AddStableParams.addStableParams(params);
		GetJSONObjectPostUtil httpUtil = new GetJSONObjectPostUtil(url,params,new GetJsonListener() {
			
			@Override
			public void onSuccessed(JSONObject result) {
				// The key includes the order id, so each order keeps its own last reply for
				// onFailed to read back.
				Futil.saveValue(context, "DingdanDetail"+id, result.toString(), 2);
				setThread(result);
			}
			
			@Override
			public void onFailed(HttpException error, String msg) {
				JSONObject result = null;
				try {
					Futil.setMessage(context, "网络异常");
					result = new JSONObject(Futil.getValue(context, "DingdanDetail"+id, 2).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (result!=null) {	
					setThread(result);	
				}
			}
		});httpUtil.getHttpHandler();
		
	}
	
	
	
	
	
	
	
	
	/**
	 * Branches on "state". On "1" it fills the screen. On "4" it shows return_data, then after
	 * 2000 ms opens RegistActivity, clears stored values and exits the app. Any other state only
	 * shows return_data. A missing key throws JSONException, which is printed, and every step
	 * after that point is skipped.
	 */
	public void setThread(JSONObject result) {
		try {
			String state = result.getString("state");
			if (state.equals("1")) {
				
				// In this reply return_data is an array of goods, each read as strings: goods_id,
				// goods_name, goods_num, goods_prince, is_comment, goods_img and is_pay.
				JSONArray array1 = result.getJSONArray("return_data");
				for (int i = 0; i < array1.length(); i++) {
					item = new DingdanDetailItem();
					
					String goods_id = array1.getJSONObject(i).getString("goods_id");
					String goods_name = array1.getJSONObject(i).getString("goods_name");
					String goods_num = array1.getJSONObject(i).getString("goods_num");
					String goods_prince = array1.getJSONObject(i).getString("goods_prince");	
					String is_comment = array1.getJSONObject(i).getString("is_comment");
					String goods_img = array1.getJSONObject(i).getString("goods_img");
					String is_pay = array1.getJSONObject(i).getString("is_pay");
				
					item.setIs_pay(is_pay);
					item.setGoods_img(goods_img);
					item.setGoods_id(goods_id);
					item.setGoods_name(goods_name);
					item.setGoods_num(goods_num);
					item.setGoods_prince(goods_prince);
					item.setIs_comment(is_comment);
					datas.add(item);
				}
				
				// A new adapter is built over datas on each load. The height helper runs after
				// setAdapter so it sees the rows just added.
				adapter = new DingdanDetailAdapter(context, datas);
				listView.setAdapter(adapter);
				SetViewHeight.setListViewHeightBasedOnChildren(listView);
				adapter.notifyDataSetChanged();
				
				
				String last_total = result.getString("last_total");//实付款
				
				String order_no = result.getString("order_no");//订单号
				String addtime = result.getString("addtime");//下单时间
				String is_pay = result.getString("is_pay");//支付状态
				String consignee = result.getString("consignee");//收货人名字
				String phone = result.getString("phone");//联系电话
				String addr = result.getString("addr");//收货地址
				String remark = result.getString("remark");//订单备注
				String postman_info = result.getString("postman_info");//配送信息
				String send_time = result.getString("send_time");//预计配送时间
				String pay_type = result.getString("pay_type");//支付方式 0线上支付 1货到付款
				String send_state = result.getString("send_state");//配送状态 0 等待配送 1已配送
				
				
				text_peisongshijian.setText("配送时间:"+send_time);
				text_peisongyuanxinxi.setText("配送员信息:"+postman_info);
				
				// Only "0" means waiting; every other value shows as delivered. For example,
				// send_state "1" gives "配送状态:已配送".
				if (send_state.equals("0")) {
					text_peisongzhuangtai.setText("配送状态:等待配送");
				} else {
					text_peisongzhuangtai.setText("配送状态:已配送");
				}
				
				
				// Only "0" maps to online payment; any other value, such as "1", is shown as cash
				// on delivery.
				if (pay_type.equals("0")) {
					text_zhifufangshi.setText("支付方式:在线支付");
				} else {
					text_zhifufangshi.setText("支付方式:货到付款");
				}
				
				
				text_total.setText("订单总金额:\t"+last_total+"元");
				text_time.setText("订单时间:\t"+addtime);
				text_order.setText("订单号:\t"+order_no);
				text_phone.setText("手机号码:\t"+phone);
				text_addr.setText("收货地址:\t"+addr);
				text_beizhu.setText("订单备注:\t"+remark);
				
			} else if(state.equals("4")){
				Futil.setMessage(context, result.getString("return_data"));
				Handler handlerpost = new Handler();
		        handlerpost.postDelayed(new Runnable() {
		            @Override
		            public void run() {
		                intent = new Intent(context, RegistActivity.class);
		                startActivity(intent);
		                Futil.clearValues(context);
		                Sysapplication.getInstance().exit();
		            }
		        }, 2000);
			}else  {
				Futil.setMessage(context, result.getString("return_data"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
