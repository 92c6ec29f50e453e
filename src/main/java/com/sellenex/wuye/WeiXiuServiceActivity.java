/*
 * Loads the details of one service, chosen by the "service_id" intent extra, and fills this page
 * with them. onCreate sets the layout and progress dialog, binds the views in initView, then calls
 * getData, which posts a request whose reply comes back to mHandler as message -228. On state "1"
 * the handler parses a ServiceBean and keeps its return data in mData. It then refills the banner
 * and text fields and turns the good and bad rates into whole percentages for the bar and labels.
 * The booking button passes mData to ConfirmJiaZhengOderActivity1 with type "R".
 */
package com.sellenex.wuye;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.flyco.banner.anim.select.ZoomInEnter;
import com.sellenex.banner.BannerItem;
import com.sellenex.banner.SimpleImageBanner;
import com.sellenex.bean.ServiceBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.ArithUtil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class WeiXiuServiceActivity extends AppCompatActivity {

    private TextView mName;
    private TextView mOldPrice;
    private TextView mXiangLiang;
    private TextView mPrice;
    private TextView mXiangQing;
    private TextView mHaoPingLv;
    private TextView mHao;
    private TextView mBuHao;
    private TextView mYuYue;
    private String mService_id;
    private MyDialog mMyDialog;
    private android.content.Context mContext;
    private ProgressBar mProgressBar;
    /**
     * Service record from the last successful reply. It stays null until one arrives, and it is
     * what the booking button sends as the "data" extra.
     */
    private ServiceBean.ReturnDataBean mData;
    private SimpleImageBanner mBanner;
    /**
     * Banner items kept across replies: created on the first reply and cleared and refilled on
     * later ones.
     */
    private ArrayList<BannerItem> mList;
    /**
     * The pattern keeps no fraction digits and at least two integer digits, so 95.0 prints "95",
     * 5.0 prints "05" and 100.0 prints "100". DecimalFormat rounds half-even by default, so 12.5
     * prints "12".
     */
    private DecimalFormat df = new DecimalFormat("#####00");
    /**
     * A no-argument Handler binds to the looper of the thread that creates it, the main thread
     * while the activity is built, so its callback may touch views.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        private JSONObject mObj;
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The cast runs before the what check, so every message sent to this handler must
            // carry a JSONObject (or null) as obj.
            mObj = (JSONObject) msg.obj;
            if (msg.what == -228) {
                mMyDialog.dismiss();
                // optString gives "" for a missing key, so a reply with no state matches neither
                // branch and leaves the page unfilled.
                if (mObj.optString("state").equals("1")) {
                    //成功
                    ServiceBean bean = ServiceBean.objectFromData(mObj.toString());
                    mData = bean.getReturn_data();
                    if (mList==null){
                        mList=new ArrayList<>();
                    }else {
                        mList.clear();
                    }
                    List<ServiceBean.ReturnDataBean.ImgJsonBean> img_json = bean.getReturn_data().getImg_json();
                    for (int i = 0; i < img_json.size(); i++) {
                        ServiceBean.ReturnDataBean.ImgJsonBean bean1 = img_json.get(i);
                        // Each item's second argument is its index as text, "0", "1" and so on.
                        BannerItem item = new BannerItem(bean1.getFile_ico(),i+"");
                        mList.add(item);
                    }
                    mBanner.setSource(mList);
                    mBanner.setSelectAnimClass(ZoomInEnter.class);
                    mBanner.startScroll();

                    ServiceBean.ReturnDataBean data = bean.getReturn_data();
                    mName.setText(data.getService_name());
                    mPrice.setText(bean.getReturn_data().getService_price());
                    mOldPrice.setText(bean.getReturn_data().getMarket_price());
                    mXiangLiang.setText("月售"+data.getSale_nums());
                    mXiangQing.setText(data.getService_intro());

                    //好评
                    String praise_rate = data.getHome_service_comment().getPraise_rate();
                    mHaoPingLv.setText(praise_rate);

                    //评论条
                    //好评率
                    String good_rate = data.getHome_service_comment().getGood_rate();
                    // A missing rate counts as 0. A non-numeric string would make
                    // Double.parseDouble throw NumberFormatException.
                    if (good_rate==null)good_rate="0";
                    double mul = ArithUtil.mul(Double.parseDouble(good_rate), 100.0);
                    String s = df.format(mul);
                    // Reads back the formatted text, so a product of 5.0 gives "05" and then the
                    // int 5 for the bar.
                    int i = Integer.parseInt(s);

                    mProgressBar.setProgress(i);
                    mHao.setText(s);

                    //差评率
                    String bad_rate = data.getHome_service_comment().getBad_rate();
                    if(bad_rate==null)bad_rate="0";
                    double mul1 =ArithUtil.mul(Double.parseDouble(bad_rate),100.0);
                    String s1 = df.format(mul1);
                    // The bad rate is shown only as text and does not feed the bar.
                    mBuHao.setText(s1);
                } else if (mObj.optString("state").equals("0")) {
                    ToastUtil.show(mObj.optString("return_data"));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        setContentView(R.layout.activity_jia_zhang_service);
        mMyDialog = DialogUtils.GetDialog(this);
        Intent intent = getIntent();
        mService_id = intent.getStringExtra("service_id");
        initView();
        // initView runs first so every view field is set before the reply reaches the handler.
        getData();
    }

    public void getData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "servicing", "get_rservice_goods_info");
            // Member id and session key come from shared preferences and fall back to "" when
            // absent.
            map.put("user_id", SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext()));
            map.put("service_id", mService_id);
            map.put("session_key", SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext()));
            Futil.xutils("https://v4.service-api.example/", map, mHandler, -228);
            // The dialog opens after the request is queued and is closed by the -228 branch of the
            // handler.
            mMyDialog.show();
        } else {
            // With no network no request is sent and the dialog is never shown.
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    private void initView() {
        mBanner = (SimpleImageBanner) findViewById(R.id.act_detailsort_banner);
        mOldPrice = (TextView) findViewById(R.id.old_price);
        //中划线
        mOldPrice.getPaint().setFlags(mOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mName = (TextView) findViewById(R.id.name);
        mXiangLiang = (TextView) findViewById(R.id.xiaoliang);
        mPrice = (TextView) findViewById(R.id.price);
        mXiangQing = (TextView) findViewById(R.id.xiangqing);
        mHaoPingLv = (TextView) findViewById(R.id.haopinglv);
        mHao = (TextView) findViewById(R.id.hao);
        mBuHao = (TextView) findViewById(R.id.buhao);
        mYuYue = (TextView) findViewById(R.id.yuyue);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
         //预约
        mYuYue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ConfirmJiaZhengOderActivity1.class);
                intent.putExtra("type", "R");
                // Before the first successful reply mData is still null, and it is sent that way.
                intent.putExtra("data",mData);
                startActivity(intent);
            }
        });
    }

    /**
     * Closes this screen. The single View parameter matches the form the framework needs for a
     * click handler named in XML.
     */
    public void onfinsh(View v) {
        finish();
    }


}
