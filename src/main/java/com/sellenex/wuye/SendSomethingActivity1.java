/*
 * Collects a send-goods errand order, prices it and submits it for online payment. The order holds
 * pickup and drop-off places, two phone numbers, a pickup time, a goods type and insurance and
 * heat-box options. onCreate binds the views, reads the starting place from the Intent, requests
 * the server's price table and registers a route-search listener. Choosing places in
 * SelectAddressActivity starts a walking route search. Its distance is priced against the mileage
 * tiers and then adjusted by the night-fee tiers in setdatePrice. Every server reply comes back
 * through mHandler, keyed by message code, which stores tiers, fills the goods-type popup,
 * continues submission after a save token and opens payment.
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

/**
 * Acts as the click listener for every row and icon registered in addListener; the detail link
 * bound in initView has its own listener.
 */
public class SendSomethingActivity1 extends BaseActivity implements View.OnClickListener {
    /**
     * Request parameters of the price-table call, kept so the walking-route detail screen can
     * receive them as the "map" extra.
     */
    private HashMap<String, String> mMaps;
    private Activity context;
    private RelativeLayout rrStartAddress;
    private TextView tvStartAddress;
    private RelativeLayout rrStopAddress;
    private TextView tvStopAddress;
    private RelativeLayout rrStartPhone;
    private EditText etStartPhone;
    private EditText etStopPhone;
    private ImageView stopPhoneNext;
    private RelativeLayout rrPickUpTime;
    private TextView tvPickUpTime;
    private RelativeLayout rrGoodsType;
    private TextView tvGoodsType;
    private TextView tvHeatBao;
    private ImageView ivHeatBao;
    private TextView tvInsured;
    private ImageView ivInsured;
    private EditText etRemarks;
    private TextView tvMoney;
    private String money = "10.00";
    private TextView tvGoPay;
    private String usernumber;
    private String username;
    /**
     * Empty when the contact picker was opened for the sender phone, "stop_phone_next" when opened
     * for the receiver phone; onActivityResult reads it to pick which field gets the number.
     */
    private String tag;
    private TextView tvTitle;
    /**
     * Intent "flag" extra. Values 1 and 2 set the title in initTextdata, and 1 also swaps the
     * phone-picker icons; the default -1 leaves the views untouched.
     */
    private int flag;
    private ImageView startPhoneMap;
    private TextView tv2;
    private RelativeLayout rrStopPhone;
    /**
     * Name of the goods type chosen in the popup; getData refuses to submit while it is null or
     * empty.
     */
    private String GoodsType;
    private TextView tvTitleAddress;
    /**
     * Length of the first route line from the last successful route search; the walking handler
     * divides it by 1000 before pricing.
     */
    private double mDistance;//距离
    /**
     * Set true when a route search returns at least one line, false when it returns none.
     */
    boolean can;
    /**
     * Cleared while an ambiguous-address suggestion dialog is showing, so a second ambiguous
     * result does not open another; set again when the dialog is dismissed.
     */
    private boolean show;
    /**
     * Nodes picked from ambiguous-address suggestions; a new walking search starts only once both
     * are non-null.
     */
    PlanNode stopNode = null;
    PlanNode starNode = null;
    private PopupWindowGoodsType goodsType;
    /**
     * Pickup-time label sent as legwork_time. It starts as the immediate-pickup label, which the
     * walking result checks before pricing the night fee against the current clock.
     */
    private String PickUpTime = "立即取货";
    private PopupWindowThreeTime popupWindowThreeTime;
    /**
     * Y/N flags toggled from the icon or its label and sent unchanged with the order.
     */
    private String is_insured = "N";
    private String is_heat_box = "N";
    private DialogPermission dialogPermission;
    /**
     * Starting place from the launching Intent. It serves as the pickup point and city until
     * mPoiInfoStart is chosen, and as the start when only a drop-off is picked.
     */
    private PoiInfoBean mPoiInfo;
    /**
     * Pickup place returned for request 112; wherever both could apply it takes precedence over
     * mPoiInfo.
     */
    private PoiInfoBean mPoiInfoStart;
    private RoutePlanSearch mSearch;
    private WalkingRouteLine mWalkingRouteLine;
    /**
     * Two-decimal format, used for the displayed total and to round kilometres before tier
     * matching.
     */
    private DecimalFormat mDf;
    /**
     * Drop-off place returned for request 113; end coordinates are submitted only when it is set.
     */
    private PoiInfoBean mPoiInfoStop;
    /**
     * Running order total. Each walking result rebuilds it from a base of 10, and setdatePrice
     * then raises or lowers it by the night fee; its formatted text in tvMoney is what gets
     * submitted as pay_fee.
     */
    private double mZongjia;
    private BikingRouteLine mBikingRouteLine;
    private DrivingRouteLine mDrivingRouteLine = null;
    /**
     * Receives each server reply as a JSONObject in msg.obj, with msg.what naming the request it
     * answers. The handler is built during activity construction, so its view updates run on that
     * thread's looper.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The save-token reply. On success the token goes straight into the order submission;
            // otherwise the progress dialog is closed and the server's message is shown.
            if (msg.what == -10000) {
                JSONObject json = (JSONObject) msg.obj;
                try {
                    if (json.getString("state").equals("1")) {
                        JSONObject data = json.getJSONObject("return_data");
                        String save_token = data.getString("save_token");
                        VisitorPasses(save_token);
                    } else {
                        dialog.dismiss();
                        ToastUtil.show(json.optString("return_data"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -154) {
                JSONObject obj = (JSONObject) msg.obj;
                dialog.dismiss();
                LogG.V(obj.toString());
                try {
                    if (obj.getString("state").equals("1")) {
                        JSONObject object = obj.optJSONObject("return_data");
                        String pay_fee = object.optString("pay_fee");
                        String legwork_id = object.optString("legwork_id");
                        if (!TextUtils.isEmpty(pay_fee) && !TextUtils.isEmpty(legwork_id)) {
                            Intent intent = new Intent(context, OnlinePaymentRun.class);
                            intent.putExtra("jine", pay_fee);
                            intent.putExtra("legwork_id", legwork_id);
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
                //跑腿的价格表
                JSONObject obj = (JSONObject) msg.obj;
                if (obj.optString("state").equals("1")) {
                    JiaGeBean jiageBean = JiaGeBean.objectFromData(obj.toString());
                    List<JiaGeBean.ReturnDataBean.ListDataBean> returnData = jiageBean.getReturn_data().getList_data();
                    for (int i = 0; i < returnData.size(); i++) {
                        JiaGeBean.ReturnDataBean.ListDataBean listData = returnData.get(i);
                        if (listData.getName().equals("里程费")) {
                            mLiCheng = listData.getItem();
                        }
                        if (listData.getName().equals("夜间服务费用")) {
                            mYeJian = listData.getItem();
                        }
                    }
                } else if (obj.optString("state").equals("0")) {
                    ToastUtil.show(obj.optString("return_data"));
                }

            } else if (msg.what == -203) {
                dialog.dismiss();
                JSONObject obj = (JSONObject) msg.obj;
                if (obj.optString("state").equals("1")) {
                    PaoLeiXingBean bean = PaoLeiXingBean.objectFromData(obj.toString());
                    List<PaoLeiXingBean.ReturnDataBean> returnData = bean.getReturn_data();
                    mData.clear();
                    mData.addAll(returnData);
                    initPop();
                } else if (obj.optString("state").equals("0")) {
                    ToastUtil.show(obj.optString("return_data"));
                }
            }

            super.handleMessage(msg);
        }
    };
    private List<PaoLeiXingBean.ReturnDataBean> mData = new ArrayList<>();

    /**
     * Night fee currently included in mZongjia, or 0 when none is; setdatePrice keeps the two in
     * step.
     */
    private double yejianPrice;

