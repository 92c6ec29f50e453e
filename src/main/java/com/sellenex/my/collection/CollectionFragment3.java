/*
 * Shows one paged list of favourites in a RecyclerView, asking for ten rows at a time with
 * fav_type 5 and appending each reply's rows to mShouCangs as ShouCangShangJia beans. getData
 * sends the request, and mHandler parses the reply that comes back under what -172. The handler
 * also takes -177 to remove a single row and -10000 to handle a token renewal started by getSave.
 * start_num, tag and haveshuju are shared by the scroll listener, the refresh listener, getData
 * and the handler: the listener raises start_num by 10 and clears tag, and the reply sets tag
 * back. The first load runs from setUserVisibleHint, once per fragment instance.
 */
package com.sellenex.my.collection;

import android.content.Intent;
import android.graphics.Color;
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

import com.sellenex.bean.ShouCangShangJia;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.adapter.ShangJiaRecyclerViewAdapter;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so it can hand itself to the adapter as this. onClick matches no
 * view id, so clicks routed here do nothing.
 */
public class CollectionFragment3 extends Fragment implements View.OnClickListener {
    private View mView;//布局View
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mManager;
    private RecyclerView mShouCangList;
    private ArrayList<ShouCangShangJia> mShouCangs;//收藏数据
    private MyDialog mDialog;
    /**
     * Empty-state view. It is shown when mShouCangs ends up empty and hidden as soon as a page
     * brings rows.
     */
    private LinearLayout mmisi;
    /*刷新*/
    private int start_num;//请求数据的起始位置
    private SwipeRefreshLayout mShuaXin;


    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment. Replies
     * passed to Futil.xutils and Encrypt are handled on that thread, and so are all the view
     * changes below.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    // Any state other than 1 calls getSave again, which posts another -10000 here.
                    // Renewal therefore repeats until the server answers 1 or the reply fails to
                    // parse.
                    case -10000://重新获取令牌后的回调
                        JSONObject obj_token_again = (JSONObject) msg.obj;
                        try {
                            String state = obj_token_again.getString("state");
                            if (state.equals("1")) {
                                JSONObject jsonObject = obj_token_again.getJSONObject("return_data");
                                jsonObject.getString("save_token");
                            } else {
                                getSave();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        break;
                    case -177://取消关注
                        // The dialog is dismissed before parsing, so it closes even when the state
                        // is not 1 or getString throws.
                        mDialog.dismiss();
                        JSONObject comment_obj = (JSONObject) msg.obj;
                        // arg1 is used as an index into mShouCangs. It must be in range, or remove
                        // throws IndexOutOfBoundsException.
                        int arg1 = msg.arg1;
                        try {
                            String noticeState = comment_obj.getString("state");
                            if (noticeState.equals("1")) {
                                // arg1 is an int, so remove(int) drops by position. With 5 rows
                                // and arg1 2, the list keeps 4 rows and the later rows shift up
                                // one.
                                mShouCangs.remove(arg1);
                                mAdapter.notifyDataSetChanged();
                                if (mShouCangs.size() > 0) {
                                    mmisi.setVisibility(View.GONE);
                                } else {
                                    mmisi.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case -172://解析收藏列表数据
                        // Every -172 reply sets tag back to true, which lets the scroll listener
                        // ask for the next page again. haveshuju is set here and cleared below if
                        // the state is not 1.
                        tag = true;
                        haveshuju = true;
                        // Stopping the spinner before parsing means it stops even when the reply
                        // throws a JSONException.
                        mShuaXin.setRefreshing(false);
                        JSONObject jsonobject4 = (JSONObject) msg.obj;

                        try {
                            String state = jsonobject4.getString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("1")) {
                                mDialog.dismiss();
                                JSONArray array = jsonobject4.getJSONArray("return_data");
                                if (array.length() > 0) {
                                    if (mmisi.getVisibility() == View.VISIBLE) {
                                        mmisi.setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty page takes back the 10 that the scroll listener
                                    // added. Example: with two pages loaded start_num is 10.
                                    // Scrolling to the end makes it 20, the empty reply returns it
                                    // to 10, and the next scroll asks for offset 20 again.
                                    start_num = start_num - 10;
                                    ToastUtil.show("没有更多数据");
                                }
                                // Rows are appended, never replaced. Only pull-to-refresh clears
                                // mShouCangs first.
                                for (int i = 0; i < array.length(); i++) {

                                    // Each key is read with getString, which throws if the key is
                                    // missing. The catch then skips the remaining rows and the
                                    // notifyDataSetChanged call, while rows already added stay in
                                    // mShouCangs.
                                    ShouCangShangJia shouCangShangJia = new ShouCangShangJia();
                                    JSONObject obj = array.getJSONObject(i);
                                    String fav_id = obj.getString("fav_id");
                                    String fav_type = obj.getString("fav_type");
                                    String member_id = obj.getString("member_id");
                                    String favd_id = obj.getString("favd_id");
                                    String title = obj.getString("title");
                                    String post_time = obj.getString("post_time");
                                    String logo = obj.getString("logo");
                                    shouCangShangJia.setFav_id(fav_id);
                                    shouCangShangJia.setLogo(logo);
                                    shouCangShangJia.setFav_type(fav_type);
                                    shouCangShangJia.setMember_id(member_id);
                                    shouCangShangJia.setTitle(title);
                                    shouCangShangJia.setFavd_id(favd_id);
                                    shouCangShangJia.setPost_time(post_time);
                                    // Every row in this list gets the same fixed Neirong label
                                    // rather than a value from the reply.
                                    shouCangShangJia.setNeirong("活动收藏内容");
                                    mShouCangs.add(shouCangShangJia);
                                }
                                mAdapter.notifyDataSetChanged();

                            } else {
                                // A state other than 1 stops scroll paging through haveshuju until
                                // a refresh sets it back. Example: at start_num 0 with the empty
                                // view hidden, that view is shown. At start_num 20 the offset
                                // steps back to 10. Otherwise start_num stays 0.
                                haveshuju = false;
                                mDialog.dismiss();
                                if (mmisi.getVisibility() == View.GONE && start_num == 0) {
                                    mmisi.setVisibility(View.VISIBLE);
                                } else if (start_num > 0) {
                                    start_num = start_num - 10;
                                } else {
                                    start_num = 0;
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    };
    private boolean mHasLoadedOnce = false;//标志位，标志已经加载过数据
    private boolean tag = true;
    private boolean haveshuju = true;
    private boolean tagdong = true;

    /**
     * Order matters here. initView creates mShouCangs, mDialog and the views; setData needs them
     * to build the adapter and mManager; setShuaxin reads mManager and mAdapter in its listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        /*设置布局View*/
        mView = inflater.inflate(R.layout.my_collection_fragment3, container, false);
        /*初始化控件*/
        initView();
        /*设置数据*/
        setData();
        setShuaxin();
        // The spinner stays on until a -172 response turns it off, unless an earlier request found no network.
        mShuaXin.setRefreshing(haveshuju);
        return mView;
    }

    /**
     * Pull-to-refresh restarts from offset 0. Reaching the last row with the list at rest loads
     * the next ten rows.
     */
    private void setShuaxin() {
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // tag false blocks scroll paging while this request is in flight. The -172 reply
                // sets it back.
                tag = false;
                haveshuju = true;
                // The list is emptied and the adapter is notified before the request, so the first
                // page in the reply is appended to an empty list.
                mShouCangs.clear();
                mAdapter.notifyDataSetChanged();
                start_num = 0;
                getData(String.valueOf(start_num));
            }
        });
        mShouCangList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // All three flags must hold. tagdong means the last scroll moved vertically,
                // haveshuju means the last reply or network check succeeded, and tag means no page
                // request is in flight.
                if (!tagdong)
                    return;
                if (!haveshuju)
                    return;
                if (!tag)
                    return;
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                // Fires only when the last loaded row is visible. findLastVisibleItemPosition
                // returns RecyclerView.NO_POSITION (-1) when nothing is laid out, which equals
                // size() - 1 for an empty list.
                if (mManager.findLastVisibleItemPosition() == mShouCangs.size() - 1) {
                    tag = false;
                    // Example: after the first page, start_num goes from 0 to 10, and rows from
                    // offset 10 are requested.
                    start_num = start_num + 10;
                    mShuaXin.setRefreshing(true);
                    getData(String.valueOf(start_num));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A scroll callback with dy 0, such as a purely horizontal move, blocks paging at
                // the next idle state.
                if (dy == 0) {
                    tagdong = false;
                } else {
                    tagdong = true;
                }

            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible hint loads, and mHasLoadedOnce stops repeats. No view check is
        // made, so this can run before onCreateView; getData touches mShuaXin only behind a null
        // check.
        if (isVisibleToUser && !mHasLoadedOnce) {
            loadData();
        }
    }

    private void loadData() {
        Log.i("TestData", "FoundFragment 加载请求网络数据");
        // Always asks for offset 0 and leaves start_num as it is.
        getData("0");
        mHasLoadedOnce = true;
    }

    private void initView() {
        mDialog = DialogUtils.GetDialog(getContext());
        mShouCangs = new ArrayList<>();
        mShouCangList = mView.findViewById(R.id.qingqiu_liebiao);
        mmisi = mView.findViewById(R.id.ll_misi);
        mShuaXin = mView.findViewById(R.id.sr_shuxin);
        /*设置进度条的颜色*/
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);
    }

    /*重新获取access token*/
    private void getSave() {
        String save_string = Encrypt.getSaveString();
        Encrypt.GetSaveToken(save_string, mHandler, -10000);//重新获取令牌后的回调
    }

    /**
     * Encrypt.setMap fills the map for the fav_list call. The stored member_id and session_key,
     * fav_type 5, startNum and a page size of 10 are added, and the reply is posted to mHandler as
     * -172.
     */
    public void getData(String startNum) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> mPrivatemap = new HashMap<>();
            Encrypt.setMap(mPrivatemap, "ml_api", "user", "fav_list");
            mPrivatemap.put("user_id", SharedPreUtils.getString("member_id", getContext()));
            mPrivatemap.put("session_key", SharedPreUtils.getString("session_key", getContext()));
            mPrivatemap.put("fav_type", "5");
            mPrivatemap.put("start_num", startNum);
            mPrivatemap.put("per_pager_nums", "10");
            Futil.xutils("https://v4.api.example/", mPrivatemap, mHandler, -172);

        } else {
            // When offline, no request goes out and no -172 arrives. This branch stops the
            // spinner, turns off paging through haveshuju and takes back the 10 the scroll
            // listener added; tag keeps its value here.
            ToastUtil.show("请检查网络");
            if (mShuaXin != null) {
                mShuaXin.setRefreshing(false);
            }
            haveshuju = false;
            if (start_num != 0) {
                start_num = start_num - 10;
            }
        }
    }

    private void setData() {//设置adapter
        // mManager is created here, before setShuaxin runs, because its scroll listener reads it.
        mAdapter = new ShangJiaRecyclerViewAdapter(getContext(), mShouCangs, mHandler, mDialog, this);
        mShouCangList.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mShouCangList.setLayoutManager(mManager);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    }

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 100 with result code 103 is handled. The extras are read under the keys
    // chage and pos, with -1 when absent, so a row is removed only when change is 0 and pos is at
    // least 0. pos must also be below mShouCangs.size().
    if (requestCode == 100 && resultCode == 103) {
        int change = data.getIntExtra("chage", -1);
        int pos = data.getIntExtra("pos", -1);
        if (change == 0 && pos >= 0) {
            mShouCangs.remove(pos);
            mAdapter.notifyDataSetChanged();
            if (mShouCangs.size() > 0) {
                mmisi.setVisibility(View.GONE);
            } else {
                mmisi.setVisibility(View.VISIBLE);
            }
        }
    }
}}
