/*
 * Validates a new phone number, asks the server to send it a code, then submits the number and
 * code with a save_token fetched first. One handler receives all replies and tells them apart by
 * msg.what: WHAT_CODE for the code request, WHAT_CHANGE for the change, and -10000 for the token
 * reply, which leads on to change(). The get-code button stays disabled from its request until the
 * reply fails or the countdown ends, and the progress dialog stays up from submit until the change
 * reply.
 */
package com.sellenex.my.personalinformation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the phone the member logs in with (PersonalInformation's 手机号 row, for result 106):
 * a code is sent to the new phone (sms/get_phone_pin), then user/change_phone with the code and a
 * save_token. The new phone goes back as extra "phone" and into prefs mobile_phone / login_phone.
 */
public class ChagePhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * what values passed to Futil.xutils so the shared handler can tell the two requests' replies
     * apart.
     */
    private static final int WHAT_CODE = -71;
    private static final int WHAT_CHANGE = -72;

    private Context context = this;
    private EditText phone, code;
    private Button getCode;
    private CountDownTimer timer;
    /**
     * Set by checkPhone() each time it runs, so change() and the stored prefs use the number in
     * the field at submit time.
     */
    private String newPhone;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            // A null reply counts as a network error; the button is enabled again so another code
            // can be asked for.
            if (obj == null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                getCode.setEnabled(true);
                ToastUtil.show("网络错误！");
                return;
            }
            try {
                String state = obj.getString("state");
                if (msg.what == -10000) {
                    // The save_token for the change has arrived: send it.
                    change(obj.getJSONObject("return_data").getString("save_token"));
                    return;
                }
                // The token step returns before this point, so the dialog stays up between the
                // token reply and the change reply.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (msg.what == WHAT_CODE) {
                    ToastUtil.show(obj.optString("return_data"));
                    // Only a state of "1" starts the countdown; otherwise the button comes back at
                    // once so the member can retry.
                    if (state.equals("1")) {
                        startCountDown();
                    } else {
                        getCode.setEnabled(true);
                    }
                } else if (msg.what == WHAT_CHANGE) {
                    if (state.equals("1")) {
                        ToastUtil.show(obj.optString("return_data"));
                        // Both prefs take the new number, so the current-number line and the
                        // same-number check read it next time.
                        SharedPreUtils.putString("mobile_phone", newPhone, context);
                        SharedPreUtils.putString("login_phone", newPhone, context);
                        setResult(RESULT_OK, new Intent().putExtra("phone", newPhone));
                        finish();
                    } else {
                        ToastUtil.show(obj.optString("return_data"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Only the code request disabled the button, so only its failure re-enables it
                // here.
                if (msg.what == WHAT_CODE) {
                    getCode.setEnabled(true);
                }
                ToastUtil.show("网络错误！");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chage_phone_activity);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_phone)).setText("当前手机号：" + SharedPreUtils.getString("mobile_phone", "", context));
        phone = (EditText) findViewById(R.id.et_phone);
        code = (EditText) findViewById(R.id.et_code);
        getCode = (Button) findViewById(R.id.huoqu);
        getCode.setOnClickListener(this);
        ((Button) findViewById(R.id.tijiao)).setOnClickListener(this);
    }

    private boolean checkPhone() {
        newPhone = phone.getText().toString().trim();
        if (TextUtils.isEmpty(newPhone)) {
            ToastUtil.show("请输入新手机号");
            return false;
        }
        // Accepts exactly eleven digits starting with 1: "13800000000" passes, while "1380000000"
        // (ten digits) and "23800000000" fail.
        if (!newPhone.matches("1\\d{10}")) {
            ToastUtil.show("请输入正确的手机号");
            return false;
        }
        if (newPhone.equals(SharedPreUtils.getString("mobile_phone", "", context))) {
            ToastUtil.show("新手机号与当前手机号相同");
            return false;
        }
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("请连接网络");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.huoqu:
                if (!checkPhone()) {
                    return;
                }
                // Disabling before the request stops a second tap from sending another code while
                // the first is pending.
                getCode.setEnabled(false);
                HashMap<String, String> map = new HashMap<String, String>();
                Encrypt.setMap(map, "ml_api", "sms", "get_phone_pin");
                map.put("user_id", SharedPreUtils.getString("member_id", "", context));
                map.put("session_key", SharedPreUtils.getString("session_key", "", context));
                map.put("mobile_phone", newPhone);
                Futil.xutils("https://v4.api.example/", map, handler, WHAT_CODE);
                break;
            case R.id.tijiao:
                if (!checkPhone()) {
                    return;
                }
                if (TextUtils.isEmpty(code.getText().toString().trim())) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                dialog.show();
                getSave_Token(handler);
                break;
        }
    }

    private void change(String saveToken) {
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "user", "change_phone");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("save_token", saveToken);
        map.put("user[mobile_phone]", newPhone);
        map.put("user[phone_pin]", code.getText().toString().trim());
        Futil.xutils("https://v4.api.example/", map, handler, WHAT_CHANGE);
    }

    private void startCountDown() {
        // Cancelling an earlier timer keeps two countdowns from writing to the button at once.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left: 45000 ms left gives "45秒后重发".
                getCode.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                getCode.setText("获取验证码");
                getCode.setEnabled(true);
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer here keeps onTick and onFinish from touching the button after the
        // screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
