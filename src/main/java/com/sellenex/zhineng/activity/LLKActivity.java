package com.sellenex.zhineng.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.ZhinengshebeiSettingActivity;
import com.sellenex.zhineng.bean.YaoShi;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Door home ("一键开门"): opens the door of the current key over the network (sde/net_open_door),
 * and leads to the key list (which picks the current key), the QR scanner, the opening log, the
 * key application and the settings.
 * Extras: "sdkKey" (a YaoShi) makes that key the current one; with "canjia" (a scanned door's key,
 * which names the key but carries no is_net, smd_opwd or expires_time) the user's key of that door
 * is fetched, made current and opened at once;
 * "homeCan" (from shake-to-open and the launcher shortcut) or the action VIEW (the pinned
 * "open_the_door" shortcut) opens the current key at once.
 */
public class LLKActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_KEY = 1;
    /** Result code YaoShiLieBiaoActivity answers with when a key was picked. */
    private static final int RESULT_KEY_PICKED = 100;
    private static final int WHAT_OPEN = -501;
    private static final int WHAT_KEYS = -502;
    /** Prefs key of the current key, stored as JSON. */
    private static final String PREF_CURRENT_KEY = "llk_current_key";

    private Context mContext;
    private TextView mKeyName;
    private TextView mState;
    private MyDialog mMyDialog;
    private YaoShi mKey;
    /** Set while the key list is fetched in order to open the door with its first usable key. */
    private boolean mOpenAfterKeys;
    /** device_sncode of a scanned door, while the user's key of that door is fetched. */
    private String mScannedSncode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.llk_activity);
        mContext = this;
        mMyDialog = DialogUtils.GetDialog(this);
        mKeyName = findViewById(R.id.llk_key_name);
        mState = findViewById(R.id.llk_state);
        findViewById(R.id.llk_back).setOnClickListener(this);
        findViewById(R.id.llk_setting).setOnClickListener(this);
        findViewById(R.id.llk_open).setOnClickListener(this);
        findViewById(R.id.llk_keys).setOnClickListener(this);
        findViewById(R.id.llk_scan).setOnClickListener(this);
        findViewById(R.id.llk_log).setOnClickListener(this);
        findViewById(R.id.llk_apply).setOnClickListener(this);

        String stored = SharedPreUtils.getString(PREF_CURRENT_KEY, "", this);
        if (!TextUtils.isEmpty(stored)) {
            mKey = new Gson().fromJson(stored, YaoShi.class);
        }
        Intent intent = getIntent();
        Object extraKey = intent.getSerializableExtra("sdkKey");
        if (extraKey instanceof YaoShi && intent.getBooleanExtra("canjia", false)) {
            mScannedSncode = ((YaoShi) extraKey).getDevice_sncode();
        } else if (extraKey instanceof YaoShi) {
            setCurrentKey((YaoShi) extraKey);
        }
        showKey();
        // The pinned launcher shortcut "一键开门" (id open_the_door, built with ACTION_VIEW and no
        // extras) opens at once, as the older launcher shortcut does with homeCan.
        if (intent.getBooleanExtra("canjia", false) || intent.getBooleanExtra("homeCan", false)
                || Intent.ACTION_VIEW.equals(intent.getAction())) {
            openDoor();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llk_back) {
            finish();
        } else if (id == R.id.llk_setting) {
            startActivity(new Intent(this, ZhinengshebeiSettingActivity.class));
        } else if (id == R.id.llk_open) {
            openDoor();
        } else if (id == R.id.llk_keys) {
            startActivityForResult(new Intent(this, YaoShiLieBiaoActivity.class), REQUEST_KEY);
        } else if (id == R.id.llk_scan) {
            // The scanner comes back here when closed, so this screen makes way for it.
            startActivity(new Intent(this, MipcaActivityCapture.class).putExtra("from", "扫码开门").putExtra("id", 2));
            finish();
        } else if (id == R.id.llk_log) {
            startActivity(new Intent(this, KaiMenJiLuActivity.class));
        } else if (id == R.id.llk_apply) {
            startActivity(new Intent(this, ShenQingYaoShiActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_KEY && resultCode == RESULT_KEY_PICKED && data != null) {
            Object picked = data.getSerializableExtra("data");
            if (picked instanceof YaoShi) {
                setCurrentKey((YaoShi) picked);
                showKey();
            }
        }
    }

    private void setCurrentKey(YaoShi key) {
        mKey = key;
        SharedPreUtils.putString(PREF_CURRENT_KEY, new Gson().toJson(key), this);
    }

    private void showKey() {
        if (mKey == null) {
            mKeyName.setText("未选择钥匙");
            return;
        }
        String name = "T".equals(mKey.getKey_type()) ? mKey.getSlc_name() : mKey.getDoor_eq_name();
        mKeyName.setText(TextUtils.isEmpty(name) ? "门禁钥匙" : name);
    }

    /**
     * Opens with the current key; without one, the user's keys are fetched first and the first one
     * that opens over the network becomes current.
     */
    private void openDoor() {
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("无网络");
            return;
        }
        if (mKey == null || mScannedSncode != null) {
            mOpenAfterKeys = true;
            fetchKeys();
            return;
        }
        if (!"Y".equals(mKey.getIs_net())) {
            mState.setText("该钥匙不支持远程开门");
            return;
        }
        if (isExpired(mKey)) {
            mState.setText("钥匙已过期");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", SharedPreUtils.getString("member_id", "", mContext));
        map.put("session_key", SharedPreUtils.getString("session_key", "", mContext));
        map.put("device_sncode", mKey.getDevice_sncode());
        map.put("smd_opwd", mKey.getSmd_opwd());
        Encrypt.setMap(map, "ml_api", "sde", "net_open_door");
        mState.setText("开门中…");
        mMyDialog.show();
        Futil.xutils("https://v4.api-host.example/", map, handler, WHAT_OPEN);
    }

    private void fetchKeys() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "sde", "get_my_sdkeys");
        map.put("user_id", SharedPreUtils.getString("member_id", this));
        map.put("session_key", SharedPreUtils.getString("session_key", this));
        map.put("community_id", communityId());
        map.put("start_num", "0");
        map.put("per_pager_nums", "15");
        mMyDialog.show();
        Futil.xutils("https://v4.api-host.example/", map, handler, WHAT_KEYS);
    }

    private String communityId() {
        try {
            List<Community> calls = new CommunitDao(this).getCalls();
            if (calls != null && !calls.isEmpty()) {
                return calls.get(0).getCommunity_id();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * expires_time is in epoch seconds; a missing or unreadable one counts as expired.
     */
    private static boolean isExpired(YaoShi key) {
        try {
            return System.currentTimeMillis() / 1000 > Long.parseLong(key.getExpires_time());
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Vibrates and beeps unless the user turned these off in the door settings.
     */
    private void signalOpened() {
        if (SharedPreUtils.getBoolean("canzhendong", true, this)) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(300);
            }
        }
        if (SharedPreUtils.getBoolean("canshengyin", true, this)) {
            try {
                new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80).startTone(ToneGenerator.TONE_PROP_ACK, 200);
            } catch (RuntimeException ignored) {
                // No tone generator on this device.
            }
        }
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mMyDialog.dismiss();
            if (!(msg.obj instanceof JSONObject)) {
                return;
            }
            JSONObject object = (JSONObject) msg.obj;
            if (msg.what == WHAT_OPEN) {
                String text = object.optString("return_data");
                if ("1".equals(object.optString("state"))) {
                    mState.setText(TextUtils.isEmpty(text) ? "开门成功" : text);
                    signalOpened();
                } else {
                    mState.setText(TextUtils.isEmpty(text) ? "开门失败" : text);
                }
            } else if (msg.what == WHAT_KEYS) {
                String sncode = mScannedSncode;
                mScannedSncode = null;
                if (!"1".equals(object.optString("state"))) {
                    mOpenAfterKeys = false;
                    mState.setText(object.optString("return_data", "获取钥匙失败"));
                    return;
                }
                YaoShi first = firstNetKey(object.optJSONObject("return_data"), sncode);
                if (first == null) {
                    mOpenAfterKeys = false;
                    mState.setText("没有可远程开门的钥匙");
                    return;
                }
                setCurrentKey(first);
                showKey();
                if (mOpenAfterKeys) {
                    mOpenAfterKeys = false;
                    openDoor();
                }
            }
        }
    };

    /**
     * The first door key of the list (of door sncode, unless null) that opens over the network and
     * has not expired.
     */
    private static YaoShi firstNetKey(JSONObject data, String sncode) {
        JSONArray array = data == null ? null : data.optJSONArray("key_list");
        if (array == null) {
            return null;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            YaoShi key = new YaoShi();
            key.setKey_type("D");
            key.setKey_id(obj.optString("key_id"));
            key.setDoor_eq_id(obj.optString("door_eq_id"));
            key.setDoor_eq_name(obj.optString("door_eq_name"));
            key.setDevice_sncode(obj.optString("device_sncode"));
            key.setSmd_opwd(obj.optString("smd_opwd"));
            key.setIs_net(obj.optString("is_net"));
            key.setExpires_time(obj.optString("expires_time"));
            if ("Y".equals(key.getIs_net()) && !isExpired(key) && (sncode == null || sncode.equals(key.getDevice_sncode()))) {
                return key;
            }
        }
        return null;
    }
}
