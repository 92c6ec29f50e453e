/*
 * Shows the activities the signed-in user is involved in for one community as a paged
 * pull-to-refresh list, and lets the user join, mark interest in, open or delete an activity.
 * Every server call runs in two steps: a user action records the wanted operation in type (and the
 * row in mPos) and calls getSave_Token(handler); the handler's -10000 branch then reads save_token
 * and starts the matching request. Each request names its own reply code (-147, -144, -143, -145),
 * and the handler branch for that code updates mData in place before refreshing the adapter. Edits
 * made on the details screen come back through EventBus and replace the row.
 */
package com.sellenex.discovery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.ActivityAdapter;
import com.sellenex.bean.EvenbusBean;
import com.sellenex.bean.bean.ActivityBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.BaseActivity;
import com.sellenex.meilin.R;
import com.sellenex.util.DialogOneTitle;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.util.Views;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All list state lives here and is changed only on the main thread, from click callbacks, the
 * Handler and the MAIN-mode EventBus subscriber.
 */
public class MyActivity extends BaseActivity implements View.OnClickListener{

    private ImageView fabu;
    private ImageView back;
    private String community_id;//社区ID
    private Activity context;
    /**
     * Page index, not an offset: xUtils multiplies it by the page size of 15.
     */
    private int start_num = 0;
    private Gson gson = new Gson();
    /**
     * Operation waiting for a save token; the -10000 branch checks it, and any value other than
     * "interest", "start_join" or "delete" (including "") loads the list.
     */
    private String type = "";
    /**
     * The same list instance is given to the adapter, so every change must be followed by
     * notifyDataSetChanged.
     */
    private List<ActivityBean.ReturnDataBean> mData = new ArrayList<>();
    private ActivityAdapter adapter;
    private PullToRefreshListView listView;
    private PullToRefreshScrollView lvNoorder;
    private TextView textView1;
    /**
     * Row that join, interest or delete act on; it must still be valid when the reply arrives,
     * because the request builders and reply handlers index mData with it.
     */
    private int mPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        community_id = getIntent().getStringExtra("community_id");
        // context must be set before initView, which passes it to the adapter.
        context = this;
        // Paired with the unregister in onDestroy; without it this screen would stay subscribed
        // after it is gone.
        EventBus.getDefault().register(this);

        // initView must come first because initLinear attaches listeners to the views and the
        // adapter it creates.
        initView();
        initLinear();

