/*
 * Loads one community's paginated market list of type "S" into a pull-to-refresh list, and shows
 * an empty-state scroll view when the first page is empty. Each load runs in two steps through
 * handler. Encrypt.GetSaveToken answers with what -10000, and the save_token then feeds xUtils.
 * Futil.xutils answers with what -135, whose entries are appended to data, the list the adapter
 * shows. start_num is the shared page index: full reloads clear data and reset it to 0, and
 * pulling up adds 1. setRefresh and CacheMessage broadcasts also trigger reloads, and onResume may
 * insert one locally cached entry at the top.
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

public class SecondHandBuyFragment extends Fragment implements View.OnClickListener {
    private Activity context;
    private View view;
    /**
     * Progress dialog shown at the first load and by setRefresh; a list reply or a final token
     * refusal dismisses it.
     */
    public MyDialog dialog;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    /**
     * Page index, not a row offset; xUtils sends start_num * 15, so page 2 asks from row 30.
     */
    private int start_num = 0;
    /**
     * Set after one refused token request so the next refusal stops retrying; cleared on success
     * and on giving up.
     */
    private boolean tokenRetried;
    /**
     * Shared with the adapter, so every change here is followed by notifyDataSetChanged.
     */
    private List<FleaMarketBean.ReturnDataBean> data = new ArrayList<FleaMarketBean.ReturnDataBean>();
    private FleaMarketAdapter adapter;
    private CommunitDao Cdao;
    /**
     * Read from the first stored community row in initBase; stays null if that read throws
     * SQLException.
     */
    private String community_id;
    /**
     * Last value passed to setRefresh, starting at 0; a repeated value is ignored.
     */
    private int type;
    /**
     * False until the first onResume has run.
     */
    private boolean flag;
    private Gson gson;
    /**
     * Last houseCache JSON that onResume inserted, so the same entry is not added twice.
     */
    private String lastHouseCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and all setup are made once; later calls return the same view with its list and
        // state.
        if (view == null) {
            view = inflater.inflate(R.layout.house_listview, null);
            context = getActivity();
            gson = new Gson();
            initView();
            initBase();
            initLinear();
            dialog = DialogUtils.GetDialog(getActivity());
            // Starts the first page load; the dialog stays up until the handler dismisses it.
            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            dialog.show();
        }
        // A View can have only one parent, so the cached view is removed from its old container
        // before it is returned.
        ViewGroup group = (ViewGroup) view.getParent();
        if (group != null) {
            group.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        String cache = SharedPreUtils.getString("iSHouseCache", "", getActivity());
        // flag skips the first resume. On later resumes, an "S" entry cached in houseCache is put
        // at the top of the list once when iSHouseCache is "N".
        if (flag&&cache.equals("N")) {
            String houseCache = SharedPreUtils.getString("houseCache", "", getActivity());
            if (!houseCache.equals("")&&houseCache!=null) {
                FleaMarketBean.ReturnDataBean json = gson.fromJson(houseCache, FleaMarketBean.ReturnDataBean.class);
                String type = json.getType();
                // Only entries of type "S" belong in this list.
                if (type.equals("S") && !houseCache.equals(lastHouseCache)) {
                    lastHouseCache = houseCache;
                    data.add(0, json);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        flag = true;
        super.onResume();
    }

    private void initLinear() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the list's header row, so position - 1 indexes data.
                startActivity(new Intent(context, FleaMarketDetails.class)
                        .putExtra("data", (Parcelable) data.get(position - 1))
                        .putExtra("tag", 2)
                );
            }
        });
        // BOTH enables pull-down for a full reload and pull-up for the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Full reload: clear the list, go back to page 0, then fetch a token, which leads
                // to the request.
                if (data.size() > 0) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Next page: the reply is appended to what is already shown, without clearing.
                start_num = start_num + 1;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }
        });
        // Pulling the empty-state view also reloads from page 0.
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
        CacheMessage.setOnCacheMessage(this, new CacheMessage.OnCacheMessage() {
            @Override
            public void Receive(Context cont, Intent intent) {
                // houseDelete true or cache "success" reloads from page 0. cache "error" asks
                // whether to publish again, and confirming opens the publishing activity with no
                // tag extra.
                boolean type = intent.getBooleanExtra("houseDelete", false);
                final String cache = intent.getStringExtra("cache");
                LogG.V("cache==" + cache);
                if (type) {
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
                    LogG.V("cache333333333333==" + cache);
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
        // initView must have run first so that listView exists.
        adapter = new FleaMarketAdapter(getActivity(), data, handler);
        listView.setAdapter(adapter);
        Cdao = CommunitDao.getInstance(context);
        try {
            // Uses the first row returned by the DAO.
            community_id = Cdao.getCalls().get(0).getCommunity_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setRefresh(int type) {
        // The same type as last time causes no reload; otherwise the list is cleared and reloaded
        // from page 0 with the progress dialog.
        if (this.type == type) {
            return;
        }
        this.type = type;
        data.clear();
        adapter.notifyDataSetChanged();
        start_num = 0;
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
        dialog.show();
    }

    /**
     * Created when the fragment is constructed and bound to that thread's looper; both network
     * replies arrive here and are told apart by what.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    // Only state "1" carries a save_token. Any other state asks for a new token
                    // once; a second refusal ends the load and shows the reply.
                    if (obj.getString("state").equals("1")) {
                        tokenRetried = false;
                        String save_token = obj.getJSONObject("return_data").getString("save_token");
                        xUtils(save_token);
                    } else if (!tokenRetried) {
                        tokenRetried = true;
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                    } else {
                        tokenRetried = false;
                        dialog.dismiss();
                        listView.onRefreshComplete();
                        lvNoorder.onRefreshComplete();
                        ToastUtil.show(obj.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -135) {
                // Every list reply ends the loading state first: the dialog is dismissed and both
                // pull indicators are reset.
                JSONObject obj = (JSONObject) msg.obj;
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    // State "1": switch to the list and append this page's entries after those
                    // already shown.
                    if (obj.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        FleaMarketBean bean = gson.fromJson(obj.toString(), FleaMarketBean.class);
                        List<FleaMarketBean.ReturnDataBean> return_data = bean.getReturn_data();
                        for (int i = 0; i < return_data.size(); i++) {
                            data.add(return_data.get(i));
                        }
                        adapter.notifyDataSetChanged();
                    } else if (obj.getString("state").equals("4")) {
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                    } else {
                        // Other states: past the first page this means nothing more to load; on
                        // page 0 the empty-state view replaces the list.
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
                LogG.V(obj.toString());
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the same request as xUtils(String) below.
     */
    public void xUtils(String save_token, String type) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "market", "market_list");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            map.put("subd[type]", "S");
            map.put("subd[community_id]", community_id);
            // Offset in rows is start_num * 15 with 15 rows per page; for example, start_num 1
            // sends "15".
            map.put("start_num", start_num * 15 + "");
            map.put("per_pager_nums", "15");
            // The reply arrives on handler with what -135.
            Futil.xutils("https://v4.service.example/", map, handler, -135);
        } else {
            ToastUtil.show("无网络");
        }
    }

    public void xUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "market", "market_list");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", save_token);
            map.put("subd[type]", "S");
            map.put("subd[community_id]", community_id);
            map.put("start_num", start_num * 15 + "");
            map.put("per_pager_nums", "15");
            Futil.xutils("https://v4.service.example/", map, handler, -135);
        } else {
            // Without a network no request is sent.
            ToastUtil.show("无网络");
        }
    }

    /**
     * Looks up both pull-to-refresh views in the inflated layout; initBase and initLinear need
     * them.
     */
    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
    }

    @Override
    public void onClick(View v) {

    }
}