    /**
     * initView must bind the views before initData writes to them, and xutils1 reads the mPoiInfo
     * that initData sets. mSearch gets its listener here, while searches are started later from
     * onActivityResult or the suggestion dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_something);
        context = this;
        can = false;
        show = true;
        mDf = new DecimalFormat("######0.00");
        initView();
        initData();
        xutils1();
        addListener();
        //创建路线查询对象
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                // An ambiguous start or end yields suggestion lists instead of routes. The dialog
                // opens on the start suggestions, and its dismiss listener reopens it for a node
                // that is still unset. Picking items fills starNode and stopNode, which feed the
                // follow-up search.
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
                    SuggestAddrInfo suggestAddrInfo = result.getSuggestAddrInfo();
                    final List<PoiInfo> suggestStartNode = suggestAddrInfo.getSuggestStartNode();
                    final List<PoiInfo> suggestEndNode = suggestAddrInfo.getSuggestEndNode();
                    if (suggestStartNode.size() > 0 && show) {
                        final MyTransitDlg myTransitDlg = new MyTransitDlg(SendSomethingActivity1.this, suggestStartNode, 0);
                        myTransitDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                show = true;
                                if (stopNode == null) {
                                    myTransitDlg.setType(1, suggestEndNode);
                                    myTransitDlg.show();
                                }
                                if (starNode == null) {
                                    myTransitDlg.setType(0, suggestStartNode);
                                    myTransitDlg.show();
                                }
                            }
                        });
                        myTransitDlg.setOnItemInDlgClickLinster(new MyTransitDlg.OnItemInDlgClickListener() {
                            @Override
                            public void onItemClick(int position, int type) {
                                PoiInfo poiInfo = (type == 1 ? suggestEndNode : suggestStartNode).get(position);
                                if (type == 0) {
                                    LatLng startLatlng = poiInfo.location;
                                    starNode = PlanNode.withLocation(startLatlng);
                                }
                                if (type == 1) {
                                    LatLng endLatlng = poiInfo.location;
                                    stopNode = PlanNode.withLocation(endLatlng);
                                }
                                if (starNode != null && stopNode != null) {
                                    mSearch.walkingSearch((new WalkingRoutePlanOption()).from(starNode).to(stopNode));
                                }
                            }

                        });
                        myTransitDlg.show();
                        show = false;
                    }
                    // An ambiguous result always ends here, whether or not a dialog was opened, so
                    // no price is computed from it.
                    return;
                }
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.show("抱歉，未找到结果");
                    return;
                }
                // Only the first route line is priced.
                List<WalkingRouteLine> routeLines = result.getRouteLines();
                if (routeLines.size() > 0) {
                    can = true;
                    mWalkingRouteLine = routeLines.get(0);
                    mDistance = mWalkingRouteLine.getDistance();
                    // For example, a 5300 m route gives j = 5.3 and v = 5.30 km; tiers are
                    // compared against this rounded value.
                    double j = ArithUtil.div(mDistance, 1000);
                    double v = Double.parseDouble(mDf.format(j));
                    // Ten covers the first 2 km. Each tier adds (v - start) × price when v lies
                    // inside it, with end 0 meaning open-ended, and (end - start) × price when v
                    // is past it. With tiers 2–5 at 2 and 5–0 at 3, v = 5.30 adds 3 × 2 = 6 and
                    // 0.30 × 3 = 0.9, for a total of 16.90. With v ≤ 2 each pass resets the total
                    // to 10, and with no tiers loaded it stays 10.
                    mZongjia = 10;
                    for (int i = 0; mLiCheng != null && i < mLiCheng.size(); i++) {
                        JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itemBean = mLiCheng.get(i);
                        int start = itemBean.getStart();
                        int end = itemBean.getEnd();
                        if (v <= 2) {
                            mZongjia = 10;
                            continue;
                        }
                        if (v > start && (v <= end || end == 0) && start >= 2) {

                            double sub = ArithUtil.sub(v, start);
                            double price = Double.parseDouble(itemBean.getPrice());
                            double mul = ArithUtil.mul(sub, price);
                            mZongjia = ArithUtil.add(mZongjia, mul);
                            continue;
                        } else if (v > end && end > 2) {
                            double sub = ArithUtil.sub(end, start);
                            double price = Double.parseDouble(itemBean.getPrice());
                            double mul = ArithUtil.mul(sub, price);
                            mZongjia = ArithUtil.add(mZongjia, mul);
                        }
                    }
                    // The total was rebuilt from the base: a night fee already applied (mJiaguo) goes back on.
                    if (mJiaguo) {
                        mZongjia = ArithUtil.add(mZongjia, yejianPrice);
                    }
                    // Immediate pickup is checked against the current clock; a scheduled time
                    // keeps the fee state set when it was chosen in setTime.
                    if (PickUpTime.equals("立即取货")) {
                        Date date = new Date();
                        setdatePrice(date);
                    }
                    String format = mDf.format(mZongjia);
                    setMoney(format);
                } else {
                    // The search succeeded but returned no line, so the total and the shown price
                    // are left as they were.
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

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // Driving results only record the first line and its distance and show the
                // distance in a toast; the price is not changed.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.show("抱歉，开车未找到结果");
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
                    SuggestAddrInfo suggestAddrInfo = result.getSuggestAddrInfo();

                    return;
                }

                List<DrivingRouteLine> routeLines = result.getRouteLines();
                if (routeLines.size() > 0) {
                    can = true;
                    mDrivingRouteLine = routeLines.get(0);
                    mDistance = mDrivingRouteLine.getDistance();
                    ToastUtil.show("" + mDistance);
                } else {
                    can = false;
                    ToastUtil.show("未检测到两地距离");

                }
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

            }

            // Biking results are handled like driving ones: the first line and its distance are
            // stored and toasted, and the price stays as it is.
            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {

                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    ToastUtil.show("抱歉，骑行未找到结果");
                }
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义，通过以下接口获取建议查询信息
                    SuggestAddrInfo suggestAddrInfo = result.getSuggestAddrInfo();

                    return;
                }

                List<BikingRouteLine> routeLines = result.getRouteLines();
                if (routeLines.size() > 0) {
                    can = true;
                    mBikingRouteLine = routeLines.get(0);
                    mDistance = mBikingRouteLine.getDistance();
                    ToastUtil.show("" + mDistance);
                } else {
                    can = false;
                    ToastUtil.show("未检测到两地距离");
                }
            }
        });


    }

    /**
     * Each option's icon and its label or row share one handler, so tapping either does the same
     * thing.
     */
    private void addListener() {
        findViewById(R.id.back).setOnClickListener(this);
        rrStartAddress.setOnClickListener(this);
        rrStopAddress.setOnClickListener(this);
        rrStartPhone.setOnClickListener(this);
        stopPhoneNext.setOnClickListener(this);
        tvHeatBao.setOnClickListener(this);
        ivHeatBao.setOnClickListener(this);
        tvInsured.setOnClickListener(this);
        ivInsured.setOnClickListener(this);
        rrGoodsType.setOnClickListener(this);
        startPhoneMap.setOnClickListener(this);
        rrStopPhone.setOnClickListener(this);
        rrPickUpTime.setOnClickListener(this);
        tvGoPay.setOnClickListener(this);

    }

