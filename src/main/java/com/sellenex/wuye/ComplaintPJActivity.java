/*
 * Collects a rating for one complaint and submits it in two network steps. Tapping submit checks
 * connectivity, asks Futil for a save token and shows the loading dialog. The handler's -10000
 * branch reads save_token from return_data and passes it to xutils, which builds the submission
 * from the radio groups and the text box and posts it with code -238. On state "1" the handler
 * shows the server message, sets RESULT_OK and closes; ComplaintActivity reads that result under
 * request code 100.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.view.MyRadioGroup;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 投诉评价
 */
public class ComplaintPJActivity extends AppCompatActivity implements View.OnClickListener {


    private MyRadioGroup mSD;
    private MyRadioGroup mZL;
    private MyRadioGroup mMY;
    private EditText mContent;
    private Handler mHandler;
    private Context mContext;

    private MyDialog mMyDialog;
    /**
     * Taken from the intent and sent as subd[feedback_id].
     */
    private String mFeedback_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mMyDialog = DialogUtils.GetDialog(this);
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                int what = msg.what;
                // Every message's obj is cast to JSONObject, for both branches.
                JSONObject jsonObject = (JSONObject) msg.obj;
                switch (what) {
                    case -10000:
                        // getString and getJSONObject throw when a key is missing, so a reply
                        // without save_token lands in the catch. Each failure path dismisses the
                        // dialog.
                        try {
                            String state = jsonObject.getString("state");
                            if (state.equals("1")) {
                                JSONObject return_data = jsonObject.getJSONObject("return_data");
                                String save_token = return_data.getString("save_token");
                                // The dialog stays up while the submission runs; the -238 branch
                                // dismisses it.
                                xutils(save_token);
                            } else {
                                ToastUtil.show("请稍后再试");
                                mMyDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.show("请稍后再试");
                            mMyDialog.dismiss();
                        }
                        break;
                    case -238:
                        // State "1" is success. State "0" shows the server message only when it is
                        // non-empty, and any other state just closes the dialog.
                        mMyDialog.dismiss();
                        final String state = jsonObject.optString("state");
                        if (state.equals("1")) {
                            final String returnData = jsonObject.optString("return_data");
                            ToastUtil.show(returnData);
                            // The result carries no data; the caller attaches its own position.
                            setResult(RESULT_OK);
                            onBackPressed();
                        } else if (state.equals("0")) {
                            final String returnData = jsonObject.optString("return_data");
                            if (!TextUtils.isEmpty(returnData)) {
                                ToastUtil.show(returnData);
                            }
                        }
                        break;
                }

                return false;
            }
        });
        setContentView(R.layout.activity_complaint_pj);
        mContent = (EditText) findViewById(R.id.content);
        TextView title = (TextView) findViewById(R.id.title);
        final String stringExtra = getIntent().getStringExtra("title");
        mFeedback_id = getIntent().getStringExtra("feedback_id");
        title.setText(stringExtra);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView rightText = (TextView) findViewById(R.id.text_right);
        rightText.setText("提交");
        rightText.setOnClickListener(this);
        mSD = findViewById(R.id.rg_sd);
        mSD.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int id) {
            }
        });
        mZL = findViewById(R.id.rg_zl);
        mZL.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int id) {
            }
        });
        mMY = (MyRadioGroup) findViewById(R.id.rg_my);
        mMY.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int id) {
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_right:
                if (Futil.isNetworkConnected()) {
                    // Only the token is requested here. Its reply is handled in the handler's
                    // -10000 branch, which then submits.
                    Futil.getSave_Token(mHandler, mContext);
                    mMyDialog.show();
                } else {
                    ToastUtil.show("请检查网络");
                }
                break;
        }
    }

    private void xutils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "feedback", "submit_feedback_comment");
            map.put("user_id", SharedPreUtils.getString("member_id", "", this));
            map.put("session_key", SharedPreUtils.getString("session_key", "", this));
            map.put("save_token", save_token);
            map.put("subd[feedback_id]", mFeedback_id);
            // Defaults to 优秀 whenever the quality group's checked id is none of the three listed
            // ones, including no selection (-1).
            String checkRad = "优秀";
            switch (mZL.getCheckedRadioButtonId()) {
                case R.id.lianghao:
                    checkRad = "良好";
                    break;
                case R.id.zl_yiban:
                    checkRad = "一般";
                    break;
                case R.id.buhege:
                    checkRad = "不合格";
                    break;
            }
            map.put("subd[service_quality]", checkRad);
            // Same fallback for satisfaction: any other checked id, or none, sends 非常满意.
            String rad = "非常满意";
            switch (mMY.getCheckedRadioButtonId()) {
                case R.id.jibenmanyi:
                    rad = "满意";
                    break;
                case R.id.bumanyi:
                    rad = "不满意";
                    break;
            }
            map.put("subd[satisfied]", rad);
            // The free text is sent exactly as typed and may be empty.
            map.put("subd[contents]", mContent.getText().toString());
            Futil.xutils("https://v4.service.example/", map, mHandler, -238);

        } else {
            // Connectivity is checked again before the second request. The dialog that onClick
            // opened is dismissed here.
            ToastUtil.show("请检查网络");
            mMyDialog.dismiss();
        }
    }

}
