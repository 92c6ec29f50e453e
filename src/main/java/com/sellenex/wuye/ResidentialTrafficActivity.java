/*
 * Centres a Baidu map on the user's community and marks it with an icon, with the live traffic
 * layer on and the heat map off. onCreate configures the map, reads the community, property and
 * city ids from the first stored community, and sends one request while a progress dialog is
 * shown. The reply comes back to handler with code -138, where a successful state is parsed with
 * Gson into data and initData places the marker and moves the camera. mDestroyed and the removal
 * of queued messages in onDestroy stop a late reply from touching the destroyed map.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.ResidentialTrafficBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.sql.SQLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ResidentialTrafficActivity extends Activity {
    private MapView mMapView = null;
    private CommunitDao Cdao;
    private String community_id;
    private String property_id;
    private String mCity_id;
    private ImageView back;
    public MyDialog dialog;
    private Gson gson;
    private Activity context;
    private ResidentialTrafficBean.ReturnDataBean data;
    private BaiduMap mBaiduMap;
    /**
     * Set only in onDestroy. The handler checks it before any map work.
     */
    private boolean mDestroyed;

    /**
     * Each message first closes the progress dialog, so a failed or foreign message still ends the
     * loading state.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // -138 is the code xUtils passes along with the request, so only that reply is parsed.
            if (msg.what == -138 && !mDestroyed) {
                JSONObject mjsonObject = (JSONObject) msg.obj;
                try {
                    // A state other than "1" shows a load-failure message. A missing state or
                    // return field throws JSONException, whose trace is printed, and the map stays
                    // unmarked.
                    if (mjsonObject.getString("state").equals("1")) {
                        ResidentialTrafficBean bean = gson.fromJson(mjsonObject.toString(), ResidentialTrafficBean.class);
                        data = bean.getReturn_data();
                        initData();
                    } else {
                        Futil.showErrorMessage(context, "加载失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_residential_traffic);
        dialog = DialogUtils.GetDialog(this);
        gson = new Gson();
        context = ResidentialTrafficActivity.this;
        initView();
        // initDatas must run before xUtils, because the request reads the three ids it fills, and
        // they would otherwise be sent as null.
        initDatas();
        xUtils();
    }


    private void initView() {
        back = (ImageView) findViewById(R.id.back);

        mMapView = (MapView) findViewById(R.id.bmapView);

        mBaiduMap = mMapView.getMap();


        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
// 开启交通图
        mBaiduMap.setTrafficEnabled(true);
// 关闭热力图
        mBaiduMap.setBaiduHeatMapEnabled(false);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    public void xUtils() {
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "property", "traffic");
        // Member id and session key come from shared preferences and default to an empty string
        // when they are absent.
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("community_id", community_id);
        map.put("property_id", property_id);
        map.put("city_id", mCity_id);
        Futil.xutils("https://v4.service.example/", map, handler, -138);
        // The dialog is shown after the request is handed off. The handler or onPause closes it.
        dialog.show();
    }


    private void initDatas() {
        Cdao = CommunitDao.getInstance(context);
        try {
            // Each id is read from entry 0 of the stored list. If SQLException is thrown part-way,
            // the ids read so far keep their values and the rest stay null.
            community_id = Cdao.getCalls().get(0).getCommunity_id();
            property_id = Cdao.getCalls().get(0).getProperty_id();
            mCity_id = Cdao.getCalls().get(0).getCity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    private void initData(){
        // Float.parseFloat throws NumberFormatException if a coordinate string is not numeric, and
        // NullPointerException if it is null.
        float mf_lat = Float.parseFloat(data.getMap_lat());
        float mf_lng = Float.parseFloat(data.getMap_lng());
        LatLng mLatLng = new LatLng(mf_lat, mf_lng);
        // Zoom level 20.0 frames the community at street level with the marker in the centre.
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(mLatLng).zoom(20.0f).build());
        BitmapDescriptor mMapIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_n_5802x);
        OverlayOptions mOption = new MarkerOptions().position(mLatLng).icon(mMapIcon);
        mBaiduMap.addOverlay(mOption);
        mBaiduMap.setMapStatus(msu);
    }


    @Override
    protected void onDestroy() {
        // The flag and the message purge come before super and the MapView teardown, so no reply
        // can reach initData after the map is destroyed.
        mDestroyed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        mMapView.onPause();
    }
}
