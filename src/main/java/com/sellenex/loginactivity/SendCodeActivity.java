/*
 * Sends a typed invite code to user/qrcode_audit and, if accepted, opens AudioSuccessActivity with
 * id 3. onClick checks the code and the connection, then builds the request from the stored
 * member_id, session_key and mycommunity_id. It shows the dialog and posts through Futil.xutils,
 * tagged WHAT_AUDIT. The handler gets the reply back, dismisses the dialog and branches on state.
 */
package com.sellenex.loginactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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
 * Typing a family invite code instead of scanning it (the "输入邀请码" button of the scanner):
 * user/qrcode_audit with is_qrcode "N" binds the member to the inviting owner's room as family.
 */
public class SendCodeActivity extends AppCompatActivity implements View.OnClickListener {

    private MyDialog dialog;

    /**
     * Tag that ties a reply in the handler to the request made in onClick; replies with any other
     * what are ignored.
     */
    private static final int WHAT_AUDIT = -32;

    private Context context = this;
    private EditText code;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed before the what and null checks, so a null reply or a stray
            // message still clears it.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            JSONObject obj = (JSONObject) msg.obj;
            if (msg.what != WHAT_AUDIT || obj == null) {
                return;
            }
            try {
                // Only state "1" counts as accepted; getString throws if state is missing, and the
                // catch only logs it.
                if (obj.getString("state").equals("1")) {
                    ToastUtil.show(obj.getString("return_data"));
                    // The stored choice is cleared through ChoicePrefs before the success screen
                    // opens, and finish takes this screen off the back stack.
                    ChoicePrefs.clearChoice(context);
                    startActivity(new Intent(context, AudioSuccessActivity.class).putExtra("id", 3));
                    finish();
                } else {
                    // optString here, so a reply without return_data shows an empty toast instead
                    // of throwing.
                    ToastUtil.show(obj.optString("return_data"));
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
        setContentView(R.layout.send_code_activity);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        code = (EditText) findViewById(R.id.invite_code);
        ((Button) findViewById(R.id.next)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.next:
                // Trimmed, so a code of only spaces counts as empty.
                String s = code.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.show("请输入邀请码！");
                    return;
                }
                if (!Futil.isNetworkConnected()) {
                    ToastUtil.show("请连接网络");
                    return;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                Encrypt.setMap(map, "ml_api", "user", "qrcode_audit");
                map.put("user_id", SharedPreUtils.getString("member_id", "", context));
                map.put("session_key", SharedPreUtils.getString("session_key", "", context));
                map.put("mycommunity_id", SharedPreUtils.getString("mycommunity_id", "", context));
                map.put("qrcode_pwd", s);
                // owner_type is fixed to "2" here, while the manual verification screen takes it
                // from an extra and defaults to "1".
                map.put("owner_type", "2");
                map.put("is_qrcode", "N");
                // Shown only after every check passes, so an early return leaves no dialog to
                // dismiss.
                dialog.show();
                Futil.xutils("https://v4.api.example/", map, handler, WHAT_AUDIT);
                break;
        }
    }
}
