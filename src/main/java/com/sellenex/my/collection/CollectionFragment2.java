/*
 * Shows a second paged favorites list, requested with fav_type 4, with pull-to-refresh and a
 * next-page load when a scroll ends at the bottom. getData posts a fav_list request for 10 rows at
 * start_num, and mHandler's -171 case turns each row into a ShouCangShangJia, appends it to
 * mShouCangs and refreshes the adapter that shares that list. tag (no request in flight),
 * haveshuju (more data may exist) and tagdong (last scroll was vertical) together decide when the
 * next page is fetched. start_num steps back by 10 after an empty, failed or unsent page. Removals
 * come from the -177 handler case or from onActivityResult, and each one updates the empty-state
 * view mmisi.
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

public class CollectionFragment2 extends Fragment implements View.OnClickListener {



    private MyDialog mDialog;
    private RecyclerView mShouCangList;
    private LinearLayoutManager mManager;
    private ArrayList<ShouCangShangJia> mShouCangs;
    private RecyclerView.Adapter mAdapter;
    /**
     * Offset of the requested page, changed in steps of 10. For example, pages start at 0, 10 and
     * 20.
     */
    private int start_num;
    private View mView;
    private SwipeRefreshLayout mShuaXin;
    /**
     * Guards the one-time first load in setUserVisibleHint. Once it is set, onCreateView reloads
     * page 0 each time the view is rebuilt.
     */
    private boolean mHasLoadedOnce = false;
    /**
     * False while a page request is pending. A -171 reply or the offline branch of getData sets it
     * back to true, so only one page load runs at a time.
     */
    private boolean tag = true;
    private LinearLayout mmisi;
    /**
     * Cleared by a non-1 reply or by an offline getData, which stops scroll loading until a
     * pull-to-refresh restores it.
     */
    private boolean haveshuju = true;//等于真代表有数据
    /**
     * Written by onScrolled, so a load needs a scroll with vertical movement that settles at the
     * bottom.
     */
    private boolean tagdong = true;//当deagdong为true=上拉加载，false不加载。


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        mView = inflater.inflate(R.layout.my_collection_fragment2, container, false);

        // Order matters: initView creates mShouCangs, mDialog and the views that setData and
        // setShuaxin read.
        initView();
        setData();
        setShuaxin();//下拉刷新

        // Shows the spinner at once; a -171 reply or an offline getData turns it off.
        mShuaXin.setRefreshing(true);
        // When the view is rebuilt after the first load, initView has made a new empty mShouCangs,
        // so page 0 is fetched again to fill it.
        if (mHasLoadedOnce) {
            start_num = 0;
            getData(String.valueOf(start_num));
        }


        return mView;
    }

    /**
     * Registers both loading gestures; it reads mShuaXin, mShouCangList, mManager and mAdapter, so
     * it must run after initView and setData.
     */
    private void setShuaxin() {
        //下拉刷新
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Blocks scroll loads while the refresh runs and clears any earlier stop on
                // paging.
                tag = false;
                haveshuju = true;
                // Emptying the list first keeps the new page 0 rows from being appended after the
                // old ones.
                mShouCangs.clear();
                mAdapter.notifyDataSetChanged();
                start_num = 0;
                getData(String.valueOf(start_num));
            }
        });


        //上拉加载
        mShouCangList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (tagdong) {
                    if (haveshuju) {
                        if (tag) {
                            //tag==true代表网络加载完毕，可进行下次下拉请求
                            if (newState == RecyclerView.SCROLL_STATE_IDLE && mManager.findLastVisibleItemPosition() == (mShouCangs.size() - 1)) {
                                //滑到底部进行加载
                                tag = false;
                                // Moves to the next offset, for example from 0 to 10. It is moved
                                // back by 10 if that page is empty, fails or cannot be sent.
                                start_num = start_num + 10;
                                mShuaXin.setRefreshing(true);
                                getData(String.valueOf(start_num));
                            }
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled is also called with dy 0 after a layout pass, which blocks loading
                // until the user actually scrolls.
                if (dy == 0) {
                    //不上下滑动
                    tagdong = false;
                } else {
                    tagdong = true;
                }
            }
        });

    }

    /**
     * Can run before onCreateView, which is why getData checks mShuaXin for null in its offline
     * branch.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !mHasLoadedOnce) {
            Log.i("TestData", "FoundFragment 加载请求网络数据");
            // Asks for page 0 without changing start_num, which starts at 0.
            getData("0");
            mHasLoadedOnce = true;
        }
    }

    /**
     * Looks up every view in mView, so inflation must come first.
     */
    private void initView() {
        mDialog = DialogUtils.GetDialog(getContext());
        mShouCangs = new ArrayList<>();
        mShouCangList = mView.findViewById(R.id.qingqiu_liebiao);
        //没有数据状态
        mmisi = mView.findViewById(R.id.ll_misi);
        //下拉刷新
        mShuaXin = mView.findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);


    }

    /**
     * The no-argument Handler uses the looper of the thread that builds the fragment, so
     * handleMessage runs on that thread and can touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null) {
                switch (msg.what) {
                    // Token reply from getSave. On state 1 save_token is read; any other state
                    // requests the token again.
                    case -10000:
                        JSONObject jo = (JSONObject) msg.obj;
                        try {
                            if (jo.getString("state").equals("1")) {
                                JSONObject mo = jo.getJSONObject("return_data");
                                String str = mo.getString("save_token");
                            } else {
                                getSave();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // arg1 is the index in mShouCangs of the entry whose delete was requested
                    // through the adapter.
                    case -177:
                        mDialog.dismiss();
                        int pos = msg.arg1;//请求的fav_id的位置
                        JSONObject object = (JSONObject) msg.obj;
                        try {
                            if (object.getString("state").equals("1")) {
                                mShouCangs.remove(pos);
                                mAdapter.notifyDataSetChanged();
                                // The empty view follows the new size, so deleting the last row
                                // shows mmisi.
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
                    // Reply to getData, using the -171 code passed there. tag and haveshuju are
                    // reset before parsing, so a JSONException still leaves paging unlocked.
                    case -171:
                        JSONObject jo1 = (JSONObject) msg.obj;
                        try {
                            tag = true;
                            haveshuju = true;

                            mShuaXin.setRefreshing(false);

                            String state = jo1.getString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("1")) {
                                mDialog.dismiss();
                                JSONArray list = jo1.getJSONArray("return_data");
                                // A non-empty page hides the empty view only if it is currently
                                // visible.
                                if (list.length() > 0) {
                                    if (mmisi.getVisibility() == View.VISIBLE) {
                                        mmisi.setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty page undoes the scroll listener's +10, for example
                                    // 30 back to 20, so the next bottom scroll asks for the same
                                    // offset again.
                                    start_num = start_num - 10;
                                    ToastUtil.show("没有更多数据");
                                }

                                // A row missing any key throws and ends the loop. Earlier rows
                                // stay in mShouCangs without a refresh of the view.
                                for (int i = 0; i < list.length(); i++) {
                                    ShouCangShangJia shouCangShangJia = new ShouCangShangJia();
                                    //创建对象，集合添加对象
                                    JSONObject mo = list.getJSONObject(i);
                                    String fav_id = mo.getString("fav_id");
                                    String fav_type = mo.getString("fav_type");
                                    String member_id = mo.getString("member_id");
                                    String favd_id = mo.getString("favd_id");
                                    String title = mo.getString("title");
                                    String post_time = mo.getString("post_time");
                                    String logo = mo.getString("logo");

                                    shouCangShangJia.setFav_id(fav_id);
                                    shouCangShangJia.setFav_type(fav_type);
                                    shouCangShangJia.setMember_id(member_id);
                                    shouCangShangJia.setTitle(title);
                                    shouCangShangJia.setFavd_id(favd_id);

                                    shouCangShangJia.setPost_time(post_time);
                                    shouCangShangJia.setNeirong("房产信息收藏内容");
                                    shouCangShangJia.setLogo(logo);
                                    mShouCangs.add(shouCangShangJia);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // A non-1 state stops scroll loading until the next
                                // pull-to-refresh.
                                haveshuju = false;
                                mDialog.dismiss();
                                // Shows the empty view only when the first page fails while it is
                                // hidden. Other failures step start_num back by 10 without going
                                // below 0, for example 20 becomes 10.
                                if (mmisi.getVisibility() == View.GONE && start_num == 0) {
                                    //第一页没有数据
                                    mmisi.setVisibility(View.VISIBLE);
                                } else {
                                    if (start_num > 0) {
                                        start_num = start_num - 10;
                                    } else {
                                        start_num = 0;
                                    }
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

    /**
     * Sends a token request whose reply reaches the handler with what -10000.
     */
    private void getSave() {
        String u = Encrypt.getSaveString();
        Encrypt.GetSaveToken(u, mHandler, -10000);
    }

    /**
     * num is sent as start_num unchanged. The field changes here only when the network is down.
     */
    public void getData(String num) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> saveMap = new HashMap<>();

            Encrypt.setMap(saveMap, "ml_api", "user", "fav_list");
            // The stored member_id and session_key from shared preferences identify the user, with
            // member_id sent under the key user_id.
            saveMap.put("user_id", SharedPreUtils.getString("member_id", getContext()));
            saveMap.put("session_key", SharedPreUtils.getString("session_key", getContext()));
            saveMap.put("fav_type", "4");
            saveMap.put("start_num", num);
            // A page size of 10 must stay equal to the step of 10 used for start_num.
            saveMap.put("per_pager_nums", "10");
            // mHandler and -171 are handed over, and the -171 case above handles the reply.
            Futil.xutils("https://v4.api.example/", saveMap, mHandler, -171);
        } else {
            ToastUtil.show("请检查网络");
            // Offline acts like a failed page: paging stops, the spinner stops, and a forward
            // offset goes back by 10, for example 10 becomes 0.
            haveshuju = false;
            tag = true;
            if (mShuaXin != null) {
                mShuaXin.setRefreshing(false);
            }
            if (start_num != 0) {
                start_num = start_num - 10;
            }
        }

    }


    private void setData() {
        // The adapter shares mShouCangs, so changes to the list need notifyDataSetChanged.
        mAdapter = new ShangJiaRecyclerViewAdapter(getContext(), mShouCangs, mHandler, mDialog, this);
        mShouCangList.setAdapter(mAdapter);
        // Vertical, non-reversed rows. mManager supplies the last visible position to the scroll
        // listener.
        mManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mShouCangList.setLayoutManager(mManager);
    }


    /**
     * Acts only on request code 100 with result code 101. The entry at pos is removed and the
     * empty view is updated as in a -177 delete.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 101) {
            // Absent extras become -1, which fails the chage or pos check, so nothing is removed.
            int chage = data.getIntExtra("chage", -1);
            int pos = data.getIntExtra("pos", -1);
            if (chage == 0) {
                if (pos >= 0) {
                    mShouCangs.remove(pos);
                    mAdapter.notifyDataSetChanged();
                    if (mShouCangs.size() > 0) {
                        mmisi.setVisibility(View.GONE);
                    } else {
                        mmisi.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {

            }
        }
    }


}