        // type is left empty so the first token reply loads page 0 of the list.
        type = "";
        dialog.show();
        getSave_Token(handler);
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        back= (ImageView) findViewById(R.id.back);
        fabu= (ImageView) findViewById(R.id.fabu);
        listView= (PullToRefreshListView) findViewById(R.id.listView);
        lvNoorder= (PullToRefreshScrollView) findViewById(R.id.lv_noorder);
        textView1= (TextView) findViewById(R.id.textView1);
        adapter = new ActivityAdapter(context,mData);
        listView.setAdapter(adapter);
        // BOTH turns on pull-down (reload) and pull-up (next page), the two callbacks in
        // initLinear.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * Applies changes made on the details screen: only events tagged "my", the same tag the
     * details click sends, replace the row at the given position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvenbusBean event) {
        if (event.getFrom().equals("my")) {
            int pos = event.getPos();
            ActivityBean.ReturnDataBean bean = event.getReturnDataBean();
            mData.set(pos,bean);
            adapter.notifyDataSetChanged();
        }
    }

    private void initLinear() {
        back.setOnClickListener(this);
        // Pull-down clears the list and restarts from page 0; pull-up keeps the rows and asks for
        // the next page, so the -147 reply appends to them.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mData.clear();
                start_num=0;
                type ="";
                getSave_Token(handler);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                start_num++;
                type ="";
                getSave_Token(handler);
            }
        });

        // The empty-state scroll view has its own pull-to-refresh that reloads from page 0, so an
        // empty list can be retried.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mData.clear();
                start_num=0;
                type ="";
                getSave_Token(handler);
            }
        });

        // mPos and type are set before the token request because the handler reads both only when
        // the token arrives.
        adapter.setJoinOnClickListener(new Views.OnClickListener() { //参与
            @Override
            public void onClick(int i) {
                mPos = i;
                type ="start_join";
                getSave_Token(handler);
                dialog.show();
            }
        });

        adapter.setInterestOnClickListener(new Views.OnClickListener() {  //感兴趣
            @Override
            public void onClick(int i) {
                mPos = i;
                type ="interest";
                getSave_Token(handler);
                dialog.show();
            }
        });

        // Passes the row and its index with the tag "my", which is what onMessageEvent checks to
        // write the edited bean back to that index.
        adapter.setDetailsOnClickListenerOnClickListener(new Views.OnClickListener() { //详情
            @Override
            public void onClick(int i) {
                startActivity(new Intent(context, DetailsActivity.class)
                        .putExtra("data",(Parcelable)mData.get(i))
                        .putExtra("pos",i)
                        .putExtra("from","my")//from my
                );
            }
        });

        adapter.setLongOnClickListener(new Views.LongOnClickListener() {
            @Override
            public boolean LongOnClick(final int pos) {
                // Only rows whose is_me is "Y" get the confirm dialog; for any other row an error
                // message is shown and no request is sent.
                if (mData.get(pos).getIs_me().equals("Y")) {
                    final DialogOneTitle oneTitle =
                            new DialogOneTitle(context, "确定删除此活动", "取消", "确定");
                    oneTitle.showDialog2();
                    oneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                        @Override
                        public void confirm() {
                            // The row is stored only after the user confirms, so cancelling leaves
                            // mPos and type unchanged.
                            mPos = pos;
                            type ="delete";
                            getSave_Token(handler);
                            dialog.show();
                            oneTitle.dismiss();
                        }
                    });
                }else {
                    Futil.showErrorMessage(context,"不能删除别人发布的活动");
                }
                return true;
            }
        });
    }

    private boolean flag;
    /**
     * Receives every network reply on the main thread, told apart by msg.what; msg.obj is the
     * parsed JSON response.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Token reply: on state "1" it sends the request chosen by type; on any other state or
            // a JSON error it only closes the dialog and ends both refresh animations.
            if (msg.what == -10000) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    if (jsonObject.getString("state").equals("1")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("return_data");
                        String s = jsonObject1.getString("save_token");
                        if (type.equals("interest")) {
                            // Cleared before the request so the next token reply falls back to a
                            // list load.
                            type = "";
                            Interest(s);
                        } else  if (type.equals("start_join")) {
                            starJoin(s);
                        } else  if (type.equals("delete")) {
                            deleteXUtils(s);
                        } else {
                            xUtils(s);
                        }
                    } else {
                        dialog.dismiss();
                        listView.onRefreshComplete();
                        lvNoorder.onRefreshComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    listView.onRefreshComplete();
                    lvNoorder.onRefreshComplete();
                }
            } else if (msg.what == -147) { //列表请求
                JSONObject jsonObject = (JSONObject) msg.obj;
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("1")) {
                        listView.setVisibility(View.VISIBLE);
                        lvNoorder.setVisibility(View.GONE);
                        // The whole response is mapped with Gson and its return_data rows are
                        // appended, which is how pull-up pages accumulate.
                        ActivityBean activityBean = gson.fromJson(jsonObject.toString(), ActivityBean.class);
                        for (ActivityBean.ReturnDataBean b:activityBean.getReturn_data()) {
                            mData.add(b);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // On a non-"1" state a later page only shows a "no more data" toast, while
                        // page 0 swaps to the empty-state view; start_num stays at the value that
                        // was requested.
                        if (start_num>0) {
                            ToastUtil.show("没有更多数据");
                        } else {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -144) { //点击感兴趣
                JSONObject jsonObject = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("1")) {
                        setInterest();
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "操作失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -143) { //点击立即参与
                JSONObject jsonObject = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("1")) {
                        String return_data = jsonObject.getString("return_data");
                        setStartJoin(return_data);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "请检查网络");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -145) { //删除
                JSONObject jsonObject = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("1")) {
                        mData.remove(mPos);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context,"删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            super.handleMessage(msg);
        }
    };

    /**
     * 获取列表
     */
    public void xUtils(String save_token) {
        // Without a network only a toast is shown and no request is made.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "activity", "activity_list");
            map.put("user_id", SharedPreUtils.getString("member_id","",context));
            map.put("session_key", SharedPreUtils.getString("session_key","",context));
            map.put("subd[community_id]",community_id);
            map.put("subd[type]","全部");
            map.put("is_me","Y");
            // Converts the page index to a row offset, e.g. start_num 2 sends 30 with 15 rows per
            // page.
            map.put("start_num", (start_num * 15) + "");
            map.put("per_pager_nums", "15");
            map.put("save_token", save_token);
            LogG.V(map.toString());
            Futil.xutils("https://v4.api.example/", map, handler, -147);
        }else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * 感兴趣
     */
    public void Interest(String save_token) {
        // Unlike xUtils and deleteXUtils, this builder makes no network check before sending.
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "activity", "activity_fav");
        map.put("save_token", save_token);
        map.put("user_id",SharedPreUtils.getString("member_id","",context));
        map.put("session_key",SharedPreUtils.getString("session_key","",context));
        map.put("activity_id",mData.get(mPos).getActivity_id());
        LogG.V(map.toString());
        Futil.xutils("https://v4.api.example/", map, handler, -144);
    }

    /**
     *  删除
     */
    public void deleteXUtils(String save_token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "activity", "activity_del");
            map.put("user_id", SharedPreUtils.getString("member_id","",context));
            map.put("session_key", SharedPreUtils.getString("session_key","",context));
            // The id is read from mData at send time, so mPos must still point to the confirmed
            // row.
            map.put("activity_id",mData.get(mPos).getActivity_id());
            map.put("save_token", save_token);
            LogG.V(map.toString());
            Futil.xutils("https://v4.api.example/", map, handler, -145);
        }else {
            ToastUtil.show("无网络");
        }
    }

    /**
     *  立即参与
     */
    public void starJoin(String save_token) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "activity", "activity_entry");
        map.put("save_token", save_token);
        map.put("user_id",SharedPreUtils.getString("member_id","",context));
        map.put("session_key",SharedPreUtils.getString("session_key","",context));
        map.put("subd[activity_id]",mData.get(mPos).getActivity_id());
        // Sends "N" when the user is already in the entry list (leave) and "Y" otherwise (join);
        // the decision uses the local list, not the server.
        if (isJoin()) {
            map.put("subd[is_entry]","N");
        } else {
            map.put("subd[is_entry]","Y");
        }
        LogG.V(map.toString());
        Futil.xutils("https://v4.api.example/", map, handler, -143);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }

    /**
     * Mirrors a successful interest request on the local row; the current user is matched by the
     * stored nick_name.
     */
    private void setInterest() {
        // When already marked, the first fav_list entry with the user's nick name is removed and
        // the flag set to "N".
        if (mData.get(mPos).getIs_fav().equals("Y")) { //取消
            for (int i = 0; i < mData.get(mPos).getFav_list().size(); i++) {
                if (SharedPreUtils.getString("nick_name",context).equals(
                        mData.get(mPos).getFav_list().get(i).getNick_name())) {
                    mData.get(mPos).getFav_list().remove(i);
                    break;
                }
            }
            mData.get(mPos).setIs_fav("N");
        } else { //收藏
            mData.get(mPos).setIs_fav("Y");
            List<ActivityBean.ReturnDataBean.FavListBean> favList = mData.get(mPos).getFav_list();
            // The server may omit fav_list, so a new list is attached to the row before the user's
            // own entry is added.
            if (favList == null) {
                favList = new ArrayList<>();
                mData.get(mPos).setFav_list(favList);
            }
            ActivityBean.ReturnDataBean.FavListBean favListBean = new ActivityBean.ReturnDataBean.FavListBean();
            favListBean.setSex(SharedPreUtils.getString("sex",context));
            favListBean.setMember_id(SharedPreUtils.getString("member_id",context));
            favListBean.setNick_name(SharedPreUtils.getString("nick_name",context));
            favListBean.setChat_account(SharedPreUtils.getString("chat_account",context));
            favListBean.setAvatar(SharedPreUtils.getString("avatar","",context));
            favListBean.setCommunity_name(SharedPreUtils.getString("mycommunity_id",context));
            favList.add(favListBean);
        }
    }

    /**
     * Returns true only if the row at mPos has an entry list holding an entry whose nick name
     * equals the stored nick_name; a null list counts as not joined.
     */
    private boolean isJoin() {
        if (mData.get(mPos).getEntry_list()!=null) {
            for (int i = 0; i < mData.get(mPos).getEntry_list().size(); i++) {
                if (SharedPreUtils.getString("nick_name",context).equals(
                        mData.get(mPos).getEntry_list().get(i).getNick_name())) {
                    return true;
                }
            }
        }
        return  false;
    }

    /**
     * Mirrors a successful join request locally: adds the user's entry if absent, removes the
     * first matching entry if present.
     */
    private void setStartJoin(String is_entry) {
        if (mData.get(mPos).getEntry_list()!=null) {
            // isJoin is read before the change, so the same check that chose "Y" or "N" in
            // starJoin decides add or remove here.
            if (! isJoin()) { //添加
                List<ActivityBean.ReturnDataBean.EntryListBean> entryList = mData.get(mPos).getEntry_list();
                ActivityBean.ReturnDataBean.EntryListBean entryListBean = new ActivityBean.ReturnDataBean.EntryListBean();
                entryListBean.setSex(SharedPreUtils.getString("sex",context));
                entryListBean.setMember_id(SharedPreUtils.getString("member_id",context));
                entryListBean.setNick_name(SharedPreUtils.getString("nick_name",context));
                entryListBean.setChat_account(SharedPreUtils.getString("chat_account",context));
                entryListBean.setAvatar(SharedPreUtils.getString("avatar","",context));
                entryListBean.setCommunity_name(SharedPreUtils.getString("mycommunity_id",context));
                entryList.add(entryListBean);
            } else { //删除
                for (int i = 0; i < mData.get(mPos).getEntry_list().size(); i++) {
                    if (SharedPreUtils.getString("nick_name",context).equals(
                            mData.get(mPos).getEntry_list().get(i).getNick_name())) {
                        mData.get(mPos).getEntry_list().remove(i);
                        flag = true;
                        break;
                    }
                }
            }
        }else {
            // A row without an entry list gets a new one holding only the current user, since
            // nobody can be removed from it.
            List<ActivityBean.ReturnDataBean.EntryListBean> entryList = new ArrayList<>();
            mData.get(mPos).setEntry_list(entryList);
            ActivityBean.ReturnDataBean.EntryListBean entryListBean = new ActivityBean.ReturnDataBean.EntryListBean();
            entryListBean.setSex(SharedPreUtils.getString("sex",context));
            entryListBean.setMember_id(SharedPreUtils.getString("member_id",context));
            entryListBean.setNick_name(SharedPreUtils.getString("nick_name",context));
            entryListBean.setChat_account(SharedPreUtils.getString("chat_account",context));
            entryListBean.setAvatar(SharedPreUtils.getString("avatar","",context));
            entryListBean.setCommunity_name(SharedPreUtils.getString("mycommunity_id",context));
            entryList.add(entryListBean);
        }
    }
}
