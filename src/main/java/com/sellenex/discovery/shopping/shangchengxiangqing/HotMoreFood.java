/*
 * Shows a paged pull-to-refresh grid of goods fetched from a remote endpoint, each item marked
 * with the quantity already held in the local shopping cart. getData builds the request from the
 * stored member id, session key, community and city plus a 15-item page, then passes handler with
 * code -104 to Futil.xutils; the handler's -104 case reads msg.obj as the JSONObject reply. Page 0
 * replaces the list and builds a new adapter, while later pages append and notify it. Pull-down
 * resets start_num to 0 and pull-up increments it. onActivityResult resyncs item quantities from
 * the cart, and onResume refreshes the cart count views through the static sql().
 */
package com.sellenex.discovery.shopping.shangchengxiangqing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.IntegralMallBean;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.ProductDetailsMallModeChoose;
import com.sellenex.discovery.shopping.ShoppingCartYes;
import com.sellenex.discovery.shopping.shangchengxiangqing.bean.HotMoreFoodsAdapter;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HotMoreFood extends BaseActivity implements View.OnClickListener {
    private ImageView ssd;
    private PullToRefreshGridView mGvMall;
    /**
     * Null until a first page arrives; handler builds it only when start_num is 0, and later
     * pages, onResume and onActivityResult just notify it.
     */
    private BaseAdapter adapter;
    private TextView mTvShopNumber;
    private TextView mTvTitle;
    private ImageView back;
    private LinearLayout mMisi;
    /**
     * These are static so that the static sql() can reach them. They point at the views of the
     * most recently resumed instance, and are released when that instance is destroyed.
     */
    public static TextView car_count;
    public static RelativeLayout car_press;
    /**
     * Static so that static sql() and getProductList's cart lookups reach a Context; onDestroy
     * moves it to the application context only if it still points at this instance.
     */
    private static Context context;
    private CommunitDao communitDao;
    private ShopCartDao shopCartDao;
    private List<ShopCart> shopCartList = new ArrayList<ShopCart>();
    private List<IntegralMallBean.ReturnDataBean> data = new ArrayList<>();
    /**
     * Sent as community_id; stays null if init found no stored Community, and the HashMap then
     * carries a null value.
     */
    private String communityId;
    /**
     * Zero-based page number, not an item offset; getData multiplies it by 15 before sending it.
     */
    private int start_num = 0;
    private String product_type;
    /**
     * Grid position of the item last opened, read by onActivityResult to update that entry's
     * quantity.
     */
    private int index;
    private ShopCartDao mShopCartDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_organic_food);
        context = this;
        mShopCartDao = new ShopCartDao(this);
        init();
        addListener();
        getData();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reclaims the static context and views for this instance, since another HotMoreFood
        // resumed in between may have pointed them at its own layout; sql() must follow so it
        // writes to the visible count.
        context = this;
        car_count = (TextView) findViewById(R.id.car_count);
        car_press = (RelativeLayout) findViewById(R.id.car_press);
        sql();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps an older instance, destroyed after a newer one resumed, from
        // nulling the newer one's views and context.
        if (context == this) {
            context = getApplicationContext();
            car_count = null;
            car_press = null;
        }
        super.onDestroy();
    }

    private void init() {
        shopCartDao = new ShopCartDao(AppcationUtils.getInstance().getContext());
        shopCartList = shopCartDao.queryAlls();
        mTvShopNumber = (TextView) findViewById(R.id.tv_shopNumber);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.back);
        ssd = (ImageView) findViewById(R.id.ssd);
        // Looked up here as well as in onResume because addListener, which runs before onResume,
        // attaches a click listener to car_press.
        car_count = (TextView) findViewById(R.id.car_count);
        car_press = (RelativeLayout) findViewById(R.id.car_press);
        mGvMall = (PullToRefreshGridView) findViewById(R.id.gv_mall);
        mMisi = (LinearLayout) findViewById(R.id.ll_misi);
        communitDao = new CommunitDao(getApplicationContext());
        try {
            // The last stored Community row is taken as the current community. getCity_id in
            // getData reads the first row instead. With no row stored it stays null.
            communityId = communitDao.getCalls().get(communitDao.getCalls().size() - 1).getCommunity_id();
        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        showTitle();
    }

    private void showTitle() {
        mTvTitle.setText("更多商品");
    }

    private void addListener() {
        back.setOnClickListener(this);
        ssd.setOnClickListener(this);
        car_press.setOnClickListener(this);
        mGvMall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                index = position;
                Intent intent = new Intent(context, DetailSortActivity.class);
                intent.putExtra("goods_id", data.get(position).getGoods_id());
                // Request code 503 routes the detail screen's result to onActivityResult, which
                // reads an optional PurchaseQuantity extra.
                startActivityForResult(intent, 503);
            }
        });
        mGvMall.setMode(PullToRefreshBase.Mode.BOTH);
        mGvMall.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Old items are cleared and redrawn away before reloading; with start_num back at
                // 0 the handler replaces data with the fresh page.
                if (!data.isEmpty()) {
                    data.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                start_num = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Incremented before the request so getData asks for the next 15 items; getData
                // reverses it when there is no network.
                start_num++;
                getData();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_press:
                Intent intent = new Intent(context, ShoppingCartYes.class);
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.ssd:
                Intent i = new Intent(this, ShoppingCartYes.class);
                startActivity(i);
                break;
            case R.id.tv1:
                Intent intent1 = new Intent(this, ProductDetailsMallModeChoose.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Created on the main thread as an Activity field, so its messages are handled there and may
     * update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ends the pull animation for any message code, not only -104.
            mGvMall.onRefreshComplete();
            switch (msg.what) {
                case -104:
                    dialog.dismiss();
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    try {
                        String state = jsonObject.getString("state");
                        String json = jsonObject.toString();
                        if (state.equals("1")) {
                            Gson gson = new Gson();
                            IntegralMallBean integralMallBean = new IntegralMallBean();
                            integralMallBean = gson.fromJson(json, IntegralMallBean.class);
                            // getProductList stamps each new item with its current cart quantity
                            // before it is shown.
                            List<IntegralMallBean.ReturnDataBean> page = getProductList(integralMallBean.getReturn_data());
                            // Page 0 replaces the list object, so an adapter built earlier would
                            // still hold the old list; that is why a new adapter is created below
                            // whenever start_num is 0.
                            if (start_num == 0) {
                                data = page;
                            } else {
                                data.addAll(page);
                            }

                            if (start_num == 0) {
                                // mMisi becomes visible only when the first page comes back empty.
                                if (data.size() > 0) {
                                    mMisi.setVisibility(View.GONE);
                                } else {
                                    mMisi.setVisibility(View.VISIBLE);
                                }
                                adapter = new HotMoreFoodsAdapter(HotMoreFood.this, data, handler, mShopCartDao);
                                mGvMall.setAdapter(adapter);
                            } else {
                                // Later pages notify the page-0 adapter, which holds the same list
                                // object that addAll just extended.
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A state other than "1" is shown through Futil.showErrorMessage on
                            // page 0 and through a toast on later pages.
                            if (start_num == 0) {
                                Futil.showErrorMessage(context, "加载错误");
                            } else {
                                ToastUtil.show("没有更多数据");
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                default:
                    break;
            }
        }


    };

    public void getData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "shop", "hot_goods_more");
            map.put("user_id",
                    SharedPreUtils.getString("member_id", "", this));
            map.put("session_key",
                    SharedPreUtils.getString("session_key", "", this));
            map.put("community_id", communityId);
            try {
                // City comes from the first stored Community while communityId came from the last;
                // if none is stored, city_id is simply not put in the map.
                map.put("city_id", communitDao.getCalls().get(0).getCity_id());
            } catch (SQLException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            // Example: start_num 3 sends start_num "45" together with per_pager_nums "15".
            map.put("start_num", start_num * 15 + "");
            map.put("per_pager_nums", "15");
            dialog.show();
            Futil.xutils("https://v4.api.example/", map, handler, -104);
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
            mGvMall.onRefreshComplete();
            // Undoes the pull-up increment so the next pull-up asks for the same page again; page
            // 0 stays at 0.
            if (start_num > 0) {
                start_num--;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so a screen closed without a result Intent also lands here
        // and takes the branch that rereads every item from the cart.
        if (requestCode == 503) {
            if (data != null) {
                String number = data.getStringExtra("PurchaseQuantity");
                this.data.get(index).setNumber(number);
            } else {
//                没有返回数量时，直接从购物车查询数量
                for (int i = 0; i < this.data.size(); i++) {
                    String goodsId = this.data.get(i).getGoods_id();
                    List<ShopCart> calls = ShopCartDao.getInstance(HotMoreFood.context).queryByGoodsId(goodsId);
                    if (calls.size() > 0) {
                        // Only the first matching cart row is used if several share a goods id.
                        int number = calls.get(0).getNumber();
                        this.data.get(i).setNumber(String.valueOf(number));
                    } else {
                        this.data.get(i).setNumber("0");
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Mutates the given list in place and returns that same list: each item gets the number from
     * its first cart row for the goods id, or "0" when none exists. Example: a goods id with a
     * cart row of number 2 is set to "2".
     */
    private List<IntegralMallBean.ReturnDataBean> getProductList
            (List<IntegralMallBean.ReturnDataBean> data) {
        for (int i = 0; i < data.size(); i++) {
            String goodsId = data.get(i).getGoods_id();
            List<ShopCart> calls = ShopCartDao.getInstance(HotMoreFood.context).queryByGoodsId(goodsId);
            if (calls.size() > 0) {
                int number = calls.get(0).getNumber();
                data.get(i).setNumber(String.valueOf(number));
            } else {
                data.get(i).setNumber("0");
            }
        }
        return data;
    }

    /**
     * 查询购物车的接口
     */
    public static void sql() {
        // Reads the static context and views, so it reflects whichever instance last resumed.
        // Example: count 0 writes "0" and hides both views; count 3 shows both with "3".
        int count = ShopCartDao.getInstance(HotMoreFood.context).getCount();
        if (count == 0) {
            car_count.setText(count + "");
            car_count.setVisibility(View.INVISIBLE);
            car_press.setVisibility(View.INVISIBLE);
        } else {
            car_count.setVisibility(View.VISIBLE);
            car_press.setVisibility(View.VISIBLE);
            car_count.setText(count + "");
        }
    }

}
