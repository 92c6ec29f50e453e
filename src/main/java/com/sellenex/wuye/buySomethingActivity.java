/*
 * Builds and submits a buy-on-behalf errand order. The user picks a purchase address, a delivery
 * address, a phone, a goods type, a time, and whether the goods price is known, and the screen
 * shows a running fee. Server replies come back through one Handler keyed by message codes. A
 * Baidu walking route search turns the two addresses into a distance that drives the mileage fee.
 * The fee is mZongjia plus the entered goods price mV, and setMoney redraws it after each change.
 * Submitting first fetches a save token, then posts the order and opens online payment.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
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
import com.sellenex.util.MyPopupWindowTime;
import com.sellenex.util.PopupWindowGoodsType;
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
 * The click handler, the Handler and the route listener all run on the main thread and share the
 * fee fields below, so each path ends by calling setMoney to redraw the total.
 */
public class buySomethingActivity extends BaseActivity implements View.OnClickListener {
    private Activity context;
    private RelativeLayout rrStartAddress;
    private TextView tvStartAddress;
    private RelativeLayout rrStopAddress;
    private TextView tvStopAddress;
    private RelativeLayout rrGoodsType;
    private TextView tvGoodsType;
    private TextView tvHeatBao;
    private ImageView ivHeatBao;
    private TextView tvInsured;
    private ImageView ivInsured;
    private EditText etRemarks;
    private TextView tvMoney, tvGoPay;
    /**
     * Y/N flags sent as is_heat_box and is_insured; onClick flips each one together with the
     * selected state of the matching ImageView, so the icon and the sent value stay in step.
     */
    private String is_heat_box = "N";
    private String is_insured = "N";
    private PoiInfoBean mPoiInfoBean;
    /**
     * Both stay null until SelectAddressActivity returns. mPoiInfoBean, the launch address, stands
     * in for a missing delivery point when routing and submitting, and for a missing start when
     * seeding the picker or choosing the price city.
     */
    private PoiInfoBean mPoiInfoStart, mPoiInfoStop;// 这个是从地址列表返回过来的地址
    private String usernumber;
    private TextView tvIKnow, tvIDonotKnow;
    private ImageView ivIKnow, ivIDonotKnow;
    private RelativeLayout mTimeRl;
    private DialogPermission dialogPermission;
    boolean can;//是否能计算价格
    /**
     * Dispatches every server reply by msg.what: -203 goods types, -202 price standard, -10000
     * save token, -154 order submit. Each payload is a JSONObject whose state "1" means success
     * and whose return_data carries either the data or a message.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -203) {
                JSONObject jo = (JSONObject) msg.obj;
                dialog.dismiss();
                if (jo.optString("state").equals("1")) {
                    PaoLeiXingBean paoLeiXingBean = PaoLeiXingBean.objectFromData(jo.toString());
                    List<PaoLeiXingBean.ReturnDataBean> return_data = paoLeiXingBean.getReturn_data();
                    // mData is cleared and refilled rather than reassigned, so the field keeps the
                    // same list object that initPop first handed to the popup.
                    mData.clear();
                    mData.addAll(return_data);
                    initPop();
                } else if (jo.optString("state").equals("0")) {
                    ToastUtil.show(jo.optString("return_data"));
                }
            } else if (msg.what == -202) {
                JSONObject jo = (JSONObject) msg.obj;
                if (jo.optString("state").equals("1")) {
                    JiaGeBean jiaGeBean = JiaGeBean.objectFromData(jo.toString());
                    JiaGeBean.ReturnDataBean returnData = jiaGeBean.getReturn_data();
                    List<JiaGeBean.ReturnDataBean.ListDataBean> listData = returnData.getList_data();
                    // Scans the fee items by name. The mileage item's tiers go to mLiCheng and the
                    // night-fee item's tiers go to mYeJian. A missing name leaves that field null,
                    // which turns that fee off in the route callback and in setdatePrice.
                    for (int i = 0; i < listData.size(); i++) {
                        JiaGeBean.ReturnDataBean.ListDataBean listDataBean = listData.get(i);
                        if (listDataBean.getName().equals("里程费")) {
                            mLiCheng = listDataBean.getItem();
                        }
                        if (listDataBean.getName().equals("夜间服务费用")) {
                            mYeJian = listDataBean.getItem();
                        }
                    }
                } else if (jo.optString("state").equals("0")) {
                    ToastUtil.show(jo.optString("return_data"));
                }
            } else if (msg.what == -10000) {
                JSONObject jo = (JSONObject) msg.obj;
                try {
                    // The token is the input to the second step. VisitorPasses posts the order
                    // with it, and the dialog opened in getData stays up until the -154 reply
                    // dismisses it.
                    if (jo.getString("state").equals("1")) {
                        JSONObject jo_data = jo.getJSONObject("return_data");
                        String s = jo_data.getString("save_token");
                        VisitorPasses(s);
                    } else {
                        // Any other state closes the dialog and shows the server message instead of submitting.
                        dialog.dismiss();
                        ToastUtil.show(jo.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -154) {
                JSONObject jo = (JSONObject) msg.obj;
                dialog.dismiss();
                LogG.V(jo.toString());
                try {
                    // Payment opens only when both pay_fee and legwork_id are non-empty, and this
                    // screen then finishes so it leaves the back stack; otherwise only the dialog
                    // closes and nothing else is shown.
                    if (jo.getString("state").equals("1")) {
                        JSONObject jo_data = jo.optJSONObject("return_data");
                        String jine = jo_data.optString("pay_fee");
                        String legwork_id = jo_data.optString("legwork_id");
                        if (!TextUtils.isEmpty(jine)&&!TextUtils.isEmpty(legwork_id)) {
                            Intent intent = new Intent(context, OnlinePaymentRun.class);
                            intent.putExtra("jine", jine);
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
            }
        }
    };
    private String GoodsType;
    private LinearLayout mAllRoot;
    private PopupWindowGoodsType goodsType;
    private List<PaoLeiXingBean.ReturnDataBean> mData;
    private MyPopupWindowTime mMyPopupWindowTime;
    /**
     * Request map of the price-standard call. It is kept so the details button can forward it to
     * PaoTuiJiaGeActivity, and it stays null when there was no network during onCreate.
     */
    private HashMap<String, String> mMaps;
    /**
     * Chosen time text. The route callback and setTime compare it against this default to decide
     * whether the night fee follows the current clock.
     */
    private String mTime = "立即取货";
    private TextView mTVBuyTime;
    private TextView mTvJiaGe;
    private EditText mEtJiaGe;
    /**
     * Set only by select(). True means the price is known: the field is hidden and the order
     * carries good_price 0.
     */
    private boolean knowPrice;
    /**
     * Goods price parsed from mEtJiaGe. It is added to mZongjia only for the display and pay_fee,
     * and both price-choice clicks reset it to 0.
     */
    private double mV;
    /**
     * Guards the suggestion dialog. It is false while a dialog is open, so a further ambiguous
     * result returns early; the dialog's dismiss listener sets it back to true.
     */
    private boolean show;
    private WalkingRouteLine mWalkingRouteLine;//获取里程数
    private double mDistance;//获取两个地址之间距离
    private List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mLiCheng;
    private List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mYeJian;
    /**
     * mJia records whether the last setdatePrice call matched a night tier. mJiaguo records
     * whether v1 is currently counted in mZongjia, so the night fee is added or removed once and
     * not twice.
     */
    private boolean mJia = false;
    private boolean mJiaguo = false;
    private EditText etStartPhone;
    /**
     * Errand fee without the goods price: base 10, plus mileage tiers, plus v1 while mJiaguo is
     * set.
     */
    private double mZongjia;
    private DecimalFormat mDf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_something);
        context = this;
        mData = new ArrayList<>();
        // mZongjia and mDf must be set before initView, because initView calls setMoney. The base
        // fee 10 is shown until a route result arrives.
        mZongjia = 10;
        mDf = new DecimalFormat("######0.00");
        can = false;
        show = true;
        initView();
        // initData needs the views made by initView, and xutils1 reads the city from the
        // mPoiInfoBean set in initData, so this order is required.
        initData();
        addListener();
        xutils1();
        // A walking search is only started from onActivityResult or from the suggestion dialog, so
        // this listener is in place before any search can run.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                //获取步行线路规划结果
                if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点模糊，获取建议列表
                    SuggestAddrInfo suggestAddrInfo = result.getSuggestAddrInfo();
                    final List<PoiInfo> suggestStartNode = suggestAddrInfo.getSuggestStartNode();
                    final List<PoiInfo> suggestEndNode = suggestAddrInfo.getSuggestEndNode();
                    if (suggestStartNode.size() > 0) {
                        if (!show) {
                            return;
                        }
                        // Type 0 shows the start suggestions and type 1 the end suggestions. The
                        // same dialog instance is reused for both lists.
                        final MyTransitDlg myTransitDlg = new MyTransitDlg(context,
                                suggestStartNode, 0);
                        myTransitDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // On dismiss, the dialog reopens for any endpoint still null. The
                                // end list is checked first, then the start list.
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
                            public void onItemClick(int position, int item) {
                                // 获取路线线下节点
                                PoiInfo info = (item == 1 ? suggestEndNode : suggestStartNode).get(position);
                                if (item == 0) {
                                    LatLng location = info.location;
                                    starNode = PlanNode.withLocation(location);
                                }
                                if (item == 1) {
                                    LatLng location = info.location;
                                    stopNode = PlanNode.withLocation(location);
                                }
                                if (starNode != null && stopNode != null) {
                                    mSearch.walkingSearch((new WalkingRoutePlanOption())
                                            .from(starNode).to(stopNode));
                                }
                            }
                        });
                        myTransitDlg.show();
                        show = false;
                    }
                } else {
                    if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        ToastUtil.show("抱歉，未找到结果");
                        return;
                    }
                    // Only the first route line is used. It is kept in mWalkingRouteLine for the
                    // details screen.
                    List<WalkingRouteLine> routeLines = result.getRouteLines();
                    if (routeLines.size() > 0) {
                        can = true;
                        mWalkingRouteLine = routeLines.get(0);
                        mDistance = mWalkingRouteLine.getDistance();
                        // Distance comes in metres. Dividing by 1000 and rounding to two decimals
                        // through mDf gives kilometres; for example, 5300 m becomes 5.30.
                        double v1 = ArithUtil.div(mDistance, 1000);
                        double toWan = Double.parseDouble(mDf.format(v1));
                        mZongjia = 10;
                        for (int i = 0; mLiCheng != null && i < mLiCheng.size(); i++) {
                            JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itembean = mLiCheng.get(i);
                            int start = itembean.getStart();
                            int end = itembean.getEnd();
                            // Trips up to 2 km keep the base fee of 10, whatever the tiers say.
                            if (toWan <= 2) {
                                mZongjia = 10;
                                continue;
                            }
                            // A tier that contains the distance, or an open tier with end 0,
                            // charges only the part of the trip beyond its start.
                            if (toWan > start && (end >= toWan || end == 0) && start >= 2) {
                                double sub = ArithUtil.sub(toWan, start);
                                double priceWan = Double.parseDouble(itembean.getPrice());
                                double v = ArithUtil.mul(sub, priceWan);
                                mZongjia = ArithUtil.add(mZongjia, v);
                                continue;
                            }
                            // A tier that lies wholly below the distance charges its full width.
                            // Example: tiers 2–5 at 2 and 5–0 at 3 with 5.30 km give 10 + 3×2 +
                            // 0.3×3 = 16.9.
                            if (toWan > end && end > 2) {
                                double sub = ArithUtil.sub(end, start);
                                double priceWan = Double.parseDouble(itembean.getPrice());
                                double v = ArithUtil.mul(sub, priceWan);
                                mZongjia = ArithUtil.add(mZongjia, v);
                                continue;
                            }
                        }
                        // The total was rebuilt from the base: a night fee already applied (mJiaguo) goes back on.
                        if (mJiaguo) {
                            // The qualified name reaches the field v1, the night fee, because a
                            // local v1 here holds the distance in kilometres.
                            mZongjia = ArithUtil.add(mZongjia, buySomethingActivity.this.v1);
                        }
                        // With the immediate time, the night fee is rechecked against the current
                        // clock. A scheduled time keeps the fee that was set when it was chosen.
                        if (mTime.equals("立即取货")) {
                            Date date = new Date();
                            setdatePrice(date);
                        }
                        setMoney();
                    } else {
                        can = false;
                        ToastUtil.show("未检测到两地距离");
                    }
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
            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {
            }
        });
    }

    // 传递过来的定位地址
    private void initData() {
        Intent intent = getIntent();
        mPoiInfoBean = new PoiInfoBean();
        /*传过来的地址*/
        PoiInfoBean poiinfo = intent.getParcelableExtra("PoiInfo");
        mPoiInfoBean.setHome(poiinfo.getHome());  //设置地址
        mPoiInfoBean.setPos(poiinfo.getPos());
        mPoiInfoBean.setLatLng(poiinfo.getLatLng());
        mPoiInfoBean.setPoiInfo(poiinfo.getPoiInfo());
        tvStopAddress.setText(mPoiInfoBean.getPoiInfo().name + "-"
                + mPoiInfoBean.getPoiInfo().address);
        // The purchase address starts empty, and getData refuses to submit while it is empty.
        tvStartAddress.setText("");
        tvStartAddress.setHint(R.string.tv_Choice);
    }

    /**
     * 一个个添加点击事件监听
     */
    private void addListener() {
        rrGoodsType.setOnClickListener(this);
        tvHeatBao.setOnClickListener(this);
        ivHeatBao.setOnClickListener(this);
        tvInsured.setOnClickListener(this);
        tvIKnow.setOnClickListener(this);
        ivIKnow.setOnClickListener(this);
        tvIDonotKnow.setOnClickListener(this);
        ivIDonotKnow.setOnClickListener(this);
        rrStartAddress.setOnClickListener(this);
        rrStopAddress.setOnClickListener(this);
        tvGoPay.setOnClickListener(this);
        // The stop-phone row opens the system contact picker. The picked number is written to
        // etStartPhone under request code 433.
        findViewById(R.id.rr_stop_phone).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        mTimeRl.setOnClickListener(this);
    }

    private void initView() {
        rrStartAddress = (RelativeLayout) findViewById(R.id.rr_start_address);
        TextView title = (TextView) findViewById(R.id.tv_title_address);
        title.setText("购买地");
        tvStartAddress = (TextView) findViewById(R.id.tv_start_address);//起始位置
        rrStopAddress = (RelativeLayout) findViewById(R.id.rr_stop_address);//收货位置
        tvStopAddress = (TextView) findViewById(R.id.tv_stop_address);//收货位置
        RelativeLayout rr_Pick_up_time = (RelativeLayout) findViewById(R.id.rr_Pick_up_time);//取货时间
        View line10 = findViewById(R.id.line10);//取货时间
        // The pickup-time row is hidden; this screen uses the buy-time row mTimeRl instead.
        line10.setVisibility(View.GONE);
        rr_Pick_up_time.setVisibility(View.GONE);
        rrGoodsType = (RelativeLayout) findViewById(R.id.rr_Goods_type);//物品类型
        tvGoodsType = (TextView) findViewById(R.id.tv_Goods_type);//物品类型

        tvHeatBao = (TextView) findViewById(R.id.tv_Heat_bao);
        ivHeatBao = (ImageView) findViewById(R.id.iv_Heat_bao);
        tvInsured = (TextView) findViewById(R.id.tv_Insured);/*保价*/
        ivInsured = (ImageView) findViewById(R.id.iv_Insured);/*保价勾选状态*/
        etRemarks = (EditText) findViewById(R.id.et_remarks);/*备注*/
        tvMoney = (TextView) findViewById(R.id.tv_money);/*总费用*/
        tvGoPay = (TextView) findViewById(R.id.tv_goPay);/*去支付*/
        tvIKnow = (TextView) findViewById(R.id.tv_IKnow);
        ivIKnow = (ImageView) findViewById(R.id.iv_IKnow);
        tvIDonotKnow = (TextView) findViewById(R.id.tv_I_donot_know);
        ivIDonotKnow = (ImageView) findViewById(R.id.iv_I_donot_know);
        // Known price is the default: the price field stays hidden and no goods price is added to
        // the total.
        ivIKnow.setSelected(true);
        ivIDonotKnow.setSelected(false);
        mEtJiaGe = (EditText) findViewById(R.id.et_jiage);
        mEtJiaGe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field, or one not yet a number ("." or "-"), leaves mV and the total as
                // they were; clearing to zero is done by the price choice clicks.
                if (s == null) {
                    return;
                }
                String string = s.toString();
                if (!TextUtils.isEmpty(string)) {
                    try {
                        mV = Double.parseDouble(string);
                        setMoney();
                    } catch (NumberFormatException e) {
                    }
                }
            }
        });
        mTvJiaGe = (TextView) findViewById(R.id.tv_jiage);
        select(true);
        mTimeRl = (RelativeLayout) findViewById(R.id.rr_buy_up_time);
        mTVBuyTime = (TextView) findViewById(R.id.tv_buy_up_time);
        mAllRoot = (LinearLayout) findViewById(R.id.llll_allRoot);/*所有跟布局*/
        ivIKnow.setSelected(true);
        setMoney();
        etStartPhone = (EditText) findViewById(R.id.et_start_phone);/*开始电话*/
        findViewById(R.id.chankanxiangqing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only after a route result. It passes the distance, the bounds of the
                // matched night tier, the typed goods price (0 when empty), the total, and the
                // night fee v1, plus the route and the price request map.
                if (mWalkingRouteLine != null) {//需要将路线价格对象带过去
                    Intent intent = new Intent(context, PaoTuiJiaGeActivity.class);
                    JiaGeQuJianBean jiaGeQuJianBean = new JiaGeQuJianBean();
                    jiaGeQuJianBean.setJuli(mDistance);
                    jiaGeQuJianBean.setStart(mStart);
                    jiaGeQuJianBean.setEnd(mEnd);
                    String jiage = mEtJiaGe.getText().toString();
                    if (!TextUtils.isEmpty(jiage)) {
                        try {
                            double shangpinprice = Double.parseDouble(jiage);
                            jiaGeQuJianBean.setShangpinprice(shangpinprice);
                        } catch (NumberFormatException e) {
                        }
                    } else {
                        jiaGeQuJianBean.setShangpinprice(0);
                    }
                    jiaGeQuJianBean.setPrice(mZongjia);
                    jiaGeQuJianBean.setYejianprice(v1);
                    intent.putExtra("jiageBean", jiaGeQuJianBean);
                    intent.putExtra("RouteLine", mWalkingRouteLine);
                    intent.putExtra("map", mMaps);
                    startActivity(intent);
                } else {
                    ToastUtil.show("请选择正确规划路线");
                }
            }
        });
    }

    /**
     * Stores the choice in knowPrice and, when the price is not known, swaps the read-only label
     * for the editable field; getData then requires that field to be filled.
     */
    private void select(boolean know) {
        knowPrice = know;
        if (know) {
            mEtJiaGe.setVisibility(View.GONE);
            mTvJiaGe.setVisibility(View.VISIBLE);
        } else {
            mEtJiaGe.setVisibility(View.VISIBLE);
            mTvJiaGe.setVisibility(View.GONE);
        }
    }

    /**
     * Shows mZongjia plus mV with two decimals; for example, 16.9 and 35 show 51.90. This text is
     * what VisitorPasses sends as pay_fee, so every fee change must end with this call.
     */
    private void setMoney() {
        double previousMoney = ArithUtil.add(mZongjia, mV);
        String money = mDf.format(previousMoney);
        tvMoney.setText(money);
    }

    /**
     * The time popup is built once and then reused. Its listener stores the chosen text in mTime,
     * reprices the night fee, and redraws the total.
     */
    public void setTime() {
        if (mMyPopupWindowTime == null) {
            mMyPopupWindowTime = new MyPopupWindowTime(context, "购买时间");
            mMyPopupWindowTime.setOnClickListener(new Views.onStringClickListener() {
                @Override
                public void onClick(String time) {
                    mTime = time;
                    mTVBuyTime.setText(mTime);
                    if (mTime.equals("立即取货")) {
                        Date date = new Date();
                        setdatePrice(date);
                        setMoney();
                    } else {
                        // Scheduled times carry a today or tomorrow prefix. Only hour and minute
                        // are parsed, which is all setdatePrice reads, so the day does not affect
                        // the fee; an unparsable text leaves the fee unchanged.
                        String pattern = time.contains("今天") ? "今天HH点mm分" : "明天HH点mm分";
                        SimpleDateFormat format = new SimpleDateFormat(pattern);
                        try {
                            Date date = format.parse(time);
                            setdatePrice(date);
                            setMoney();
                        } catch (ParseException e) {
                        }
                    }
                }
            });
        }
        mMyPopupWindowTime.showPop(mAllRoot);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 112, answered with result 114, returns the purchase address. The
            // earlier choice, or else the launch address, is passed in as the starting point.
            case R.id.rr_start_address:/*开始地址*/
                Intent intent1 = new Intent(context, SelectAddressActivity.class);
                if (mPoiInfoStart != null) {
                    intent1.putExtra("PoiInfo", mPoiInfoStart);
                    startActivityForResult(intent1, 112);
                } else {
                    intent1.putExtra("PoiInfo", mPoiInfoBean);
                    startActivityForResult(intent1, 112);
                }
                break;
            // Request code 113, answered with result 114, returns the delivery address, seeded the
            // same way.
            case R.id.rr_stop_address:/*收货地址*/
                Intent intent2 = new Intent(context, SelectAddressActivity.class);
                if (mPoiInfoStop != null) {
                    intent2.putExtra("PoiInfo", mPoiInfoStop);
                    startActivityForResult(intent2, 113);
                } else {
                    intent2.putExtra("PoiInfo", mPoiInfoBean);
                    startActivityForResult(intent2, 113);
                }
                break;
            case R.id.rr_Goods_type:
                // Fetches the goods types on every tap. The -203 reply then shows the popup.
                xutils();
                break;
            case R.id.tv_Heat_bao://是否保温
            case R.id.iv_Heat_bao:
                if (ivHeatBao.isSelected()) {
                    ivHeatBao.setSelected(false);
                    is_heat_box = "N";
                } else {
                    ivHeatBao.setSelected(true);
                    is_heat_box = "Y";
                }
                break;
            case R.id.tv_Insured://是否保价
            case R.id.iv_Insured:
                if (ivInsured.isSelected()) {
                    ivInsured.setSelected(false);
                    is_insured = "N";
                } else {
                    ivInsured.setSelected(true);
                    is_insured = "Y";
                }
                break;
            case R.id.tv_IKnow://知道价格
            case R.id.iv_IKnow:
                ivIKnow.setSelected(true);
                ivIDonotKnow.setSelected(false);
                // The goods price typed before is not sent (good_price 0), so it leaves the total.
                mV = 0;
                setMoney();
                select(true);
                break;
            case R.id.tv_I_donot_know:
            case R.id.iv_I_donot_know:
                // Clearing the field fires afterTextChanged with an empty string, which changes
                // nothing, so mV is reset to 0 directly below.
                mEtJiaGe.setText("");
                ivIKnow.setSelected(false);
                ivIDonotKnow.setSelected(true);
                mV = 0;
                setMoney();
                select(false);
                break;
            case R.id.rr_buy_up_time:
                setTime();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.tv_goPay:
                // 去支付
                getData();

                break;
            case R.id.rr_stop_phone:
                // 联系人
                Intent intent3 = new Intent(Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent3, 433);
                break;
            default:
                break;
        }

    }

    /**
     * Checks in order the purchase address, delivery address, phone, goods type and, when the
     * price is not known, the price field, and reports the first one missing. It then requests the
     * save token and shows the progress dialog that the replies dismiss.
     */
    private void getData() {
        if (TextUtils.isEmpty(tvStartAddress.getText().toString())) {
            Futil.showErrorMessage(context, "请填写购买地址");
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
        if (TextUtils.isEmpty(GoodsType)) {
            Futil.showErrorMessage(context, "请选择物品类型");
            return;
        }

        if (!knowPrice && TextUtils.isEmpty(mEtJiaGe.getText().toString())) {
            Futil.showErrorMessage(context, "请输入物品价格");
            return;
        }
        getSave_Token(mHandler);
        dialog.show();
    }

    /**
     * Second submit step, run from the -10000 reply. It builds the order map with the token,
     * session, addresses, coordinates, time, options and the displayed fee, and posts it with
     * reply code -154.
     */
    private void VisitorPasses(String token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "legwork", "legwork_sumbit");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", token);
            Community community = null;
            try {
                // City and community ids come from the first community record in the local
                // database.
                community = CommunitDao.getInstance(context).getCalls().get(0);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            map.put("subd[city_id]", community.getCity_id());
            map.put("subd[community_id]", community.getCommunity_id());
            map.put("subd[leg_type]", "3");
            map.put("subd[address_start]", tvStartAddress.getText().toString());
            // Start coordinates are sent only for a picked purchase address. End coordinates fall
            // back to the launch address.
            if (mPoiInfoStart != null) {
                map.put("subd[start_lng]", "" + mPoiInfoStart.getPoiInfo().location.longitude);
                map.put("subd[start_lat]", "" + mPoiInfoStart.getPoiInfo().location.latitude);
            }
            map.put("subd[address_end]", tvStopAddress.getText().toString());
            if (mPoiInfoStop != null) {
                map.put("subd[end_lng]", "" + mPoiInfoStop.getPoiInfo().location.longitude);
                map.put("subd[end_lat]", "" + mPoiInfoStop.getPoiInfo().location.latitude);
            } else {
                map.put("subd[end_lng]", "" + mPoiInfoBean.getPoiInfo().location.longitude);
                map.put("subd[end_lat]", "" + mPoiInfoBean.getPoiInfo().location.latitude);
            }
            map.put("subd[tel_start]", etStartPhone.getText().toString());
            map.put("subd[tel_end]", etStartPhone.getText().toString());
            map.put("subd[legwork_time]", mTime);
            // With knowPrice true, the request carries is_know_price N and good_price 0. Otherwise
            // it carries Y and mV, the last value parsed from the field.
            if (knowPrice) {
                map.put("subd[is_know_price]", "N");
                map.put("subd[good_price]", "0");
            } else {
                map.put("subd[is_know_price]", "Y");
                map.put("subd[good_price]", "" + mV);
            }
            map.put("subd[leg_item]", GoodsType);
            map.put("subd[is_insured]", is_insured);
            map.put("subd[is_heat_box]", is_heat_box);
            map.put("subd[remarks]", etRemarks.getText().toString());
            // pay_fee is the displayed total text, so it includes mileage, night fee and goods
            // price as last drawn.
            map.put("subd[pay_fee]", tvMoney.getText().toString());
            LogG.V(map.toString());
            Futil.xutils("https://v4.api.example/", map, mHandler, -154);
        } else {
            ToastUtil.show("无网络");
        }

    }

    private RoutePlanSearch mSearch;//创建路径查询对象

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the route search object created in onCreate.
        if (mSearch != null) {
            mSearch.destroy();
        }
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        // 请求码,结果码
        if (reqCode == 433) {// 选择电话
            // Reads the picked contact's _ID, then queries its phone rows. The loop leaves the
            // last number in usernumber.
            if (data != null) {
                System.out.println("data==" + data);
                Uri uri = data.getData();
                ContentResolver resolver = getContentResolver();
                Cursor cursor = resolver.query(uri, null, null,
                        null, null);
                cursor.moveToFirst();
                // 获取ID
                String id = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.Contacts._ID));
                try {
                    Cursor phone = resolver
                            .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                    null,
                                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                            + " = " + id, null, null);
                    while (phone.moveToNext()) {
                        usernumber = phone
                                .getString(phone
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    etStartPhone.setText(usernumber);
                    phone.close();
                    cursor.close();
                } catch (RuntimeException e) {
                    // A RuntimeException from the phone query is treated as the contacts
                    // permission being off. The cursor is closed, and one DialogPermission
                    // instance is reused to offer enabling it.
                    cursor.close();
                    if (dialogPermission == null) {
                        dialogPermission = new DialogPermission(context);
                        dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    } else {
                        dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
                        dialogPermission.showDialog2();
                    }
                    return;
                }

            }
        } else if (reqCode == 112) {
            // A new purchase address always starts a walking search, against the picked delivery
            // address or else the launch address.
            if (resultCode == 114) {
                if (data != null) {
                    mPoiInfoStart = data.getParcelableExtra("PoiInfo");
                    tvStartAddress.setText(mPoiInfoStart.
                            getPoiInfo().name + "-" + mPoiInfoStart.getPoiInfo().address);
                    PlanNode startNode = PlanNode.withLocation(mPoiInfoStart.getPoiInfo().location);
                    PlanNode stopNode;
                    if (mPoiInfoStop != null) {
                        stopNode = PlanNode.withLocation(mPoiInfoStop.getPoiInfo().location);
                    } else {
                        stopNode = PlanNode.withLocation(mPoiInfoBean.getPoiInfo().location);
                    }
                    mSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode)
                            .to(stopNode));
                }
            }
        } else if (reqCode == 113) {
            // A new delivery address only starts a search when a purchase address exists, because
            // there is no fallback start point.
            if (resultCode == 114) {
                if (data != null) {
                    mPoiInfoStop = data.getParcelableExtra("PoiInfo");
                    tvStopAddress.setText(mPoiInfoStop.
                            getPoiInfo().name + "-" + mPoiInfoStop.getPoiInfo().address);
                    PlanNode stopNode = PlanNode.withLocation(mPoiInfoStop.getPoiInfo().location);
                    PlanNode startNode;
                    if (mPoiInfoStart != null) {
                        startNode = PlanNode.withLocation(mPoiInfoStart.getPoiInfo().location);
                        mSearch.walkingSearch(new WalkingRoutePlanOption().from(startNode)
                                .to(stopNode));
                    } else {
                        ToastUtil.show("请重新选择起点位置");
                    }
                }
            }
        }
        super.onActivityResult(reqCode, resultCode, data);
    }

    /**
     * Requests the price standard for the purchase city, or for the launch city when none is
     * picked; at onCreate time the launch city is used. The -202 reply fills mLiCheng and mYeJian.
     */
    public void xutils1() {
        if (Futil.isNetworkConnected()) {
            mMaps = new HashMap<String, String>();
            mMaps.put("user_id", SharedPreUtils.getString("member_id", "", context));
            mMaps.put("session_key", SharedPreUtils.getString("session_key", "", context));
            mMaps.put("leg_type", "2");
            if (mPoiInfoStart != null) {
                mMaps.put("city_name", mPoiInfoStart.getPoiInfo().city);/*掉接口用start的city*/
            } else {
                mMaps.put("city_name", mPoiInfoBean.getPoiInfo().city);/*掉接口用首页的定位city*/
            }
            Encrypt.setMap(mMaps, "ml_api", "legwork", "price_stand");//加密
            Futil.xutils("https://v4.api.example/", mMaps, mHandler, -202);
        } else {
            ToastUtil.show("无网络");
        }

    }

    private int mStart;
    private int mEnd;

    /**
     * Rounds the time up to the next whole hour when minutes are non-zero, so 21:10 counts as 22.
     * It then takes the first night tier whose start ≤ hour ≤ end, storing its price in v1 and its
     * bounds in mStart and mEnd. It returns early when there is no price standard.
     */
    public void setdatePrice(Date date) {
        if (mYeJian == null) {
            return;
        }
        mJia = false;
        for (int i = 0; i < mYeJian.size(); i++) {
            JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itembean1 = mYeJian.get(i);
            double price = Double.parseDouble(itembean1.getPrice());
            int start = itembean1.getStart();
            int end = itembean1.getEnd();
            int hours = date.getHours();
            int minutes = date.getMinutes();
            if (minutes > 0) {
                hours = hours + 1;
            }
            if (hours >= start && hours <= end && !mJia) {
                mJia = true;
                // jiab in shared preferences holds a marker of the last matched tier. When it is
                // present and differs from this tier's start+end sum, the fee still held in v1 is
                // first taken out of mZongjia.
                String jiab = SharedPreUtils.getString("jiab", "", context);
                if (!TextUtils.isEmpty(jiab) && !jiab.equals(start + end + "")) {
                    mZongjia = ArithUtil.sub(mZongjia, v1);
                    v1 = 0;
                    mJiaguo = false;
                }
                v1 = price;
                mStart = start;
                mEnd = end;
                SharedPreUtils.putString("jiab", start + end + "b", context);
            }
        }
        // mJiaguo makes adding and removing idempotent: a match adds v1 only if it is not yet
        // counted, and no match removes it only if it is counted, then resets v1 to 0.
        if (mJia) {
            if (!mJiaguo) {
                mZongjia = ArithUtil.add(mZongjia, v1);
                mJiaguo = true;
            }
        } else {
            if (mJiaguo) {
                mZongjia = ArithUtil.sub(mZongjia, v1);
                v1 = 0;
                mJiaguo = false;
            }
        }
    }

    /**
     * Night fee of the matched tier, reset to 0 after removal. It is also forwarded to the details
     * screen.
     */
    private double v1;

    /**
     * Requests the goods type list with leg_type 3. The -203 reply refills mData and opens the
     * popup.
     */
    public void xutils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("leg_type", "3");
            Encrypt.setMap(map, "ml_api", "legwork", "legwork_item");//加密
            Futil.xutils("https://v4.api.example/", map, mHandler, -203);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * The popup is built once. Its confirm sets GoodsType, which getData requires and
     * VisitorPasses sends as leg_item.
     */
    private void initPop() {
        if (goodsType == null) {
            goodsType = new PopupWindowGoodsType(context, mData);
            goodsType.setConfirm(new Views.OnClickListener() {
                @Override
                public void onClick(final int which) {
                    GoodsType = mData.get(which).getItem_name();
                    tvGoodsType.setText(GoodsType);
                }
            });
        }
        goodsType.showPop(findViewById(R.id.llll_allRoot));
    }

    /**
     * Route endpoints picked in the suggestion dialog. Its dismiss listener reopens the dialog
     * while either one is still null.
     */
    PlanNode stopNode = null;
    PlanNode starNode = null;
}
