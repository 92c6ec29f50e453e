/*
 * Shows a paged list of house listings of type "A" for the community in the first row of the local
 * CommunitDao, fifteen per page. Each load takes two steps: Encrypt.GetSaveToken answers handler
 * with a token reply, and handler then calls xUtils, whose list reply comes back to the same
 * handler and is appended to data. start_num is the page index shared by every path. Pull-down,
 * the empty-view refresh and cache broadcasts reset it to 0 and clear data, pull-up increments it,
 * and a failed or empty later page steps it back. onResume can also prepend a house saved in
 * preferences under "houseCache".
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

import org.json.JSONException;
import org.json.JSONObject;

public class HouseAllFragment extends Fragment implements View.OnClickListener{



    private Activity context;

    private PullToRefreshListView listView;
    private View view;
    private HouseInformationAdapter adapter;
    /**
     * Zero-based page index; xUtils turns it into the row offset start_num * 15, so page 2 asks
     * for rows starting at 30.
     */
    private int start_num= 0;
    /**
     * Set after the first refused token reply so that only one retry follows; cleared again on
     * success and after giving up.
     */
    private boolean tokenRetried;
    private String community_id;
    private CommunitDao Cdao;
    /**
     * Pull-to-refresh scroll view shown in place of the list when page 0 returns nothing; its own
     * refresh restarts loading from page 0.
     */
    private PullToRefreshScrollView lvNoorder;
    /**
     * Backing list shared with the adapter; every change here is followed by notifyDataSetChanged
     * so the list view stays in step.
     */
    private List<HouseAllFragmentBean.ReturnDataBean> data = new ArrayList<>();
    /**
     * False until the first onResume has run, so the cache check only happens on later resumes.
     */
    private boolean flag;
    /**
     * Together with shownCacheItem, remembers the last cache string prepended and the bean built
     * from it, so the same cached house is not added twice while that bean is still in data.
     */
    private String shownHouseCache;
    private HouseAllFragmentBean.ReturnDataBean shownCacheItem;
    private Gson gson;
    public MyDialog dialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and the first load started only once; later calls return the same
        // view with its list already filled.
        if(view == null){
            view = inflater.inflate(R.layout.house_listview, null);


            context = getActivity();
            gson = new Gson();

            // initView must run first because initBase and initLinear use listView and lvNoorder;
            // handler already exists as a field initializer.
            initView();
            initBase();
            initLinear();

            dialog = DialogUtils.GetDialog(getActivity());
            // The dialog shown next is dismissed by handler when the list reply arrives or when
            // loading gives up, or by xUtils when there is no network.
            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            dialog.show();
        }
        // Because the view is reused, it is detached from its previous parent before being
        // returned, since a view cannot have two parents.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        String isCache = SharedPreUtils.getString("iSHouseCache", "", getActivity());


        // The cached house is only considered on resumes after the first and only while the
        // "iSHouseCache" preference is "N".
        if(flag && isCache.equals("N")){
            String cache = SharedPreUtils.getString("houseCache", "", getActivity());

            // Skips the cache when it is empty, or when it is the one already shown and its bean
            // is still in data; after a refresh clears data the same cache can be prepended again.
            if(!cache.equals("") && cache != null
                    && !(cache.equals(shownHouseCache) && data.contains(shownCacheItem))){
                HouseAllFragmentBean.ReturnDataBean bean = gson.fromJson(cache, HouseAllFragmentBean.ReturnDataBean.class);
                String price = bean.getPrice();
                // A cached house without a price is dropped; flag is already true here, so the
                // early return leaves nothing unset.
                if(price == null || price.equals("")){
                    return;
                }
                shownHouseCache = cache;
                shownCacheItem = bean;
                // Index 0 puts the cached house at the top, ahead of the server pages.
                data.add(0, bean);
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
                // The list position is one ahead of data, so row 1 opens data.get(0), skipping the
                // list's leading header row; the cast needs ReturnDataBean to be Parcelable.
                startActivity(new Intent(context,RealEstateDetails.class)
                        .putExtra("data", (Parcelable) data.get(position-1)));
            }
        });

        // BOTH enables pull-down, which reloads from page 0, and pull-up, which asks for the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(data.size()>0){
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","",getActivity()), handler, -10000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; if it fails or comes back empty,
                // handler or xUtils steps it back so the next pull-up asks for the same page
                // again.
                start_num ++;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","",getActivity()), handler, -10000);
            }
        });

        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if(data.size()>0){
                    data.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num = 0;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","",getActivity()), handler, -10000);
            }
        });

        // A deletion or a cache value of "success" reloads from page 0; "error" opens a dialog
        // whose confirm button starts HomeLeaseFabuActivity; any other value does nothing.
        CacheMessage.setOnCacheMessage(this, new CacheMessage.OnCacheMessage() {
            @Override
            public void Receive(Context context, Intent intent) {
                boolean houseDelete = intent.getBooleanExtra("houseDelete", false);
                final String cache = intent.getStringExtra("cache");

                LogG.V("cache==" + cache);

                if(houseDelete){
                    if (data.size() > 0) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                    start_num = 0;
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                }else if(cache != null && cache.equals("success")){
                    if (data.size() > 0) {
                        data.clear();
                        adapter.notifyDataSetChanged();
                    }
                    start_num = 0;
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                }else if(cache != null && cache.equals("error")){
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
        // The adapter gets the same data list and handler, so list changes made here show up in
        // it.
        adapter= new HouseInformationAdapter(getActivity(),data,handler);
        listView.setAdapter(adapter);
        Cdao=CommunitDao.getInstance(context);
        try {
            // community_id is taken from the first row returned; if getCalls throws SQLException
            // it stays null.
            List calls = Cdao.getCalls();
            community_id=((Community) calls.get(0)).getCommunity_id();
        } catch (SQLException e) {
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

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // -10000: save token reply, -135: house list reply
            if (msg.what == -10000) {
                // A state of "1" carries the token in return_data.save_token.
                JSONObject json = (JSONObject) msg.obj;

                try {
                    // Any other state asks for another token once; a second refusal ends the
                    // load and shows the reply.
                    if ( json.getString("state").equals("1")) {
                        tokenRetried = false;
                        String save_token = json.getJSONObject("return_data").getString("save_token");
                        xUtils(save_token);
                    } else if (!tokenRetried) {
                        tokenRetried = true;
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                    } else {
                        tokenRetried = false;
                        dialog.dismiss();
                        listView.onRefreshComplete();
                        lvNoorder.onRefreshComplete();
                        ToastUtil.show(json.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(msg.what == -135){
                JSONObject json = (JSONObject) msg.obj;
                // The dialog and both refresh indicators are finished first, whatever state the
                // reply has.
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    if (json.getString("state").equals("1")) {

                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);


                        // The whole reply is parsed again with Gson and its items are appended, so
                        // page 2 follows the rows of pages 0 and 1.
                        HouseAllFragmentBean houseAllFragmentBean= gson.fromJson(json.toString(),HouseAllFragmentBean.class);
                        List<HouseAllFragmentBean.ReturnDataBean> return_data = houseAllFragmentBean.getReturn_data();

                        for (HouseAllFragmentBean.ReturnDataBean d: return_data){
                            data.add(d);
                        }
                        adapter.notifyDataSetChanged();
                    } else if(json.getString("state").equals("4")){
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                    }else if(start_num > 0){
                        start_num--;
                        ToastUtil.show("没有更多数据了！");
                    }else{
                        listView.setVisibility(View.GONE);
                        lvNoorder.setVisibility(View.VISIBLE);
                        ToastUtil.show("没有更多数据了！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogG.V(json.toString());
            }

            super.handleMessage(msg);
        }
    };
    /**
     * Builds and posts the list request for the current page; handler calls it only after a token
     * reply with state "1".
     */
    public void xUtils(String saveToken) {
        if (Futil.isNetworkConnected()) {
            HashMap map = new HashMap();

            Encrypt.setMap(map, "ml_api", "house", "house_list");

            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", saveToken);
            map.put("subd[type]", "A");
            map.put("subd[community_id]",community_id);
            map.put("start_num",start_num * 15 + "");
            map.put("per_pager_nums", "15");

            // Futil adds the city and community ids to the same map before the request is sent.
            Futil.addCityIdAndCommCommunityID(map, context, false);

            map.toString();
            // The list reply reaches handler with code -135.
            Futil.xutils("https://v4.api.example/", map, handler, -135);

        } else {
            // Without a network, loading ends here: the dialog and both refresh indicators are
            // closed and a pull-up increment is undone.
            dialog.dismiss();
            listView.onRefreshComplete();
            lvNoorder.onRefreshComplete();
            if (start_num > 0) {
                start_num--;
            }
            ToastUtil.show("无网络");
        }

    }
}
