/*
 * Hosts both login and registration on one screen, with the tabs switching between two layouts.
 * Each flow validates its fields, passes the password through Encrypt.MD5 and posts a request via
 * Futil.xutils with this screen's handler. The handler branches on msg.what, and on success both
 * flows store the reply through saveLogin before moving on. The phone is saved as login_phone
 * before each request, so it is prefilled here and on the forgotten-password screen next time.
 * Requesting a registration PIN disables its button until the server refuses or a 60-second
 * countdown ends.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login and registration screen of the current app (opened by WelcomeActivity, by the session
 * checks of Fragment1 / JUFENGUtils and after a password change).
 * Login: phone + password (sent as Encrypt.MD5) to user/login; the reply's member data is stored
 * in the prefs the rest of the app reads (member_id, session_key, chat_account, chat_pwd,
 * nick_name, avatar, ...) and HomeActivity opens.
 * Registration: phone, SMS code (sms/get_reg_pin), password twice and the agreement to
 * user/register; the new member is logged in and picks a community on SettingLoginActivity.
 */
public class RegistActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The dialog is shown during login and registration only. The handler dismisses it on every
     * reply.
     */
    private MyDialog dialog;

    /**
     * The home screen (com.sellenex.meilin.HomeActivity) after a login, as the app's other callers
     * open it; named by class name so this screen does not depend on the home shell's classes.
     */
    static final String HOME_ACTIVITY = "com.sellenex.meilin.HomeActivity";

    /**
     * These are the message codes for the three request kinds. handleMessage switches on them, so
     * each must be distinct.
     */
    private static final int WHAT_LOGIN = -1;
    private static final int WHAT_CODE = -2;
    private static final int WHAT_REGISTER = -3;

    private Context context = this;
    private TextView tabLogin, tabRegister, forget, protocol;
    private LinearLayout loginLayout, registerLayout;
    private EditText loginPhone, loginPassword;
    private EditText registerPhone, registerCode, registerPassword, registerPassword2;
    private Button loginButton, getCodeButton, registerButton;
    private CheckBox agree;
    private CountDownTimer timer;

    /**
     * All replies arrive here on the main thread. A null obj counts as a network error. Only a PIN
     * request re-enables its button then, because login and registration never disabled theirs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject obj = (JSONObject) msg.obj;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (obj == null) {
                if (msg.what == WHAT_CODE) {
                    getCodeButton.setEnabled(true);
                }
                ToastUtil.show("网络错误！");
                return;
            }
            try {
                String state = obj.getString("state");
                switch (msg.what) {
                    case WHAT_LOGIN:
                        if (state.equals("1")) {
                            // return_data must be a JSON object here. Otherwise getJSONObject
                            // throws, and the catch leaves the user on this screen with no
                            // message.
                            saveLogin(context, obj.getJSONObject("return_data"));
                            ToastUtil.show("登录成功");
                            Intent intent = new Intent().setClassName(context, RegistActivity.HOME_ACTIVITY);
                            // NEW_TASK together with CLEAR_TASK empties the task, so Back from
                            // home cannot return to the login screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtil.show(obj.optString("return_data"));
                        }
                        break;
                    case WHAT_CODE:
                        if (state.equals("1")) {
                            ToastUtil.show(obj.optString("return_data"));
                            startCountDown();
                        } else {
                            getCodeButton.setEnabled(true);
                            ToastUtil.show(obj.optString("return_data"));
                        }
                        break;
                    case WHAT_REGISTER:
                        if (state.equals("1")) {
                            saveLogin(context, obj.getJSONObject("return_data"));
                            ToastUtil.show("注册成功");
                            // A new member has no community yet: it is chosen next, then home opens.
                            startActivity(new Intent(context, SettingLoginActivity.class).putExtra("flag", "0"));
                            finish();
                        } else {
                            ToastUtil.show(obj.optString("return_data"));
                        }
                        break;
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
        setContentView(R.layout.login_regist_activity);
        init();
    }

    /**
     * Binds every view and listener once. The handler and onClick rely on these fields being set
     * before any click or reply arrives.
     */
    private void init() {
        tabLogin = (TextView) findViewById(R.id.login_tab_login);
        tabRegister = (TextView) findViewById(R.id.login_tab_register);
        loginLayout = (LinearLayout) findViewById(R.id.login_layout);
        registerLayout = (LinearLayout) findViewById(R.id.register_layout);
        loginPhone = (EditText) findViewById(R.id.login_phone);
        loginPassword = (EditText) findViewById(R.id.login_password);
        loginButton = (Button) findViewById(R.id.login_button);
        forget = (TextView) findViewById(R.id.login_forget);
        registerPhone = (EditText) findViewById(R.id.register_phone);
        registerCode = (EditText) findViewById(R.id.register_code);
        getCodeButton = (Button) findViewById(R.id.register_get_code);
        registerPassword = (EditText) findViewById(R.id.register_password);
        registerPassword2 = (EditText) findViewById(R.id.register_password2);
        agree = (CheckBox) findViewById(R.id.register_agree);
        protocol = (TextView) findViewById(R.id.register_protocol);
        registerButton = (Button) findViewById(R.id.register_button);

        tabLogin.setOnClickListener(this);
        tabRegister.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forget.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        protocol.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        // The phone of the last login is offered again.
        loginPhone.setText(SharedPreUtils.getString("login_phone", "", context));
        // The login tab is the starting state.
        showLogin(true);
    }

    /**
     * Both layouts and both tab selections follow one flag, so exactly one layout is visible and
     * it always matches the selected tab.
     */
    private void showLogin(boolean login) {
        loginLayout.setVisibility(login ? View.VISIBLE : View.GONE);
        registerLayout.setVisibility(login ? View.GONE : View.VISIBLE);
        tabLogin.setSelected(login);
        tabRegister.setSelected(!login);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tab_login:
                showLogin(true);
                break;
            case R.id.login_tab_register:
                showLogin(false);
                break;
            case R.id.login_button:
                login();
                break;
            case R.id.login_forget:
                // The forgotten-password screen opens without finishing this one, so Back from it
                // returns here.
                startActivity(new Intent(context, ForgetPasswordActivity.class).putExtra("title", "忘记密码"));
                break;
            case R.id.register_get_code:
                getCode();
                break;
            case R.id.register_protocol:
                startActivity(new Intent(context, ProtocolActivity.class).putExtra("flag", "0"));
                break;
            case R.id.register_button:
                register();
                break;
        }
    }

    /**
     * Requires a whole-string match of 11 digits starting with 1. "13800138000" passes, while
     * "1380013800" (10 digits) and "23800138000" fail. Null is rejected before matching.
     * ForgetPasswordActivity uses this check too.
     */
    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    private void login() {
        String phone = loginPhone.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces count as part of it.
        String password = loginPassword.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        if (!isPhone(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show("请输入密码");
            return;
        }
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("请连接网络");
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "user", "login");
        map.put("user[mobile_phone]", phone);
        map.put("user[user_password]", Encrypt.MD5(password));
        // The phone is saved before the request goes out, so even a failed attempt leaves it
        // prefilled next time.
        SharedPreUtils.putString("login_phone", phone, context);
        dialog.show();
        Futil.xutils("https://v4.api.example/", map, handler, WHAT_LOGIN);
    }

    private void getCode() {
        String phone = registerPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        if (!isPhone(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("请连接网络");
            return;
        }
        // The button is disabled before sending so repeated taps do not request several codes.
        getCodeButton.setEnabled(false);
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "sms", "get_reg_pin");
        map.put("mobile_phone", phone);
        Futil.xutils("https://v4.api.example/", map, handler, WHAT_CODE);
    }

    private void startCountDown() {
        if (timer != null) {
            timer.cancel();
        }
        // The timer counts 60 s in 1 s ticks. With 12400 ms left, the button reads 12400 / 1000 =
        // 12 seconds.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCodeButton.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("获取验证码");
                getCodeButton.setEnabled(true);
            }
        };
        timer.start();
    }

    private void register() {
        String phone = registerPhone.getText().toString().trim();
        String code = registerCode.getText().toString().trim();
        String p1 = registerPassword.getText().toString();
        String p2 = registerPassword2.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        if (!isPhone(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
            return;
        }
        // Only p1's length is checked, because p2 must then equal it. A five-character pair fails
        // here before the match test, and an empty password fails as length 0.
        if (p1.length() < 6) {
            ToastUtil.show("密码至少6位");
            return;
        }
        if (!p1.equals(p2)) {
            ToastUtil.show("密码不一致");
            return;
        }
        // Checks run in field order and stop at the first toast: the agreement box comes after the
        // password checks, and the network check is last.
        if (!agree.isChecked()) {
            ToastUtil.show("请阅读并同意用户协议");
            return;
        }
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("请连接网络");
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "user", "register");
        map.put("user[mobile_phone]", phone);
        map.put("user[phone_pin]", code);
        map.put("user[user_password]", Encrypt.MD5(p1));
        // Both copies go through Encrypt.MD5, so the server compares the two processed values.
        map.put("user[user_password_confirm]", Encrypt.MD5(p2));
        SharedPreUtils.putString("login_phone", phone, context);
        dialog.show();
        Futil.xutils("https://v4.api.example/", map, handler, WHAT_REGISTER);
    }

    /**
     * Stores what a login or registration answers under the prefs keys the app reads after a
     * login (the keys SetupMain blanks at logout, the IM account, the family roles FamilyActivity
     * lists and the URL prefixes of uploaded files).
     */
    static void saveLogin(Context context, JSONObject data) {
        // Every listed key is overwritten on each login. optString turns absent fields into empty
        // strings, so no earlier account's value survives under these keys.
        String[] keys = {"member_id", "session_key", "chat_account", "chat_pwd", "nick_name", "avatar",
                "mobile_phone", "true_name", "sex", "birthday", "signature", "idcard", "meilin_code", "integral",
                "balance", "coupon_nums", "my_qrcode", "qq", "email", "phone_is_verify", "email_is_verify",
                "is_receive_notice", "is_true_name", "owner_type", "family_role", "app_video_url",
                "app_voice_url"};
        for (String key : keys) {
            SharedPreUtils.putString(key, data.optString(key), context);
        }
        // The reply's avatar_big is stored under a different key name, big_avatar.
        SharedPreUtils.putString("big_avatar", data.optString("avatar_big"), context);
        SharedPreUtils.putString(Command.app_avatar_url, data.optString("app_avatar_url"), context);
        SharedPreUtils.putString(Command.app_image_url, data.optString("app_image_url"), context);
        JSONArray roles = data.optJSONArray("family_roles");
        // Arrays are saved as JSON text. An absent array becomes "[]", so readers always find text
        // they can parse.
        SharedPreUtils.putString(Command.family_roles, roles == null ? "[]" : roles.toString(), context);
        JSONArray reasons = data.optJSONArray("complain_content");
        SharedPreUtils.putString(Command.complain_content, reasons == null ? "[]" : reasons.toString(), context);
        // Set to N on every login or registration.
        SharedPreUtils.putString("isEext", "N", context);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops it from updating the button after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
