/*
 * Second step of a password reset: the user enters the new password twice for the phone number
 * passed in the intent. On the next button, the two entries must be non-empty and equal, and a
 * network connection must be present. A fresh save token is then requested, and its reply (what
 * -10000) triggers setPassword. setPassword posts the MD5-hashed passwords, and its reply (what
 * -34) decides the outcome. On success the user is logged out and RegistActivity starts in a
 * cleared task. The handler runs these two replies in sequence, using the password fields captured
 * at click time.
 */
package com.sellenex.loginactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.yunchart.logoin.LogoutHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword2Activity extends BaseActivity implements View.OnClickListener {


    private Context context = this;
    private ImageView back;
    private Button nextButton;
    EditText password1;
    EditText password2;
    String mobile_phone;
    /**
     * Starts as the token from the intent but is replaced by the token in the -10000 reply before
     * the reset request is built.
     */
    String save_token;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password2_activity);
        init();
        setListener();
    }

    private void setListener() {
        back.setOnClickListener(this);


    }

    private void init() {

        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        back = findViewById(R.id.back);

        mobile_phone = getIntent().getStringExtra("mobile_phone");
        save_token = getIntent().getStringExtra("save_token");

      password1=  findViewById(R.id.password1);
      password2=  findViewById(R.id.password2);
      // Enables the next button once text is about to be inserted into the second field (after >
      // 0). Nothing here disables it again.
      password2.addTextChangedListener(new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

              if (after > 0) {
                  nextButton.setEnabled(true);
              }
          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {


          }

          @Override
          public void afterTextChanged(Editable s) {

          }
      });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next:
                // Kept in fields rather than locals because the handler reads them later, when the
                // asynchronous token reply arrives.
                mPassword = password1.getText().toString();
                mPassword2= password2.getText().toString();
                 if(TextUtils.isEmpty(mPassword)||TextUtils.isEmpty(mPassword2)){
                     Futil.showMessage(context, "不能为空");
                 }else {

                     if (mPassword.equals(mPassword2)) {
                         if (Futil.isNetworkConnected()) {
                             // The reset is not sent here. The token reply with code -10000 calls
                             // setPassword, and the dialog stays up until the -34 reply dismisses
                             // it.
                             Encrypt.GetSaveToken(Encrypt.getSaveString(), handler, -10000);
                             dialog.show();
                         } else {
                             Futil.showMessage(context, "请连接网络");
                         }

                     } else {
                         Futil.showMessage(context, "密码不一致");
                     }

                 }


                break;


        }
    }



    private String mPassword;
    private String mPassword2;


    /**
     * Builds the reset form with the phone number, both passwords as MD5 hashes and the current
     * save token. Encrypt.setMap receives the map with the ml_api, user and get_userpwd names
     * before the post, and the server reply reaches the handler with code -34.
     */
    public void setPassword(String psd1, String psd2) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user[mobile_phone]", mobile_phone);
        map.put("user[user_password]", Encrypt.MD5(psd1));
        map.put("user[user_password_confirm]", Encrypt.MD5(psd2));
        map.put("save_token", save_token);
        Encrypt.setMap(map, "ml_api", "user", "get_userpwd");
        Futil.xutils("https://v4.service.example/", map, handler, -34);
    }


    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            if (msg.what == -34) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                // Dismissed before the state is checked, so the dialog closes on both success and
                // failure.
                dialog.dismiss();
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        Futil.showMessage(context, "重置成功");
                        // Logs out before leaving. NEW_TASK together with CLEAR_TASK removes the
                        // existing back stack, so RegistActivity becomes the root of a new task.
                        LogoutHelper.logout(true,getApplicationContext());

                        Intent intent = new Intent(ForgetPassword2Activity.this, RegistActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);




                    } else {
                        Futil.showMessage(context, "重置失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -10000) {
                // Token reply: reads return_data.save_token, then sends the reset. If return_data
                // or save_token is missing, the JSONException is only printed and no reset request
                // is sent.
                JSONObject jsonObject = (JSONObject) msg.obj;

                try {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("return_data");
                    save_token = jsonObject1.getString("save_token");
                    setPassword(mPassword, mPassword2);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            super.handleMessage(msg);


        }

    };


}
