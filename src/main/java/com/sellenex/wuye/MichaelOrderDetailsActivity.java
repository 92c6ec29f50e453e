/*
 * Shows one errand order fetched by id, lets the courier grab or cancel it, and opens outside map
 * navigation between its start and end points. onCreate reads legwork_id and pos from the
 * launching intent, posts the detail request and shows the loading dialog; the reply reaches
 * mHandler under -216 and fills mData and the views. Tapping the grab row first asks for a save
 * token; that reply, handled under -10000, feeds xUtils(save_token, id), whose reply under -217
 * returns pos to the caller and closes the page. mData is shared by the handler, the navigation
 * dialog and the grab/cancel request, and stays null until a detail reply with state 1 arrives.
 */
package com.sellenex.wuye;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.paotui.bean.DingDanBean;
import com.sellenex.util.Encrypt;
import com.sellenex.util.GPSUtil;
import com.sellenex.util.PackageManagerUtil;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.jalrito.net.download.DownFileDao;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

//跑腿订单详情
public class MichaelOrderDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView titleText;
    private TextView tvRight;
    /**
     * mLookMap opens the navigation chooser; mShangxia is the row hidden for queue orders.
     */
    private RelativeLayout mLookMap,mShangxia;
    /**
     * mTey shows the order type text taken from leg_type.
     */
    private TextView mTey, mDistance,mTv_11,mTv_12;
    private TextView mStopaddress;
    private ImageView mStopIcon;
    private TextView mStartAddress;
    private TextView mStartPhone;
    private TextView mStopPhone;
    private TextView mRemarks;
    private TextView mZongJinE,mState;
    private Context mContext;
    /**
     * Parsed detail reply; null until the first successful -216 reply, and the navigation click
     * returns early while it is null.
     */
    private DingDanBean mData;
    /**
     * Built once on the first navigation click and reused; its content view is reset on every
     * open.
     */
    private Dialog selectDialog;
    /**
     * List position passed in by the caller, -1 when absent, sent back on a successful grab or
     * cancel.
     */
    private int mPos;
    /**
     * Two-decimal pattern, e.g. 3.5 becomes "3.50" and 0.1 becomes "0.10".
     */
    private DecimalFormat mFormat;

    /**
     * Built with no looper argument, so it runs on the thread that creates the activity and each
     * case touches views directly; the what codes match those handed to Futil.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Token reply. State 1 carries return_data.save_token, sent with the current order
                // id to grab or cancel; state 4 asks for a new token through this same handler;
                // any other state only hides the dialog. If mData is still null, a state 1 reply
                // falls to the last branch and only hides the dialog.
                case -10000 :
                    JSONObject obj = (JSONObject) msg.obj;
                    if (mData != null && obj.optString("state").equals("1")){
                        JSONObject tokenData = obj.optJSONObject("return_data");
                        String save_token = tokenData.optString("save_token");
                        xUtils(save_token, mData.getReturn_data().getLegwork_id());
                    }else if (obj.optString("state").equals("4")){
                        Futil.getSave_Token(mHandler,mContext);
                    }else{
                        dialog.dismiss();
                    }
                    break;
                case -216 :
                    // Hidden before parsing so the dialog goes away even when state is not 1.
                    dialog.dismiss();
                    JSONObject obj1 = (JSONObject) msg.obj;
                    if (obj1.optString("state").equals("1")){
                        // The whole reply is parsed into the bean and kept in mData for the later
                        // grab/cancel and navigation steps.
                        mData = DingDanBean.objectFromData(obj1.toString());
                        DingDanBean.ReturnDataBean return_data = mData.getReturn_data();
                        // "已接单" (taken) labels the button as cancel; any other status labels it as
                        // grab, matching the API choice in xUtils(String, String).
                        switch (return_data.getStatus()) {
                            case "已接单" :
                                mState.setText("取消");
                                break;
                            default :
                                mState.setText("接单");
                                break;
                        }
                        String leg_type = return_data.getLeg_type();
                        mTey.setText(leg_type);
                        // A "代排队" queue order has no destination, so the stop address, its icon
                        // and the stairs row are hidden; every other type sets them visible again.
                        switch (leg_type) {
                            case "代排队":
                                mShangxia.setVisibility(View.GONE);
                                mStopIcon.setVisibility(View.GONE);
                                mStopaddress.setVisibility(View.GONE);
                                break;
                            default:
                                mShangxia.setVisibility(View.VISIBLE);
                                mStopIcon.setVisibility(View.VISIBLE);
                                mStopaddress.setVisibility(View.VISIBLE);
                                break;
                        }
                        mStartAddress.setText(return_data.getAddress_start());
                        mStopaddress.setText(return_data.getAddress_end());
                        mStartPhone.setText(return_data.getTel_start());
                        mStopPhone.setText(return_data.getTel_end());
                        String remarks = return_data.getRemarks();
                        // Null or empty remarks show the placeholder text instead.
                        if (!TextUtils.isEmpty(remarks)){
                            mRemarks.setText(remarks);
                        }else{
                            mRemarks.setText("未填写备注信息");
                        }
                        // The fee string is used as received, e.g. pay_fee "12.5" gives
                        // "跑腿费用:12.5元".
                        mZongJinE.setText("跑腿费用:"+return_data.getPay_fee()+"元");
                    }

                    break;
                case -217 :
                    // Grab/cancel reply: state 1 toasts the server message and returns pos; state
                    // 0 only toasts; other states only hide the dialog.
                    dialog.dismiss();
                    JSONObject obj3 = (JSONObject) msg.obj;
                    if (obj3.optString("state").equals("1")){
                        ToastUtil.show(obj3.optString("return_data"));
                        //把订单位置带回上一页
                        Intent intent = new Intent();
                        // The caller gets back the position it passed in, or -1 if it passed none.
                        intent.putExtra("pos",mPos);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else if (obj3.optString("state").equals("0")){
                        ToastUtil.show(obj3.optString("return_data"));
                    }
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_michael_order_details);
        mContext = this;
        mFormat = new DecimalFormat("######0.00");

        // Views must be bound before addListener attaches click handlers to them.
        initView();
        addListener();

        Intent intent = getIntent();
        String leg_Id = intent.getStringExtra("legwork_id");
        mPos = intent.getIntExtra("pos", -1);

        // Request first, then the dialog, which the -216 case dismisses.
        xUtils(leg_Id);
        dialog.show();
    }

    /**
     * Detail request for one order; user id and session key come from shared preferences through
     * DownFileDao.mContext, with "" when missing. The reply arrives under -216.
     */
    public void xUtils(String leg_Id) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "legwork", "legwork_detail");
        map.put("user_id", SharedPreUtils.getString("member_id", "", DownFileDao.mContext));
        map.put("session_key", SharedPreUtils.getString("session_key", "", DownFileDao.mContext));
        map.put("legwork_id", leg_Id);
        Futil.xutils("https://api.example/", map, mHandler, -216);
    }
    //接单或取消订单
    public void xUtils(String save_token, String leg_Id) {

        // Without a network the dialog opened by onClick is hidden and a toast shown, with no
        // request sent.
        boolean networkConnected = Futil.isNetworkConnected();
        if (networkConnected) {
            // API chosen from the loaded status: "已接单" gives legwork_cancel, anything else
            // legwork_grab. Only reached from the -10000 case once mData is set.
            String api = "legwork_grab";
            //如果当前状态是已接单，那么就是取消
            if (mData.getReturn_data().getStatus().equals("已接单")) {
                api = "legwork_cancel";
            }

            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "legwork", api);
            map.put("user_id", SharedPreUtils.getString("member_id", "", mContext));
            map.put("session_key", SharedPreUtils.getString("session_key", "", mContext));
            map.put("save_token", save_token);
            map.put("legwork_id", leg_Id);
            // The reply arrives under -217.
            Futil.xutils("https://api.example/", map, mHandler, -217);
        } else {
            dialog.dismiss();
            ToastUtil.show("没有网络");
        }

    }

    private void addListener() {
        // Back and the grab row both go to onClick below.
        back.setOnClickListener(this);
        findViewById(R.id.rr_Grab_single).setOnClickListener(this);
    }

    /**
     * Binds the views, sets the title, hides the right action and wires the navigation chooser.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_text);
        titleText.setText("订单详情");
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setVisibility(View.GONE);
        mLookMap = (RelativeLayout) findViewById(R.id.rr_Navigation);
        // Builds a bottom sheet offering one entry per installed map app, or a web fallback when
        // neither is installed.
        mLookMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mData == null) {
                    return;
                }
                if (selectDialog == null) {
                    selectDialog = new Dialog(mContext, R.style.pn_dialog);
                }
                // Setting the content view on every open inflates fresh views, so the listeners
                // below attach to them anew.
                selectDialog.setContentView(R.layout.dialog_no2);
                selectDialog.setCancelable(true);
                Window dialogWindow = selectDialog.getWindow();
                // Full width and bottom gravity make the dialog a bottom sheet.
                WindowManager.LayoutParams lps = dialogWindow.getAttributes();
                lps.width = WindowManager.LayoutParams.MATCH_PARENT;
                dialogWindow.setAttributes(lps);
                dialogWindow.setGravity(Gravity.BOTTOM);
                TextView tv2 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem2);
                tv2.setText("百度导航");
                // Baidu entry only when that app is installed; it passes the stored coordinates
                // unchanged, latitude first, into a walking route URI.
                if (PackageManagerUtil.haveBaiduMap()){
                    tv2.setVisibility(View.VISIBLE);
                    selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent();
                            intent.setData(Uri.parse("baidumap://map/walknavi?" +
                                    "origin="+mData.getReturn_data().getStart_lat()+","+mData.getReturn_data().getStart_lng()+
                                    "&destination="+mData.getReturn_data().getEnd_lat()+","+mData.getReturn_data().getEnd_lng()));
                            startActivity(intent);

                            selectDialog.dismiss();
                        }
                    });
                }else{
                    tv2.setVisibility(View.GONE);
                }

                TextView tv1 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem1);
                tv1.setText("高德导航");
                // Gaode entry only when that app is installed; both points are converted from
                // BD-09 to GCJ-02 first, and the result's index 0 is used as latitude and index 1
                // as longitude.
                if (PackageManagerUtil.haveGaodeMap()){
                    tv1.setVisibility(View.VISIBLE);
                    selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            //坐标从百度坐标系转换后调起高德地图APP规划路线
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);

                            //起点坐标
                            double sy = Double.parseDouble(mData.getReturn_data().getStart_lat());
                            double sx = Double.parseDouble(mData.getReturn_data().getStart_lng());
                            //终点坐标
                            double ey = Double.parseDouble(mData.getReturn_data().getEnd_lat());
                            double ex = Double.parseDouble(mData.getReturn_data().getEnd_lng());

                            double[] gps0 = GPSUtil.bd09_To_Gcj02(sy, sx);
                            double[] gps1 = GPSUtil.bd09_To_Gcj02(ey, ex);


                            // Place names are URI-encoded because they are free text appended into
                            // the query.
                            intent.setData(Uri.parse("amapuri://route/plan/?" +
                                    "sid=BGVIS1" +
                                    "&slat=" + gps0[0] +
                                    "&slon=" + gps0[1] +
                                    "&sname=" + Uri.encode(mData.getReturn_data().getAddress_start()) +
                                    "&did=BGVIS2" +
                                    "&dlat=" + gps1[0] +
                                    "&dlon=" + gps1[1] +
                                    "&dname=" + Uri.encode(mData.getReturn_data().getAddress_end()) +
                                    "&dev=0" +
                                    "&t=2"));
                            // Limits the intent to the package named here, so no other app handles
                            // it.
                            intent.setPackage("com.autonavi.minimap");


                            startActivity(intent);

                            selectDialog.dismiss();
                        }
                    });
                }else{
                    tv1.setVisibility(View.GONE);
                }

                TextView tv3 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem3);
                // Third entry only closes the sheet.
                tv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });

                TextView tv5 = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem5);
                tv5.setText("查看导航");
                // Web fallback shown only when neither map app is installed; it converts like the
                // Gaode entry but writes each point as longitude, latitude, name, with names left
                // unencoded.
                if (!PackageManagerUtil.haveGaodeMap() && !PackageManagerUtil.haveBaiduMap()){
                    tv5.setVisibility(View.VISIBLE);
                    tv5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            //未安装地图APP时打开高德网页导航，参数格式：经度,纬度,名称

                            //起点坐标
                            double sy = Double.parseDouble(mData.getReturn_data().getStart_lat());
                            double sx = Double.parseDouble(mData.getReturn_data().getStart_lng());
                            //终点坐标
                            double ey = Double.parseDouble(mData.getReturn_data().getEnd_lat());
                            double ex = Double.parseDouble(mData.getReturn_data().getEnd_lng());

                            double[] gps0 = GPSUtil.bd09_To_Gcj02(sy, sx);
                            double[] gps1 = GPSUtil.bd09_To_Gcj02(ey, ex);

                            String str = "http://uri.amap.com/navigation?" +
                                    "from=" + gps0[1] + "," +
                                    gps0[0] + "," +
                                    mData.getReturn_data().getAddress_start()+
                                    "&to=" + gps1[1] + "," +
                                    gps1[0] + "," +
                                    mData.getReturn_data().getAddress_end()+
                                    "&mode=walk" +
                                    "&policy=1" +
                                    "&src=示例" +
                                    "&coordinate=gaode" +
                                    "&callnative=0";


                            Uri uri = Uri.parse(str);
                            Log.d("MichaelOrderDetailsActi",str);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            selectDialog.dismiss();

                        }
                    });
                }else{
                    tv5.setVisibility(View.GONE);
                }



                // Shown last, after every entry's visibility and listener is set.
                selectDialog.show();
            }
        });
        //跑腿的类型
        mTey = (TextView) findViewById(R.id.tv_getSomething);
        mDistance = (TextView) findViewById(R.id.tv_distance);   //显示距离
        mTv_11 =  (TextView) findViewById(R.id.tv_11);
        mTv_12 =  (TextView) findViewById(R.id.tv_12);
        mStopaddress = (TextView) findViewById(R.id.tv_stop_address_name);
        mStopIcon = (ImageView) findViewById(R.id.stop_phone_map);
        mShangxia = (RelativeLayout) findViewById(R.id.shangxia);   //上下楼布局判断隐藏

        mStartAddress = (TextView) findViewById(R.id.tv_start_address_name);
        mStartPhone = (TextView) findViewById(R.id.tv_start_phone);
        mStopPhone = (TextView) findViewById(R.id.tv_stop_phone);
        mRemarks = (TextView) findViewById(R.id.tv_remarks);   //留言
        // Total fee line filled from pay_fee.
        mZongJinE = (TextView) findViewById(R.id.tv_112);
        // Holds the grab or cancel label set from the order status.
        mState = (TextView) findViewById(R.id.state_text);

    }

    /**
     * Back closes the page; the grab row starts the token, grab/cancel chain that continues in the
     * -10000 case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rr_Grab_single:
                Futil.getSave_Token(mHandler,mContext);
                dialog.show();
                break;
        }
    }
}
