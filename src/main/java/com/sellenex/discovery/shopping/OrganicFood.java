/*
 * Shows one category of shop products in a paged, pull-to-refresh grid, and keeps each product's
 * quantity and the cart badge in step with the local shopping cart. The "sign" extra picks the
 * title and the product_type sent with the request. getData posts the list request, and handler
 * receives the reply as message -104. The handler turns the reply into beans, fills their
 * quantities from ShopCartDao through getProductList, and either replaces or extends data, the
 * list the adapter shows. Tapping an item opens DetailSortActivity with request 503, and
 * onActivityResult writes the quantity back, while sql redraws the cart count on each resume.
 */
package com.sellenex.discovery.shopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sellenex.adapter.OrganicFoodsAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.IntegralMallBean;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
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

public class OrganicFood extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private ImageView ssd;
    private LinearLayout mMisi;
    private TextView mTvTitle;
    private TextView mTvShopNumber;
    private PullToRefreshGridView mGvMall;
    private OrganicFoodsAdapter adapter;
    /**
     * Static so the static sql() can pass it to ShopCartDao.getInstance; it is set in onCreate
     * before init, addListener or sql run.
     */
    private static Context context;
    private CommunitDao communitDao;
    private String communityId, product_type;
    private String sign;
    /**
     * Public and static, like car_press, so the static sql() can reach them; each init overwrites
     * them with the views of the newest instance.
     */
    public static TextView car_count;
    public static RelativeLayout car_press;
    private ShopCartDao shopCartDao;
    private List<ShopCart> shopCartList = new ArrayList<ShopCart>();
    /**
     * Items the adapter shows, with grid positions matching list indexes. Page 0 replaces this
     * list and later pages append to it.
     */
    private List<IntegralMallBean.ReturnDataBean> data = new ArrayList<IntegralMallBean.ReturnDataBean>();
    /**
     * Zero-based page index. The request offset is start_num * 15, so page 2 asks for items from
     * offset 30.
     */
    private int start_num = 0;
    /**
     * Grid position of the last tapped item, read in onActivityResult to update that item's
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
        // init must run first: addListener attaches to the views it finds, and getData needs
        // product_type from showTitle and the communitDao it creates.
        init();
        addListener();
        getData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounts the cart on each return to this screen, then redraws the grid so the quantities
        // shown are refreshed.
        sql();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void init() {
        Intent M = getIntent();
        sign = M.getStringExtra("sign");
        shopCartDao = new ShopCartDao(AppcationUtils.getInstance().getContext());
        shopCartList = shopCartDao.queryAlls();
        mTvShopNumber = (TextView) findViewById(R.id.tv_shopNumber);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.back);
        ssd = (ImageView) findViewById(R.id.ssd);
        car_count = (TextView) findViewById(R.id.car_count);
        car_press = (RelativeLayout) findViewById(R.id.car_press);
        mGvMall = (PullToRefreshGridView) findViewById(R.id.gv_mall);
        mMisi = (LinearLayout) findViewById(R.id.ll_misi);
        communitDao = new CommunitDao(getApplicationContext());
        try {
            List<Community> list = communitDao.getCalls();
            // Takes the last stored community, so at least one community must be saved or get
            // throws IndexOutOfBoundsException. getCalls is queried a second time only to read the
            // size.
            Community community = list.get(communitDao.getCalls().size() - 1);
            communityId = community.getCommunity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        showTitle();
    }

    private void showTitle() {
        // sign must be non-null, because a switch on a null String throws NullPointerException. An
        // unmatched value leaves the title unchanged and product_type null, so the request sends a
        // null type.
        switch (sign) {
            case "buy":
                mTvTitle.setText("今日抢杀");
                product_type = "3";
                break;
            case "import":
                mTvTitle.setText("进口商品");
                product_type = "5";
                break;
            case "organic":
                mTvTitle.setText("有机食品");
                product_type = "4";
                break;
            case "free":
                mTvTitle.setText("拼团易购");
                product_type = "2";
                break;
            case "area":
                mTvTitle.setText("南北特产");
                product_type = "6";
                break;
            default:
                break;
        }
    }

    private void addListener() {
        back.setOnClickListener(OrganicFood.this);
        ssd.setOnClickListener(OrganicFood.this);
        car_press.setOnClickListener(OrganicFood.this);
        mGvMall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Remembered so onActivityResult can update this item; 503 is the request code
                // checked there.
                index = position;
                Intent intent = new Intent(context, DetailSortActivity.class);
                intent.putExtra("goods_id", data.get(position).getGoods_id());
                startActivityForResult(intent, 503);
            }
        });
        // BOTH enables pull-down refresh and pull-up paging on the same grid.
        mGvMall.setMode(PullToRefreshBase.Mode.BOTH);
        mGvMall.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // 下拉刷新
                if (!data.isEmpty()) {
                    data.clear();
                }
                // Going back to page 0 makes the handler replace data rather than append to it.
                start_num = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // 上拉加载更多
                if (Futil.isNetworkConnected()) {
                    // The page advances only when online. Offline, getData just shows a toast and
                    // ends the refresh, so the next pull asks for the same page.
                    start_num++;
                }
                getData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            // ssd and car_press both open ShoppingCartYes.
            case R.id.ssd:
                Intent intent = new Intent(OrganicFood.this,ShoppingCartYes.class);
                startActivity(intent);
                break;
            case R.id.tv1:
                Intent intent1 = new Intent(OrganicFood.this,ProductDetailsMallModeChoose.class);
                startActivity(intent1);
                break;
            case R.id.car_press:
                Intent intent2 = new Intent(context,ShoppingCartYes.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    public void getData() {
        System.out.println("communityId" + communityId);
        if (Futil.isNetworkConnected()) {
            HashMap map = new HashMap();
            Encrypt.setMap(map, "ml_api", "shop", "product_list");
            map.put("user_id", SharedPreUtils.getString("member_id", "", OrganicFood.this));
            map.put("session_key", SharedPreUtils.getString("session_key", "", OrganicFood.this));
            try {
                List<Community> list = communitDao.getCalls();
                // This uses the first stored community for community_id and city_id, while init
                // reads the last one into communityId, which is only printed here.
                Community community = list.get(0);
                map.put("community_id", community.getCommunity_id());
                map.put("city_id", community.getCity_id());
            } catch (SQLException e) {
                e.printStackTrace();
            }
            map.put("product_type", product_type);
            // Offset counted in items: start_num 3 sends "45", and per_pager_nums fixes the page
            // size at 15.
            map.put("start_num", start_num * 15 + "");
            map.put("per_pager_nums", "15");
            // Dismissed in the handler when reply -104 arrives.
            dialog.show();
            // The reply comes back to handler as a message with what = -104 and a JSONObject in
            // obj.
            Futil.xutils("https://v4.shop-api.example/", map, handler, -104);
        } else {
            //联网失败
            ToastUtil.show(getResources().getString(R.string.no_network));
            // Message 0 only reaches the handler's shared onRefreshComplete call, which stops the
            // pull indicator.
            handler.sendEmptyMessage(0);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message, including 0 from the offline path, so every pull gesture
            // finishes.
            mGvMall.onRefreshComplete();
            switch (msg.what) {
                case -104:
                    dialog.dismiss();
                    JSONObject obj = (JSONObject) msg.obj;
                    try {
                        String state = obj.getString("state");
                        String result = obj.toString();
                        // "1" marks success. Any other state shows an error on page 0, or a "no
                        // more data" toast on later pages.
                        if (state.equals("1")) {
                            Gson gson = new Gson();
                            IntegralMallBean integralMallBean = new IntegralMallBean();
                            integralMallBean = gson.fromJson(result, IntegralMallBean.class);
                            // Each item's quantity is filled from the local cart before display.
                            // Page 0 starts a new list; later pages are appended to the list the
                            // adapter shows, so taps still find the tapped item in data.
                            List<IntegralMallBean.ReturnDataBean> page = getProductList(integralMallBean.getReturn_data());
                            if (start_num == 0) {
                                data = page;
                            } else {
                                data.addAll(page);
                            }
                            // Page 0 builds a new adapter and shows mMisi only when the list is
                            // empty. Later pages only notify the existing adapter, if one exists.
                            if (start_num == 0 || adapter == null) {
                                if (data.size() > 0) {
                                    mMisi.setVisibility(View.GONE);
                                } else {
                                    mMisi.setVisibility(View.VISIBLE);
                                }
                                adapter = new OrganicFoodsAdapter(OrganicFood.this,data, handler,mShopCartDao);
                                mGvMall.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data1) {
        super.onActivityResult(requestCode, resultCode, data1);
        // 同步商品的购买数量
        if (requestCode == 503) {
            if (data1 != null) {
                // With a result, only the tapped item at index takes the returned
                // "PurchaseQuantity" string.
                String num = data1.getStringExtra("PurchaseQuantity");
                data.get(index).setNumber(num);
            } else {
                // Without a result, every loaded item is re-read from the cart, so changes made
                // elsewhere also show.
                for (int i = 0; i < data.size(); i++) {
                    String goods_id = data.get(i).getGoods_id();
                    List<ShopCart> shopCartList = ShopCartDao.getInstance(context).queryByGoodsId(goods_id);

                    if (shopCartList.size() > 0) {
                        int num = shopCartList.get(0).getNumber();
                        data.get(i).setNumber(num + "");
                    } else {
                        data.get(i).setNumber("0");
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes each item's cart quantity into the given list in place and returns that same list. An
     * item with no cart row gets "0"; with several rows, only the first row's number counts.
     */
    private List<IntegralMallBean.ReturnDataBean> getProductList(List<IntegralMallBean.ReturnDataBean> data) {

        for (int i = 0; i < data.size(); i++) {
            String goods_id = data.get(i).getGoods_id();
            List<ShopCart> shopCartList1 = ShopCartDao.getInstance(context).queryByGoodsId(goods_id);

            if (shopCartList1.size() > 0) {
                int num = shopCartList1.get(0).getNumber();
                data.get(i).setNumber(num + "");
            } else {
                data.get(i).setNumber("0");
            }
        }
        return data;
    }

    /**
     * sql查询数量
     */
    public static void sql() {
        // Being static, this reads the static context, car_count and car_press, so it works only
        // after onCreate and init have run.
        int count = ShopCartDao.getInstance(context).getCount();
        // An empty cart hides both the badge and the cart button; any other count shows both.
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
