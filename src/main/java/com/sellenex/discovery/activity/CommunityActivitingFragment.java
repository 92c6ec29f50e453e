/*
 * Shows a paged, pull-to-refresh list of one community's in-progress activities and lets the user
 * follow, join or leave, delete and open them. Each server request takes two steps:
 * Encrypt.GetSaveToken delivers a token to handler as message -10000, and the string in type
 * (empty, "interest", "start_join" or "delete") picks the request to send next. Each reply comes
 * back under its own code: -141 for the list, -144 for follow, -143 for join and -145 for delete.
 * The row being acted on is kept in mPos between the click and the reply. An activity cached while
 * its upload is pending is pinned at index 0, and Receive, mHandler and the two-argument xUtils
 * re-upload or discard it.
 */
package com.sellenex.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.sellenex.receiver.CacheMessage;
import com.sellenex.util.AppcationUtils;
import com.sellenex.util.DialogOneTitle;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.util.Views;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment:进行中的活动
 */

public class CommunityActivitingFragment extends Fragment implements CacheMessage.OnCacheMessage {

    /**
     * Inflated once and kept across onCreateView calls, so the list, adapter and listeners survive
     * when the fragment's view is recreated.
     */
    private View view;
    private PullToRefreshListView listView;
    /**
     * Empty-state view; it replaces the list when the first page comes back without state "1", and
     * it can also be pulled to reload.
     */
    private PullToRefreshScrollView lvNoorder;
    /**
     * Holds the same list object as mData, so rows added, removed or replaced in mData show only
     * after notifyDataSetChanged.
     */
    private ActivityAdapter adapter;
    /**
     * Zero-based page index, not a row offset; xUtils multiplies it by the page size of 15 before
     * sending it.
     */
    private int start_num = 0;
    private Gson gson = new Gson();
    /**
     * The action that waits for the next save token. Refreshes and paging clear it to "", which
     * makes the token reply load a list page.
     */
    private String type = "";
    /**
     * Set to true only when setStartJoin removes the user's own entry.
     */
    private boolean flag;
    /**
     * Rows in display order. It may start with the locally cached pending activity, whose
     * post_time is "上传中" or "上传失败".
     */
    private List<ActivityBean.ReturnDataBean> mData = new ArrayList<>();
    private Activity context;

    private String community_id;
    /**
     * Public flag that is true only between onResume and onPause.
     */
    public boolean isFlag;
    /**
     * Re-upload prompt; it is created lazily in Receive and reused for later broadcasts.
     */
    private DialogOneTitle dialogOneTitle;

