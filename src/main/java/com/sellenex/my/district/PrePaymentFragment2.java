/*
 * Shows a paged, pull-to-refresh list of paid bills of type 2 for one room, with the owner's name
 * and address above it, each bill carrying its cost items and invoice details. onCreateView builds
 * the views, takes the first stored room from CommunitDao and wires the list. onResume, a
 * pull-down and a room picked in CellList each clear the list, reset start_num2 to 0 and call
 * xutils1. A pull-up advances start_num2 first. xutils1 posts the request, and handler parses the
 * reply under code -55; tapping a row opens BillDetailActivity with that Bill_data.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.adapter.PrePaymentAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Bill_content;
import com.sellenex.bean.bean.Bill_data;
import com.sellenex.bean.bean.Invoice;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ImageUtils;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.wuye.BillDetailActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;

/**
 * Implements onClick for the room selector and OnRefreshListener2 for pulls on the list.
 */
public class PrePaymentFragment2 extends Fragment implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	// 得到上下文
	private Context context;
	private View view;
	/**
	 * Shared with the adapter from initBase; each edit is followed by notifyDataSetChanged.
	 */
	List<Bill_data> BillDatas = new ArrayList<>();
	private PrePaymentAdapter adapter;
	Activity activity;
	private PullToRefreshListView gridView;
	/**
	 * Zero-based page index; xutils1 sends start_num2 * 15 as the offset, so the third page, index
	 * 2, asks from row 30.
	 */
	int start_num2 = 0;
	/**
	 * Stays null when CommunitDao holds no stored room, until CellList supplies one.
	 */
	String room_id;
	CommunitDao Cdao;
	TextView name,address;
	ImageView icon;
	private ImageOptions mOptions;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		context = getActivity();
		activity = getActivity();
        // Ready before initView, which passes mOptions to the avatar load.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(true).build();
		// Created before initView, which queries it for the first room.
		Cdao = new CommunitDao(context);
		view = inflater.inflate(R.layout.yujiaofei_activity_fragment1,
				container, false);
		// initView must run first: initBase and initLinear both use the gridView it looks up.
		initView();
		initBase();
		initLinear();
		return view;
	}

	private void initLinear() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
									long id) {
				// the list has a header row, so positions start at 1
				startActivity(new Intent(context,BillDetailActivity.class)
						.putExtra("Bill_data",BillDatas.get(position-1)));
			}
		});
		gridView.setOnRefreshListener(this);
		view.findViewById(R.id.select_cummon).setOnClickListener(this);
	}

	private void initBase() {
		adapter=new PrePaymentAdapter(BillDatas,context);
		gridView.setAdapter(adapter);
	}

	private void initView() {
		icon=(ImageView)view. findViewById(R.id.imageView1);
		// The avatar path is the stored avatar preference, an empty string when it was never
		// saved.
		ImageUtils.setImages("https://v4.api.example/",SharedPreUtils.getString("avatar", "",context),icon,1, R.drawable.dl1x_101,mOptions);
		name=(TextView)view.findViewById(R.id.name);
		address=(TextView)view.findViewById(R.id.address);
		gridView = (PullToRefreshListView) view.findViewById(R.id.gv1);
		// BOTH lets the list be pulled down to reload and pulled up for the next page.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		try {
			// Only the first stored room is used; an SQLException is printed and leaves room_id as
			// it was.
			if (Cdao.getCalls().size() > 0) {
				room_id = Cdao.getCalls().get(0).getRoom_id();
			}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
		outState.putString("DO NOT CRASH", "OK");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.select_cummon:
				// The picked room returns through onActivityResult under request code 101.
				startActivityForResult(new Intent(context,CellList.class).putExtra("flag", "1"), 101);
				break;

			default:
				break;
		}
	}
    @Override
    public void onResume() {
		// Each resume, including a return from CellList or a detail screen, empties the list and
		// asks again for page 0.
		if(BillDatas.size()>0){
			BillDatas.clear();
			adapter.notifyDataSetChanged();
		}
		start_num2=0;
		xutils1();
        super.onResume();
    }
	/**
	 * Handles the reply Futil.xutils posts under code -55, reading it from msg.obj as a
	 * JSONObject.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -55:
					JSONObject jObject = (JSONObject) msg.obj;
					// Closed before any parsing so neither a failed state nor a JSON error leaves
					// the indicator spinning.
					gridView.onRefreshComplete();
					try {
						// Success only when state is 1; the int is compared through its string
						// form.
						if ((jObject.getInt("state") + "").equals("1")) {
							JSONObject data = jObject.getJSONObject("return_data");
							JSONObject qarea_data=data.getJSONObject("room_data");
							name.setText(qarea_data.getString("owner_name"));
							address.setText(qarea_data.getString("room_address"));
							JSONArray array_bill = data
									.getJSONArray("bill_data");
							// A page 0 reply replaces the loaded bills, so the two page-0 requests
							// of a return from CellList (onActivityResult, then onResume) list each
							// bill once.
							if (start_num2 == 0) {
								BillDatas.clear();
							}
							for (int i = 0; i < array_bill.length(); i++) {
								JSONObject object = array_bill.getJSONObject(i);
								Bill_data bill_data = new Bill_data();
								// The room's address, owner and area are copied into each bill so
								// BillDetailActivity gets them with the Bill_data.
								bill_data.setRoom_address(qarea_data.getString("room_address"));
								bill_data.setOwner_name(qarea_data.getString("owner_name"));
								bill_data.setBuilding_area(qarea_data.getString("building_area"));
								bill_data.setBills_id(object
										.getString("bills_id"));
								bill_data.setBill_no(object.getString("bill_no"));
								bill_data.setBill_name(object
										.getString("bill_name"));
								bill_data.setBill_data(object
										.getString("bill_data"));
								bill_data.setAmount(object.getString("amount"));
								bill_data.setIs_paid(object.getString("is_paid"));
								bill_data.setPaid_time(object
										.getString("paid_time"));
								bill_data.setPay_type(object
										.getString("pay_type"));
								List<Bill_content> bill_contents = new ArrayList<>();
								JSONArray bill_content = object
										.getJSONArray("bill_content");
								for (int j = 0; j < bill_content.length(); j++) {
									JSONObject obj = bill_content
											.getJSONObject(j);
									Bill_content bill_content1 = new Bill_content();
									bill_content1.setCost_data(obj
											.getString("cost_data"));
									bill_content1.setCost_name(obj
											.getString("cost_name"));
									bill_content1.setCost_fee(obj
											.getString("cost_fee"));
									bill_content1.setExpire_data(obj
											.getString("expire_data"));
									bill_contents.add(bill_content1);
								}
								bill_data.setBill_contents(bill_contents);
								// Each bill carries its invoice details, read from seven string
								// keys; a missing key throws JSONException and ends parsing.
								JSONObject invoice = object.getJSONObject("invoice");
								Invoice inv = new Invoice();
								inv.setContacts(invoice.getString("contacts"));
								inv.setIs_need_invoice(invoice.getString("is_need_invoice"));
								inv.setDelivery_time(invoice.getString("delivery_time"));
								inv.setDelivery_way(invoice.getString("delivery_way"));
								inv.setInvoice_title(invoice.getString("invoice_title"));
								inv.setInvoice_type(invoice.getString("invoice_type"));
								inv.setTelephone(invoice.getString("telephone"));
								bill_data.setInvoice(inv);
								// Appended: later pages follow the rows already shown.
								BillDatas.add(bill_data);
							}
							adapter.notifyDataSetChanged();
						} else {
							// The page was not loaded, so a pull-up's step is undone and the next
							// pull-up asks for the same page.
							if (start_num2 > 0) {
								start_num2--;
							}
							// For a failed state, return_data is a message string, shown as a
							// toast.
							ToastUtil.show(jObject.getString("return_data"));
						}
					} catch (JSONException e) {
						// Parsing stops at the first missing key or wrong type; bills added before
						// it remain in BillDatas.
						e.printStackTrace();
					}
					break;
			}
			super.handleMessage(msg);
		}
	};
	public void xutils1() {
		if (Futil.isNetworkConnected()) {
			HashMap map = new HashMap<>();
			Encrypt.setMap(map, "ml_api", "bill", "bill_list");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("bill[bills_type]", "2");
			// Asks for bills of type 2 with is_paid Y; PrePaymentFragment1 uses N with the same
			// request.
			map.put("bill[is_paid]", "Y");
			map.put("bill[room_id]", room_id);
			// Row offset from the page index: index 1 sends 15, index 4 sends 60.
			map.put("start_num", start_num2 * 15 + "");
			map.put("per_pager_nums", "15");
			// Code -55 matches the handler's only case, so the reply reaches the parsing above.
			Futil.xutils("https://v4.api.example/", map, handler, -55);
		} else {
			// No request goes out: the page that was not loaded is given back and the pull
			// indicator closes.
			if (start_num2 > 0) {
				start_num2--;
			}
			gridView.onRefreshComplete();
			ToastUtil.show("无网络");
		}
	}
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		if(BillDatas.size()>0){
			BillDatas.clear();
			adapter.notifyDataSetChanged();
		}
		start_num2=0;
		xutils1();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advanced before the request; a failed state or no network steps it back so the next
		// pull-up retries that page.
		start_num2++;
		xutils1();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed pick changes room_id; it then reloads page 0 for the new room.
		if(requestCode==101&&resultCode==Activity.RESULT_OK){
			room_id=data.getStringExtra("room_id");
			if(BillDatas.size()>0){
				BillDatas.clear();
				adapter.notifyDataSetChanged();
			}
			start_num2=0;
			xutils1();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
