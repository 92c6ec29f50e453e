/*
 * Shows one page at a time of a followed or fans list, chosen by the "is_fans" argument, in a
 * RecyclerView with pull-to-refresh. getData posts a request for 20 items from offset start_num,
 * and the reply comes back to mHandler as message -163, which appends parsed GZMeFriend items to
 * mFriends, the list the adapter shows. Three flags control scroll paging: tag is false while a
 * request is pending, haveshuju is false after a failed state or no network, and tagdong records
 * whether the last scroll moved. Refresh clears the list and reloads from offset 0, and scrolling
 * to the last item idle asks for the next 20.
 */
package com.sellenex.yunchart.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.MyDialog;
import com.sellenex.yunchart.adapter.GZMeRecyclerViewAdapter;
import com.sellenex.yunchart.modle.GZMeFriend;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注 / 粉丝列表的碎片
 */
public class GZFragment extends Fragment implements View.OnClickListener{
    /**
     * "Y" or "N". It is kept in the arguments, which are sent as af[is_fans] and decide which id
     * each list item opens, so a fragment the system recreates lists the same tab.
     */
    private String is_fans;
    /**
     * Root view; initView and the handler reach every child view through it.
     */
    private View mView;
    /**
     * Empty-state view, shown when the server's state is not "1" and hidden once a page has items.
     */
    private LinearLayout mmisi;
    private MyDialog mDialog;
    private GZMeRecyclerViewAdapter mAdapter;
    private RecyclerView mLookmeList;
    private ArrayList<GZMeFriend> mFriends;
    private SwipeRefreshLayout mShuaXin;
    /**
     * Offset of the next request, in items, moved in steps of 20 to match per_pager_nums.
     */
    private int start_num;
    private LinearLayoutManager mManager;

    /**
     * Code reads "is_fans" from the arguments rather than the field, so a fragment the system
     * restores through this constructor still sends the right tab.
     */
    public GZFragment() {
    }


    /**
     * @param is_fans 判断是Y,我关注的   N , 我的粉丝
     * Y 点头像到对方页面  N点头像到自己个人页面
     */
    @SuppressLint("ValidFragment")
    public GZFragment(String is_fans, Context context) {
        this.is_fans = is_fans;
        Bundle args = new Bundle();
        args.putString("is_fans", is_fans);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view made again after the pager destroyed the first one starts with an empty list.
        boolean madeAgain = mView != null;
        mView = inflater.inflate(R.layout.fragment_gz, container, false);
        // initView makes a fresh mFriends list, so setData must run after it to give the adapter
        // that same list.
        initView();

        setData();
        setShuaxin();
        // The spinner shows until the first response, which setUserVisibleHint requests (or this
        // view, when made again after that), unless that request found no network.
        mShuaXin.setRefreshing(haveshuju);
        // A fragment that has never been visible skips this, since setUserVisibleHint makes its
        // first request.
        if (madeAgain && mHasLoadedOnce) {
            start_num = 0;
            getData(String.valueOf(start_num));
        }

        return mView;
    }

    private boolean mHasLoadedOnce = false;   //防止重复加载数据
    /**
     * Also set false before a request and back to true when the reply or the offline branch ends
     * it, so one scroll can't start a second request.
     */
    private boolean tag = true;//只限于有数据 才可滑动加载

