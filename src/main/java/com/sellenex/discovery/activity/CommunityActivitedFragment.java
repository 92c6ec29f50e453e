/*
 * Shows the ended activities of one community as a paged pull-to-refresh list, swapping to an
 * empty scroll view when the first page is empty. Each load is two asynchronous steps joined
 * through the handler: Encrypt.GetSaveToken is given the handler and -10000, and that branch
 * passes save_token to xUtils, whose request is answered under -141. start_num is the page index
 * shared by the refresh listeners, onRefresh and the response handling, and mData is the list the
 * adapter renders. Item taps open the details screen with the item, its mData index and "end"; an
 * EventBus message from "end" replaces that index.
 */
package com.sellenex.discovery.activity;

import android.app.Activity;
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
import com.sellenex.adapter.ActivityAdapter;
import com.sellenex.bean.EvenbusBean;
import com.sellenex.bean.bean.ActivityBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.util.Views;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityActivitedFragment extends Fragment implements Views.OnClickListener {
    private PullToRefreshListView listView;
    private View view;
    private Activity context;
    public MyDialog dialog;
    private ActivityAdapter adapter;
    private String community_id;
    /**
     * Page index; xUtils sends start_num*15 as the row offset, so page 2 starts at row 30.
     */
    private int start_num=0;
    /**
     * The adapter is built on this same list, so edits show after notifyDataSetChanged.
     */
    private List<ActivityBean.ReturnDataBean> mData=new ArrayList<>();
    private  Gson gson=new Gson();
    private PullToRefreshScrollView lvNoorder;
    /**
     * Runs on the looper of the thread that constructs the fragment; both request steps report
     * here, told apart by msg.what.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==-10000){
                JSONObject object=(JSONObject)msg.obj;
                try {
                    // Only state "1" yields a token; otherwise the spinner and pull indicators are
                    // stopped and no list request is made.
                    if (object.getString("state").equals("1")){
                        JSONObject return_data=object.getJSONObject("return_data");
                        String save_token=return_data.getString("save_token");
                        xUtils(save_token);
                    }else{
                        stopLoading();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    stopLoading();
                }
            }else if (msg.what==-141){
                // The dialog and both pull views are stopped before parsing, so a JSONException
                // below still leaves the screen idle.
                JSONObject object=(JSONObject)msg.obj;
                dialog.dismiss();
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                LogG.V("object=="+object.toString());
                try {
                    if (object.getString("state").equals("1")){
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // Rows are appended, not replaced: each path that reloads from page 0
                        // clears mData first.
                        ActivityBean bean=gson.fromJson(object.toString(),ActivityBean.class);
                        List<ActivityBean.ReturnDataBean> return_data=bean.getReturn_data();
                        for (ActivityBean.ReturnDataBean dataBean : return_data) {
                            mData.add(dataBean);
                        }
                        adapter.notifyDataSetChanged();
                    }else{
                        // A failed page past the first means no more rows: start_num goes back so
                        // the next pull-up asks for the same page again. On page 0 the empty view
                        // replaces the list.
                        if (start_num>0){
                            ToastUtil.show("没有更多数据");
                            start_num--;
                        }else{
                            lvNoorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            super.handleMessage(msg);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per fragment instance; when ActivityList detaches and reattaches
        // this fragment, onCreateView runs again and returns the cached view with its data.
        if (view==null){
            view = inflater.inflate(R.layout.activity_listview, null);
            context=getActivity();
            EventBus.getDefault().register(this);
            Bundle arguments = getArguments();
            // Arguments must be set with community_id; getArguments() returning null would throw
            // here.
            community_id = arguments.getString("community_id");
            dialog= DialogUtils.GetDialog(getActivity());
            initView();
            initBase();
            initLinear();
            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","",getActivity()),handler,-10000);
            dialog.show();
        }
        // A view may only have one parent, so the cached view is removed from its old container
        // before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if(parent!=null){
            parent.removeView(view); //view已经有parent的时候，出错
        }
        return view;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvenbusBean eventBus) {
        if (eventBus.getFrom().equals("end")) {
            //是从已结束的列表返回的数据
            int pos =eventBus.getPos();
            ActivityBean.ReturnDataBean dataBean =eventBus.getReturnDataBean();
            // pos must be a valid mData index, as sent in the pos extra; an index outside mData
            // makes set throw.
            mData.set(pos,dataBean);
            adapter.notifyDataSetChanged();
        }
    }
    public boolean isFlag; // 是否处于前台
    @Override
    public void onResume() {
        isFlag=true;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in the first onCreateView; both happen once per instance.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        isFlag=false;
        super.onPause();
    }

    private void initLinear() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The pull-to-refresh list counts its header views in i, so they are subtracted to
                // get the mData index.
                int pos=i-listView.getRefreshableView().getHeaderViewsCount();
                Intent intent =new Intent(context, DetailsActivity.class);
                    intent.putExtra("data",mData.get(pos));
                    intent.putExtra("pos",pos);
                    intent.putExtra("from","end");
                    startActivity(intent);
            }
        });
        // BOTH enables pull-down reload and pull-up paging.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 0 with an empty list.
                if (!mData.isEmpty()) {
                    mData.clear();
                    adapter.notifyDataSetChanged();
                }
                start_num=0;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","",getActivity()),handler,-10000);
                dialog.show();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page; a failed answer undoes this increment in the
                // handler.
                start_num++;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","",getActivity()),handler,-10000);
                dialog.show();
            }
        });
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Cleared without notifying the adapter; it is notified once rows arrive in the
                // -141 branch.
                if (!mData.isEmpty()) {
                    mData.clear();
                }
                start_num=0;
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","",getActivity()),handler,-10000);
                dialog.show();
            }
        });
    }

    /**
     * fabu刷新操作
     */
    public void onRefresh(){
        // Called by ActivityList after a publish; reloads page 0 without showing the dialog, which
        // stopLoading or the -141 branch dismisses anyway.
        mData.clear();
        adapter.notifyDataSetChanged();
        start_num=0;
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id","",getActivity()),handler,-10000);
    }
    private void stopLoading() {
        dialog.dismiss();
        listView.onRefreshComplete();
        lvNoorder.onRefreshComplete();
    }
    private void initBase() {
        adapter=new ActivityAdapter(context,mData);
        listView.setAdapter(adapter);
        adapter.setDetailsOnClickListenerOnClickListener(this);
    }

    private void initView() {
        listView=(PullToRefreshListView)view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
    }
    public void xUtils(String save_token) {
        // With no network the request is skipped and the loading state stopped.
        if (Futil.isNetworkConnected()) {
            HashMap<String,String> map=new HashMap<>();
            Encrypt.setMap(map,"ml_api","activity","activity_list");
            map.put("user_id", SharedPreUtils.getString("member_id","",context));
            map.put("session_key",SharedPreUtils.getString("session_key","",context));
            map.put("subd[community_id]",community_id);
            // Offset in rows, 15 per page, matching per_pager_nums.
            map.put("start_num",start_num*15+"");
            map.put("subd[type]","已结束");
            map.put("per_pager_nums","15");
            map.put("save_token",save_token);
            // 日志中不输出会话密钥和令牌
            HashMap<String,String> logMap=new HashMap<>(map);
            logMap.remove("session_key");
            logMap.remove("save_token");
            LogG.V(logMap.toString());
            Futil.xutils("https://v4.community-api.example/",map,handler,-141);

        } else {
            ToastUtil.show("无网络");
            stopLoading();
        }
    }

    @Override
    public void onClick(int position) {
            // position comes from the adapter and is used as an mData index directly, with no
            // header offset.
            Intent intent =new Intent(context, DetailsActivity.class);
            intent.putExtra("data",mData.get(position));
            intent.putExtra("pos",position);
            intent.putExtra("from","end");
            startActivity(intent);
    }
}
