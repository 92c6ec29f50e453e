/*
 * Shows a planned route on a map with the price breakdown of an errand order, both taken from
 * intent extras. onCreate binds the views, reads the RouteLine, JiaGeQuJianBean and parameter map,
 * then setData draws the route overlay matching the route's type and fills the fee rows. The pre
 * and next buttons move nodeIndex through the route's steps, centring the map on each step's
 * entrance with its instruction text in an info window, and a tap on the map hides that window.
 * The parameter map is handed unchanged to JiJiaActivity when the standard text is tapped. The
 * MapView's pause, resume and destroy are forwarded from the activity's lifecycle.
 */
package com.sellenex.paotui.activity;

import android.content.Context;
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
import java.util.List;

public class PaoTuiJiaGeActivity extends AppCompatActivity implements BaiduMap.OnMapClickListener, View.OnClickListener {
    private Context mContext;
    private MapView mMapView;
    private BaiduMap mMap;
    private Button mPre;
    private Button mNext;
    private RouteLine mRouteLine;
    /**
     * Index of the step currently shown, -1 before the first press of next.
     */
    private int nodeIndex;
    private TextView mHeJiFeiYong;
    private TextView mYuJiLiCheng;
    private TextView mLiChengFei;
    private TextView mQiBuJia;
    private TextView mFujiaFei;
    private JiaGeQuJianBean mJiageBean;
    private TextView mShangPinPrice;
    private TextView mYeJianFuWU;
    private TextView mYeJianPrice;
    private TextView mBiaoZhun;
    private DecimalFormat mFormat;
    private RelativeLayout mRlLiChengFei;
    private RelativeLayout mRlShangPin;
    private RelativeLayout mRlYeJianFuWu;
    /**
     * Parameter map received from the caller and passed on to JiJiaActivity. It is null when the
     * extra is missing.
     */
    private HashMap<String,String> mMap1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pao_tui_jia_ge);
        mContext = this;
        // Pads to at least two integer digits and always two decimals, so 3.5 is shown as "03.50".
        mFormat = new DecimalFormat("######00.00");
        // Starting at -1 makes the first press of next show step 0, and makes pre do nothing until
        // then.
        nodeIndex = -1;
        // initView must run first because it sets mMap, which setData draws on. initData must run
        // before setData so the route and price bean are set.
        initView();
        initData();
        setData();
    }

    private void setData() {
        // At most one of these three type checks matches, and a null route matches none, so no
        // overlay is drawn.
        if (mRouteLine instanceof BikingRouteLine) {
            //创建骑行路线规划线路覆盖物
            final BikingRouteOverlay boverlay = new BikingRouteOverlay(mMap);
            //设置地图Marker覆盖物点击监听者，往覆盖物添加点击事件
            mMap.setOnMarkerClickListener(boverlay);
            //覆盖物添加骑行路线数据
            boverlay.setData((BikingRouteLine) mRouteLine);
            //添加覆盖物到地图
            boverlay.addToMap();
            //缩放地图，使所有Overlay显示在地图可视区域
            mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    boverlay.zoomToSpan();
                }
            });
        }
        if (mRouteLine instanceof DrivingRouteLine) {
            //创建驾车路线规划线路覆盖物
            final DrivingRouteOverlay overlay = new DrivingRouteOverlay(mMap);

            //设置地图Marker覆盖物点击监听者，往覆盖物添加点击事件
            mMap.setOnMarkerClickListener(overlay);
            //设置驾车路线规划路线数据
            overlay.setData((DrivingRouteLine) mRouteLine);
            //往地图添加覆盖物
            overlay.addToMap();
            //缩放地图，使所有Overlay显示在地图可视区域
            mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    overlay.zoomToSpan();
                }
            });
        }
        if (mRouteLine instanceof WalkingRouteLine) {
            //创建步行路线规划线路覆盖物
            final WalkingRouteOverlay overlay = new WalkingRouteOverlay(mMap);
            //设置地图Marker覆盖物点击监听者，往覆盖物添加点击事件
            mMap.setOnMarkerClickListener(overlay);
            //设置步行路线数据
            overlay.setData((WalkingRouteLine) mRouteLine);
            //在地图上绘制WalkingOverlay
            overlay.addToMap();
            //缩放地图，使所有Overlay显示在地图可视区域
            mMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    overlay.zoomToSpan();
                }
            });
        }
        //设置数据
        if (mJiageBean != null) {
            // The total is the price plus the goods price, printed as a double: 25 and 8 give
            // "¥33.0元".
            double add = ArithUtil.add(mJiageBean.getPrice(), mJiageBean.getShangpinprice());
            mHeJiFeiYong.setText("¥"+add+"元");
            // juli is divided by 1000 and shown with the 公里 unit: 3500 becomes "03.50公里".
            double div = ArithUtil.div(mJiageBean.getJuli(), 1000d);
            String format = mFormat.format(div);
            mYuJiLiCheng.setText(format + "公里");
            // The starting price label is always the fixed text "10", not a value from the bean.
            mQiBuJia.setText("10");
            // The mileage row appears only beyond 2 kilometres and shows the distance past the
            // first 2. At 3.5 km the label reads "里程费(01.50公里)".
            if (div>2){
                mRlLiChengFei.setVisibility(View.VISIBLE);
                double divLiCheng = ArithUtil.sub(div,2);
                String pricLiCheng = mFormat.format(divLiCheng);
                mLiChengFei.setText("里程费("+pricLiCheng+"公里)");
                // The extra fee is price minus night fee minus the fixed 10. Price 30 and night
                // fee 5 give "15.0". It is only written when the mileage row is shown.
                double div1 = ArithUtil.sub(ArithUtil.sub( mJiageBean.getPrice(),mJiageBean.getYejianprice()),10);
                mFujiaFei.setText(""+div1);
            }else {
                mRlLiChengFei.setVisibility(View.GONE);
            }
            // The goods row shows only for a positive goods price. Zero or negative hides it.
            if (mJiageBean.getShangpinprice()>0){
                mRlShangPin.setVisibility(View.VISIBLE);
                mShangPinPrice.setText(""+mJiageBean.getShangpinprice());
            }else {
                mRlShangPin.setVisibility(View.GONE);
            }
            // The night row shows only for a positive night fee, and its label wraps the start and
            // end hours, e.g. 22 and 6 give "(22:00-6:00)".
            if (mJiageBean.getYejianprice()>0){
                mRlYeJianFuWu.setVisibility(View.VISIBLE);
                mYeJianPrice.setText(""+mJiageBean.getYejianprice());
                mYeJianFuWU.setText("夜间服务费("+mJiageBean.getStart()+":00-"+mJiageBean.getEnd()+":00)");
            }else {
                mRlYeJianFuWu.setVisibility(View.GONE);
            }
        }

    }

    private void initData() {
        // getParcelableExtra returns null for a missing extra. setData then draws nothing and
        // skips the fee rows, and next does nothing.
        mRouteLine = getIntent().getParcelableExtra("RouteLine");
        mJiageBean = getIntent().getParcelableExtra("jiageBean");
        // Unchecked cast of the serializable extra. A null result makes the standard click return
        // early.
        mMap1 = (HashMap<String, String>) getIntent().getSerializableExtra("map");
    }

    private void initView() {

        mMapView = (MapView) findViewById(R.id.map);
        mMap = mMapView.getMap();
        //地图监听事件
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
        mShangPinPrice = (TextView) findViewById(R.id.shangpinprice);
        mRlShangPin = (RelativeLayout) findViewById(R.id.rl_shangpin);
        mYeJianFuWU = (TextView) findViewById(R.id.yejianfuwu);
        mRlYeJianFuWu = (RelativeLayout) findViewById(R.id.rl_yejianfuwufei);
        mYeJianPrice = (TextView) findViewById(R.id.yejianprice);
        mBiaoZhun = (TextView) findViewById(R.id.biaozhun);
        mBiaoZhun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the parameter map there is nothing to pass, so the tap is ignored.
                if (mMap1==null){
                    return;
                }
                Intent intent = new Intent(mContext, JiJiaActivity.class);
                intent.putExtra("map",mMap1);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view after the activity's own teardown.
        mMapView.onDestroy();

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Clears the step info window that chageMap shows.
        mMap.hideInfoWindow();
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause (),实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume (),实现地图生命周期管理
        mMapView.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pre:
                // Stops at step 0, and also while no step has been shown yet.
                if (nodeIndex <= 0) {
                    return;
                }
                nodeIndex--;
                if (mRouteLine instanceof DrivingRouteLine) {
                    DrivingRouteLine routeLine = (DrivingRouteLine) mRouteLine;
                    List<DrivingRouteLine.DrivingStep> allStep = routeLine.getAllStep();
                    // Each step type is read the same way: its entrance location and instruction
                    // text go to chageMap.
                    DrivingRouteLine.DrivingStep drivingStep = allStep.get(nodeIndex);

                    chageMap(drivingStep.getEntrance().getLocation(), drivingStep.getInstructions());

                }
                if (mRouteLine instanceof BikingRouteLine) {
                    BikingRouteLine routeLine = (BikingRouteLine) mRouteLine;
                    List<BikingRouteLine.BikingStep> allStep = routeLine.getAllStep();
                    BikingRouteLine.BikingStep drivingStep = allStep.get(nodeIndex);

                    chageMap(drivingStep.getEntrance().getLocation(), drivingStep.getInstructions());
                }
                if (mRouteLine instanceof WalkingRouteLine) {
                    WalkingRouteLine routeLine = (WalkingRouteLine) mRouteLine;
                    List<WalkingRouteLine.WalkingStep> allStep = routeLine.getAllStep();
                    WalkingRouteLine.WalkingStep drivingStep = allStep.get(nodeIndex);

                    chageMap(drivingStep.getEntrance().getLocation(), drivingStep.getInstructions());
                }
                break;
            case R.id.next:
                // Stops at the last step. A null route never advances, so pre can only reach a
                // step after next has.
                if (mRouteLine == null || nodeIndex >= mRouteLine.getAllStep().size()-1) {
                    return;
                }
                nodeIndex++;
                if (mRouteLine instanceof DrivingRouteLine) {
                    DrivingRouteLine routeLine = (DrivingRouteLine) mRouteLine;
                    List<DrivingRouteLine.DrivingStep> allStep = routeLine.getAllStep();
                    DrivingRouteLine.DrivingStep drivingStep = allStep.get(nodeIndex);

                    chageMap(drivingStep.getEntrance().getLocation(), drivingStep.getInstructions());
                }
                if (mRouteLine instanceof BikingRouteLine) {
                    BikingRouteLine routeLine = (BikingRouteLine) mRouteLine;
                    List<BikingRouteLine.BikingStep> allStep = routeLine.getAllStep();
                    BikingRouteLine.BikingStep drivingStep = allStep.get(nodeIndex);

                    chageMap(drivingStep.getEntrance().getLocation(), drivingStep.getInstructions());
                }
                if (mRouteLine instanceof WalkingRouteLine) {
                    WalkingRouteLine routeLine = (WalkingRouteLine) mRouteLine;
                    List<WalkingRouteLine.WalkingStep> allStep = routeLine.getAllStep();
                    WalkingRouteLine.WalkingStep drivingStep = allStep.get(nodeIndex);

                    chageMap(drivingStep.getEntrance().getLocation(), drivingStep.getInstructions());
                }

                break;
        }
    }

    /**
     * Centres the map on the given point and shows the instruction text in a black-on-popup
     * TextView anchored there.
     */
    private void chageMap(LatLng latLng, String Instructions) {
        //移动到某经纬度
        mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));

        //显示此经纬度点的信息
        InfoWindow mInfoWindow;
        //构造InfoWindow
        //latLng 描述的位置点
        //y InfoWindow相对于latLng在y轴的偏移量
        TextView button = new TextView(this);
        button.setBackgroundResource(R.drawable.baidupopup);
        button.setTextColor(Color.BLACK);
        button.setText(Instructions);

        // An offset of -6 dp is converted to pixels for this screen, so the window sits at the
        // same visual distance from the point on any density.
        int y = DensityUtil.dip2px(this, -6);
        mInfoWindow = new InfoWindow(button, latLng, y);
        //使InfoWindow生效
        mMap.showInfoWindow(mInfoWindow);


    }
}
