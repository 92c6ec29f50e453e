/*
 * Settings screen for another member, with rows to report them or to follow or unfollow them. The
 * member id and current follow state come in as intent extras. A tap on the follow row flips is_at
 * at once and asks for a save token. The Handler treats what -10000 as the token reply and then
 * calls xUtils, whose reply comes back as what -130. If either reply fails, is_at is flipped back
 * so it again matches the label.
 */
package com.sellenex.lly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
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

public class LlyDataSetUpActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_set_tag;
    private String member_id;
    /**
     * "Y" means already following; any other value is treated as not following.
     */
    private String is_at;
    private TextView tvIsAt;
    private Activity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lly_data_setup_activity1);
        initViews();
    }

    private void initViews() {
        context = this;
        rl_set_tag = (RelativeLayout) findViewById(R.id.rl_set_tag);
        rl_set_tag.setOnClickListener(this);
        member_id = getIntent().getStringExtra("member_id");
        is_at = getIntent().getStringExtra("is_at");
        tvIsAt = (TextView) findViewById(R.id.tv_is_at);
        // The "is_at" extra must be present, since it is logged and compared without a check.
        Log.d("TAG", is_at);
        if (is_at.equals("Y")) {
            tvIsAt.setText("取消关注TA");
        } else {
            tvIsAt.setText("关注TA");
        }
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.rl_report).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_report:
                startActivity(new Intent(this, LlyReportActivity.class).putExtra("id", member_id).putExtra("tag", 520));
                break;
            case R.id.rl_set_tag:
                // The flag is flipped before any request, so xUtils later sends the desired new
                // state. A failed reply in handleMessage flips it back.
                if (is_at.equals("Y")) {
                    is_at = "N";
                } else {
                    is_at = "Y";

                }
                Log.d("TAG", is_at);
                getSave_Token(handler);
                // The dialog is dismissed in handleMessage: either when getting the token fails or
                // when the follow reply arrives.
                dialog.show();

                break;
            default:
                break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject json;
            if (msg.what == -10000) {
                json = (JSONObject) msg.obj;
                try {
                    // State "1" means a token was issued, so the follow request is sent with it.
                    if (json.getString("state").equals("1")) {
                        JSONObject jsonObject = json.getJSONObject("return_data");
                        String save_token = jsonObject.getString("save_token");
                        xUtils(save_token);
                    } else {
                        dialog.dismiss();
                        // This restores the state from before the tap. For example, "N" after an
                        // unfollow tap goes back to "Y". The label was never changed, so nothing
                        // else needs undoing.
                        is_at = is_at.equals("Y") ? "N" : "Y";
                        Futil.showErrorMessage(context, json.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -130) {
                json = (JSONObject) msg.obj;
                try {
                    dialog.dismiss();
                    // The label changes only here, after the server accepts the request, to match
                    // the new is_at.
                    if (json.getString("state").equals("1")) {
                        ToastUtil.show("关注成功");
                        if (is_at.equals("Y")) {
                            tvIsAt.setText("取消关注TA");
                        } else {
                            tvIsAt.setText("关注TA");

                        }
                    } else if (json.getString("state").equals("4")) {
                        // State "4" fetches a fresh token and sends the request again. is_at keeps
                        // its flipped value, so the retry asks for the same state.
                        getSave_Token(handler);
                    } else {
                        // Any other state restores is_at and shows return_data as the error text.
                        is_at = is_at.equals("Y") ? "N" : "Y";
                        String returnData = json.getString("return_data");
                        Futil.showErrorMessage(context, returnData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the follow request. Encrypt.setMap seeds the map from three strings, then the token,
     * the stored user id and session key, and the target member and desired state are added in
     * af[...] keys. The reply reaches handler as what -130.
     */
    public void xUtils(String save_token) {
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "user", "at_friends");
        map.put("save_token", save_token);
        // A missing preference gives an empty string rather than null.
        String user_id = SharedPreUtils.getString("member_id", "", context);
        map.put("user_id", user_id);
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("af[at_member_id]", member_id);
        map.put("af[is_at]", is_at);
        Futil.xutils("https://v4.api.example/", map, handler, -130);
    }
}
