/*
 * Lets a user withdraw part of a balance to a chosen bank card. On start it shows the withdrawable
 * amount passed in the "jine" extra and loads an image captcha. The phone code request, by SMS or
 * voice, needs that captcha text and starts a 60-second resend lock. Submitting checks the form,
 * computes a fee from the first locally stored counter-fee rate and, once confirmed, asks for a
 * save token. The reply carrying that token starts the actual withdrawal. Every server reply
 * reaches the single mHandler, which branches on the message code the request was sent with;
 * xutils1 later reads the amount and fee fields that onClick sets.
 */
package com.sellenex.yue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.ArithUtil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StringUtil;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yue.bean.YinHangKa;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as its own click listener for the card picker, back, SMS code, voice code and submit views;
 * the captcha image has a separate listener.
 */
public class YuETiXianActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout mXuanZeYinHangKa;
    private ImageView mFinsh;
    private TextView mKaName;
    private Context context;
    private TextView mCanTi;
    /**
     * Resend lock created by each code request; the -191 handler ends it early when the server
     * reports a failure.
     */
    private CountDownTimer timer;
    /**
     * Withdrawable balance read from the launch extra and rounded by Futil.baoLiuTowDouble. Submit
     * refuses any amount above it, and refuses to withdraw at all when it is 0.01 or less.
     */
    private double mZheTi;
    private TextView mYanZhengMa;
    private TextView mEt_Phone;
    private MyDialog mMyDialog;
    private TextView mTiJiao;
    private AlertDialog mAlertDialog;
    private TextView mYuYin;
    private String mPhone;
    private EditText mEt_Ti;
    private EditText mEtYanZhengMa;
    private EditText mEtBeiZhu;
    private String mSYanZhangMa;
    private String mSBeiZhu;
    private ImageView mImageCode;
    private EditText mEtCode;
    /**
     * Fee set on submit and sent as subd[counter_fee]. It is 0 when no positive rate is stored;
     * otherwise it is at least 0.01.
     */
    private double mShouXuFei;
    private String mJine;
    /**
     * Card returned by YinHangKaActivity; its bank id goes into the withdrawal request.
     */
    private YinHangKa.ReturnDataBean mKa;
    /**
     * Net amount, format1 minus mShouXuFei, sent as subd[cash_fee].
     */
    private double mShiJiTiXianJiE;
    /**
     * Phone number checked by the last code-button click and sent by xutils; submit reads the
     * field again into mPhone.
     */
    private String mTrim;
    private DecimalFormat mFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_eti_xian);
        context = this;
        // One loading dialog serves both the captcha load and the withdrawal flow.
        mMyDialog = DialogUtils.GetDialog(this);

        // initView must run first: initData writes into mCanTi, and setOnClick registers listeners
        // on the views it finds.
        initView();

        initData();

        setOnClick();

        // The captcha is fetched at once because a code request refuses to run without its text.
        xutilsImageCode();
    }

    /**
     * Fetches a captcha image with a GET whose query holds the module, function and action, plus
     * an access token that Encrypt.getString builds from those three. The loading dialog stays up
     * until onFinished. This also runs when the image is tapped and after a failed code request.
     */
    public void xutilsImageCode() {
        if (Futil.isNetworkConnected()) {
            mMyDialog.show();
            String st = "ml_api";
            String se = "sms";
            String act = "get_vercode_img";
            String appid = "YOUR_APP_ID";
            String appsecret = "YOUR_APP_SECRET";
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("https://v4.api.example?m=");
            stringBuilder.append(st);
            stringBuilder.append("&f=");
            stringBuilder.append(se);
            stringBuilder.append("&a=");
            stringBuilder.append(act);
            stringBuilder.append("&app_id=");
            stringBuilder.append(appid);
            stringBuilder.append("&app_secret=");
            stringBuilder.append(appsecret);
            stringBuilder.append("&access_token=");
            stringBuilder.append(Encrypt.getString(st, se, act));
            RequestParams params = new RequestParams(stringBuilder.toString());
            x.http().get(params, new Callback.CommonCallback<byte[]>() {
                @Override
                public void onSuccess(byte[] result) {
                    // A random UUID signature, with the memory and disk caches skipped, makes
                    // Glide decode each reply afresh, so a refreshed captcha never shows an older
                    // image.
                    Glide.with(context)
                            .load(result)
                            .skipMemoryCache(true)
                            .signature(new ObjectKey(UUID.randomUUID().toString()))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.dl1x_101)
                            .error(R.drawable.dl1x_101)
                            .fitCenter()
                            .into(mImageCode);
                }

                // Errors and cancels leave the current image as it is; onFinished still runs and
                // closes the dialog.
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    mMyDialog.dismiss();
                }
            });
        } else {
            ToastUtil.show("无网络");
        }
    }


    /**
     * Asks the server to send a phone code to mTrim. isVoice is "N" from the SMS button and "Y"
     * from the voice button after its notice dialog. The captcha field is checked first, so if it
     * is empty no timer starts and no request is sent.
     */
    public void xutils(String isVoice) {
        if (Futil.isNetworkConnected()) {
            String imgCode = mEtCode.getText().toString().trim();

            if (TextUtils.isEmpty(imgCode)) {
                ToastUtil.show("请输入图片验证码");
                return;
            }

            // The countdown starts before the request goes out, so both code buttons lock at once.
            // With 59500 ms left, the label reads "59s后重新请求" because the long division truncates.
            timer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    mYanZhengMa.setText(millisUntilFinished / 1000 + "s后重新请求");
                    mYanZhengMa.setEnabled(false);
                    mYuYin.setEnabled(false);
                    mYuYin.setTextColor(Color.rgb(139, 139, 122));

                }

                @Override
                public void onFinish() {
                    mYanZhengMa.setEnabled(true);
                    mYuYin.setEnabled(true);
                    mYanZhengMa.setText("重新获取");
                    mYuYin.setTextColor(getResources().getColor(R.color.meilin));
                    timer.cancel();
                }
            }.start();
            String url = "https://v4.api.example/";

            HashMap<String, String> map = new HashMap<>();
            // Member id and session key come from shared preferences; mTrim is the number checked
            // by the button click.
            map.put("user_id", SharedPreUtils.getString("member_id", context));
            map.put("session_key", SharedPreUtils.getString("session_key", context));
            map.put("mobile_phone", mTrim);
            map.put("is_voice", isVoice);
            map.put("img_vercode", imgCode);

            String module = "ml_api";
            String function = "sms";
            String act = "get_cash_pin";

            Encrypt.setMap(map, module, function, act);

            // The reply reaches mHandler with what = -191.
            Futil.xutils(url, map, mHandler, -191);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Receives every server reply. Each request hands Futil its own code, and msg.obj is cast to a
     * JSONObject holding "state" and "return_data".
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // The reply carries save_token, which the withdrawal submit needs. State "4"
                // fetches the token again; any other state closes the dialog and shows the reply.
                case -10000:

                    JSONObject object2 = (JSONObject) msg.obj;

                    String state3 = object2.optString("state");
                    if (state3.equals("1")) {
                        JSONObject object3 = object2.optJSONObject("return_data");
                        String save_token = object3.optString("save_token");

                        xutils1(save_token);
                    } else if (state3.equals("4")) {

                        Futil.getSave(mHandler);
                    } else {
                        mMyDialog.dismiss();
                        ToastUtil.show(object2.optString("return_data"));
                    }

                    break;
                // Reply to the withdrawal itself, and the dialog closes in every branch. On state
                // "1" the message is shown and the screen closes; on state "4" a new save token is
                // requested.
                case -192:

                    mMyDialog.dismiss();
                    JSONObject object4 = (JSONObject) msg.obj;


                    String state4 = object4.optString("state");
                    if (state4.equals("1")) {

                        ToastUtil.show(object4.optString("return_data"));
                        finish();

                    } else if (state4.equals("4")) {
                        Futil.getSave(mHandler);
                    } else {
                        ToastUtil.show(object4.optString("return_data"));
                    }

                    break;
                // Reply to the code request, and the message is shown whatever the state. On any
                // state other than "1" the countdown ends early and a new captcha image is
                // fetched.
                case -191:

                    JSONObject object5 = (JSONObject) msg.obj;

                    ToastUtil.show(object5.optString("return_data"));
                    String state5 = object5.optString("state");
                    if (!state5.equals("1")) {
                        timer.onFinish();//过程中发现错误时手动关闭计时器
                        xutilsImageCode();
                    }
                    break;
            }
        }
    };

    /**
     * Sends the withdrawal with the given save token and the values submit stored: card id, net
     * amount, fee, phone, code and remark. The reply comes back as -192.
     */
    public void xutils1(String save_token) {
        if (Futil.isNetworkConnected()) {
            String url = "https://v4.api.example/";

            HashMap map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", context));
            map.put("session_key", SharedPreUtils.getString("session_key", context));
            map.put("subd[bank_id]", mKa.getBank_id());
            // The doubles become strings by concatenation, so 99.5 is sent as "99.5", not "99.50".
            map.put("subd[cash_fee]", mShiJiTiXianJiE + "");
            map.put("subd[counter_fee]", mShouXuFei + "");
            map.put("subd[phone]", mPhone);
            map.put("subd[phone_pin]", mSYanZhangMa);
            map.put("subd[remarks]", mSBeiZhu);
            map.put("save_token", save_token);

            String module = "ml_api";
            String function = "user";
            String act = "to_cash";
            Encrypt.setMap(map, module, function, act);

            Futil.xutils(url, map, mHandler, -192);
        } else {
            // With no network, the dialog opened on confirmation is closed here, since no reply
            // will come to close it.
            mMyDialog.dismiss();
            ToastUtil.show("无网络");
        }
    }

    /**
     * The "jine" extra is parsed as a double. Its rounded value is used both by the label and by
     * the submit balance check.
     */
    private void initData() {

        mJine = getIntent().getStringExtra("jine");

        mZheTi = Futil.baoLiuTowDouble(Double.parseDouble(mJine));

        mCanTi.setText("可提现金额" + mZheTi);
    }

    private void setOnClick() {

        mXuanZeYinHangKa.setOnClickListener(this);
        mFinsh.setOnClickListener(this);
        mYanZhengMa.setOnClickListener(this);
        mYuYin.setOnClickListener(this);
        mTiJiao.setOnClickListener(this);
    }

    private void initView() {
        // "00000.00" pads the integer part to at least five digits, never cuts it, and keeps two
        // decimals. Example: 123.456 gives "00123.46". The point is always ".", whatever the
        // device's language, so Double.parseDouble can read the result back.
        mFormat = new DecimalFormat("00000.00", DecimalFormatSymbols.getInstance(Locale.US));
        mXuanZeYinHangKa = (LinearLayout) findViewById(R.id.ll_xuanzeyihangka);
        mFinsh = (ImageView) findViewById(R.id.back);
        mKaName = (TextView) findViewById(R.id.yinhangname);
        mCanTi = (TextView) findViewById(R.id.can_ti);
        mYanZhengMa = getViewById(R.id.yanzheng);
        mEt_Phone = getViewById(R.id.et_phone);
        mTiJiao = (TextView) getViewById(R.id.yinhangka);
        mEt_Ti = (EditText) getViewById(R.id.et_ti);
        mEtYanZhengMa = (EditText) getViewById(R.id.et_yanzhengma);
        mEtBeiZhu = (EditText) getViewById(R.id.et_Beizhu);
        mYuYin = (TextView) getViewById(R.id.yuyinyanzhengme);
        mImageCode = (ImageView) getViewById(R.id.yanzheng_code);


        mImageCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xutilsImageCode();//刷新验证码
            }
        });
        mEtCode = (EditText) getViewById(R.id.et_code);
    }

    /**
     * 根据id获取控件
     */
    private <T extends View> T getViewById(int id) {
        // The cast is unchecked, so the type of the assignment target decides it; an id for a view
        // of another type fails with ClassCastException at that assignment.
        return (T) findViewById(id);
    }

    /**
     * Dispatches by view id. Both code buttons run the same phone checks, and submit checks each
     * field in turn, stopping with a toast at the first one that is empty.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_xuanzeyihangka:
                //选择银行卡
                Intent intent = new Intent(this, YinHangKaActivity.class);
                intent.putExtra("from", 1);
                // The chosen card comes back in onActivityResult under request code 100.
                startActivityForResult(intent, 100);
                break;
            case R.id.yanzheng:
                //获取验证码
                mTrim = mEt_Phone.getText().toString().trim();
                if (TextUtils.isEmpty(mTrim)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }

                // StringUtil.checkPhoneNum decides if the number is valid; a rejected number stops
                // here, before any timer or request.
                boolean chinaPhoneLegal = StringUtil.checkPhoneNum(mTrim);

                if (!chinaPhoneLegal) {
                    ToastUtil.show("请输入正确手机号");
                    return;
                }

                xutils("N");
                break;
            case R.id.yinhangka:

                // A balance of 0.01 or less is refused before any field is read.
                if (mZheTi <= 0.01) {
                    ToastUtil.show("余额不支持提现");
                    return;
                }
                // The card check reads the bank name on screen, which only onActivityResult sets,
                // so a card counts as chosen only after the picker has returned one.
                String trimKa = mKaName.getText().toString().trim();
                if(TextUtils.isEmpty(trimKa)){
                    ToastUtil.show("选择银行卡");
                    return;
                }

                final String trim = mEt_Ti.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtil.show("请输入提现金额");
                    return;
                }
                mPhone = mEt_Phone.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }

                mSYanZhangMa = mEtYanZhengMa.getText().toString().trim();
                if (TextUtils.isEmpty(mSYanZhangMa)) {
                    ToastUtil.show("请输入验证码");
                    return;
                }

                mSBeiZhu = mEtBeiZhu.getText().toString().trim();
                if (TextUtils.isEmpty(mSBeiZhu)) {
                    ToastUtil.show("请输入备注");
                    return;
                }

                // Example: the input "1234.567" is formatted to "01234.57", parsed back to
                // 1234.57, and then rounded again by baoLiuTowDouble.
                double parseDouble = Double.parseDouble(trim);
                //格式化输入提现金额
                double format1 = Double.parseDouble(mFormat.format(parseDouble));
                format1 = Futil.baoLiuTowDouble(format1);
                // The rate comes from the first row of the local Community table. With no rows, or
                // a SQLException, it stays 0 and no fee is charged.
                double jiaoyiFeiLv = 0.00;
                try {
                    List<Community> jiaoyiFei = CommunitDao.getInstance(context).queryAll();
                    if (jiaoyiFei.size() > 0) {
                        jiaoyiFeiLv = Double.parseDouble(jiaoyiFei.get(0).getCounter_fee_rate());
                    }
                } catch (SQLException e) {
                    jiaoyiFeiLv = 0.00;
                }

                // Example: an amount of 1000 at a rate of 0.006 gives a product of 6 from
                // ArithUtil.mul. Any rounded fee below 0.01, such as 0.004, is raised to 0.01.
                if (jiaoyiFeiLv <= 0) {
                    mShouXuFei = 0;
                } else {
                    double mul = ArithUtil.mul(format1, jiaoyiFeiLv);
                    mShouXuFei = Futil.baoLiuTowDouble(mul);
                    if (mShouXuFei < 0.01) {
                        mShouXuFei = 0.01;
                    }
                }

                // With a fee of 6 on 1000 the net is 994; with no fee it equals format1.
                mShiJiTiXianJiE = ArithUtil.sub(format1, mShouXuFei);

                // Only the gross amount is compared with the balance; the fee comes out of that
                // amount rather than being added to it.
                if (format1 <= mZheTi) {
                    // With a fee, the confirmation lists gross, fee and net; without one, it shows
                    // the amount only. Confirming either one requests a save token, and the -10000
                    // reply then starts the withdrawal.
                    if (mShouXuFei > 0) {
                        mAlertDialog = new AlertDialog.Builder(context)
                                .setMessage("提现金额(" + format1 + "元),手续费(" + mShouXuFei + "元),实际到账金额(" + mShiJiTiXianJiE + "元)")
                                .setPositiveButton("确认提现", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The token reply arrives as -10000, and its success
                                        // branch calls xutils1.
                                        Futil.getSave(mHandler);

                                        // The dialog cannot be closed by an outside touch, so it
                                        // stays up until the -192 reply, a failed token reply or a
                                        // lost connection.
                                        mMyDialog.setCanceledOnTouchOutside(false);
                                        mMyDialog.show();
                                    }
                                }).setNegativeButton("取消提现", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mAlertDialog.dismiss();
                                    }
                                }).create();
                        mAlertDialog.show();

                    } else {

                        mAlertDialog = new AlertDialog.Builder(context)
                                .setMessage("提现金额(" + format1 + "元)")
                                .setPositiveButton("确认提现", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        Futil.getSave(mHandler);

                                        mMyDialog.setCanceledOnTouchOutside(false);
                                        mMyDialog.show();
                                    }
                                }).setNegativeButton("取消提现", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mAlertDialog.dismiss();
                                    }
                                }).create();
                        mAlertDialog.show();
                    }

                } else {
                    // An amount above the balance only gets an informational dialog; no request is
                    // sent.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("提现金额(" + format1 + "元)大能于可提现金额(" + mZheTi + "元)!");
                    mAlertDialog = builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mAlertDialog.dismiss();
                        }
                    }).create();
                    mAlertDialog.show();
                }

                break;
            case R.id.yuyinyanzhengme:

                // Same phone checks as the SMS button, but the voice request waits until the user
                // confirms the call notice.
                mTrim = mEt_Phone.getText().toString().trim();
                if (TextUtils.isEmpty(mTrim)) {
                    ToastUtil.show("请输入手机号");
                    return;
                }

                chinaPhoneLegal = StringUtil.checkPhoneNum(mTrim);

                if (!chinaPhoneLegal) {
                    ToastUtil.show("请输入正确手机号");
                    return;
                }
                // The negative button, labelled 确定, sends the voice request with "Y"; the positive
                // button, labelled 取消, only closes the dialog.
                new AlertDialog.Builder(context)
                        .setTitle("使用语音验证码,请注意接听电话")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                xutils("Y");
                            }
                        })
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        }).create().show();
                break;


        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_CANCELED is read. The picker returns a Bundle under "data"
        // that holds the card as the Serializable "ka".
        if (requestCode == 100 && resultCode != RESULT_CANCELED) {
            Bundle bundle = data.getBundleExtra("data");
            mKa = (YinHangKa.ReturnDataBean) bundle.getSerializable("ka");

            // A null card leaves the shown bank name as it was, so the submit check still sees the
            // earlier choice, or none.
            if (mKa != null) {
                String bankName = mKa.getBank_name();
                mKaName.setText(bankName);
            }
        }
    }
}
