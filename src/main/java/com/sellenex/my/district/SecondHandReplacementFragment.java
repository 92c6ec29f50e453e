/*
 * Shows a pull-to-refresh list of market items for the user's community, fifteen at a time. Every
 * load is two steps through the single handler. First a save token is requested with what -10000,
 * and its reply calls xUtils. The list request then replies with what -135, and its items are
 * appended to data, the list the adapter shows. Pull down, the empty-view refresh, setRefresh and
 * some cache broadcasts clear data and reset start_num to 0 before asking for a token, while pull
 * up only advances start_num.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.sellenex.adapter.FleaMarketAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.FleaMarketBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SecondHandReplacementFragment extends Fragment implements View.OnClickListener {
    private Activity context;
    private View view;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    private CommunitDao Cdao;
    private FleaMarketAdapter adapter;
    private String community_id;
    private Gson gson;
    public MyDialog dialog;

    /**
     * List filter set by setRefresh; it starts at 0, which the token handler routes to the
     * one-argument xUtils.
     */
    private int type;
    /**
     * Zero-based page index; the request offset is 15 times this, so page 2 asks from item 30.
     */
    private int start_num = (0);
    /**
     * Set after the first failed token reply so that only one more token is requested; cleared
     * when a token arrives or when the retry also fails.
     */
    private boolean tokenRetried;
    /**
     * The same list is handed to the adapter in initBase, so every add or clear here is followed
     * by notifyDataSetChanged.
     */
    private List<FleaMarketBean.ReturnDataBean> data = (new ArrayList<FleaMarketBean.ReturnDataBean>());
    /**
     * False until the first onResume has run, so the cached-item check skips the resume that
     * follows creation.
     */
    private boolean flag;
    /**
     * JSON of the last item prepended in onResume, kept so the same item is not inserted again on
     * later resumes.
     */
    private String lastHouseCache;

    /**
     * One handler takes both replies: what -10000 carries the token reply and what -135 the list
     * reply, each as a JSONObject in obj.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject json = (org.json.JSONObject) msg.obj;
                try {
                    if (json.getString("state").equals("1")) {
                        tokenRetried = false;
                        JSONObject json1 = json.getJSONObject("return_data");
                        String saveToken = json1.getString("save_token");

                        // Every type loads the page at the current start_num; setRefresh starts
                        // types 1 and 2 from the first page.
                        if (type == 1) {
                            xUtils(saveToken, "R");
                        } else if (type == 2) {
                            xUtils(saveToken, "W");
                        } else {
                            xUtils(saveToken);
                        }

                    } else if (!tokenRetried) {
                        // When the token reply is not state "1", a new token is requested once.
                        tokenRetried = true;
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                    } else {
                        // The retry failed too: the refresh animation and loading dialog are
                        // closed and the server's return_data text is shown.
                        tokenRetried = false;
                        listView.onRefreshComplete();
                        dialog.dismiss();
                        ToastUtil.show(json.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -135) {
                JSONObject json = (org.json.JSONObject) msg.obj;

                // The refresh and dialog are closed before parsing, so they end even if reading
                // state throws.
                listView.onRefreshComplete();
                dialog.dismiss();
                try {
                    if (json.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // The whole reply is parsed again with Gson and its items appended, so a
                        // pull-up adds the next page below the pages already shown.
                        FleaMarketBean marketBean = gson.fromJson(json.toString(), FleaMarketBean.class);
                        for (FleaMarketBean.ReturnDataBean returnDataBean : marketBean.getReturn_data()) {
                            data.add(returnDataBean);
                        }

                        adapter.notifyDataSetChanged();
                    } else if (json.getString("state").equals("4")) {
                        // State 4 asks for a fresh token, which reruns the same page request
                        // through the -10000 branch.
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                    } else {
                        // Any other state: past the first page it means no more items and the
                        // shown list stays; on the first page the empty scroll view replaces the
                        // list.
                        if (start_num > 0) {
                            ToastUtil.show("没有更多数据了！");
                        } else {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                LogG.V(json.toString());
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across calls, so setup, the dialog and the first token request
        // run only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.house_listview, null);
            context = getActivity();
            gson = new Gson();
            initView();
            initBase();
            initLinear();
            dialog = DialogUtils.GetDialog(getActivity());
            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            dialog.show();
        }
        // A reused view may still be attached to its old container; it is detached because Android
        // will not add a view that already has a parent.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        // The Type argument is only logged; the list filter comes from setRefresh.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String argumentType = arguments.getString("Type");

            LogG.V("type==" + argumentType);
        }


        return view;
    }

    private void initLinear() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is reduced by one before indexing data, so row 1 opens data[0].
                startActivity(new Intent(context, FleaMarketDetails.class).putExtra("data", data.get(position - 1)).putExtra("tag", 1));
            }
        });
        //设置模式(此处为上拉刷新和下拉刷新都存在)
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        //设置刷新监听事件
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            /** 下拉刷新 */
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down reloads from page 0: items are dropped and the adapter told before the
                // token request starts the first-page load.
                if (data.size() > 0) data.clear();
                adapter.notifyDataSetChanged();
                start_num = 0;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }
            /** 加载更多 */
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull up keeps the current items and asks for the next page, which the -135
                // branch appends.
                start_num++;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }
        });
        // The empty-state scroll view offers the same reload as pulling the list down.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (data.size() > 0) data.clear();
                adapter.notifyDataSetChanged();
                start_num = 0;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }
        });
        // Broadcasts about a house post: a delete flag or a cache value of success reloads from
        // page 0, and error asks whether to publish again.
        CacheMessage.setOnCacheMessage(this, new CacheMessage.OnCacheMessage() {
            @Override
            public void Receive(Context context, Intent intent) {
                boolean delete = intent.getBooleanExtra("houseDelete", false);
                String cache = intent.getStringExtra("cache");
                LogG.V("cache==" + cache);
                if (delete) {
                    if (data.size() > 0) data.clear();
                    adapter.notifyDataSetChanged();
                    start_num = 0;
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                } else if (cache != null && cache.equals("success")) {
                    if (data.size() > 0) data.clear();
                    adapter.notifyDataSetChanged();
                    start_num = 0;
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                } else if (cache != null && cache.equals("error")) {
                    // Confirming opens the publishing screen and closes the dialog; no other
                    // button handler is set here.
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

    @Override
    public void onResume() {

        // When iSHouseCache is N and houseCache is non-empty, the houseCache JSON is parsed as one
        // item for the top of the list.
        String cache = SharedPreUtils.getString("iSHouseCache", "", getActivity());
        if (flag && cache.equals("N")) {
            String houseCache = SharedPreUtils.getString("houseCache", "", getActivity());
            if (!houseCache.equals("") && houseCache != null) {
                FleaMarketBean.ReturnDataBean bean = gson.fromJson(houseCache, FleaMarketBean.ReturnDataBean.class);
                // Only items of type R are prepended, and only when the JSON differs from the last
                // one inserted, so returning twice with the same cache adds it once.
                if (bean.getType().equals("R") && !houseCache.equals(lastHouseCache)) {
                    lastHouseCache = houseCache;
                    data.add(0, bean);
                    adapter.notifyDataSetChanged();
                }

            }
        }

        // Set after the check, so the first resume never prepends.
        flag = true;
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void initBase() {
        adapter = new FleaMarketAdapter(getActivity(), data, handler);
        listView.setAdapter(adapter);
        Cdao = CommunitDao.getInstance(context);
        try {
            // The first stored community supplies community_id for every list request; on
            // SQLException it stays null.
            community_id = Cdao.getCalls().get(0).getCommunity_id();
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
    }

    @Override
    public void onClick(View view) {

    }

    public void setRefresh(int type) {
        // The same type returns without reloading; type starts at 0, so setRefresh(0) before any
        // other call does nothing.
        if (this.type == type) return;
        this.type = type;
        // A new type clears the items and restarts at page 0, with the loading dialog shown until
        // the list reply closes it.
        if (data.size() > 0) data.clear();
        adapter.notifyDataSetChanged();
        start_num = 0;
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
        dialog.show();
    }


    public void xUtils(String saveToken) {

        // Without a network only a toast is shown and no request is sent.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Method fields go in first, then user, session and token; start_num is sent as an
            // item offset with 15 per page, so start_num 3 sends 45.
            Encrypt.setMap(map, "ml_api", "market", "market_list");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", saveToken);
            map.put("subd[type]", "E");
            map.put("subd[community_id]", community_id);
            map.put("start_num", 15 * start_num + "");
            map.put("per_pager_nums", "15");
            // The reply comes back to the handler as what -135.
            Futil.xutils("https://v4.api.example/", map, handler, -135);
        } else {
            ToastUtil.show("无网络");
        }


    }

    /**
     * The map built here matches the one-argument version field for field, including subd[type] E.
     */
    public void xUtils(String saveToken, String type) {

        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "market", "market_list");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", saveToken);
            map.put("subd[type]", "E");

            map.put("subd[community_id]", community_id);
            map.put("start_num", 15 * start_num + "");
            map.put("per_pager_nums", "15");
            Futil.xutils("https://v4.api.example/", map, handler, -135);
        } else {
            ToastUtil.show("无网络");
        }

    }

}
