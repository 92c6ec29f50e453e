/*
 * Loads the current community's cameras once, when the screen is created, and lists them in a
 * RecyclerView whose adapter shares the mCameras list. The request goes out through Futil.xutils,
 * and its reply arrives on the main-thread handler, which refills that list in place, refreshes
 * the adapter and shows or hides the empty label. The community id is read from the first locally
 * stored Community row. A progress dialog covers the time from the request until the handler gets
 * any message, and a tap only reports the camera's online state in a toast.
 */
package com.sellenex.zhineng.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.zhineng.adapter.CamerasAdapter;
import com.sellenex.zhineng.bean.CameraBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The community's surveillance cameras (sde/get_camera_list for the current community): name,
 * online state and access mode per camera. The live picture needs the camera vendor's video
 * service, which this build does not have, so a tap only says whether the camera could be
 * watched.
 */
public class MonitorActivity extends AppCompatActivity {

    /**
     * Message code handed to Futil.xutils and checked in the handler; a message with any other
     * code only closes the dialog and changes nothing else.
     */
    private static final int WHAT_CAMERAS = -520;

    /**
     * The adapter holds this same list instance, so the handler must clear and fill it in place
     * before notifyDataSetChanged; assigning a new list would leave the adapter showing the old
     * one.
     */
    private final List<CameraBean> mCameras = new ArrayList<>();
    private CamerasAdapter mAdapter;
    private TextView mEmpty;
    private MyDialog mMyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monitor_activity);
        findViewById(R.id.monitor_back).setOnClickListener(v -> finish());
        mEmpty = findViewById(R.id.monitor_empty);
        mMyDialog = DialogUtils.GetDialog(this);
        RecyclerView list = findViewById(R.id.monitor_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CamerasAdapter(this, mCameras);
        // The position indexes mCameras directly. Only the exact string "Y" counts as online, so a
        // null or any other value gives the offline toast.
        mAdapter.setClick(position -> {
            CameraBean camera = mCameras.get(position);
            if (!"Y".equals(camera.getIs_online())) {
                ToastUtil.show("设备离线");
            } else {
                ToastUtil.show("实时视频服务暂不可用");
            }
        });
        list.setAdapter(mAdapter);
        // Runs after the adapter is attached, so the handler's notifyDataSetChanged always has a
        // list to refresh.
        loadCameras();
    }

    private void loadCameras() {
        // With no network, no request is sent and the dialog is never shown. The empty label
        // appears because mCameras is still empty at this point.
        if (!Futil.isNetworkConnected()) {
            ToastUtil.show("无网络");
            showEmpty();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "sde", "get_camera_list");
        map.put("user_id", SharedPreUtils.getString("member_id", "", this));
        map.put("session_key", SharedPreUtils.getString("session_key", "", this));
        // This can be the empty string when no Community row exists or the lookup fails, and the
        // request is sent anyway.
        map.put("community_id", communityId());
        mMyDialog.show();
        Futil.xutils("https://v4.api-host.example/", map, handler, WHAT_CAMERAS);
    }

    /**
     * Returns the community id of the first row from getCalls. A null or empty result, or an
     * SQLException, gives "".
     */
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

    private void showEmpty() {
        mEmpty.setVisibility(mCameras.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissing first closes the dialog for every reply, even one that is then ignored.
            mMyDialog.dismiss();
            if (msg.what != WHAT_CAMERAS || !(msg.obj instanceof JSONObject)) {
                return;
            }
            JSONObject object = (JSONObject) msg.obj;
            // The list is cleared before the state is checked, so a failed reply also empties it.
            // For example, state "0" leaves no cameras, shows the empty label and toasts the
            // server's return_data, or the fallback text when that key is absent.
            mCameras.clear();
            if ("1".equals(object.optString("state"))) {
                JSONArray array = object.optJSONArray("return_data");
                Gson gson = new Gson();
                // A missing array skips the loop, and entries that are not JSON objects are
                // dropped, so the list can be shorter than the array.
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        mCameras.add(gson.fromJson(item.toString(), CameraBean.class));
                    }
                }
            } else {
                ToastUtil.show(object.optString("return_data", "获取监控失败"));
            }
            mAdapter.notifyDataSetChanged();
            showEmpty();
        }
    };
}
