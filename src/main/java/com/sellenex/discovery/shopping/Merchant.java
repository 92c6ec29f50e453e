/*
 * Shows a paged list of merchants fetched from a remote shop API, filtered by category, area and
 * sort order picked in three drop-down popup windows. onCreate wires the views, builds the sort
 * popup, reads the city and community from the local database and sends the first request through
 * getData. The handler parses the JSON reply with Gson, fills the shared shopList behind the list
 * adapter and, while the canCity and mBoolean flags are still true, rebuilds the area and category
 * popups from the same reply. The fields city_id, dist_id, sort_id, sort_parent_id, ordby and
 * startNum hold the current query. Popup selections change these fields and call getData again
 * with startNum reset to 0. Tapping a merchant opens Store directly, or after a password popup,
 * depending on the merchant's access mode.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.adapter.PopItemAdapter;
import com.sellenex.adapter.PopItemNoAdapter;
import com.sellenex.adapter.ShopItemAdapter;
import com.sellenex.adapter.ShopType;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.Province_Dao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.ShopListPopupWindow;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.pulltorefreshtest.RefreshableView;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Merchant extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
    private ImageView back;
    /**
     * mMisi is the empty-state view: the handler shows it when page 0 comes back empty or with a
     * non-success state, and hides it otherwise.
     */
    private LinearLayout zhinengpaixu, quancheng, quanbufenlei, mMisi;
    private TextView tv_zhinengpaixu, tv_quancheng, tv_quanbufenlei;
    private ImageView img_zhinengpaixu, img_quancheng, img_quanbufenlei;

    /**
     * Adapters for the first-level lists: CityItemAdapter in the area popup, PopItemAdapter in the
     * category popup.
     */
    PopItemAdapter CityItemAdapter;
    PopItemAdapter PopItemAdapter;

    /**
     * Query state sent by getData. communityId comes from the last stored community, city_id from
     * the first, and dist_id starts at "0". sort_id and sort_parent_id start at "0", and ordby
     * holds the id of the chosen sort row.
     */
    private String city_id, dist_id, sort_id, sort_parent_id, ordby, communityId;
    private ListView listView;
    private PopupWindow popupWindow, popwindow;
    private View popView, popView1, popView2;

    /**
     * Category tree from the latest successful reply. A synthetic entry with id "0" and parent "0"
     * is prepended at index 0, so index i here matches row i of stringList.
     */
    private List<ShopType.ReturnDataBean.SortBean> sortList = new ArrayList<>();
    /**
     * Backing list shared with ShopItemAdapter. The handler empties it for page 0 and appends to
     * it for later pages.
     */
    private List<ShopType.ReturnDataBean.MerchantBean> shopList = new ArrayList<>();
    private ShopItemAdapter adapter;
    /**
     * Copy of the region tree. The area popup searches it by name to find a city's districts.
     */
    private List<ShopType.ReturnDataBean.RegionBean> mRegion;
    private Gson gson;
    private Activity context;
    private RefreshableView refreshableView;
    private String mCity_name;
    private CommunitDao communitDao;
    private Province_Dao pdao;
    private PullToRefreshListView mLvItem;
    private ImageView mSearch;
    private MyDialog mMyDialog;
    /**
     * startNum is a page index, not a row offset; getData multiplies it by the page size of 15.
     */
    private int startNum,height;
    /**
     * While true, each successful reply resets the category header label and rebuilds the category
     * popup; pull-to-refresh and header taps set it to false.
     */
    private boolean mBoolean;
    /**
     * mPopupWindow is the password popup, mPopupWindow1 the category popup, mPopupWindow11 the
     * area popup and mPopupWindow12 the sort popup.
     */
    private PopupWindow mPopupWindow, mPopupWindow1,mPopupWindow11,mPopupWindow12;
    /**
     * mAdapter drives the second-level category list, mAdapter1 the district list and sadapter the
     * sort list.
     */
    private PopItemNoAdapter mAdapter,mAdapter1,sadapter;
    /**
     * stringList and stringList2 are the first- and second-level category rows; cityList and
     * cityList2 are the city and district rows. Each row carries a select flag that the adapters
     * render.
     */
    private List<ShopListPopupWindow> stringList = new ArrayList<>();
    private List<ShopListPopupWindow> stringList2 = new ArrayList<>();
    private List<ShopListPopupWindow> cityList = new ArrayList<>();
    private List<ShopListPopupWindow> cityList2 = new ArrayList<>();
    private List<ShopListPopupWindow> sort=new ArrayList<>();//智能排序项目
    boolean isChanged = false;
    boolean visibility_Flag = true;
    /**
     * While true, each successful reply rebuilds the area popup from its region data; it is
     * cleared together with mBoolean.
     */
    private boolean canCity;
    /**
     * Overwritten in init with the intent extras. getStringExtra yields null when an extra is
     * absent, and that null is then forwarded to the search screen and to every request.
     */
    private String mLng="",mLat="";
    /**
     * Setup order matters: init must find the views before setPros and showDropView write to the
     * header labels. The query defaults must be set before the first getData call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_merchant);
        Display display = getWindowManager().getDefaultDisplay();
        context = this;
        mMyDialog=DialogUtils.GetDialog(this);
        height = display.getHeight();
        pdao = new Province_Dao(this);
        communitDao = new CommunitDao(getApplicationContext());
        gson = new Gson();
        // Both flags start true so that the first successful reply builds the area and category
        // popups.
        mBoolean =true;
        canCity=true;
        mRegion = new ArrayList<>();
        init();
        initListerner();
        setPros();
        showDropView();
        // Initial query: sort_id and sort_parent_id of "0" match the synthetic first category that
        // the handler inserts, "rnd" matches the preselected first sort row, and the first page is
        // 0.
        sort_parent_id="0";
        sort_id="0";
        ordby="rnd";
        startNum=0;
        try {
            // Uses the community id of the last entry returned by getCalls. On SQLException,
            // communityId stays null and is sent as null.
            communityId = communitDao.getCalls().get(communitDao.getCalls().size()- 1).getCommunity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        getData();
        // The loading dialog is dismissed in the handler when the reply arrives.
        mMyDialog.show();
    }

    /**
     * Takes the city id and name from the first stored community and puts the name on the area
     * header. With no rows, city_id stays null and the header keeps its layout text.
     */
    public void setPros() {
        try {
            List<Community> list = communitDao.queryAll();
            if (list.size() > 0) {
                city_id = list.get(0).getCity_id();
                mCity_name = list.get(0).getCity_name();
                tv_quancheng.setText(mCity_name);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // dist_id stays "0" until a district row is tapped in the area popup.
        dist_id = "0";
    }
    /**
     * Flattens the region tree into cityList, with one row per top-level region, and cityList2,
     * with every region's children appended in order. For regions A (children a1, a2) and B (child
     * b1), cityList becomes [A, B] and cityList2 becomes [a1, a2, b1] until a city row is tapped.
     * The caller must clear both lists first because rows are only appended here.
     */
    private void initData(List<ShopType.ReturnDataBean.RegionBean> region) {
        for (int i=0;i<region.size();i++){
            ShopListPopupWindow shopListPopupWindow = new ShopListPopupWindow();
            ShopType.ReturnDataBean.RegionBean returnDataBean = region.get(i);
            // haveTwo marks rows that have a district list, for the adapter to display.
            if (returnDataBean.getRegion_next().size()>0){
                shopListPopupWindow.setHaveTwo(true);
            }else {
                shopListPopupWindow.setHaveTwo(false);
            }
            // The region whose name equals the stored city name starts out selected.
            if (returnDataBean.getRegion_name().equals(mCity_name)){
                shopListPopupWindow.setSelect(true);
                shopListPopupWindow.setName(returnDataBean.getRegion_name());
                shopListPopupWindow.setId(returnDataBean.getRegion_id());

            }else {
                shopListPopupWindow.setSelect(false);
                shopListPopupWindow.setName(returnDataBean.getRegion_name());
               shopListPopupWindow.setId(returnDataBean.getRegion_id());

            }
            cityList.add(shopListPopupWindow);
            List<ShopType.ReturnDataBean.RegionBean.RegionNextBean> list = returnDataBean.getRegion_next();
            for (int a=0;a<list.size();a++){
                ShopListPopupWindow listPopupWindow = new ShopListPopupWindow();
                ShopType.ReturnDataBean.RegionBean.RegionNextBean regionNextBean = list.get(a);
                listPopupWindow.setSelect(false);
                listPopupWindow.setName(regionNextBean.getRegion_name());
                listPopupWindow.setId(regionNextBean.getRegion_id());
                cityList2.add(listPopupWindow);
            }
        }
        // showAreaWindow binds adapters to cityList and cityList2, so it must run after both lists
        // are filled.
        showAreaWindow();
    }

    /**
     * The search icon gets its own listener in init; these four views are routed to onClick.
     */
    private void initListerner() {
        back.setOnClickListener(this);
        zhinengpaixu.setOnClickListener(this);
        quancheng.setOnClickListener(this);
        quanbufenlei.setOnClickListener(this);

    }

    private void init() {
        Intent intent =getIntent();
        // The GPS extras are read before the search listener is set up, because that listener and
        // getData forward them.
        mLat = intent.getStringExtra("gps_lat");
        mLng = intent.getStringExtra("gps_lng");
        back = (ImageView) findViewById(R.id.back);
        mSearch = (ImageView) findViewById(R.id.search);
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchActivity2.class);
                intent.putExtra("gps_lat",mLat);
                intent.putExtra("gps_lng",mLng);
                startActivity(intent);
            }
        });
        tv_zhinengpaixu = (TextView) findViewById(R.id.tv_zhinengpaixu);
        tv_quancheng = (TextView) findViewById(R.id.tv_quancheng);
        tv_quanbufenlei = (TextView) findViewById(R.id.tv_quanbufenlei);
        img_zhinengpaixu = (ImageView) findViewById(R.id.img_zhinengpaixu);
        img_quanbufenlei = (ImageView) findViewById(R.id.img_quanbufenlei);
        img_quancheng = (ImageView) findViewById(R.id.img_quancheng);
        zhinengpaixu = (LinearLayout) findViewById(R.id.zhinengpaixu);
        quancheng = (LinearLayout) findViewById(R.id.quancheng);
        quanbufenlei = (LinearLayout) findViewById(R.id.quanbufenlei);

        mMisi = (LinearLayout) findViewById(R.id.ll_misi);
        mLvItem = (PullToRefreshListView) findViewById(R.id.lv_item);

        popView = LayoutInflater.from(this).inflate(R.layout.discovery_shopping_merchant_intelligent_sorting, null);
        popView1 = LayoutInflater.from(this).inflate(R.layout.discovery_shopping_merchant_the_whole, null);
        popView2 = LayoutInflater.from(this).inflate(R.layout.discovery_shopping_merchant_all_classification, null);
        mLvItem.setOnItemClickListener(this);
        // BOTH enables pull-down for a reload and pull-up for the next page.
        mLvItem.setMode(PullToRefreshBase.Mode.BOTH);
        mLvItem.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from page 0, so the handler replaces the list. Clearing both
                // flags keeps the popups and header labels as the user left them.
                canCity=false;
                mBoolean =false;
                startNum = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                canCity=false;
                mBoolean =false;
                // Pull-up asks for the next page. If that page comes back empty, the handler steps
                // startNum back.
                startNum++;
                getData();
            }
        });
        // The adapter holds shopList itself, so handler changes to the list appear after
        // notifyDataSetChanged.
        adapter = new ShopItemAdapter(context, shopList);
        mLvItem.setAdapter(adapter);
    }

    /**
     * Each header opens its popup only once that popup has been built. It then highlights its own
     * icon and text and resets the other two headers to the default icon and font color.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.zhinengpaixu:
                if (mPopupWindow12 != null) {
                    // Clearing the flags stops the reply to the upcoming selection from rebuilding
                    // the popups or resetting the category label.
                    canCity=false;
                    mBoolean =false;
                    mPopupWindow12.showAsDropDown(quancheng, 0, 0);
                    img_zhinengpaixu.setImageDrawable(getResources().getDrawable(R.drawable.fc1x_06));
                    tv_zhinengpaixu.setTextColor(getResources().getColor(R.color.meilin));
                    img_quanbufenlei.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_42));
                    tv_quanbufenlei.setTextColor(getResources().getColor(R.color.font));
                    img_quancheng.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_42));
                    tv_quancheng.setTextColor(getResources().getColor(R.color.font));
                }
                break;
            case R.id.quancheng:
                if (mPopupWindow11 != null) {
                    canCity=false;
                    mBoolean =false;
                    mPopupWindow11.showAsDropDown(quancheng, 0, 0);
                    img_quancheng.setImageDrawable(getResources().getDrawable(R.drawable.fc1x_06));
                    tv_quancheng.setTextColor(getResources().getColor(R.color.meilin));
                    img_quanbufenlei.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_42));
                    tv_quanbufenlei.setTextColor(getResources().getColor(R.color.font));
                    img_zhinengpaixu.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_42));
                    tv_zhinengpaixu.setTextColor(getResources().getColor(R.color.font));
                }
                break;
            case R.id.quanbufenlei:
                if (mPopupWindow1 != null) {
                    canCity=false;
                    mBoolean =false;
                    mPopupWindow1.showAsDropDown(quanbufenlei, 0, 0);
                    img_quanbufenlei.setImageDrawable(getResources().getDrawable(R.drawable.fc1x_06));
                    tv_quanbufenlei.setTextColor(getResources().getColor(R.color.meilin));
                    img_quancheng.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_42));
                    tv_quancheng.setTextColor(getResources().getColor(R.color.font));
                    img_zhinengpaixu.setImageDrawable(getResources().getDrawable(R.drawable.gw1x_42));
                    tv_zhinengpaixu.setTextColor(getResources().getColor(R.color.font));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the sort popup once, from onCreate, with four fixed rows whose ids become ordby. The
     * first row ("rnd") is preselected and its label goes on the sort header.
     */
    public void showDropView() {
        View view = LayoutInflater.from(this).inflate(
                R.layout.discovery_shopping_merchant_intelligent_sorting, null);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        mPopupWindow12 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow12.setFocusable(true);
        // Giving the focusable popup a background drawable lets a touch outside the popup close
        // it.
        mPopupWindow12.setBackgroundDrawable(new BitmapDrawable());
        sort.clear();
        ShopListPopupWindow shopListPopupWindow = new ShopListPopupWindow();
        shopListPopupWindow.setSelect(true);
        shopListPopupWindow.setName("默认排序");
        shopListPopupWindow.setId("rnd");
        sort.add(shopListPopupWindow);
        ShopListPopupWindow listPopupWindow1= new ShopListPopupWindow();
        listPopupWindow1.setSelect(false);
        listPopupWindow1.setName("智能排序");
        listPopupWindow1.setId("speed");
        sort.add(listPopupWindow1);

        ShopListPopupWindow listPopupWindow2= new ShopListPopupWindow();
        listPopupWindow2.setSelect(false);
        listPopupWindow2.setName("星级排序");
        listPopupWindow2.setId("star");
        sort.add(listPopupWindow2);

        ShopListPopupWindow listPopupWindow3= new ShopListPopupWindow();
        listPopupWindow3.setSelect(false);
        listPopupWindow3.setName("离我最近");
        listPopupWindow3.setId("distance");
        sort.add(listPopupWindow3);
        tv_zhinengpaixu.setText("默认排序");
        listView.setAdapter(sadapter= new PopItemNoAdapter(sort, this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's id becomes ordby; for example, tapping index 3 sets ordby to
                // "distance".
                ordby=sort.get(position).getId();
                // Only the tapped row keeps its select flag, so the adapter highlights exactly one
                // row.
                for (int i = 0; i < sort.size(); i++) {
                    ShopListPopupWindow sort = Merchant.this.sort.get(i);
                    if (i == position) {
                        sort.setSelect(true);

                    } else {
                        sort.setSelect(false);
                    }
                    Merchant.this.sort.set(i, sort);
                }
                sadapter.notifyDataSetChanged();
                // A new order restarts from page 0, so the handler replaces the list instead of
                // appending.
                startNum=0;
                getData();
                mMyDialog.show();
                mPopupWindow12.dismiss();
            }
        });
    }

    /**
     * Sends the current query as form fields and delivers the reply to handler under the message
     * code that handleMessage checks. Without a network connection, it only shows a toast and
     * sends nothing.
     */
    public void getData() {
        if (Futil.isNetworkConnected()) {
            HashMap map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "shop", "merchant");
            // The member id and session key come from shared preferences, with "" when they are
            // not stored.
            map.put("user_id", SharedPreUtils.getString("member_id", "", this));
            map.put("session_key", SharedPreUtils.getString("session_key", "", this));
            map.put("mch[community_id]", communityId);
            map.put("mch[sort_parent_id]", sort_parent_id);
            map.put("mch[sort_id]", sort_id);
            map.put("mch[city_id]", city_id);
            map.put("mch[dist_id]", dist_id);
            map.put("mch[ordby]", ordby);
            // Row offset = page × 15. For example, startNum 2 sends start_num "30" and asks for 15
            // rows from there.
            map.put("start_num", String.valueOf(startNum * 15));
            map.put("per_pager_nums", "15");
            map.put("mch[gps_lat]",mLat);
            map.put("mch[gps_lng]",mLng);
            Futil.xutils("https://v4.shopapi.example/", map, handler, -0x4a);
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    /**
     * Builds the category popup from sortList. The first list mirrors sortList with index 0
     * preselected. The second list holds the children of sortList[0], and a child is marked if its
     * name equals the current header label. Because the entry at index 0 is the synthetic one with
     * no children, the second list gets no rows from this loop.
     */
    private void showWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.discovery_shopping_merchant_all_classification, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_popList);
        ListView listView1 = (ListView) view.findViewById(R.id.lv_popList2);
        stringList.clear();
        for (int i = 0; i < sortList.size(); i++) {
            ShopListPopupWindow shopListPopupWindow = new ShopListPopupWindow();
            if (sortList.get(i).getNext().size() > 0) {
                shopListPopupWindow.setHaveTwo(true);
            } else {
                shopListPopupWindow.setHaveTwo(false);
            }
            // Index 0 is always the synthetic entry, which matches the "0" sort ids the query
            // starts with.
            if (i == 0) {
                shopListPopupWindow.setSelect(true);
                shopListPopupWindow.setName(sortList.get(i).getType_name());
                shopListPopupWindow.setId(sortList.get(i).getSe_id());
                shopListPopupWindow.setPoriteId(sortList.get(i).getParent_id());
            } else {
                shopListPopupWindow.setSelect(false);
                shopListPopupWindow.setName(sortList.get(i).getType_name());
                shopListPopupWindow.setId(sortList.get(i).getSe_id());
                shopListPopupWindow.setPoriteId(sortList.get(i).getParent_id());
            }
            stringList.add(shopListPopupWindow);
        }
        listView.setAdapter(PopItemAdapter = new PopItemAdapter(stringList, this));
        if (sortList.size() > 0) {
            List<ShopType.ReturnDataBean.SortBean.NextBean> next = sortList.get(0).getNext();
            for (int j = 0; j < next.size(); j++) {
                ShopListPopupWindow shopListPopupWindow = new ShopListPopupWindow();
                String type_name = next.get(j).getType_name();
                if (type_name.equals(tv_quanbufenlei.getText().toString())) {
                    shopListPopupWindow.setSelect(true);
                    shopListPopupWindow.setName(next.get(j).getType_name());
                    String id = next.get(j).getSe_id();
                    shopListPopupWindow.setPoriteId(next.get(j).getParent_id());
                    shopListPopupWindow.setId(id);
                } else {
                    shopListPopupWindow.setSelect(false);
                    shopListPopupWindow.setName(next.get(j).getType_name());
                    shopListPopupWindow.setId(next.get(j).getSe_id());
                    shopListPopupWindow.setPoriteId(next.get(j).getParent_id());
                }
                stringList2.add(shopListPopupWindow);
            }

        }
        listView1.setAdapter(mAdapter = new PopItemNoAdapter(stringList2, this));
        mPopupWindow1 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow1.setFocusable(true);
        mPopupWindow1.setBackgroundDrawable(new BitmapDrawable());
        // A first-level tap sets sort_id and sort_parent_id to that category and relabels the
        // header. It then refills the second list with the category's children, with the first one
        // preselected.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                stringList2.clear();
                // Example: tapping the synthetic row at index 0 sets both ids to "0"; since it has
                // no children, the page reloads at once.
                sort_id = stringList.get(position).getId();
                sort_parent_id = stringList.get(position).getPoriteId();
                for (int i = 0; i < stringList.size(); i++) {
                    ShopListPopupWindow sort = stringList.get(i);
                    if (i == position) {
                        sort.setSelect(true);

                    } else {
                        sort.setSelect(false);
                    }
                    stringList.set(i, sort);
                }
				 PopItemAdapter.notifyDataSetChanged();
                tv_quanbufenlei.setText(stringList.get(position).getName());
                List<ShopType.ReturnDataBean.SortBean.NextBean> next =
                        sortList.get(position).getNext();
                // With children, the popup stays open and no request is sent until a second-level
                // row is tapped. Without children, the category is applied at once with a reload
                // from page 0.
                if (next.size() > 0) {
                    for (int i = 0; i < next.size(); i++) {
                        ShopListPopupWindow shopListPopupWindow = new ShopListPopupWindow();
                        if (i == 0) {
                            shopListPopupWindow.setSelect(true);
                            shopListPopupWindow.setName(next.get(i).getType_name());
                            shopListPopupWindow.setId(next.get(i).getSe_id());
                            shopListPopupWindow.setPoriteId(next.get(i).getParent_id());

                        } else {
                            shopListPopupWindow.setSelect(false);
                            shopListPopupWindow.setName(next.get(i).getType_name());
                            shopListPopupWindow.setId(next.get(i).getSe_id());
                            shopListPopupWindow.setPoriteId(next.get(i).getParent_id());
                        }
                        stringList2.add(shopListPopupWindow);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    mPopupWindow1.dismiss();
                    startNum=0;
                    getData();
                    mMyDialog.show();
                }
            }
        });
        // A second-level pick overrides the ids and label set by the first level, reloads from
        // page 0 and closes the popup.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                tv_quanbufenlei.setText(stringList2.get(position).getName());
                sort_id = stringList2.get(position).getId();
                sort_parent_id = stringList2.get(position).getPoriteId();
                for (int i = 0; i < stringList2.size(); i++) {
                    ShopListPopupWindow sort = stringList2.get(i);
                    if (i == position) {
                        sort.setSelect(true);
                    } else {
                        sort.setSelect(false);
                    }
                    stringList2.set(i, sort);
                }
                mAdapter.notifyDataSetChanged();
                startNum=0;
                getData();
                mMyDialog.show();
                mPopupWindow1.dismiss();
            }

        });
    }

    /**
     * Builds the area popup over cityList and cityList2. A city tap only changes city_id and the
     * district list and sends no request; a district tap applies dist_id and reloads.
     */
    private void showAreaWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.discovery_shopping_merchant_all_classification, null);
        mPopupWindow11 = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow11.setFocusable(true);
        mPopupWindow11.setBackgroundDrawable(new ColorDrawable());
        ListView listViewPop = (ListView) view.findViewById(R.id.lv_popList);
        ListView listViewPop2 = (ListView) view.findViewById(R.id.lv_popList2);
        listViewPop.setAdapter(CityItemAdapter=new PopItemAdapter(cityList, this));
        listViewPop2.setAdapter(mAdapter1=new PopItemNoAdapter(cityList2, this));
        listViewPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // city_id changes immediately, but dist_id keeps its previous value until a
                // district is tapped.
                city_id = cityList.get(position).getId();
                for (int i = 0; i < mRegion.size(); i++) {
                    // Cities are matched to mRegion by name, not by id. The district list is
                    // cleared on each match, so with duplicate names only the last match's
                    // children remain. With no match, the old district rows stay.
                    if (mRegion.get(i).getRegion_name().equals(cityList.get(position).getName())) {
                        if (cityList2.size() > 0) {
                            cityList2.clear();
                        }
                        List<ShopType.ReturnDataBean.RegionBean.RegionNextBean> list = mRegion.get(i).getRegion_next();
                        for (int a = 0; a < list.size(); a++) {
                            ShopListPopupWindow listPopupWindow = new ShopListPopupWindow();
                            String str = list.get(a).getRegion_name();
                            // The area header shows the last chosen district (or the stored city
                            // name), so the matching district row is marked as selected.
                            if (tv_quancheng.getText().toString().trim().equals(str)) {
                                listPopupWindow.setSelect(true);
                                listPopupWindow.setName(list.get(a).getRegion_name());
                                listPopupWindow.setId(list.get(a).getRegion_id());
                            } else {
                                listPopupWindow.setSelect(false);
                                listPopupWindow.setName(list.get(a).getRegion_name());
                                listPopupWindow.setId(list.get(a).getRegion_id());
                            }
                            cityList2.add(listPopupWindow);
                        }
                    }
                }
                for (int i = 0; i < cityList.size(); i++) {
                    ShopListPopupWindow sort = cityList.get(i);
                    if (i == position) {
                        sort.setSelect(true);
                    } else {
                        sort.setSelect(false);
                    }
                    cityList.set(i, sort);
                }
                mAdapter1.notifyDataSetChanged();
                CityItemAdapter.notifyDataSetChanged();
            }
        });
        listViewPop2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ShopListPopupWindow listPopupWindow = cityList2.get(position);
                // The null check guards dist_id and the header text if a null row is in the list.
                if (listPopupWindow != null) {
                    dist_id = listPopupWindow.getId();
                    tv_quancheng.setText(listPopupWindow.getName());
                }
                for (int i = 0; i < cityList2.size(); i++) {
                    ShopListPopupWindow sort = cityList2.get(i);
                    if (i == position) {
                        sort.setSelect(true);
                    } else {
                        sort.setSelect(false);
                    }
                    cityList2.set(i, sort);
                }
                mAdapter1.notifyDataSetChanged();
                // A district pick restarts from page 0 with the new city_id and dist_id.
                startNum=0;
                getData();
                mMyDialog.show();
                mPopupWindow11.dismiss();
            }

        });
    }


    /**
     * Sets the alpha of the activity's whole window, not of a single view. showRedHot uses 0.5 to
     * dim the window and its dismiss listener restores 1.
     */
    public void backgroundAlpha(float bgAlpha) {

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
    /**
     * Created as a field of the activity, so it is bound to the main thread and its callbacks may
     * touch views. It reacts only to the message code used by getData and expects msg.obj to be a
     * JSONObject.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -0x4a) {
                JSONObject obj = (JSONObject) msg.obj;
                // The refresh animation and loading dialog stop before parsing. They therefore
                // close even for a failure state or a JSONException.
                mLvItem.onRefreshComplete();
                mMyDialog.dismiss();
                try {
                    String result = obj.getString("state");
                    String resulut1=obj.toString();
                    Log.i("result",resulut1);
                    // For page 0, the list is emptied before the state is checked. A failed
                    // first-page reply therefore leaves an empty list with the empty-state view
                    // showing.
                    if (startNum == 0) {
                        shopList.clear();
                        adapter.notifyDataSetChanged();
                    }
                    // A "state" of "1" is treated as success. Any other value only goes through
                    // the page step-back below.
                    if (result.equals("1")) {
                        sortList.clear();
                        mMisi.setVisibility(View.GONE);
                        Gson gson = new Gson();
                        ShopType shopType=gson.fromJson(resulut1,ShopType.class);
                        // The synthetic "all" category gets id "0", parent "0" and an empty child
                        // list. showWindow relies on finding it at index 0.
                        ShopType.ReturnDataBean.SortBean sortBean = new ShopType.ReturnDataBean.SortBean();
                        sortBean.setParent_id("0");
                        sortBean.setSe_id("0");
                        sortBean.setType_name("全部");
                        List<ShopType.ReturnDataBean.SortBean.NextBean> temp=new ArrayList<>();
                        sortBean.setNext(temp);
                        sortList.add(sortBean);
                        List<ShopType.ReturnDataBean.SortBean> sort=shopType.getReturn_data().getSort();
                        sortList.addAll(sort);
                        List<ShopType.ReturnDataBean.MerchantBean> merchants=shopType.getReturn_data().getMerchant();
                        if (merchants.size()>0){
                            mMisi.setVisibility(View.GONE);
                        }else {
                            // An empty later page steps startNum back so the next pull-up asks for
                            // the same page again. For example, if page 3 (offset 45) is empty,
                            // startNum returns to 2 and the next pull-up requests page 3 again.
                            if (startNum>0){
                                startNum--;
                            }else {
                                mMisi.setVisibility(View.VISIBLE);
                                startNum=0;
                            }
                        }
                        // Merchants are appended after the page-0 clear above, so page 0 replaces
                        // the list and later pages extend it.
                        shopList.addAll(merchants);
                        adapter.notifyDataSetChanged();
                        List<ShopType.ReturnDataBean.RegionBean> regionList=shopType.getReturn_data().getRegion();
                        // The three region lists are cleared first because initData only appends.
                        // This only runs while canCity is still true.
                        if (canCity) {
                            mRegion.clear();
                            cityList.clear();
                            cityList2.clear();
                            mRegion.addAll(regionList);
                            initData(mRegion);
                        }
                        if (mBoolean) {
                            // Resets the category header to the synthetic entry's name before
                            // rebuilding, so showWindow marks the matching child rows.
                            tv_quanbufenlei.setText(sortList.get(0).getType_name());
                            showWindow();
                        }
                    } else {
                        // A non-success reply uses the same page step-back as an empty page.
                        if (startNum>0){
                            startNum--;
                        }else {
                            mMisi.setVisibility(View.VISIBLE);
                            startNum=0;
                        }
                    }
                } catch (JSONException e) {
                    // Reached when the reply has no "state" field; the reply is only logged.
                    e.printStackTrace();
                }
            }
        }
    };
//  弹出对话框
    private void showRedHot(final String s, final String sellerId) {
        // 获取弹框自定义的view
        View view = LayoutInflater.from(this).inflate(R.layout.mima_item, null);
        // 弹框的宽高，可以适当的调整
        mPopupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Builds and shows a centered password popup for a protected merchant. The parameter s is
        // the expected password and sellerId is passed on to Store.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the activity behind the popup. The dismiss listener registered below restores full
        // opacity for every way the popup closes.
        backgroundAlpha(0.5f);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // 动画效果
        mPopupWindow.setAnimationStyle(R.style.redhot);
        // 点击消失
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

        // The interceptor only logs and returns false, so touches are handled normally.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("mengdd", "onTouch : ");
                return false;
            }
        });
        final EditText viewById = (EditText) view.findViewById(R.id.et_pwd);
        Button next = (Button) view.findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows a prompt toast. Otherwise the text must equal s exactly; a
                // mismatch leaves the popup open with an error toast.
                String pwd = viewById.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.show("请输入密码!");
                } else {
                    if (s.equals(pwd)) {
                        // Dismissing before starting Store also fires the dismiss listener, which
                        // undims the window.
                        mPopupWindow.dismiss();
                        Intent intent = new Intent(context, Store.class);
                        intent.putExtra("sellerId", sellerId);
                        context.startActivity(intent);
                    } else {
                        ToastUtil.show("密码错误!");
                    }
                }
            }
        });
        // 显示PopupWindow
        mPopupWindow.showAtLocation((View) this.getWindow().getDecorView().findViewById(android.R.id.content),
                Gravity.CENTER, 0, 0);
        // The listener is registered after the popup is shown, but it still runs on every later
        // dismiss.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }
    /**
     * Reads the merchant through the adapter view rather than shopList[position], so any header
     * rows the pull-to-refresh list adds are skipped correctly.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShopType.ReturnDataBean.MerchantBean mc = (ShopType.ReturnDataBean.MerchantBean) parent.getItemAtPosition(position);
        String access_mode = mc.getAccess_mode();
        // "NOR" opens the store at once and "PWD" asks for the merchant's password first. Any
        // other access mode does nothing.
        if (access_mode.equals("NOR")) {
            String seller_id = mc.getSeller_id();
            Intent intent = new Intent(Merchant.this, Store.class);
            intent.putExtra("sellerId", seller_id);
            startActivity(intent);
        } else if (access_mode.equals("PWD")) {
            showRedHot(mc.getAccess_password(), mc.getSeller_id());
        }
    }
}
