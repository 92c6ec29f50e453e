package com.sellenex.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.TimeRunBoyBean;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseFragment;
import com.sellenex.meilin.R;
import com.sellenex.paotui.activity.PopWindowsActivity;
import com.sellenex.paotui.bean.TimeRunListBean;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.jalrito.net.download.DownFileDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 实时订单: while the runner is taking orders, the list of open errand orders is fetched every
 * few seconds and each order not seen before pops up (PopWindowsActivity) to be grabbed or
 * passed over. stopTime() stops the fetching.
 */
public class RealTimeFragment extends BaseFragment {

    /** Time between two fetches of the open orders. */
    private static final long INTERVAL = 15 * 1000;
    private static final int WHAT_TICK = 1;
    private static final int WHAT_LIST = -215;

    private Activity context;
    private View view;
    private TextView tvState;
    private TextView tvCount;
    private Button btnToggle;
    /** True while orders are being taken (the runner switched it on). */
    private boolean mRunning;
    /** True while an order pop-up is open: no second one is opened over it. */
    private boolean mPopShowing;
    private int mGrabbed;
    private final Set<String> mSeen = new HashSet<>();

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_TICK:
                    if (mRunning) {
                        xUtils();
                        sendEmptyMessageDelayed(WHAT_TICK, INTERVAL);
                    }
                    break;
                case WHAT_LIST:
                    JSONObject obj = (JSONObject) msg.obj;
                    if (mRunning && obj != null && obj.optString("state").equals("1")) {
                        TimeRunListBean bean = TimeRunListBean.objectFromData(obj.toString());
                        if (bean != null && bean.getReturn_data() != null) {
                            showNewOrder(bean.getReturn_data());
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        view = inflater.inflate(R.layout.real_time_fragment, null);
        tvState = (TextView) view.findViewById(R.id.tv_realtime_state);
        tvCount = (TextView) view.findViewById(R.id.tv_realtime_count);
        btnToggle = (Button) view.findViewById(R.id.btn_realtime_toggle);
        btnToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRunning) {
                    stopTime();
                } else {
                    startTime();
                }
            }
        });
        showState();
        return view;
    }

    /** Starts taking orders: fetches at once, then every INTERVAL. */
    public void startTime() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        mHandler.sendEmptyMessage(WHAT_TICK);
        showState();
    }

    /** 停止定时操作: stops fetching orders. */
    public void stopTime() {
        mRunning = false;
        mHandler.removeMessages(WHAT_TICK);
        showState();
    }

    private void showState() {
        if (tvState == null) {
            return;
        }
        tvState.setText(mRunning ? "正在为您实时推送附近订单…" : "实时接单已暂停");
        btnToggle.setText(mRunning ? "暂停接单" : "开始接单");
        tvCount.setText("本次已抢 " + mGrabbed + " 单");
    }

    /** Open errand orders of the runner's city, first page. */
    private void xUtils() {
        HashMap<String, String> hashMap = new HashMap<>();
        Encrypt.setMap(hashMap, "ml_api", "legwork", "legwork_list");
        hashMap.put("user_id", SharedPreUtils.getString("member_id", "", DownFileDao.mContext));
        hashMap.put("session_key", SharedPreUtils.getString("session_key", "", DownFileDao.mContext));
        hashMap.put("otype", "A");
        hashMap.put("start_num", "0");
        hashMap.put("per_pager_nums", "15");
        try {
            List<Community> call = CommunitDao.getInstance(DownFileDao.mContext).getCalls();
            if (call != null && !call.isEmpty()) {
                hashMap.put("city_id", call.get(0).getCity_id());
            }
        } catch (SQLException e) {
            // sent without city_id
        }
        Futil.xutils("https://v4.api.example/", hashMap, mHandler, WHAT_LIST);
    }

    /** Pops up the first order not seen before; the others wait for the next fetch. */
    private void showNewOrder(List<TimeRunListBean.ReturnDataBean> orders) {
        if (mPopShowing || context == null) {
            return;
        }
        for (TimeRunListBean.ReturnDataBean order : orders) {
            if (order.getLegwork_id() == null || !mSeen.add(order.getLegwork_id())) {
                continue;
            }
            Gson gson = new Gson();
            TimeRunBoyBean boyBean = new TimeRunBoyBean();
            boyBean.setState(1);
            boyBean.setReturn_data(gson.fromJson(gson.toJson(order), TimeRunBoyBean.ReturnDataBean.class));
            mPopShowing = true;
            PopWindowsActivity.toPopWindowsActivity(context, boyBean, new PopWindowsActivity.Onclicklisenter() {
                @Override
                public void jiedan() {
                    mPopShowing = false;
                    mGrabbed++;
                    showState();
                }

                @Override
                public void quxiao() {
                    mPopShowing = false;
                }
            });
            return;
        }
    }

    /** Back here means the pop-up was closed, however it was closed. */
    @Override
    public void onResume() {
        super.onResume();
        mPopShowing = false;
    }

    @Override
    public void onDestroyView() {
        stopTime();
        super.onDestroyView();
    }
}
