/*
 * Runs the first step of resetting a password. The phone field is prefilled, a Get Code tap asks
 * the server to text a PIN, and Next sends the phone and PIN for checking. Both requests go out
 * through Futil.xutils with this screen's handler and a distinct what code, and handleMessage
 * tells the two replies apart by msg.what. A successful PIN request starts a 60-second countdown
 * that keeps Get Code disabled. A successful check opens step 2 with the phone and token from the
 * reply and closes this screen.
 */
package com.sellenex.loginactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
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
import com.sellenex.meilin.R;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forgotten (or changed, from SetupMain with title "修改密码") password, step 1: the phone gets
 * an SMS code (sms/get_pwd_pin) that user/check_pwd_pin checks; ForgetPassword2Activity then
 * sets the new password with the mobile_phone and save_token extras.
 */
public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The loading dialog is shown only while the PIN check runs. The handler dismisses it on any
     * reply, which does nothing after a PIN request because that request never shows it.
     */
    private MyDialog dialog;

    /**
     * These message codes route each reply to its branch in handleMessage, so the two values must
     * differ.
     */
    private static final int WHAT_CODE = -2;
    private static final int WHAT_CHECK = -3;

    private Context context = this;
    private ImageView back;
    private TextView title;
    private EditText phone, code;
    private Button getCode, next;
    private CountDownTimer timer;
    private String mobile_phone;

    /**
     * Every reply arrives here on the main thread, so the views can be touched directly. A null
     * obj is treated as a network failure and re-enables Get Code. A reply without a state key
     * ends in the catch below and shows nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (obj == null) {
                ToastUtil.show("网络错误！");
                getCode.setEnabled(true);
                return;
            }
            try {
                String state = obj.getString("state");
                if (msg.what == WHAT_CODE) {
                    ToastUtil.show(obj.optString("return_data"));
                    if (state.equals("1")) {
                        startCountDown();
                    } else {
                        getCode.setEnabled(true);
                    }
                } else if (msg.what == WHAT_CHECK) {
                    if (state.equals("1")) {
                        // getString makes mobile_phone mandatory: if the reply lacks it, a
                        // JSONException skips the navigation. A missing save_token only becomes an
                        // empty string through optString.
                        JSONObject data = obj.getJSONObject("return_data");
                        // Step 2 is named by class name, so this screen (and the login screen that
                        // opens it) does not wait for ForgetPassword2Activity's own dependencies.
                        Intent intent = new Intent().setClassName(context,
                                "com.sellenex.loginactivity.ForgetPassword2Activity");
                        intent.putExtra("mobile_phone", data.getString("mobile_phone"));
                        intent.putExtra("save_token", data.optString("save_token"));
                        startActivity(intent);
                        // Finishing here means Back from step 2 does not return to the PIN screen.
                        finish();
                    } else {
                        ToastUtil.show(obj.optString("return_data"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = DialogUtils.GetDialog(this);
        setContentView(R.layout.forget_password_activity);
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        phone = (EditText) findViewById(R.id.forget_phone);
        code = (EditText) findViewById(R.id.forget_code);
        getCode = (Button) findViewById(R.id.forget_get_code);
        next = (Button) findViewById(R.id.next);
        // SetupMain passes its own title in this extra; without it the default forgotten-password
        // title is shown.
        String t = getIntent().getStringExtra("title");
        title.setText(TextUtils.isEmpty(t) ? "忘记密码" : t);
        // A logged-in member changes the password of the phone he is logged in with.
        String myPhone = SharedPreUtils.getString("mobile_phone", "", context);
        // The member counts as logged in only when both mobile_phone and session_key are
        // non-empty. Otherwise the phone of the last login attempt, which RegistActivity stores,
        // is offered.
        if (!TextUtils.isEmpty(myPhone) && !TextUtils.isEmpty(SharedPreUtils.getString("session_key", "", context))) {
            phone.setText(myPhone);
        } else {
            phone.setText(SharedPreUtils.getString("login_phone", "", context));
        }
        back.setOnClickListener(this);
        getCode.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.forget_get_code:
                mobile_phone = phone.getText().toString().trim();
                if (!check(mobile_phone)) {
                    return;
                }
                // The button is disabled before sending so a double tap cannot request two codes.
                // The handler enables it again on failure, and the countdown does so when it ends.
                getCode.setEnabled(false);
                HashMap<String, String> map = new HashMap<String, String>();
                Encrypt.setMap(map, "ml_api", "sms", "get_pwd_pin");
                map.put("mobile_phone", mobile_phone);
                Futil.xutils("https://v4.service.example/", map, handler, WHAT_CODE);
                break;
            case R.id.next:
                // The phone is read from the field again at Next, so it is validated independently
                // of the value used for Get Code.
                mobile_phone = phone.getText().toString().trim();
                if (!check(mobile_phone)) {
                    return;
                }
                String pin = code.getText().toString().trim();
                if (TextUtils.isEmpty(pin)) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                HashMap<String, String> map2 = new HashMap<String, String>();
                Encrypt.setMap(map2, "ml_api", "user", "check_pwd_pin");
                map2.put("user[mobile_phone]", mobile_phone);
                map2.put("user[phone_pin]", pin);
                dialog.show();
                Futil.xutils("https://v4.service.example/", map2, handler, WHAT_CHECK);
                break;
        }
    }

    /**
     * Validates in a fixed order and shows a toast at the first failure: empty, then not matching
     * RegistActivity.isPhone, then no network.
     */
    private boolean check(String p) {
        if (TextUtils.isEmpty(p)) {
            ToastUtil.show("请输入手机号");
            return false;
        }
        if (!RegistActivity.isPhone(p)) {
            ToastUtil.show("请输入正确的手机号");
            return false;
        }
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("请连接网络");
            return false;
        }
        return true;
    }

    private void startCountDown() {
        // Cancelling any earlier timer keeps two countdowns from writing to the button at once.
        if (timer != null) {
            timer.cancel();
        }
        // The timer runs 60 s in 1 s steps, and onTick shows whole seconds left. For example,
        // 45300 ms left shows 45300 / 1000 = 45.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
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
        // Stopping the countdown keeps onTick and onFinish from touching the button of a destroyed
        // screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
