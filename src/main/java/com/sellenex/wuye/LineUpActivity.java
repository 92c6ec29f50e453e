/*
 * Runs a queue-for-you order screen: it shows the chosen place, loads a city price table, lets the
 * user pick a queue start time, a queue duration, a queue type and a contact phone, prices the
 * order from those picks, and submits it. All network replies come back through one Handler. The
 * price table arrives as what -202, the save token as -10000, and the order submit as -154, after
 * which the payment screen opens. The total is shared state built in steps: a base price from the
 * table, a night fee that setdatePrice adds or removes, and a surcharge from the duration picker.
 * Both pickers do nothing until the price table has filled their lists.
 */
package com.sellenex.wuye;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.sellenex.adapter.Recycler;
import com.sellenex.adapter.SelectAddressActivity;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.XuanXiangBean;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.map.MyTransitDlg;
import com.sellenex.meilin.R;
import com.sellenex.paotui.activity.OnlinePaymentRun;
import com.sellenex.paotui.activity.ShiJianTuiJiaGeActivity;
import com.sellenex.paotui.bean.JiaGeBean;
import com.sellenex.paotui.bean.JiaGeQuJianBean;
import com.sellenex.paotui.bean.PoiInfoBean;
import com.sellenex.util.ArithUtil;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.MyPopupWindowPaiTime;
import com.sellenex.util.MyPopupWindowTime;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.util.Views;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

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

// 代客排队

public class LineUpActivity extends AppCompatActivity implements Recycler.SetclickLissenr, View.OnClickListener {