    /**
     * 处理Intent传递过来的数据
     */
    private void initData() {
        // A "PoiInfo" parcelable extra is required; its fields are copied into a new bean owned by
        // this activity. If it carries no PoiInfo, the address texts stay as laid out.
        Intent intent = getIntent();
        flag = intent.getIntExtra("flag", -1);
        mPoiInfo = new PoiInfoBean();
        PoiInfoBean parcelableExtra = intent.getParcelableExtra("PoiInfo");
        mPoiInfo.setPoiInfo(parcelableExtra.getPoiInfo());
        mPoiInfo.setPos(parcelableExtra.getPos());
        mPoiInfo.setLatLng(parcelableExtra.getLatLng());
        mPoiInfo.setHome(parcelableExtra.getHome());
        PoiInfo poiInfo = mPoiInfo.getPoiInfo();
        if (poiInfo == null) {
            return;
        }
        initTextdata(poiInfo);
    }

    /**
     * Flags 1 and 2 both show the start place as "name-address" and clear the drop-off text so its
     * hint shows.
     */
    private void initTextdata(PoiInfo poiInfo) {
        if (flag == 1) {
            tvTitle.setText("送东西");
            tvStartAddress.setText(poiInfo.name + "-" + poiInfo.address);
            tvStopAddress.setText("");
            tvStopAddress.setHint(R.string.tv_Choice);
            startPhoneMap.setImageResource(R.drawable.ptiocn_2x13);
            stopPhoneNext.setImageResource(R.drawable.ptiocn_2x13);
        } else if (flag == 2) {
            tvTitle.setText(R.string.send_something);
            tvStartAddress.setText(poiInfo.name + "-" + poiInfo.address);
            tvStopAddress.setText("");
            tvStopAddress.setHint(R.string.tv_Choice);
        }
    }

