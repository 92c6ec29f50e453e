/*
 * Shows a route on a Baidu map together with the price breakdown for a time-priced errand.
 * initData reads three Intent extras: a RouteLine that may be a biking, driving or walking route,
 * a JiaGeQuJianBean with the prices and minutes, and a string map that the biaozhun text passes on
 * to JiJiaActivity. setData draws the overlay matching the route's type and fills the fee rows
 * from the bean. The pre and next buttons walk the route's steps through nodeIndex, centring the
 * map on each step's entrance and showing its instruction in an info window, while the MapView
 * follows the activity's lifecycle.
 */
package com.sellenex.paotui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.sellenex.map.BikingRouteOverlay;
import com.sellenex.map.DrivingRouteOverlay;
import com.sellenex.map.WalkingRouteOverlay;
import com.sellenex.meilin.R;
import com.sellenex.paotui.bean.JiaGeQuJianBean;
import com.sellenex.util.ArithUtil;
import com.sellenex.util.DensityUtil;

import java.text.DecimalFormat;
import java.util.HashMap;

public class ShiJianTuiJiaGeActivity extends AppCompatActivity implements BaiduMap.OnMapClickListener, View.OnClickListener {
    private MapView mMapView;
    private BaiduMap mMap;
    /**
     * Index of the route step currently shown; -1 means none yet, so the first next press shows
     * step 0.
     */
    private int nodeIndex;
    private Button mPre, mNext;
    private RouteLine mRouteLine;
    private TextView mHeJiFeiYong;
    private TextView mYuJiLiCheng;
    private TextView mLiChengFei;
    private TextView mQiBuJia;
    private TextView mFujiaFei;
    private JiaGeQuJianBean mJiageBean;
    private TextView mBiaoZhun;
    private DecimalFormat mFormat;
    private RelativeLayout mRlLiChengFei;
    private TextView mYeJianFuWU;
    private TextView mYeJianPrice;
    private RelativeLayout mRlYeJianFuWu;
    private HashMap<String, String> mMap1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_tui_jia_ge);
        // Rounds to a whole number with at least two digits, e.g. 25.0 gives "25" and 5.4 gives
        // "05".
        mFormat = new DecimalFormat("######00");
        nodeIndex = -1;
        initView();
        initData();
        // initView must run first because setData draws on mMap, and initData must run before
        // setData, which reads the route and price bean.
        setData();

    }

    private void setData() {
        // At most one of the three type checks matches; the matching overlay also takes marker
        // clicks, and its zoomToSpan waits for the map-loaded callback. A null route skips all
        // three.
        if (mRouteLine instanceof BikingRouteLine) {
            final BikingRouteOverlay bikingRoteOverlay = new BikingRouteOverlay(mMap);
            mMap.setOnMarkerClickListener(bikingRoteOverlay);
            bikingRoteOverlay.setData((BikingRouteLine) mRouteLine);
            bikingRoteOverlay.addToMap();
            mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    bikingRoteOverlay.zoomToSpan();

                }
            });
        }
        if (mRouteLine instanceof DrivingRouteLine) {
            final DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(mMap);
            mMap.setOnMarkerClickListener(drivingRouteOverlay);
            drivingRouteOverlay.setData((DrivingRouteLine) mRouteLine);
            drivingRouteOverlay.addToMap();
            mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    drivingRouteOverlay.zoomToSpan();

                }
            });
        }
        if (mRouteLine instanceof WalkingRouteLine) {
            final WalkingRouteOverlay walkingRouteOverlay = new WalkingRouteOverlay(mMap);
            mMap.setOnMarkerClickListener(walkingRouteOverlay);
            walkingRouteOverlay.setData((WalkingRouteLine) mRouteLine);
            walkingRouteOverlay.addToMap();
            mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    walkingRouteOverlay.zoomToSpan();

                }
            });
        }

        // Without the price bean every fee view keeps its layout text; the route is still drawn
        // above.
        if (mJiageBean != null) {
            double price = mJiageBean.getPrice();
            double shangpinprice = mJiageBean.getShangpinprice();
            // The total is price plus goods price, printed as a double, e.g. 35 + 10 shows
            // "¥45.0元".
            double add = ArithUtil.add(price, shangpinprice);
            mHeJiFeiYong.setText("¥" + add + "元");
            // getJuli is read as minutes and truncated to int; 135 shows as "2小时15分钟", while zero
            // or below shows only minutes, e.g. "0分钟".
            int yujilicheng = (int) mJiageBean.getJuli();
            if (yujilicheng > 0) {
                int xiaoshi = yujilicheng / 60;
                int fenzhong = yujilicheng % 60;
                mYuJiLiCheng.setText(xiaoshi + "小时" + fenzhong + "分钟");
            } else {
                mYuJiLiCheng.setText(yujilicheng + "分钟");
            }
            // The starting fee is fixed at 20 here, the same 20 taken out of the extra fee below.
            mQiBuJia.setText("20");
            // Only time past the first 60 minutes is charged as extra: with 135 minutes the extra
            // time is 75, shown as 1 hour 15 minutes, and its fee is price minus 20 minus the
            // night fee, e.g. 50 - 20 - 5 = 25, shown as "25". At exactly 60 minutes the row is
            // hidden.
            if (yujilicheng > 60) {
                mRlLiChengFei.setVisibility(View.VISIBLE);
                int lichengfei = yujilicheng - 60;
                int lichengfei_xiaoshi = lichengfei / 60;
                int lichengfei_fenzhong = lichengfei % 60;
                mLiChengFei.setText("费用(" + lichengfei_xiaoshi + "小时" + lichengfei_fenzhong + "分钟" + ")");
                double fujiaPrice = ArithUtil.sub(ArithUtil.sub(mJiageBean.getPrice(), 20), mJiageBean.getYejianprice());
                String format = mFormat.format(fujiaPrice);
                mFujiaFei.setText(format);
            } else {
                mRlLiChengFei.setVisibility(View.GONE);

            }
            // The night fee row appears only for a positive night price; its label puts the bean's
            // start and end values before ":00", e.g. 22 and 6 give "(22:00-6:00)".
            if (mJiageBean.getYejianprice() > 0) {
                mRlYeJianFuWu.setVisibility(View.VISIBLE);
                mYeJianPrice.setText("" + mJiageBean.getYejianprice());
                mYeJianFuWU.setText("夜间服务费(" + mJiageBean.getStart() + ":00-" + mJiageBean.getEnd() + ":00" + ")");
            } else {
                mRlYeJianFuWu.setVisibility(View.GONE);
            }

        }


    }

    private void initData() {
        mRouteLine = getIntent().getParcelableExtra("RouteLine");
        mJiageBean = getIntent().getParcelableExtra("jiageBean");
        // Unchecked cast of the serialized extra; when the extra is absent mMap1 stays null and
        // the biaozhun click does nothing.
        mMap1 = (HashMap<String, String>) getIntent().getSerializableExtra("map");
    }

    private void initView() {
        mMapView = (MapView) findViewById(R.id.map);
        mMap = mMapView.getMap();
        mMap.setOnMapClickListener(this);
        mPre = (Button) findViewById(R.id.pre);
        mPre.setOnClickListener(this);
        mNext = (Button) findViewById(R.id.next);
        mNext.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHeJiFeiYong = (TextView) findViewById(R.id.hejifeiyong);
        mYuJiLiCheng = (TextView) findViewById(R.id.yujilicheng);
        mLiChengFei = (TextView) findViewById(R.id.lichengfei);
        mQiBuJia = (TextView) findViewById(R.id.qibuprice);
        mFujiaFei = (TextView) findViewById(R.id.fujiaprice);
        mRlLiChengFei = (RelativeLayout) findViewById(R.id.rl_lichengfei);
        mYeJianFuWU = (TextView) findViewById(R.id.yejianfuwu);
        mRlYeJianFuWu = (RelativeLayout) findViewById(R.id.rl_yejianfuwufei);
        mYeJianPrice = (TextView) findViewById(R.id.yejianprice);
        mBiaoZhun = (TextView) findViewById(R.id.biaozhun);
        mBiaoZhun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap1 == null) {
                    return;
                }
                Intent intent = new Intent(ShiJianTuiJiaGeActivity.this, JiJiaActivity.class);
                intent.putExtra("map", mMap1);
                startActivity(intent);
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping the map closes the step bubble opened by chageMap.
        mMap.hideInfoWindow();

    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    /**
     * Only pre and next are given this listener in initView; back and biaozhun have their own.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre:
                // Nothing happens at the first step or before any step is shown.
                if (nodeIndex <= 0) {
                    return;
                }
                nodeIndex = nodeIndex - 1;
                if (mRouteLine instanceof DrivingRouteLine) {
                    DrivingRouteLine.DrivingStep step = ((DrivingRouteLine) mRouteLine).getAllStep().get(nodeIndex);
                    chageMap(step.getEntrance().getLocation(), step.getInstructions());
                }
                if (mRouteLine instanceof BikingRouteLine) {
                    BikingRouteLine.BikingStep step = ((BikingRouteLine) mRouteLine).getAllStep().get(nodeIndex);
                    chageMap(step.getEntrance().getLocation(), step.getInstructions());
                }
                if (mRouteLine instanceof WalkingRouteLine) {
                    WalkingRouteLine.WalkingStep step = ((WalkingRouteLine) mRouteLine).getAllStep().get(nodeIndex);
                    chageMap(step.getEntrance().getLocation(), step.getInstructions());
                }
                break;
            case R.id.next:
                // Moves forward until the last step; e.g. with 3 steps nodeIndex goes -1, 0, 1, 2
                // and further presses are ignored. The subtype checks below pick the step list
                // with the matching step type.
                if (nodeIndex < mRouteLine.getAllStep().size() - 1) {
                    nodeIndex = nodeIndex + 1;
                } else {
                    return;
                }
                if (mRouteLine instanceof DrivingRouteLine) {
                    DrivingRouteLine.DrivingStep step = ((DrivingRouteLine) mRouteLine).getAllStep().get(nodeIndex);
                    chageMap(step.getEntrance().getLocation(), step.getInstructions());
                }
                if (mRouteLine instanceof BikingRouteLine) {
                    BikingRouteLine.BikingStep step = ((BikingRouteLine) mRouteLine).getAllStep().get(nodeIndex);
                    chageMap(step.getEntrance().getLocation(), step.getInstructions());
                }
                if (mRouteLine instanceof WalkingRouteLine) {
                    WalkingRouteLine.WalkingStep step = ((WalkingRouteLine) mRouteLine).getAllStep().get(nodeIndex);
                    chageMap(step.getEntrance().getLocation(), step.getInstructions());
                }
                break;
        }
    }

    /**
     * Centres the map on the given point, then shows the instruction in a TextView bubble anchored
     * there, with -6 dp converted to pixels as the InfoWindow's y offset.
     */
    private void chageMap(LatLng mlatLng, String instructions) {
        final LatLng latLng1 = mlatLng;
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(mlatLng);
        mMap.setMapStatus(update);
        TextView view = new TextView(this);
        view.setBackgroundResource(R.drawable.baidupopup);
        view.setTextColor(Color.BLACK);
        view.setText(instructions);
        int y = DensityUtil.dip2px(this, -6);
        InfoWindow infoWindow = new InfoWindow(view, latLng1, y);
        mMap.showInfoWindow(infoWindow);
    }
}
