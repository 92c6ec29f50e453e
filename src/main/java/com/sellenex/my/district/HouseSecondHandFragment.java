/*
 * Loads a paged list of house listings into a pull-to-refresh list, asking for type "S" unless the
 * type is 2, which asks for "B". Every load first asks Encrypt.GetSaveToken for a token with
 * message code -10000. The handler then sends the list request through xUtils, and its reply comes
 * back with code -135 and is appended to the data list that the adapter shares. start_num is the
 * page index: pull-down, the empty-view refresh, a type change and the delete or success
 * broadcasts reset it to 0, and pull-up raises it. When the first page is empty, an empty-state
 * scroll view replaces the list, and onResume can put a cached entry from shared preferences at
 * the top.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.HouseInformationAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.HouseAllFragmentBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.receiver.CacheMessage;
import com.sellenex.util.DialogOneTitle;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.HomeLeaseFabuActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二手房
 */
public class HouseSecondHandFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView and used as the Context for intents, preferences and the DAO.
     */
    private Activity context;
    /**
     * Loading dialog, shown with the first load and by setRefresh, and dismissed when a list reply
     * arrives or when the token is refused twice.
     */
    public MyDialog dialog;
    /**
     * Zero-based page index; requests send start_num * 15 as the offset, so page 2 asks from item
     * 30.
     */
    private int start_num = 0;
    /**
     * Allows exactly one new token request after a refused token state; it is cleared on success
     * and after the second refusal.
     */
    private boolean tokenRetried;

    private PullToRefreshListView listView;
    /**
     * The same list object backs the adapter, so every change here is followed by
     * notifyDataSetChanged.
     */
    private List<HouseAllFragmentBean.ReturnDataBean> data = new ArrayList<>();
    private HouseInformationAdapter adapter;
    /**
     * Chooses the listing: 2 loads "B"; 0 (the default), 1 and any other value load "S".
     */
    private int type;
    private Gson gson;
    private View view;
    private String community_id;
    private CommunitDao Cdao;
    private PullToRefreshScrollView lvNoorder;
    /**
     * Stays false until the first onResume ends, so the cached entry is never merged on the first
     * resume.
     */
    private boolean flag;
    /**
     * Holds the last cache string that was merged, together with the item made from it, so a later
     * resume does not insert the same entry again while it is still in the list.
     */
    private String shownHouseCache;
    private HouseAllFragmentBean.ReturnDataBean shownCacheItem;


    /**
     * Receives both replies on the main thread: -10000 carries the token reply and -135 carries
     * the house list.
     */
    Handler handler = new Handler() {


        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject jb = (JSONObject) msg.obj;
                try {
                    // Only state "1" carries a usable token. Any other state asks for a new one
                    // once; a second refusal ends the load and shows the reply.
                    if (jb.getString("state").equals("1")) {
                        tokenRetried = false;
                        String save_token = jb.getJSONObject("return_data").getString("save_token");
                        // Types 1 and 2 clear the list for the first page. Every type keeps the
                        // current page and appends to the list.
                        if (type == 1) {
                            if (start_num == 0 && data.size() > 0) {
                                data.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // The one-argument xUtils always asks for type "S".
                            xUtils(save_token);
                        } else if (type == 2) {
                            if (start_num == 0 && data.size() > 0) {
                                data.clear();
                                adapter.notifyDataSetChanged();
                            }
                            xUtils(save_token, "B");
                        } else {
                            xUtils(save_token);
                        }
                    } else if (!tokenRetried) {
                        tokenRetried = true;
                        // Reuses code -10000, so the reply comes back into this same branch.
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                    } else {
                        tokenRetried = false;
                        // Ends every spinner, because no list request will follow.
                        dialog.dismiss();
                        listView.onRefreshComplete();
                        lvNoorder.onRefreshComplete();
                        ToastUtil.show(jb.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -135) {
                JSONObject jb = (JSONObject) msg.obj;
                // The spinners stop before parsing, so they also stop when the reply holds no
                // list.
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if (jb.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // Gson reads the whole reply, and its return_data becomes the rows for
                        // this page.
                        HouseAllFragmentBean bean = gson.fromJson(jb.toString(), HouseAllFragmentBean.class);
                        List<HouseAllFragmentBean.ReturnDataBean> return_data = bean.getReturn_data();
                        // Rows are appended, so later pages grow the list while a first page lands
                        // in a list cleared earlier.
                        for (HouseAllFragmentBean.ReturnDataBean returnDataBean : return_data) {
                            data.add(returnDataBean);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // State "4" asks for a new token, and the token reply then asks again for
                        // the same start_num.
                        if (jb.getString("state").equals("4")) {
                            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                        } else {
                            // An empty later page keeps the list on screen, and start_num is left
                            // as it is; an empty first page switches to the empty-state view.
                            if (start_num > 0) {
                                ToastUtil.show("没有更多数据了！");
                            } else {
                                listView.setVisibility(View.GONE);
                                lvNoorder.setVisibility(View.VISIBLE);
                                ToastUtil.show("没有更多数据了！");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                LogG.V(jb.toString());
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept across view recreation, so setup and the first load run only once
        // per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.house_listview, null);
            context = getActivity();
            gson = new Gson();
            initView();
            initBase();
            initLinear();
            dialog = DialogUtils.GetDialog(getActivity());
            // First load, with the token reply going on to the list request.
            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            dialog.show();
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }


    @Override
    public void onResume() {
        // Merging only happens when this preference equals "N".
        String sHouseCache = SharedPreUtils.getString("iSHouseCache", "", getActivity());
        if (flag) {
            if (sHouseCache.equals("N")) {
                String houseCache = SharedPreUtils.getString("houseCache", "", getActivity());
                // The entry is skipped when it is empty, or when it is the same string already
                // merged and its item is still in the list.
                if (!houseCache.equals("") && houseCache != null
                        && !(houseCache.equals(shownHouseCache) && data.contains(shownCacheItem))) {
                    HouseAllFragmentBean.ReturnDataBean cache = gson.fromJson(houseCache, HouseAllFragmentBean.ReturnDataBean.class);
                    // Only "S" entries are merged, and only while the "S" listing is shown.
                    if (type != 2 && cache.getType().equals("S")) {
                        shownHouseCache = houseCache;
                        shownCacheItem = cache;
                        // Index 0 puts the cached entry above the server rows.
                        data.add(0, cache);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // Set after the check, so only resumes after the first can merge.
        flag = true;
        super.onResume();
    }

    private void initLinear() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Row positions are shifted by one against data, so position 1 opens data index 0;
                // the bean is passed as a Parcelable extra.
                startActivity(new Intent(context, RealEstateDetails.class).putExtra("data", (Parcelable) data.get(arg2 - 1)));
            }
        });
        //设置上下拉刷新模式
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        //下拉刷新监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down drops every row and goes back to page 0 before asking for a token.
                if (data.size() > 0) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up moves to the next page, so start_num going from 0 to 1 asks from offset
                // 15.
                start_num++;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }
        });
        // The empty-state view reloads page 0 in the same way as a pull-down.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (data.size() > 0) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }
        });

        // A broadcast with houseDelete or cache "success" reloads from page 0. A broadcast with
        // cache "error" opens a dialog whose confirm button starts HomeLeaseFabuActivity.
        CacheMessage.setOnCacheMessage(this, new CacheMessage.OnCacheMessage() {
            @Override
            public void Receive(Context context, Intent messgae) {
                boolean houseDelete = messgae.getBooleanExtra("houseDelete", false);
                String cache = messgae.getStringExtra("cache");
                LogG.V("cache==" + cache);
                if (houseDelete) {
                    if (data.size() > 0) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                    start_num = 0;
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                } else if (cache != null && cache.equals("success")) {
                    if (data.size() > 0) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                    start_num = 0;
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                } else if (cache != null && cache.equals("error")) {
                    final DialogOneTitle dialogOneTitle = new DialogOneTitle(getActivity(), "是否重新发布");
                    dialogOneTitle.showDialog();
                    dialogOneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                        @Override
                        public void confirm() {
                            startActivity(new Intent(getActivity(), HomeLeaseFabuActivity.class));
                            dialogOneTitle.dismiss();
                        }
                    });
                }
            }
        });

    }

    private void initBase() {
        // The adapter gets the shared data list and this handler.
        adapter = new HouseInformationAdapter(getActivity(), data, handler);
        listView.setAdapter(adapter);
        Cdao = CommunitDao.getInstance(context);
        try {
            // community_id comes from the first stored community; after an SQLException it stays
            // null and is sent that way.
            List<Community> calls = Cdao.getCalls();
            Community community = calls.get(0);
            community_id = community.getCommunity_id();
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Does nothing if the type is unchanged. Otherwise it sets the type before the token reply
     * arrives, so the handler clears and loads with the new type, then resets to page 0 and shows
     * the dialog.
     */
    public void setRefresh(int type) {
        if (this.type == type) return;
        this.type = type;
        start_num = 0;
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
        dialog.show();
    }

    /**
     * Builds the house_list request for the given type with an offset of start_num * 15 and a page
     * size of 15, and sends it with reply code -135. Without a network it only shows a toast and
     * sends nothing.
     */
    public void xUtils(String save_token, String type) {
        boolean flag = Futil.isNetworkConnected();
        if (flag) {
            Map<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "house", "house_list");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            map.put("subd[type]", type);
            map.put("subd[community_id]", community_id);
            map.put("start_num", start_num * 15 + "");
            map.put("per_pager_nums", "15");
            Futil.addCityIdAndCommCommunityID(map, context, false);
            Futil.xutils("https://v4.api.example/", map, handler, -135);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Same request as the two-argument overload, with the type fixed to "S".
     */
    public void xUtils(String save_token) {
        boolean flag = Futil.isNetworkConnected();
        if (flag) {
            Map<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "house", "house_list");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            map.put("subd[type]", "S");
            map.put("subd[community_id]", community_id);
            map.put("start_num", start_num * 15 + "");
            map.put("per_pager_nums", "15");
            Futil.addCityIdAndCommCommunityID(map, context, false);
            Futil.xutils("https://v4.api.example/", map, handler, -135);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Must run before initBase and initLinear, because both use listView and lvNoorder.
     */
    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
    }

    /**
     * No view is registered with this listener, and the switch has no cases.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}
