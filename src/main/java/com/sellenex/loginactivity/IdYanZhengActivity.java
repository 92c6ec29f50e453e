/*
 * Verifies the member's claim to the room chosen earlier by sending a PIN to one of the room's
 * registered owner phones and submitting it. onCreate reads the room label, the owner phone list
 * (a JSON array in prefs) and owner_type. Both requests send the checked list position as
 * phone_index, not the number itself. Get Code and Next each post through Futil.xutils with this
 * screen's handler, which tells the replies apart by msg.what. For family members and tenants the
 * relation row opens FamilyActivity, and its label is refreshed on every resume.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owner verification by the owner's phone (YezhuIdActivity "next", extra owner_type): the room
 * chosen there (prefs room_id, owner_phone) lists its registered owner phones, masked; a code is
 * sent to the one picked (sms/get_audit_pin) and user/phone_audit checks it and verifies the
 * room. Family members and tenants also give their relation to the owner (FamilyActivity).
 */
public class IdYanZhengActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The dialog is shown only during the audit request; the handler dismisses it on every reply.
     */
    private MyDialog dialog;

    private static final int WHAT_CODE = -1;
    private static final int WHAT_AUDIT = -2;

    private Context context = this;
    private String owner_type;
    private ListView phoneList;
    private TextView role;
    private EditText code;
    private Button getCode;
    private CountDownTimer timer;

    /**
     * Both replies are handled here on the main thread. A null obj re-enables Get Code without any
     * message. A reply without state falls into the catch and shows nothing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            JSONObject obj = (JSONObject) msg.obj;
            if (obj == null) {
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
                } else if (msg.what == WHAT_AUDIT) {
                    if (state.equals("1")) {
                        ToastUtil.show("认证成功");
                        // Wipes the city, community, role and room keys so a later verification
                        // starts with no stale choice.
                        ChoicePrefs.clearChoice(context);
                        // This path hands extra id 2 to AudioSuccessActivity. Calling finish keeps
                        // Back from returning to this screen.
                        startActivity(new Intent(context, AudioSuccessActivity.class).putExtra("id", 2));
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
        setContentView(R.layout.id_yan_zheng_activity);
        // A missing or empty owner_type is treated as "1", the owner. That hides the relation row
        // and sends an empty family_role_id.
        owner_type = getIntent().getStringExtra("owner_type");
        if (TextUtils.isEmpty(owner_type)) {
            owner_type = "1";
        }
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        TextView room = (TextView) findViewById(R.id.yan_room);
        room.setText(SharedPreUtils.getString("VillageName", "", context) + " "
                + SharedPreUtils.getString("showRoomNumber", "", context));
        phoneList = (ListView) findViewById(R.id.yan_phone_list);
        role = (TextView) findViewById(R.id.yan_role);
        RelativeLayout roleLayout = (RelativeLayout) findViewById(R.id.yan_role_layout);
        roleLayout.setVisibility(owner_type.equals("1") ? View.GONE : View.VISIBLE);
        roleLayout.setOnClickListener(this);
        code = (EditText) findViewById(R.id.yan_code);
        getCode = (Button) findViewById(R.id.yan_get_code);
        getCode.setOnClickListener(this);
        ((Button) findViewById(R.id.next)).setOnClickListener(this);

        List<String> phones = new ArrayList<String>();
        try {
            // The default "[]" gives an empty list when nothing was stored. Text that is not a
            // JSON array is caught and also leaves the list empty, and Get Code then refuses with
            // a toast.
            JSONArray array = new JSONArray(SharedPreUtils.getString("owner_phone", "[]", context));
            for (int i = 0; i < array.length(); i++) {
                phones.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        phoneList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        phoneList.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, phones));
        // Preselecting the first phone means Get Code works without the user picking one;
        // phoneIndex still falls back to 0.
        if (!phones.isEmpty()) {
            phoneList.setItemChecked(0, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The relation is read on every resume, not only in onCreate, so a value stored while
        // FamilyActivity was in front appears when this screen returns.
        String r = SharedPreUtils.getString("family_role_one", "", context);
        role.setText(TextUtils.isEmpty(r) ? "请选择" : r);
    }

    /**
     * getCheckedItemPosition gives -1 when nothing is checked, and that maps to 0. With the second
     * phone checked it returns 1, which is sent as phone_index "1".
     */
    private int phoneIndex() {
        int i = phoneList.getCheckedItemPosition();
        return i < 0 ? 0 : i;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.yan_role_layout:
                startActivity(new Intent(context, FamilyActivity.class));
                break;
            case R.id.yan_get_code: {
                if (phoneList.getCount() == 0) {
                    ToastUtil.show("该房间不支持手机号认证");
                    return;
                }
                if (!Futil.isNetworkConnected()) {
                    ToastUtil.show("请连接网络");
                    return;
                }
                // The button is disabled before sending to block repeat requests. The handler
                // re-enables it on failure, and the countdown does so after 60 s.
                getCode.setEnabled(false);
                HashMap<String, String> map = new HashMap<String, String>();
                Encrypt.setMap(map, "ml_api", "sms", "get_audit_pin");
                map.put("user_id", SharedPreUtils.getString("member_id", "", context));
                map.put("session_key", SharedPreUtils.getString("session_key", "", context));
                map.put("room_id", SharedPreUtils.getString("room_id", "", context));
                // Get Code and Next both send phoneIndex(), so the PIN is checked against the same
                // position as long as the selection is unchanged.
                map.put("phone_index", String.valueOf(phoneIndex()));
                Futil.xutils("https://v4.api.example/", map, handler, WHAT_CODE);
                break;
            }
            case R.id.next: {
                String pin = code.getText().toString().trim();
                if (TextUtils.isEmpty(pin)) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                String roleId = SharedPreUtils.getString("family_role_id", "", context);
                // Owners (type "1") skip this check. Family members and tenants must have a
                // relation label stored before submitting.
                if (!owner_type.equals("1") && TextUtils.isEmpty(SharedPreUtils.getString("family_role_one", "", context))) {
                    ToastUtil.show("请选择与业主的关系");
                    return;
                }
                if (!Futil.isNetworkConnected()) {
                    ToastUtil.show("请连接网络");
                    return;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                Encrypt.setMap(map, "ml_api", "user", "phone_audit");
                map.put("user_id", SharedPreUtils.getString("member_id", "", context));
                map.put("session_key", SharedPreUtils.getString("session_key", "", context));
                map.put("mycommunity_id", SharedPreUtils.getString("mycommunity_ids", "", context));
                map.put("room_id", SharedPreUtils.getString("room_id", "", context));
                map.put("phone_index", String.valueOf(phoneIndex()));
                map.put("phone_pin", pin);
                map.put("owner_type", owner_type);
                // Owners always send an empty family_role_id, whatever is stored in prefs.
                map.put("family_role_id", owner_type.equals("1") ? "" : roleId);
                dialog.show();
                Futil.xutils("https://v4.api.example/", map, handler, WHAT_AUDIT);
                break;
            }
        }
    }

    private void startCountDown() {
        if (timer != null) {
            timer.cancel();
        }
        // The timer runs 60 s in 1 s steps. For example, 30200 ms left shows 30200 / 1000 = 30
        // seconds.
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
        // Stopping the countdown keeps it from updating the button after the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