    private void setShuaxin() {
        /**
         * 刷新
         */
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the list before the request keeps the offset-0 reply from being
                // appended after the old rows.
                tag = false;
                haveshuju=true;
                mFriends.clear();
                mAdapter.notifyDataSetChanged();
                start_num = 0;
                getData(String.valueOf(start_num));
            }
        });
        /**
         *  加载
         */
        mLookmeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Paging needs a scroll that moved, data from the last reply, no pending request,
                // an idle list and the last row in view; for example, with 20 rows the last
                // visible position 19 equals size minus 1, so start_num goes from 0 to 20.
                if (tagdong&&haveshuju) {
                    if (tag) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE
                                && mManager.findLastVisibleItemPosition() == mFriends.size() - 1) {
                            tag = false;
                            start_num = start_num + 20;
                            mShuaXin.setRefreshing(true);
                            getData(String.valueOf(start_num));
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //大于0表示向上滚动   等于0表示停止    小就是向下滚动
                if (dy == 0) {
                    // A zero dy clears tagdong, so paging waits until a scroll that moved is
                    // reported.
                    tagdong = false;
                } else {
                    tagdong = true;
                }
            }
        });

    }

    private boolean tagdong = true;
    private boolean haveshuju = true;

    /**
     * 当碎片页面完全显示时才加载数据
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads once per fragment instance, the first time it becomes visible; a view made again
        // loads in onCreateView.
        if (isVisibleToUser && !mHasLoadedOnce) {
            //加载请求网络数据
            Log.i("TestData", "FoundFragment 加载请求网络数据");
            start_num = 0;
            getData(start_num + "");
            // This is set even when getData found no network, so becoming visible again does not
            // retry; a pull to refresh does.
            mHasLoadedOnce = true;
        }
    }

    private void initView() {
        mFriends = new ArrayList<>();
        mLookmeList = mView.findViewById(R.id.qingqiu_liebiao);
        mmisi = mView.findViewById(R.id.ll_misi);
        mShuaXin = mView.findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(0xFF00FF00, 0xFFFF0000, 0xFF0000FF);
    }

    @Override
    public void onClick(View v) {
        if (null != v)
            switch (v.getId()) {

            }
    }

    /**
     * Handles message -163 for list replies from getData and -10000 for token replies from
     * getSave, all on the thread that created the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case -163:
                        JSONObject obj1 = (JSONObject) msg.obj;
                        try {
                            // The flags and spinner are reset before parsing, so a JSONException
                            // below still leaves paging enabled and the spinner stopped.
                            tag = true;
                            haveshuju=true;
                            mShuaXin.setRefreshing(false);
                            String state2 = obj1.getString("state");
                            if (!TextUtils.isEmpty(state2) && state2.equals("1")) {
                                JSONObject return_data = obj1.getJSONObject("return_data");
                                JSONArray at_friends_list = return_data.getJSONArray("at_friends_list");
                                if (at_friends_list.length() > 0) {//说明有数据
                                    if (mmisi.getVisibility() == View.VISIBLE) {
                                        mmisi.setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty page takes back the advance, so after an empty
                                    // reply at offset 40 the offset is 20 and the next scroll asks
                                    // for 40 again.
                                    start_num = start_num - 20;
                                    ToastUtil.show("没有更多数据");
                                }
                                // Each key is read with getString, which throws JSONException when
                                // one is missing and ends parsing at that item.
                                for (int i = 0; i < at_friends_list.length(); i++) {
                                    GZMeFriend friend = new GZMeFriend();

                                    JSONObject values = at_friends_list.getJSONObject(i);
                                    String at_member_id = values.getString("at_member_id");
                                    String anme = values.getString("nick_name");
                                    String avatar = values.getString("avatar");//头像
                                    String sex = values.getString("sex");//0保密1男2女
                                    String birthday = values.getString("news");
                                    String signature = values.getString("signature");
                                    String member_id = values.getString("member_id");
                                    String chat_account = values.getString("chat_account");
                                    String chat_pwd = values.getString("chat_pwd");
                                    String is_at = values.getString("is_at");
                                    friend.setAvatar(avatar);
                                    friend.setBirthday(birthday);
                                    friend.setChat_account(chat_account);
                                    friend.setChat_pwd(chat_pwd);
                                    friend.setGuanzhu(getArguments().getString("is_fans"));
                                    friend.setIs_at(is_at);
                                    // On the "Y" tab an item opens member_id, and on any other
                                    // value it opens at_member_id.
                                    if (getArguments().getString("is_fans").equals("Y")) {
                                        friend.setMember_id(member_id);
                                    } else {
                                        friend.setMember_id(at_member_id);
                                    }
                                    friend.setNick_name(anme);
                                    friend.setSex(sex);
                                    friend.setSignature(signature);
                                    friend.setFrom("");

                                    mFriends.add(friend);

                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                haveshuju=false;
                                if (mmisi.getVisibility() == View.GONE) {
                                    mmisi.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case -10000:
                        JSONObject objj = (JSONObject) msg.obj;
                        try {
                            String state = objj.getString("state");
                            if (state.equals("1")) {
                                JSONObject return_data = objj.getJSONObject("return_data");
                                String save_token = return_data.getString("save_token");
                            } else {
                                // Any state other than "1" asks for the token again, and that
                                // reply comes back to this same case.
                                getSave();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };

    /**
     * 用于获取token
     */
    private void getSave() {
        // The handler and code -10000 passed here are what route the reply to the token case of
        // mHandler.
        Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);
    }

    /**
     * 获取数据   粉丝
     */
    public void getData(String start) {
        // While offline, the spinner stops, paging stops and the offset steps back one page,
        // except on the first page.
        if (Futil.isNetworkConnected()) {   //网络已连接
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "user", "at_friends_list");
            map.put("user_id", SharedPreUtils.getString("member_id", getContext()));
            map.put("session_key", SharedPreUtils.getString("session_key", getContext()));
            map.put("af[is_me]", "Y");
            map.put("af[is_fans]", getArguments().getString("is_fans"));
            // start is the offset as a string, and the page size of 20 sent next is the same step
            // the scroll listener and the rollbacks use.
            map.put("start_num", start);
            map.put("per_pager_nums", "20");
            // The reply comes back to mHandler as message -163.
            Futil.xutils("https://v4.chatapi.example/", map, mHandler, -163);
        } else {
            ToastUtil.show("请检查网络");
            // With haveshuju false, scroll paging stays off until a refresh or a reply sets it
            // back to true.
            haveshuju=false;
            tag = true;
            // getData can run from setUserVisibleHint before onCreateView has made the spinner.
            if (mShuaXin != null) {
                mShuaXin.setRefreshing(false);
            }
            if (start_num != 0) {
                start_num = start_num - 20;
            }
        }
    }



    /**
     * The adapter wraps mFriends itself, so rows the handler adds show up after
     * notifyDataSetChanged without making a new adapter.
     */
    private void setData() {

        mAdapter = new GZMeRecyclerViewAdapter(getContext(), mFriends);
        mLookmeList.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mLookmeList.setLayoutManager(mManager);
    }

}
