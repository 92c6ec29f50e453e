/*
 * Collects a room, a relation, a real name and an ID number, then submits them in two chained
 * requests that share one handler. The next button checks the prefs choices and the text fields,
 * shows the dialog and asks Encrypt.GetSaveToken for a token tagged -10000. The handler passes the
 * token straight into submit, which posts user/real_name_audit tagged WHAT_AUDIT. The dialog stays
 * up across both calls until the second reply arrives. owner_type from the extra decides whether
 * the relation row is shown and required.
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
import android.widget.RelativeLayout;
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
 * Manual verification ("手动录入" of YezhuIdActivity, extras title and owner_type): city,
 * community and room (the same pickers, prefs keys as YezhuIdActivity), the relation to the owner
 * for family members, real name and ID card number go to the property for review
 * (user/real_name_audit, after a save_token); the community then shows "under review".
 */
public class YezhuAuditActivity3 extends AppCompatActivity implements View.OnClickListener {

    private MyDialog dialog;

    /**
     * Tag of the second request; the token request uses -10000.
     */
    private static final int WHAT_AUDIT = -1;

    private Context context = this;
    /**
     * "1", the value used when the extra is missing or empty, means the owner; any other value is
     * handled as a family member who must pick a relation.
     */
    private String owner_type;
    private TextView city, village, room, role;
    private EditText name, idcard;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null reply ends both steps: the dialog is closed and nothing more is sent.
            JSONObject obj = (JSONObject) msg.obj;
            if (obj == null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                return;
            }
            try {
                String state = obj.getString("state");
                // Token step: on success the dialog stays open because submit starts the second
                // request at once; on failure it is closed here.
                if (msg.what == -10000) {
                    if (state.equals("1")) {
                        // save_token is read from inside the return_data object.
                        submit(obj.getJSONObject("return_data").getString("save_token"));
                    } else {
                        dialog.dismiss();
                        ToastUtil.show(obj.optString("return_data"));
                    }
                } else if (msg.what == WHAT_AUDIT) {
                    // The audit reply closes the dialog whatever its state.
                    dialog.dismiss();
                    if (state.equals("1")) {
                        ToastUtil.show(obj.optString("return_data"));
                        // On success the stored choice is cleared through ChoicePrefs and
                        // AudioSuccessActivity opens with id 1; SendCodeActivity opens the same
                        // screen with id 3.
                        ChoicePrefs.clearChoice(context);
                        startActivity(new Intent(context, AudioSuccessActivity.class).putExtra("id", 1));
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
        setContentView(R.layout.yezhu_audit_activity3);
        owner_type = getIntent().getStringExtra("owner_type");
        if (TextUtils.isEmpty(owner_type)) {
            owner_type = "1";
        }
        // A missing title, or the literal text "null", shows as nothing, so the heading reads just
        // "资料认证".
        String t = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.title)).setText((TextUtils.isEmpty(t) || "null".equals(t) ? "" : t) + "资料认证");
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        city = (TextView) findViewById(R.id.audit_city);
        village = (TextView) findViewById(R.id.audit_village);
        room = (TextView) findViewById(R.id.audit_room);
        role = (TextView) findViewById(R.id.audit_role);
        name = (EditText) findViewById(R.id.audit_name);
        idcard = (EditText) findViewById(R.id.audit_idcard);
        ((RelativeLayout) findViewById(R.id.audit_city_layout)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.audit_village_layout)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.audit_room_layout)).setOnClickListener(this);
        RelativeLayout roleLayout = (RelativeLayout) findViewById(R.id.audit_role_layout);
        // The relation row exists only for non-owners, which matches the check in the next button
        // and the empty family_role_id in submit.
        roleLayout.setVisibility(owner_type.equals("1") ? View.GONE : View.VISIBLE);
        roleLayout.setOnClickListener(this);
        ((Button) findViewById(R.id.next)).setOnClickListener(this);
        // The name is prefilled from a stored true_name, or left empty if there is none.
        name.setText(SharedPreUtils.getString("true_name", "", context));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The community handed over by the screen before (isBack), as YezhuIdActivity reads it.
        if (SharedPreUtils.getString("isBack", "", context).equals("y")) {
            // City and community are copied separately, each only when its name key is non-empty:
            // with citys set and homes empty, only the city is replaced.
            if (!TextUtils.isEmpty(SharedPreUtils.getString("citys", "", context))) {
                SharedPreUtils.putString("cityNmamw", SharedPreUtils.getString("citys", "", context), context);
                SharedPreUtils.putString("city_id", SharedPreUtils.getString("city_ids", "", context), context);
            }
            if (!TextUtils.isEmpty(SharedPreUtils.getString("homes", "", context))) {
                SharedPreUtils.putString("VillageName", SharedPreUtils.getString("homes", "", context), context);
                SharedPreUtils.putString("Village_id", SharedPreUtils.getString("home_ids", "", context), context);
            }
            // Reset so the handover applies on this resume only; later resumes show what the
            // pickers wrote.
            SharedPreUtils.putString("isBack", "", context);
        }
        city.setText(SharedPreUtils.getString("cityNmamw", "", context));
        village.setText(SharedPreUtils.getString("VillageName", "", context));
        room.setText(SharedPreUtils.getString("room_address", "", context));
        // The label reads family_role_one, while submit sends the separate family_role_id key.
        role.setText(SharedPreUtils.getString("family_role_one", "", context));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.audit_city_layout:
                startActivity(new Intent(context, ChangeCity1Activity.class));
                break;
            case R.id.audit_village_layout:
                // Unlike SettingLoginActivity, no city is required before the community picker,
                // which then lists with whatever city_id is stored, possibly an empty one.
                startActivity(new Intent(context, YanZhengVillageActivity.class));
                break;
            case R.id.audit_room_layout:
                if (TextUtils.isEmpty(SharedPreUtils.getString("Village_id", "", context))) {
                    ToastUtil.show("请选择 小区");
                    return;
                }
                startActivity(new Intent(context, BuildingNumberActivity.class));
                break;
            case R.id.audit_role_layout:
                startActivity(new Intent(context, FamilyActivity.class));
                break;
            case R.id.next:
                // Checks run in form order and stop at the first gap, showing one toast; the city
                // is not checked on its own, only the community and the room.
                if (TextUtils.isEmpty(SharedPreUtils.getString("Village_id", "", context))) {
                    ToastUtil.show("请选择 小区");
                    return;
                }
                if (TextUtils.isEmpty(SharedPreUtils.getString("room_id", "", context))) {
                    ToastUtil.show("请选择 房间号");
                    return;
                }
                // The relation is required only when owner_type is not "1".
                if (!owner_type.equals("1") && TextUtils.isEmpty(SharedPreUtils.getString("family_role_one", "", context))) {
                    ToastUtil.show("请选择与业主的关系");
                    return;
                }
                if (TextUtils.isEmpty(name.getText().toString().trim())) {
                    ToastUtil.show("请输入真实姓名");
                    return;
                }
                if (TextUtils.isEmpty(idcard.getText().toString().trim())) {
                    ToastUtil.show("请输入身份证号");
                    return;
                }
                if (!Futil.isNetworkConnected()) {
                    ToastUtil.show("请连接网络");
                    return;
                }
                dialog.show();
                // First step only: the token reply comes back through the handler, which calls
                // submit; the request is keyed by member_id.
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                break;
        }
    }

    /**
     * Called only from the handler with a fresh token. It rereads the text fields, so edits made
     * while the token request was in flight are the ones sent.
     */
    private void submit(String saveToken) {
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "user", "real_name_audit");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("save_token", saveToken);
        map.put("audit[room_id]", SharedPreUtils.getString("room_id", "", context));
        map.put("audit[owner_type]", owner_type);
        // Owners send an empty family_role_id even if a relation from an earlier visit is still
        // stored.
        map.put("audit[family_role_id]", owner_type.equals("1") ? "" : SharedPreUtils.getString("family_role_id", "", context));
        map.put("audit[true_name]", name.getText().toString().trim());
        // The name and ID number are sent trimmed, as they were checked; their format is not
        // checked here.
        map.put("audit[idcard]", idcard.getText().toString().trim());
        Futil.xutils("https://v4.api.example/", map, handler, WHAT_AUDIT);
    }
}
