/*
 * Shows a paged list of points-mall goods and lets the user pick a quantity to exchange before
 * opening the order-confirmation screen. onCreate finds views and local data, wires
 * pull-to-refresh, then calls getData, which posts a request whose reply reaches the handler with
 * what -74. The handler parses each page of 15 into list and creates or refreshes the adapter,
 * which is also given the handler. A 516 message carries a list position in arg1 and opens the
 * quantity dialog through convert. start_num is the page index shared by the refresh listener,
 * getData and the handler, and convertNumber is the quantity shared by the dialog's buttons.
 */
package com.sellenex.discovery.shopping;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.adapter.IntegralAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.IntegralMallBean2;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.CommodityOrder2;
import com.sellenex.my.collection.ConfirmIntegralOderActivity;
import com.sellenex.my.view.SimpleDraweeView;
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

/**
 * Purpose:积分商城
 */
public class IntegralMall extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private ImageView back;
    private ImageView mIvCancel;
    private SimpleDraweeView mSdvGoods;
    private TextView mTvName;
    private TextView mPriceSymbol;
    private TextView mPriceNow;
    private TextView mPriceAgo;
    private TextView mTvStandard;
    private TextView mTvStandardDetail;
    private ImageView mIvReduce;
    private TextView mTvNumber;
    private ImageView mIvAdd;
    private TextView jilu;
    private TextView mTvShelfLife;
    private TextView mTvShelfLifeDetail;
    private TextView mTvStock;
    private TextView mTvStockDetail;
    private Activity context;
    private PullToRefreshListView mLvMall;
    /**
     * Backing data for the adapter. The handler appends each page to it and clears it only when a
     * reply arrives while start_num is 0.
     */
    private List<IntegralMallBean2.ReturnDataBean> list = new ArrayList<>();
    private IntegralAdapter adapter;
    private String communityId;
    private CommunitDao communitDao;
    private ShopCart shopCart;
    private ShopCartDao shopCartDao;
    private List<ShopCart> shopCartList2 = new ArrayList<>();
    private List<String> typeList = new ArrayList<>();
    private TextView tvBuyNumber;
    private ImageView ivReduce;
    private ImageView ivAdd;
    private LinearLayout choujiang;
    private LinearLayout chu;
    private TextView tvConvert;
    int number;
    int stocks;
    private ImageView ivExit;
    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * may touch views directly.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -74) {
                JSONObject obj = (JSONObject) msg.obj;
                // Ends the refresh spinner before parsing, so it also stops when parsing fails.
                mLvMall.onRefreshComplete();
                String state;
                try {
                    state = obj.getString("state");
                    String rd = obj.toString();
                    if (state.equals("1")) {
                        // Page 0 replaces the list and later pages append. For example, with
                        // start_num 2 the 15 items for offset 30 are added after the first 30.
                        if (start_num == 0) {
                            list.clear();
                        }
                        Gson gson = new Gson();
                        IntegralMallBean2 integralMallBean = gson.fromJson(rd, IntegralMallBean2.class);
                        for (IntegralMallBean2.ReturnDataBean item : integralMallBean.getReturn_data()) {
                            list.add(item);
                        }
                        // The adapter is built on the first reply. Later replies only notify it,
                        // because it holds this same list object.
                        if (adapter == null) {
                            adapter = new IntegralAdapter(getApplicationContext(), list, handler);
                            mLvMall.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        // A non-success reply for a later page is taken as the end of the data.
                        // start_num is stepped back so the next pull-up asks for the same page
                        // again, for example 3 back to 2.
                        if (start_num > 0) {
                            ToastUtil.show("没有更多数据");
                            start_num--;
                        } else {
                            // A failed first page empties the list and shows an error.
                            if (start_num == 0) {
                                list.clear();
                            }
                            Futil.showErrorMessage(context, "加载错误!");
                        }
                        // Notifies the adapter even on failure, so a cleared list is shown empty.
                        if (adapter == null) {
                            adapter = new IntegralAdapter(getApplicationContext(), list, handler);
                            mLvMall.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Futil.showErrorMessage(context, "加载错误!");
                }

            }else if(msg.what == 516){// 立即兑换
                // arg1 indexes list directly, with no header offset, unlike onItemClick.
                int position = msg.arg1;
                convert(position);

            }
        }
    };
    /**
     * Page number, not an item offset. getData multiplies it by the page size of 15.
     */
    int start_num = 0;
    /**
     * Quantity chosen in the dialog. convert resets it each time the dialog opens.
     */
    private int convertNumber = 0;

    /**
     * init must run before initListerner and getData, because both use the views and communitDao
     * it sets up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_shopping_integral_mall);
        context = this;
        init();
        initListerner();
        getData();
    }

    private void init() {
        back = (ImageView) findViewById(R.id.back);
        jilu = (TextView) findViewById(R.id.jilu);
        mLvMall = (PullToRefreshListView) findViewById(R.id.lv_mall);
        communitDao = new CommunitDao(getApplicationContext());
        try {
            // The last stored community row is used here. With no row stored it stays null.
            communityId = communitDao.getCalls().get(communitDao.getCalls().size() - 1).getCommunity_id();
        } catch (SQLException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // 获取数据库中的购物车信息
        shopCartDao = new ShopCartDao(AppcationUtils.getInstance().getContext());
        shopCartList2 = shopCartDao.queryAlls();

    }


    private void initListerner() {
        back.setOnClickListener(this);
        jilu.setOnClickListener(this);
        mLvMall.setOnItemClickListener(this);//兑换列表
        // BOTH enables pull-down to reload from the first page and pull-up to load the next page.
        mLvMall.setMode(PullToRefreshBase.Mode.BOTH);
        mLvMall.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 0 makes the handler clear the list when the reply arrives.
                start_num = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page index is advanced before the request. The handler steps it back if the
                // server returns no more data.
                start_num++;
                getData();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.choujiang:
                Intent intent = new Intent(this, IntegralMallLuckDrawList.class);
                startActivity(intent);
                break;
            case R.id.jilu:
                Intent intent1 = new Intent(this, CommodityOrder2.class);
                startActivity(intent1);
                break;


            default:
                break;
        }
    }
	/*

	初始化数据
	 */

    public void getData() {
        // Without a network no request is sent, so the spinner must be ended here or it would keep
        // spinning.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "shop", "intshop_home");
            map.put("user_id", SharedPreUtils.getString("member_id","",this));
            map.put("session_key", SharedPreUtils.getString("session_key","",this));
            try {
                // These values are read from the first stored community row. This can differ from
                // the communityId taken from the last row in init. With no row stored both are left out.
                map.put("community_id", communitDao.getCalls().get(0).getCommunity_id());
                map.put("city_id", communitDao.getCalls().get(0).getCity_id());
            } catch (SQLException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            map.put("product_type", "1");
            // Converts the page index to an item offset. Page 2 sends "30" with a page size of
            // "15".
            map.put("start_num", start_num * 15 + "");
            map.put("per_pager_nums", "15");

            // The reply is delivered to handler with what -74, the code handleMessage checks for.
            Futil.xutils("https://v4.api.example/", map, handler, -74);// 初始化的Url
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
            mLvMall.onRefreshComplete();
        }
    }

    /**
     * 用于弹出dialog
     */
    private void convert(int position) {

        // Starting quantity is 1 when stock is positive and, if a purchase limit is set, that
        // limit is also positive. Otherwise it is 0. For example, stock "5" with an empty limit
        // gives 1, and stock "5" with limit "0" gives 0. A non-numeric stock or limit makes
        // parseInt throw.
        String pur_limits = list.get(position).getPur_limits();
        if(!TextUtils.isEmpty(pur_limits)){
            if (Integer.parseInt(list.get(position).getGoods_stock()) > 0 && Integer.parseInt(pur_limits) > 0){
                convertNumber = 1;
            } else {
                convertNumber = 0;
            }
        } else if(Integer.parseInt(list.get(position).getGoods_stock()) > 0){
            convertNumber = 1;
        } else {
            convertNumber = 0;
        }
        // A new dialog and view are built on every call, and the button fields are pointed at the
        // newest dialog's views.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.convertdialog, null);
        final Dialog dialog1 = new Dialog(this, R.style.rectangleDialog);
        ivExit = (ImageView) view.findViewById(R.id.iv_exit);
        ivReduce = (ImageView) view.findViewById(R.id.iv_reduce);
        tvBuyNumber = (TextView) view.findViewById(R.id.tv_buyNumber);
        ivAdd = (ImageView) view.findViewById(R.id.iv_add);
        tvConvert = (TextView) view.findViewById(R.id.tv_convert);
        tvConvert.setEnabled(true);

        tvBuyNumber.setText( convertNumber + "");
        dialog1.getWindow().setGravity(Gravity.CENTER);
        dialog1.setCanceledOnTouchOutside(true);

        dialog1.setContentView(view);
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        tvConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A quantity of 0, for example when stock is out, cannot be confirmed.
                if(convertNumber == 0){
                    Futil.showErrorMessage(context, "请选择换购数量");
                } else {
                    Intent intent = new Intent(context, ConfirmIntegralOderActivity.class);
                    // The confirmation screen gets the quantity and the selected item, which is
                    // sent as a Serializable under "data".
                    intent.putExtra("convertNumber", convertNumber);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", list.get(position));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    dialog1.dismiss();
                }
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit is read again on each tap, so the listener uses the item's values at
                // click time.
                String pur_limits = list.get(position).getPur_limits();
                if(!TextUtils.isEmpty(pur_limits)){
                    // Stock is checked before the purchase limit. With stock 10 and limit 3, a tap
                    // at quantity 3 shows the limit message. With stock 2 and limit 5, a tap at
                    // quantity 2 shows the stock message.
                    if (convertNumber < Integer.parseInt(list.get(position).getGoods_stock())){
                        if(convertNumber < Integer.parseInt(pur_limits)){
                            convertNumber++;
                            tvBuyNumber.setText(convertNumber + "");
                        } else {
                            ToastUtil.show("超出商品最大兑换数量");
                        }
                    } else {
                        ToastUtil.show("库存不足");
                    }
                } else {
                    if (convertNumber < Integer.parseInt(list.get(position).getGoods_stock())){
                        convertNumber++;
                        tvBuyNumber.setText(convertNumber + "");
                    } else {
                        ToastUtil.show("库存不足");
                    }
                }
            }
        });
        ivReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrements but never below 0.
                convertNumber = convertNumber > 0 ? --convertNumber : convertNumber;
                tvBuyNumber.setText(convertNumber + "");
            }
        });

        dialog1.show();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, IntegralMallDetails.class);
        Bundle bundle = new Bundle();
        // PullToRefreshListView puts its refresh header row before the items, so the clicked
        // position is one higher than the index in list.
        bundle.putSerializable("data", list.get(position - 1));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
