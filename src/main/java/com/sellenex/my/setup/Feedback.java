/*
 * Collects a feedback text and a contact detail, then submits them in two steps: first a save
 * token, then the feedback itself. Tapping submit checks that both fields are filled and calls
 * getSave_Token(handler). handler treats a message with code -10000 as the token reply and passes
 * the token to sumbitData, which posts the feedback with reply code -96. On -96, state "1" thanks
 * the user and finishes, state "4" fetches a new token and submits again, and any other state
 * shows an error. A counter shows how many of 100 characters remain in the feedback text.
 */
package com.sellenex.my.setup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.bean.CommunitDao;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.wuye.YiJianFanKuiActivity;

import java.sql.SQLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Feedback extends BaseActivity implements View.OnClickListener {

    private TextView tv_number;
    private Context context;
    private ImageView back;
    private TextView mFanKuiList;
    private EditText editContent;
    private EditText editContact;
    private CommunitDao mDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_setup_feedback);
        context = this;
        initView();
        initListerner();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        mDao = new CommunitDao(context);
        tv_number = findViewById(R.id.tv_number);
        editContent = (EditText) findViewById(R.id.editContent);
        editContact = (EditText) findViewById(R.id.editContact);
        mFanKuiList = (TextView) findViewById(R.id.fankuilist);
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // The counter is 100 minus the raw text length. For example, 30 typed
                    // characters show "70".
                    int number = 100 - s.length();
                    tv_number.setText(number + "");
                } else {
                    // Empty text shows "100", the same result as 100 minus 0.
                    tv_number.setText("100");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initListerner() {
        findViewById(R.id.tijiao).setOnClickListener(this);
        mFanKuiList.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The contact is read before the switch, so it is read on every click, back included.
        String e_contact = editContact.getText().toString().trim();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tijiao:
                String e_content = editContent.getText().toString().trim();
                // Both checks use trimmed text, so input that is only spaces counts as empty.
                // sumbitData still sends the untrimmed text.
                if (e_content.isEmpty()) {
                    ToastUtil.show("请输入您要反馈的问题");
                    return;
                }
                if (e_contact.isEmpty()) {
                    ToastUtil.show("请输入您的联系方式");
                    return;
                }
                // Nothing is submitted here. The feedback is sent only after the token reply
                // reaches handler.
                getSave_Token(handler);
                break;
            case R.id.fankuilist:
                startActivity(new Intent(context, YiJianFanKuiActivity.class));
                break;
            default:
                break;
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Only a reply with state "1" leads on to sumbitData. Any other state is dropped with
            // no message to the user.
            if (msg.what == -10000) {
                try {
                    JSONObject object = (JSONObject) msg.obj;
                    if (object.getString("state").equals("1")) {
                        JSONObject object2 = object.getJSONObject("return_data");
                        String save_Token = object2.getString("save_token");
                        sumbitData(save_Token);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                if (msg.what == -96) {
                    // This closes the dialog that sumbitData showed before the request.
                    dialog.dismiss();
                    try {
                        JSONObject object = (JSONObject) msg.obj;
                        if (object.getString("state").equals("1")) {
                            ToastUtil.show("您的问题已经反馈成功，感谢您的支持！");
                            finish();
                        } else if (object.getString("state").equals("4")) {
                            // State "4" starts the token step again, which runs sumbitData and
                            // shows the dialog once more.
                            getSave_Token(handler);
                        } else {
                            Futil.showErrorMessage(context, "加载错误！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    };

    private void sumbitData(String save_Token) {
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "user", "feedback");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("feedback[type]", "7");
        // Content and contact are sent as typed, untrimmed, while the checks in onClick used
        // trimmed copies.
        map.put("feedback[content]", editContent.getText().toString());
        map.put("feedback[contact]", editContact.getText().toString());
        map.put("save_token", save_Token);
        map.put("feedback[is_anonymous]", "N");
        try {
            // Room, community and property come from the first stored Community record. If the
            // query throws SQLException or finds no record, these fields are left out and the
            // request is still sent.
            if (!mDao.getCalls().isEmpty()) {
                map.put("feedback[room_id]", mDao.getCalls().get(0).getRoom_id());
                map.put("feedback[community_id]", mDao.getCalls().get(0).getCommunity_id());
                map.put("feedback[property_id]", mDao.getCalls().get(0).getProperty_id());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Futil.xutils("https://v4.api.example/", map, handler, -96);
        // The dialog is shown once the request has been handed off, and the -96 branch of handler
        // dismisses it.
        dialog.show();
    }

}
