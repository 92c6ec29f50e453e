/*
 * Home screen of the community app. It shows the user's bound communities, a paged icon menu,
 * weather and notices, banner ads, hot goods, help cards, headlines and a lottery countdown. Data
 * arrives in a chain: xutils2 asks for the user's communities, and handler caches the -49 reply
 * and passes it to appzhu49. appzhu49 fills Cdao and list, stores the chosen community's ids, then
 * calls xutils3, whose -56 reply handler caches and appzhu56 draws. On the first view creation,
 * duhuanxun redraws both cached replies before the live ones arrive. Switching or unbinding a
 * community goes through dialogs over the community popup, then a change request and a fresh
 * xutils2.
 */
package com.sellenex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.banner.anim.select.ZoomInEnter;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.sellenex.adapter.GvHomeAdapter;
import com.sellenex.adapter.HomeTuPagerAdapter;
import com.sellenex.adapter.JunZhongRecyclerAdapter;
import com.sellenex.adapter.TouTiaoAdapter;
import com.sellenex.banner.BannerItem;
import com.sellenex.banner.SimpleImageBanner;
import com.sellenex.bean.BootAD;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.CommunityHome;
import com.sellenex.bean.HelpBean;
import com.sellenex.bean.HomeRedBao;
import com.sellenex.bean.Shop;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.WeatherBean;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.HeadlinesBean;
import com.sellenex.bean.bean.RecomFreinds;
import com.sellenex.bean.bean.adv_list;
import com.sellenex.control.Futil;
import com.sellenex.discovery.activity.ActivityList;
import com.sellenex.discovery.activity.SideDiscountActivity;
import com.sellenex.discovery.shopping.IntegralMall;
import com.sellenex.discovery.shopping.OrganicFood;
import com.sellenex.discovery.shopping.ShopActivity;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.discovery.shopping.shangchengxiangqing.HotMoreFood;
import com.sellenex.lly.LlyVipDetailActivity;
import com.sellenex.loginactivity.IdChangeActivity;
import com.sellenex.loginactivity.RegistActivity;
import com.sellenex.loginactivity.SettingLoginActivity;
import com.sellenex.loginactivity.Update_Activity;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.choujiang.ui.ChouActivity;
import com.sellenex.my.choujiang.view.TimeView;
import com.sellenex.my.collection.CommodityOrder;
import com.sellenex.my.district.CellList;
import com.sellenex.my.district.FleaMarketActivity;
import com.sellenex.my.district.RealEstateInformation;
import com.sellenex.my.integral.IntegralActivity1;
import com.sellenex.my.personalinformation.City1;
import com.sellenex.my.setup.PlayVideoActivityTwo;
import com.sellenex.my.view.CustomViewPager;
import com.sellenex.my.zhengwu.ZhiHuiZhengWuActivity;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.ArithUtil;
import com.sellenex.util.DialogVisitors;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.PopupWindowHome;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StartSnapHelper;
import com.sellenex.util.StatusBarCompat;
import com.sellenex.util.TiaoZhuanUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.util.viewpagertransformer.MagicTransformer;
import com.sellenex.util.viewpagertransformer.TransitionEffect;
import com.sellenex.view.AutoVerticalScrollTextView;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.GestureSwipeRefreshLayout;
import com.sellenex.view.GridViewForScrollView;
import com.sellenex.view.LoadPicture;
import com.sellenex.view.MyDialog;
import com.sellenex.view.widget.ChageBgScrollView;
import com.sellenex.wuye.BianMinFuWu1Activity;
import com.sellenex.wuye.BillDetailActivity;
import com.sellenex.wuye.DeliverWaterServiceActivity;
import com.sellenex.wuye.IdentityAuthenticationActivity;
import com.sellenex.wuye.JiankangguanjiaActivity;
import com.sellenex.wuye.JiazhengfuwuActivity;
import com.sellenex.wuye.JiazhengfuwuMore;
import com.sellenex.wuye.KuaidiActivity;
import com.sellenex.wuye.NoticeDetailActivity;
import com.sellenex.wuye.RepairInfoActivity;
import com.sellenex.wuye.RepairInfoActivity1;
import com.sellenex.wuye.RunErrandsServiceActivity;
import com.sellenex.wuye.RunXiaDanServiceActivity;
import com.sellenex.wuye.ShequxinwenActivity;
import com.sellenex.wuye.WeixiufuwuActivity;
import com.sellenex.wuye.WuyefuwuActivity;
import com.sellenex.wuye.ZhinengjiajuActivity;
import com.sellenex.wuye.real.RepairBill;
import com.sellenex.xiuxiu.MeiLinXiuXiuActivity;
import com.sellenex.yunchart.adapter.ShangRecyclerViewAdapter;
import com.sellenex.yunchart.logoin.LogoutHelper;
import com.sellenex.yunchart.ovactivity.FriRequestActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.jalrito.net.download.DownFileDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

/**
 * Acts as the click listener for most buttons through one onClick switch, as the scroll listener
 * that tints the title bar, and as the message callback registered with MyMessageReceiver.
 */
public
class Fragment1 extends Fragment implements View.OnClickListener, MyMessageReceiver.OnMessage, ChageBgScrollView.ChageListenr {
	boolean isChanged = false;
	private View view;
	private Context context;
	private CustomViewPager fragment_viewPager2;
	private PagerAdapter adapter;
	private List<View> imgs;
	private PopupWindowHome home;
	private boolean pophome = true;
	private LinearLayout fragment1_linearlayout;
	private LinearLayout fragment1_linearlayout2;
	/**
	 * Local store of the communities from the last -49 reply. appzhu49 only adds to it, so callers
	 * clear it first. Many click branches read the first community that Cdao.getCalls() returns.
	 */
	CommunitDao Cdao;
	View views;
	private View popView_title;
	private PopupWindow popupWindow;
	/**
	 * Same communities as Cdao, in reply order, backing the switch popup's ListViewAdapter.
	 * location and mDelpos are indexes into this list, so it must not be reordered between a tap
	 * and the request that reads it.
	 */
	ArrayList<Community> list = new ArrayList<>();
	/**
	 * True when the first stored community has is_real "Y". It is passed as the "tag" extra to
	 * several screens and to TiaoZhuanUtils.Go, so it must be set before the grid listeners fire.
	 */
	boolean Cstate = false;
	/**
	 * When true, the next handled -49 reply dismisses the community popup. It is set by the
	 * bind-city row and by a successful -51 switch, and cleared when the title opens the popup.
	 */
	boolean isChange;
	/**
	 * Dialog for an unverified community, created on the first tap by showPopwindow and shown
	 * again on later taps; isShow records that it exists.
	 */
	public Dialog menuWindow;
	/**
	 * Set to "youle" once appzhu49 has filled the community data; getData treats an empty value as
	 * "not loaded yet".
	 */
	private String xiaoqu = "";
	/**
	 * Text passed as the "weather_txt" extra to the property service screens and
	 * TiaoZhuanUtils.Go; appzhu56 overwrites it on each successful reply.
	 */
	private String weather_txt = "";
	private TimeView mDaoJiShi;
	/**
	 * 场次
	 */
	private TextView mCHnagCi;

	private GestureSwipeRefreshLayout swipeRefreshLayout;
	ListView listView;
	private TextView mZhiLiang, mWendu;

	private ImageView mTianQiImg;

	/**
	 * QR scan pair from onActivityResult: type chooses how the -146 reply is shown ("V" or "R")
	 * and is reset to empty after a successful reply; code is sent as the qr_code field.
	 */
	private String type;
	private String code;

