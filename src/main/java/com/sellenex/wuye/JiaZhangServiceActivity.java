/*
 * Shows one home-service item. onCreate reads the service_id extra, wires the views in initView,
 * then calls getData, which sends a request tagged -228 and shows a loading dialog. mHandler takes
 * the JSONObject from a message with that code and dismisses the dialog. On state "1" it parses
 * the reply into a ServiceBean, feeds the image list into the banner, and fills in the name,
 * prices, monthly sales, intro and review rates. The parsed return data is kept in mData so the
 * booking button can pass it to ConfirmJiaZhengOderActivity with type "H".
 */
package com.sellenex.wuye;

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

public class JiaZhangServiceActivity extends AppCompatActivity {

    private Context mContext;
    private SimpleImageBanner mBanner;
    private TextView mOldPrice;
    private TextView mName;
    private TextView mXiangLiang;
    private TextView mPrice;
    private TextView mXiangQing;
    private TextView mHaoPingLv;
    private TextView mHao;
    private TextView mBuHao;
    private TextView mYuYue;
    private String mService_id;
    private ProgressBar mProgressBar;
    private MyDialog mMyDialog;
    private ArrayList<BannerItem> mList;
    /**
     * The pattern has no fraction part and at least two integer digits, so a rate scaled to a
     * percentage is rounded to a whole number and zero-padded: 85.6 becomes "86", 5.0 becomes "05"
     * and 100.0 stays "100".
     */
    private DecimalFormat df = new DecimalFormat("#####00");
    /**
     * Return data from the last successful load; it is null until the -228 branch sets it, and the
     * booking click sends it as the "data" extra.
     */
    private ServiceBean.ReturnDataBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_jia_zhang_service);
        // The dialog is created before getData runs, because getData calls show() on it.
        mMyDialog = DialogUtils.GetDialog(this);
        // If the launching intent supplied no service_id, this is null, and it is sent in the
        // request as is.
        mService_id = getIntent().getStringExtra("service_id");
        initView();
        getData();
    }

    /**
     * When offline, only a toast appears. Otherwise the reply is handled later in mHandler under
     * the -228 code, which must stay in step with the case there.
     */
    public void getData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> hashMap = new HashMap<>();
            Encrypt.setMap(hashMap, "ml_api", "service", "get_hsservice_goods_info");
            // The user id and session key are read from shared preferences, with an empty string
            // as the default when a key is absent.
            hashMap.put("user_id", SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext()));
            hashMap.put("service_id", mService_id);
            hashMap.put("session_key", SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext()));
            Futil.xutils("https://v4.service.example/", hashMap, mHandler, -228);
            // The dialog is shown once the request is handed off and is dismissed only in
            // mHandler's -228 branch.
            mMyDialog.show();
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }


    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the activity, which lets it update views directly.
     */
    private Handler mHandler = new Handler() {
        private JSONObject mObj;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message is cast to JSONObject before the switch looks at its what code.
            mObj = (JSONObject) msg.obj;
            switch (msg.what) {
                case -228:
                    mMyDialog.dismiss();
                    // Only state "1" fills the screen. State "0" shows return_data as a toast, and
                    // any other state just closes the dialog.
                    if (mObj.optString("state").equals("1")){
                        ServiceBean bean = ServiceBean.objectFromData(mObj.toString());
                        mData = bean.getReturn_data();
                        // The list is reused across loads and cleared first, so a reload replaces
                        // the banner images instead of adding to them.
                        if (mList == null){
                            mList = new ArrayList<>();
                        }else {
                            mList.clear();
                        }
                        List<ServiceBean.ReturnDataBean.ImgJsonBean> img_json = bean.getReturn_data().getImg_json();
                        for (int i = 0; i < img_json.size(); i++) {
                            ServiceBean.ReturnDataBean.ImgJsonBean imgJsonBean = img_json.get(i);
                            // Each banner item gets the image's file_ico and its list position as
                            // a string.
                            BannerItem item = new BannerItem(imgJsonBean.getFile_ico(),i+"");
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
                        ServiceBean.ReturnDataBean.HomeServiceCommentBean home_service_comment = data.getHome_service_comment();
                        mHaoPingLv.setText(home_service_comment.getPraise_rate());
                        String good_rate = home_service_comment.getGood_rate();
                        // A missing rate is treated as "0" so that Double.parseDouble gets a
                        // number string rather than null.
                        if (good_rate == null) {
                            good_rate = "0";
                        }
                        // The rate is a fraction scaled by 100 with ArithUtil.mul and then
                        // formatted. For example, "0.856" gives 85.6, the text "86" and progress
                        // 86.
                        double mul = ArithUtil.mul(Double.parseDouble(good_rate), 100);
                        String format = df.format(mul);
                        // Parsing the padded string back drops the leading zero, so "05" sets
                        // progress 5 while the label keeps "05".
                        int parseInt = Integer.parseInt(format);
                        mProgressBar.setProgress(parseInt);
                        mHao.setText(format);
                        String bad_rate = home_service_comment.getBad_rate();
                        if (bad_rate == null){
                            bad_rate="0";
                        }
                        // The bad rate goes through the same scaling and formatting but only sets
                        // text, never the progress bar.
                        double mul1 = ArithUtil.mul(Double.parseDouble(bad_rate), 100);
                        String format1 = df.format(mul1);
                        mBuHao.setText(format1);
                    }else if (mObj.optString("state").equals("0")){
                        ToastUtil.show(mObj.optString("return_data"));
                    }
                    break;
            }
        }
    };

    private void initView() {
        mBanner = (SimpleImageBanner) findViewById(R.id.act_detailsort_banner);
        mOldPrice = (TextView) findViewById(R.id.old_price);
        // ORs strike-through into the current paint flags so the market price is drawn crossed out
        // while the other flags are kept.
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
        mYuYue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ConfirmJiaZhengOderActivity.class);
                // Passes whatever the last successful load stored; a click before any load passes
                // null.
                intent.putExtra("data",mData);
                intent.putExtra("type","H");
                startActivity(intent);
            }
        });


    }

    /**
     * A public void method taking a View, the shape an XML android:onClick handler needs; it just
     * closes the screen.
     */
    public void onfinsh(View v) {
        finish();
    }
}