    /**
     * The detail link prefers a biking route, then driving, then walking. Only the walking case
     * also passes a JiaGeQuJianBean, holding the total, night fee, distance and matched night-tier
     * bounds, along with the price-request parameters.
     */
    private void initView() {
        TextView daohang = (TextView) findViewById(R.id.chankanxiangqing);
        daohang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBikingRouteLine != null) {
                    Intent intent2 = new Intent(context, PaoTuiJiaGeActivity.class);
                    intent2.putExtra("RouteLine", mBikingRouteLine);
                    startActivity(intent2);
                } else if (mDrivingRouteLine != null) {
                    Intent intent2 = new Intent(context, PaoTuiJiaGeActivity.class);
                    intent2.putExtra("RouteLine", mDrivingRouteLine);
                    startActivity(intent2);
                } else if (mWalkingRouteLine != null) {
                    Intent intent2 = new Intent(context, PaoTuiJiaGeActivity.class);
                    JiaGeQuJianBean quJianBean = new JiaGeQuJianBean();
                    quJianBean.setYejianprice(yejianPrice);
                    quJianBean.setPrice(mZongjia);
                    quJianBean.setJuli(mDistance);
                    quJianBean.setStart(mStart);
                    quJianBean.setEnd(mEnd);
                    intent2.putExtra("jiageBean", quJianBean);

                    intent2.putExtra("RouteLine", mWalkingRouteLine);
                    intent2.putExtra("map", mMaps);
                    startActivity(intent2);
                } else {
                    ToastUtil.show("请选择正确规划路线");
                }


            }
        });
        rrStartAddress = (RelativeLayout) findViewById(R.id.rr_start_address);
        tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        rrStopAddress = (RelativeLayout) findViewById(R.id.rr_stop_address);
        tvStopAddress = (TextView) findViewById(R.id.tv_stop_address);
        rrStartPhone = (RelativeLayout) findViewById(R.id.rr_start_phone);
        etStartPhone = (EditText) findViewById(R.id.et_start_phone);
        etStopPhone = (EditText) findViewById(R.id.et_stop_phone);
        stopPhoneNext = (ImageView) findViewById(R.id.stop_phone_next);
        rrPickUpTime = (RelativeLayout) findViewById(R.id.rr_Pick_up_time);
        tvPickUpTime = (TextView) findViewById(R.id.tv_Pick_up_time);
        rrGoodsType = (RelativeLayout) findViewById(R.id.rr_Goods_type);
        tvGoodsType = (TextView) findViewById(R.id.tv_Goods_type);
        tvHeatBao = (TextView) findViewById(R.id.tv_Heat_bao);
        ivHeatBao = (ImageView) findViewById(R.id.iv_Heat_bao);
        tvInsured = (TextView) findViewById(R.id.tv_Insured);
        ivInsured = (ImageView) findViewById(R.id.iv_Insured);
        etRemarks = (EditText) findViewById(R.id.et_remarks);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvGoPay = (TextView) findViewById(R.id.tv_goPay);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        startPhoneMap = (ImageView) findViewById(R.id.start_phone_next);
        tv2 = (TextView) findViewById(R.id.tv_start_phone);
        rrStopPhone = (RelativeLayout) findViewById(R.id.rr_stop_phone);
        tvTitleAddress = (TextView) findViewById(R.id.tv_title_address);
        // mZongjia is still 0 here, so the total shows "0.0" until a walking route is priced.
        setMoney("" + mZongjia);

    }

    /**
     * Mileage tiers from the price table; while null, routes are priced at the base of 10 only.
     */
    private List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mLiCheng;
    /**
     * Bounds of the night tier last matched in setdatePrice, passed on to the price detail screen.
     */
    private int mStart;
    private int mEnd;
    /**
     * Night-fee tiers; setdatePrice does nothing while this is null.
     */
    private List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mYeJian;

    /**
     * Requests the price table for the pickup city. Called from onCreate, while mPoiInfoStart is
     * still null, so the city comes from the launching place.
     */
    public void xutils1() {

        if (Futil.isNetworkConnected()) {
            mMaps = new HashMap<String, String>();
            mMaps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            mMaps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            mMaps.put("leg_type", "2");
            if (mPoiInfoStart != null) {
                PoiInfo poiInfo2 = mPoiInfoStart.getPoiInfo();
                mMaps.put("city_name", poiInfo2.city);
            } else {
                PoiInfo poiInfo2 = mPoiInfo.getPoiInfo();
                mMaps.put("city_name", poiInfo2.city);
            }


            // The request map is handed to Encrypt.setMap with the route names before sending; the
            // reply arrives as message -202.
            Encrypt.setMap(mMaps, "ml_api", "legwork", "price_stand");
            Futil.xutils("https://v4.api.example/", mMaps, mHandler, -202);
        } else {


            ToastUtil.show("无网络");
        }
    }

    /**
     * Requests goods item types each time the goods row is tapped; the -203 reply closes the
     * progress dialog and shows the popup.
     */
    public void xutils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("leg_type", "2");
            Encrypt.setMap(map, "ml_api", "legwork", "legwork_item");
            Futil.xutils("https://v4.api.example/", map, mHandler, -203);
        } else {
            ToastUtil.show("无网络");
        }
    }

    private void setMoney(String zongjia) {
        //订单金额
        tvMoney.setText(zongjia);
    }

    /**
     * Request codes are 112 for the pickup place, 113 for the drop-off and 433 for any contact
     * pick, with tag marking which phone field to fill. Each address picker is seeded with the
     * last place chosen for that end, or else the launching place.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rr_start_address:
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
            case R.id.rr_stop_address:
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
                tag = "";
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 100 + 333);
                break;
            case R.id.start_phone_next:
                tag = "";
                Intent intent1 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent1, 100 + 333);
                break;
            case R.id.stop_phone_next:
                tag = "stop_phone_next";
                Intent intent2 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent2, 100 + 333);
                break;
            case R.id.rr_stop_phone:
                tag = "stop_phone_next";
                Intent intent3 = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent3, 100 + 333);
                break;
            // The icon's selected state is the source of truth; the icon and its label both flip
            // it together with the matching Y/N string.
            case R.id.iv_Insured:
                if (ivInsured.isSelected()) {
                    ivInsured.setSelected(false);
                    is_insured = "N";
                } else {
                    ivInsured.setSelected(true);
                    is_insured = "Y";
                }
                break;
            case R.id.tv_Insured:
                if (ivInsured.isSelected()) {
                    ivInsured.setSelected(false);
                    is_insured = "N";
                } else {
                    ivInsured.setSelected(true);
                    is_insured = "Y";
                }
                break;
            case R.id.iv_Heat_bao:
                if (ivHeatBao.isSelected()) {
                    ivHeatBao.setSelected(false);
                    is_heat_box = "N";
                } else {
                    ivHeatBao.setSelected(true);
                    is_heat_box = "Y";
                }
                break;
            case R.id.tv_Heat_bao:
                if (ivHeatBao.isSelected()) {
                    ivHeatBao.setSelected(false);
                    is_heat_box = "N";
                } else {
                    ivHeatBao.setSelected(true);
                    is_heat_box = "Y";
                }
                break;
            case R.id.rr_Goods_type:
                // The progress dialog shown here is dismissed by the -203 reply.
                xutils();
                dialog.show();
                break;
            case R.id.rr_Pick_up_time:
                setTime();
                break;
            case R.id.tv_goPay:
                getData();
                break;
        }
    }

    /**
     * Checks the fields in form order and stops at the first empty one with its message; pickup
     * time, options and remarks are not checked. When all pass, getSave_Token is given mHandler,
     * and submission continues in the handler's -10000 branch.
     */
    private void getData() {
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
        getSave_Token(mHandler);
        dialog.show();


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Place results count only with result code 114. A new pickup triggers a search only if a
        // drop-off exists; otherwise the user is asked to choose one.
        if (requestCode == 112 && resultCode == 114) {
            if (data != null) {
                mPoiInfoStart = data.getParcelableExtra("PoiInfo");
                tvStartAddress.setText(mPoiInfoStart.getPoiInfo().name + "-" + mPoiInfoStart.getPoiInfo().address);
                LatLng locationLatlng = mPoiInfoStart.getPoiInfo().location;
                PlanNode stNode = PlanNode.withLocation(locationLatlng);
                if (mPoiInfoStop != null) {
                    LatLng locationLatlng1 = mPoiInfoStop.getPoiInfo().location;
                    PlanNode enNode = PlanNode.withLocation(locationLatlng1);
                    mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
                } else {
                    ToastUtil.show("请选择结束地址");
                }


            }
        } else if (requestCode == 113 && resultCode == 114) {
            if (data != null) {
                mPoiInfoStop = data.getParcelableExtra("PoiInfo");
                tvStopAddress.setText(mPoiInfoStop.getPoiInfo().name + "-" + mPoiInfoStop.getPoiInfo().address);

                String name = mPoiInfoStop.getPoiInfo().name;
                LatLng locationLatlng = mPoiInfoStop.getPoiInfo().location;
                PlanNode enNode = PlanNode.withLocation(locationLatlng);
                PlanNode stNode;
                if (mPoiInfoStart != null) {
                    LatLng locationLatlng1 = mPoiInfoStart.getPoiInfo().location;
                    stNode = PlanNode.withLocation(locationLatlng1);
                } else {

                    LatLng locationLatlng1 = mPoiInfo.getPoiInfo().location;
                    stNode = PlanNode.withLocation(locationLatlng1);
                }

                mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
            }
        } else if (requestCode == 100 + 333) {
            if (data == null) {
                return;
            }
            System.out.println("data==" + data);
            // 得到联系人URI，其中包含联系人ID
            Uri contactData = data.getData();
            // 获得android系统的内容提供者（ContentProvider） 得到一个要操作的联系人Cursor对象
            ContentResolver resolver = getContentResolver();
            Cursor cursor = resolver.query(contactData, null, null, null,
                    null);
            cursor.moveToFirst();
            // 取得联系人名称
            username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // 获取联系人ID
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

            Cursor phone = null;
            try {
                phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                // 游标从头到尾式输出数据信息
                usernumber = "";
                while (phone.moveToNext()) {
                    usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    System.out.println("usernumber======" + usernumber);
                }
                //填到控件中
                if (TextUtils.isEmpty(tag)) {
                    etStartPhone.setText(usernumber);
                } else {
                    etStopPhone.setText(usernumber);
                }
            } catch (RuntimeException re) {
                if (dialogPermission == null) {
                    dialogPermission = new DialogPermission(context);
                    dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
                    dialogPermission.showDialog2();
                } else {
                    dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
                    dialogPermission.showDialog2();
                }
            } finally {
                if (phone != null) {
                    phone.close();
                }
                cursor.close();
            }


        }

    }

    /**
     * Releases the route-search object created in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSearch != null) {
            mSearch.destroy();
        }
    }

    /**
     * Sends the order, taking the city and community ids from the first locally stored community.
     * Start coordinates come from the chosen pickup or the launching place, and end coordinates
     * are added only when a drop-off was chosen. pay_fee is the text of tvMoney, so the displayed
     * total is what gets submitted; the reply is handled as -154.
     */
    private void VisitorPasses(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();

            Encrypt.setMap(map, "ml_api", "legwork", "legwork_sumbit");

            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);

            Community community = null;
            try {
                community = CommunitDao.getInstance(context).getCalls().get(0);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            map.put("subd[city_id]", community.getCity_id());
            map.put("subd[community_id]", community.getCommunity_id());
            map.put("subd[leg_type]", "2");
            map.put("subd[address_start]", tvStartAddress.getText().toString());
            if (mPoiInfoStart != null) {
                map.put("subd[start_lng]", mPoiInfoStart.getPoiInfo().location.longitude + "");
                map.put("subd[start_lat]", mPoiInfoStart.getPoiInfo().location.latitude + "");
            } else {
                map.put("subd[start_lng]", mPoiInfo.getPoiInfo().location.longitude + "");
                map.put("subd[start_lat]", mPoiInfo.getPoiInfo().location.latitude + "");
            }
            map.put("subd[address_end]", tvStopAddress.getText().toString());
            if (mPoiInfoStop != null) {
                map.put("subd[end_lng]", mPoiInfoStop.getPoiInfo().location.longitude + "");
                map.put("subd[end_lat]", mPoiInfoStop.getPoiInfo().location.latitude + "");
            }
            map.put("subd[tel_start]", etStartPhone.getText().toString());
            map.put("subd[tel_end]", etStopPhone.getText().toString());
            map.put("subd[legwork_time]", PickUpTime);
            map.put("subd[good_price]", "0");
            map.put("subd[is_know_price]", "N");
            map.put("subd[leg_item]", GoodsType);
            map.put("subd[is_insured]", is_insured);
            map.put("subd[is_heat_box]", is_heat_box);
            map.put("subd[remarks]", etRemarks.getText().toString());
            map.put("subd[pay_fee]", tvMoney.getText().toString());
            Futil.xutils("https://v4.api.example/", map, mHandler, -154);

        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Builds the popup on first use and reuses it afterwards; the confirm callback copies the
     * chosen item's name into GoodsType and its row.
     */
    private void initPop() {
        if (goodsType == null) {
            goodsType = new PopupWindowGoodsType(context, mData);
            goodsType.setConfirm(new Views.OnClickListener() {
                @Override
                public void onClick(int position) {
                    GoodsType = mData.get(position).getItem_name();
                    tvGoodsType.setText(GoodsType);
                }
            });
        }
        goodsType.showPop(findViewById(R.id.llll_allRoot));

    }


    /**
     * Builds the time popup on first use. A choice equal to the immediate-delivery label returns
     * without repricing; any other text is parsed with a today or tomorrow pattern, chosen by
     * which day word it contains. Only hour and minute matter to setdatePrice, and text that fails
     * to parse leaves the price unchanged.
     */
    private void setTime() {
        if (popupWindowThreeTime == null) {
            popupWindowThreeTime = new PopupWindowThreeTime(context);
            popupWindowThreeTime.setOnClickListener(new Views.onStringClickListener() {
                @Override
                public void onClick(String time) {
                    PickUpTime = time;
                    tvPickUpTime.setText(PickUpTime);
                    if (PickUpTime.equals("立即送货")) {
                        return;
                    }
                    String dataType;
                    if (time.contains("今天")) {
                        dataType = "今天HH点mm分";
                    } else {
                        dataType = "明天HH点mm分";

                    }
                    SimpleDateFormat df1 = new SimpleDateFormat(dataType);
                    try {
                        Date date = df1.parse(time);
                        setdatePrice(date);
                        String format = mDf.format(mZongjia);
                        setMoney(format);
                    } catch (ParseException e) {
                    }

                }
            });
        }
        popupWindowThreeTime.showPop(findViewById(R.id.llll_allRoot));
    }

    /**
     * mJia marks whether the current call matched a night tier; mJiaguo marks whether yejianPrice
     * is currently inside mZongjia.
     */
    private boolean mJia = false;
    private boolean mJiaguo = false;

    /**
     * Finds the first night tier whose start ≤ hour ≤ end. The fee is added once when a tier
     * matches and none is applied yet, and withdrawn when no tier matches but one was applied;
     * repeated calls with the same outcome leave the total unchanged.
     */
    public void setdatePrice(Date date) {
        if (mYeJian == null) {
            return;
        }
        mJia = false;
        for (int i = 0; i < mYeJian.size(); i++) {
            JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itemBean = mYeJian.get(i);
            double price = Double.parseDouble(itemBean.getPrice());
            int start = itemBean.getStart();
            int end = itemBean.getEnd();
            int hours = date.getHours();
            int minutes = date.getMinutes();
            // Times are rounded up to the next whole hour: 21:30 counts as 22, 22:00 stays 22 and
            // 23:10 becomes 24.
            if (minutes > 0) {
                hours++;
            }
            if (hours >= start && (hours <= end) && !mJia) {
                mJia = true;
                // The preference "jias" keys the last matched tier by start + end (46 for tier
                // 22–24). When a stored key differs from this tier's sum, the fee already in the
                // total is removed and mJiaguo cleared, so the new tier's price is added below.
                String jias = SharedPreUtils.getString("jias", "", context);
                if (!TextUtils.isEmpty(jias)) {
                    if (!jias.equals((start + end) + "")) {
                        mZongjia = ArithUtil.sub(mZongjia, yejianPrice);
                        yejianPrice = 0;
                        mJiaguo = false;
                    }
                }
                yejianPrice = price;
                mStart = start;
                mEnd = end;
                // Stored as the sum followed by "s", for example "46s" for tier 22–24.
                SharedPreUtils.putString("jias", (start + end) + "s", context);
            }
        }
        if (mJia) {
            if (!mJiaguo) {
                mZongjia = ArithUtil.add(mZongjia, yejianPrice);
                mJiaguo = true;
            }
        } else {
            if (mJiaguo) {
                mZongjia = ArithUtil.sub(mZongjia, yejianPrice);
                yejianPrice = 0;
                mJiaguo = false;
            }
        }
    }
}