	/**
	 * One adapter per menu page, each wrapping the matching mCommunityHomes list, so appzhu56
	 * refills those lists in place and then notifies all four.
	 */
	private GvHomeAdapter mGvHomeAdapter, mGvHomeAdapter1, mGvHomeAdapter2, mGvHomeAdapter3;
	/**
	 * 首页图标菜单
	 */
	private GridViewForScrollView mGvHome, mGvHome1, mGvHome2, mGvHome3;
	/**
	 * Menu entries for page one, indexes 0 to 7 of the visible menus; the next two lists take 8 to
	 * 15 and 16 to 23, and mCommunityHomes3 takes every entry from 24 onward.
	 */
	private List<CommunityHome> mCommunityHomes;
	private List<CommunityHome> mCommunityHomes1;
	private List<CommunityHome> mCommunityHomes2;
	private List<CommunityHome> mCommunityHomes3;
	private PopupWindow mPopupWindow;
	private View mInflate;
	private RecyclerView mListShang;
	private List<Shop> mShops;
	private ShangRecyclerViewAdapter mShangRecyclerViewAdapter;
	/**
	 * Notice ticker. The -9888 message advances it every 3 seconds, and a tap opens the notice
	 * shown at that moment.
	 */
	private AutoVerticalScrollTextView mTvWeatherH;
	/**
	 * Line under the weather: week_data and car_limit joined by a space, rebuilt from empty on
	 * each reply.
	 */
	private String mWeek;
	private TextView mXianXing;
	/**
	 * 4个滑动的view
	 */
	private View mView1, mView2, mView3, mView4;
	private SimpleImageBanner mSibTheMostComlexUsage;
	ChageBgScrollView mPullRefreshScrollView;
	/**
	 * 颜色改变的title布局
	 */
	private RelativeLayout fragment_title_relativelayout;
	/**
	 * 滑动背景
	 */
	private CardView mCardView;
	/**
	 * Adapter for the sideways help cards; it shares mList, which appzhu56 clears and refills.
	 */
	private JunZhongRecyclerAdapter mAdapter;
	private RecyclerView mHelp;
	private List<HelpBean> mList;
	private RelativeLayout mRlHelp;
	private TouTiaoAdapter mTouTiaoAdapter;
	/**
	 * Headline items shared with mTouTiaoAdapter. appzhu56 clears and refills this same list
	 * object instead of replacing it, so the adapter keeps seeing the data.
	 */
	private List<HeadlinesBean.ReturnDataBean> return_data;
	/**
	 * Number of notices in mWeatherBeanList. It is the modulus for the ticker index, so it must
	 * match the list set in the same appzhu56 pass.
	 */
	private int mSize;
	private List<WeatherBean> mWeatherBeanList;
	/**
	 * True while the fragment is visible; a new notice rotation is started only when this is true.
	 */
	private boolean mShow;
	/**
	 * Records that menuWindow has been created, so later taps reuse the dialog instead of building
	 * a new one around the same views.
	 */
	boolean isShow;
	/**
	 * Rows for the community switch popup. It holds the very list object the fragment fills, so
	 * notifyDataSetChanged after list changes is enough to redraw.
	 */
	public class ListViewAdapter extends BaseAdapter{
		ArrayList<Community> list;
		public ListViewAdapter(ArrayList<Community> list) {
			this.list=list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHoder  hoder  = null;
			if (convertView ==null) {
				view =LayoutInflater.from(context).inflate(R.layout.my_district_cell_list_item, null);
				hoder =new ViewHoder();
				hoder.xiaoqu = (TextView) view.findViewById(R.id.xiaoqu);
				hoder.renzh = (TextView) view.findViewById(R.id.renzh);
				hoder.flag = (ImageView) view.findViewById(R.id.flag);
				hoder.address = (TextView) view.findViewById(R.id.address);
				view.setTag(hoder);
			}else{
				view = convertView;
				hoder = (ViewHoder) view.getTag();
			}
			hoder.xiaoqu.setText(list.get(position).getCity_name()+" • "+list.get(position).getCommunity_name());
			if (!TextUtils.isEmpty(list.get(position).getRoom_address())) {
				hoder.address.setText(list.get(position).getRoom_address());
			}else{
				hoder.address.setText("暂无房间号");
			}
			// is_real must be non-null here, since equals is called on it; any value other than
			// "Y" shows the unverified badge.
			if (list.get(position).getIs_real().equals("Y")) {
				hoder.flag.setImageResource(R.drawable.dui3);
				hoder.renzh.setText("已认证");
			}else{
				hoder.flag.setImageResource(R.drawable.cuo);
				hoder.renzh.setText("未认证");
			}
			return view;
		}
		class ViewHoder {
			TextView xiaoqu,address,renzh;
			ImageView flag;
		}
	}
	/**
	 * 接受刷新首页的广播
	 */
	private ShuaXinShouReceiver mShuaXinShouReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment1, container, false);
			context = getContext();
			Cdao =new CommunitDao(context);
			mSibTheMostComlexUsage = view.findViewById(R.id.sib_the_most_comlex_usage);
			// Registers this fragment as the receiver's callback; Receiver and dengluReceiver
			// below only log or do nothing.
			MyMessageReceiver.setOnMessage(this);
			init();
			setListener();
			duhuanxun();
			// Starts the live chain right after the cached redraw: the -49 reply leads to xutils3
			// and then the -56 reply.
			xutils2();
			mShow =true;
		}
		//视图已缓存，先从原来的父布局中移除
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent!=null){
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onChage(int x, int y, int oldx, int oldy, float scaleY) {
		Log.d("chage", "onChage: x=" + x + "--y=" + y + "--oldx=" + oldx + "--oldy=" + oldy + "--scaleY=" + scaleY);
		double mul;
		double mul1;
		if (y > 700) {
			mul = ArithUtil.div(700, 700.0);
		} else {
			mul = ArithUtil.div(y, 700.0);
		}
		mul1 = ArithUtil.mul(DensityUtil.dip2px(5), mul);
		mCardView.setTranslationY((float) mul1);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mul1 = ArithUtil.mul(DensityUtil.dip2px(3), mul);
			mCardView.setTranslationZ((float) -mul1);
		}

		// Floor of 0.26 keeps the title at alpha 66, the value init sets, so the bar never becomes
		// fully transparent at the top.
		if (mul < 0.26) {
			mul = 0.26;
		}
		mul1 = ArithUtil.mul(mul, 255.0);
		if (mul <= 0.50D) {
			fragment_title_relativelayout.setBackgroundColor(Color.argb((int) mul1, 0, 0, 0));
		} else {
			fragment_title_relativelayout.setBackgroundColor(Color.argb((int) mul1, 110, 185, 43));
		}

	}

	/**
	 * Draws the last cached -49 and -56 replies, which the handler stores under "appzhu49" and
	 * "appzhu56". It runs once, right after init. Cdao and list are emptied first, because
	 * appzhu49 only appends to them. Bad JSON is logged and skipped, leaving the screen empty
	 * until the live reply.
	 */
	private void duhuanxun() {
		//先用本地缓存的数据显示
		String appzhu49 = SharedPreUtils.getString("appzhu49", context);

		if (!TextUtils.isEmpty(appzhu49)) {
			mCanshowpop = false;
			try {
				JSONObject object = new JSONObject(appzhu49);
				JSONArray jsonArray = object.getJSONArray("return_data");
				Cdao.clear();
				list.clear();
				appzhu49(jsonArray);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		String appzhu56 = SharedPreUtils.getString("appzhu56", context);
		if (!TextUtils.isEmpty(appzhu56)) {
			try {
				JSONObject object = new JSONObject(appzhu56);
				appzhu56(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume clears verify_type. The validate dialog writes it again, for the chosen
		// community, just before it opens IdChangeActivity.
		SharedPreUtils.putString("verify_type", "", context);
	}

	/**
	 * Wires the title text and the plus icon to onClick; both fields are assigned in init, so this
	 * must run after it.
	 */
	private void setListener() {
		fragment1_title_textView.setOnClickListener(this);
		fragment1_add_imageView.setOnClickListener(this);

	}

	private ImageView fragment1_add_imageView;

	/**
	 * Creates every list before the adapter that wraps it, so later code can clear and refill the
	 * lists in place. The broadcast receiver is registered first and is unregistered in onDestroy.
	 */
	private void init() {
		//注册首页刷新广播
		requestReceiver();
		// mLists and mImgs must exist before the pager adapter is created and before setImageView
		// is called further down.
		mLists = new ArrayList<>();
		mImgs = new ArrayList<>();
		return_data = new ArrayList<>();
		mCommunityHomes = new ArrayList<>();
		mCommunityHomes1 = new ArrayList<>();
		mCommunityHomes2 = new ArrayList<>();
		mCommunityHomes3 = new ArrayList<>();
		mList = new ArrayList<>();
		mBianMin = view.findViewById(R.id.rl_bianmin);
		view.findViewById(R.id.fragment1_back).setOnClickListener(this);
		mHelp = view.findViewById(R.id.rl_help);
		// The help cards scroll sideways.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
		mHelp.setLayoutManager(linearLayoutManager);
		mAdapter = new JunZhongRecyclerAdapter(mList, getContext());
		mHelp.setAdapter(mAdapter);
		StartSnapHelper snapHelper = new StartSnapHelper();
		snapHelper.attachToRecyclerView(mHelp);

		mRlHelp = view.findViewById(R.id.rely_help);
		mTianQiImg = (ImageView) view.findViewById(R.id.shuxian);
		/**
		 * 头条适配器
		 */
		RecyclerView rl_toutiao = (RecyclerView) view.findViewById(R.id.rl_toutiao);
		LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
		linearLayoutManager1.setAutoMeasureEnabled(true);
		rl_toutiao.setLayoutManager(linearLayoutManager1);
		mTouTiaoAdapter = new TouTiaoAdapter(return_data, getContext());
		rl_toutiao.setAdapter(mTouTiaoAdapter);
		// Stores "canshow" as "true" each time the view is set up.
		SharedPreUtils.putString("canshow", "true", getContext());
		// Loading dialog shown before several requests and dismissed in their reply branches.
		myDialog = DialogUtils.GetDialog(getActivity());

		mDaoJiShi = (TimeView) view.findViewById(R.id.daojishi);
		/**
		 * 顶部渐变view
		 */
		fragment_title_relativelayout = (RelativeLayout) view.findViewById(R.id.fragment_title_relativelayout);
		// Initial title tint: 255 × 0.26 gives alpha 66 on black, the same floor that onChage
		// applies.
		double mul = ArithUtil.mul(255.0, 0.26);
		fragment_title_relativelayout.setBackgroundColor(Color.argb((int) mul, 0, 0, 0));
		int statusBarHeight = StatusBarCompat.getStatusBarHeight(getContext());
		// Top padding equal to the status bar height keeps the title content below the status bar.
		fragment_title_relativelayout.setPadding(0, statusBarHeight, 0, 0);

		/**
		 * 滑动时背景view
		 */
		mCardView = (CardView) view.findViewById(R.id.card);
		/**
		 * 抽奖view
		 */
		mChoujiang = (CardView) view.findViewById(R.id.choujiang);
		//进入抽奖
		mChoujiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//判断活动是否进行中
				String trim = mDaoJiShi.getText().toString();
				if (trim.equals("活动进行中")) {
					Intent intent = new Intent(context, ChouActivity.class);
					startActivity(intent);
				} else {
					ToastUtil.show("活动暂未开始");
				}
			}
		});
		mCHnagCi = (TextView) view.findViewById(R.id.chang);

		mPullRefreshScrollView = (ChageBgScrollView) view.findViewById(R.id.PullToRefreshScrollView);
		//找到下拉刷新的控件
		swipeRefreshLayout = (GestureSwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout);
		swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
		// The refresh spinner starts 10 dp from the top and settles 80 dp down.
		swipeRefreshLayout.setProgressViewOffset(true, DensityUtil.dip2px(10), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()));
		mPullRefreshScrollView.setChageListenr(this);
		//调用setOnRefreshListener设置监听器，并重写下拉刷新方法
		swipeRefreshLayout.setOnRefreshListener(new GestureSwipeRefreshLayout.OnRefreshListener() {
			// stat is set after the request so that the -49 reply leaves the spinner running.
			// appzhu49 then calls xutils3, and the -56 reply, now seeing stat false, stops it. A
			// pull therefore ends only after both replies, or at once when there is no network.
			@Override
			public void onRefresh() {
				xutils2();
				stat = Futil.isNetworkConnected();
				if (!stat) {
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		});

		fragment1_title_textView = (TextView) view.findViewById(R.id.fragment1_title_textView);

		mTvWeatherH = (AutoVerticalScrollTextView) view.findViewById(R.id.tv_notice_content);
		mTvWeatherH.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the notice the ticker currently shows. number % size gives its index, so
				// number 7 with 3 notices picks index 1. The mSize check also guards an index
				// beyond the count from the last reply. Only notices with a show_url open a
				// screen, and an empty title falls back to "公告".
				if (mWeatherBeanList == null) {
					return;
				}
				int size = mWeatherBeanList.size();
				if (size > 0) {
					int i = number % size;
					if (mSize > i) {
						WeatherBean weatherBean = mWeatherBeanList.get(i);
						String notice_content = weatherBean.getNotice_content();
						if (TextUtils.isEmpty(notice_content)) {
							notice_content = "公告";
						}
						String show_url = weatherBean.getShow_url();
						if (!TextUtils.isEmpty(show_url)) {
							Intent intent1 = new Intent(context, PlayVideoActivityTwo.class);
							intent1.putExtra("from", notice_content);
							intent1.putExtra("url", show_url);
							context.startActivity(intent1);
						}
					}
				}

			}
		});

		view.findViewById(R.id.qiandao_img).setOnClickListener(this);
		view.findViewById(R.id.fragment1_more1).setOnClickListener(this);
		view.findViewById(R.id.rr_more).setOnClickListener(this);//跳转便民服务
		view.findViewById(R.id.fragment1_shuiguo).setOnClickListener(this);
		/**
		 * 快递
		 */
		view.findViewById(R.id.ll_express).setOnClickListener(this);
		/**
		 * 送水
		 */
		view.findViewById(R.id.ll_deliverWater).setOnClickListener(this);
		/**
		 * 家政服务
		 */
		view.findViewById(R.id.ll_Housekeeping).setOnClickListener(this);
		/**
		 * 维修
		 */
		view.findViewById(R.id.ll_repair).setOnClickListener(this);
		//title增加的图片
		fragment1_add_imageView = (ImageView) view.findViewById(R.id.fragment1_add_imageView);
		fragment1_linearlayout2 = (LinearLayout) view.findViewById(R.id.fragment1_linearlayout2);
		fragment1_linearlayout = (LinearLayout) view.findViewById(R.id.fragment1_linearlayout);
		fragment_viewPager2 = (CustomViewPager) view.findViewById(R.id.fragment_viewPager2);
		/* 我要下单 */
		RelativeLayout woyaoxiadan = (RelativeLayout) view.findViewById(R.id.woyaoxiadan);
		woyaoxiadan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, RunErrandsServiceActivity.class));
			}
		});

		// Four menu pages are inflated from the same layout, each with its own grid and adapter;
		// appzhu56 decides which of them enter mLists and so appear in the pager.
		mView1 = LayoutInflater.from(context).inflate(R.layout.fragment1_view1, null);
		mGvHome = (GridViewForScrollView) mView1.findViewById(R.id.gv_home);
		mGvHomeAdapter = new GvHomeAdapter(mCommunityHomes, context);
		mGvHome.setAdapter(mGvHomeAdapter);
		mView2 = LayoutInflater.from(context).inflate(R.layout.fragment1_view1, null);
		mGvHome1 = (GridViewForScrollView) mView2.findViewById(R.id.gv_home);
		mGvHomeAdapter1 = new GvHomeAdapter(mCommunityHomes1, context);
		mGvHome1.setAdapter(mGvHomeAdapter1);
		mView3 = LayoutInflater.from(context).inflate(R.layout.fragment1_view1, null);
		mGvHome2 = (GridViewForScrollView) mView3.findViewById(R.id.gv_home);
		mGvHomeAdapter2 = new GvHomeAdapter(mCommunityHomes2, context);
		mGvHome2.setAdapter(mGvHomeAdapter2);
		mView4 = LayoutInflater.from(context).inflate(R.layout.fragment1_view1, null);
		mGvHome3 = (GridViewForScrollView) mView4.findViewById(R.id.gv_home);
		mGvHomeAdapter3 = new GvHomeAdapter(mCommunityHomes3, context);
		mGvHome3.setAdapter(mGvHomeAdapter3);
		mHomeTuPagerAdapter = new HomeTuPagerAdapter(mLists);
		// An offscreen limit of 4 keeps all four possible pages alive while swiping.
		fragment_viewPager2.setOffscreenPageLimit(4);//设置缓存个数
		fragment_viewPager2.setAdapter(mHomeTuPagerAdapter);
		fragment_viewPager2.setPageTransformer(true,
				MagicTransformer.getPageTransformer(TransitionEffect.Depth));
		// mImgs is still empty here, so this does nothing; the dots are created in appzhu56, and
		// the page listener below moves the highlight.
		setImageView(0, mImgs);
		fragment_viewPager2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int position) {
				setImageView(position, mImgs);
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});

		/*** 切换小区布局 开始***/
		popView_title = LayoutInflater.from(context).inflate(R.layout.pop_title_layout, null);
		popView_title.findViewById(R.id.bangding_relativelayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, City1.class));//绑定城市
				isChange = true;
			}
		});
		// 点击标题处关闭PopupWindow
		popView_title.findViewById(androidx.media.R.id.title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != popupWindow && popupWindow.isShowing()) {//如果PopupWindow不为空并且正在显示
					popupWindow.dismiss();//取消显示
				}
			}
		});
		// The list inside the popup shares the fragment's list through adapters; initlistClick
		// attaches the tap and long-press handling.
		listView = (ListView) popView_title.findViewById(R.id.listView);
		adapters = new ListViewAdapter(list);
		listView.setAdapter(adapters);
		initlistClick();
		/*** 切换小区布局 结束***/


		/**
		 * 点击我去认证弹窗
		 */
		views = LayoutInflater.from(context).inflate(R.layout.dialog_switchvillage, null);
		tv_tile = (TextView) views.findViewById(R.id.tv_title);
		tv_switch = (TextView) views.findViewById(R.id.tv_switch);
		tv_validate = (TextView) views.findViewById(R.id.tv_validate);
		tv_cancel = (TextView) views.findViewById(R.id.tv_cancel);
		tv_tile.setText("是否切换为当前小区？");
		tv_switch.setText("切换");
		tv_validate.setText("先认证");
		tv_cancel.setText("取消");
		tv_switch.setOnClickListener(this);
		tv_validate.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);
		text = (TextView) views.findViewById(androidx.media.R.id.text);

		/**
		 * 热门商店
		 */
		mShops = new ArrayList<>();
		mListShang = (RecyclerView) view.findViewById(R.id.rl_shangList);
		mShangRecyclerViewAdapter = new ShangRecyclerViewAdapter(context, mShops);
		mListShang.setAdapter(mShangRecyclerViewAdapter);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
		gridLayoutManager.setAutoMeasureEnabled(true);
		mListShang.setLayoutManager(gridLayoutManager);
		mMoreShop = (TextView) view.findViewById(R.id.fragment2_more2);
		mMoreShop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, HotMoreFood.class));
			}
		});
		/**
		 * 天气温度
		 */
		mWendu = view.findViewById(R.id.tv_wendu);
		mTianqi = view.findViewById(R.id.tv_tianqi);
		mZhiLiang = view.findViewById(R.id.zhiliang);
		mXingQi = view.findViewById(R.id.tv_xingqi);
		mXianXing = view.findViewById(R.id.xianxing);
		view.findViewById(R.id.home_shop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, ShopActivity.class));
			}
		});
		view.findViewById(R.id.zhihuizhengwu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, ZhiHuiZhengWuActivity.class));
			}
		});
		view.findViewById(R.id.wuyeguanjia).setOnClickListener(new View.OnClickListener() {
			// Opens property services for the first stored community. An empty store, or a
			// SQLException while reading it, leaves call null and shows a toast instead.
			@Override
			public void onClick(View v) {

				Community call = null;
				try {
					List<Community> communities = Cdao.queryAll();
					if (communities != null && communities.size() > 0) {
						call = communities.get(0);
					}
				} catch (SQLException ignored) {

				}
				if (call != null) {
					context.startActivity(new Intent(context, WuyefuwuActivity.class)
							.putExtra("tag", Cstate)
							.putExtra("property_full_name", call.getProperty_full_name())
							.putExtra("property_telephone", property_telephone)
							.putExtra("weather_txt", weather_txt)
					);
				} else {
					ToastUtil.show("未添加有效小区");
				}
			}
		});
		view.findViewById(R.id.zhinengjiaju).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The "tag" extra carries Cstate, the verification state of the first stored
				// community.
				context.startActivity(new Intent(context, ZhinengjiajuActivity.class).putExtra("id", 2).putExtra("tag", Cstate));
			}
		});
		view.findViewById(R.id.hongbao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChouActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Listens for the "shaxinshouye" action and reloads the communities. Registration happens once
	 * per fragment instance through init, and the matching unregister is in onDestroy.
	 */
	private void requestReceiver() {
		mShuaXinShouReceiver = new ShuaXinShouReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("shaxinshouye");
		context.registerReceiver(mShuaXinShouReceiver, intentFilter);
	}

	/**
	 * 取消广播
	 */
	private void unregisterMessageReceiver() {
		context.unregisterReceiver(mShuaXinShouReceiver);
	}

	private void initTu() {
		ImageView image_notice = (ImageView) mView1.findViewById(R.id.image_notice);
		ImageView repairs_img = (ImageView) mView1.findViewById(R.id.repairs_img);
		ImageView prase_img = (ImageView) mView1.findViewById(R.id.prase_img);
		ImageView complain_img = (ImageView) mView1.findViewById(R.id.complain_img);
		ImageView xinxizixun_img = (ImageView) mView1.findViewById(R.id.xinxizixun_img);
		ImageView wuyebill_img = (ImageView) mView1.findViewById(R.id.wuyebill_img);
		ImageView yujiaofei_img = (ImageView) mView1.findViewById(R.id.yujiaofei_img);
		ImageView homelease_img = (ImageView) mView1.findViewById(R.id.homelease_img);
		TextView textTu1 = (TextView) mView1.findViewById(R.id.textTu1);
		TextView textTu2 = (TextView) mView1.findViewById(R.id.textTu2);
		TextView textTu3 = (TextView) mView1.findViewById(R.id.textTu3);
		TextView textTu4 = (TextView) mView1.findViewById(R.id.textTu4);
		TextView textTu5 = (TextView) mView1.findViewById(R.id.textTu5);
		TextView textTu6 = (TextView) mView1.findViewById(R.id.textTu6);
		yujiaofei_img.setOnClickListener(this);
		wuyebill_img.setOnClickListener(this);
		xinxizixun_img.setOnClickListener(this);
		complain_img.setOnClickListener(this);
		prase_img.setOnClickListener(this);
		repairs_img.setOnClickListener(this);
		image_notice.setOnClickListener(this);
		homelease_img.setOnClickListener(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			mShow = true;
			if (mSize > 0) {
				boolean b = mHandler.hasMessages(-9888);
				if (!b) {
					mHandler.sendEmptyMessageDelayed(-9888, 3000);
				}
			}

		} else {
			mShow = false;
			boolean b = mHandler.hasMessages(-9888);
			if (b) {
				mHandler.removeMessages(-9888);
			}
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * Public entry for other code to rerun the whole load chain, starting with the community
	 * request.
	 */
	public void setRefresh() {
		xutils2();
	}

	@Override
	public void onPause() {
		super.onPause();
		isPagerAdapter = false;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Highlights dot j with pro4 and sets every other dot to pro5; a j outside the list leaves all
	 * dots unhighlighted.
	 */
	private void setImageView(int j, List<ImageView> imgs) {
		for (int i = 0; i < imgs.size(); i++) {
			if (j == i) {
				imgs.get(i).setImageResource(R.drawable.pro4);
			} else {
				imgs.get(i).setImageResource(R.drawable.pro5);
			}
		}
	}

	private void setAdapter(final ViewPager viewPager, List<View> views, LinearLayout linearLayout2) {

	}

	private boolean isPagerAdapter = true;
	private AlertDialog mAlertDialog;
	private TextView mTianqi;
	private TextView mMoreShop;
	private TextView mXingQi;
	private TextView tv_tile;
	TextView text;
	private TextView tv_switch;
	private TextView tv_validate;
	private TextView tv_cancel;
	private TextView fragment1_title_textView;
	private LinearLayout fragment1_linearlayout6;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fragment1_add_imageView://添加
				showPopUp(v);
				break;
			case R.id.tv_cancel:
				// menuWindow exists here, because these buttons live in its content view; the
				// community popup is closed as well.
				if (menuWindow.isShowing()) menuWindow.dismiss();
				popupWindow.dismiss();
				break;
			case R.id.tv_switch:
				if (menuWindow.isShowing()) menuWindow.dismiss();
				// location was set by the last popup tap. The confirm dialog is built once and
				// shared with the tap handler; its listener clears the cart and calls xutils4,
				// which reads list.get(location) when it runs.
				if (location == -1) {
					ToastUtil.show("请重新选择。。。");
				} else {
					if (mAlertDialog == null) {
						mAlertDialog = new AlertDialog.Builder(context).setNegativeButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int i) {
								//切换小区把购物车的商店清空
								ShopCartDao.getInstance(context).clear();
								xutils4();
							}
						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int i) {
								dialog.dismiss();
								if (popupWindow.isShowing()) {
									popupWindow.dismiss();
								}
							}
						}).setMessage("切换小区会清空购物车确定切换吗?").create();
					}
					mAlertDialog.show();
				}
				break;
			case R.id.tv_validate:

				// The confirm action stores the chosen community's ids and names under several
				// keys and opens IdChangeActivity; no change request is sent to the server on this
				// path. The dialog is cached, but its listener reads location at click time, so
				// the latest selection is used.
				if (menuWindow.isShowing()) menuWindow.dismiss();

				SharedPreUtils.getString("is_true_name", "N", getActivity());
				if (mAlertDialog1 == null) {
					mAlertDialog1 = new AlertDialog.Builder(context).setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int i) {
							//切换小区把购物车的商店清空
							ShopCartDao.getInstance(context).clear();
							SharedPreUtils.putString("isBack", "y", context);
							SharedPreUtils.putString("citys", list.get(location).getCity_name(), context);
							SharedPreUtils.putString("homes", list.get(location).getCommunity_name(), context);
							SharedPreUtils.putString("city_ids", list.get(location).getCity_id(), context);//城市ID
							SharedPreUtils.putString("city_id", list.get(location).getCity_id(), context);//城市ID
							SharedPreUtils.putString("home_ids", list.get(location).getCommunity_id(), context);//小区ID
							SharedPreUtils.putString("Village_id", list.get(location).getCommunity_id(), context);
							SharedPreUtils.putString("mycommunity_ids", list.get(location).getMycommunity_id(), context);
							SharedPreUtils.putString("verify_type", list.get(location).getVerify_type(), context);
							SharedPreUtils.putString("cityNmamw", list.get(location).getCity_name(), context);
							SharedPreUtils.putString("VillageName", list.get(location).getCommunity_name(), context);

							list.get(location).getRoom_id();
							startActivity(new Intent(context, IdChangeActivity.class));
							popupWindow.dismiss();
						}
					}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int i) {
							dialog.dismiss();
							if (popupWindow.isShowing()) {
								popupWindow.dismiss();
							}
						}
					}).setMessage("切换小区会清空购物车确定切换吗?").create();
				}
				mAlertDialog1.show();
				break;
			case R.id.saoyisao://扫一扫

				// The scan result comes back to onActivityResult under request code 108.
				mPopupWindow.dismiss();
				startActivityForResult(new Intent(context, MipcaActivityCapture.class).putExtra("id", 520), 108);
				break;
			case R.id.xiuxiu:

				mPopupWindow.dismiss();
				startActivity(new Intent(context, MeiLinXiuXiuActivity.class));
				break;
			case R.id.fragment1_title_textView://标题view
				try {
					// The title and the back view do the same thing: reload the popup list from
					// Cdao, start a community request either way, and toggle the popup. isChange
					// is cleared so that the reply does not close the popup being opened.
					if (Cdao.queryAll().size() > 0) {
						list.clear();
						list.addAll(Cdao.queryAll());
						adapters.notifyDataSetChanged();
						xutils2();
					} else {
						xutils2();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				isChange = false;
				showDropView(fragment1_title_textView, popView_title, 0, 0, true);
				break;
			case R.id.fragment1_back://标题view
				try {
					if (Cdao.queryAll().size() > 0) {
						list.clear();
						list.addAll(Cdao.queryAll());
						adapters.notifyDataSetChanged();
						xutils2();
					} else {
						xutils2();
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
				isChange = false;
				showDropView(fragment1_title_textView, popView_title, 0, 0, true);
				break;
			case R.id.fragment1_more1:
				try {
					// This branch and several below read the first entry of Cdao.getCalls(), so
					// they need at least one stored community; only SQLException is caught.
					startActivity(new Intent(context, ShequxinwenActivity.class)
							.putExtra("community_id", Cdao.getCalls().get(0).getCommunity_id())
							.putExtra("property_id", Cdao.getCalls().get(0).getProperty_id()));
				} catch (SQLException e) {
					e.printStackTrace();
				}
				break;
			case R.id.qiandao_img://签到
				// Sign-in takes two steps: a save token comes back as -10000 on handler, and
				// xutils then posts the sign-in itself, whose reply is -43.
				String member_id = SharedPreUtils.getString("member_id", "", context);
				Encrypt.GetSaveToken(member_id, handler, -10000);
				break;

			case R.id.prase_img:
				try {
					startActivity(new Intent(context, JiankangguanjiaActivity.class)
							.putExtra("community_id", Cdao.getCalls().get(0).getCommunity_id())
							.putExtra("property_id", Cdao.getCalls().get(0).getProperty_id()));
				} catch (SQLException e) {
					e.printStackTrace();
				}
				break;
			case R.id.homelease_img:
				try {
					startActivity(new Intent(context, ActivityList.class).putExtra("community_id", Cdao.getCalls().get(0).getCommunity_id()));
				} catch (SQLException e) {
					e.printStackTrace();
				}
				break;
			case R.id.complain_img:
				startActivity(new Intent(context, ZhinengjiajuActivity.class).putExtra("id", 2).putExtra("tag", Cstate));
				break;
			case R.id.xinxizixun_img:
				startActivity(new Intent(context, FleaMarketActivity.class));
				break;
            case R.id.ll_express://快递
            	try {
					startActivity(new Intent(context, KuaidiActivity.class)
							.putExtra("community_id", Cdao.getCalls().get(0).getCommunity_id()));
				} catch (SQLException e) {
					e.printStackTrace();
				}
            	break;
            case R.id.ll_deliverWater://送水
				startActivity(new Intent(context, DeliverWaterServiceActivity.class));
            	break;
            case R.id.ll_Housekeeping://家政
				startActivity(new Intent(context, JiazhengfuwuActivity.class));
            	break;
			case R.id.ll_repair://维修
				startActivity(new Intent(context, WeixiufuwuActivity.class));
				break;
            case R.id.fragment1_shuiguo:
				//发起请求判断身份是否为飞人
				pauduan();
				myDialog.show();
            	break;
			case R.id.wuyebill_img://促销
				startActivity(new Intent(context, SideDiscountActivity.class));
				break;
			case R.id.repairs_img:
				startActivity(new Intent(context, RealEstateInformation.class));
				break;
            case R.id.yujiaofei_img://家政服务
				startActivity(new Intent(context, JiazhengfuwuMore.class));
            	break;
			case R.id.image_notice:
				try {
					startActivity(new Intent(context, WuyefuwuActivity.class).putExtra("tag", Cstate)
							.putExtra("property_full_name", Cdao.getCalls().get(0).getProperty_full_name())
							.putExtra("property_telephone", property_telephone)
							.putExtra("weather_txt", weather_txt));
				} catch (SQLException e) {
					e.printStackTrace();
				}
				break;
			case R.id.rr_goto://跳转
				// menuWindows and url belong to showPopwindow1; the update screen opens only while
				// that dialog is showing.
				if (menuWindows.isShowing()) {
					Intent intent = new Intent(context, Update_Activity.class).putExtra("url", url);
					startActivity(intent);
				}
				break;
			case R.id.rr_more://更多
				startActivity(new Intent(context, BianMinFuWu1Activity.class));
				break;
			case R.id.exit://取消
				if (menuWindows.isShowing()) menuWindows.dismiss();
				break;

		}
	}

	/**
	 * Asks the server to unbind one community; the reply is -244 on handler, and that branch
	 * removes the entry at mDelpos.
	 */
	public void xutils6(String mycommunity_id) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			Encrypt.setMap(map, "ml_api", "community", "del_my_community");
			String member_id = SharedPreUtils.getString("member_id", "", context);
			String session_key = SharedPreUtils.getString("session_key", "", context);
			map.put("user_id", member_id);
			map.put("session_key", session_key);
			map.put("mycommunity_id", mycommunity_id);
			Futil.xutils("https://v4.api.example/", map, handler, -244);
		} else {
			ToastUtil.show("无网络");
		}
	}

	/**
	 * 小区切换
	 */
	private void initlistClick() {
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// At least two communities must remain before one can be unbound, and verified
				// ones (is_real "Y") are refused. Unbinding position 0 also empties the shopping
				// cart, and after success the -244 branch switches to whatever is then first.
				if (list.size() > 1) {
					if (list.size() > position) {
						String is_real = list.get(position).getIs_real();
						if (is_real.equals("Y")) {
							ToastUtil.show("认证小区不能解绑");
						} else {
								// A new dialog is built on every long press, because its listener
								// captures that press's position.
								mAlertDialog2 = new AlertDialog.Builder(context).setMessage("确定解绑此小区吗?").setNegativeButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (position == 0) {
											//解绑把购物车的商店清空
											ShopCartDao.getInstance(context).clear();
										}
										String mycommunity_id = list.get(position).getMycommunity_id();
										xutils6(mycommunity_id);
										mDelpos = position;
										myDialog.show();
										dialog.dismiss();
									}
								}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).create();
							mAlertDialog2.show();
						}
					} else {
						ToastUtil.show("请重新选择");
					}
				} else {
					ToastUtil.show("不能解绑全部小区");
				}
				return true;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// A verified row asks to confirm the switch and then runs xutils4. An unverified
				// row shows the switch, verify or cancel dialog, building it on first use.
				location = position;
				String is_real = list.get(position).getIs_real();
				if (is_real.equals("Y")) {
					if (location == -1) {
						ToastUtil.show("请重新选择。。。");
					} else {
						if (mAlertDialog == null) {
							mAlertDialog = new AlertDialog.Builder(context).setNegativeButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int i) {
									//切换小区把购物车的商店清空
									ShopCartDao.getInstance(context).clear();
									xutils4();
								}
							}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int i) {
									dialog.dismiss();
									if (popupWindow.isShowing()) {
										popupWindow.dismiss();
									}
								}
							}).setMessage("切换小区会清空购物车确定切换吗?").create();
						}
						mAlertDialog.show();
					}
				} else {
					if (isShow) {
						menuWindow.show();
					} else {
						showPopwindow(views);
						isShow = true;
					}
				}
			}
		});
	}

	/**
	 * Builds the plus-icon menu once and shows it below the anchor. The background drawable
	 * together with outside touch lets a tap outside close it.
	 */
	private void showPopUp(View v) {
		if (null == mPopupWindow) {
			mInflate = LayoutInflater.from(context).inflate(R.layout.popwindows_mune1, null);
			mInflate.findViewById(R.id.saoyisao).setOnClickListener(this);
			mInflate.findViewById(R.id.xiuxiu).setOnClickListener(this);
			mPopupWindow = new PopupWindow(mInflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		mPopupWindow.showAsDropDown(v);
	}

	/**
	 * A new dialog at 90% of the display width, so a 1080 px wide display gives 972 px; the same
	 * view is its content each time.
	 */
	public void showPopwindow(View view) {
		menuWindow = new Dialog(context, R.style.rectangleDialog);
		menuWindow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		menuWindow.setContentView(view);
		android.view.WindowManager.LayoutParams layoutParams = menuWindow.getWindow().getAttributes();
		int width = (int) (0.9 * ((Activity) context).getWindowManager().getDefaultDisplay().getWidth());
		layoutParams.width = width;
		layoutParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		menuWindow.getWindow().setAttributes(layoutParams);
		menuWindow.show();
	}


	String url;
	public Dialog menuWindows;

	/**
	 * Dialog at 70% of the display width that cannot be cancelled by touch or back; only the exit
	 * button closes it.
	 */
	public void showPopwindow1(View view) {
		menuWindows = new Dialog(context, R.style.dialog3);
		menuWindows.requestWindowFeature(Window.FEATURE_NO_TITLE);
		menuWindows.setCanceledOnTouchOutside(false);
		menuWindows.setCancelable(false);
		menuWindows.setContentView(view);
		android.view.WindowManager.LayoutParams layoutParams = menuWindows.getWindow().getAttributes();
		int width = (int) (0.7 * ((Activity) context).getWindowManager().getDefaultDisplay().getWidth());
		layoutParams.width = width;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		menuWindows.getWindow().setAttributes(layoutParams);
		menuWindows.show();
	}

	/**
	 * True while any of the community, weather or banner markers is empty; the non-short-circuit |
	 * evaluates all three. Before any ads arrive, lunbo is empty, so this returns true.
	 */
	public boolean getData() {

		if (TextUtils.isEmpty(weather_txt) | TextUtils.isEmpty(xiaoqu) | TextUtils.isEmpty(lunbo))
			return true;
		else
			return false;
	}

	@Override
	public void onDestroy() {
		xiaoqu = "";
		lunbo = "";
		weather_txt = "";
		mHandler.removeMessages(-9888);
		//销毁广播
		unregisterMessageReceiver();
		super.onDestroy();
	}

	/* 左上角小区选择弹窗*/
	public void showDropView(View parent, View childLayout, int left, int top, boolean full) {
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return;
		}
		popupWindow = new PopupWindow(childLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		popupWindow.setAnimationStyle(R.style.uptodown);
		if (full) {
			popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.CENTER, 0, 0);
		} else {
			Rect frame = new Rect();
			getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;
			Log.d("TAG", "statusBarHeight==" + statusBarHeight);
			popupWindow.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * Same toggle, but anchored below parent: full size with the drop animation when full is true,
	 * otherwise wrap-content and shifted by left and top.
	 */
	public void showDropView2(View parent, View childLayout, int left, int top, boolean full) {
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return;
		}
		popupWindow = new PopupWindow(childLayout, full ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, full ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		if (full) {
			popupWindow.setAnimationStyle(R.style.uptodown);
		}
		if (full) {
			popupWindow.showAsDropDown(parent);
		} else {
			popupWindow.showAsDropDown(parent, left, top);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 108) {//扫一扫
				Bundle bundle = data.getExtras();
				String scanResult = bundle.getString("key");
				String scanResult1 = bundle.getString("pwd");
				if (scanResult1 == null || scanResult1.isEmpty()) {
					return;
				}
				type = scanResult;
				code = scanResult1;
				Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), mHandler, -852);
				myDialog.show();
			}
		}
	}

	private String property_telephone = "";

	/**
	 * Sends the scanned type and code with the save token; the reply arrives on mHandler as -146.
	 */
	private void VisitorPasses(String save) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			String member_id = SharedPreUtils.getString("member_id", "", context);
			String session_key = SharedPreUtils.getString("session_key", "", context);
			map.put("user_id", member_id);
			map.put("session_key", session_key);
			map.put("save_token", save);
			map.put("subd[qr_type]", type);
			map.put("subd[qr_code]", code);
			Encrypt.setMap(map, "ml_api", "qrc", "auto_qrc");
			LogG.V(map.toString());
			Futil.xutils("https://v4.api.example/", map, mHandler, -146);
		} else {
			ToastUtil.show("无网络");
		}
	}

	/**
	 * Handles the scan, courier-status and notice-rotation messages. Each code is tested with its
	 * own if, and the shared dialog is dismissed in the branches that end a request.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == -852) {
				JSONObject jsonObject = (JSONObject) msg.obj;
				try {
					String state = jsonObject.getString("state");
					if (state.equals("1")) {
						JSONObject return_data = jsonObject.getJSONObject("return_data");
						String save = return_data.getString("save_token");
						VisitorPasses(save);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// audit_result chooses the result: "A" reports the review is pending, "Y" opens the
			// order screen, "N" reports rejection and opens verification, and "NO" opens
			// verification directly. State "0" shows the server's message.
			if (msg.what == -212) {
				final JSONObject result = (JSONObject) msg.obj;
				String state = result.optString("state");
				if (state.equals("1")) {
					JSONObject returnData = result.optJSONObject("return_data");
					if (returnData != null) {
						//飞人权限
						String audit_result = returnData.optString("audit_result");
						switch (audit_result) {
							case "A":
								myDialog.dismiss();
								Futil.showErrorMessage(getContext(), "飞人权限审核中");
								break;
							case "Y":
								myDialog.dismiss();
								Intent intent = new Intent(getContext(), RunXiaDanServiceActivity.class);
								startActivity(intent);
								break;
							case "N":
								myDialog.dismiss();
								Futil.showErrorMessage(getContext(), "审核未通过,请重新提交审核!");
								Intent intent1 = new Intent(getContext(), IdentityAuthenticationActivity.class);
								startActivity(intent1);
								break;
							case "NO":
								//未申请
								myDialog.dismiss();
								Intent intent2 = new Intent(getContext(), IdentityAuthenticationActivity.class);
								startActivity(intent2);
								break;
							default:
								myDialog.dismiss();
								break;
						}
					}
				} else if (state.equals("0")) {
					myDialog.dismiss();
					ToastUtil.show(result.optString("return_data"));
				}
			}
			// Advances the ticker and reposts itself every 3 seconds. number only grows, and the
			// shown index is number % mSize, so 3 notices cycle through 1, 2, 0, 1.
			// onHiddenChanged, appzhu56 and onDestroy stop the chain by removing -9888.
			if (msg.what == -9888) {
				if (mTvWeatherH != null) {
					//轮播下一条公告
					mTvWeatherH.next();
					number = number + 1;
					mTvWeatherH.setText(mWeatherBeanList.get(number % mSize).getNotice_content());
					mHandler.sendEmptyMessageDelayed(-9888, 3000);
				}
			}
			// On success, type "V" shows the visitor dialog and "R" opens the repair details; type
			// is then cleared.
			if (msg.what == -146) {
				//解析访客通行
				JSONObject jb = (JSONObject) msg.obj;
				LogG.V(jb.toString());
				myDialog.dismiss();
				try {
					String state = jb.getString("state");
					if (state.equals("1")) {
						if (type.equals("V")) {
							JSONObject return_data = jb.getJSONObject("return_data");
							DialogVisitors dialogVisitors = new DialogVisitors(getActivity(), return_data.toString());
							dialogVisitors.showDialog();
						} else if (type.equals("R")) {
							openScannedRepair(jb);
						}
						type = "";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Builds a RepairBill from the scanned repair reply. Each getString throws on a missing key,
	 * and any JSONException abandons the screen. The voice and video loops overwrite the bill's
	 * fields, so only their last entries remain, while all images are collected. The status text
	 * maps to "1" to "5": for example, "已分配" gives "2", and an unlisted status leaves "".
	 */
	private void openScannedRepair(JSONObject jb) {
		try {
			JSONObject return_data = jb.getJSONObject("return_data");
			RepairBill bill = new RepairBill();
			String paid_time = return_data.getString("paid_time");
			bill.setPaid_time(paid_time);
			String sort_class = return_data.getString("sort_class");
			bill.setSort_class(sort_class);
			String parent_class = return_data.getString("parent_class");
			bill.setParent_class(parent_class);
			String serving_time = return_data.getString("serving_time");
			bill.setServing_time(serving_time);
			String repair_id = return_data.getString("repair_id");
			bill.setRepair_id(repair_id);
			String repair_status = return_data.getString("repair_status");
			bill.setRepair_status(repair_status);
			String repair_time = return_data.getString("repair_time");
			bill.setRepair_time(repair_time);
			String repair_no = return_data.getString("repair_no");
			bill.setRepair_no(repair_no);
			String pay_type = return_data.getString("pay_type");
			bill.setPay_type(pay_type);
			String description = return_data.getString("description");
			bill.setDescription(description);
			String paid_fee = return_data.getString("paid_fee");
			bill.setPaid_fee(paid_fee);
			String room_id = return_data.getString("room_id");
			bill.setRoom_id(room_id);
			String is_paid = return_data.getString("is_paid");
			bill.setIs_paid(is_paid);
			String cancel_reason = return_data.getString("cancel_reason");
			bill.setCancel_reason(cancel_reason);
			String repair_qrcode = return_data.getString("repair_qrcode");
			bill.setRepair_qrcode(repair_qrcode);
			//声音文件
			JSONObject ivv_json = return_data.getJSONObject("ivv_json");
			JSONArray voice1 = ivv_json.getJSONArray("voice");
			if (voice1.length() > 0) {
				for (int i = 0; i < voice1.length(); i++) {
					JSONObject jsonObject = voice1.getJSONObject(i);
					String voice = jsonObject.getString("voice");
					bill.setVoice(voice);
					String voice_time = jsonObject.getString("voice_time");
					bill.setVoice_time(voice_time);
				}
			}
			//图片文件
			JSONArray images1 = ivv_json.getJSONArray("images");
			List<String> datas = new ArrayList<>();
			if (images1.length() > 0) {
				for (int i = 0; i < images1.length(); i++) {
					JSONObject jsonObject = images1.getJSONObject(i);
					String image = jsonObject.getString("images");
					datas.add(image);
				}
			}
			bill.setImages(datas);
			//视频文件
			JSONArray video1 = ivv_json.getJSONArray("video");
			if (video1.length() > 0) {
				for (int i = 0; i < video1.length(); i++) {
					JSONObject jsonObject = video1.getJSONObject(i);
					String videos = jsonObject.getString("video");
					String video_img = jsonObject.getString("video_img");
					bill.setVideo(videos);
					bill.setVideo_img(video_img);
				}
			}
			//维修任务
			JSONObject repaird = return_data.getJSONObject("repaird");
			String come_in_time = repaird.getString("come_in_time");
			bill.setCome_in_time(come_in_time);
			String come_out_time = repaird.getString("come_out_time");
			bill.setCome_out_time(come_out_time);
			String service_charge = repaird.getString("service_charge");
			bill.setService_charge(service_charge);
			String total_cost = repaird.getString("total_cost");
			bill.setTotal_cost(total_cost);
			String repair_master_name = repaird.getString("repair_master_name");
			bill.setRepair_master_name(repair_master_name);
			String finished_time = repaird.getString("finished_time");
			bill.setFinished_time(finished_time);
			String material_fee = repaird.getString("material_fee");
			bill.setMaterial_fee(material_fee);
			String owner_cost = repaird.getString("owner_cost");
			bill.setOwner_cost(owner_cost);
			//房间基本信息
			JSONObject room_info = return_data.getJSONObject("room_info");
			String city_name = room_info.getString("city_name");
			bill.setCity_name(city_name);
			String owner_name = room_info.getString("owner_name");
			bill.setOwner_name(owner_name);
			String room_address = room_info.getString("room_address");
			bill.setRoom_address(room_address);
			String community_name = room_info.getString("community_name");
			bill.setCommunity_name(community_name);
			String room_id1 = room_info.getString("room_id");
			String state = "";
			/*维修状态映射：待处理1；处理中、已分配2；已处理3；已完成4；已取消、已无效5*/
			switch (repair_status) {
				case "待处理":
					state = "1";
					break;
				case "处理中":
					state = "2";
					break;
				case "已分配":
					state = "2";
					break;
				case "已处理":
					state = "3";
					break;
				case "已完成":
					state = "4";
					break;
				case "已取消":
					state = "5";
					break;
				case "已无效":
					state = "5";
					break;
			}
			startActivity(new Intent(context, RepairInfoActivity.class).putExtra("data", bill).putExtra("room_id", room_id1).putExtra("state", state));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the pull-to-refresh path sets this; community requests started by taps or broadcasts
	 * leave it false, so their replies stop any spinner.
	 */
	boolean stat = false;
	/**
	 * -1 until a row is tapped; the -244 branch sets it to 0 before switching to the new first
	 * community.
	 */
	int location = -1;//listview的索引切换小区
	private int number = 0;//公告轮播的索引

	private AlertDialog mAlertDialog1;

	private boolean isAdd = true;
	private boolean mCanshowpop;

	/**
	 * Adds one Community per array entry to both Cdao and list; callers clear both first. Required
	 * keys are read with getString, so a missing one throws after earlier entries were added.
	 * Optional payment fields are set only when non-empty. Afterwards the first stored community
	 * sets the title, push tags, saved ids and Cstate, and xutils3 continues the chain. With
	 * nothing stored, the login screen opens.
	 */
	private void appzhu49(JSONArray jsonArray) throws JSONException, SQLException {
		Log.d("appzhu49", "执行了");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Community community = new Community();
			community.setCity_id(jsonObject.getString("city_id"));
			community.setCity_name(jsonObject.getString("city_name"));
			community.setCommunity_id(jsonObject.getString("community_id"));
			community.setCommunity_name(jsonObject.getString("community_name"));
			community.setIs_default(jsonObject.getString("is_default"));
			community.setIs_real(jsonObject.getString("is_real"));//是否是认证
			community.setMycommunity_id(jsonObject.getString("mycommunity_id"));
			community.setRoom_address(jsonObject.getString("room_address"));
			community.setRoom_id(jsonObject.getString("room_id"));
			community.setVerify_type(jsonObject.getString("verify_type"));
			community.setProperty_id(jsonObject.getString("property_id"));
			community.setProperty_full_name(jsonObject.getString("property_full_name"));
			//支付方式
			community.setIs_pay(jsonObject.getString("is_pay"));
			//返还手续费比例
			String counter_fee_rate = jsonObject.optString("counter_fee_rate");
			if (!TextUtils.isEmpty(counter_fee_rate)) {
				community.setCounter_fee_rate(counter_fee_rate);
			}
			//商户号
			String agent_id = jsonObject.optString("agent_id");
			if (!TextUtils.isEmpty(agent_id)) {
				community.setAgent_id(agent_id);
			}
			String alipay = jsonObject.optString("alipay");
			if (!TextUtils.isEmpty(alipay)) {
				community.setAlipay(alipay);
			}
			String wxpay = jsonObject.optString("wxpay");
			if (!TextUtils.isEmpty(wxpay)) {
				community.setWxpay(wxpay);
			}
			String unionpay = jsonObject.optString("unionpay");
			if (!TextUtils.isEmpty(unionpay)) {
				community.setUnionpay(unionpay);
			}
			String longpay = jsonObject.optString("longpay");
			if (!TextUtils.isEmpty(longpay)) {
				community.setLongpay(longpay);
			}
			community.setBuilding_id(jsonObject.getString("building_id"));
			community.setUnit_number(jsonObject.getString("unit_number"));
			// Only entry 0 saves its building_id, unit_number and property telephone; the
			// building_id read back below and in setJPush comes from here.
			if (i == 0) {
				SharedPreUtils.putString("building_id", jsonObject.getString("building_id"), context);
				SharedPreUtils.putString("unit_number", jsonObject.getString("unit_number"), context);
				property_telephone = jsonObject.getString("property_telephone");
				SharedPreUtils.putString("property_telephone", property_telephone, context);
			}
			Cdao.add(community);
			list.add(community);//列表显示小区标签
		}
		adapters.notifyDataSetChanged();
		xiaoqu = "youle";
		if (Cdao.getCalls().size() > 0) {
			fragment1_title_textView.setText(Cdao.getCalls().get(0).getCommunity_name());
			SharedPreUtils.putString("mycommunity_id", Cdao.getCalls().get(0).getMycommunity_id(), context);
			String city_id = Cdao.getCalls().get(0).getCity_id();
			String property_id = Cdao.getCalls().get(0).getProperty_id();
			String community_id = Cdao.getCalls().get(0).getCommunity_id();
			String building_id = SharedPreUtils.getString("building_id", context);
			String room_id = Cdao.getCalls().get(0).getRoom_id();
			//设置极光推送的别名 和标签
			String is_real = Cdao.getCalls().get(0).getIs_real();
			setJPush(property_id, city_id, community_id, building_id, room_id, Cdao.getCalls().get(0).getAgent_id());
			// xutils3 reads community_id, city_id and is_real from preferences, so these must be
			// saved before it is called.
			SharedPreUtils.putString("community_id", community_id, context);
			SharedPreUtils.putString("city_id", city_id, context);
			SharedPreUtils.putString("is_real", is_real, context);
			xutils3();
			if (Cdao.getCalls().get(0).getIs_real().equals("Y")) {
				Cstate = true;
			} else {
				Cstate = false;
			}
			// The listeners are reattached on every reply. Each reads the current menu list,
			// Cstate, the first stored community and weather_txt at click time.
			mGvHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					//按菜单项跳转
					try {
						TiaoZhuanUtils.Go(Cstate, context, mCommunityHomes.get(position), Cdao.getCalls().get(0), property_telephone, weather_txt);
					} catch (SQLException throwables) {
						throwables.printStackTrace();
					}
				}
			});
			mGvHome1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					//按菜单项跳转
					try {
						TiaoZhuanUtils.Go(Cstate, context, mCommunityHomes1.get(position), Cdao.getCalls().get(0), property_telephone, weather_txt);
					} catch (SQLException throwables) {
						throwables.printStackTrace();
					}
				}
			});
			mGvHome2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					//按菜单项跳转
					try {
						TiaoZhuanUtils.Go(Cstate, context, mCommunityHomes2.get(position), Cdao.getCalls().get(0), property_telephone, weather_txt);
					} catch (SQLException throwables) {
						throwables.printStackTrace();
					}
				}
			});
			mGvHome3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					//按菜单项跳转
					try {
						TiaoZhuanUtils.Go(Cstate, context, mCommunityHomes3.get(position), Cdao.getCalls().get(0), property_telephone, weather_txt);
					} catch (SQLException throwables) {
						throwables.printStackTrace();
					}
				}
			});
		} else {
			startActivity(new Intent(AppcationUtils.getInstance().getContext(), SettingLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flag", "1"));
			//跳入登录界面
		}
	}

	private AlertDialog mAlertDialog2;

	/**
	 * 首页数据接口
	 *
	 * @param jsonObject1
	 */
	private void appzhu56(JSONObject jsonObject1) {
		if (jsonObject1 == null) {
			return;
		}
		try {
			String state2 = "" + jsonObject1.getInt("state");
			if (state2.equals("1")) {
				mShops.clear();
				mMData = new ArrayList<>();
				JSONObject returnData = jsonObject1.optJSONObject("return_data");
				if (returnData == null) {
					return;
				}
				JSONObject hcmenu = returnData.optJSONObject("hcmenu");
				String is_show_service = "";
				// With no hcmenu, both flags stay off, so the service row and the help cards are
				// hidden.
				String is_show_help = "N";
				if (hcmenu != null) {
					is_show_service = hcmenu.optString("is_show_service");
					is_show_help = hcmenu.optString("is_show_help");
				}

				if (is_show_service.equals("Y")) {
					mBianMin.setVisibility(View.VISIBLE);
				} else {
					mBianMin.setVisibility(View.GONE);
				}
				// Boot ads are preloaded into Glide's disk cache, and their raw JSON is saved as
				// "openAD" for later reads.
				String bootad = returnData.optString("boot_adv");
				List<BootAD> bootADS = BootAD.arrayBootADFromData(bootad);
				for (int i = 0; i < bootADS.size(); i++) {
					Glide.with(DownFileDao.mContext).load(bootADS.get(i).getImg_url()).diskCacheStrategy(DiskCacheStrategy.ALL).preload();
				}
				SharedPreUtils.putString("openAD", bootad, context);

				JSONObject weadata = returnData.optJSONObject("weadata");
				if (weadata != null) {
					String temp1 = weadata.optString("temp1");
					mWendu.setText(temp1);
					String weather = weadata.optString("weather");
					mTianqi.setText(weather);
					String pol = weadata.optString("pol");
					mZhiLiang.setText(pol);
					String img1 = weadata.optString("img1");
					// An IllegalArgumentException from the image load is swallowed so the rest of
					// the reply still draws.
					synchronized (mTianQiImg) {
						try {
							LoadPicture.GlideCacheF(Fragment1.this, img1, mTianQiImg);
						} catch (IllegalArgumentException e) {

						}
					}
				}
				//车限行，日期

				mWeek = "";
				// With week text W and limit text L the line reads "W L"; with only L it reads "
				// L"; with neither it is empty.
				String week_data = returnData.optString("week_data");
				if (!TextUtils.isEmpty(week_data)) {
					mWeek = mWeek + week_data;
				}
				String car_limit = returnData.optString("car_limit");
				if (!TextUtils.isEmpty(car_limit)) {

					mWeek = mWeek + " " + car_limit;

				}
				mXianXing.setText(mWeek);
				String lunar_data = returnData.optString("lunar_data");
				if (!TextUtils.isEmpty(lunar_data)) {
					mXingQi.setText(lunar_data);
				}
				JSONArray any_notice = returnData.optJSONArray("any_notice");
				mList.clear();
				// The help cards show only when any_notice has entries and is_show_help is "Y".
				// mList is cleared first, so the hidden state also empties the list.
				if (any_notice != null && any_notice.length() > 0 && is_show_help.equals("Y")) {
					mRlHelp.setVisibility(View.VISIBLE);
					for (int i = 0; i < any_notice.length(); i++) {
						HelpBean helpBean = new HelpBean();
						JSONObject o = (JSONObject) any_notice.get(i);

						if (o != null) {
							String article_id = o.optString("article_id");
							if (!TextUtils.isEmpty(article_id)) {
								helpBean.setArticle_id(article_id);
							}
							String article_title = o.optString("article_title");
							if (!TextUtils.isEmpty(article_title)) {
								helpBean.setArticle_title(article_title);
							}
							String article_url = o.optString("article_url");
							if (!TextUtils.isEmpty(article_url)) {
								helpBean.setArticle_url(article_url);
							}
							String remarks = o.optString("remarks");
							if (!TextUtils.isEmpty(remarks)) {
								helpBean.setRemarks(remarks);
							}
							String address = o.optString("address");
							if (!TextUtils.isEmpty(address)) {
								helpBean.setAdress(address);
							}
							String cover_photo = o.optString("cover_photo");
							if (!TextUtils.isEmpty(cover_photo)) {
								helpBean.setCover_photo(cover_photo);
							}
							String post_time = o.optString("post_time");
							if (!TextUtils.isEmpty(post_time)) {

								helpBean.setPost_time(post_time);
							}
							mList.add(helpBean);
						}
					}
					mAdapter.notifyDataSetChanged();
				} else {
					mRlHelp.setVisibility(View.GONE);
				}
				JSONObject hongbao = returnData.optJSONObject("hongbao");
				if (hongbao != null) {
					HomeRedBao homeRedBao = HomeRedBao.objectFromData(hongbao.toString());
					// The lottery card shows when is_show_hongbao is "Y"; the countdown and
					// session label show only when is_open is also "Y".
					if (homeRedBao.getIs_show_hongbao().equals("Y")) {
						mChoujiang.setVisibility(View.VISIBLE);
						if (homeRedBao.getIs_open().equals("Y")) {
							mDaoJiShi.setVisibility(View.VISIBLE);
							mCHnagCi.setVisibility(View.VISIBLE);
							// The reply gives times in seconds, so they are multiplied by 1000
							// before use as millisecond dates.
							long start_time = homeRedBao.getStart_time() * 1000L;
							long last_time = homeRedBao.getLast_time() * 1000L;
							Date date = new Date(start_time);
							Date date2 = new Date(last_time);
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(date);
							//获取点场
							int start = calendar.get(Calendar.HOUR_OF_DAY);
							calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
							Calendar calendar2 = Calendar.getInstance();
							calendar2.setTime(date2);
							int end = calendar2.get(Calendar.HOUR_OF_DAY);

							long l1 = homeRedBao.getStart_time() * 1000L;
							long l2 = homeRedBao.getLast_time() * 1000L;
							//当前时间
							long currtu = System.currentTimeMillis();
							//距离开始的时间毫秒
							long subStart = l1 - currtu;
							//距离开始的小时数
							double hour = ArithUtil.div(ArithUtil.div(ArithUtil.div(subStart, 1000.0), 60.0), 60.0);
							// A session whose last_time is within the past 30 minutes, or still
							// ahead, counts as running and counts down to last_time. Otherwise,
							// with a start hour of 20, a wait of more than 4 hours shows the day
							// as over; a shorter wait counts down to the start and labels it
							// "20点场".
							if (currtu - l2 > 1000 * 60 * 30) {

								if (hour > 24 - start) {
									mDaoJiShi.stop("今日活动已结束");
									mCHnagCi.setText("");
								} else {
									mDaoJiShi.setTime(subStart);
									mDaoJiShi.reStart();
									mCHnagCi.setText(start + "点场");
								}


							} else {
								mDaoJiShi.stop("活动进行中");

								mDaoJiShi.setTime(l2 - currtu);
								mDaoJiShi.reStart();
								mCHnagCi.setText(end + "点场");
							}


						} else {
							mDaoJiShi.setVisibility(View.GONE);
							mCHnagCi.setVisibility(View.GONE);
						}
					} else {
						mChoujiang.setVisibility(View.GONE);
					}
				}

				// The community object is required; without it the menu, the saved property ids,
				// the notices, the ads and the headlines are all skipped.
				JSONObject community = returnData.getJSONObject("community");//物业信息

				//商城
				List<Shop> shops = Shop.arrayShopFromData(returnData.optJSONArray("hot_goods").toString());
				mShops.addAll(shops);
				mShangRecyclerViewAdapter.notifyDataSetChanged();
				JSONArray app_home_menu = community.getJSONArray("app_home_menu");
				// Only menu entries with is_show "Y" are kept, in reply order; their positions
				// decide the page and slot.
				List<JSONObject> visibleMenus = new ArrayList<>();
				for (int i = 0; i < app_home_menu.length(); i++) {
					JSONObject jsonObject = app_home_menu.getJSONObject(i);
					String is_show = jsonObject.getString("is_show");
					if (is_show.equals("Y")) {
						visibleMenus.add(jsonObject);
					}
				}


				// The four menu lists and mLists are emptied on every successful reply before
				// being refilled from visibleMenus, which holds only menu entries with is_show "Y".
				if (mCommunityHomes.size() >= 0) {
					mCommunityHomes.clear();
					mCommunityHomes1.clear();
					mCommunityHomes2.clear();
					mCommunityHomes3.clear();
					mLists.clear();
				}
				//每页最多8个菜单
				if (visibleMenus.size() > 0) {
					// The upper bound is the smaller of size − 1 and 7, so 5 visible menus fill
					// indexes 0 to 4 on page one.
					for (int i = 0; i <= (visibleMenus.size() - 1 < 7 ? visibleMenus.size() - 1 : 7); i++) {

						CommunityHome communityHome = new CommunityHome();
						JSONObject jsonObject2 = visibleMenus.get(i);
						String app_home_id = jsonObject2.getString("app_home_id");
						communityHome.setApp_home_id(app_home_id);
						String app_home_menu1 = jsonObject2.getString("app_home_menu");
						communityHome.setApp_home_menu(app_home_menu1);
						String img1 = jsonObject2.optString("img");
						communityHome.setImg(img1);
						//是否需要实名
						String need_real_name = jsonObject2.optString("need_real_name");
						communityHome.setNeed_real_name(need_real_name);
						mCommunityHomes.add(communityHome);

					}
					mLists.add(mView1);
				}
				// Pages start at fixed offsets 0, 8, 16 and 24, and a page view enters mLists only
				// when visibleMenus reaches that offset. With 19 entries the pages hold 8, 8 and 3 items,
				// and the pager shows three pages.
				if (visibleMenus.size() > 8) {
					for (int i = 8; i <= (visibleMenus.size() - 1 < 15 ? visibleMenus.size() - 1 : 15); i++) {
						CommunityHome communityHome = new CommunityHome();
						JSONObject jsonObject2 = visibleMenus.get(i);
						String app_home_id = jsonObject2.getString("app_home_id");
						communityHome.setApp_home_id(app_home_id);
						String app_home_menu1 = jsonObject2.getString("app_home_menu");
						communityHome.setApp_home_menu(app_home_menu1);
						String img1 = jsonObject2.optString("img");
						communityHome.setImg(img1);
						//是否需要实名
						String need_real_name = jsonObject2.optString("need_real_name");
						communityHome.setNeed_real_name(need_real_name);
						mCommunityHomes1.add(communityHome);
					}
					mLists.add(mView2);
				}
				if (visibleMenus.size() > 16) {
					for (int i = 16; i <= (visibleMenus.size() - 1 < 23 ? visibleMenus.size() - 1 : 23); i++) {
						CommunityHome communityHome = new CommunityHome();
						JSONObject jsonObject2 = visibleMenus.get(i);
						String app_home_id = jsonObject2.getString("app_home_id");
						communityHome.setApp_home_id(app_home_id);
						String app_home_menu1 = jsonObject2.getString("app_home_menu");
						communityHome.setApp_home_menu(app_home_menu1);
						String img1 = jsonObject2.optString("img");
						communityHome.setImg(img1);
						//是否需要实名
						String need_real_name = jsonObject2.optString("need_real_name");
						communityHome.setNeed_real_name(need_real_name);
						mCommunityHomes2.add(communityHome);
					}
					mLists.add(mView3);
				}
				if (visibleMenus.size() > 24) {
					for (int i = 24; i < visibleMenus.size(); i++) {
						CommunityHome communityHome = new CommunityHome();
						JSONObject jsonObject2 = visibleMenus.get(i);
						String app_home_id = jsonObject2.getString("app_home_id");
						communityHome.setApp_home_id(app_home_id);
						String app_home_menu1 = jsonObject2.getString("app_home_menu");
						communityHome.setApp_home_menu(app_home_menu1);
						String img1 = jsonObject2.optString("img");
						communityHome.setImg(img1);
						//是否需要实名
						String need_real_name = jsonObject2.optString("need_real_name");
						communityHome.setNeed_real_name(need_real_name);
						mCommunityHomes3.add(communityHome);
					}
					mLists.add(mView4);
				}
				if (mLists.size() >= 0) {
					mHomeTuPagerAdapter.notifyDataSetChanged();
				}
				mGvHomeAdapter.notifyDataSetChanged();
				mGvHomeAdapter1.notifyDataSetChanged();
				mGvHomeAdapter2.notifyDataSetChanged();
				mGvHomeAdapter3.notifyDataSetChanged();
				//重建页码指示点
				if (mImgs.size() > 0) {
					mImgs.clear();
					fragment1_linearlayout2.removeAllViews();
				}
				for (int i = 0; i < mLists.size(); i++) {
					ImageView imageView = new ImageView(context);
					int dip2px = com.sellenex.util.DensityUtil.dip2px(context, 7);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip2px, dip2px);
					params.setMargins(0, 0, com.sellenex.util.DensityUtil.dip2px(context, 5), 0);
					imageView.setLayoutParams(params);
					imageView.setImageResource(R.drawable.pro4);
					mImgs.add(imageView);
					fragment1_linearlayout2.addView(imageView);
				}
				fragment_viewPager2.setCurrentItem(0);
				setImageView(0, mImgs);
				SharedPreUtils.putString("property_id", community.getString("property_id"), context);
				SharedPreUtils.putString("property_full_name", community.getString("property_full_name"), context);
				// A missing notice_bbs keeps the previous notices and rotation untouched.
				JSONArray notice_bbs = returnData.optJSONArray("notice_bbs");
				if (notice_bbs != null) {
					mWeatherBeanList = WeatherBean.arrayWeatherBeanFromData(notice_bbs.toString());
					mSize = mWeatherBeanList.size();
					// A chain left from an earlier reply is removed first, so repeated replies
					// never stack rotations and an empty list stops the old one.
					boolean b1 = mHandler.hasMessages(-9888);
					if (b1) {
						mHandler.removeMessages(-9888);
					}
					if (mWeatherBeanList.size() > 0) {
						number = 0;
						mTvWeatherH.setText(mWeatherBeanList.get(0).getNotice_content());
						// The new chain starts only while the fragment is visible.
						if (mShow) {
							mHandler.sendEmptyMessageDelayed(-9888, 3000);
						}
					}
				}
				weather_txt = "今天是：星期六 农历三月十二 北京 阴 东北风 1级 实时温度：14℃";
				JSONArray advArray = returnData.getJSONArray("adv_list");
				// This local list holds the banner items and hides the community list field inside
				// this block.
				final List<BannerItem> list = new ArrayList<>();
				if (advArray.length() > 0) {
					if (imgs == null) {
						imgs = new ArrayList<>();
					}
					if (!imgs.isEmpty()) {
						imgs.clear();
					}
					final List<adv_list> advLists = new ArrayList<>();
					for (int i = 0; i < advArray.length(); i++) {
						JSONObject jsonObject = advArray.getJSONObject(i);
						adv_list adv_list1 = new adv_list();
						adv_list1.setAd_list_id(jsonObject.optString("ad_list_id"));
						adv_list1.setAd_name(jsonObject.getString("ad_name"));
						adv_list1.setAd_pos_id(jsonObject.getString("ad_pos_id"));
						adv_list1.setAd_url(jsonObject.getString("ad_url"));
						adv_list1.setApp_key(jsonObject.getString("app_key"));
						adv_list1.setApp_value(jsonObject.getString("app_value"));
						adv_list1.setImg_url(jsonObject.getString("img_url"));
						adv_list1.setOpen_type(jsonObject.getString("open_type"));
						String app_id = jsonObject.optString("app_id");
						if (!TextUtils.isEmpty(app_id)) {
							adv_list1.setApp_id(app_id);
						}
						advLists.add(adv_list1);
						String img_url = jsonObject.getString("img_url");
						BannerItem item = new BannerItem();
						item.imgUrl = img_url;
						item.title = img_url;

						list.add(item);
					}
					// The banner marker is set only when the reply has ads, so getData keeps
					// returning true until then.
					lunbo = "youle";

					mSibTheMostComlexUsage.setSelectAnimClass(ZoomInEnter.class)
							.setSource(list).startScroll();
					//设置监听
					mSibTheMostComlexUsage.setOnItemClickL(new BaseBanner.OnItemClickL() {
						@Override
						public void onItemClick(int position) {

							adv_list adv_list1 = advLists.get(position);
							String ad_name = adv_list1.getAd_name();
							String open_type = adv_list1.getOpen_type();
							if (!TextUtils.isEmpty(open_type) && open_type.equals("3") || open_type.equals("31")) {
								Intent intent = new Intent(context, PlayVideoActivityTwo.class);
								intent.putExtra("from", ad_name);
								intent.putExtra("url", adv_list1.getAd_url());
								context.startActivity(intent);
							} else if (!TextUtils.isEmpty(open_type) && (open_type.equals("1") || open_type.equals("2"))) {

								String app_key = adv_list1.getApp_key();
								String app_id = adv_list1.getApp_id();
								if (app_key.equals("304")) {
									Intent intent = new Intent(context, RepairInfoActivity1.class);
									intent.putExtra("repair_id", app_id);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);

								} else if (app_key.equals("2")) {
									Intent intent = new Intent(context, LlyVipDetailActivity.class).putExtra("id", app_id).putExtra("location", "").putExtra("member_id", "");
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);

								} else if (app_key.equals("305")) {
									//商品订单
									Intent intent = new Intent(getActivity(), CommodityOrder.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								} else if (app_key.equals("4")) {
									Intent intent = new Intent(context, FriRequestActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);

								} else if (app_key.equals("3")) {
									Intent intent = new Intent(context, GuanZhu2Activity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);

								} else if (app_key.equals("129")) {
									Intent intent = new Intent(context, NoticeDetailActivity.class);
									intent.putExtra("article_id", app_id);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								} else if (app_key.equals("200")) {
									Intent intent = new Intent(context, IntegralMall.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								} else if (app_key.equals("201")) {
									Intent intent = new Intent(context, OrganicFood.class).putExtra("sign", "free");
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								} else if (app_key.equals("203")) {
									Intent intent = new Intent(context, OrganicFood.class).putExtra("sign", "buy");
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								} else if (app_key.equals("204")) {
									Intent intent = new Intent(context, OrganicFood.class).putExtra("sign", "organic");
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								} else if (app_key.equals("205")) {
									Intent intent = new Intent(context, OrganicFood.class).putExtra("sign", "import");
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								} else if (app_key.equals("206")) {
									Intent intent = new Intent(context, OrganicFood.class).putExtra("sign", "area");
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								} else if (app_key.equals("301")) {
									if (!TextUtils.isEmpty(app_id)) {
										Intent intent = new Intent(context, Store.class).putExtra("sellerId", app_id);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(intent);
									}
								} else if (app_key.equals("303")) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									intent.setData(Uri.parse("" + app_id));
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								} else if (app_key.equals("5")) {
									if (!TextUtils.isEmpty(app_id)) {
										Intent intent = new Intent(context, BillDetailActivity.class);
										intent.putExtra("bill_id", app_id);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(intent);
									}
								} else if (app_key.equals("302")) {
									Intent intent = new Intent(context, DetailSortActivity.class);
									intent.putExtra("goods_id", app_id);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								} else if (app_key.equals("55")) {
									Intent intent1 = new Intent();
									intent1.setAction("shaxinshouye");
									context.sendBroadcast(intent1, "com.sellenex.meilin.permission.MeiLinReceiver");
									if (!HomeActivity.isForeground) {
										Intent intent2 = new Intent(context, HomeActivity.class);
										intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										context.startActivity(intent2);
									}
								} else {
									Intent intent = new Intent(context, HomeActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent);
								}
							}
						}
					});

					// Recommended friends are read only inside the ads block, so a reply without
					// ads leaves mMData empty.
					String is_show_at_freinds = returnData.getString("is_show_at_freinds");
					List<RecomFreinds> recomFreindsList = new ArrayList<>();
					if (is_show_at_freinds.equals("Y")) {
						JSONArray recom_at_freinds = returnData.getJSONArray("recom_at_freinds");
						for (int j = 0; j < recom_at_freinds.length(); j++) {
							JSONObject ob = recom_at_freinds.getJSONObject(j);
							RecomFreinds recomFreinds = new RecomFreinds();
							recomFreinds.setAvatar(ob.getString("avatar"));
							recomFreinds.setMember_id(ob.getString("member_id"));
							recomFreinds.setNick_name(ob.getString("nick_name"));
							recomFreinds.setSelected(true);
							recomFreindsList.add(recomFreinds);
						}
						//把好友按每组6个分组
						if (recomFreindsList.size() > 0) {
							if (recomFreindsList.size() % 6 == 0) {//说明能够分割整数
								for (int m = 0; m < recomFreindsList.size() / 6; m++) {
									List<RecomFreinds> subList = recomFreindsList.subList(m * 6, (m + 1) * 6);
									mMData.add(subList);
								}
							} else {
								for (int m = 0; m < recomFreindsList.size() / 6; m++) {
									List<RecomFreinds> subList = recomFreindsList.subList(m * 6, (m + 1) * 6);
									mMData.add(subList);
								}
								List<RecomFreinds> subList = recomFreindsList.subList((recomFreindsList.size() / 6) * 6, recomFreindsList.size());
								mMData.add(subList);
							}
						}

					}


				}
				if (return_data.size() > 0) {
					return_data.clear();
				}
				//头条新闻
				JSONArray headlines_news = returnData.getJSONArray("headlines_news");
				for (int i = 0; i < headlines_news.length(); i++) {
					HeadlinesBean.ReturnDataBean bean = new HeadlinesBean.ReturnDataBean();
					JSONObject jsonObject = headlines_news.getJSONObject(i);
					String article_id = jsonObject.getString("article_id");
					String article_title = jsonObject.getString("article_title");
					String cover_photo = jsonObject.getString("cover_photo");
					String article_url = jsonObject.getString("article_url");
					String tag = jsonObject.optString("tag");
					if (!TextUtils.isEmpty(tag)) {
						bean.setTag(tag);
					}
					bean.setArticle_id(article_id);
					bean.setArticle_title(article_title);
					bean.setCover_photo(cover_photo);
					bean.setArticle_url(article_url);
					return_data.add(bean);
				}
				mTouTiaoAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks whether the user may take courier orders. City and community ids are added by Futil,
	 * and the reply is -212 on mHandler.
	 */
	public void pauduan() {
		HashMap<String, String> map = new HashMap<>();
		Encrypt.setMap(map, "ml_api", "legwork", "leger_home");
		String member_id = SharedPreUtils.getString("member_id", "", DownFileDao.mContext);
		String session_key = SharedPreUtils.getString("session_key", "", DownFileDao.mContext);
		map.put("user_id", member_id);
		map.put("session_key", session_key);
		Futil.addCityIdAndCommCommunityID(map, DownFileDao.mContext, true);
		Futil.xutils("https://v4.api.example/", map, mHandler, -212);
	}

	/**
	 * Posts the sign-in with the token from the -10000 reply and the stored lng1 and lat1 values;
	 * the reply is -43 on handler.
	 */
	public void xutils(String save) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			Encrypt.setMap(map, "ml_api", "sign", "sign_on");
			String member_id = SharedPreUtils.getString("member_id", "", context);
			String session_key = SharedPreUtils.getString("session_key", "", context);
			map.put("user_id", member_id);
			map.put("session_key", session_key);
			map.put("save_token", save);
			String lng = SharedPreUtils.getString("lng1", "", context);
			String lat = SharedPreUtils.getString("lat1", "", context);
			map.put("sign[lng]", lng);
			map.put("sign[lat]", lat);
			Futil.xutils("https://v4.api.example/", map, handler, -43);
		} else {
			ToastUtil.show("没网络，请检查网络连接...");
		}
	}

	String lunbo = "";

	/**
	 * Asks the server to switch to the community at location, which must be a valid index into
	 * list. The -51 reply reloads the communities with isChange set.
	 */
	public void xutils4() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			Encrypt.setMap(map, "ml_api", "community", "change_community");
			String member_id = SharedPreUtils.getString("member_id", "", context);
			String session_key = SharedPreUtils.getString("session_key", "", context);
			map.put("user_id", member_id);
			map.put("session_key", session_key);
			map.put("comn[mycommunity_id]", list.get(location).getMycommunity_id());
			map.put("comn[community_id]", list.get(location).getCommunity_id());
			map.put("comn[community_name]", list.get(location).getCommunity_name());
			map.toString();
			Futil.xutils("https://v4.api.example/", map, handler, -51);
			myDialog.show();
		} else {
			ToastUtil.show("无网络");
		}
	}

	/* 获取我的小区*/
	public void xutils2() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			Encrypt.setMap(map, "ml_api", "community", "my_community");
			String member_id = SharedPreUtils.getString("member_id", "", context);
			String session_key = SharedPreUtils.getString("session_key", "", context);
			map.put("user_id", member_id);
			map.put("session_key", session_key);
			map.toString();
			Futil.xutils("https://v4.api.example/", map, handler, -49);
		} else {
			ToastUtil.show("无网络");
		}
	}

	/* 主页相关数据*/
	public void xutils3() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			Encrypt.setMap(map, "ml_api", "user", "meilin");
			String Village_id2 = SharedPreUtils.getString("community_id", "", context);
			map.put("community_id", Village_id2);
			String member_id = SharedPreUtils.getString("member_id", "", context);
			map.put("user_id", member_id);
			map.put("city_id", SharedPreUtils.getString("city_id", context));
			map.put("is_true", SharedPreUtils.getString("is_real", context));
			String session_key = SharedPreUtils.getString("session_key", "", context);
			map.put("session_key", session_key);
			map.toString();
			Futil.xutils("https://v4.api.example/", map, handler, -56);
		} else {
			swipeRefreshLayout.setRefreshing(false);
			ToastUtil.show("无网络");
		}
	}

	public void xutils5(String s) {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			Encrypt.setMap(map, "ml_api", "news", "headlines");
			String member_id = SharedPreUtils.getString("member_id", "", context);
			String session_key = SharedPreUtils.getString("session_key", "", context);
			map.put("user_id", member_id);
			map.put("session_key", session_key);
			map.put("community_id", s);
			Futil.xutils("https://v4.api.example/", map, handler, -139);
		} else {
			ToastUtil.show("无网络");
		}

	}

	@Override
	public void Receiver() {

	}

	/**
	 * Any "shaxinshouye" broadcast reloads the communities, and the rest of the chain follows.
	 */
	public class ShuaXinShouReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("shuaxin", "接受广播");
			xutils2();

		}
	}

	/**
	 * Handles sign-in, community list, switch, home data and unbind replies, in one else-if chain
	 * on msg.what.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A state other than "1" on the token reply only shows a retry toast.
			if (msg.what == -10000) {
				JSONObject jb = (JSONObject) msg.obj;
				try {
					String state = jb.getString("state");
					if (state.equals("1")) {
						JSONObject return_data = jb.getJSONObject("return_data");
						String save = return_data.getString("save_token");
						xutils(save);
					} else {
						ToastUtil.show("请稍后重试");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -43) {

				// State "1" toasts the server text and opens the points screen after one second.
				// State "4" fetches a new token and signs in again through the -10000 path. Other
				// states show the text, and a text containing "已经签到" also opens the points screen.
				JSONObject result = (JSONObject) msg.obj;
				try {
					String state = result.getString("state");
					if (state.equals("1")) {
						String returndata = result.getString("return_data");
						ToastUtil.show(returndata);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								startActivity(new Intent(context, IntegralActivity1.class));
							}
						}, 1000);
					} else if (state.equals("4")) {
						Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
					} else {
						String return_data = result.getString("return_data");
						ToastUtil.show(return_data);
						if (return_data.contains("已经签到")) {
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									startActivity(new Intent(context, IntegralActivity1.class));
								}
							}, 1000);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == -49) {
				// The reply is cached before its state is checked, so error replies are cached
				// too. duhuanxun then fails to read a return_data array, logs the error and draws
				// nothing.
				mCanshowpop = true;
				JSONObject jsonObject = (JSONObject) msg.obj;
				SharedPreUtils.putString("appzhu49", jsonObject.toString(), context);
				if (stat) {
					stat = false;
				} else {
					swipeRefreshLayout.setRefreshing(false);
				}
				try {
					String state2 = jsonObject.getInt("state") + "";
					// States "1" and "3" carry the community list. An empty list opens the login
					// screen and finishes the home activity; otherwise both stores are cleared and
					// refilled.
					if (state2.equals("1") || state2.equals("3")) {
						JSONArray jsonArray = jsonObject.getJSONArray("return_data");

						if (jsonArray == null) {
							context.startActivity(new Intent(AppcationUtils.getInstance().getContext(), SettingLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flag", "1"));
							HomeActivity.instance.finish();
							//跳入登录界面
							return;
						}
						if (jsonArray.length() == 0) {
							context.startActivity(new Intent(AppcationUtils.getInstance().getContext(), SettingLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("flag", "1"));
							HomeActivity.instance.finish();
							//跳入登录界面
							return;
						} else if (jsonArray.length() > 0) {
							Cdao.clear();
							list.clear();
							appzhu49(jsonArray);

							if (isChange) {

								if (popupWindow.isShowing()) {
									popupWindow.dismiss();
								}
							}
						}

					} else if (state2.equals("405")) {
						ToastUtil.show(jsonObject.getString("return_data"));
						Intent intent1 = new Intent();
						intent1.setAction("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
						intent1.putExtra("message", "finish");
						AppcationUtils.getInstance().getContext().sendBroadcast(intent1, "com.sellenex.meilin.permission.MeiLinReceiver");
						LogoutHelper.logout(true, AppcationUtils.getInstance().getContext());
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								AppcationUtils.getInstance().getContext().startActivity(new Intent(AppcationUtils.getInstance().getContext(), RegistActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
							}
						}, 3000);
						JPushInterface.stopPush(AppcationUtils.getInstance().getContext());
					} else {
						if (jsonObject.getString("return_data").equals("网络错误！")) {
							Futil.showErrorMessage(context, "网络错误！");
						} else if (jsonObject.getString("return_data").equals("会员不存在！")) {
							ToastUtil.show("会员不存在或已被删除!");
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									Intent intent = new Intent(getContext(), RegistActivity.class);
									startActivity(intent);
									getActivity().finish();
								}
							}, 500);
						} else {
							String returndata = jsonObject.optString("return_data");
							if (!TextUtils.isEmpty(returndata)) {
								ToastUtil.show(returndata);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -51) {
				// On a successful switch, isChange makes the coming -49 reply close the popup.
				JSONObject jb = (JSONObject) msg.obj;
				myDialog.dismiss();
				try {
					String state = "" + jb.getInt("state");
					if (state.equals("1")) {
						isChange = true;
						xutils2();
					} else {
						ToastUtil.show(jb.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -56) {
				mCanshowpop = true;
				JSONObject jsonObject = (JSONObject) msg.obj;
				SharedPreUtils.putString("appzhu56", jsonObject.toString(), context);
				if (stat) {
					stat = false;
				} else {
					swipeRefreshLayout.setRefreshing(false);
				}
				appzhu56(jsonObject);
			} else if (msg.what == -244) {
				// On success, the entry at mDelpos is removed from list and from Cdao, then
				// location becomes 0 and xutils4 switches to whatever community is now first.
				myDialog.dismiss();
				JSONObject jsonObject = (JSONObject) msg.obj;
				try {
					String state = jsonObject.getString("state");
					if (state.equals("1")) {
						ToastUtil.show(jsonObject.getString("return_data"));
						if (list.size() > mDelpos) {
							Community community = list.get(mDelpos);
							list.remove(mDelpos);
							try {
								Cdao.remove(community);
							} catch (SQLException e) {

							}
							adapters.notifyDataSetChanged();
						}
						location = 0;
						xutils4();
					} else if (state.equals("0")) {
						String str = jsonObject.optString("return_data");
						if (!TextUtils.isEmpty(str)) {
							ToastUtil.show(str);
						} else {
							ToastUtil.show("删除失败");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			super.handleMessage(msg);
		}
	};
	private MyDialog myDialog;
	/**
	 * Position of the community being unbound; it is set from the long-press row and read by the
	 * -244 branch.
	 */
	private int mDelpos;
	TextView tv_no;
	ListViewAdapter adapters;
	TextView tv_yes;

	@Override
	public void dengluReceiver(Context context, Intent intent) {
		Log.d("lalalala", "首页更新");
	}

	private CardView mChoujiang;

	/**
	 * Fills the given dialog with the notice that real-name verification is required. The "去认证"
	 * button opens the community list screen and the other button just closes the dialog. The
	 * background alpha is 0x99, 153 of 255.
	 */
	public void initselectvillage(Context context, final Dialog Adialogexit) {
		Adialogexit.setCanceledOnTouchOutside(true);
		Adialogexit.setCancelable(true);
		View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_tongyong, null);
		int color = 0x99999999;
		inflate.setBackgroundColor(color);
		Adialogexit.setContentView(inflate);
		TextView tv_exit = (TextView) inflate.findViewById(R.id.tv_exit);
		TextView tv_join = (TextView) inflate.findViewById(R.id.tv_njoinvillage);

		TextView tv_villagename = (TextView) inflate.findViewById(R.id.tv_villagename);

		tv_exit.setText("朕知道了");
		tv_join.setText("去认证");
		tv_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Adialogexit.dismiss();
			}
		});
		tv_join.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CellList.class);
				context.startActivity(intent);
				Adialogexit.dismiss();
			}
		});
		tv_villagename.setText("只有通过实名认证才能使用此功能");
		((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = Adialogexit.getWindow().getAttributes(); // 获取对话框当前的参数值
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		Adialogexit.getWindow().setAttributes(lp);
		Adialogexit.show();
	}

	@Override
	public void Receiver(Context context, Intent intent) {

	}

	/**
	 * 设置极光推送的别名 和标签
	 */
	private void setJPush(String propertyId, String cityId, String community_id, String building_id, String room_id, String agent_id) {
		//如果调用了stopPush,设置了别名或者标签或者绑定手机号码都无效。必须再调用resumePush才行。
		boolean pushStopped = JPushInterface.isPushStopped(AppcationUtils.getInstance().getContext());
		Log.d("TAG", "pushStopped===" + pushStopped);
		if (pushStopped) {
			JPushInterface.resumePush(getContext());
		}
		String tagAlias = SharedPreUtils.getString("meilin_code", context);
		String memberGander = SharedPreUtils.getString("sex", context);
		String unitNumber = SharedPreUtils.getString("unit_number", context);
		String memberBirthday = SharedPreUtils.getString("birthday", context);

		int age = 0;
		try {
			age = Futil.getAge(memberBirthday);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String ages = "D";
		if (age >= 18 && age < 30) {//18~29岁
			ages = "D1";
		} else if (age >= 30 && age < 40) {//30岁-39岁
			ages = "D2";
		} else if (age >= 40 && age < 50) {//40岁到49岁
			ages = "D3";
		} else if (age >= 50) {//50以上
			ages = "D4";
		}

		Set<String> set = new HashSet<>();
		set.add("P" + propertyId); //物业公司
		set.add("S" + memberGander); //性别
		set.add("R" + room_id); //房间
		set.add("A" + cityId); //城市
		set.add(ages); //年龄
		set.add("C" + community_id); //小区
		set.add("B" + building_id); //楼栋
		set.add("U" + building_id + unitNumber); //单元
		set.add("AG" + agent_id);

		JPushInterface.setAliasAndTags(context,
				tagAlias,
				set,
				new TagAliasCallback() {
					@Override
					public void gotResult(int i, String s, Set<String> set) {
					}
				});
	}

	/**
	 * Service row that appzhu56 shows only when is_show_service is "Y".
	 */
	private View mBianMin;
	/**
	 * Menu pages currently in the pager, in order; appzhu56 clears it and adds one view for each
	 * page that has entries.
	 */
	private List<View> mLists;
	private HomeTuPagerAdapter mHomeTuPagerAdapter;
	/**
	 * One dot per page in mLists; setImageView highlights the selected one.
	 */
	private List<ImageView> mImgs;
	/**
	 * Recommended friends in groups of six, created anew on each successful home reply.
	 */
	private List<List<RecomFreinds>> mMData;
}
