/*
 * Lets the user choose an address by panning a map. When the map stops moving, its centre is
 * reverse-geocoded, the nearby points of interest go into the first tab's list, and the chosen
 * point fills the name and address labels. The starting point is the PoiInfoBean passed in the
 * intent. When the next button is tapped, that bean, with the typed house detail added, goes back
 * to the caller. Map callbacks, geocoder results and PoiInfoBean events on EventBus all update the
 * one shared selection held in mPoiInfo.
 */
package com.sellenex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.android.material.tabs.TabLayout;
import com.lzy.widget.HeaderScrollHelper;
import com.lzy.widget.HeaderViewPager;
import com.sellenex.meilin.R;
import com.sellenex.paotui.SelcetFragment;
import com.sellenex.paotui.base.HeaderViewPagerFragment;
import com.sellenex.paotui.bean.PoiInfoBean;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectAddressActivity extends AppCompatActivity implements View.OnClickListener {

    private HeaderViewPager mHeaderViewPager;
    private MapView mMapView;
    private ViewPager mViewPager;
    private TabLayout mTab;
    private ImageView back;
    private TextView titleText;
    private TextView tvRight;
    private TextView tvName, tvAddress, tvNext;
    private EditText tvHome;
    private ImageView imageSearch;
    private List<HeaderViewPagerFragment> fragments;
    private BaiduMap mBaiduMap;
    private GeoCoder mSearch = null;
    /**
     * Loading dialog. The reverse-geocode callback dismisses it if it is showing.
     */
    private MyDialog dialog;
    private Activity context;
    /**
     * The first page's fragment, kept in its own field because only this page receives the
     * reverse-geocode POI list.
     */
    private SelcetFragment mFuJin;
    /**
     * The current selection: map coordinates, the chosen POI, that POI's index in the latest list,
     * and the house detail text. It is returned to the caller on next.
     */
    private PoiInfoBean mPoiInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        context = this;
        // Registered here and unregistered in onDestroy. onMessageEvent is delivered on the main
        // thread.
        EventBus.getDefault().register(context);
        dialog = DialogUtils.GetDialog(context);
        fragments = new ArrayList<>();

        Intent intent = getIntent();
        // The fields are copied into a new bean. The starting intent must carry a "PoiInfo"
        // parcelable extra.
        mPoiInfo = new PoiInfoBean();
        PoiInfoBean poiInfo = intent.getParcelableExtra("PoiInfo");
        mPoiInfo.setHome(poiInfo.getHome());
        mPoiInfo.setLatLng(poiInfo.getLatLng());
        mPoiInfo.setPos(poiInfo.getPos());
        mPoiInfo.setPoiInfo(poiInfo.getPoiInfo());
        // The order matters. initView creates the fragments and finds the views that
        // setViewAdapter and addListener use, and initBaiMap needs both mMapView and the filled-in
        // mPoiInfo.
        initView();
        setViewAdapter();
        addListener();
        initBaiMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView is kept in step with the activity lifecycle through onResume here, onPause
        // and onDestroy.
        mMapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // activity 暂停时同时暂停地图控件
    }

    private void setViewAdapter() {
        mViewPager.setAdapter(new ContentAdapter(getSupportFragmentManager()));
        // With three pages, a limit of 3 keeps every fragment alive, so none is destroyed when the
        // user switches tabs.
        mViewPager.setOffscreenPageLimit(3);
        mTab.setupWithViewPager(mViewPager);
        mTab.setTabMode(TabLayout.MODE_FIXED);
        // HeaderViewPager must be told which page's scrollable content is in front. Page 0 is set
        // here because onPageSelected is not called for the page shown at start.
        mHeaderViewPager.setCurrentScrollableContainer(fragments.get(0));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mHeaderViewPager.setCurrentScrollableContainer(fragments.get(position));
            }
        });
    }

    private void addListener() {
        back.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        imageSearch.setOnClickListener(this);
    }

    private void initView() {

        // The three fragments take "0", "1" and "2" in the same order as the tab titles in
        // ContentAdapter.
        mFuJin = SelcetFragment.newInstance("0", "");
        fragments.add(mFuJin);
        fragments.add(SelcetFragment.newInstance("1", ""));
        fragments.add(SelcetFragment.newInstance("2", ""));
        mTab = (TabLayout) findViewById(R.id.tabs);
        mHeaderViewPager = (HeaderViewPager) findViewById(R.id.scrollableLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mMapView = (MapView) findViewById(R.id.bmapView);
        back = (ImageView) findViewById(R.id.back);
        titleText = (TextView) findViewById(R.id.title_text);
        tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setVisibility(View.GONE);
        titleText.setText(R.string.str_select_address);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        imageSearch = (ImageView) findViewById(R.id.image_search);
        tvHome = (EditText) findViewById(R.id.et_home);
        tvNext = (TextView) findViewById(R.id.tv_next);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_next:
                Intent intent = new Intent();
                mPoiInfo.setHome(tvHome.getText().toString());
                intent.putExtra("PoiInfo", mPoiInfo);
                // The caller must check for result code 114. The house text is read at tap time,
                // so everything typed up to then is included.
                setResult(114, intent);
                finish();
                break;
        }

    }

    private void initBaiMap() {

        mBaiduMap = mMapView.getMap();
        mSearch = GeoCoder.newInstance();

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {
                // Any drag or zoom that starts resets the chosen index to 0, so the next POI list
                // selects its first entry.
                mPoiInfo.setPos(0);
            }

            @Override
            public void onMapStatusChange(MapStatus arg0) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus arg0, int arg1) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus arg0) {
                //地图状态改变结束
                LatLng target = arg0.target;//获取手动改变后经纬度
                // The new centre becomes the selection's coordinates at once. The POI and the
                // labels update only when the reverse geocode returns.
                mPoiInfo.setLatLng(target);
                mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(target));

            }
        });
        // 设置地理编码监听器
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            // 反地理编码查询结果回调函数
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                List<PoiInfo> poiList = result.getPoiList();
                // With no POI list, a toast is shown and the method returns. The selection, the
                // list and the dialog are left unchanged.
                if (poiList == null) {
                    ToastUtil.show("当前城市未开通服务");
                    return;
                }
                String city = result.getAddressDetail().city;

                // Each POI gets the city from the result's address detail, so that value goes with
                // the entry to the fragment and to the returned bean.
                for (int i = 0; i < poiList.size(); i++) {
                    poiList.get(i).city = city;
                }

                mFuJin.notifidata(poiList);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (poiList.size() > 0) {
                    // Keeps the earlier index while it is still in range and otherwise falls back
                    // to 0. For example, a saved index of 5 with a 3-entry list selects entry 0.
                    // After a drag the index is already 0.
                    int pos = mPoiInfo.getPos() < poiList.size() ? mPoiInfo.getPos() : 0;
                    PoiInfo poiInfo = poiList.get(pos);
                    mPoiInfo.setPoiInfo(poiInfo);
                    mPoiInfo.setPos(pos);
                    show(poiInfo.city, poiInfo.name, poiInfo.address);
                }

                result.getAddress();
            }

            // 地理编码查询结果回调函数
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result == null
                        || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    // 未能找到结果
                    return;
                } else {
                    result.getLocation();// 结构化的经纬度
                }
            }
        });

        if (mPoiInfo != null) {
            // Starts the first POI lookup for the coordinates passed in and centres the map on
            // them.
            mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(mPoiInfo.getLatLng()));
            upDataMap(mPoiInfo.getLatLng());
        } else {
            initLocation();
        }

    }

    /**
     * Moves the map's centre to the target at zoom level 16.
     */
    private void upDataMap(LatLng target) {
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(target)//要移动屏幕中心点的经纬度
                .zoom(16)//要缩放到的级别
                .build());
        mBaiduMap.setMapStatus(mMapStatusUpdate);// 改变地图状态
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the geocoder and the map view, and ends the EventBus registration made in
        // onCreate.
        mSearch.destroy();
        mMapView.onDestroy();
        EventBus.getDefault().unregister(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PoiInfoBean poiInfo) {
        if (poiInfo != null) {
            mPoiInfo.setPos(poiInfo.getPos());
            mPoiInfo.setPoiInfo(poiInfo.getPoiInfo());
            show(mPoiInfo.getPoiInfo().city, mPoiInfo.getPoiInfo().name, mPoiInfo.getPoiInfo().address);
        }
    }

    private void show(String city, String name, String address) {
        tvName.setText(name);
        tvAddress.setText(address);
    }

    private class ContentAdapter extends FragmentPagerAdapter {
        /**
         * Titles are looked up by page position, so the array must have at least as many entries
         * as fragments has (three).
         */
        public String[] titles = {"附近地点", "历史记录", "收藏地点"};

        public ContentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void initLocation() {
        // Coordinates are stored as strings under "lat1" and "lng1". parseDouble throws if a
        // stored value is not a number.
        String lat = SharedPreUtils.getString("lat1", context);// 纬度
        String lng = SharedPreUtils.getString("lng1", context);// 经度
        LatLng point = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        if (mPoiInfo == null) {
            mPoiInfo = new PoiInfoBean();
        }
        // Resets the index to 0 so the first POI returned for this point is selected.
        mPoiInfo.setPos(0);
        mPoiInfo.setLatLng(point);
        upDataMap(point);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(point));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下键盘上返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
