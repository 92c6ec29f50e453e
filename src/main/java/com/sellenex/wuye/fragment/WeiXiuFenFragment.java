/*
 * Shows a merchant's repair-service catalogue as an expandable two-level category list beside a
 * paged, pull-to-refresh product list. onCreateView builds the views once and calls getData. Its
 * reply arrives on the handler with what -74, which fills the categories, opens the first group
 * and seeds the products. Group clicks, child clicks and pull gestures set parent_id, sort_id and
 * start_num, clear productList and call getChildData. Its reply arrives with what -99 and appends
 * one page. The listeners, both requests and the handler all share these fields, and each request
 * sends whatever values they hold at that moment.
 */
package com.sellenex.wuye.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.adapter.ExpandbleAdapter;
import com.sellenex.adapter.JiaZhengItemAdapter;
import com.sellenex.bean.JiaZhengBean;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.WeiXiuServiceActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXiuFenFragment extends Fragment {
    private View view;
    private ExpandableListView expandableListView;//二级列表
    private ExpandbleAdapter mExpandableAdapter;
    private String mSellerId;
    public MyDialog dialog;
    private Gson gson;
    private Context context;
    /**
     * Category groups from the get_rservice_list reply. The handler replaces this reference, and
     * the click listeners index it by group position.
     */
    private List<JiaZhengBean.ReturnDataBean.HsserviceSortListBean> beanList = new ArrayList<>();
    /**
     * This is the same list object the JiaZhengItemAdapter holds, so it is only cleared and
     * appended in place, never reassigned. Pages accumulate here.
     */
    private List<JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean> productList = new ArrayList<>();
    private PullToRefreshListView lvItem;
    private RelativeLayout mMisi;
    /**
     * Zero-based page number. getChildData sends start_num * 15 as the offset, so page 2 sends
     * "30".
     */
    private int start_num;
    private ShopCartDao mShopCartDao;
    private JiaZhengItemAdapter adapter1;
    /**
     * Sort id of the opened top-level group. It is sent as parent_id together with sort_id, the
     * chosen subcategory, which is "0" when no child has been picked.
     */
    private String parent_id;
    private String sort_id;
    private int index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // The fragment must be created with an arguments Bundle holding "sellerId". The value is
        // sent as mch_id in both requests.
        mSellerId = bundle.getString("sellerId");

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across onCreateView calls, so inflation, adapter setup, the
        // first request and listener wiring happen once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_jiazheng_sort,container,false);
            gson = new Gson();
            context = getActivity();
            mShopCartDao = new ShopCartDao((FragmentActivity) context);

            dialog = DialogUtils.GetDialog(getActivity());
            expandableListView = view.findViewById(R.id.expandbleListView);
            lvItem = view.findViewById(R.id.lv_item);
            //禁止ListView的滚动条
            lvItem.setVerticalScrollBarEnabled(false);
            adapter1 = new JiaZhengItemAdapter(productList, context);
            lvItem.setAdapter(adapter1);
            mMisi = view.findViewById(R.id.misi);

            getData();
            addListener();

        }
        // A reused view can still be attached to its previous container. Detaching it lets the new
        // container add it, since Android rejects a child that already has a parent.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null){

            p.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter1 is null until the first onCreateView.
        if(adapter1!=null){
            adapter1.notifyDataSetChanged();
        }
    }

    private void addListener() {
        //ExpandableListView的分组点击事件
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The loop opens the clicked group and collapses every other one, so one group
                // stays open. Products are reloaded only when the clicked group was closed;
                // clicking an open group reloads nothing.
                for (int i = 0; i < beanList.size(); i++) {

                    if (i == groupPosition) {

                        JiaZhengBean.ReturnDataBean.HsserviceSortListBean bean = beanList.get(i);
                        if (!expandableListView.isGroupExpanded(i)) {
                            List<JiaZhengBean.ReturnDataBean.HsserviceSortListBean.NextSortBean> next_sort = bean.getNext_sort();
                            expandableListView.expandGroup(i);
                            parent_id = beanList.get(groupPosition).getSort_id();
                            // Opening a group resets the subcategory to "0" and returns to the
                            // first page, the same state the -74 handler sets for the first group.
                            sort_id  = "0";
                            start_num = 0;
                            productList.clear();
                            adapter1.notifyDataSetChanged();
                            getChildData();
                        }

                    } else {
                        expandableListView.collapseGroup(i);
                    }
                }
                mExpandableAdapter.notifyDataSetChanged();
                // Returning true consumes the click, so ExpandableListView's own toggle does not
                // undo the expand and collapse done above.
                return true;
            }
        });
        //ExpandableListView的item的点击事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A child click keeps the parent_id of the group last opened. It only swaps
                // sort_id and restarts from page 0.
                List<JiaZhengBean.ReturnDataBean.HsserviceSortListBean.NextSortBean> next_sort = beanList.get(groupPosition).getNext_sort();
                sort_id = next_sort.get(childPosition).getSort_id();
                mExpandableAdapter.notifyDataSetChanged();
                start_num = 0;
                productList.clear();
                adapter1.notifyDataSetChanged();
                getChildData();
                return true;
            }
        });

        // BOTH enables both gestures: pull down reloads page 0, and pull up loads the next page.
        lvItem.setMode(PullToRefreshBase.Mode.BOTH);
        lvItem.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start_num=0;
                if(!productList.isEmpty()){
                    productList.clear();
                    adapter1.notifyDataSetChanged();
                }
                getChildData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up only advances the page. The -99 handler appends the result after the
                // rows already loaded.
                start_num++;
                getChildData();
            }
        } );


        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // The position includes the pull-to-refresh list's header row, so subtracting one
                // maps it onto productList. For example, the first product arrives as position 1
                // and becomes index 0.
                index = position - 1;
                Intent intent = new Intent(context, WeiXiuServiceActivity.class);
                intent.putExtra("service_id",productList.get(index).getService_id());
                startActivity(intent);
            }
        });

    }

    public void getData(){
        if(Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "servicing", "get_rservice_list");
            map.put("user_id", SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext()));
            map.put("mch_id", mSellerId);
            map.put("session_key", SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext()));
            // The reply is delivered to handler with what -74. The progress dialog shown next is
            // dismissed there.
            Futil.xutils("https://v4.service.example/", map, handler, -74);
            dialog.show();
        }else{
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }
    public void getChildData() {
        if (Futil.isNetworkConnected()) {
            HashMap map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "servicing", "get_rservice_goods_byid");
            map.put("user_id", SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext()));
            map.put("session_key", SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext()));
            map.put("mch_id", mSellerId);
            map.put("parent_id", parent_id);
            map.put("sort_id", sort_id);
            // Offset in rows, for example start_num 3 gives "45", with 15 rows per page.
            map.put("start_num", start_num * 15 + "");
            map.put("per_pager_nums", "15");
            map.toString();
            // The reply is delivered to handler with what -99.
            Futil.xutils("https://v4.service.example/", map, handler, -99);
            dialog.show();
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
            // Offline, no reply will come, so the pull indicator is stopped here instead of in the
            // handler.
            lvItem.onRefreshComplete();
        }
    }

    /**
     * Both replies land here as a JSONObject in msg.obj. A "state" of "1" is treated as success;
     * for other states only the -99 branch reacts.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -74) {
                dialog.dismiss();
                JSONObject object = (JSONObject) msg.obj;
                try {
                    String state = object.getString("state");
                    String json = object.toString();
                    if (state.equals("1")) {
                        JiaZhengBean bean = gson.fromJson(json, JiaZhengBean.class);
                        // An empty category list shows the mMisi view and leaves the adapters and
                        // products as they were.
                        beanList = bean.getReturn_data().getHsservice_sort_list();
                        if (beanList.size() <= 0) {
                            mMisi.setVisibility(View.VISIBLE);
                        } else {
                            mMisi.setVisibility(View.GONE);
                            mExpandableAdapter = new ExpandbleAdapter(context, beanList);
                            expandableListView.setAdapter(mExpandableAdapter);
                            if (beanList.size() > 0) {
                                // The first group is opened and its sort id becomes parent_id, so
                                // later pulls and child clicks filter under it. start_num is not
                                // reset here.
                                expandableListView.expandGroup(0);
                                parent_id = beanList.get(0).getSort_id();
                                sort_id = "0";
                            }
                            // The first products come inside the category reply itself. The list
                            // is cleared first so a repeated getData does not duplicate rows.
                            List<JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean> hsservice_goods_list = bean.getReturn_data().getHsservice_goods_list();
                            productList.clear();
                            productList.addAll(hsservice_goods_list);
                            adapter1.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -99) {
                dialog.dismiss();
                // The pull indicator is stopped before parsing, so it also stops when the state is
                // not "1" or the JSON is malformed.
                lvItem.onRefreshComplete();
                JSONObject object = (JSONObject) msg.obj;
                try {
                    String state = object.getString("state");
                    object.toString();
                    if (state.equals("1")) {
                        // "return_data" is read as a string and turned into beans by the bean's
                        // own helper, then appended so that pull-up pages accumulate.
                        List<JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean> list = JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean.arrayHsserviceGoodsListBeanFromData(object.optString("return_data"));
                        productList.addAll(list);
                        adapter1.notifyDataSetChanged();
                    } else {
                        // For a non-success reply, a page after the first shows a "no more data"
                        // toast. Page 0 instead shows an error that no products have been added
                        // yet.
                        if (start_num != 0) {
                            ToastUtil.show("没有更多数据了");
                        } else {
                            Futil.showErrorMessage(context,"暂未添加商品！");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
