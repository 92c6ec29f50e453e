/*
 * Lists the current room's billed cost items in a pull-to-refresh list and, for a chosen item,
 * opens an invoice screen or requests a payment order. onResume resets the list and page and calls
 * xutls. Its response, or the cached copy on a first-page failure, goes to setThread, which parses
 * rows into datas and attaches or refreshes a MoneyQueryAdapter that is handed this activity.
 * Pull-down reloads page 1 and pull-up asks for the next page. jiaofei sends index "1" to
 * FapiaoInforActivity and any other index to xults2, which opens JiaofeixuanzeActivity with the
 * returned order.
 */
package com.sellenex.wuye;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.sellenex.activity.Room;
import com.sellenex.adapter.MoneyQueryAdapter;
import com.sellenex.application.Sysapplication;
import com.sellenex.meilin.R;
import com.sellenex.registeractivity.RegistActivity;
import com.sellenex.utils.Command;
import com.sellenex.utils.Futil;
import com.alnera.httptools.AddStableParams;
import com.sellenex.alnera.httptools.GetJSONObjectPostUtil;
import com.sellenex.alnera.httptools.GetJsonListener;

import item.FapiaoItem;
import item.FeiyongchaxunItem;
import item.WuyeZfbItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单查询页面
 */

public class MoneyQueryActivity extends Activity implements View.OnClickListener ,View.OnTouchListener, PullToRefreshBase.OnRefreshListener2<ListView>{
	private LinearLayout back, fang;
	private TextView title,zuanhuanfangche,chepai,fangjian,fangjianhao,jiaofei;// 账单查询页面  更换房车的按钮
	private EditText input;
	private Context context;
	private PopupWindow popupWindow;
	/**
	 * Static holder of the last instance to run init, read through getActivity.
	 */
	private static Activity act;
	/**
	 * Passed to MoneyQueryAdapter so rows can reach this activity's public methods such as
	 * jiaofei.
	 */
	private MoneyQueryActivity money;
	private PullToRefreshListView listView;
	/**
	 * Shared with the adapter: setThread appends to it, while onResume and onPullDownToRefresh
	 * replace it with a fresh list before a page-1 load.
	 */
	private List<FeiyongchaxunItem> datas ;
	private MoneyQueryAdapter adapter;
	/**
	 * 1-based page sent as "dpage"; pull-up increments it before requesting, and a failed
	 * later-page request steps it back.
	 */
	private int dpage = 1;
	/**
	 * Page count from the last successful list response; it stays 0 until then, which disables the
	 * last-page check in setThread.
	 */
	private int page_total = 0;
	private Intent intent;
	private FapiaoItem fapiaoitem;
	/**
	 * Both requests post to the same endpoint; the "type" parameter ("cost_list" or "cost")
	 * selects the operation.
	 */
	private String url = Command.COST;
	private String url2 = Command.COST;
	/**
	 * Payment order built from the latest successful xults2 response.
	 */
	private WuyeZfbItem item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moneyquery_activity);
		Sysapplication.getInstance().addActivity(this);
		init();
		setListener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The list is rebuilt from page 1 on every resume, including the first one after onCreate,
		// so returning from Room or the payment screens shows fresh data.
		datas = new ArrayList<FeiyongchaxunItem>();
		dpage = 1;
		xutls();
		
	}
	
	// 初始化数据
	private void init() {
		context = this;
		act = this;
		money = this;
		datas=new ArrayList<FeiyongchaxunItem>();
		fangjianhao=(TextView) findViewById(R.id.fangjianhao);
		// The stored room label is shown only when one exists; otherwise the layout's own text
		// stays.
		if(Futil.getValue(context, Command.ROOM, 2)!=null){
			fangjianhao.setText(Futil.getValue(context, Command.ROOM, 2).toString());
		}
		listView=(PullToRefreshListView) findViewById(R.id.listView);
		// BOTH enables pull-down and pull-up, which arrive here through onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		//缴费
		jiaofei=(TextView) findViewById(R.id.jiaofei);
		input=(EditText) findViewById(R.id.input);
		zuanhuanfangche=(TextView) findViewById(R.id.zuanhuanfangche);
		title=(TextView) findViewById(R.id.title);
		back = (LinearLayout) findViewById(R.id.back);
		fang=(LinearLayout) findViewById(R.id.fang);
	}

	private void setListener() {
		back.setOnClickListener(this);
		fang.setOnClickListener(this);
	}
	//点击跳转
	public void jiaofei(String id,String index) {
		// Index "1" opens the invoice form with the cost id and index as extras; any other value,
		// e.g. "0", starts the payment request for that cost id instead.
		if(index.equals("1")){
			//费用查询，点击跳转去开发票
			intent=new Intent(context, FapiaoInforActivity.class);
			intent.putExtra("id", id+"");
			intent.putExtra("index", index+"");
			startActivity(intent);
		}else{
			//费用查询，点击跳转去交费
			xults2(id);
			
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.back:
			finish();
			break;
		case R.id.fang:
			// Opens the room picker; when this activity resumes, onResume reloads the list from
			// page 1.
			startActivity(new Intent(context, Room.class));
			break;
		case R.id.jiaofei:
			final Dialog dialog=new Dialog(context,R.style.dialog);
			dialog.setContentView(R.layout.dialog_item);
			TextView button=(TextView) dialog.findViewById(R.id.button);
			dialog.show();
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					intent=new Intent(context,FapiaoInforActivity.class);
					startActivity(intent);
				}
			});
			
			break;
		default:
			break;
		}

	}

	/**
	 * Toggles a focusable drop-down: a showing popup is dismissed, otherwise a new one wrapping
	 * child is shown below anchor, with width and height used as x and y offsets.
	 */
	public void showDropView(View anchor, View child, int width, int height) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow = new PopupWindow(child,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.showAsDropDown(anchor, width, height);
		}

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		// Returning false leaves the touch event unconsumed so the view still handles it normally.
		return false;
	}

	public static Activity getActivity() {
		return act;
	}
	/**
	 * Requests page dpage of the cost list for the stored room id. Each successful response
	 * overwrites the single cached copy under "feiyongchaxun". A failed first-page request replays
	 * that copy; a failed later page is not loaded.
	 */
	public void xutls() {
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("type", "cost_list");
		params.put("dpage", dpage + "");
		params.put("room_id",Futil.getValue(context, Command.ID, 2).toString());
		params.put(Command.MEMBER_ID,Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY,Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		AddStableParams.addStableParams(params);
		
		new GetJSONObjectPostUtil(url, params, new GetJsonListener() {
			
			@Override
			public void onSuccessed(JSONObject result) {
		
				Futil.saveValue(context, "feiyongchaxun", result.toString(),2 );
				setThread(result);
			}
			
			@Override
			public void onFailed(HttpException error, String msg) {
				// 请求失败时使用缓存的结果
				if(dpage>1){
					// Undoes the pull-up increment so the next pull-up asks for the same page
					// again: at page 2 a pull-up makes it 3, the failure sets it back to 2, and
					// the next pull-up retries 3.
					dpage--;
					listView.onRefreshComplete();
					return;
				}
				// If the cached text does not parse as JSON, result stays null and only the
				// refresh indicator is stopped.
				JSONObject result = null;
				try {
					result = new JSONObject(Futil.getValue(context, "feiyongchaxun", 2).toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(result!=null){
					setThread(result);
				}else{
					listView.onRefreshComplete();
				}
			}
		}).getHttpHandler();
		

	}

	public void setThread(JSONObject result) {
		try {
			
			// Stopped first so the pull indicator ends on every branch, including the last-page
			// and error cases.
			listView.onRefreshComplete();
			// page_total comes from the previous response, so with 3 pages a pull-up to dpage 4
			// still sends the request, but its reply only produces the last-page message and
			// nothing is appended.
			if (page_total > 0 && page_total < dpage) {
				Futil.setMessage(context, "已达到最后一页");
			} else {
				
				String state = result.getString("state");
				if (state.equals("1")) {
					JSONObject object = result.getJSONObject("return_data");
					// 列表
					JSONArray array = object.getJSONArray("list");
					// getString throws JSONException when a row lacks any of these keys, which
					// skips the rest of this method.
					for (int i = 0; i < array.length(); i++) {
						FeiyongchaxunItem item = new FeiyongchaxunItem();
						// id
						String id = array.getJSONObject(i).getString("id");
						String cost_name = array.getJSONObject(i).getString("cost_name");
						String cost_num = array.getJSONObject(i).getString("cost_num");
						String cost_info = array.getJSONObject(i).getString("cost_info");
						String invoice_type = array.getJSONObject(i).getString("invoice_type");
						String invoice_top = array.getJSONObject(i).getString("invoice_top");
						String is_invoice = array.getJSONObject(i).getString("is_invoice");
						String is_pay = array.getJSONObject(i).getString("is_pay");
						String add_time = array.getJSONObject(i).getString("add_time");
						String pay_time = array.getJSONObject(i).getString("pay_time");
						// 实例化
						item.setAdd_time(add_time);
						item.setCost_info(cost_info);
						item.setCost_name(cost_name);
						item.setCost_num(cost_num);
						item.setId(id);
						item.setInvoice_top(invoice_top);
						item.setInvoice_type(invoice_type);
						item.setIs_invoice(is_invoice);
						item.setIs_pay(is_pay);
						item.setPay_time(pay_time);
						datas.add(item);
					}
					// Page 1 needs a new adapter because datas was just replaced and the previous
					// adapter still holds the old list; later pages append to the same list, so a
					// notify is enough.
					if (dpage == 1 || adapter == null) {
						adapter = new MoneyQueryAdapter(context, datas,money);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					JSONObject obj = object.getJSONObject("page");
					obj.getString("record_total");
					// Kept for the last-page check on the next call.
					page_total = Integer.parseInt(obj.getString("page_total"));
					obj.getString("page_no");
					obj.getString("per_num");
				} else if (state.equals("4")) {
					// The server message is shown first; after 2000 ms RegistActivity is started,
					// stored values are cleared and the application's exit is called, in that
					// order.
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
				} else {
					Futil.setMessage(context, result.getString("return_data"));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A new list, not a cleared one, so the current adapter keeps showing old rows until
		// setThread attaches a new adapter for page 1.
		datas = new ArrayList<FeiyongchaxunItem>();
		dpage = 1;
		xutls();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request; the failure handler steps it back if the request fails.
		dpage++;
		xutls();
	}
	/**
	 * Posts a "cost" request for one cost id with invoice type "0", and records the same id and
	 * type in fapiaoitem so the payment screen receives them as "item2".
	 */
	public void xults2(String cost_id) {
		HashMap<String, String> params = new HashMap<String, String>();
		fapiaoitem = new FapiaoItem();
		params.put("type", "cost");
		params.put("cost_id", cost_id);
		params.put("invoice_type", "0");
		fapiaoitem.setCost_id(cost_id);
		fapiaoitem.setInvoice_type("0");
		params.put(Command.MEMBER_ID,Futil.getValue(context, Command.MEMBER_ID, 2).toString());
		params.put(Command.SESSION_KEY,Futil.getValue(context, Command.SESSION_KEY, 2).toString());
		AddStableParams.addStableParams(params);
		new GetJSONObjectPostUtil(url2, params, new GetJsonListener() {

			@Override
			public void onSuccessed(JSONObject result) {
				try {
					String state = result.getString("state");
					if (state.equals("1")) {

						item = new WuyeZfbItem();
						// All nine top-level keys read here must be present; a missing one throws
						// JSONException and no screen is opened.
						String out_trade_no = result.getString("out_trade_no");
						String notify_url = result.getString("notify_url");
						String subject = result.getString("subject");
						String payment_type = result.getString("payment_type");
						String body = result.getString("body");
						String total_fee = result.getString("total_fee");
						String return_data = result.getString("return_data");
						// This local url is read from the response and shadows the field; it is
						// what goes out as the "url" extra.
						String url = result.getString("url");
						String ischange = result.getString("ischange");
						item.setBody(body);
						item.setNotify_url(notify_url);
						item.setOut_trade_no(out_trade_no);
						item.setPayment_type(payment_type);
						item.setReturn_data(return_data);
						item.setSubject(subject);
						item.setTotal_fee(total_fee);
						// The payment screen receives ischange and url as strings plus the payment
						// order and the invoice item built before the request.
						intent = new Intent(context, JiaofeixuanzeActivity.class);
						intent.putExtra("ischange", ischange);
						intent.putExtra("url", url);
						intent.putExtra("item", item);
						intent.putExtra("item2", fapiaoitem);
						startActivity(intent);
					} else if (state.equals("4")) {
						Futil.setMessage(context,result.getString("return_data"));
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
					} else {
						Futil.setMessage(context,result.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
			
			
			@Override
			public void onFailed(HttpException error, String msg) {
				
			}
		}).getHttpHandler();
		

	}
}
