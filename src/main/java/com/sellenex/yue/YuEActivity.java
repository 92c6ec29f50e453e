/*
 * Shows the user's balance figures and links to the bank card, recharge, withdrawal and detail
 * screens. Each onResume requests the balance, and the reply arrives on mHandler as what -187. On
 * state 1, five CounterViews animate from zero to the returned amounts, and the withdrawable
 * amount is kept in mCan_cash for the withdrawal screen. Any other state shows the server's
 * return_data text when it is not empty.
 */
package com.sellenex.yue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.premnirmal.textcounter.CounterView;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.my.main.Recharge;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的余额
 */
public class YuEActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mFinsh;
    private TextView mYinHangKa;
    private Context  context;
    private MyDialog mMyDialog;
    private TextView mChongZhi;
    private CounterView mYuE;
    private CounterView mShouRu;
    private CounterView mTiXian;
    private CounterView mLeiJi;
    private CounterView mJieSuan;
    private TextView mShenQing;
    private TextView mMingXi;
    /**
     * Withdrawable amount from the latest successful balance reply. It stays null until one
     * arrives, so a withdrawal tap before then passes a null extra.
     */
    private String mCan_cash;
    private  Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -187://账户余额
                    JSONObject data = (JSONObject) msg.obj;
                    String s = data.optString("state");
                    if (s.equals("1")) {
                        // Each figure is read with optString, so a missing key gives an empty
                        // string, which initData shows as 0.00.
                        JSONObject return_data = data.optJSONObject("return_data");
                        String account_balance = return_data.optString("account_balance");
                        initData(mYuE,account_balance);
                        String total_income = return_data.optString("total_income");
                        initData(mLeiJi,total_income);//累积收入
                        String today_income = return_data.optString("today_income");
                        initData(mShouRu,today_income);//当日收入
                        mCan_cash = return_data.optString("can_cash");
                        initData(mTiXian,mCan_cash);//可以提现的额度
                        String frozen_cash = return_data.optString("frozen_cash");//冻结金额
                        String total_cash = return_data.optString("total_cash");//已经结算的
                        initData(mJieSuan,total_cash);
                        String remarks = return_data.optString("remarks");
                    } else {
                        String return_data1 = data.optString("return_data");
                        if (!TextUtils.isEmpty(return_data1))
                            ToastUtil.show(return_data1);
                    }
            }
        }
    };

    /**
     * Animates view from 0 up to data, with auto formatting. An empty or null data is treated as
     * 0.00, and text that is not a number makes Float.parseFloat throw NumberFormatException. For
     * example, data "25.5" sets the end value to 25.5f.
     */
    private void initData(CounterView view, String data) {
        //初始化数字动画
        view.setAutoFormat(true);
        view.setStartValue(0.00f);
        view.setEndValue(Float.parseFloat(TextUtils.isEmpty(data) ? "0.00" : data));
        view.setIncrement(10f); // the amount it should increment by while counting
        view.setTimeInterval(2); // the delay it should wait between each increment
        view.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_e);
        context = this;
        mMyDialog = DialogUtils.GetDialog(this);
        initView();
        setOnclick();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests on every resume, so the figures are fetched again whenever the user returns
        // from another screen.
        xutils();
    }

    public void xutils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String,String> map=new HashMap<>();
            // Both values default to empty strings when nothing is stored; Encrypt.setMap and
            // Futil.addCityIdAndCommCommunityID then add further parameters before the request is
            // sent.
            map.put("user_id", SharedPreUtils.getString("member_id","",context));
            map.put("session_key", SharedPreUtils.getString("session_key","",context));
            Encrypt.setMap(map,"ml_api","user","balance");
            Futil.addCityIdAndCommCommunityID(map,this,false);
            Futil.xutils("https://v4.service.example/", map, mHandler, -187);
        } else {
            ToastUtil.show("无网络");
        }
    }

    private void setOnclick() {
        mYinHangKa.setOnClickListener(this);
        mFinsh.setOnClickListener(this);
        mChongZhi.setOnClickListener(this);
        mShenQing.setOnClickListener(this);
        mMingXi.setOnClickListener(this);
    }

    private void initView() {
        mYinHangKa = (TextView) findViewById(R.id.yinhangka);
        mFinsh = (ImageView) findViewById(R.id.back);
        mChongZhi = (TextView) findViewById(R.id.chongzhi);//充值
        mShenQing = (TextView) findViewById(R.id.shenqingtixian);//申请提现
        mMingXi = (TextView) findViewById(R.id.tv_mingxi);//明细
        mYuE = (CounterView) findViewById(R.id.yueshu);
        mShouRu = (CounterView) findViewById(R.id.tv_shouru);//当日收入
        mTiXian = (CounterView) findViewById(R.id.tv_tixian);//可以提现的额度
        mLeiJi = (CounterView) findViewById(R.id.tv_leiji);//累计收入
        mJieSuan = (CounterView) findViewById(R.id.tv_jiesuan);//已经结算
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.yinhangka:
                intent = new Intent(this, YinHangKaActivity.class);
                // A from value of 0 opens the card list for management only; tapping a card there
                // returns no result.
                intent.putExtra("from",0);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.chongzhi:
                //充值
                startActivity(new Intent(context,Recharge.class));
                break;
            case R.id.shenqingtixian:
                //申请提现
                intent = new Intent(context, YuETiXianActivity.class);
                // Passes the withdrawable amount under extra jine, as the string received from the
                // server.
                intent.putExtra("jine",mCan_cash);
                startActivity(intent);
                break;
            case R.id.tv_mingxi:
                //明细
                startActivity(new Intent(context,MingXiActivity.class));
                break;

        }
    }
}