    @Override
    public View onCreateView(  LayoutInflater inflater,   ViewGroup container,   Bundle savedInstanceState) {
        // Setup runs only on the first call. The EventBus registration pairs with the unregister
        // in onDestroy, so the subscriber is registered only once.
        if (view == null) {
            view=inflater.inflate(R.layout.activity_listview,null);
            context = getActivity();
            EventBus.getDefault().register(this);
            // getArguments() must carry "community_id"; the list and post requests send it to the
            // server.
            community_id = getArguments().getString("community_id");
            dialog = DialogUtils.GetDialog(getActivity());
            // The order matters: initView finds listView, initBase builds the adapter on it, and
            // initLinear attaches listeners to both.
            initView();
            initBase();
            initLinear();
            CacheMessage.setOnCacheMessage(this, this);

            // Starts the first page load with type still "". The progress dialog shown next is
            // dismissed when the -141 list reply arrives.
            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            dialog.show();

        }

        // A View can have only one parent, so the cached view is detached from its previous
        // container before it is returned for re-attachment.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvenbusBean event) {
        // DetailsActivity is opened with from "ing" and the row's pos. Events with that tag carry
        // the edited row, which replaces the one at pos so the list reflects changes made on the
        // details screen.
        if (event.getFrom().equals("ing")) {
            int pos = event.getPos();
            ActivityBean.ReturnDataBean returnDataBean = event.getReturnDataBean();
            mData.set(pos, returnDataBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        isFlag = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        isFlag = false;
        super.onPause();
    }

    /**
     * Wires pull gestures and adapter row callbacks. Every action stores its intent in type and,
     * for a row, its index in mPos before it requests a token, because handler reads both when the
     * token arrives.
     */
    private void initLinear() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from page 0. The list is cleared first because the -141 reply
                // only appends rows.
                mData.clear();
                start_num = 0;
                type = "";

                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page. For example, after two loads start_num becomes 2
                // and xUtils requests offset 30.
                start_num += 1;
                type = "";

                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);

            }
        });
        // Pulling the empty-state view reloads page 0 in the same way as pulling the list down.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                mData.clear();
                start_num = 0;
                type = "";

                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
            }
        });
        adapter.setJoinOnClickListener(new Views.OnClickListener() {
            @Override
            public void onClick(int i) {
                // Join and leave share this click; starJoin decides which one to send from whether
                // the user is already in the entry list.
                mPos = i;
                type = "start_join";
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                dialog.show();

            }
        });
        adapter.setInterestOnClickListener(new Views.OnClickListener() {
            @Override
            public void onClick(int i) {
                mPos = i;
                type = "interest";
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                dialog.show();
            }
        });
        adapter.setDetailsOnClickListenerOnClickListener(new Views.OnClickListener() {
            @Override
            public void onClick(int i) {

                // Rows still marked as uploading or failed have no server record to open. Instead
                // of opening details, the click flags isActivity and broadcasts the cache action
                // with "error", which Receive turns into a re-upload prompt.
                if (mData.get(i).getPost_time().equals("上传中") || mData.get(i).getPost_time().equals("上传失败")) {
                    SharedPreUtils.putString("isActivity", "Y", AppcationUtils.getInstance().getContext());
                    Intent intent = new Intent("com.sellenex.application.cache");
                    intent.putExtra("cache", "error");
                    AppcationUtils.getInstance().getContext().sendBroadcast(intent, "com.sellenex.meilin.permission.MeiLinReceiver");
                } else {
                    // The row is passed as a Parcelable together with its position and the "ing"
                    // tag, which onMessageEvent matches when the edited row comes back.
                    startActivity(new Intent(context, DetailsActivity.class).putExtra("data", (Parcelable) mData.get(i)).putExtra("pos", i)
                            .putExtra("from", "ing"));
                }


            }
        });
        adapter.setLongOnClickListener(new Views.LongOnClickListener() {
            @Override
            public boolean LongOnClick(final int i) {
                // Only rows whose is_me is "Y" can be deleted. Confirming stores the row in mPos
                // and sets type to "delete", so the -145 reply removes that index.
                if (mData.get(i).getIs_me().equals("Y")) {
                    final DialogOneTitle dialogOneTitle = new DialogOneTitle(context, "确定删除此活动", "取消", "确定");
                    dialogOneTitle.showDialog2();
                    dialogOneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {

                        @Override
                        public void confirm() {
                            mPos = i;
                            type = "delete";
                            Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                            dialog.show();
                            dialogOneTitle.dismiss();
                        }
                    });

                } else {
                    Futil.showErrorMessage(context, "不能删除别人发布的活动");
                }

                return true;
            }
        });
    }
    /**
     * Puts the cached activity at the top of the list when isActivity is "Y" and the cache is not
     * empty. Unlike the -141 path, it leaves the row's post_time unchanged.
     */
    public void onRefresh() {
        String isActivity = SharedPreUtils.getString("isActivity", "", context);
        String activityJson = SharedPreUtils.getString("activity", "", context);
        if (isActivity.equals("Y") && !TextUtils.isEmpty(activityJson)) {
            ActivityBean.ReturnDataBean activity = gson.fromJson(activityJson, ActivityBean.ReturnDataBean.class);
            mData.add(0, activity);
            adapter.notifyDataSetChanged();
        }

    }
    private void initBase() {
        adapter = new ActivityAdapter(context, mData);
        listView.setAdapter(adapter);
        // Mode BOTH enables pull-down and pull-up, which lead to onPullDownToRefresh and
        // onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void initView() {
        listView = (PullToRefreshListView) view.findViewById(R.id.listView);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
    }

    public MyDialog dialog;
    /**
     * Index into mData of the row the current follow, join or delete applies to. It is set on
     * click and read when the token and the action reply arrive.
     */
    int mPos;
    /**
     * Receives every reply for this list. The no-argument Handler binds to the looper of the
     * thread that creates the fragment, so the UI updates below run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Token reply. A state other than "1" sends no request and leaves any shown dialog
            // open.
            if (msg.what == -10000) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("1")) {
                        String save_token = jsonObject.getJSONObject("return_data").getString("save_token");
                        // type is matched in order: "interest", "start_join", "delete", and
                        // anything else, including "", loads a list page. Only "interest" is
                        // cleared before its request goes out.
                        if (type.equals("interest")) {
                            type = "";
                            Interest(save_token);
                        } else if (type.equals("start_join")) {
                            starJoin(save_token);
                        } else if (type.equals("delete")) {
                            deleteXUtils(save_token);
                        } else {
                            xUtils(save_token);
                        }
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            } else if (msg.what == -141) {
                JSONObject jsonObject = (JSONObject) msg.obj;

                // The progress dialog and both refresh indicators are closed before the state is
                // checked, so a failed or empty reply also ends the spinners.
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
                        ActivityBean activityBean = gson.fromJson(jsonObject.toString(), ActivityBean.class);
                        // New rows are appended after the existing ones. This is how pull-up pages
                        // stack, and why each reload clears mData first.
                        for (ActivityBean.ReturnDataBean a : activityBean.getReturn_data()) {
                            mData.add(a);
                        }
                        // After the server rows of the first page are appended, the cached pending
                        // activity is put back at index 0 and marked "上传失败". Receive's confirm and cancel
                        // callbacks rely on it being at index 0.
                        String isActivity = SharedPreUtils.getString("isActivity", "", context);
                        String activityJson = SharedPreUtils.getString("activity", "", context);
                        if (start_num == 0 && isActivity.equals("Y") && !TextUtils.isEmpty(activityJson)) {
                            ActivityBean.ReturnDataBean activity = gson.fromJson(activityJson, ActivityBean.ReturnDataBean.class);
                            activity.setPost_time("上传失败");
                            mData.add(0, activity);
                            adapter.notifyDataSetChanged();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-"1" state on a later page means the end of the list. On page 0 it
                        // switches to the empty-state view.
                        if (start_num > 0) {
                            ToastUtil.show("没有更多数据");
                        } else {
                            listView.setVisibility(View.GONE);
                            lvNoorder.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (msg.what == -144) {//关注
                JSONObject jsonObject = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("1")) {
                        // Follow succeeded on the server, so the row at mPos is toggled locally
                        // instead of being reloaded.
                        setInterest();
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "操作失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -143) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("1")) {
                        // The return_data string is passed on, but setStartJoin decides from the
                        // local entry list alone.
                        setStartJoin(jsonObject.getString("return_data"));
                        adapter.notifyDataSetChanged();

                    } else {
                        Futil.showErrorMessage(context, "请检查网络");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -145) {//删除
                JSONObject jsonObject = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("1")) {
                        // Removes the row picked by the long click. mPos must still point at it,
                        // so the list must not be reordered between the confirm and this reply.
                        mData.remove(mPos);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "删除失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Handles the re-upload path started from Receive. On state "1" the token is stored and the
     * cached activity is posted. On state "4" the server message is shown.
     */
    Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -10000) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                try {
                    // getInt accepts a numeric state or a numeric string, and it is compared as
                    // text afterwards.
                    String state = jsonObject.getInt("state") + "";
                    if (state.equals("1")) {
                        // The fresh token is stored before the cached activity is parsed from
                        // preferences and posted.
                        SharedPreUtils.putString("save_token", jsonObject.getJSONObject("return_data").getString("save_token"), context);
                        String activity = SharedPreUtils.getString("activity", "", context);
                        ActivityBean.ReturnDataBean activityBean = gson.fromJson(activity, ActivityBean.ReturnDataBean.class);
                        xUtils(jsonObject.getJSONObject("return_data").getString("save_token"), activityBean);
                    } else if (state.equals("4")) {
                        ToastUtil.show(jsonObject.optString("return_data"));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Loads one page of activities of type "进行中" for community_id. The reply goes to handler as
     * -141.
     */
    public void xUtils(String token) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "activity", "activity_list");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("subd[community_id]", community_id);
            map.put("subd[type]", "进行中");
            // The offset and per_pager_nums both use a page size of 15 and must change together;
            // start_num 3 sends "45".
            map.put("start_num", start_num * 15 + "");
            map.put("per_pager_nums", "15");
            map.put("save_token", token);
            LogG.V(map.toString());
            Futil.xutils("https://v4.communityapi.example/", map, handler, -141);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Follows or unfollows the row at mPos. The server reply comes back as -144, and setInterest
     * then mirrors it locally.
     */
    public void Interest(String string) {
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "activity", "activity_fav");
        map.put("save_token", string);
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("activity_id", mData.get(mPos).getActivity_id());
        LogG.V(map.toString());
        Futil.xutils("https://v4.communityapi.example/", map, handler, -144);
    }

    /**
     * Deletes the row at mPos on the server. Only the -145 reply removes it from mData.
     */
    public void deleteXUtils(String string) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "activity", "activity_del");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("activity_id", mData.get(mPos).getActivity_id());
            map.put("save_token", string);
            LogG.V(map.toString());
            Futil.xutils("https://v4.communityapi.example/", map, handler, -145);
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Sends join or leave for the row at mPos, and the reply arrives as -143.
     */
    public void starJoin(String string) {
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "activity", "activity_entry");
        map.put("save_token", string);
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("subd[activity_id]", mData.get(mPos).getActivity_id());
        // Already listed under the user's nick_name means this request leaves, so is_entry is "N";
        // otherwise it joins with "Y".
        if (isJoin()) {
            map.put("subd[is_entry]", "N");
        } else {
            map.put("subd[is_entry]", "Y");
        }
        LogG.V(map.toString());
        Futil.xutils("https://v4.communityapi.example/", map, handler, -143);
    }

    /**
     * Flips the row's follow state in memory. Unfollowing removes the first fav_list entry whose
     * nick_name equals the stored nick_name and sets is_fav to "N". Following sets "Y", creates
     * fav_list when it is null, and appends an entry built from the stored profile.
     */
    private void setInterest() {

        if (mData.get(mPos).getIs_fav().equals("Y")) {

            for (int i = 0; i < mData.get(mPos).getFav_list().size(); i++) {
                if (SharedPreUtils.getString("nick_name", context).equals(mData.get(mPos).getFav_list().get(i).getNick_name())) {
                    mData.get(mPos).getFav_list().remove(i);
                    break;
                }
            }
            mData.get(mPos).setIs_fav("N");
        } else {
            mData.get(mPos).setIs_fav("Y");
            List<ActivityBean.ReturnDataBean.FavListBean> fav_list = mData.get(mPos).getFav_list();
            if (fav_list == null) {
                fav_list = new ArrayList<>();
                mData.get(mPos).setFav_list(fav_list);
            }
            ActivityBean.ReturnDataBean.FavListBean favListBean = new ActivityBean.ReturnDataBean.FavListBean();
            favListBean.setSex(SharedPreUtils.getString("sex", context));
            favListBean.setMember_id(SharedPreUtils.getString("member_id", context));
            favListBean.setNick_name(SharedPreUtils.getString("nick_name", context));
            favListBean.setChat_account(SharedPreUtils.getString("chat_account", context));
            favListBean.setAvatar(SharedPreUtils.getString("avatar", "", context));
            favListBean.setCommunity_name(SharedPreUtils.getString("mycommunity_id", context));
            fav_list.add(favListBean);


        }
    }

    /**
     * Membership is matched by nick_name against the stored nick_name, not by member_id. A null
     * entry_list counts as not joined.
     */
    private boolean isJoin() {
        if (mData.get(mPos).getEntry_list() != null) {
            for (int i = 0; i < mData.get(mPos).getEntry_list().size(); i++) {
                if (SharedPreUtils.getString("nick_name", context).equals(mData.get(mPos).getEntry_list().get(i).getNick_name())) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Mirrors a successful join or leave on the row at mPos. It runs before the entry list
     * changes, so isJoin still gives the answer starJoin used for the request. When the user is
     * listed, the first matching entry is removed. Otherwise a new entry from the stored profile
     * is appended, and a new list is created when entry_list is null.
     */
    private void setStartJoin(String string) {
        if (mData.get(mPos).getEntry_list() != null) {
            if (!isJoin()) {
                List<ActivityBean.ReturnDataBean.EntryListBean> entry_list = mData.get(mPos).getEntry_list();
                ActivityBean.ReturnDataBean.EntryListBean entryListBean = new ActivityBean.ReturnDataBean.EntryListBean();
                entryListBean.setSex(SharedPreUtils.getString("sex", context));
                entryListBean.setMember_id(SharedPreUtils.getString("member_id", context));
                entryListBean.setNick_name(SharedPreUtils.getString("nick_name", context));
                entryListBean.setChat_account(SharedPreUtils.getString("chat_account", context));
                entryListBean.setAvatar(SharedPreUtils.getString("avatar", "", context));
                entryListBean.setCommunity_name(SharedPreUtils.getString("mycommunity_id", context));
                entry_list.add(entryListBean);
            } else {
                for (int i = 0; i < mData.get(mPos).getEntry_list().size(); i++) {
                    if (SharedPreUtils.getString("nick_name", context).equals(mData.get(mPos).getEntry_list().get(i).getNick_name())) {
                        mData.get(mPos).getEntry_list().remove(i);
                        flag = true;
                        break;
                    }
                }
            }

        } else {

            List<ActivityBean.ReturnDataBean.EntryListBean> entry_list = new ArrayList<>();
            mData.get(mPos).setEntry_list(entry_list);
            ActivityBean.ReturnDataBean.EntryListBean entryListBean = new ActivityBean.ReturnDataBean.EntryListBean();
            entryListBean.setSex(SharedPreUtils.getString("sex", context));
            entryListBean.setMember_id(SharedPreUtils.getString("member_id", context));
            entryListBean.setNick_name(SharedPreUtils.getString("nick_name", context));
            entryListBean.setChat_account(SharedPreUtils.getString("chat_account", context));
            entryListBean.setAvatar(SharedPreUtils.getString("avatar", "", context));
            entryListBean.setCommunity_name(SharedPreUtils.getString("mycommunity_id", context));
            entry_list.add(entryListBean);

        }
    }

    @Override
    public void Receive(Context context, Intent intent) {
        // "success" means the cached activity was posted, so the list reloads from page 0 and any
        // open re-upload prompt is closed. "error" offers a re-upload; a broadcast without a
        // cache outcome (a house deleted) is for the house lists.
        if (intent.getAction().equals("com.sellenex.application.cache")) {
            String cache = intent.getStringExtra("cache");
            LogG.V("cache==" + cache);
            if ("success".equals(cache)) {
                mData.clear();
                start_num = 0;
                type = "";
                Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", getActivity()), handler, -10000);
                if (dialogOneTitle != null && dialogOneTitle.isShowing()) {
                    dialogOneTitle.dismiss();
                }
            } else if ("error".equals(cache)) {
                // An empty cache means the pending upload has already finished or been discarded,
                // so only a refresh hint is shown.
                if (TextUtils.isEmpty(SharedPreUtils.getString("activity", "", context))) {
                    ToastUtil.show("上传完成，请刷新！");
                    return;
                }
                if (dialogOneTitle == null) {
                    dialogOneTitle = new DialogOneTitle(getActivity(), "是否重新上传");
                }
                // The prompt is reused, so a second "error" broadcast does not show it twice; the
                // listeners are replaced each time.
                if (!dialogOneTitle.isShowing()) {
                    dialogOneTitle.showDialog();
                }
                dialogOneTitle.setOnClickListener(new DialogOneTitle.OnClickListener() {
                    @Override
                    public void confirm() {
                        if (TextUtils.isEmpty(SharedPreUtils.getString("activity", "", context))) {
                            ToastUtil.show("上传完成，请刷新！");
                            return;
                        }
                        // Index 0 is assumed to be the pinned cached row, so it is marked
                        // uploading before the token request goes to mHandler.
                        if (!mData.isEmpty()) {
                            mData.get(0).setPost_time("上传中");
                        }
                        adapter.notifyDataSetChanged();
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), mHandler, -10000);
                        dialogOneTitle.dismiss();
                    }
                });
                dialogOneTitle.setCancel(new DialogOneTitle.OnClickListener() {
                    @Override
                    public void confirm() {
                        // Cancel discards the cached activity and drops row 0 only when that row
                        // is still marked as uploading or failed, so a normal first row is never
                        // removed.
                        SharedPreUtils.putString("activity", "", context);
                        if (!mData.isEmpty() && (mData.get(0).getPost_time().equals("上传中") || mData.get(0).getPost_time().equals("上传失败"))) {
                            mData.remove(0);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

        }
    }
    /**
     * Posts the cached activity as multipart. Each images_json entry's file path becomes a File
     * sent under "images", and the reply goes to mHandler as -142; the lists hear the outcome
     * (Futil.xutilsFile1).
     */
    public void xUtils(String token, ActivityBean.ReturnDataBean activityBean) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "activity", "activity_do");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("save_token", token);
            map.put("subd[activity_id]", "0");
            map.put("subd[community_id]", community_id);
            map.put("subd[subject]", activityBean.getSubject());
            map.put("subd[address]", activityBean.getAddress());
            map.put("subd[pepole_limit]", activityBean.getPepole_limit());
            map.put("subd[content]", activityBean.getContent());
            map.put("subd[start_time]", activityBean.getStart_time());
            map.put("subd[end_time]", activityBean.getEnd_time());
            List<File> list = new ArrayList<>();
            // Each images_json entry must hold a local file path; an empty list still sends the
            // request without files.
            for (int i = 0; i < activityBean.getImages_json().size(); i++) {
                File file = new File(activityBean.getImages_json().get(i).getFile());
                list.add(file);
            }
            Log.d("TAG==", list.toString());
            Futil.xutilsFile1("https://v4.communityapi.example/", "images", list, map, mHandler, -142, "activity", "isActivity");

        } else {
            ToastUtil.show("无网络");
        }
    }

}
