/*
 * Grab-order screen that inflates its layout and binds its views to fields. It forwards the
 * activity's resume, pause and destroy events to the Baidu MapView. No listeners, data or map
 * content are set in the code shown, so every bound view keeps what the layout defines.
 */
package com.sellenex.wuye;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;

/**
 * @功能描述：抢单页面
 */

public class GrabSingleActivity extends BaseActivity {

    private ImageView ivExit;
    private TextView tvTitle;
    private TextView tvDistance;
    private TextView tvMoney;
    private RelativeLayout rrMap;
    /**
     * Baidu map view; its lifecycle calls are forwarded from this activity's own callbacks.
     */
    private MapView bmapView;
    private LinearLayout llAllRoot;
    private TextView tvStartAddressName;
    private TextView tvStartAddress;
    private TextView tvStopAddressName;
    private TextView tvStopAddress;
    private ImageView startPhoneMap;
    private ImageView stopPhoneMap;
    private TextView tvRemarks;
    private TextView tvDetailed;
    private TextView tvMap;
    private ImageView ivGrab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grab_single);
        initView();
    }

    @Override
    protected void onResume() {
        // super.onResume runs before the map resumes, and each forwarding call is skipped when the
        // layout lookup gave null.
        super.onResume();
        if (bmapView != null) {
            bmapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The map is paused before super.onPause, and below it is destroyed before
        // super.onDestroy, so it stops while the activity is still valid.
        if (bmapView != null) {
            bmapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (bmapView != null) {
            bmapView.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Only binds views; nothing here sets text, images or click handlers.
     */
    private void initView() {
        ivExit = (ImageView) findViewById(R.id.iv_exit);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        rrMap = (RelativeLayout) findViewById(R.id.rr_map);
        bmapView = (MapView) findViewById(R.id.bmapView);
        llAllRoot = (LinearLayout) findViewById(R.id.ll_allRoot);
        tvStartAddressName = (TextView) findViewById(R.id.tv_start_address_name);
        tvStartAddress = (TextView) findViewById(R.id.tv_start_address);
        tvStopAddressName = (TextView) findViewById(R.id.tv_stop_address_name);
        tvStopAddress = (TextView) findViewById(R.id.tv_stop_address);
        startPhoneMap = (ImageView) findViewById(R.id.start_phone_map);
        stopPhoneMap = (ImageView) findViewById(R.id.stop_phone_map);
        tvRemarks = (TextView) findViewById(R.id.tv_remarks);
        tvDetailed = (TextView) findViewById(R.id.tv_detailed);
        tvMap = (TextView) findViewById(R.id.tv_map);
        ivGrab = (ImageView) findViewById(R.id.iv_Grab);
    }


}
