/*
 * A form for adding a bank card or editing one. When it is started with a ReturnDataBean, the
 * fields are pre-filled and saving edits that card; otherwise saving submits a new card. Pressing
 * save checks the fields in order and copies them into the string fields, then asks for a save
 * token with code -10000. The handler passes that token to xutils, which posts the form with code
 * -189, and a reply with state "1" closes the screen. The bank name is chosen in
 * XuanZeYinHangKaActivity and returned through onActivityResult.
 */
package com.sellenex.yue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StringUtil;
import com.sellenex.util.ToastUtil;
import com.sellenex.yue.bean.YinHangKa;

import java.util.HashMap;

import org.json.JSONObject;

public class TianJiaYinHangKaActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout mXuanZe;
    private Context context;
    /**
     * Allows one repeat of the token request when the token reply itself has state "4"; every save
     * press resets it.
     */
    private boolean mTokenRetried;
    private TextView mName;
    private ImageView mFinsh;
    private TextView mBaoCun;
    private TextView mYinHangKaName;
    private EditText mKaHao;
    private EditText mQueRenKaHao;
    private EditText mKaiHuHang;
    private EditText mChiKaRen;
    private EditText mPhone;
    private EditText mBeiZhu;
    /**
     * These are the trimmed values captured when save is pressed. xutils sends these rather than
     * reading the views, so the request carries what passed the checks even if the fields change
     * while it is pending.
     */
    private String mKaName;
    private String mKaHao1;
    private String mQueRenKaHao1;
    private String mKaiHuHang1;
    private String mChiKaRen1;
    private String mPhone1;
    private String mBeiZhu1;
    /**
     * Non-null only when editing. It decides both whether bank_id is sent and whether the
     * "bank_edit" section is used.
     */
    private YinHangKa.ReturnDataBean mReturnDataBean;
    private TextView mTitle;
    private Handler mHandler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Save reply: state "1" shows return_data as a toast and closes the screen; "4"
                // fetches a new token and repeats the whole save through the -10000 case; any
                // other state shows the server's message, or a fixed text when that message is
                // empty.
                case -189:
                    JSONObject json= (JSONObject) msg.obj;
                    String state=json.optString("state");
                    if (state.equals("1")){
                        String content=json.optString("return_data");
                        ToastUtil.show(content);
                        finish();
                    }else if (state.equals("4")){
                        Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);
                    }else{
                        String error=json.optString("return_data");
                        ToastUtil.show(TextUtils.isEmpty(error) ? "保存失败" : error);
                    }
                    break;
                case -10000:
                    JSONObject jsonObject=(JSONObject)msg.obj;
                    String state1=jsonObject.optString("state");
                    if (state1.equals("1")){
                        JSONObject json1= jsonObject.optJSONObject("return_data");
                        String save_token= json1.optString("save_token");
                        xutils(save_token);
                    }else if (state1.equals("4") && !mTokenRetried){
                        mTokenRetried = true;
                        Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);
                    }
                    break;
            }
        }
    };


    /**
     * Pass null to open an empty form for a new card. initTitle reads the bean back with
     * getSerializableExtra, so it travels as Serializable; "from" becomes the title text.
     */
    public static void start(Context context, YinHangKa.ReturnDataBean returnDataBean,String from) {
        Intent starter = new Intent(context, TianJiaYinHangKaActivity.class);
        starter.putExtra("returnDataBean",returnDataBean);
        starter.putExtra("from",from);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tian_jia_yin_hang_ka);
        context = this;
        initView();
        // initView must run first because initTitle writes into the views it looks up.
        initTitle();
        setOnclick();
    }

    private void initTitle() {
        Intent intent=getIntent();
        if (intent!=null){
            mReturnDataBean= (YinHangKa.ReturnDataBean) intent.getSerializableExtra("returnDataBean");
            if (mReturnDataBean!=null){
                String bankAddress = mReturnDataBean.getBank_address();
                mKaiHuHang.setText(bankAddress);
                String bankName = mReturnDataBean.getBank_name();
                this.mName.setText(bankName);
                String bankNo = mReturnDataBean.getBank_no();
                mKaHao.setText(bankNo);
                // The confirm field gets the same number, so saving an unchanged card passes the
                // match check.
                mQueRenKaHao.setText(bankNo);
                String trueName = mReturnDataBean.getTrue_name();
                mChiKaRen.setText(trueName);
                String phone = mReturnDataBean.getPhone();
                mPhone.setText(phone);
                String remarks = mReturnDataBean.getRemarks();
                mBeiZhu.setText(remarks);
            }
            String from = intent.getStringExtra("from");
            // An empty or missing "from" keeps the layout's own title.
            if (!TextUtils.isEmpty(from)){
                mTitle.setText(from);
            }
        }
    }

    /**
     * When offline this shows a toast and drops the save; the form keeps its contents, so pressing
     * save again starts over with a new token.
     */
    private void xutils(String saveToken) {
        if (Futil.isNetworkConnected()){
            HashMap<String, String> hashmap = new HashMap<>();
//        会员ID
            String member_id = SharedPreUtils.getString("member_id", "", context);
            hashmap.put("user_id",member_id);
//        Token
            String session_key = SharedPreUtils.getString("session_key", "", context);
            hashmap.put("session_key",session_key);
//        银行卡名称
            hashmap.put("subd[bank_name]",mKaName);
//        银行卡号
            hashmap.put("subd[bank_no]",mKaHao1);
//        开户地址
            hashmap.put("subd[bank_address]",mKaiHuHang1);
//        持卡人姓名
            hashmap.put("subd[true_name]",mChiKaRen1);
//        手机号码
            hashmap.put("subd[phone]",mPhone1);
//        备注信息
            hashmap.put("subd[remarks]",mBeiZhu1);
//        保存令牌
            hashmap.put("save_token",saveToken);
            // "bank_sumbit" is used for a new card; editing switches to "bank_edit" and adds the
            // card's bank_id.
            String section = "bank_sumbit";
            if (mReturnDataBean!=null){
                hashmap.put("bank_id",mReturnDataBean.getBank_id());
                section = "bank_edit";
            }
            Encrypt.setMap(hashmap, "ml_api", "user", section);
            Futil.xutils("https://v4.api.example/", hashmap, mHandler, -189);
        }else{
            ToastUtil.show("无网络");
        }
    }

    private void setOnclick() {
        this.mXuanZe.setOnClickListener(this);
        this.mFinsh.setOnClickListener(this);
        this.mBaoCun.setOnClickListener(this);
    }

    private void initView() {
        mXuanZe = (RelativeLayout) findViewById(R.id.xuanzeyinhangka);
        mName = (TextView) findViewById(R.id.tv_yinghangkanema);
        mFinsh = (ImageView) findViewById(R.id.back);
        mBaoCun = (TextView) findViewById(R.id.baocun);
        mYinHangKaName = (TextView) findViewById(R.id.tv_yinghangkanema);
        mKaHao = (EditText) findViewById(R.id.kahao);
        mQueRenKaHao = (EditText) findViewById(R.id.qurenkahao);
        mKaiHuHang = (EditText) findViewById(R.id.kaihuhang);
        mChiKaRen = (EditText) findViewById(R.id.name);
        mPhone = (EditText) findViewById(R.id.phone);
        mBeiZhu = (EditText) findViewById(R.id.beizhu);
        mTitle = (TextView) findViewById(androidx.media.R.id.title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.xuanzeyinhangka:
                Intent intent = new Intent(this, XuanZeYinHangKaActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.baocun:
                // Checks run top to bottom and stop at the first failure with its own toast; the
                // remark field is optional and may be empty.
                mKaName = mName.getText().toString().trim();
                if (TextUtils.isEmpty(mKaName)){
                    ToastUtil.show("请选择银行卡!");
                    break;
                }
                mKaHao1 = mKaHao.getText().toString().trim();
                if (TextUtils.isEmpty(mKaHao1)){
                    ToastUtil.show("请填写银行卡号!");
                    break;
                }
                mQueRenKaHao1=mQueRenKaHao.getText().toString().trim();
                if (TextUtils.isEmpty(mQueRenKaHao1)){
                    ToastUtil.show("请填写确认卡号!");
                    break;
                }
                // The numbers are compared after trimming, so "6222 " and "6222" match, but any
                // inner difference fails.
                if (!mQueRenKaHao1.equals(mKaHao1)){
                    ToastUtil.show("两次卡号不一致!");
                    break;
                }
                mKaiHuHang1 = mKaiHuHang.getText().toString().trim();
                if (TextUtils.isEmpty(mKaiHuHang1)){
                    ToastUtil.show("请填写开户行地址!");
                    break;
                }
                mChiKaRen1 = mChiKaRen.getText().toString().trim();
                if (TextUtils.isEmpty(mChiKaRen1)){
                    ToastUtil.show("请填写持卡人姓名!");
                    break;
                }
                mPhone1=mPhone.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone1)){
                    ToastUtil.show("请填写手机号!");
                    break;
                }
                if (!StringUtil.checkPhoneNum(mPhone1)){
                    ToastUtil.show("请填写正确的手机号!");
                    break;
                }
                mBeiZhu1 = mBeiZhu.getText().toString().trim();
                // Reset on every press, so each save gets its own single token retry.
                mTokenRetried = false;
                Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 for request 100 is used; any other result, or an empty name, keeps
        // the current bank name.
        if (resultCode == 2) {
            if (requestCode == 100) {
                String name = data.getStringExtra("name");
                if (!TextUtils.isEmpty(name)) {
                    mName.setText(name);
                }
            }
        }
    }
}
