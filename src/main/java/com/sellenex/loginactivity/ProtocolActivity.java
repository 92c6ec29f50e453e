/*
 * Shows one agreement text fetched from the server. onCreate picks the kind from the flag extra,
 * sets a placeholder title and, when online, sends one request. The handler writes the reply into
 * the title and content views. Offline, only a toast appears and the content stays empty.
 */
package com.sellenex.loginactivity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.util.Encrypt;
import com.sellenex.util.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows an agreement text loaded from article/protocol: extra flag "0" the user service agreement
 * (registration, payment screens), "1" the privacy policy (About).
 */
public class ProtocolActivity extends AppCompatActivity {

    private MyDialog dialog;

    private static final int WHAT_PROTOCOL = -1;

    private Context context = this;
    private TextView title, content;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            JSONObject obj = (JSONObject) msg.obj;
            // Replies with any other what value, or a null obj, are dropped silently after the
            // dialog is closed.
            if (msg.what != WHAT_PROTOCOL || obj == null) {
                return;
            }
            try {
                if (obj.getString("state").equals("1")) {
                    JSONObject data = obj.getJSONObject("return_data");
                    // The server's title replaces the placeholder that onCreate set.
                    title.setText(data.optString("article_title"));
                    content.setText(data.optString("content"));
                } else {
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
        setContentView(R.layout.protocol_activity);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.protocol_content);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing flag means the user service agreement. Only "1" gives the privacy title; any
        // other value, say "2", shows the agreement title but is still sent unchanged as
        // protocol_type.
        String flag = getIntent().getStringExtra("flag");
        if (flag == null) {
            flag = "0";
        }
        title.setText(flag.equals("1") ? "隐私政策" : "用户服务协议");
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "article", "protocol");
            map.put("protocol_type", flag);
            dialog.show();
            Futil.xutils("https://v4.api.example/", map, handler, WHAT_PROTOCOL);
        } else {
            ToastUtil.show("请连接网络");
        }
    }
}
