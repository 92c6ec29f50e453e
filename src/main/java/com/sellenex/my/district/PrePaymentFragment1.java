/*
 * Shows a paged, pull-to-refresh list of unpaid bills of type 2 for one room, with the owner's
 * name and address above it. onCreateView builds the views, takes the first stored room from
 * CommunitDao and wires the list. onResume, a pull-down and a room picked in CellList each clear
 * the list, reset the page counter start_num1 to 0 and call xutils. A pull-up advances the counter
 * first. xutils posts the request, and handler parses the reply under code -54, replacing the list
 * for page 0 and appending for later pages; tapping a row opens BillYufuDetailActivity with that
 * Bill_data.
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
import com.sellenex.wuye.BillYufuDetailActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;

/**
 * Both listener roles are implemented here: onClick for the room selector and OnRefreshListener2
 * for the list's pull-down and pull-up.
 */
public class PrePaymentFragment1 extends Fragment implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	// 得到上下文
	private Context context;
	private View view;
	private PrePaymentAdapter adapter;
	/**
	 * Backing list handed to the adapter in initBase; edits to it are followed by
	 * notifyDataSetChanged.
	 */
	List<Bill_data> BillDatas = new ArrayList<>();
	private PullToRefreshListView gridView;
	Activity activity;
	/**
	 * Zero-based page index; xutils sends start_num1 * 15 as the row offset, so page 2 asks from
	 * row 30.
	 */
	int start_num1 = 0;
	/**
	 * Room whose bills are requested; stays null when CommunitDao has no stored entry.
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
        // Built before initView, which hands mOptions to the avatar load.
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(true).build();
		activity = getActivity();
		// Needed before initView, which reads the first stored room from it.
		Cdao = new CommunitDao(context);
		view = inflater.inflate(R.layout.yujiaofei_activity_fragment1,
				container, false);
		// Order matters: initView finds gridView, initBase gives it the adapter, and initLinear
		// then attaches the listeners.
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
				startActivity(new Intent(context,BillYufuDetailActivity.class)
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
		// The avatar path comes from the stored avatar preference, or an empty string when it is
		// absent.
		ImageUtils.setImages("https://v4.api.example/",SharedPreUtils.getString("avatar", "",context),icon,1, R.drawable.dl1x_101,mOptions);
		name=(TextView)view.findViewById(R.id.name);
		address=(TextView)view.findViewById(R.id.address);
		gridView = (PullToRefreshListView) view.findViewById(R.id.gv1);
		// BOTH enables pulling down and pulling up, which call onPullDownToRefresh and
		// onPullUpToRefresh.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		try {
			// On SQLException room_id is left unchanged and the stack trace is printed.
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
				// The chosen room comes back through onActivityResult under request code 101.
				startActivityForResult(new Intent(context, CellList.class).putExtra("flag", "1"),101);
				break;

			default:
				break;
		}
	}

	@Override
	public void onResume() {
		// Also runs on return from CellList, after onActivityResult, so the list is reloaded from
		// page 0 each time the fragment resumes.
		if(BillDatas.size()>0){
			BillDatas.clear();
			adapter.notifyDataSetChanged();
		}
		start_num1=0;
		xutils();
		super.onResume();
	}
	/**
	 * Receives the reply that Futil.xutils posts under code -54 and reads it from msg.obj as a
	 * JSONObject.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -54:
					JSONObject jObject = (JSONObject) msg.obj;
					// Called before parsing so the pull indicator closes on every reply, including
					// failures and JSON errors.
					gridView.onRefreshComplete();
					try {
						// Only a state of 1 counts as success; the int is compared as its string
						// form.
						if ((jObject.getInt("state") + "").equals("1")) {
							JSONObject data = jObject.getJSONObject("return_data");
							JSONObject room_data=data.getJSONObject("room_data");
							name.setText(room_data.getString("owner_name"));
							address.setText(room_data.getString("room_address"));
							JSONArray array_bill = data
									.getJSONArray("bill_data");
							// A page 0 reply replaces the loaded bills and later pages are
							// appended.
							if (start_num1 == 0) {
								BillDatas.clear();
							}
							for (int i = 0; i < array_bill.length(); i++) {
								JSONObject object = array_bill.getJSONObject(i);
								Bill_data bill_data = new Bill_data();
								// The room fields are copied into every bill so the detail screen
								// receives them with the Bill_data.
								bill_data.setRoom_address(room_data.getString("room_address"));
								bill_data.setOwner_name(room_data.getString("owner_name"));
								bill_data.setBuilding_area(room_data.getString("building_area"));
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
								JSONObject invoice = object.getJSONObject("invoice");

								Invoice inv = new Invoice();
								BillDatas.add(bill_data);
							}
							adapter.notifyDataSetChanged();
						} else {
							// The page was not loaded, so a pull-up's step is undone and the next
							// pull-up asks for the same page.
							if (start_num1 > 0) {
								start_num1--;
							}
							// On failure return_data holds the text shown in the toast.
							ToastUtil.show(jObject.getString("return_data"));
						}
					} catch (JSONException e) {
						// A missing key stops parsing here; bills already added stay in BillDatas.
						e.printStackTrace();
					}
					break;
			}
			super.handleMessage(msg);
		}
	};
	public void xutils() {
		if (Futil.isNetworkConnected()) {
			HashMap map = new HashMap<>();
			Encrypt.setMap(map, "ml_api", "bill","bill_list");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			// Fixed filters: bills of type 2 with is_paid N; PrePaymentFragment2 sends the same
			// request with Y.
			map.put("bill[bills_type]", "2");
			map.put("bill[is_paid]", "N");
			map.put("bill[room_id]", room_id);
			// Offset, not page number: page 1 sends 15, page 3 sends 45.
			map.put("start_num", start_num1 * 15 + "");
			map.put("per_pager_nums", "15");
			// The reply goes to handler with code -54, which matches its only case.
			Futil.xutils("https://v4.api.example/", map, handler, -54);
		} else {
			// No request goes out: the page that was not loaded is given back and the pull
			// indicator closes.
			if (start_num1 > 0) {
				start_num1--;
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
		start_num1=0;
		xutils();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advanced before the request; the handler or the offline branch of xutils steps it back
		// if the page does not load.
		start_num1++;
		xutils();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed pick from CellList changes room_id and reloads page 0.
		if(requestCode==101&&resultCode==Activity.RESULT_OK){
			room_id=data.getStringExtra("room_id");
			if(BillDatas.size()>0){
				BillDatas.clear();
				adapter.notifyDataSetChanged();
			}
			start_num1=0;
			xutils();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
