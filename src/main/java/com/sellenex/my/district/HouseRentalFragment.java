/*
 * Shows a paged list of house listings for the locally stored community, fifteen per page, with
 * the type filter chosen by the type field: 0 and 1 request "R", 2 requests "W". Each load takes
 * two steps: Encrypt.GetSaveToken answers handler with a token reply, which picks an xUtils
 * overload, and the list reply returns to handler and is appended to data. start_num is the page
 * index shared by every path. Pull-down, the empty-view refresh, cache broadcasts and setRefresh
 * reset it to 0, and pull-up increments it. onResume prepends a house cached in preferences when
 * that house has type "R".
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

public class HouseRentalFragment extends Fragment implements View.OnClickListener{



    private Activity context;

    private PullToRefreshListView listView;
    private View view;
    private HouseInformationAdapter adapter;
    /**
     * Zero-based page index; both xUtils overloads send start_num * 15 as the row offset, e.g.
     * page 1 starts at row 15.
     */
    private int start_num= 0;
    /**
     * Set after the first refused token reply so that only one retry follows; cleared on success
     * and after giving up.
     */
    private boolean tokenRetried;
    private String community_id;
    private CommunitDao Cdao;
    /**
     * Backing list shared with the adapter; changes are followed by notifyDataSetChanged.
     */
    private List<HouseAllFragmentBean.ReturnDataBean> data = new ArrayList<>();
    private PullToRefreshScrollView lvNoorder;
    /**
     * False until the first onResume ends, so the cache is only checked on later resumes.
     */
    private boolean flag;
    /**
     * With shownCacheItem, keeps the last cache string prepended and its bean, so the same house
     * is not inserted twice while still in data.
     */
    private String shownHouseCache;
    private HouseAllFragmentBean.ReturnDataBean shownCacheItem;
    private Gson gson;
    /**
     * Filter selector, 0 until setRefresh changes it: 1 asks for "R", 2 for "W", and any other
     * value uses the single-argument xUtils, which also asks for "R".
     */
    private int type;

    /**
     * Created in onCreateView; setRefresh shows it, so setRefresh must not run before the view has
     * been created.
     */
    public MyDialog dialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built and first loaded only once; later calls return the same view.
        if(view == null){
            view = inflater.inflate(R.layout.house_listview, null);


            context = getActivity();
            gson = new Gson();

            // initView must run first because initBase and initLinear use listView and lvNoorder.
            initView();
            initBase();
            initLinear();
            dialog = DialogUtils.GetDialog(getActivity());
            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            dialog.show();
        }
        // The reused view is detached from its old parent, since a view can be in only one
        // container.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        // The "Type" argument is only logged; the filter actually used comes from setRefresh.
        Bundle arguments = getArguments();
        if(arguments != null){
            String type = arguments.getString("Type");

            LogG.V("type==" + type);
        }

        return view;
    }


    private void initLinear() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are one ahead of data because of the list's header row, so row 1 opens
                // data.get(0).
                startActivity(new Intent(context,RealEstateDetails.class)
                        .putExtra("data", (Parcelable) data.get(position-1)));
            }
        });

        // Pull-down reloads from page 0 and pull-up requests the next page.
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
                // The page is advanced before the token request, so the list request that follows
                // uses the new offset.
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

        // A deletion or a cache value of "success" reloads from page 0; "error" offers a dialog
        // that opens HomeLeaseFabuActivity on confirm; other values are ignored.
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

    @Override
    public void onResume() {
        String isCache = SharedPreUtils.getString("iSHouseCache", "", getActivity());

        // The cached house is only looked at on later resumes while "iSHouseCache" is "N".
        if(flag && isCache.equals("N")){
            String cache = SharedPreUtils.getString("houseCache", "", getActivity());

            // An empty cache, or the cache already shown whose bean is still in data, is skipped.
            if(!cache.equals("") && cache != null
                    && !(cache.equals(shownHouseCache) && data.contains(shownCacheItem))){
                HouseAllFragmentBean.ReturnDataBean bean = gson.fromJson(cache, HouseAllFragmentBean.ReturnDataBean.class);
                // Only a cached house of type "R" is prepended at the top; other types are ignored
                // and leave shownHouseCache unchanged.
                if(bean.getType().equals("R")){
                    shownHouseCache = cache;
                    shownCacheItem = bean;
                    data.add(0, bean);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        flag = true;


        super.onResume();
    }


    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
    }

    private void initBase() {
        // The adapter shares data and handler with this fragment.
        adapter= new HouseInformationAdapter(getActivity(),data,handler);
        listView.setAdapter(adapter);
        Cdao=CommunitDao.getInstance(context);
        try {
            // community_id comes from the first stored row; after a SQLException it stays null.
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

    /**
     * Selecting the type already active does nothing. Otherwise the page is reset and a load
     * started, but the old rows are cleared only later, when the token reply arrives and type is 1
     * or 2, so they stay visible until then.
     */
    public void setRefresh(int type){
        if(this.type == type){
            return;
        }
        this.type = type;
        start_num = 0;
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","",getActivity()), handler, -10000);
        dialog.show();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // -10000: save token reply, -135: house list reply
            if (msg.what == -10000) {
                JSONObject json = (JSONObject) msg.obj;

                try {
                    if ( json.getString("state").equals("1")) {
                        tokenRetried = false;
                        String save_token = json.getJSONObject("return_data").getString("save_token");
                        // With type 1 or 2, a token reply for page 0 clears data, and the current
                        // page of "R" or "W" respectively is requested.
                        if(type == 1){
                            if(start_num == 0 && data.size() > 0){
                                data.clear();
                                adapter.notifyDataSetChanged();
                            }
                            xUtils(save_token, "R");
                        }else if(type == 2){
                            if(start_num == 0 && data.size() > 0){
                                data.clear();
                                adapter.notifyDataSetChanged();
                            }
                            xUtils(save_token, "W");
                        }else{
                            xUtils(save_token);
                        }
                    } else if (!tokenRetried) {
                        // Any state other than "1" asks for another token once.
                        tokenRetried = true;
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                    } else {
                        tokenRetried = false;
                        listView.onRefreshComplete();
                        lvNoorder.onRefreshComplete();
                        dialog.dismiss();
                        ToastUtil.show(json.optString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(msg.what == -135){
                JSONObject json = (JSONObject) msg.obj;
                // Refresh indicators and the dialog are finished before the state is examined.
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                dialog.dismiss();
                try {
                    if (json.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        // The reply is parsed with Gson and appended, so later pages follow
                        // earlier ones.
                        HouseAllFragmentBean houseAllFragmentBean= gson.fromJson(json.toString(),HouseAllFragmentBean.class);
                        List<HouseAllFragmentBean.ReturnDataBean> return_data = houseAllFragmentBean.getReturn_data();


                        for (HouseAllFragmentBean.ReturnDataBean d: return_data){
                            data.add(d);
                        }

                        adapter.notifyDataSetChanged();
                    } else if(json.getString("state").equals("4")){
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                    }else if(start_num > 0){
                        ToastUtil.show("没有更多数据了！");
                    }else {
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
     * Always filters by "R"; the token reply uses it when type is neither 1 nor 2.
     */
    public void xUtils(String saveToken) {
        if (Futil.isNetworkConnected()) {
            HashMap map = new HashMap();

            Encrypt.setMap(map, "ml_api", "house", "house_list");

            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", saveToken);
            map.put("subd[type]", "R");
            map.put("subd[community_id]",community_id);
            map.put("start_num",start_num * 15 + "");
            map.put("per_pager_nums", "15");

            // Futil adds the city and community ids to the same map before sending.
            Futil.addCityIdAndCommCommunityID(map, context, false);

            // The list reply returns to handler with code -135.
            Futil.xutils("https://v4.api.example/", map, handler, -135);

        } else {
            // Without a network this overload only shows a toast.
            ToastUtil.show("无网络");
        }

    }

    /**
     * Same request as the single-argument overload, but with subd[type] set by the caller, "R" or
     * "W" from the token reply.
     */
    public void xUtils(String saveToken, String type) {
        if (Futil.isNetworkConnected()) {
            HashMap map = new HashMap();

            Encrypt.setMap(map, "ml_api", "house", "house_list");

            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", saveToken);
            map.put("subd[type]", type);
            map.put("subd[community_id]",community_id);
            map.put("start_num",start_num * 15 + "");
            map.put("per_pager_nums", "15");

            Futil.addCityIdAndCommCommunityID(map, context, false);

            // The reply comes back to handler with code -135, the same path as the single-argument
            // overload.
            Futil.xutils("https://v4.api.example/", map, handler, -135);

        } else {
            ToastUtil.show("无网络");
        }

    }
}
