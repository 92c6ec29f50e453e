/*
 * Shows a map-centred errand screen: the map starts at a saved latitude and longitude, and each
 * time the map stops moving, or a city or address is chosen, the centre is reverse-geocoded and a
 * nearby POI fills an address card. mPoiInfoBean is the shared state. Map listeners, geocoder
 * callbacks and activity results all write its position, LatLng and POI. It is then passed to the
 * address picker and to each of the four service screens opened from the horizontal list. Picking
 * a city first runs forward geocoding, and that result moves the map and feeds the same
 * reverse-geocode path.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.sellenex.adapter.RunRecyclerView;
import com.sellenex.adapter.SelectAddressActivity;
import com.sellenex.bean.bean.RunRecyclerViewBean;
import com.sellenex.meilin.BaseFragment;
import com.sellenex.meilin.R;
import com.sellenex.paotui.bean.PoiInfoBean;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.util.Views;
import com.sellenex.view.RunErrandsServiceBottom;

import java.util.ArrayList;
import java.util.List;


public class RunErrandsServiceFragment extends BaseFragment implements View.OnClickListener {
	private Activity context;
	private View view;
	private LinearLayout llRoot;
	private TextView tvCity;
	private BaiduMap mBaiduMap;
	private LinearLayout llAllRoot;
	private RelativeLayout rrRoot;
	private ImageView image;
	private TextView tvVillageName;
	private TextView tvAddress;
	private ImageView icon;
	private TextView tvNumber;
	private RunErrandsServiceBottom rrBottom;
	private RecyclerView recyclerView;
	private RelativeLayout mQuDiZHi;
	private List<RunRecyclerViewBean> mData = new ArrayList<>();
	private int widthPixels;
	private MapView mMapView;


	/**
	 * Carries the selected point (LatLng, index into the POI list and the chosen PoiInfo) between
	 * callbacks and out to other screens through Intent extras.
	 */
	private PoiInfoBean mPoiInfoBean;
	/**
	 * Index of the POI to show from the latest reverse-geocode list; it is reset to 0 whenever the
	 * user starts dragging the map.
	 */
	private int mPos;
	private PoiInfo mPoiInfo;
	/**
	 * POI list from the most recent successful reverse geocode, with each entry's city field
	 * overwritten by the result's city.
	 */
	private List<PoiInfo> mPoiList;

	// 根据地址获取地理位置
	private GeoCoder mSearch = null;
	/**
	 * The order matters here. mPoiInfoBean must exist before initBaiMap, because its callbacks and
	 * initLocation write to it. initView must run before addListener, which needs llRoot and the
	 * adapter. The loading dialog stays up until a reverse-geocode error, a result with a POI
	 * list, or a location failure in ding().
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mPoiInfoBean=new PoiInfoBean();
		view = inflater.inflate(R.layout.activity_run_errands, null);
		context = getActivity();
		dialog.show();
		initView();
		addListener();
		initBaiMap();
		return view;
	}

	/**
	 * Wires the map and the geocoder before ding() starts the first reverse geocode, so that the
	 * first result already has a listener.
	 */
	private void initBaiMap() {
		mBaiduMap = mMapView.getMap();
		mSearch = GeoCoder.newInstance();
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			// Resetting pos to 0 makes the result for the new map centre show its first POI rather
			// than an index left from an earlier list.
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
				//滑动地图改变位置之后，重新设置默认选中地址为0
				mPos = 0;
				mPoiInfoBean.setPos(mPos);
			}

			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

			}

			// The card is hidden until the reverse geocode for the new centre calls show() again.
			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				llAllRoot.setVisibility(View.GONE);
				//滑动地图改变位置之后逆地理编码，更新地址集合
				LatLng target = mapStatus.target;
				mPoiInfoBean.setLatLng(target);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(target));
			}
			@Override
			public void onMapStatusChange(MapStatus mapStatus) {

			}
		});
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			// The forward geocode is started only by a city choice in onActivityResult; a failed
			// or empty result is ignored and the map stays where it was.
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					return;
				}else {
					LatLng ll = result.getLocation();
					//更新地图状态
					updataMap(ll);
					mPoiInfoBean.setLatLng(ll);
					mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
				}
			}

			// On error the dialog is dismissed and the card stays as it was. If the POI list is
			// null, a toast reports the city as unserved and the method returns.
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					if(dialog.isShowing()){
						dialog.dismiss();
					}
					return;
				}
				//重新获取地址集合
				mPoiList = result.getPoiList();
				if(mPoiList==null){
					ToastUtil.show("当前城市未开通服务");
					return;
				}
				String city = result.getAddressDetail().city;
				// Stamps the result's city onto every POI, so show() and later screens read the
				// city from the PoiInfo itself.
				for (int i = 0; i < mPoiList.size(); i++) {
					//借用city
					mPoiList.get(i).city=city;
				}
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				if(mPoiList!=null&&mPoiList.size()>0){
					// The stored pos selects which POI to show. It is 0 after a map drag or
					// initLocation, or whatever index the bean returned from SelectAddressActivity
					// carries.
					int pos = mPoiInfoBean.getPos();
					mPoiInfo = mPoiList.get(pos);
					mPoiInfoBean.setPoiInfo(mPoiInfo);
					mPoiInfoBean.setPos(pos);
					show(mPoiInfo.city,mPoiInfo.name,mPoiInfo.address);
					// LocationCity is filled only once, from the first successful result, and
					// later results leave it alone.
					if(TextUtils.isEmpty(LocationCity)){
						LocationCity=mPoiInfo.city;
					}
				}
			}
		});
		ding();
	}

	/**
	 * Any RuntimeException from initLocation, including NumberFormatException when a stored
	 * coordinate does not parse, ends in the location-permission prompt; the same DialogPermission
	 * instance is reused across calls.
	 */
	private void ding() {
		try {
			//初始化定位
			initLocation();
		} catch (RuntimeException e) {
			dialog.dismiss();
			if(dialogPermission==null){
				dialogPermission = new DialogPermission(context);
				dialogPermission.setTitle("检测到定位权限被禁止无法使用该服务！是否去开启");
				dialogPermission.showDialog2();
			}else {
				dialogPermission.setTitle("检测到定位权限被禁止无法使用该服务！是否去开启");
				dialogPermission.showDialog2();
			}
		}
	}

	/**
	 * Centres the map on ll at zoom level 16.
	 */
	private void updataMap(LatLng ll) {
		MapStatus mapStatus = new MapStatus.Builder().target(ll).zoom(16).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		mBaiduMap.setMapStatus(mapStatusUpdate);
	}

	/**
	 * Reads coordinates saved in preferences under "lat1" and "lng1", centres the map there, and
	 * starts a reverse geocode with pos 0.
	 */
	private void initLocation() {
		//获取当前城市经纬度
		String s = SharedPreUtils.getString("lat1", context);
		String s1 = SharedPreUtils.getString("lng1", context);
		double lat = Double.parseDouble(s);
		double lng = Double.parseDouble(s1);
		LatLng ll = new LatLng(lat, lng);
		updataMap(ll);
		mPoiInfoBean.setLatLng(ll);
		mPoiInfoBean.setPos(0);
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
	}

	private void addListener() {
		llRoot.setOnClickListener(this);
		mQuDiZHi.setOnClickListener(this);
		// The item position maps to the mData order built in initView, and setActivity relies on
		// that order.
		adapter.setOnItemClickListener(new Views.OnClickListener() {
			@Override
			public void onClick(int position) {
				setActivity(position);
			}
		});
	}

	private DialogPermission dialogPermission;
	private RunRecyclerView adapter;
	private void initView() {
		mMapView = view.findViewById(R.id.bmapView);
		llAllRoot = view.findViewById(R.id.ll_allRoot);
		llRoot = view.findViewById(R.id.ll_root);
		tvCity = view.findViewById(R.id.tv_city);
		rrRoot = view.findViewById(R.id.rr_root);
		tvVillageName = view.findViewById(R.id.tv_villageName);
		tvAddress = view.findViewById(R.id.tv_address);
		icon =  view.findViewById(androidx.media.R.id.icon);
		tvNumber =  view.findViewById(R.id.tv_number);
		image =  view.findViewById(com.lzy.widget.R.id.image);
		rrBottom =  view.findViewById(R.id.rr_bottom);
		recyclerView =  view.findViewById(R.id.recyclerView);
		// mQuDiZHi and rrRoot reference the same rr_root view, so its clicks reach onClick under
		// R.id.rr_root.
		mQuDiZHi=view.findViewById(R.id.rr_root);

		mMapView.showZoomControls(false);
		mMapView.showScaleControl(false);

		int[] id = {R.drawable.getbootom_40x40_, R.drawable.sendbootom_40x40_,
				R.drawable.buybootom_40x40_x,R.drawable.lineupbootom_40x40_,};
		String[] name = {"取东西", "送东西", "买东西","代排队"};
		// The id and name arrays are paired by index and give four entries; positions 0 to 3 must
		// stay in step with setActivity.
		for (int i = 0; i <id.length ; i++) {
			RunRecyclerViewBean runRecyclerViewBean = new RunRecyclerViewBean();
			runRecyclerViewBean.setId(id[i]);
			runRecyclerViewBean.setName(name[i]);
			mData.add(runRecyclerViewBean);
		}

		//设置水平布局
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new RunRecyclerView(context, mData);
		recyclerView.setAdapter(adapter);
		ViewGroup.LayoutParams layoutParams = llAllRoot.getLayoutParams();
		widthPixels = context.getResources().getDisplayMetrics().widthPixels;
		// Sizes the address card to 80% of screen width; on a 1080-pixel-wide screen it is 864
		// pixels.
		layoutParams.width= (int) (0.8*widthPixels);
		layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT;
		llAllRoot.setLayoutParams(layoutParams);
		llAllRoot.setVisibility(View.GONE);

		ViewGroup.LayoutParams layoutParams1 = rrBottom.getLayoutParams();
		// The bottom bar is full width and one fifth of that tall; at 1080 pixels wide it is 216
		// pixels high.
		layoutParams1.height = widthPixels/5;
		layoutParams1.width= widthPixels;
		rrBottom.setLayoutParams(layoutParams1);

	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			// Request code 421 is matched in onActivityResult together with result code 666, which
			// SelectCityActivity returns.
			case R.id.ll_root:
				//点击选择城市
				intent = new Intent(context, SelectCityActivity.class);
				intent.putExtra("City", mCity);
				startActivityForResult(intent, 421);
				break;
			// The address picker receives the current bean; request code 112 comes back with
			// result code 114.
			case R.id.rr_root:
				intent = new Intent(context, SelectAddressActivity.class);
				intent.putExtra("PoiInfo", mPoiInfoBean);
				startActivityForResult(intent, 112);
				break;
			default:
				break;
		}
	}

	private String LocationCity="";
	private String mCity="";
	/**
	 * A city choice forward-geocodes the city name and updates the label. An address choice
	 * replaces mPoiInfoBean entirely, moves the map, and reverse-geocodes the returned LatLng with
	 * the returned bean's pos.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 421 && resultCode == 666) {
			//选择城市
			if (data != null) {
				mCity=data.getStringExtra("city");
				mSearch.geocode(new GeoCodeOption().city(mCity).address(mCity));
				// Appends the 市 suffix only when it is absent: "北京" is shown as "北京市", while "上海市"
				// is left unchanged.
				if(mCity.contains("市")){
					tvCity.setText(mCity);
				}else {
					tvCity.setText(mCity + "市");
				}
			}
		}else if(requestCode==112&&resultCode==114){
			if (data != null) {
				mPoiInfoBean = data.getParcelableExtra("PoiInfo");
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mPoiInfoBean.getLatLng()));
				updataMap(mPoiInfoBean.getLatLng());
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Each case opens a screen with the current mPoiInfoBean. The flag extra is 1 for take and
	 * send, 2 for buy, and is absent for queueing.
	 */
	private void setActivity(int position) {
		switch (position) {
			case 0:
				//取东西
				startActivity(new Intent(context, TakeThingsActivity.class).putExtra("flag", 1).putExtra("PoiInfo",mPoiInfoBean));
				break;
			case 1:
				//送东西
				startActivity(new Intent(context, SendSomethingActivity1.class).putExtra("flag", 1).putExtra("PoiInfo",mPoiInfoBean));
				break;
			case 2:
				//买东西
				startActivity(new Intent(context, buySomethingActivity.class).putExtra("flag", 2).putExtra("PoiInfo",mPoiInfoBean));

				break;
			case 3:
				//代排队
				startActivity(new Intent(context, LineUpActivity.class).putExtra("PoiInfo",mPoiInfoBean));
				break;
			default:
				break;
		}
	}



	/**
	 * Each text field is updated only when its argument is non-empty, so an empty value keeps the
	 * previous text.
	 */
	public void show(String city, String villageName, String address) {
		LogG.V(city+"=="+villageName+"=="+address);
		if (!TextUtils.isEmpty(city)) {
			tvCity.setText(city);
		}
		if (!TextUtils.isEmpty(villageName)) {
			tvVillageName.setText("我从" + villageName + "发货");
		}
		if (!TextUtils.isEmpty(address)) {
			tvAddress.setText(address);
		}
		//动态改变
		SpannableStringBuilder spannableString = new SpannableStringBuilder(tvVillageName.getText().toString());
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4d4d4d"));
		ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#6eb92b"));
		// The colouring assumes the label is "我从" + villageName + "发货". With villageName "ABC" the
		// text is "我从ABC发货": indexes 0 to 2 get #4d4d4d, 2 to 5 get #6eb92b, and 5 to 7 get
		// #4d4d4d again.
		spannableString.setSpan(colorSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(colorSpan2, 2, villageName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4d4d4d")), villageName.length() + 2, tvVillageName.getText().toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvVillageName.setText(spannableString);
		llAllRoot.setVisibility(View.VISIBLE);
	}

	/**
	 * Releases the MapView and the GeoCoder when the fragment is destroyed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		//取消防止内存溢出
		mMapView.onDestroy();
		if (mSearch != null) {
			mSearch.destroy();
		}
	}

	/**
	 * MapView needs the host's resume and pause passed on to it, which these two overrides do.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

}
