/*
 * Lets a resident submit a utility bill number and amount from one of three pages in a ViewPager,
 * all built from the same layout, and then passes the accepted bill to a payment screen. On start
 * it reads the first stored room from CommunitDao, requests that room's owner name and address,
 * and shows the page given by the intent's "tag" extra. The next button checks the current page's
 * fields and the shared invoice choice, then posts a submit whose reply code (-69, -70 or -71)
 * names the page. All network replies arrive in one Handler keyed by msg.what. A room picker and
 * an invoice form return through onActivityResult with request codes 101 and 102.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Invoice;
import com.sellenex.control.Futil;
import com.sellenex.loginactivity.ProtocolActivity;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.district.CellList;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费 ->水电煤抄告
 *
 */
public class HydropowerCoalCapture extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set to this activity at the start of init, before any request is sent; the Handler and the
	 * request methods use it for preferences and intents.
	 */
	private Context context;
	ImageView icon;
	TextView name;
	TextView address;
	private ImageView back;
	private TextView textView0;
	private TextView textView1;
	private TextView textView2;
	private View view0;
	private View view1;
	private View view2;
	private ViewPager viewPager; // 包含的view分页集
	private PagerAdapter pagerAdapter; // 页面适配器
	private ArrayList<View> views;
	private View list_View1;
	private View list_View2;
	private View list_View3;
	EditText jifeihaoma1;
	EditText jifeihaoma2;
	EditText jifeihaoma3;
	EditText jifeijinge1;
	EditText jifeijinge2;
	EditText jifeijinge3;
	TextView fapiao1;
	TextView fapiao2;
	TextView fapiao3;
	/**
	 * Answers copied from the invoice form's result. is_need_invoice stays null until that form
	 * returns OK, and the next button refuses to submit while it is empty.
	 */
	String is_need_invoice;
	String invoice_type;
	String invoice_title;
	String contacts;
	String telephone;
	String delivery_way;
	String delivery_time;
	String address_id;
	/**
	 * Both ids start from the first stored room and are replaced when the room picker returns.
	 * Every request reads them at call time.
	 */
	String room_id;
	String community_id;
	/**
	 * Amount of the page last submitted, stored before the request so the success branch can
	 * forward it to the payment screen.
	 */
	String amount;
	CommunitDao Cdao;
	/**
	 * Page index from the launching intent's "tag" extra, 0 when absent. It only picks the first
	 * page shown.
	 */
	private int tag;// 判断点击的哪一个文字
	private TextView commit_text;// 提交记录
	boolean isChanged = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hydropower_coal_capture);
		// Read before init, because init ends by moving the pager to this index.
		tag = getIntent().getIntExtra("tag", 0);
		init();
		setListener();
	}

	/**
	 * Built during activity construction with no Looper argument, so it runs on the UI thread and
	 * may touch views directly. Each branch matches one request code; other codes only reach
	 * super.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			// Reply to xutils. state is read as an int and turned into a string, so a state of 1
			// becomes "1"; any other state shows return_data as the toast text.
			if (msg.what == -68) {// 获取选中的小区下的房间信息
				JSONObject jObject = (JSONObject) msg.obj;
				if (dialog.isShowing())// 判断dialog是否显示
					dialog.dismiss();
				try {
					String state = jObject.getInt("state") + "";
					if (state.equals("1")) {
						JSONObject data = jObject.getJSONObject("return_data");
						JSONObject room_data = data.optJSONObject("room_data");
						// optJSONObject gives null when room_data is absent or not an object, so
						// that case and an empty object both end in the toast, and the name and
						// address texts stay unchanged.
						if (room_data != null && room_data.length() > 0) {
							name.setText(room_data.getString("owner_name")); // 业主名称
							address.setText(room_data
									.getString("room_address"));
						} else {
							ToastUtil.show("没有该房间的信息");
						}
						// The submit methods read save_token from preferences, so storing this
						// value here means the next submit sends the token from this reply.
						String save_token = data.getString("save_token");// 获取返回结果save_token刷新
						SharedPreUtils.putString("save_token", save_token,
								context);// 保存save_token

					} else
						ToastUtil.show(jObject.getString("return_data"));
				} catch (JSONException e) {
					// A missing key ends handling of this reply with the dialog already dismissed
					// and no toast.
					e.printStackTrace();
				}

			}

			// Reply to the submit of any page. It opens the payment screen, passing
			// return_data as bills_id along with amount and the shared invoice object.
			if (msg.what == -69 || msg.what == -70 || msg.what == -71) {
				JSONObject jObject = (JSONObject) msg.obj;
				if (dialog.isShowing())// 判断dialog是否显示
					dialog.dismiss();
				try {
					String state = jObject.getInt("state") + "";
					if (state.equals("1")) {
						ToastUtil.show("提交成功");
						// finish() follows, so pressing back on the payment screen does not return
						// to this filled form. Passing invoice compiles only because Invoice is
						// Serializable or Parcelable.
						startActivity(new Intent(context,
								JiaofeiActivity4.class).putExtra("bills_id",
								jObject.getString("return_data")).putExtra(
								"amount", amount).putExtra("invoice", invoice));
						finish();
					} else if (state.equals("4")) {
						ToastUtil.show("请稍后重试...");
						getSave_Token(handler);
					} else
						ToastUtil.show(jObject.getString("return_data"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// Stores a refreshed save_token when state is 1; other states are ignored with no
			// message, and the dialog is not touched.
			if (msg.what == -10000) {
				JSONObject jObject = (JSONObject) msg.obj;
				try {
					String state = jObject.getInt("state") + "";
					if (state.equals("1")) {
						JSONObject jObject2 = jObject.getJSONObject("return_data");
						String save_token = jObject2.getString("save_token");// 获取返回结果save_token刷新
						SharedPreUtils.putString("save_token", save_token,
								context);// 保存save_token
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The room lookup is sent before name and address are found below. The handler that fills them
	 * runs on this same thread, so a posted reply is handled only after onCreate returns.
	 */
	private void init() {
		context = this;
		Cdao = new CommunitDao(HydropowerCoalCapture.this);
		try {
			// Expects at least one stored room, and getCalls is queried once per field. A
			// SQLException skips the lookup and leaves both ids null, but the views below are
			// still set up.
			room_id = Cdao.getCalls().get(0).getRoom_id();// 房间ID
			community_id = Cdao.getCalls().get(0).getCommunity_id();
			xutils();
			// The dialog is shown only when connected. This matches xutils, which sends nothing
			// and only shows a toast when offline.
			if (Futil.isNetworkConnected())
				dialog.show();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}

		
		icon = (ImageView) findViewById(R.id.imageView1);
		SharedPreUtils.getString("avatar", "", context);
		String avatar = SharedPreUtils.getString("avatar", "", context);
		icon.setTag(avatar);
		Log.d("TAG", avatar);
		ImageLoader.getImageLoader().showImageView(icon, avatar, context);
		name = (TextView) findViewById(R.id.name);
		address = (TextView) findViewById(R.id.address);
		viewPager = (ViewPager) findViewById(R.id.viewPager); // 初始化view分页集
		textView2 = (TextView) findViewById(R.id.textView2);
		textView1 = (TextView) findViewById(R.id.textView1);
		// Only tab 0 gets the selected color here. Moving the pager to item 0, where it already
		// is, raises no page-change event, while tag 1 or 2 recolors the tabs through the listener
		// set below.
		textView0 = (TextView) findViewById(R.id.textView0); // 默认选中第一项
		textView0.setTextColor(Color.parseColor("#6eb92b"));
		textView1.setTextColor(Color.parseColor("#4d4d4d"));
		textView2.setTextColor(Color.parseColor("#4d4d4d"));
 	
		commit_text = (TextView) findViewById(R.id.commit_text); // 提交记录
		view0 = (View) findViewById(R.id.view0);
		view1 = (View) findViewById(R.id.view1);
		view2 = (View) findViewById(R.id.view2);
		back = (ImageView) findViewById(R.id.back);
		views = new ArrayList<View>();

		// 三个页卡使用同一布局

		list_View1 = LayoutInflater.from(context).inflate(
				R.layout.hydropower_coal_capture_activity1, null);
		// Each page is a separate inflation of the same layout, so the ids repeat across pages.
		// Each page's fields are taken from that page's own view tree, not from the activity.
		jifeihaoma1 = (EditText) list_View1.findViewById(R.id.jifeihaoma);
		jifeijinge1 = (EditText) list_View1.findViewById(R.id.jifeijinge);
		fapiao1 = (TextView) list_View1.findViewById(R.id.fapiao);

		list_View2 = LayoutInflater.from(context).inflate(
				R.layout.hydropower_coal_capture_activity1, null);
		jifeihaoma2 = (EditText) list_View2.findViewById(R.id.jifeihaoma);
		jifeijinge2 = (EditText) list_View2.findViewById(R.id.jifeijinge);
		fapiao2 = (TextView) list_View2.findViewById(R.id.fapiao);

		list_View3 = LayoutInflater.from(context).inflate(
				R.layout.hydropower_coal_capture_activity1, null);
		jifeihaoma3 = (EditText) list_View3.findViewById(R.id.jifeihaoma);
		jifeijinge3 = (EditText) list_View3.findViewById(R.id.jifeijinge);
		fapiao3 = (TextView) list_View3.findViewById(R.id.fapiao);

		views.add(list_View1);
		views.add(list_View2);
		views.add(list_View3);
		// 适配器
		pagerAdapter = new PagerAdapter() {

			// The pages are the three prebuilt views in views, so each view is its own key, and
			// the pager adds and removes them without inflating anything again.
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1; // key_为Object的对象
			}

			@Override
			public int getCount() {
				return views.size(); // 返回数量
			}

			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(views.get(position)); // 删除页卡
			}

			public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
				container.addView(views.get(position)); // 添加页卡
				return views.get(position);
			}

		};
		viewPager.setAdapter(pagerAdapter);

		// Registered before setCurrentItem(tag), so starting on page 1 or 2 updates the tabs and
		// indicators through setVisible.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageSelected(int arg0) {
				setVisible(arg0); // 根据页面的改变，动态改变移动标尺，页面锁定
			}
		});

		viewPager.setCurrentItem(tag); // 从哪一个tag项进入就定位在那一个项

	}

	/**
	 * Moves to page tag, shows only that page's indicator view, and gives its tab text the
	 * selected color and the other two the plain color. Indexes outside 0–2 change nothing. Tab
	 * clicks and the page-change listener both call it, and the pager call here can report back to
	 * that listener with the same index, which repeats the same settings.
	 */
	public void setVisible(int tag) { // viewpager的内容管理
		if (tag == 0) {
			viewPager.setCurrentItem(0);
			view0.setVisibility(View.VISIBLE);
			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
			textView0.setTextColor(Color.parseColor("#6eb92b"));
			textView1.setTextColor(Color.parseColor("#4d4d4d"));
			textView2.setTextColor(Color.parseColor("#4d4d4d"));
		} else if (tag == 1) {
			viewPager.setCurrentItem(1);
			view1.setVisibility(View.VISIBLE);
			view0.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
			textView1.setTextColor(Color.parseColor("#6eb92b"));
			textView0.setTextColor(Color.parseColor("#4d4d4d"));
			textView2.setTextColor(Color.parseColor("#4d4d4d"));
		} else if (tag == 2) {
			viewPager.setCurrentItem(2);
			view2.setVisibility(View.VISIBLE);
			view1.setVisibility(View.INVISIBLE);
			view0.setVisibility(View.INVISIBLE);
			textView2.setTextColor(Color.parseColor("#6eb92b"));
			textView0.setTextColor(Color.parseColor("#4d4d4d"));
			textView1.setTextColor(Color.parseColor("#4d4d4d"));
		}
	}

	/**
	 * xieyi, next and fapiao_info exist once on each page, so each is bound on all three page
	 * views. onClick tells the pages apart by the pager's current item.
	 */
	private void setListener() { // 点击事件
		back.setOnClickListener(this);
		textView0.setOnClickListener(this);
		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);
		commit_text.setOnClickListener(this);
		findViewById(R.id.select_cummon).setOnClickListener(this);
		list_View1.findViewById(R.id.xieyi).setOnClickListener(this);
		list_View2.findViewById(R.id.xieyi).setOnClickListener(this);
		list_View3.findViewById(R.id.xieyi).setOnClickListener(this);
		list_View1.findViewById(R.id.next).setOnClickListener(this);
		list_View2.findViewById(R.id.next).setOnClickListener(this);
		list_View3.findViewById(R.id.next).setOnClickListener(this);
		list_View1.findViewById(R.id.fapiao_info).setOnClickListener(this);
		list_View2.findViewById(R.id.fapiao_info).setOnClickListener(this);
		list_View3.findViewById(R.id.fapiao_info).setOnClickListener(this);
	}

	/**
	 * One invoice is shared by all pages, and fields set by an earlier form result stay until a
	 * later result overwrites them.
	 */
	Invoice invoice = new Invoice();

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;

		// Request code 102 routes the invoice form's answers to onActivityResult.
		case R.id.fapiao_info:
			startActivityForResult(
					new Intent(context, FapiaoXinxiActivity.class), 102);
			break;

		case R.id.textView0:
			setVisible(0);
			break;

		case R.id.textView1:
			setVisible(1);
			break;

		case R.id.textView2:
			setVisible(2);
			break;

		case R.id.xieyi:
			Intent intent2 = new Intent(context, ProtocolActivity.class);
			intent2.putExtra("flag", "0");
			startActivity(intent2);
			break;

		// Request code 101 brings back the chosen room_id, which triggers a new room lookup.
		case R.id.select_cummon: //小区选择
			startActivityForResult(new Intent(context, CellList.class).putExtra(
					"flag", "1").putExtra("tag", 519), 101);
			break;

		case R.id.commit_text:
			startActivity(new Intent(this, HydropowerCoalCaptureHistory.class));
			break;

		// Checks the bill number, then the amount, then the invoice choice, and reports only the
		// first empty one. For example, on page 1 with a number typed but no amount, only the
		// amount toast appears and nothing is sent.
		case R.id.next:

			if (viewPager.getCurrentItem() == 0) {
				if (!TextUtils.isEmpty(jifeihaoma1.getText().toString())) {
					if (!TextUtils.isEmpty(jifeijinge1.getText().toString())) {
						// is_need_invoice is shared, so an invoice choice made while another page
						// was showing also passes this check.
						if (!TextUtils.isEmpty(is_need_invoice)) {//是否需要发票
							amount = jifeijinge1.getText().toString();
							xutils1();
							if (Futil.isNetworkConnected())
								dialog.show();
						} else {
							ToastUtil.show("发票信息不能为空");
						}

					} else {
						ToastUtil.show("缴费金额不能为空");
					}

				} else {
					ToastUtil.show("缴费号码不能为空");
				}

			} else if (viewPager.getCurrentItem() == 1) {
				if (!TextUtils.isEmpty(jifeihaoma2.getText().toString())) {
					if (!TextUtils.isEmpty(jifeijinge2.getText().toString())) {
						if (!TextUtils.isEmpty(is_need_invoice)) {
							amount = jifeijinge2.getText().toString();
							xutils2();
							if (Futil.isNetworkConnected())
								dialog.show();
						} else {
							ToastUtil.show("发票信息不能为空");
						}
					} else {
						ToastUtil.show("缴费金额不能为空");
					}

				} else {
					ToastUtil.show("缴费号码不能为空");
				}

			} else if (viewPager.getCurrentItem() == 2) {
				if (!TextUtils.isEmpty(jifeihaoma3.getText().toString())) {
					if (!TextUtils.isEmpty(jifeijinge3.getText().toString())) {
						if (!TextUtils.isEmpty(is_need_invoice)) {
							amount = jifeijinge3.getText().toString();
							xutils3();
							if (Futil.isNetworkConnected())
								dialog.show();
						} else {
							ToastUtil.show("发票信息不能为空");
						}

					} else {
						ToastUtil.show("缴费金额不能为空");
					}

				} else {
					ToastUtil.show("缴费号码不能为空");
				}

			}

			break;

		default:
			break;
		}
	}

	/**
	 * Submit for page 0, with user id, session key and token read from preferences at call time;
	 * the reply comes back under code -69. xutils2 and xutils3 build the same map from their own
	 * page's fields, with codes -70 and -71.
	 */
	public void xutils1() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			map.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			map.put("save_token",
					SharedPreUtils.getString("save_token", "", context));
			map.put("bill[room_id]", room_id);
			map.put("bill[community_id]", community_id);
			map.put("bill[bill_no]", jifeihaoma1.getText().toString());
			// Number and amount are sent exactly as typed; only emptiness is checked before this
			// point.
			map.put("bill[pay_amount]", jifeijinge1.getText().toString());
			Encrypt.setMap(map, "ml_api", "bill", "utilities_submit");
			Futil.xutils("https://api.example/", map, handler, -69);
		} else {
			ToastUtil.show("无网络");
		}
	}

	public void xutils2() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			map.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			map.put("save_token",
					SharedPreUtils.getString("save_token", "", context));
			map.put("bill[room_id]", room_id);
			map.put("bill[community_id]", community_id);
			map.put("bill[bill_no]", jifeihaoma2.getText().toString());
			map.put("bill[pay_amount]", jifeijinge2.getText().toString());
			Encrypt.setMap(map, "ml_api", "bill", "utilities_submit");
			Futil.xutils("https://api.example/", map, handler, -70);
		} else {
			ToastUtil.show("无网络");
		}
	}

	public void xutils3() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			map.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			map.put("save_token",
					SharedPreUtils.getString("save_token", "", context));
			map.put("bill[community_id]", community_id);
			map.put("bill[room_id]", room_id);
			map.put("bill[bill_no]", jifeihaoma3.getText().toString());
			map.put("bill[pay_amount]", jifeijinge3.getText().toString());
			Encrypt.setMap(map, "ml_api", "bill", "utilities_submit");
			Futil.xutils("https://api.example/", map, handler, -71);
		} else {
			ToastUtil.show("无网络");
		}
	}

	/**
	 * Room lookup by room_id alone, without save_token. Its reply under -68 stores the new token
	 * that the submits then send.
	 */
	public void xutils() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("user_id",
					SharedPreUtils.getString("member_id", "", context));
			map.put("session_key",
					SharedPreUtils.getString("session_key", "", context));
			map.put("room_id", room_id);
			Encrypt.setMap(map, "ml_api", "user", "get_room_info");
			Futil.xutils("https://api.example/", map, handler, -68);
		} else {
			ToastUtil.show("无网络");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The community id for the returned room is looked up locally, from the first matching
		// record.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			try {
				room_id = data.getStringExtra("room_id");
				community_id = Cdao.getall(room_id).get(0).getCommunity_id();
				xutils();
				if (Futil.isNetworkConnected())
					dialog.show();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		} else if (resultCode == RESULT_OK && requestCode == 102) {
			// Only the label on the page showing when the form returns is updated, although the
			// choice applies to every page.
			is_need_invoice = data.getStringExtra("is_need_invoice");
			invoice.setIs_need_invoice(is_need_invoice);
			// Any value other than "N" counts as needing an invoice and reads the remaining
			// invoice extras.
			if (is_need_invoice.equals("N")) {
				if (viewPager.getCurrentItem() == 0) {
					fapiao1.setText("不需要发票");
				} else if (viewPager.getCurrentItem() == 1) {
					fapiao2.setText("不需要发票");
				} else if (viewPager.getCurrentItem() == 2) {
					fapiao3.setText("不需要发票");
				}
			} else {
				if (viewPager.getCurrentItem() == 0) {
					fapiao1.setText("需要发票");
				} else if (viewPager.getCurrentItem() == 1) {
					fapiao2.setText("需要发票");
				} else if (viewPager.getCurrentItem() == 2) {
					fapiao3.setText("需要发票");
				}
				invoice_type = data.getStringExtra("invoice_type");
				invoice.setInvoice_type(invoice_type);
				invoice_title = data.getStringExtra("invoice_title");
				invoice.setInvoice_title(invoice_title);
				contacts = data.getStringExtra("contacts");
				invoice.setContacts(contacts);
				telephone = data.getStringExtra("telephone");
				invoice.setTelephone(telephone);
				delivery_way = data.getStringExtra("delivery_way");
				invoice.setDelivery_way(delivery_way);
				// Only the detail for the chosen delivery way is read: a time for door delivery,
				// or an address id for courier. Any other way reads neither.
				if (delivery_way.equals("送票上门")) {
					delivery_time = data.getStringExtra("delivery_time");
					invoice.setDelivery_time(delivery_time);
				} else if (delivery_way.equals("快递")) {
					address_id = data.getStringExtra("address_id");
					invoice.setAddress_id(address_id);
				}
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