    /**
     * Grid of five queue-type options, one of which is selected at a time; see listent.
     */
    private RecyclerView mXuanXiang;
    private List<XuanXiangBean> mXuanXiangBeens;
    private Recycler mAdapter;
    private TextView mAddress;
    private RelativeLayout mDiDian;
    private Context mContext;
    /**
     * Place the order is for. It is filled from the launching intent in initData and replaced when
     * the address picker returns with result code 114.
     */
    private PoiInfoBean mPoiInfo;
    private ImageView mPhone;
    private EditText mEtPhone;
    private TextView mTv_Pai;
    private TextView mPaiDuiShiJian;
    private MyDialog dialog;
    private DialogPermission dialogPermission;
    /**
     * Last phone number read from the picked contact. When a contact has several numbers, the last
     * row read wins.
     */
    private String usernumber;
    private TextView mMoney;
    private TextView mPaiDuiShiChang;
    private EditText mPaiBei;
    /**
     * Route planning client. It is created in onCreate, its results go to the listener set there,
     * and it is released in onDestroy.
     */
    private RoutePlanSearch mSearch;
    private int mDistance;
    /**
     * Set to true only when a walking search returns at least one route line, and set to false
     * when it returns none.
     */
    private boolean can;
    private WalkingRouteLine mWalkingRouteLine;   //步行路线
    PlanNode stopNode = null; //终点
    PlanNode starNode = null; //起点
    /**
     * Guards against stacking suggestion dialogs. It goes false while one is open and back to true
     * when that dialog is dismissed.
     */
    private boolean show;
    /**
     * Duration label chosen in the duration picker. It starts as an empty string, and getData
     * refuses to submit while it is empty.
     */
    private String mQueueDuration;
    /**
     * Start-time label as shown to the user, such as a formatted "今天HH点mm分" string. VisitorPasses
     * parses it back with mSdf to work out the end time.
     */
    private String PickUpTime;
    /**
     * Items of the price list named "排队费用". It stays null until the -202 reply arrives, and the
     * duration picker ignores clicks until then.
     */
    private List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mLiCheng;
    /**
     * Running total: the last "起步" item's price, plus mNightFee while mJiaguo is true. The
     * duration surcharge is kept apart in mDouble.
     */
    private double mZongjia;
    /**
     * Items of the price list named "夜间服务费用". It stays null until the -202 reply arrives, and the
     * time picker and setdatePrice do nothing until then.
     */
    private List<JiaGeBean.ReturnDataBean.ListDataBean.ItemBean> mYeJian;
    /**
     * True when the last setdatePrice call found a night band that covers the chosen hour.
     */
    private boolean mJia=false;
    /**
     * Night fee of the band most recently matched. It is reset to 0 whenever that fee is taken
     * back out of mZongjia.
     */
    private double mNightFee;
    /**
     * True while mNightFee is included in mZongjia. It keeps the fee from being added twice or
     * subtracted twice.
     */
    private boolean mJiaguo=false;
    /**
     * One formatter shared by the time picker and VisitorPasses. Its pattern is whatever the time
     * picker last applied, and that pattern must match PickUpTime for the end-time parse to
     * succeed.
     */
    private SimpleDateFormat mSdf;
    /**
     * Hours and minutes of the picked duration. VisitorPasses adds them to the start time to get
     * the end time.
     */
    private int mHour;
    private int mMinute;
    /**
     * Bounds of the last matched night band. They are passed on to the price detail screen.
     */
    private int mEnd;
    private int mStart;
    /**
     * Picked duration in minutes. For example, 2 hours 30 minutes gives 150.
     */
    private double mMPaitime;
    /**
     * Duration surcharge. It is 0 inside the "起步" band, and it keeps its previous value if no band
     * matches.
     */
    private double mDouble;
    /**
     * Total computed by the duration picker, mZongjia + mDouble. It is 0 if no band matched.
     */
    private double mAdd;
    private DecimalFormat mDf;
    /**
     * Duration minutes minus 60, the figure the surcharge is computed from.
     */
    private double mSub;
    /**
     * Parameters of the price-table request. They are kept so the detail screen can receive them.
     */
    private HashMap<String, String> mMaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode keeps the focused phone or remark field in view when the keyboard opens,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_line_up);
        mContext = this;
        mSdf= new SimpleDateFormat();
         dialog = DialogUtils.GetDialog(mContext);
        PickUpTime = "";
        mQueueDuration = "";
        // Two fixed decimals, so 12.5 is shown as "12.50". The field holds at least one integer
        // digit.
        mDf = new DecimalFormat("######0.00");

        //步行导航
        can = false;
        show = true;
        mSearch = RoutePlanSearch.newInstance();//路径规划实例
        // Only walking results are handled. The other route callbacks are left empty because only
        // walkingSearch is ever issued.
        mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

            @Override
            public void onGetTransitRouteResult(final TransitRouteResult Result) {


            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
                //获取跨城综合公共交通路线规划结果回调
            }

            @Override
            public void onGetWalkingRouteResult(final WalkingRouteResult Result) {


                // An ambiguous start or end address yields suggestion lists instead of a route.
                // The user picks from them, and a new search starts once both nodes are set.
                if (Result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                    //起终点或途经点地址有岐义，通过以下接口获取建议查询信息

                    SuggestAddrInfo suggestAddrInfo = Result.getSuggestAddrInfo();
                    final List<PoiInfo> suggestStartNode = suggestAddrInfo.getSuggestStartNode();
                    final List<PoiInfo> suggestEndNode = suggestAddrInfo.getSuggestEndNode();
                    // Suggestions are offered only when there are start suggestions. When the
                    // start list is empty, the end suggestions are never shown.
                    if (suggestStartNode.size() > 0) {
                        if (show) {
                                  final MyTransitDlg myTransitDlg = new MyTransitDlg(mContext,
                                          suggestStartNode, 0);
                            myTransitDlg
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // On dismiss, the same dialog is reopened for
                                            // whichever node is still unset. Both checks can run,
                                            // and in that case the start list is shown last.
                                            show = true;
                                            if (stopNode == null) {
                                                myTransitDlg.setType(1,
                                                        suggestEndNode);
                                                myTransitDlg.show();
                                            }
                                            if (starNode == null) {
                                                myTransitDlg.setType(0,
                                                        suggestStartNode);
                                                myTransitDlg.show();
                                            }
                                        }


                                    });
                            myTransitDlg
                                    .setOnItemInDlgClickLinster(new MyTransitDlg.OnItemInDlgClickListener() {
                                        @Override
                                        public void onItemClick(int position, int type) {
                                            // Type 1 means an end suggestion and type 0 means a
                                            // start suggestion. The position indexes the matching
                                            // list.
                                            PoiInfo poiInfo = type == 1 ? suggestEndNode.get(position) : suggestStartNode.get(position);
                                            if (type == 0) {
                                                LatLng location = poiInfo.location;
                                                starNode = PlanNode.withLocation(location);
                                            }
                                            if (type == 1) {
                                                LatLng location = poiInfo.location;
                                                stopNode = PlanNode.withLocation(location);
                                            }

                                            // 找到了起终点信息则可以发起检索了
                                            if (starNode != null
                                                    && stopNode != null) {

                                                mSearch.walkingSearch((new WalkingRoutePlanOption()).from(starNode).to(stopNode));
                                            }

                                        }
                                    });
                            myTransitDlg.show();
                            show = false;
                        }

                    }
                } else {
                    // Any error other than the ambiguous case, or a null result, shows a toast and
                    // keeps the previous route and distance.
                    if (Result == null || Result.error != SearchResult.ERRORNO.NO_ERROR) {
                        //未查找到结果
                        ToastUtil.show("抱歉，未找到结果");
                        return;
                    }
                    List<WalkingRouteLine> lineList = Result.getRouteLines();
                    if (lineList.size() > 0) {
                        can = true;

                        // Only the first route line is kept. Its distance is stored in metres as
                        // the SDK reports it.
                        mWalkingRouteLine = lineList.get(0);
                        mDistance = mWalkingRouteLine.getDistance();
                    } else {
                        can = false;
                        ToastUtil.show("未检测到两地距离");
                    }

                }
            }


            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

            }

            @Override
            public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult){
                //获取室内路线规划结果
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

            }
        });

        // initView must run before initData, because initData writes into mAddress, which initView
        // looks up.
        initView();
        initData();

        // This assumes the intent carried a PoiInfo. It dereferences getPoiInfo() even though
        // initData returns early when that is null.
        mAddress.setText(mPoiInfo.getPoiInfo().name + "-"
                + mPoiInfo.getPoiInfo().address);

        // The start and end nodes are the same location, so the search runs from the place to
        // itself.
        PlanNode stNode = PlanNode.withLocation(mPoiInfo.getPoiInfo().location);
        PlanNode enNode = PlanNode.withLocation(mPoiInfo.getPoiInfo().location);

        mSearch.walkingSearch(new WalkingRoutePlanOption()
                .from(stNode).to(enNode));
        // Requests the price table. The reply comes back to mHandler as what -202 and sets the
        // base price shown in mMoney.
        xutils1();


    }

    /**
     * Sends the order once a save token has arrived. The request takes its time range from
     * PickUpTime, mHour and mMinute, and its fee from the displayed total. The reply comes back as
     * what -154.
     */
    private void VisitorPasses(String string) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            // Encrypt.setMap adds the api, module and action fields for this call to the same map.
            Encrypt.setMap(map,"ml_api","legwork","legwork_sumbit");
            map.put("user_id", SharedPreUtils.getString("member_id", "", mContext));
            map.put("session_key", SharedPreUtils.getString("session_key", "", mContext));
            map.put("save_token",string);
            Community mCommunity= null;
            try {
                // The order's city and community come from the first stored community row.
                mCommunity = CommunitDao.getInstance(mContext).getCalls().get(0);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            map.put("subd[city_id]",mCommunity.getCity_id());
            map.put("subd[community_id]",mCommunity.getCommunity_id());
            // The leg type is fixed at "4" no matter which queue-type option is selected.
            map.put("subd[leg_type]","4");
            map.put("subd[address_start]",mAddress.getText().toString());
            if (mPoiInfo != null) {
                map.put("subd[start_lng]",""+mPoiInfo.getPoiInfo().location.longitude);
                map.put("subd[start_lat]",""+mPoiInfo.getPoiInfo().location.latitude);
            }
            // The order uses one place and one phone, so the start and end fields carry the same
            // address, coordinates and number.
            map.put("subd[address_end]",mAddress.getText().toString());
            if (mPoiInfo != null) {
                map.put("subd[end_lng]",""+mPoiInfo.getPoiInfo().location.longitude);
                map.put("subd[end_lat]",""+mPoiInfo.getPoiInfo().location.latitude);
            }
            map.put("subd[tel_start]",mEtPhone.getText().toString());
            map.put("subd[tel_end]",mEtPhone.getText().toString());
            String endTime="";
            try {
                // 结束时间 = 排队开始时间 + 排队时长
                Date parse = mSdf.parse(PickUpTime);
                // The Date setters roll values over. For example, "今天14点30分" plus 2 hours 45
                // minutes gives hours 16 and minutes 75, which normalises to 17:15, formatted as
                // "今天17点15分".
                int sdHours = parse.getHours();
                int sdMinutes = parse.getMinutes();
                sdHours+=mHour;
                sdMinutes+=mMinute;
                parse.setHours(sdHours);
                parse.setMinutes(sdMinutes);
                  // If PickUpTime does not match mSdf's current pattern, the parse fails, endTime
                  // stays "", and legwork_time is sent as "start-".
                  endTime = mSdf.format(parse);
            } catch (ParseException e) {

            }

            map.put("subd[legwork_time]",PickUpTime+"-"+endTime);
            map.put("subd[good_price]","0");
            map.put("subd[is_know_price]","N");
            map.put("subd[leg_item]","");
            map.put("subd[is_insured]","N");
            map.put("subd[is_heat_box]","N");
            map.put("subd[remarks]",mPaiBei.getText().toString());
            // The fee sent is the displayed text, so the server receives exactly what the user
            // saw.
            map.put("subd[pay_fee]", mMoney.getText().toString());
            LogG.V(map.toString());
            Futil.xutils("https://v4.api.example/", map, mHandler, -154);
        } else {
            ToastUtil.show("无网络");
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message code says which request answered: -202 is the price table, -10000 is the
            // save token, and -154 is the order submit.
            if (msg.what == -202) {

                JSONObject obj = (JSONObject) msg.obj;

                if (obj.optString("state").equals("1")) {

                    JiaGeBean jiaGeBean = JiaGeBean.objectFromData(obj.toString());
                    List<JiaGeBean.ReturnDataBean.ListDataBean> list_data = jiaGeBean.getReturn_data().getList_data();
                    for (int a = 0; a < list_data.size(); a++) {
                        JiaGeBean.ReturnDataBean.ListDataBean listDataBean = list_data.get(a);
                        // The lists are picked out by their exact names. If a name appears more
                        // than once, the later list wins.
                        if (listDataBean.getName().equals("排队费用")) {
                            mLiCheng = listDataBean.getItem();
                        }
                        if (listDataBean.getName().equals("夜间服务费用")) {
                            mYeJian = listDataBean.getItem();
                        }
                    }
                    // The base price is the price of the last item whose tids contain "起步". If
                    // several items match, each one overwrites the one before it.
                    for (int j = 0; j < mLiCheng.size(); j++) {
                        JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itemBean = mLiCheng.get(j);
                        if (itemBean.getTids().contains("起步")) {
                            String price = itemBean.getPrice();
                            double v = Double.parseDouble(price);
                            mZongjia = v;
                        }
                    }
                    String format = mDf.format(mZongjia);

                    // This shows the base price alone. The night fee and the duration surcharge
                    // are added only when their pickers are used.
                    setMoney(format);

                } else if (obj.optString("state").equals("0")) {
                    //0是失败  1是成功
                    ToastUtil.show("" + obj.optString("return_data"));
                }
            }
            else  if (msg.what == -10000) {

                JSONObject obj = (JSONObject) msg.obj;

                try {
                    // getString throws JSONException when "state" is missing. That exception is
                    // only printed, so the progress dialog stays open.
                    if (obj.getString("state").equals("1")) {

                        JSONObject return_data = obj.getJSONObject("return_data");
                        String string = return_data.getString("save_token");

                        VisitorPasses(string);
                    }else {

                        // Any state other than "1" closes the dialog and shows the server message.
                        // Every successful token leads to exactly one submit.
                        dialog.dismiss();
                        ToastUtil.show(obj.optString("return_data"));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -154) {

                JSONObject obj = (JSONObject) msg.obj;
                // The progress dialog opened in getData is closed here, whatever the outcome.
                dialog.dismiss();
                LogG.V(obj.toString());
                try {
                    if (obj.getString("state").equals("1")) {

                        JSONObject object = obj.optJSONObject("return_data");
                        String pay_fee = object.optString("pay_fee");
                        String legwork_id = object.optString("legwork_id");
                        // Without both the fee and the order id, nothing happens and the user
                        // stays on this screen.
                        if(TextUtils.isEmpty(pay_fee) || TextUtils.isEmpty(legwork_id)){
                            return;
                        }
                        Intent intent = new Intent(mContext, OnlinePaymentRun.class);
                        intent.putExtra("jine",pay_fee);
                        intent.putExtra("legwork_id",legwork_id);
                        startActivity(intent);
                        // finish removes this screen, so going back from payment does not return
                        // to a submitted form.
                        finish();

                    } else {
                        Futil.showErrorMessage(mContext, "网络错误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    };

    /**
     * Adds, swaps or removes the night fee in mZongjia for the given time, then shows mZongjia +
     * mDouble. The hour is rounded up when the minutes are above zero, so 21:15 is checked as hour
     * 22. Bands are inclusive on both ends. Only the first band that matches is applied. For
     * example, with a base of 10 and a 22–23 band costing 5, picking 21:30 gives 15 plus the
     * surcharge. Picking 14:00 afterwards subtracts the 5 again.
     */
    public void setdatePrice(Date date) {
        if (mYeJian == null) {
            return;
        }
        double v;
        mJia = false;
        for (int j = 0; j < mYeJian.size(); j++) {
            JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itemBean = mYeJian.get(j);
            String price = itemBean.getPrice();
            v = Double.parseDouble(price);
            int start = itemBean.getStart();
            int end = itemBean.getEnd();
            int hours = date.getHours();
            int minutes1 = date.getMinutes();
            if(minutes1>0){

            hours+=1;
            }
            if (hours >= start && hours <= end) {
                if(mJia){
                    continue;
                }else {
                    mJia=true;
                }
                String jiaL = SharedPreUtils.getString("jiaL", "", mContext);
                // A band is identified by start+end, stored under "jiaL" in shared preferences so
                // it persists beyond this screen. When the stored key differs, the old fee is
                // taken out first so the new band's fee can replace it.
                int i = start + end;
                if(!TextUtils.isEmpty(jiaL)){
                    if(!jiaL.equals(""+i)){
                        mZongjia= ArithUtil.sub(mZongjia,mNightFee);
                        mNightFee=0;
                         mJiaguo=false;
                    }

                }


                // The new band's fee and bounds are recorded here. The fee is added to the total
                // only after the loop, under the mJiaguo guard.
                mNightFee = v;
                mStart = start;
                mEnd = end;
                SharedPreUtils.putString("jiaL",""+(start+end),mContext);
            }
        }
        if(mJia){
            if(!mJiaguo){

                mZongjia = ArithUtil.add(mZongjia, mNightFee);
                mJiaguo=true;
            }
        } else {
            if(mJiaguo){

                mZongjia = ArithUtil.sub(mZongjia, mNightFee);
                mNightFee=0;
                mJiaguo=false;
            }

        }

            // mDouble is the last duration surcharge, so picking a new time keeps the chosen
            // duration's cost.
            double max = ArithUtil.add(mZongjia, mDouble);
        String format = mDf.format(max);

        setMoney(format);
    }

    /**
     * Copies the PoiInfoBean passed under "PoiInfo" into a new bean. A missing extra throws here,
     * because poiInfoBean is dereferenced without a check.
     */
    private void initData() {
        Intent intent = getIntent();
        mPoiInfo = new PoiInfoBean();
        PoiInfoBean poiInfoBean = intent.getParcelableExtra("PoiInfo");
        mPoiInfo.setPoiInfo(poiInfoBean.getPoiInfo());
        mPoiInfo.setPos(poiInfoBean.getPos());
        mPoiInfo.setLatLng(poiInfoBean.getLatLng());
        mPoiInfo.setHome(poiInfoBean.getHome());
        PoiInfo poiInfo = mPoiInfo.getPoiInfo();
        if (poiInfo == null)
            return;
        initTextdata(poiInfo);
    }

    private void initTextdata(PoiInfo poiInfo) {
        mAddress.setText(poiInfo.name + "-" + poiInfo.address);
    }

    /**
     * Builds the five queue-type options with the first one selected, then wires every row and
     * button on the screen.
     */
    private void initView() {
        mXuanXiangBeens = new ArrayList<>();
        XuanXiangBean xuanXiangBean = new XuanXiangBean();
        xuanXiangBean.setString("万能排队");
        xuanXiangBean.setBoolean(true);
        mXuanXiangBeens.add(xuanXiangBean);

        XuanXiangBean xuanXiangBean1 = new XuanXiangBean();
        xuanXiangBean1.setString("办事排队");
        xuanXiangBean1.setBoolean(false);
        mXuanXiangBeens.add(xuanXiangBean1);
        XuanXiangBean xuanXiangBean2 = new XuanXiangBean();
        xuanXiangBean2.setString("医院排队");
        xuanXiangBean2.setBoolean(false);
        mXuanXiangBeens.add(xuanXiangBean2);
        XuanXiangBean xuanXiangBean3 = new XuanXiangBean();
        xuanXiangBean3.setString("银行排队");
        xuanXiangBean3.setBoolean(false);
        mXuanXiangBeens.add(xuanXiangBean3);
        XuanXiangBean xuanXiangBean4 = new XuanXiangBean();
        xuanXiangBean4.setString("餐厅占座");
        xuanXiangBean4.setBoolean(false);
        mXuanXiangBeens.add(xuanXiangBean4);

        mXuanXiang = (RecyclerView) findViewById(R.id.xuanxiang);

        mAdapter = new Recycler(this, mXuanXiangBeens, this);
        mXuanXiang.setAdapter(mAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setAutoMeasureEnabled(true);
        mXuanXiang.setLayoutManager(gridLayoutManager);
        mPaiDuiShiJian = (TextView) findViewById(R.id.paiduishijian);
        mPaiDuiShiChang = (TextView) findViewById(R.id.paiduishijian1);
        findViewById(R.id.rl_time).setOnClickListener(this);
        findViewById(R.id.rl_time1).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mMoney = (TextView) findViewById(R.id.tv_money);//总金额
        // Shows a zero total until the price table loads. The text must stay numeric, because the
        // detail button parses it with Double.parseDouble.
        setMoney("00.00");
        mAddress = (TextView) findViewById(R.id.address);
        mTv_Pai = (TextView) findViewById(R.id.tv_pai);
        mDiDian = (RelativeLayout) findViewById(R.id.didian);
        mDiDian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, SelectAddressActivity.class);
                intent.putExtra("PoiInfo", mPoiInfo);
                // The address picker answers through onActivityResult. Only result code 114 with
                // this request code is taken as a new place.
                startActivityForResult(intent, 112);
            }
        });
        mPhone = (ImageView) findViewById(R.id.chagePhone);
        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // The contact picker's reply falls into the non-address branch of
                // onActivityResult.
                startActivityForResult(intent, 433);
            }
        });
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        findViewById(R.id.chankanxiangqing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShiJianTuiJiaGeActivity.class);
                JiaGeQuJianBean jiaGeQuJianBean = new JiaGeQuJianBean();
                jiaGeQuJianBean.setYejianprice(mNightFee);
                // The detail screen gets the displayed total, the night fee and band, the duration
                // in minutes, the walking route and the price request parameters.
                jiaGeQuJianBean.setPrice(Double.parseDouble(mMoney.getText().toString()));
                jiaGeQuJianBean.setJuli(mMPaitime);
                jiaGeQuJianBean.setEnd(mEnd);
                jiaGeQuJianBean.setStart(mStart);
                intent.putExtra("jiageBean", jiaGeQuJianBean);
                intent.putExtra("RouteLine", mWalkingRouteLine);
                intent.putExtra("map", mMaps);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_goPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });


        mPaiBei = (EditText) findViewById(R.id.et_paidui);
    }


    //提交生成订单

    private void getData() {
        // The checks run in this order, and only the first empty field is reported before
        // returning.
        if (TextUtils.isEmpty(mPaiBei.getText().toString())) {
            Futil.showErrorMessage(mContext, "请填写理由");
            return;
        }
        if (TextUtils.isEmpty(mAddress.getText().toString())) {
            Futil.showErrorMessage(mContext, "请填写取货地址");
            return;
        }
        if (TextUtils.isEmpty(PickUpTime)) {
            Futil.showErrorMessage(mContext, "请选择排队时间");
            return;
        }
        if (TextUtils.isEmpty(mQueueDuration)) {
            Futil.showErrorMessage(mContext, "请选择排队时长");
            return;
        }

        if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
            Futil.showErrorMessage(mContext, "请填写联系电话");
            return;
        }
        // The token request runs asynchronously while the progress dialog shows. The token comes
        // back as what -10000 and then leads to VisitorPasses.
        getSave_Token(mHandler);
        dialog.show();
    }
    public void getSave_Token(Handler handler){

        // The token is requested for the stored member id, and the reply is sent to the given
        // handler with code -10000.
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", mContext),handler,-10000);
    }


    public void xutils1() {
        if (Futil.isNetworkConnected()) {
            mMaps = new HashMap<>();
            mMaps.put("user_id", SharedPreUtils.getString("member_id", "", mContext));
            mMaps.put("session_key", SharedPreUtils.getString("session_key", "", mContext));
            mMaps.put("leg_type", "1");
            // The price table depends on the current place's city. It is not requested again when
            // the place changes.
            mMaps.put("city_name", mPoiInfo.getPoiInfo().city);
            Encrypt.setMap(mMaps,"ml_api","legwork","price_stand");
            Futil.xutils("https://v4.api.example/", mMaps, mHandler, -202);
        } else {
            ToastUtil.show("无网络");
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every other combination, including result code 114 with another request code and a
        // cancelled address pick that still returns data, is read as a contact pick.
        if (requestCode == 112 && resultCode == 114) {

            if (data == null)
                return;
            mPoiInfo = data.getParcelableExtra("PoiInfo");
            mAddress.setText(mPoiInfo.getPoiInfo().name + "-"
                    + mPoiInfo.getPoiInfo().address);
            PlanNode stNode = PlanNode.withLocation(mPoiInfo.getPoiInfo().location);
            PlanNode enNode = PlanNode.withLocation(mPoiInfo.getPoiInfo().location);
            mSearch.walkingSearch(new WalkingRoutePlanOption()
                    .from(stNode).to(enNode));

        } else {
            if (data == null)
                return;

            Uri uri = data.getData();
            ContentResolver cr = getContentResolver();
            Cursor phones = null;
            Cursor cursor = null;
            try {
                phones = cr.query(uri, null, null, null, null);
                phones.moveToFirst();
                String contactId = phones.getString(phones.getColumnIndex(ContactsContract.Contacts._ID));
                // Looks up the contact's phone rows by its id. "data1" is the column the loop
                // reads the number from.
                cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                while (cursor.moveToNext()) {
                    usernumber = cursor.getString(cursor.getColumnIndex("data1"));
                }
                mEtPhone.setText(usernumber);

                cursor.close();
                phones.close();
            } catch (RuntimeException e) {
                if (cursor != null) cursor.close();
                if (phones != null) phones.close();
                if(dialogPermission == null){
                    dialogPermission = new DialogPermission(mContext);
                    dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
                    dialogPermission.showDialog2();
                }else{
                    dialogPermission.setTitle("通讯录权限被禁止！是否去开启");
                    dialogPermission.showDialog2();
                }
                return;

            }
        }
    }

    private void setMoney(String format) {
        mMoney.setText(format);
    }


    @Override
    public void listent(int position) {
        for (int i = 0; i < mXuanXiangBeens.size(); i++) {
            XuanXiangBean xuanXiangBean = mXuanXiangBeens.get(i);
            if (position == i) {
                xuanXiangBean.setBoolean(true);
            } else {
                xuanXiangBean.setBoolean(false);
            }

        }
        mAdapter.notifyDataSetChanged();
        mTv_Pai.setText(mXuanXiangBeens.get(position).getString());
    }

    private MyPopupWindowTime popupWindowThreeTime;

    /**
     * The popup is created once and reused. Its listener sets PickUpTime and mSdf's pattern, then
     * reprices through setdatePrice.
     */
    private void setTime() {
        if(popupWindowThreeTime == null){
            popupWindowThreeTime = new MyPopupWindowTime(mContext,"选择排队时间");
            popupWindowThreeTime.setOnClickListener(new Views.onStringClickListener() {
                @Override
                public void onClick(String s) {
                    if (mYeJian == null) {
                        return;
                    }

                    if (s.equals("立即取货")) {

                        Date date = new Date();
                        setdatePrice(date);
                        // "Now" takes the current time for pricing, then formats it with the today
                        // pattern so VisitorPasses can parse it back.
                        mSdf.applyPattern("今天HH点mm分");
                        String formatName = mSdf.format(new Date());
                        mPaiDuiShiJian.setText(formatName);
                        PickUpTime = formatName;
                    } else {

                        mPaiDuiShiJian.setText(s);
                        PickUpTime = s;
                        // The pattern is chosen by whether the label contains "今天". Parsing gives
                        // only the hour and minute on an arbitrary day, which is all setdatePrice
                        // reads.
                        String formatName = s.contains("今天") ? "今天HH点mm分" : "明天HH点mm分";
                        mSdf.applyPattern(formatName);
                        try {
                            Date parse =  mSdf.parse(s);
                            setdatePrice(parse);
                        } catch (ParseException e) {
                            ToastUtil.show("请重新选择时间");
                        }

                    }
                }
            });
        }
        popupWindowThreeTime.showPop(findViewById(R.id.activity_line_up));
    }

    private MyPopupWindowPaiTime popupWindowThreePaiTime;

    /**
     * Lazily creates the duration popup. Each pick recomputes the surcharge from mZongjia and the
     * "排队费用" bands, which are open at the start and closed at the end.
     */
    private void setPaiTime() {
        if(popupWindowThreePaiTime==null){
            popupWindowThreePaiTime = new MyPopupWindowPaiTime(mContext, "选择排队时长");
            popupWindowThreePaiTime.setOnClickListener(new MyPopupWindowPaiTime.onTimaClickListener() {
                @Override
                public void onClick(String s, int hour, int min) {
                    if (mLiCheng == null) {
                        return;
                    }
                    mAdd = 0;
                    mHour = hour;
                    mMinute = min;
                    mQueueDuration = s;
                    mPaiDuiShiChang.setText(s);
                    double mul1 = ArithUtil.mul(hour, 60);
                    double add1 = ArithUtil.add(mul1, min);
                    mMPaitime = add1;


                    for (int j = 0; j < mLiCheng.size(); j++) {
                        JiaGeBean.ReturnDataBean.ListDataBean.ItemBean itemBean = mLiCheng.get(j);
                        int start = itemBean.getStart();
                        int end = itemBean.getEnd();
                        // Inside the "起步" band there is no surcharge, so the total is just
                        // mZongjia.
                        if (itemBean.getTids().contains("起步")) {
                            if (mMPaitime > start && mMPaitime <= end) {
                                String price = itemBean.getPrice();
                                double v1 = Double.parseDouble(price);
                                mDouble = 0;
                                mAdd = ArithUtil.add(mZongjia, mDouble);
                            }
                        } else {
                            if (mMPaitime > start && mMPaitime <= end) {
                                String price = itemBean.getPrice();
                                // For example, 150 minutes in a band priced 3 gives (150−60)/30 =
                                // 3, so the surcharge is 9; with a base of 10 the total shown is
                                // "19.00".
                                mSub = ArithUtil.sub(mMPaitime, 60);
                                double v1 = Double.parseDouble(price);
                                double v2 = ArithUtil.div(mSub, 30);
                                mDouble = ArithUtil.mul(v2, v1);
                                mAdd = ArithUtil.add(mZongjia, mDouble);
                            } else if (mMPaitime > start && end == 0) {
                                double price = Double.parseDouble(itemBean.getPrice());
                                mSub = ArithUtil.sub(mMPaitime, 60);
                                double v2 = ArithUtil.div(mSub, 30);
                                mDouble = ArithUtil.mul(v2, price);
                                mAdd = ArithUtil.add(mZongjia, mDouble);
                            }
                        }
                    }
                    // If no band matched, mAdd stays at the 0 set at the top of the listener, and
                    // "0.00" is shown.
                    String format = mDf.format(mAdd);

                    setMoney(format);
                }
            });
        }
        popupWindowThreePaiTime.showPop(findViewById(R.id.activity_line_up));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the route search client created in onCreate.
        if (mSearch != null) {
            mSearch.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two time rows use this listener. The other views get their own listeners in
        // initView.
        switch (v.getId()) {
            case R.id.rl_time://选择排队时间
                setTime();
                break;
            case R.id.rl_time1://选择排队时长
                setPaiTime();
                break;
        }
    }
}
