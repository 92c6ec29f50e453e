/*
 * Shows a merchant's service categories in an expandable list next to a pull-to-refresh list of
 * goods, and opens a service page when a product row is tapped. getData fetches the category tree
 * together with the first goods page, and its reply (message -74) fills beanList, expands group 0
 * and replaces productList. Group clicks, child clicks and pulls set parent_id, sort_id and
 * start_num, then call getChildData, whose reply (message -99) appends a page to productList.
 * Those three fields are shared state that each getChildData request reads, so every caller sets
 * them before the call.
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
import com.sellenex.wuye.JiaZhangServiceActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JiazhengFenFragment extends Fragment {
    private Context context;
    private View view;     //用于加载子页面
    /**
     * Page number rather than an offset: getChildData sends start_num * 15, so page 2 asks for
     * offset 30. It is reset to 0 whenever a new category is chosen or the list is pulled down.
     */
    private int start_num;
    private RelativeLayout mMisi;
    public MyDialog dialog;

    private ShopCartDao mShopCartDao;
    private Gson gson;
    private ExpandableListView expandableListView;
    private ExpandbleAdapter mExpandableAdapter;
    /**
     * After a group is opened this is "0"; after a child click it is that child's sort_id.
     */
    private String sort_id;
    /**
     * The sort_id of the group opened last; child clicks leave it unchanged.
     */
    private String parent_id;
    private List<JiaZhengBean.ReturnDataBean.HsserviceSortListBean> beanList = new ArrayList<>();
    private List<JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean> productList = new ArrayList<>();
    private JiaZhengItemAdapter adapter1;
    private PullToRefreshListView lvItem;
    private int index;
    /**
     * Read from the arguments and sent as mch_id in both requests.
     */
    private String mSellerId;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reply to getData: a single response carries both the category tree and the first
            // goods list.
            if (msg.what == -74) {
                dialog.dismiss();
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String state = json.getString("state");
                    String dataitemDetail = json.toString();
                    if (state.equals("1")) {
                        JiaZhengBean jiaZhengBean = gson.fromJson(dataitemDetail, JiaZhengBean.class);
                        // beanList is replaced here, so the click listeners index into this new
                        // list from now on.
                        beanList = jiaZhengBean.getReturn_data().getHsservice_sort_list();

                        if (beanList.size() > 0) {
                            // 有数据：隐藏RelativeLayout
                            mMisi.setVisibility(View.GONE);
                            mExpandableAdapter = new ExpandbleAdapter(context, beanList);
                            expandableListView.setAdapter(mExpandableAdapter);
                            if (beanList.size() > 0) {
                                expandableListView.expandGroup(0);
                            }
                            // Mirrors a click on group 0, so a later pull-down or pull-up asks for
                            // the first group with sort_id "0".
                            parent_id = beanList.get(0).getSort_id();
                            sort_id = "0";
                            List<JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean> list = jiaZhengBean.getReturn_data().getHsservice_goods_list();
                            // Cleared and refilled rather than reassigned, because adapter1 was
                            // built on this same list object and would not see a new one.
                            productList.clear();
                            productList.addAll(list);
                            adapter1.notifyDataSetChanged();
                        } else {
                            // 没有数据：显示RelativeLayout
                            mMisi.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -99) {
                // Reply to getChildData. onRefreshComplete stops the pull indicator that started
                // the request.
                dialog.dismiss();
                lvItem.onRefreshComplete();
                JSONObject json = (JSONObject) msg.obj;
                try {
                    String state = json.getString("state");
                    String dataitemDetail = json.toString();
                    if (state.equals("1")) {
                        JSONObject jsonObject = new JSONObject(dataitemDetail);
                        String returnData = jsonObject.optString("return_data");
                        List<JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean> list = JiaZhengBean.ReturnDataBean.HsserviceGoodsListBean.arrayHsserviceGoodsListBeanFromData(returnData);
                        // Appended, not replaced. Callers that start again at page 0 clear
                        // productList before requesting.
                        productList.addAll(list);
                        adapter1.notifyDataSetChanged();
                    } else {
                        // Any state other than "1" ends loading. On a later page that means the
                        // goods ran out; on page 0 it means the category has no goods.
                        if (start_num != 0) {
                            ToastUtil.show("没有更多数据了");
                        } else {
                            Futil.showErrorMessage(context, "暂未添加商品！");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding "sellerId". Without arguments,
        // getArguments() returns null here.
        mSellerId = getArguments().getString("sellerId");
    }



    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so inflation, adapter setup, the first getData call and the
        // listeners run only once per fragment instance. Later calls reuse the same view.
        if (view == null) {
            // 避免fragment的空指针
            view = inflater.inflate(R.layout.fragment_jiazheng_sort, container, false);
            gson = new Gson();
            context = getActivity();
            mShopCartDao = new ShopCartDao(getActivity());

            dialog = DialogUtils.GetDialog(getActivity());
            expandableListView = view.findViewById(R.id.expandbleListView);

            lvItem = (PullToRefreshListView) view.findViewById(R.id.lv_item);
            lvItem.setVerticalScrollBarEnabled(false);//隐藏listview的滚动条
            adapter1 = new JiaZhengItemAdapter(productList, context);
            lvItem.setAdapter(adapter1);
            
            mMisi = (RelativeLayout) view.findViewById(R.id.misi);
            getData();
            addListener();
        }
        // 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
        ViewGroup parent = (ViewGroup) view.getParent();
        // A view can have only one parent, so the container would refuse the cached view while it
        // is still attached to the old one.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter1 is null until onCreateView has run once.
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }
    }


    private void addListener() {

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //动态展开
                for (int i = 0; i < beanList.size(); i++) {
                    // The loop keeps at most one group open. For example, with group 0 open and
                    // group 2 clicked, groups 0 and 1 collapse, group 2 expands and its goods load
                    // from page 0. Clicking a group that is already open changes nothing.
                    if (i == groupPosition) {
                        JiaZhengBean.ReturnDataBean.HsserviceSortListBean hsserviceSortListBean = beanList.get(i);
                        if (!expandableListView.isGroupExpanded(i)) {
                            List<JiaZhengBean.ReturnDataBean.HsserviceSortListBean.NextSortBean> next_sort = hsserviceSortListBean.getNext_sort();
                            expandableListView.expandGroup(i);
                            parent_id = beanList.get(groupPosition).getSort_id();
                            sort_id = "0";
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
                // Returning true consumes the click, so the list's own toggle never runs and an
                // open group cannot be collapsed by tapping it.
                return true;
            }
        });

        // Only sort_id changes here; parent_id keeps the value set when a group was last opened.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                List<JiaZhengBean.ReturnDataBean.HsserviceSortListBean.NextSortBean> next_sort = beanList.get(groupPosition).getNext_sort();
                // childPosition indexes next_sort of the clicked group, which is the group whose
                // id parent_id should already hold.
                sort_id = next_sort.get(childPosition).getSort_id();
                mExpandableAdapter.notifyDataSetChanged();

                start_num = 0;
                productList.clear();
                adapter1.notifyDataSetChanged();
                getChildData();

                return true;
            }
        });

        // BOTH turns on pull-down (reload page 0) and pull-up (next page).
        lvItem.setMode(PullToRefreshBase.Mode.BOTH);

        lvItem.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start_num = 0;
                if (!productList.isEmpty()) {
                    productList.clear();
                    adapter1.notifyDataSetChanged();
                }
                getChildData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                //上拉加载
                start_num = start_num + 1;
                getChildData();
            }
        });

        //条目点击事件
        lvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of productList indexes here, so the first product
                // is at position 1.
                index = position - 1;

                Intent intent = new Intent(context, JiaZhangServiceActivity.class);
                intent.putExtra("service_id", productList.get(index).getService_id());
                startActivity(intent);
            }
        });

    }

    public void getData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "service", "get_hsservice_list");
            map.put("user_id", SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext()));
            map.put("mch_id", mSellerId);
            map.put("session_key", SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext()));

            // The dialog stays up until the -74 branch dismisses it.
            Futil.xutils("https://api.example/", map, handler, -74);
            dialog.show();
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
        }
    }

    public void getChildData() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "service", "get_hsservice_goods_byid");
            map.put("user_id", SharedPreUtils.getString("member_id", "", AppcationUtils.getInstance().getContext()));
            map.put("session_key", SharedPreUtils.getString("session_key", "", AppcationUtils.getInstance().getContext()));
            map.put("mch_id", mSellerId);
            map.put("parent_id", parent_id);
            map.put("sort_id", sort_id);
            // Offset in items, 15 per page. For example, start_num 2 becomes "30".
            map.put("start_num", start_num * 15 + "");
            map.put("per_pager_nums", "15");
            String s = map.toString();
            Futil.xutils("https://api.example/", map, handler, -99);
            dialog.show();
        } else {
            ToastUtil.show(getResources().getString(R.string.no_network));
            // No reply will arrive to stop the pull indicator, so it is stopped here.
            lvItem.onRefreshComplete();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
