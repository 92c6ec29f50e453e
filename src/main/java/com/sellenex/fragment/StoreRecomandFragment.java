/*
 * Shows a seller's recommended goods in a pull-to-refresh grid, 15 per page, plus a cart badge
 * counted from the local shopping-cart database. onCreateView inflates the layout and loads the
 * first page only once, then returns the same view on later calls. Pulling down resets the page
 * index and clears the list; pulling up advances the index, and both call getData. The handler
 * appends each reply coded -100 to dataS and shows or hides the empty-state layout. The static
 * sql() updates the badge through static fields that initView sets, so initView must run before
 * it.
 */
package com.sellenex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.sellenex.adapter.StoreRecommendAdapter;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.bean.bean.StoreRecomandBean;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.ShoppingCartYes;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreRecomandFragment extends Fragment {
    private View view;
    /**
     * Static so the static sql() can reach it; initView sets it from getActivity().
     */
    private static Context context;
    private List<StoreRecomandBean.ReturnDataBean> dataS;
    private StoreRecommendAdapter adapter;
    public MyDialog dialog;
    private int number;
    private PullToRefreshGridView gridView;
    /**
     * A page index, not an item offset; getData multiplies it by 15.
     */
    private int start_num = 0;
    private Gson gson;
    private String sellerId;
    private ShopCartDao shopCartDao;
    private List<ShopCart> shopCartList = new ArrayList<>();
    private LinearLayout mMisi;
    /**
     * Public and static so sql() can update them; car_count is also passed to the adapter.
     */
    public static TextView car_count;
    public static RelativeLayout car_press;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            // Inflated and loaded only on the first call; the view is kept in a field and reused.
            view = inflater.inflate(R.layout.fragment_store_recomand, container, false);
            initView();
            getData();
        }
        // A reused view may still be attached to an earlier container; it is removed first,
        // because ViewGroup.addView rejects a child that already has a parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        context = getActivity();
        dataS = new ArrayList<>();
        gson = new Gson();
        mMisi = (LinearLayout) view.findViewById(R.id.ll_misi);
        gridView = (PullToRefreshGridView) view.findViewById(R.id.gridView);
        car_count = (TextView)view.findViewById(R.id.car_count);
        car_press = (RelativeLayout)view.findViewById(R.id.car_press);
        // The adapter gets this fragment's handler and the badge view along with the shared dataS
        // list.
        adapter = new StoreRecommendAdapter(handler, context, dataS,car_count);
        gridView.setAdapter(adapter);
        dialog = DialogUtils.GetDialog(getActivity());
        // The seller id is read once here; every later page request sends this value.
        sellerId = Store.sellerId;

        shopCartDao = new ShopCartDao(context);
        shopCartList = shopCartDao.queryAlls();
        // BOTH turns on pull-down and pull-up refresh.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Example: after two pull-ups start_num is 2; a pull-down sets it to 0 and empties
                // the list before the first page is loaded again.
                start_num = 0;
                if (!dataS.isEmpty()) {
                    dataS.clear();
                    adapter.notifyDataSetChanged();
                }
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Advanced before the request is sent; with start_num 1 the request asks for
                // offset 15.
                start_num++;
                getData();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, DetailSortActivity.class);
                // The goods id comes from dataS at the clicked position and is opened in
                // DetailSortActivity with request code 501.
                intent.putExtra("goods_id", dataS.get(position).getGoods_id());
                startActivityForResult(intent, 501);
            }
        });
        car_press.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(context, ShoppingCartYes.class));

            }
        });

    }

    @Override
    public void onResume() {
        // Runs on every resume, so the badge reflects cart changes made while another screen was
        // in front.
        sql();
        super.onResume();
    }

    public void getData() {
        if (!Futil.isNetworkConnected()) {    //判断网络连接状况
            ToastUtil.show(getResources().getString(R.string.no_network));
            // Ends the refresh animation even though no request is sent.
            gridView.onRefreshComplete();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map,"ml_api","shop", "recom");
        map.put("user_id", SharedPreUtils.getString("member_id","",AppcationUtils.getInstance().getContext()));
        map.put("session_key", SharedPreUtils.getString("session_key","",AppcationUtils.getInstance().getContext()));
        map.put("seller_id",sellerId);
        // Example: start_num 2 sends "30", the offset of the third page of 15.
        map.put("start_num", start_num * 15 + "");
        map.put("per_pager_nums", "15");
        Futil.xutils("https://v4.service.example/", map, handler, -100);
        dialog.show();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -100) {
                // The dialog and the refresh animation are ended before parsing, so they end
                // whatever the reply holds.
                dialog.dismiss();
                gridView.onRefreshComplete();
                JSONObject result = (JSONObject) msg.obj;
                try {
                    if (result.getString("state").equals("1")) {
                        // The whole reply is parsed by Gson and its return_data is appended, so
                        // pages add up until a pull-down clears the list.
                        StoreRecomandBean bean = gson.fromJson(result.toString(), StoreRecomandBean.class);
                        List<StoreRecomandBean.ReturnDataBean> data = bean.getReturn_data();
                        dataS.addAll(data);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-"1" state on a later page is shown as "no more data"; on the first
                        // page it is shown as a load error.
                        if (start_num != 0) {
                            ToastUtil.show("没有更多数据");
                        } else {
                            Futil.showErrorMessage(context, "加载错误");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after a JSONException, showing the empty-state layout mMisi only
                    // while dataS is empty.
                    if (dataS.size() > 0) {
                        mMisi.setVisibility(View.GONE);
                    } else {
                        mMisi.setVisibility(View.VISIBLE);
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    public static void sql() {
        // A count of 0 hides both the badge and the cart button; any other count shows both with
        // the number.
        int count = ShopCartDao.getInstance(context).getCount();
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
