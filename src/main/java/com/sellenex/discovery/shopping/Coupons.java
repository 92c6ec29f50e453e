/*
 * Lists the coupons the user holds for one seller, fetched 15 at a time, and lets the user pick
 * one to apply to an order or long-press one to delete it. The Intent supplies the seller id, the
 * order price and a position. xutils, xutils1 and xutils3 each send a request through Futil.xutils
 * along with the shared handler and a code. The handler's branch for that code parses the JSON
 * reply and updates coupons, adapter or the dialogs. Picking a coupon runs in three steps: a row
 * tap, a save token reply (-10000), then a use reply (-205). The use reply returns the result and
 * finishes the activity.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.DBbean.Coupon;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Coupons extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>,PullToRefreshBase.OnRefreshListener<ScrollView>{
	private Activity context;
	private ImageView back;
	private int mSeller_id;//商家ID
	private PullToRefreshListView lv;
	/**
	 * The same list instance is handed to Myadapter, so the handler's add and remove calls plus
	 * notifyDataSetChanged are what refresh the rows.
	 */
	private java.util.List<Coupon> coupons;
	/**
	 * A page index, not a row offset: xutils multiplies it by 15 when it builds the request.
	 */
	int start_num = 0;
	/**
	 * Row index recorded by the last long press; the -48 branch removes this index once the server
	 * confirms the delete.
	 */
	int location;
	Myadapter adapter;
	/**
	 * Stays false until the first long press, which builds the popup with showPopwindow; after
	 * that, later presses only call menuWindow.show().
	 */
	boolean isShow;
	private double mPrice;//订单金额
	private int mPos;//页面传递过来的下标
	/**
	 * Must keep the tapped coupon until the -205 reply, because both the -10000 and the -205
	 * branches read it.
	 */
	private Coupon mCoupon;//点击的数据
	private PullToRefreshScrollView lv_noorder;//没数据后显示
	TextView content;
	View view;
	/**
	 * Id for the delete request, taken from getMcoupon_id of the long-pressed row, not from
	 * getMymcoupon_id.
	 */
	String coupon_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupons);
		initView();
		if (coupons.size()>0) {
			coupons.clear();
		}
		start_num = 0;
		xutils();
		initListerner();
	}
	private void initView() {
		context = this;
		Intent i = getIntent();
		mSeller_id = i.getIntExtra("seller_id", 0);//商家ID
		mPrice = i.getDoubleExtra("price", 0.00);//订单金额
		// Defaults to -1 when the caller sends none; it is returned unchanged in the result
		// extras.
		mPos = i.getIntExtra("pos", -1);
		back = (ImageView) findViewById(R.id.back);
		lv = (PullToRefreshListView) findViewById(R.id.listview);
		lv_noorder = (PullToRefreshScrollView)findViewById(R.id.lv_noorder);
		lv_noorder.setVisibility(View.GONE);
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		coupons = new ArrayList<Coupon>();
		adapter = new Myadapter(context, coupons);
		lv.setAdapter(adapter);
		// Inflated once with no parent and reused as the delete popup's content; initListerner
		// binds the yes and cancel buttons inside it.
		view = LayoutInflater.from(context).inflate(R.layout.delect_coupon, null);
	}

	private void initListerner() {
		view.findViewById(R.id.coupon_yes).setOnClickListener(this);
		view.findViewById(R.id.coupon_cancle).setOnClickListener(this);
		back.setOnClickListener(this);
		lv.setOnRefreshListener(this);
		lv_noorder.setOnRefreshListener(this);
	}

	@SuppressWarnings("unused")
	Handler handler = new Handler() {

		public void handleMessage(final Message msg) {

			// Coupon list reply. Both pull views stop refreshing whatever the state turns out to
			// be.
			if (msg.what == -47) {
				lv.onRefreshComplete();
				lv_noorder.onRefreshComplete();
				dialog.dismiss();
				JSONObject obj = (JSONObject) msg.obj;
				try {
					// The state arrives as an int and is turned into a string; only 1 and 0 are
					// acted on, and any other value leaves the list untouched.
					String num = obj.getInt("state") + "";
					if (num.equals("1")) {
						lv.setVisibility(View.VISIBLE);
						lv_noorder.setVisibility(View.GONE);
						JSONArray ar = obj.getJSONArray("return_data");
						// Rows are appended, never replaced, so page 0 depends on its callers
						// having cleared coupons first.
						for (int i = 0; i < ar.length(); i++) {
							JSONObject ob = ar.getJSONObject(i);
							Coupon mc = new Coupon();
							mc.setCoupon_name(ob.getString("coupon_name"));
							mc.setCollar_time(ob.getString("collar_time"));
							mc.setCoupon_amount(ob.getString("coupon_amount"));
							mc.setCoupon_type(ob.getString("coupon_type"));
							mc.setDeadline(ob.getString("deadline"));
							mc.setIs_expires(ob.getString("is_expires"));
							mc.setIs_used(ob.getString("is_used"));
							mc.setMcoupon_id(ob.getString("coupon_id"));
							mc.setMin_user_limit(ob.getString("min_user_limit"));
							mc.setMymcoupon_id(ob.getString("mcoupon_id"));
							coupons.add(mc);
						}
						adapter.notifyDataSetChanged();
					} else if (num.equals("0")) {
						// An empty first page swaps the list for the pullable empty view, which
						// can trigger a reload through onRefresh.
						if (start_num == 0) {
							lv.setVisibility(View.GONE);
							lv_noorder.setVisibility(View.VISIBLE);
						} else {
							// An empty later page moves the index back. For example, if page 2 is
							// empty, start_num returns to 1, so the next pull-up asks for page 2
							// again.
							if (start_num > 0) {
								start_num--;
							} else {
								start_num = 0;
							}
							ToastUtil.show(obj.getString("return_data"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if(msg.what == -205){
				dialog.dismiss();
				JSONObject obj = (JSONObject)msg.obj;
				String state = obj.optString("state");
				if(state.equals("1")){
					Intent in = new Intent();
					in.putExtra("coupon_id", mCoupon.getMymcoupon_id());
					in.putExtra("coupon_amount", mCoupon.getCoupon_amount());
					in.putExtra("pos", mPos);
					// Result code -510, with the coupon's mcoupon_id, its amount and the position
					// the caller sent.
					setResult(-510, in);
					finish();
				}else if(state.equals("0")){
					ToastUtil.show(obj.optString("return_data"));
				}
			} else if (msg.what == -48){//删除
				JSONObject ob = (JSONObject)msg.obj;
		
				try {
					String state=ob.getInt("state")+"";
					if(state.equals("1")){
						ToastUtil.show(ob.getString("return_data"));
						coupons.remove(location);
						adapter.notifyDataSetChanged();
					}else{
						ToastUtil.show(ob.getString("return_data"));
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what == -10000){
				JSONObject obj = (JSONObject) msg.obj;
				try {
					if (obj.getString("state").equals("1")) {
						String save_token = obj.getJSONObject("return_data").getString("save_token");
						// Passes "P" as the is_used value of the use request.
						xutils3(mCoupon.getMymcoupon_id(),"P", save_token);
					} else {
						dialog.dismiss();
						ToastUtil.show(obj.optString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		// Cancel only closes the popup; location and coupon_id keep their values.
		case R.id.coupon_cancle:
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();
				isShow=true;
			}
			break;
		case R.id.coupon_yes:
			if (menuWindow.isShowing()) {
				menuWindow.dismiss();//关闭
				isShow=true;
			}
			// Sends the delete even when the popup was not showing, using the coupon_id from the
			// last long press.
			xutils1(coupon_id);
			break;
		}

	}
	/**
	 * Builds the coupon_del request for one coupon id; the -48 handler branch receives the reply.
	 */
	public void xutils1(String coupon_id) {
		if (!Futil.isNetworkConnected()&&!TextUtils.isEmpty(coupon_id)) {
			ToastUtil.show("无网络");
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			Encrypt.setMap(map, "ml_api", "coupon", "coupon_del");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("coupon_id", coupon_id);
			Futil.xutils("https://v4.shopapi.example/",map, handler,-48);
		}
	}
	/**
	 * Builds the use_my_coupon request from the mcoupon id, the is_used flag and the save token;
	 * the -205 branch receives the reply.
	 */
	public void xutils3(String coupon_id,String is_used,String save_token) {
		if (!Futil.isNetworkConnected()&&!TextUtils.isEmpty(coupon_id)) {
			ToastUtil.show("无网络");
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			Encrypt.setMap(map, "ml_api", "coupon", "use_my_coupon");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("mcoupon_id", coupon_id);
			map.put("is_used", is_used);
			map.put("save_token", save_token);
			map.toString();
			Futil.xutils("https://v4.shopapi.example/",map, handler,-205);
		}
	}
	@SuppressWarnings("unused")
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Requests page start_num of this seller's coupons. Each path either sends the request or
	 * calls endRefresh, so the pull views never stay stuck refreshing.
	 */
	public void xutils() {
		// A seller id of 0 is the default when no extra was given; no request is sent, and
		// endRefresh takes back the page step a pull-up made.
		if(mSeller_id == 0)
		{
			ToastUtil.show("商家ID错误");
			endRefresh();
			return;
		}
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<String, String>();
			Encrypt.setMap(map, "ml_api", "coupon", "coupon_list");
			map.put("user_id", SharedPreUtils.getString("member_id", "", context));
			map.put("session_key", SharedPreUtils.getString("session_key", "", context));
			map.put("seller_id", String.valueOf(mSeller_id));
			map.put("type", "U");
			// Row offset is page × 15: page 0 sends 0 and page 2 sends 30, matching
			// per_pager_nums.
			map.put("start_num", start_num * 15 + "");
			try {
				// city_id comes from the first stored community. On SQLException, or with no stored
				// community, it is left out of the request.
				map.put("city_id",CommunitDao.getInstance(context).getCalls().get(0).getCity_id());
			} catch (SQLException | IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
			map.put("per_pager_nums", "15");
			Futil.xutils("https://v4.shopapi.example/",map, handler,-47);
			// Shown after the request is queued and dismissed in the -47 branch.
			dialog.show();
		} else {
			ToastUtil.show("无网络");
			endRefresh();
		}
	}
	/**
	 * Undoes a pull-up's page increment when no request goes out and stops both refresh
	 * animations; page 0 stays at 0.
	 */
	private void endRefresh() {
		if (start_num > 0) {
			start_num--;
		}
		lv.onRefreshComplete();
		lv_noorder.onRefreshComplete();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down starts over from page 0, clearing the rows first so the appended reply does
		// not duplicate them.
		if (coupons.size() > 0) {
			coupons.clear();
			adapter.notifyDataSetChanged();
		}
		start_num = 0;
		xutils();
	}
	@Override  
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The index moves forward before the request; the -47 branch with state 0, or endRefresh,
		// moves it back if that page brings nothing.
		start_num++;
		xutils();
	}
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull on the empty view: reloads from page 0 just as pull-down does.
		if (coupons.size() > 0) {
			coupons.clear();
		}
		start_num = 0;
		xutils();
	}
	/**
	 * Binds each Coupon to a coupon_item row and sets its tap and long-press handlers; it reads
	 * the activity's mPrice, handler, isShow and view.
	 */
	class Myadapter extends BaseAdapter {
		private Context mContext;
		List<Coupon> coupons;
		public Myadapter(Context mContext,List<Coupon> coupons) {
			super();
			this.coupons = coupons;
			this.mContext = mContext;
		}
		@Override
		public int getCount() {
			return coupons.size();
		}

		@Override
		public Object getItem(int position) {
			return coupons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position,View convertView,ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			if (convertView == null) {
				// 加载每一项的布局
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.coupon_item, parent, false);
				holder.coupon_amount = (TextView) view
						.findViewById(R.id.tv_Preferential_amount);
				holder.min_user_limit = (TextView) view
						.findViewById(R.id.tv_money_available);
				holder.expiration = (TextView) view
						.findViewById(R.id.tv_Term_of_validity);
				holder.lil = (RelativeLayout) view.findViewById(R.id.lil);
				holder.name=(TextView)view
						.findViewById(R.id.tv_Coupon_name);
				holder.symbol=(TextView)view
						.findViewById(R.id.tv_Symbol);
				holder.mImageView = (ImageView) view.findViewById(R.id.shixiao);
				// 绑定ViewHolder对象到itemView
				view.setTag(holder);
			} else {
				// 取出ViewHolder对象
				holder = (ViewHolder) view.getTag();
			}
			Coupon coupon=coupons.get(position);
			holder.name.setText(coupon.getCoupon_name());
			holder.coupon_amount.setText(coupon.getCoupon_amount());
			String min_user_limit = coupon.getMin_user_limit();//满多少可用
			holder.min_user_limit.setText("满"+min_user_limit+"可用");
			// The minimum must parse as a number, or parseDouble throws. For example, with mPrice
			// 80 and a minimum of 100, the row takes the grey branch showing the minimum.
			double limit = Double.parseDouble(min_user_limit);
			if(mPrice >= limit)
			{
				// Within the price limit, a used coupon takes priority over expiry; only an unused
				// coupon is checked for expiry.
				if(coupon.getIs_used().equals("N"))
				{
					if (coupon.getIs_expires().equals("Y")) {//过期处理
						holder.mImageView.setVisibility(View.VISIBLE);
						holder.symbol.setTextColor(Color.rgb(79, 79, 79));
						holder.coupon_amount.setTextColor(Color.rgb(79, 79, 79));
						holder.expiration.setText("已过期有效期限"+ coupon.getCollar_time()+"-"+coupon.getDeadline());
					} else {
						holder.mImageView.setVisibility(View.GONE);
						holder.symbol.setTextColor(Color.RED);
						holder.coupon_amount.setTextColor(Color.RED);
						holder.expiration.setText("有效期限"+ coupon.getCollar_time()+"-"+coupon.getDeadline());
					}
				}else{//已使用
					holder.mImageView.setVisibility(View.VISIBLE);
					holder.expiration.setText("该优惠券已使用");
					holder.symbol.setTextColor(Color.rgb(79, 79, 79));
					holder.coupon_amount.setTextColor(Color.rgb(79, 79, 79));
				}
				
				
			}else{
				// Below the minimum the stamp image is hidden whether or not the coupon is used or
				// expired.
				holder.mImageView.setVisibility(View.GONE);
				holder.expiration.setText("该优惠券满"+min_user_limit+"可用");
				holder.symbol.setTextColor(Color.rgb(79, 79, 79));
				holder.coupon_amount.setTextColor(Color.rgb(79, 79, 79));
			}
			// The listeners are set again on every bind, so a recycled row always captures its
			// current position.
			holder.lil.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mCoupon = coupons.get(position);
					if(!mCoupon.getIs_used().equals("N")){
						ToastUtil.show("该优惠券已使用");
						return;
					}
					// Only an exact "N" passes. Any other value, including an empty one, counts as
					// expired.
					if(!mCoupon.getIs_expires().equals("N")){
						ToastUtil.show("该优惠券已到期");
						return;
					}
					String min_user_limit = mCoupon.getMin_user_limit();//满多少可用
					double limit = Double.parseDouble(min_user_limit);
					if(mPrice < limit)
					{
						ToastUtil.show("该优惠券满"+min_user_limit+"可用");
						return;
					}
					// Starts the first step of the use flow; the -10000 branch takes the
					// save_token reply and sends the use request for mCoupon.
					getSave_Token(handler);
					dialog.show();
				}
			});
			holder.lil.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View arg0) {
					if (!isShow) {
						showPopwindow(Coupons.this.view);//第一次显示
						isShow=true;
					} else {
						menuWindow.show();//再次显示
					}
					// Only records which coupon is targeted; nothing is sent until the popup's yes
					// button runs xutils1.
					coupon_id = coupons.get(position).getMcoupon_id();
					location = position;
					return true;
				}
			});
			return view;
		}
		class ViewHolder{
			TextView name,coupon_amount,expiration,symbol,min_user_limit;
			RelativeLayout lil;
			ImageView mImageView;
		}
	}
}
