/*
 * Shows one paged list of favorites from the server, with pull-to-refresh and a next-page load
 * when a scroll ends at the bottom. getData sends a fav_list request with start_num and a page
 * size of 10, and mHandler's -170 case turns each JSON row into a ShouCangShangJia, appends it to
 * mShouCangs and refreshes the adapter that shares that list. Three flags gate the next page load:
 * tag (no request in flight), haveshuju (more data may exist) and tagdong (the last scroll moved
 * vertically). start_num is stepped back by 10 when a page fails, comes back empty or cannot be
 * sent. Deletes from the handler's -177 case or from onActivityResult remove one entry by index
 * and toggle the empty-state view mmisi.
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

public class CollectionFragment1 extends Fragment implements View.OnClickListener {


    private MyDialog mDialog;
    private RecyclerView mShouCangList;
    private LinearLayoutManager mManager;
    private ArrayList<ShouCangShangJia> mShouCangs;
    private RecyclerView.Adapter mAdapter;
    /**
     * Offset of the page last requested, moved in steps of 10 to match per_pager_nums. For
     * example, the first page is 0, the second 10 and the third 20.
     */
    private int start_num;
    private View mView;
    private SwipeRefreshLayout mShuaXin;
    /**
     * Set the first time the fragment becomes visible, so setUserVisibleHint requests page 0 only
     * once.
     */
    private boolean mHasLoadedOnce = false;
    /**
     * True when no request is outstanding. It is cleared before each page request and set again by
     * a -170 reply or by getData's offline branch, so the scroll listener never starts two loads
     * at once.
     */
    private boolean tag = true;
    private LinearLayout mmisi;
    /**
     * Set false by a reply whose state is not 1 or by an offline getData, which stops scroll
     * loading until pull-to-refresh sets it true again.
     */
    private boolean haveshuju = true;//等于真代表有数据
    /**
     * Updated in onScrolled, so a next-page load needs a real vertical scroll that comes to rest
     * at the bottom.
     */
    private boolean tagdong = true;//当deagdong为true=上拉加载，false不加载。


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        mView = inflater.inflate(R.layout.my_collection_fragment1, container, false);

        // initView must run first: it creates mShouCangs, mDialog and the views that setData and
        // setShuaxin use.
        initView();
        setData();
        setShuaxin();//下拉刷新

        // The spinner stays on until the first -170 response turns it off, unless an earlier
        // request found no network.
        mShuaXin.setRefreshing(haveshuju);


        return mView;
    }

    /**
     * Wires both loading gestures. It needs initView and setData to have run, since it uses
     * mShuaXin, mShouCangList, mManager and mAdapter.
     */
    private void setShuaxin() {
        //下拉刷新
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks a request in flight so that a bottom scroll during the refresh starts no
                // second load. It also lifts an earlier haveshuju stop so paging works again.
                tag = false;
                haveshuju = true;
                // Clearing before the request means the new page 0 rows land in an empty list
                // instead of after the old ones.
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
                            //tag==true网络加载完毕，可进行下次
                            if (newState == RecyclerView.SCROLL_STATE_IDLE && mManager.findLastVisibleItemPosition() == (mShouCangs.size() - 1)) {
                                //滑到底部进行加载
                                tag = false;
                                // Advances the offset, for example from 10 to 20. The handler or
                                // getData moves it back by 10 if the page is empty, fails or
                                // cannot be sent.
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
                // RecyclerView also calls onScrolled with dy 0 after a layout pass, so a layout
                // alone blocks loading until the user scrolls again.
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
     * Can be called before onCreateView has run, which is why getData checks mShuaXin for null
     * before touching it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !mHasLoadedOnce) {
            Log.i("TestData", "FoundFragment 加载请求网络数据");
            // Page 0 is requested without touching start_num, which already starts at 0.
            getData("0");
            mHasLoadedOnce = true;
        }
    }

    /**
     * Must run after mView is inflated, because every view is looked up in mView.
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
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage runs there and can update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null) {
                switch (msg.what) {
                    // Reply to getSave's token request. On state 1 the save_token is read; any
                    // other state sends the token request again.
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
                    // Delete result, sent through the handler passed to the adapter. arg1 indexes
                    // mShouCangs as it was when the delete started.
                    case -177:
                        mDialog.dismiss();
                        int pos = msg.arg1;//请求的fav_id的位置
                        JSONObject object = (JSONObject) msg.obj;
                        try {
                            if (object.getString("state").equals("1")) {
                                mShouCangs.remove(pos);
                                mAdapter.notifyDataSetChanged();
                                // The empty view follows the new size, so removing the only
                                // remaining row shows mmisi.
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
                    // Reply to getData. tag and haveshuju are reset before parsing, so paging is
                    // unlocked even if a JSONException follows.
                    case -170:
                        JSONObject jo1 = (JSONObject) msg.obj;
                        try {
                            tag = true;
                            haveshuju = true;

                            mShuaXin.setRefreshing(false);

                            String state = jo1.getString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("1")) {
                                mDialog.dismiss();
                                JSONArray list = jo1.getJSONArray("return_data");
                                // A non-empty page hides the empty view only when it is showing.
                                if (list.length() > 0) {
                                    if (mmisi.getVisibility() == View.VISIBLE) {
                                        mmisi.setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty page undoes the +10 from the scroll listener, for
                                    // example 20 back to 10, so the same offset is asked for again
                                    // on the next bottom scroll.
                                    start_num = start_num - 10;
                                    ToastUtil.show("没有更多数据");
                                }

                                // Every key is read with getString, so a row missing any key
                                // throws and ends the loop before notifyDataSetChanged. Rows added
                                // before it stay in the list.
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
                                    shouCangShangJia.setNeirong("商家收藏内容");
                                    shouCangShangJia.setLogo(logo);
                                    mShouCangs.add(shouCangShangJia);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // A state other than 1 stops scroll loading until the next
                                // pull-to-refresh.
                                haveshuju = false;
                                mDialog.dismiss();
                                // The empty view appears only when the first page fails while the
                                // view is hidden. Any other failure steps start_num back by 10
                                // without going below 0, for example 10 becomes 0.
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
     * Asks for a save token; the reply is handled in the handler's -10000 case.
     */
    private void getSave() {
        String u = Encrypt.getSaveString();
        Encrypt.GetSaveToken(u, mHandler, -10000);
    }

    /**
     * num is sent as the start_num parameter exactly as given. The start_num field changes here
     * only in the offline branch.
     */
    public void getData(String num) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> saveMap = new HashMap<>();
            Encrypt.setMap(saveMap, "ml_api", "user", "fav_list");
            // Both values come from shared preferences, and the stored member_id is sent under the
            // key user_id.
            saveMap.put("user_id", SharedPreUtils.getString("member_id", getContext()));
            saveMap.put("session_key", SharedPreUtils.getString("session_key", getContext()));
            saveMap.put("fav_type", "1");
            saveMap.put("start_num", num);
            // A page size of 10 has to match the step of 10 that start_num moves by everywhere
            // else.
            saveMap.put("per_pager_nums", "10");
            // mHandler and -170 are passed along, and the handler's -170 case parses the reply.
            Futil.xutils("https://v4.api.example/", saveMap, mHandler, -170);
        } else {
            ToastUtil.show("请检查网络");
            // Offline has the same effect as a failed page: paging stops, the spinner stops, and a
            // forward offset is undone, for example 10 becomes 0.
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
        // The adapter holds the same mShouCangs list, so every change here needs a
        // notifyDataSetChanged.
        mAdapter = new ShangJiaRecyclerViewAdapter(getContext(), mShouCangs, mHandler, mDialog, this);
        mShouCangList.setAdapter(mAdapter);
        // A vertical, non-reversed layout. The scroll listener asks mManager for the last visible
        // position.
        mManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mShouCangList.setLayoutManager(mManager);
    }


    /**
     * Only request code 100 with result code 102 is acted on. The entry at pos is removed and the
     * empty view is updated in the same way as a -177 delete.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 102) {
            // Missing extras default to -1, which fails both the chage and the pos checks, so
            // nothing is removed.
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
