/*
 * Collects a city, a community and an optional room through three picker screens, then binds the
 * member to that community with community/add_community. The pickers write their choices into
 * shared prefs. onCreate empties those keys, onResume redraws the three labels from them each time
 * a picker closes, and submit reads them back, so prefs are the channel between this screen and
 * the pickers. On success the returned community fields are stored and the home activity opens in
 * a fresh task. State "405" sends the member to RegistActivity instead.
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
 * Sets up a logged-in member who has no community yet: after registration (flag "0") and when
 * the home page finds the member's community list empty (flag "1", Fragment1). The member picks
 * a city (ChangeCity1Activity), a community (YanZhengVillageActivity) and, optionally, a room
 * (BuildingNumberActivity); community/add_community binds them and the home page opens.
 */
public class SettingLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private MyDialog dialog;

    /**
     * Request tag for add_community; the handler ignores any other what.
     */
    private static final int WHAT_ADD = -1;

    private Context context = this;
    private TextView city, village, room;
    private Button done;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed first, so a null reply or a foreign message still closes the dialog.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            JSONObject obj = (JSONObject) msg.obj;
            if (msg.what != WHAT_ADD || obj == null) {
                return;
            }
            try {
                String state = obj.getString("state");
                if (state.equals("1")) {
                    // On state "1", return_data is an object rather than text; getJSONObject
                    // throws if it is missing, and the catch only logs it.
                    JSONObject c = obj.getJSONObject("return_data");
                    // These writes replace the picker's values, city_id included, with the
                    // server's values for the bound community; fields absent from the reply are
                    // stored as empty strings.
                    SharedPreUtils.putString("mycommunity_id", c.optString("mycommunity_id"), context);
                    SharedPreUtils.putString("community_id", c.optString("community_id"), context);
                    SharedPreUtils.putString("community_name", c.optString("community_name"), context);
                    SharedPreUtils.putString("city_id", c.optString("city_id"), context);
                    SharedPreUtils.putString("city_name", c.optString("city_name"), context);
                    SharedPreUtils.putString("is_real", c.optString("is_real"), context);
                    SharedPreUtils.putString("property_id", c.optString("property_id"), context);
                    ToastUtil.show("小区设置成功");
                    Intent intent = new Intent().setClassName(context, RegistActivity.HOME_ACTIVITY);
                    // NEW_TASK together with CLEAR_TASK drops every activity below, so back from
                    // the home page cannot return to this setup screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (state.equals("405")) {
                    ToastUtil.show(obj.optString("return_data"));
                    Intent intent = new Intent(context, RegistActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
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
        setContentView(R.layout.setting_login_activity);
        city = (TextView) findViewById(R.id.setting_city);
        village = (TextView) findViewById(R.id.setting_village);
        room = (TextView) findViewById(R.id.setting_room);
        done = (Button) findViewById(R.id.setting_done);
        ((RelativeLayout) findViewById(R.id.setting_city_layout)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.setting_village_layout)).setOnClickListener(this);
        ((RelativeLayout) findViewById(R.id.setting_room_layout)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.back)).setOnClickListener(this);
        done.setOnClickListener(this);
        // The choice starts empty: the pickers leave theirs in these keys.
        SharedPreUtils.putString("cityNmamw", "", context);
        SharedPreUtils.putString("city_id", "", context);
        SharedPreUtils.putString("VillageName", "", context);
        SharedPreUtils.putString("Village_id", "", context);
        // The room is reset through ChoicePrefs as well, because submit reads room_id straight
        // from prefs.
        ChoicePrefs.clearRoom(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so the labels show whatever a picker has just written; an empty
        // key shows as blank.
        city.setText(SharedPreUtils.getString("cityNmamw", "", context));
        village.setText(SharedPreUtils.getString("VillageName", "", context));
        room.setText(SharedPreUtils.getString("room_address", "", context));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.setting_city_layout:
                startActivity(new Intent(context, ChangeCity1Activity.class));
                break;
            case R.id.setting_village_layout:
                // The community picker sends the stored city_id in its request, so a city is
                // required first.
                if (TextUtils.isEmpty(SharedPreUtils.getString("city_id", "", context))) {
                    ToastUtil.show("请选择城市");
                    return;
                }
                startActivity(new Intent(context, YanZhengVillageActivity.class));
                break;
            case R.id.setting_room_layout:
                // The room picker is only opened once a community is stored in Village_id.
                if (TextUtils.isEmpty(SharedPreUtils.getString("Village_id", "", context))) {
                    ToastUtil.show("请选择小区");
                    return;
                }
                startActivity(new Intent(context, BuildingNumberActivity.class));
                break;
            case R.id.setting_done:
                submit();
                break;
        }
    }

    private void submit() {
        // The picker rows' checks are repeated here because the done button can be tapped with
        // nothing chosen.
        if (TextUtils.isEmpty(SharedPreUtils.getString("city_id", "", context))) {
            ToastUtil.show("请选择城市");
            return;
        }
        String villageId = SharedPreUtils.getString("Village_id", "", context);
        if (TextUtils.isEmpty(villageId)) {
            ToastUtil.show("请选择小区");
            return;
        }
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("请连接网络");
            return;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "community", "add_community");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("comn[community_id]", villageId);
        // The room is optional: an empty room_id is sent as an empty string.
        map.put("comn[room_id]", SharedPreUtils.getString("room_id", "", context));
        dialog.show();
        Futil.xutils("https://v4.api.example/", map, handler, WHAT_ADD);
    }
}
