/*
 * Shows a paged list of flea-market posts for one community, loaded 15 at a time from a remote
 * API, with a locally cached post merged in at the top. Every load first asks for a save token
 * through Encrypt.GetSaveToken, and handler receives that reply as what -10000. It then passes the
 * token to xUtils, whose reply comes back as what -135 and is appended to data, the list the
 * adapter displays. Pull-down, the empty-view refresh and some broadcasts reset start_num to zero
 * and clear data before reloading, while pull-up increments start_num and appends. onResume
 * inserts a pending post from shared preferences, and cachedBean and shownHouseCache keep it from
 * being inserted twice.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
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
import com.sellenex.bean.bean.Community;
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

public class FleaMarketAllFragment extends Fragment implements View.OnClickListener {

    private FleaMarketAdapter adapter;
    private PullToRefreshListView listView;

    /**
     * Zero-based page index; xUtils sends start_num * 15 as the offset, so page 2 requests items
     * from offset 30.
     */
    private int start_num = 0;
    /**
     * Set after the first failed token request, so a second failure stops retrying and reports the
     * error instead of looping.
     */
    private boolean tokenRetried;
    /**
     * Backing list shared with the adapter; each change is followed by notifyDataSetChanged.
     */
    private List<FleaMarketBean.ReturnDataBean> data = new ArrayList<>();

    private Activity context;
    private Gson gson;
    private View view;
    private PullToRefreshScrollView lvNoorder;
    private CommunitDao Cdao;
    private String community_id;
    /**
     * False until the first onResume finishes, so the cached-post check is skipped on the resume
     * that follows creation.
     */
    private boolean flag;
    public MyDialog dialog;
    /**
     * Post inserted from the cache, kept so it can later be removed or recognised as already
     * shown.
     */
    private FleaMarketBean.ReturnDataBean cachedBean;
    private String shownHouseCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the first load started only once; later calls reuse the same
        // view and its data.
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
        // A reused view may still be attached to its previous container, and adding it to a new
        // one would fail, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 处理缓存
         */
        String houseCacheFlag = SharedPreUtils.getString("iSHouseCache", "", getActivity());
        // Runs from the second resume on, and only when iSHouseCache is "N"; houseCache then holds
        // one post as JSON.
        if (flag && houseCacheFlag.equals("N")) {
            String houseCache = SharedPreUtils.getString("houseCache", "", getActivity());
            // Skips the insert when this cache string was already shown and its bean is still in
            // the list, so repeated resumes add it once; if the bean was removed, it is inserted
            // again.
            if (!houseCache.equals("") && houseCache != null
                    && !(houseCache.equals(shownHouseCache) && data.contains(cachedBean))) {
                FleaMarketBean.ReturnDataBean bean = gson.fromJson(houseCache, FleaMarketBean.ReturnDataBean.class);
                String price = bean.getPrice();//价格不为空认为有数据
                // Returning here also skips notifyDataSetChanged, so the list is left as it was.
                if (price == null || price.equals("")) return;
                data.add(0, bean);
                cachedBean = bean;
                shownHouseCache = houseCache;
            }
            adapter.notifyDataSetChanged();
        }
        flag = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initLinear() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions are one ahead of data indices, so position 1 opens data.get(0).
                startActivity(new Intent(context, FleaMarketDetails.class).putExtra("data", (Parcelable) data.get(position - 1)).putExtra("tag", 2));
            }
        });

        // Mode BOTH enables both gestures. Pulling down restarts from page zero with a cleared
        // list, and pulling up requests the next page and appends it.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (data.size() > 0) {
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                start_num++;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }
        });

        // lvNoorder is the empty-state view shown when the first page has no items; pulling it
        // reloads from page zero.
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
            public void Receive(Context context, Intent intent) {
                boolean isHouseDelete = intent.getBooleanExtra("houseDelete", false);
                String cache = intent.getStringExtra("cache");
                // A deletion and a "success" cache message both trigger a full reload from page
                // zero, which replaces the locally inserted post with the server's list.
                if (isHouseDelete) {
                    if (data.size() > 0) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                    start_num = 0;
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                } else if (cache != null) {
                    if (cache.equals("success")) {
                        if (data.size() > 0) {
                            data.clear();
                            adapter.notifyDataSetChanged();
                        }
                        start_num = 0;
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                    } else if (cache.equals("error")) {
                        // On "error" the dialog's two buttons either drop the locally inserted
                        // post or open the publish screen again.
                        DialogOneTitle dialogOneTitle = new DialogOneTitle(getActivity(), "是否重新发布");
                        dialogOneTitle.showDialog();
                        dialogOneTitle.setCancel(new DialogOneTitle.OnClickListener() {
                            @Override
                            public void confirm() {
                                // This removes the cached post that onResume inserted, if it is
                                // still in the list.
                                data.remove(cachedBean);
                                cachedBean = null;
                                adapter.notifyDataSetChanged();
                                dialogOneTitle.dismiss();
                            }
                        });

                        dialogOneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                            @Override
                            public void confirm() {
                                startActivity(new Intent(getActivity(), HomeLeaseFabuActivity.class));
                                dialogOneTitle.dismiss();
                            }
                        });
                    }
                }
            }
        });
    }

    private void initBase() {
        // The adapter holds this same data list, so edits to data appear after
        // notifyDataSetChanged; it also receives handler.
        adapter = new FleaMarketAdapter(getActivity(), data, handler);
        listView.setAdapter(adapter);

        Cdao = CommunitDao.getInstance(context);
        try {
            List calls = Cdao.getCalls();
            // The first stored Community row decides which community is listed; if the query
            // throws SQLException, community_id stays null.
            community_id = ((Community) calls.get(0)).getCommunity_id();

        } catch (SQLException e) {

            e.printStackTrace();
        }
    }

    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
    }

    public void xUtils(String saveToken) {
        // Without a connection only a toast is shown, and no request is sent.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "market", "market_list");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", saveToken);
            map.put("subd[type]", "A");
            map.put("subd[community_id]", community_id);
            // Offset and page size both use 15, and they must agree for pages not to overlap or
            // skip items.
            map.put("start_num", start_num * 15 + "");
            map.put("per_pager_nums", 15 + "");
            map.toString();
            Futil.xutils("https://v4.api.example/", map, handler, -135);
        } else ToastUtil.show("无网络");
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every list request first fetches a save token under what -10000. State "1" passes
            // the token on to xUtils, and any other state asks for a new token once.
            if (msg.what == -10000) {
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        tokenRetried = false;
                        JSONObject return_data = obj.getJSONObject("return_data");
                        String save_token = return_data.getString("save_token");
                        xUtils(save_token);
                    } else if (!tokenRetried) {
                        tokenRetried = true;
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                    } else {
                        // After the second failure the flag is cleared so the next load gets its
                        // own retry, and the loading indicators are stopped before the server
                        // message is shown.
                        tokenRetried = false;
                        dialog.dismiss();
                        listView.onRefreshComplete();
                        ToastUtil.show(obj.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -135) {
                JSONObject obj = (JSONObject) msg.obj;
                // The indicators are stopped before parsing, so they end whatever state the server
                // returns.
                dialog.dismiss();
                listView.onRefreshComplete();
                try {
                    if (obj.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        FleaMarketBean bean = gson.fromJson(obj.toString(), FleaMarketBean.class);
                        for (FleaMarketBean.ReturnDataBean beans : bean.getReturn_data()) {
                            // Items are appended, so a pull-up page follows the pages already
                            // shown; a reload relies on data having been cleared first.
                            data.add(beans);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (obj.getString("state").equals("4")) {
                        // State "4" fetches a new token, which repeats the same page request
                        // because start_num is unchanged.
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                    } else {
                        // Any other state on a later page only means there are no more items; on
                        // the first page it switches to the empty-state view.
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
     * Required by View.OnClickListener; the body is empty, so clicks routed here have no effect.
     */
    @Override
    public void onClick(View v) {
    }
}
