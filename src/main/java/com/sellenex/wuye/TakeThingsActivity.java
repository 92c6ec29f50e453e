/*
 * Builds the screen where a user orders an errand to fetch or deliver an item, prices it, and
 * submits it for payment. Two addresses and a pickup time are chosen. A Baidu walking-route search
 * measures the distance between the addresses. The route reply prices the trip from the mileage
 * tiers that the -202 response stores. setdatePrice then adds or removes a night fee for the
 * pickup hour. All network replies come back through mHandler, keyed by message code. The order is
 * submitted with a save token fetched first, and a successful reply opens the online payment
 * screen.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.SuggestAddrInfo;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.sellenex.adapter.SelectAddressActivity;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.map.MyTransitDlg;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.paotui.activity.OnlinePaymentRun;
import com.sellenex.paotui.activity.PaoTuiJiaGeActivity;
import com.sellenex.paotui.bean.JiaGeBean;
import com.sellenex.paotui.bean.JiaGeQuJianBean;
import com.sellenex.paotui.bean.PaoLeiXingBean;
import com.sellenex.paotui.bean.PoiInfoBean;
import com.sellenex.util.ArithUtil;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.PopupWindowGoodsType;
import com.sellenex.util.PopupWindowThreeTime;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.util.Views;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//取东西
public class TakeThingsActivity extends BaseActivity implements View.OnClickListener {

	private Activity context;

	// 开始地址
	private RelativeLayout rrStartAddress;
	private TextView tvStartAddress;
	// 结束地址
	private RelativeLayout rrStopAddress;
	private TextView tvStopAddress;
	// 开始手机号
	private RelativeLayout rrStartPhone;
	private EditText etStartPhone;
	private EditText etStopPhone;
	// 结束手机号 通讯录
	private ImageView stopPhoneNext;
	// 结束手机号
	private RelativeLayout rrStopPhone;
	// 选择取件时间
	private RelativeLayout rrPickUpTime;
	// 取件时间
	private TextView tvPickUpTime;
	// 物品类型
	private RelativeLayout rrGoodsType;
	private TextView tvGoodsType;
	// 保温箱
	private TextView tvHeatBao;
	private ImageView ivHeatBao;
	// 物品保险
	private TextView tvInsured;
	private ImageView ivInsured;
	// 备注
	private EditText etRemarks;
	// 价格
	private TextView tvMoney;
	// 去付款
	private TextView tvGoPay;
	// 保温箱
	private String is_heat_box = "N";
	// 物品保险
	private String is_insured = "N";
	private String money = "10.00";
	private TextView tvTitle;
	private PopupWindowGoodsType goodsType;
	// 取件时间
	private PopupWindowThreeTime popupWindowThreeTime;
	/**
	 * Either the literal immediate-pickup text or a string from the time popup, in a form such as
	 * "今天HH点mm分"; the walking-route handler compares against the literal to decide whether to
	 * price with the current clock.
	 */
	private String PickUpTime = "立即取货";
	/**
	 * Stays null until an item is picked in the goods-type popup; getData refuses to submit while
	 * it is empty.
	 */
	private String GoodsType;
	/**
	 * From the launching intent, -1 when absent: 1 fills the end address from the passed location
	 * and 2 fills the start address; other values leave both labels untouched.
	 */
	private int flag;
	private ImageView startPhoneMap;
	private RoutePlanSearch mSearch;
	/**
	 * Copy of the location passed in the intent; it stands in for whichever end the user has not
	 * yet chosen, and supplies the city for the price request.
	 */
	private PoiInfoBean mPoiInfo;
	private WalkingRouteLine mWalkingRouteLine;
	private DrivingRouteLine mDrivingRouteLine = null;
	private BikingRouteLine mBikingRouteLine;
	/**
	 * Only set from the ambiguous-address suggestion dialog; a walking search from that dialog
	 * runs once both nodes are non-null.
	 */
	PlanNode stopNode = null;
	PlanNode starNode = null;
	/**
	 * Set only from the address picker (request 112 / 113); while null, the other code paths fall
	 * back to mPoiInfo.
	 */
	private PoiInfoBean mPoiInfoStart;
	private PoiInfoBean mPoiInfoStop;
	boolean can;// 判断路线是否存在
	/**
	 * Request parameters of the last price-standard call, later forwarded to the price detail
	 * screen with the walking route.
	 */
	private HashMap<String, String> mMaps;
	private DecimalFormat mDf;
	/**
	 * Mileage tiers from the price standard; each item has a start and end in kilometres and a
	 * per-kilometre price, and an end of 0 means open-ended.
	 */
	private List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mLiCheng;
	private double mDistance;
	/**
	 * Running order total in yuan: base 10 plus mileage from the walking reply, plus nightPrice
	 * while mJiaguo is true.
	 */
	private double mZongjia;
	private double nightPrice;// 夜间价格
	/**
	 * Night-fee hour ranges from the price standard; while null, setdatePrice returns at once and
	 * no night fee is applied.
	 */
	private List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mYeJian;
	/**
	 * Set by setdatePrice when the pickup hour falls inside some night range; it ensures that only
	 * the first matching range is used.
	 */
	private boolean mJia = false;
	/**
	 * True while nightPrice is already included in mZongjia, so repeated pricing neither adds it
	 * twice nor subtracts it when it was never added.
	 */
	private boolean mJiaguo = false;
	/**
	 * Bounds of the matched night range, passed only to the price detail screen.
	 */
	private int mStart;
	private int mEnd;
	private TextView tv2;
	/**
	 * Empty means the contact picked under request 433 fills the start phone; "stop_phone_next"
	 * means it fills the receiver phone.
	 */
	private String tag;
	private DialogPermission dialogPermission;
	private TextView tvTitleAddress;
	/**
	 * Stops a second suggestion dialog from opening while one is showing; the dialog's dismiss
	 * listener sets it back to true.
	 */
	private boolean show;
	private String username;
	private String usernumber;

	/**
	 * Setup order: views are bound before initData writes into them, and the price-standard
	 * request starts right away. The route listener is registered after that; every later walking
	 * search reports to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_things);
		context = this;
		can = false;// 判断路线是否存在
		show = true;
		// Two fixed decimals: 7300 m becomes 7.3 km and formats as "7.30", which is also the text
		// shown as the price.
		mDf = new DecimalFormat("######0.00");
		initView();
		initData();
		// Uses mPoiInfo's city, since no start address has been picked yet at this point.
		xutils1();
		addListener();

		// 路线
		mSearch = RoutePlanSearch.newInstance();
		// Only the walking callback affects the price; the driving and biking callbacks just
		// record a route and toast its distance.
		mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
			// An ambiguous address first opens a chooser for the suggested points instead of
			// pricing. A clean reply prices the first route line: the km distance is run through
			// the mileage tiers, the night fee is applied again, and the result is shown.
			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
				if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					// 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
					SuggestAddrInfo suggestAddrInfo = result.getSuggestAddrInfo();
					final List<PoiInfo> suggestStartNode = suggestAddrInfo.getSuggestStartNode();
					final List<PoiInfo> suggestEndNode = suggestAddrInfo.getSuggestEndNode();
					// Only the start-point suggestions decide whether the chooser opens; the end
					// list is shown later from the dismiss listener.
					if (suggestStartNode.size() > 0 && show) {
						final MyTransitDlg myTransitDlg = new MyTransitDlg(
								TakeThingsActivity.this,
								suggestStartNode,
								0);
						// On dismiss the same dialog is reused for any node still unset. If both
						// are null, the start list set last is the one displayed.
						myTransitDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								show = true;
								if (stopNode == null) {
									myTransitDlg.setType(1, suggestEndNode);//设置终点的布局样式和item数据
									myTransitDlg.show();//复用一个Dialog。
								}
								if (starNode == null) {
									myTransitDlg.setType(0, suggestStartNode);//设置起点的布局样式和item数据
									myTransitDlg.show();
								}
							}
						});
						// The tag passed back says which list was shown (0 start, 1 end), so
						// position indexes the matching suggestion list.
						myTransitDlg.setOnItemInDlgClickLinster(new MyTransitDlg.OnItemInDlgClickListener() {
							@Override
							public void onItemClick(int position, int tag) {//tag用于标记item点击的事件起点还是终点
								PoiInfo info = (tag == 1 ? suggestEndNode : suggestStartNode).get(position);//从列表中选一个item
								if (tag == 0) {
									LatLng location = info.location;
									starNode = PlanNode.withLocation(location);
								}
								if (tag == 1) {
									LatLng location = info.location;
									stopNode = PlanNode.withLocation(location);
								}
								if (starNode != null && stopNode != null) {
									mSearch.walkingSearch((new WalkingRoutePlanOption())
											.from(starNode)
											.to(stopNode));
								}
							}
						});
						myTransitDlg.show();
						show = false;
					}
					// An ambiguous reply never reaches pricing; the price is updated only by the
					// walking search started once both suggestions are chosen.
					return;
				}
				if (result == null || result.error != 
					SearchResult.ERRORNO.NO_ERROR) {
					ToastUtil.show("抱歉，未找到结果");
					return;
				}
				List<WalkingRouteLine> routeLines = result.getRouteLines();
				if (routeLines.size() > 0) {
					can = true;
					mWalkingRouteLine = routeLines.get(0);
					// getDistance is in metres; the division below turns it into kilometres for
					// the tier bounds.
					mDistance = mWalkingRouteLine.getDistance();
					double order = ArithUtil.div(mDistance, 1000.0);
					double aDouble = Double.parseDouble(mDf.format(order));
					mZongjia = 10;
					// Tiers are summed in order. Example with tiers [2,5] at 2 and [5,0] at 3 and
					// 7.30 km: the first tier adds (5-2)*2=6 through the third branch, and the
					// second adds (7.30-5)*3=6.9 through the open-ended branch, for
					// 10+6+6.9=22.90.
					for (int i = 0; mLiCheng != null && i < mLiCheng.size(); i++) {
						JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itemBean = mLiCheng.get(i);
						int start = itemBean.getStart();
						int end = itemBean.getEnd();
						// The base total of 10 covers the first 2 km; a tier whose end is 2 or
						// less never adds anything in the last branch.
						if (aDouble <= 2) {// 距离小于两公里起步价
							mZongjia = 10;
						} else if (aDouble > start && (aDouble <= end || end == 0) && start >= 2) {
							double mul = ArithUtil.mul(ArithUtil.sub(aDouble, start), Double.parseDouble(itemBean.getPrice()));
							mZongjia = ArithUtil.add(mZongjia, mul);
						} else if (aDouble > end && end > 2) {
							double mul = ArithUtil.mul(ArithUtil.sub(end, start), Double.parseDouble(itemBean.getPrice()));
							mZongjia = ArithUtil.add(mZongjia, mul);
						}
					}
					// The total was rebuilt from the base: a night fee already applied (mJiaguo) goes back on.
					if (mJiaguo) {
						mZongjia = ArithUtil.add(mZongjia, nightPrice);
					}
					// An immediate pickup prices the night fee by the clock now. A scheduled time
					// was already priced by the time popup, and its fee is carried by mJiaguo.
					if (PickUpTime.equals("立即取货")) {//相当于系统时间
						Date date = new Date();
						setdatePrice(date);//获取当前时间
					}
					String mDf1 = mDf.format(mZongjia);
					setMoney(mDf1);
				} else {
					can = false;
					ToastUtil.show("未检测到两地距离");
				}
			}
			@Override
			public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

			}
			@Override
			public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

			}
			// Stores the first driving route, which the detail button prefers over the walking
			// route; it never changes mZongjia.
			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				if (result == null || result.error != 
					SearchResult.ERRORNO.NO_ERROR) {
					ToastUtil.show("抱歉，未找到网络");
				}
				if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					result.getSuggestAddrInfo();
					return;
				}
				List<DrivingRouteLine> routeLines = result.getRouteLines();
				if (routeLines.size() > 0) {
					can = true;
					mDrivingRouteLine = routeLines.get(0);
					mDistance = mDrivingRouteLine.getDistance();
					ToastUtil.show(mDistance + "");
				} else {
					can = false;
					ToastUtil.show("未检测到两地距离");
				}
			}

			@Override
			public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

			}

			// Stores the first biking route, which the detail button checks first; it never
			// changes mZongjia.
			@Override
			public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
				if (bikingRouteResult == null || bikingRouteResult.error != 
					SearchResult.ERRORNO.NO_ERROR) {
					ToastUtil.show("抱歉，骑行未找到结果");
				}
				if (bikingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					bikingRouteResult.getSuggestAddrInfo();
					return;
				}
				List<BikingRouteLine> routeLines = bikingRouteResult.getRouteLines();
				if (routeLines.size() > 0) {
					can = true;
					mBikingRouteLine = routeLines.get(0);
					mDistance = mBikingRouteLine.getDistance();
					ToastUtil.show(mDistance + "");
				} else {
					can = false;
					ToastUtil.show("未检测到两地距离");
				}

			}
		});
	}


	/**
	 * Wires every tappable part of the form to onClick; the price detail button is wired
	 * separately in initView.
	 */
	private void addListener() {
		findViewById(R.id.back).setOnClickListener(this);
		rrStartAddress.setOnClickListener(this);// 开始地址
		rrStopAddress.setOnClickListener(this);// 结束地址
		rrStartPhone.setOnClickListener(this);// 开始手机号
		stopPhoneNext.setOnClickListener(this);// 结束手机号 通讯录
		tvHeatBao.setOnClickListener(this);// 保温箱 是否需要
		ivHeatBao.setOnClickListener(this);// 保温箱 图片点击
		tvInsured.setOnClickListener(this);// 物品保险
		ivInsured.setOnClickListener(this);// 物品保险
		rrGoodsType.setOnClickListener(this);// 物品类型
		startPhoneMap.setOnClickListener(this);// 开始手机号 通讯录
		rrStopPhone.setOnClickListener(this);// 结束手机号
		rrPickUpTime.setOnClickListener(this);
		tvGoPay.setOnClickListener(this);// 去付款
	}

	/**
	 * Requires a "PoiInfo" parcelable extra; its fields are copied into a fresh PoiInfoBean. If
	 * that bean carries no PoiInfo, the address labels keep their layout defaults.
	 */
	private void initData() {
		Intent intent = getIntent();
		flag = intent.getIntExtra("flag", -1);// 取件标记
		mPoiInfo = new PoiInfoBean();
		PoiInfoBean poiInfo = intent.getParcelableExtra("PoiInfo");
		mPoiInfo.setPoiInfo(poiInfo.getPoiInfo());
		mPoiInfo.setPos(poiInfo.getPos());
		mPoiInfo.setLatLng(poiInfo.getLatLng());
		mPoiInfo.setHome(poiInfo.getHome());
		PoiInfo poiInfo1 = mPoiInfo.getPoiInfo();
		if (poiInfo1 == null) {
			return;
		}
		initTextdata(poiInfo1);
	}
	// 首页传递过来的位置使用
	private void initTextdata(PoiInfo poiInfo) {
		// Prefills the address labels from the passed location: flag 1 uses it as the destination
		// and asks for a pickup place, flag 2 uses it as the origin.
		if (flag == 1) {// 取东西
			tvTitle.setText("取东西");
			tvStopAddress.setText(poiInfo.name + "-" + poiInfo.address);
			tvStartAddress.setText("");
			tvStartAddress.setHint(R.string.tv_Choice);
			startPhoneMap.setImageResource(R.drawable.ptiocn_2x13);
			stopPhoneNext.setImageResource(R.drawable.ptiocn_2x13);
			tvTitleAddress.setText("取货地");
			tv2.setText("联系电话");
		} else if (flag == 2) {// 送东西
			tvTitle.setText(R.string.send_something);
			tvStartAddress.setText(poiInfo.name + "-" + poiInfo.address);
			tvStopAddress.setText("");
			tvStopAddress.setHint(R.string.tv_Choice);
		}
	}


	private void initView() {
		// Opens the price detail screen with whichever route exists, checking biking, then
		// driving, then walking. Only the walking case also sends the fee breakdown and the
		// request map.
		findViewById(R.id.chankanxiangqing).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mBikingRouteLine != null) {
					Intent intent = new Intent(context, PaoTuiJiaGeActivity.class);
					intent.putExtra("RouteLine", mBikingRouteLine);
					startActivity(intent);
				} else if (mDrivingRouteLine != null) {
					Intent intent = new Intent(context, PaoTuiJiaGeActivity.class);
					intent.putExtra("RouteLine", mDrivingRouteLine);
					startActivity(intent);
				} else if (mWalkingRouteLine != null) {
					Intent intent = new Intent(context, PaoTuiJiaGeActivity.class);
					JiaGeQuJianBean jiaGeQuJianBean = new JiaGeQuJianBean();
					jiaGeQuJianBean.setYejianprice(nightPrice);
					jiaGeQuJianBean.setPrice(mZongjia);
					jiaGeQuJianBean.setJuli(mDistance);
					jiaGeQuJianBean.setEnd(mEnd);
					jiaGeQuJianBean.setStart(mStart);
					intent.putExtra("jiageBean", jiaGeQuJianBean);
					intent.putExtra("RouteLine", mWalkingRouteLine);
					intent.putExtra("map", mMaps);
					startActivity(intent);
				} else {
					ToastUtil.show("请选择正确规划路线");
				}
			}
		});

		rrStartAddress = findViewById(R.id.rr_start_address);// 开始地址
		tvStartAddress = findViewById(R.id.tv_start_address);// 开始地址
		rrStopAddress = findViewById(R.id.rr_stop_address);// 结束地址
		tvStopAddress = findViewById(R.id.tv_stop_address);// 结束地址
		rrStartPhone = findViewById(R.id.rr_start_phone);// 开始号码
		etStartPhone = findViewById(R.id.et_start_phone);// 开始手机号
		etStopPhone = findViewById(R.id.et_stop_phone);// 结束手机号
		stopPhoneNext = findViewById(R.id.stop_phone_next);// 结束手机号 通讯录
		rrPickUpTime = findViewById(R.id.rr_Pick_up_time);// 选择取件时间
		tvPickUpTime = findViewById(R.id.tv_Pick_up_time);// 取件时间
		rrGoodsType = findViewById(R.id.rr_Goods_type);// 物品类型
		tvGoodsType = findViewById(R.id.tv_Goods_type);// 物品类型
		tvHeatBao = findViewById(R.id.tv_Heat_bao);// 保温箱
		ivHeatBao = findViewById(R.id.iv_Heat_bao);// 保温箱
		tvInsured = findViewById(R.id.tv_Insured);// 物品保险
		ivInsured = findViewById(R.id.iv_Insured);// 物品保险
		etRemarks = findViewById(R.id.et_remarks);// 备注
		tvMoney = findViewById(R.id.tv_money);// 金额
		tvGoPay = findViewById(R.id.tv_goPay);// 去付款
		tvTitle = findViewById(R.id.tv_title);// 标题
		startPhoneMap = findViewById(R.id.start_phone_next);// 开始手机号 通讯录
		tv2 = findViewById(R.id.tv_start_phone);
		rrStopPhone = findViewById(R.id.rr_stop_phone);
		tvTitleAddress = findViewById(R.id.tv_title_address);

		// mZongjia is still 0.0 here, so the label reads "0.0" until a walking route is priced.
		setMoney(mZongjia + "");// 初始化钱

	}

	/**
	 * Requests the price standard for the city of the chosen start, or of the passed location; the
	 * reply arrives as -202 and fills mLiCheng and mYeJian.
	 */
	public void xutils1() {
		if (Futil.isNetworkConnected()) {
			mMaps = new HashMap<>();
			mMaps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			mMaps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			mMaps.put("leg_type", "1");
			if (mPoiInfoStart != null) {
				mMaps.put("city_name", mPoiInfoStart.getPoiInfo().city);
			} else {
				mMaps.put("city_name", mPoiInfo.getPoiInfo().city);
			}
			Encrypt.setMap(mMaps, "ml_api", "legwork", "price_stand");
			Futil.xutils("https://v4.api.example/", mMaps, mHandler, -202);
		} else {
			ToastUtil.show("无网络");
		}
	}

	/**
	 * Requests the list of item types; the reply arrives as -203, fills mData and opens the type
	 * popup.
	 */
	public void xutils() {
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> maps = new HashMap<>();
			maps.put("user_id", SharedPreUtils.getString("member_id", "", context));
			maps.put("session_key", SharedPreUtils.getString("session_key", "", context));
			maps.put("leg_type", "1");
			Encrypt.setMap(maps, "ml_api", "legwork", "legwork_item");
			Futil.xutils("https://v4.api.example/", maps, mHandler, -203);
		} else {
			ToastUtil.show("无网络");
		}
	}

	private void setMoney(String money1) {// 设置价格
		tvMoney.setText(money1);
	}

	@Override
	public void onClick(View v) {
		// Every choice that needs another screen uses startActivityForResult, and onActivityResult
		// tells the replies apart by request code: 112 start address, 113 end address, 433
		// contact.
		switch (v.getId()) {
		case R.id.back:// 返回
			finish();
			break;
		case R.id.rr_start_address:// 开始地址
			if (mPoiInfoStart != null) {
				Intent intent = new Intent(context, SelectAddressActivity.class);
				intent.putExtra("PoiInfo", mPoiInfoStart);
				startActivityForResult(intent, 112);
			} else {
				Intent intent = new Intent(context, SelectAddressActivity.class);
				intent.putExtra("PoiInfo", mPoiInfo);
				startActivityForResult(intent, 112);
			}
			break;
		case R.id.rr_stop_address:// 结束地址
			if (mPoiInfoStop != null) {
				Intent intent = new Intent(context, SelectAddressActivity.class);
				intent.putExtra("PoiInfo", mPoiInfoStop);
				startActivityForResult(intent, 113);
			} else {
				Intent intent = new Intent(context, SelectAddressActivity.class);
				intent.putExtra("PoiInfo", mPoiInfo);
				startActivityForResult(intent, 113);
			}
			break;
		case R.id.rr_start_phone:
			// 开始选择手机号
			tag = "";
			startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 433);
			break;
		case R.id.stop_phone_next:
			// 结束手机号 通讯录
			tag = "stop_phone_next";
			startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 433);
			break;
		case R.id.tv_Heat_bao:
			// The selected state of the image is what is toggled; the text and the image both flip
			// it, and is_heat_box mirrors it as "Y" or "N".
			boolean selected = ivHeatBao.isSelected();
			if (selected) {
				ivHeatBao.setSelected(false);
				is_heat_box = "N";

			} else {
				ivHeatBao.setSelected(true);
				is_heat_box = "Y";
			}
			break;
		case R.id.iv_Heat_bao:
			boolean isselected = ivHeatBao.isSelected();
			if (isselected) {
				ivHeatBao.setSelected(false);
				is_heat_box = "N";
			} else {
				ivHeatBao.setSelected(true);
				is_heat_box = "Y";
			}
			break;
		case R.id.tv_Insured:// 物品保险
			boolean selected1 = ivInsured.isSelected();
			if (selected1) {
				ivInsured.setSelected(false);
				is_insured = "N";
			} else {
				ivInsured.setSelected(true);
				is_insured = "Y";
			}
			break;
		case R.id.iv_Insured:
			boolean isselected1 = ivInsured.isSelected();
			if (isselected1) {
				ivInsured.setSelected(false);
				is_insured = "N";
			} else {
				ivInsured.setSelected(true);
				is_insured = "Y";
			}
			break;
		case R.id.rr_Goods_type:// 物品类型
			// The dialog shown here is dismissed by the -203 reply.
			xutils();
			dialog.show();
			break;
			case R.id.start_phone_next:// 开始手机号 通讯录
				tag = "";
				startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 433);
				break;
			case R.id.rr_stop_phone: // 收货人手机号
				tag = "stop_phone_next";
				startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 433);
				break;
			case R.id.rr_Pick_up_time:// 取件时间
				setTime();
				break;
			case R.id.tv_goPay:// 去付款
				getData();
				break;
			default:
				break;
			}
		}

		/**
		 * Checks the fields in screen order and shows only the first one missing; the price is not
		 * checked.
		 */
		private void getData() {// 检验收寄件人信息
			if (TextUtils.isEmpty(tvStartAddress.getText().toString())) {
				Futil.showErrorMessage(context, "请填写取货地址");
				return;
			}
			if (TextUtils.isEmpty(tvStopAddress.getText().toString())) {
				Futil.showErrorMessage(context, "请填写收货地址");
				return;
			}
			if (TextUtils.isEmpty(etStartPhone.getText().toString())) {
				Futil.showErrorMessage(context, "请填写联系电话");
				return;
			}
			if (TextUtils.isEmpty(etStopPhone.getText().toString())) {
				Futil.showErrorMessage(context, "请填写收货电话");
				return;
			}
			if (TextUtils.isEmpty(GoodsType)) {
				Futil.showErrorMessage(context, "请选择物品类型");
				return;
			}
			// The token reply (-10000) starts the actual submission; the dialog stays up until the
			// -154 reply or a failing token reply.
			getSave_Token(mHandler);
			dialog.show();
		}

		/**
		 * Address results count only with result code 114; contact results (433) are taken
		 * whatever the result code, as long as data is non-null.
		 */
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 选择结果返回
			super.onActivityResult(requestCode, resultCode, data);
			// 起点地址
			if (requestCode == 112 && resultCode == 114) {
				if (data != null) {
					mPoiInfoStart = data.getParcelableExtra("PoiInfo");
					tvStartAddress.setText(mPoiInfoStart.getPoiInfo().name + "-" + mPoiInfoStart.getPoiInfo().address);
					PlanNode stNode = PlanNode.withLocation(mPoiInfoStart.getPoiInfo().location);
					PlanNode stoNode;
					if (mPoiInfoStop != null) {
						stoNode = PlanNode.withLocation(mPoiInfoStop.getPoiInfo().location);
					} else {
						stoNode = PlanNode.withLocation(mPoiInfo.getPoiInfo().location);
					}
					// Re-prices with the chosen end address, or with the passed location when none
					// has been chosen yet.
					mSearch.walkingSearch((new WalkingRoutePlanOption())
							.from(stNode)
							.to(stoNode));
				}
			}
			// 终点地址
			if (requestCode == 113 && resultCode == 114) {
				// Unlike the start branch, the route is searched only when a start has been picked
				// explicitly; the prefilled start of flag 2 does not count.
				if (data != null) {
					mPoiInfoStop = data.getParcelableExtra("PoiInfo");
					tvStopAddress.setText(mPoiInfoStop.getPoiInfo().name + "-" + mPoiInfoStop.getPoiInfo().address);
					PlanNode StoNode = PlanNode.withLocation(mPoiInfoStop.getPoiInfo().location);
					PlanNode stNode;
					if (mPoiInfoStart != null) {
						stNode = PlanNode.withLocation(mPoiInfoStart.getPoiInfo().location);
						mSearch.walkingSearch((new WalkingRoutePlanOption())
								.from(stNode)
								.to(StoNode));
					} else {
						ToastUtil.show("请选择起点位置");
					}
				}
			}
			// 从通讯录选择的联系电话
			if (requestCode == 433) {
				// Reads the picked contact's name and id, then looks up its phone rows by
				// contact_id.
				if (data != null) {
					System.out.println("data==" + data);
					// 获取联系人
					Uri uri = data.getData();
					ContentResolver cr = getContentResolver();
					// 查询
					Cursor cursor = cr.query(uri, null, null, null, null);
					cursor.moveToFirst();
					// 联系人名
					username = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
					/* 取出联系人id */
					String userId = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
					try {
						/* 通过联系人id查询电话号码 */
						Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
								"contact_id = ?", new String[]{userId}, null);
						// When the contact has several numbers, the last one read is what fills
						// the field.
						while (phoneCursor.moveToNext()) {
							// 电话号码
							usernumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							System.out.println("usernumber======" + usernumber);
						}
						if (TextUtils.isEmpty(tag)) {
							etStartPhone.setText(usernumber);
						} else {
							etStopPhone.setText(usernumber);
						}
						phoneCursor.close();
						cursor.close();
					} catch (RuntimeException e) {
						cursor.close();
						// A RuntimeException in the phone lookup leads to the contacts-permission
						// prompt; the prompt object is created once and reused afterwards.
						if (dialogPermission == null) {
							dialogPermission = new DialogPermission(context);
							dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
							dialogPermission.showDialog2();
						} else{
							dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
							dialogPermission.showDialog2();
						}
					}
				}
			}
		}

		/**
		 * Releases the route search created in onCreate, so no result arrives after the screen is
		 * gone.
		 */
		@Override
		protected void onDestroy() {
			super.onDestroy();
			if (mSearch != null) {
				mSearch.destroy();
			}
		}

		/**
		 * Builds the order submission from the form state and the save token; the reply comes back
		 * as -154.
		 */
		private void VisitorPasses(String savetoken) {
			if (Futil.isNetworkConnected()) {
				HashMap<String, String> map = new HashMap<>();
				Encrypt.setMap(map, "ml_api", "legwork", "legwork_sumbit");
				map.put("user_id", SharedPreUtils.getString("member_id", "", context));
				map.put("session_key", SharedPreUtils.getString("session_key", "", context));
				map.put("save_token", savetoken);
				// The city and community ids come from the first stored community row.
				Community tag = null;
				try {
					tag = CommunitDao.getInstance(context).getCalls().get(0);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				map.put("subd[city_id]", tag.getCity_id());
				map.put("subd[community_id]", tag.getCommunity_id());
				map.put("subd[leg_type]", "1");
				map.put("subd[address_start]", tvStartAddress.getText().toString());// 取件的地址
				// Start coordinates are sent only for an explicitly picked start; the end
				// coordinates fall back to the passed location.
				if (mPoiInfoStart != null) {
					map.put("subd[start_lng]", mPoiInfoStart.getPoiInfo().location.longitude + "");// 经度
					map.put("subd[start_lat]", mPoiInfoStart.getPoiInfo().location.latitude + "");// 纬度
				}
				map.put("subd[address_end]", tvStopAddress.getText().toString());// 送货地址
				if (mPoiInfoStop != null) {
					map.put("subd[end_lng]", mPoiInfoStop.getPoiInfo().location.longitude + "");// 经度
					map.put("subd[end_lat]", mPoiInfoStop.getPoiInfo().location.latitude + "");// 纬度
				} else {
					map.put("subd[end_lng]", mPoiInfo.getPoiInfo().location.longitude + "");// 经度
					map.put("subd[end_lat]", mPoiInfo.getPoiInfo().location.latitude + "");// 纬度
				}
				map.put("subd[tel_start]", etStartPhone.getText().toString());// 联系号码
				map.put("subd[tel_end]", etStopPhone.getText().toString());// 收货号码
				map.put("subd[legwork_time]", PickUpTime);// 取件时间
				map.put("subd[good_price]", "0");// 物品价格
				map.put("subd[is_know_price]", "N");// 是否知道物品价格
				map.put("subd[leg_item]", GoodsType);// 快递物品类型
				map.put("subd[is_insured]", is_insured);// 是否保险
				map.put("subd[is_heat_box]", is_heat_box);// 是否需要保温箱
				map.put("subd[remarks]", etRemarks.getText().toString());// 备注
				// The fee sent is the text on screen, so it is whatever the last pricing
				// displayed.
				map.put("subd[pay_fee]", tvMoney.getText().toString());// 金额
				LogG.V(map.toString());
				Futil.xutils("https://v4.api.example/", map, mHandler, -154);
			} else {
				ToastUtil.show("无网络");
			}
		}
		// 物品类型弹窗
		private void initPop() {
			// The popup is built once around mData; its confirm callback reads the item name from
			// mData at the chosen position.
			if (goodsType == null) {
				goodsType = new PopupWindowGoodsType(context, mData);
				goodsType.setConfirm(new Views.OnClickListener() {
					@Override
					public void onClick(int pos) {
						GoodsType = mData.get(pos).getItem_name();
						tvGoodsType.setText(GoodsType);
					}
				});
			}
			goodsType.showPop(findViewById(R.id.llll_allRoot));
		}

		/**
		 * The time popup is built once; each choice updates the label, then re-prices the night
		 * fee for that hour.
		 */
		private void setTime() {
			if (popupWindowThreeTime == null) {
				popupWindowThreeTime = new PopupWindowThreeTime(context);
				popupWindowThreeTime.setOnClickListener(new Views.onStringClickListener() {
					@Override
					public void onClick(String Time) {
						PickUpTime = Time;
						tvPickUpTime.setText(PickUpTime);
						// The pattern carries its day word as a literal, so the text parses only
						// when it matches that exact form, and the Date keeps just the hour and
						// minute.
						String formart = "今天HH点mm分";
						if (!Time.contains("今天")) {
							formart = "明天HH点mm分";
						}
						SimpleDateFormat formatter = new SimpleDateFormat(formart);
						try {
							// 正确的指定日期
							Date date = formatter.parse(Time);
							// A text that fails to parse keeps the new label but leaves the price
							// unchanged.
							setdatePrice(date);
							String mDf1 = mDf.format(mZongjia);
							setMoney(mDf1);
						} catch (ParseException e) {

						}
					}
				});
			}
			popupWindowThreeTime.showPop(findViewById(R.id.llll_allRoot));
		}

		/**
		 * Dispatches replies by code: -10000 save token, -154 submission, -202 price standard,
		 * -203 item types.
		 */
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A state of "1" passes the token on to VisitorPasses; any other state closes the
				// dialog and shows the server's message.
				if (msg.what == -10000) {
					JSONObject jsonObject = (JSONObject) msg.obj;
					try {
						String state = jsonObject.getString("state");
						if (state.equals("1")) {
							JSONObject jsonObject1 = jsonObject.getJSONObject("return_data");
							String savetoken = jsonObject1.getString("save_token");
							VisitorPasses(savetoken);
						} else {
							dialog.dismiss();
							ToastUtil.show(jsonObject.optString("return_data"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if (msg.what == -154) {
					// Payment opens and this screen finishes only when both pay_fee and legwork_id
					// are present.
					JSONObject jsonObject = (JSONObject) msg.obj;
					dialog.dismiss();
					LogG.V(jsonObject.toString());
					try {
						String state = jsonObject.getString("state");
						if (state.equals("1")) {
							JSONObject returnData = jsonObject.optJSONObject("return_data");
							String payFee = returnData.optString("pay_fee");
							String legworkId = returnData.optString("legwork_id");
							if (!TextUtils.isEmpty(payFee) && !TextUtils.isEmpty(legworkId)) {
								Intent intent = new Intent(context, OnlinePaymentRun.class);
								intent.putExtra("jine", payFee);
								intent.putExtra("legwork_id", legworkId);
								startActivity(intent);
								finish();
							}
						} else {
							Futil.showErrorMessage(context, "网络错误！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (msg.what == -202) {
					// Any other state is silent except "0", which shows the server's message.
					JSONObject jsonObject = (JSONObject) msg.obj;
					if (jsonObject.optString("state").equals("1")) {
						JiaGeBean jiaGeBean = JiaGeBean.objectFromData(jsonObject.toString());
						JiaGeBean.ReturnDataBean return_data = jiaGeBean.getReturn_data();
						List<JiaGeBean.ReturnDataBean.ListDataBean> list_data = return_data.getList_data();
						// Lists are matched by their Chinese names; a list under any other name is
						// ignored, and a missing one keeps the previous value.
						for (int i = 0; i < list_data.size(); i++) {
							JiaGeBean.ReturnDataBean.ListDataBean listDataBean = list_data.get(i);
							if (listDataBean.getName().equals("里程费")) {
								mLiCheng = listDataBean.getItem();
							}
							if (listDataBean.getName().equals("夜间服务费用")) {
								mYeJian = listDataBean.getItem();
							}
						}
					} else {
						if (jsonObject.optString("state").equals("0")) {
							ToastUtil.show(jsonObject.optString("return_data"));
						}
					}
				} else if (msg.what == -203) {
					// The item list is refilled in place, then the popup opens.
					JSONObject jsonObject = (JSONObject) msg.obj;
					dialog.dismiss();
					if (jsonObject.optString("state").equals("1")) {
						PaoLeiXingBean paoLeiXingBean = PaoLeiXingBean.objectFromData(jsonObject.toString());
						List<PaoLeiXingBean.ReturnDataBean> return_data = paoLeiXingBean.getReturn_data();
						mData.clear();
						mData.addAll(return_data);
						initPop();
					} else {
						if (jsonObject.optString("state").equals("0")) {
							ToastUtil.show(jsonObject.optString("return_data"));
						}
					}
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Item types from the last -203 reply, shared with the goods-type popup.
		 */
		private List<PaoLeiXingBean.ReturnDataBean> mData = new ArrayList<>();


		// 计算时间价格
		public void setdatePrice(Date date) {// 判断是否仍在时间内
			// Adds the night fee when the hour falls inside a range and removes an applied fee
			// when it does not. The applied range is remembered under "jiat", so that moving to
			// another range swaps the fee.
			if (mYeJian == null) return;
			mJia = false;
			for (int i = 0; i < mYeJian.size(); i++) {// 遍历收费区间
				JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itemBean = mYeJian.get(i);
				double price = Double.parseDouble(itemBean.getPrice());
				int start = itemBean.getStart();
				int end = itemBean.getEnd();
				// Partial hours round up: 21:30 counts as 22, and 21:00 stays 21.
				int hours = date.getHours();// 24时制
				if (date.getMinutes() > 0) {
					hours = hours + 1;// 不足一小时当一小时
				}
				// The first range containing the hour wins. Example: with a range of 22 to 24,
				// 21:30 rounds up to 22 and matches.
				if (hours >= start && hours <= end && !mJia) {// 在收费区间内
					mJia = true;
					// "jiat" stores start+end summed as numbers, so the range 22 to 24 is stored
					// as "46".
					String jiat = SharedPreUtils.getString("jiat", "", context);
					if (!TextUtils.isEmpty(jiat)) {// 取出上一次加过价
						if (!jiat.equals(start + end + "")) {// 上一次不是现在的时段
							mZongjia = ArithUtil.sub(mZongjia, nightPrice);// 减去上一次的加价
							nightPrice = 0;
							mJiaguo = false;// 清除上一次加过夜间费
						}
					}
					// The stored key is written on every match. This happens even when nothing was
					// swapped, so it always names the range matched last.
					SharedPreUtils.putString("jiat", start + end + "", context);// 把当前时间段放进去
					nightPrice = price;
					mStart = start;
					mEnd = end;
				}
			}
			// Adds or removes the fee once per pricing: mJiaguo guards the add, and leaving every
			// range subtracts the fee and zeroes nightPrice.
			if (mJia) {// 如果在时间区间内
				if (!mJiaguo) {// 已经加过一次价了就不再加
					mZongjia = ArithUtil.add(mZongjia, nightPrice);
					mJiaguo = true;
				}
			} else {//时间在区间外
				if (mJiaguo) {
					mZongjia = ArithUtil.sub(mZongjia, nightPrice);
					nightPrice = 0;
					mJiaguo = false;
				}
			}
		}


	}
