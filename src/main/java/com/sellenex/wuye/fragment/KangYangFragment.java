/*
 * Shows one tab of articles as a RecyclerView of groups, loaded ten groups at a time, with
 * swipe-to-refresh and load-more at the bottom. xutils sends the sort_id kept in the arguments
 * together with the StartPage offset, and the -140 handler branch parses each returned group by
 * hand into a HeadlinesBean appended to mMoreVideos, the list mAdapter shows. StartPage is the
 * item offset: refresh sets it to 0, reaching the end adds 10, and a request made without network
 * takes 10 back. The first load runs once, from setUserVisibleHint or onCreateView, whichever
 * first sees the fragment visible after context is set.
 */
package com.sellenex.wuye.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellenex.adapter.MoreRecyclerViewAdapter2;
import com.sellenex.bean.TopMenu;
import com.sellenex.bean.bean.HeadlinesBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KangYangFragment extends Fragment {

    private LinearLayout mMisi;
    private RecyclerView mMoreRec;
    private MoreRecyclerViewAdapter2 mAdapter;
    private SwipeRefreshLayout mMoreShuaXin;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<HeadlinesBean> mMoreVideos;
    /**
     * Load-more gate. It is cleared when a load-more request starts and set again on a reply or
     * when there is no network, so only one load-more is in flight at a time.
     */
    private boolean tag = true;
    private View mView;
    private Context context;
    private int place;
    /**
     * Offset in items, stepped by 10 to match per_pager_nums.
     */
    private int StartPage = 0;
    /**
     * True when the last reply held at least one group; load-more is tried only while it is true.
     */
    private boolean haveshuju = false;
    private List<TopMenu> mMenus;

    public KangYangFragment() {
    }

    /**
     * place must be a valid index into mMenus. Its menu's sort_id is kept in the arguments, which
     * every request reads, so a fragment the system recreates (through the constructor without
     * arguments) asks for the same list.
     */
    public KangYangFragment(int place, List<TopMenu> mMenus) {
        this.place = place;
        this.mMenus = mMenus;
        Bundle args = new Bundle();
        args.putString("sort_id", mMenus.get(place).getSort_id());
        setArguments(args);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            JSONObject obj = (JSONObject) message.obj;

            if (message.what == -140) {
                try {
                    mMoreShuaXin.setRefreshing(false);
                    if (obj.getString("state").equals("1")) {
                        // Offset 0 means a refresh or the first load, so old groups are dropped
                        // before the new ones are added.
                        if (StartPage == 0) {
                            mMoreVideos.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                        tag = true;

                        JSONObject jsonObject1 = obj.getJSONObject("return_data");
                        JSONArray jsonArray = jsonObject1.getJSONArray("health");

                        if (jsonArray.length() > 0) {
                            haveshuju = true;
                        } else {
                            haveshuju = false;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            // Each element is an object with one key whose value is an array. The
                            // text from the first '[' up to the final '}' is parsed again as that
                            // array; for example {"ab":[{...}]} gives [{...}].
                            int intdex = jsonObject.toString().indexOf("[");
                            HeadlinesBean headlinesBean = new HeadlinesBean();
                            String sbyBean = jsonObject.toString().substring(intdex, jsonObject.toString().length() - 1);
                            JSONArray eachJsonArray = new JSONArray(sbyBean);
                            List<HeadlinesBean.ReturnDataBean> returnDataBeans = new ArrayList<>();
                            for (int j = 0; j < eachJsonArray.length(); j++) {
                                HeadlinesBean.ReturnDataBean returnDataBean = new HeadlinesBean.ReturnDataBean();
                                JSONObject eachObject = eachJsonArray.getJSONObject(j);
                                // The intro field fills the content, and article_title fills both
                                // the title and the big title.
                                returnDataBean.setArticle_content(eachObject.optString("intro"));
                                returnDataBean.setArticle_title(eachObject.optString("article_title"));
                                returnDataBean.setCover_photo(eachObject.optString("cover_photo"));
                                returnDataBean.setArticle_id(eachObject.optString("article_id"));
                                returnDataBean.setPost_time(eachObject.optString("post_time"));
                                returnDataBean.setBig_cover_photo(eachObject.optString("big_cover_photo"));
                                returnDataBean.setBig_title(eachObject.optString("article_title"));
                                returnDataBean.setDate(eachObject.optString("date"));
                                returnDataBean.setArticle_url(eachObject.optString("article_url"));

                                returnDataBeans.add(returnDataBean);
                            }
                            headlinesBean.setReturn_data(returnDataBeans);
                            mMoreVideos.add(headlinesBean);
                            mAdapter.notifyDataSetChanged();

                            // The key is cut out of the object text by skipping the leading {" and
                            // stopping before the quote that precedes the first ':'. For example
                            // {"ab":[...]} gives ab. The split that follows only logs the two
                            // parts around '-'.
                            int xieIndex = jsonObject.toString().indexOf(":");
                            String substring = jsonObject.toString().substring(2, xieIndex - 1);
                            Log.d("TAG", substring);
                            if (substring.equals("今天") || substring.equals("昨天")) {

                            } else {
                                int xiegangIndex = substring.indexOf("-");
                                String rishi = substring.substring(0, xiegangIndex);
                                String yuefen = substring.substring(xiegangIndex + 1, substring.length());
                                Log.v("TAG", rishi + "--");
                                Log.v("TAG", yuefen + "--");
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        // An empty page 0 shows the empty view. An empty later page advances
                        // StartPage by another 10 and shows the end-of-data toast.
                        if (jsonArray.length() == 0) {
                            haveshuju = false;
                            if (StartPage == 0) {
                                mMisi.setVisibility(View.VISIBLE);
                            } else {
                                if (StartPage > 0) {
                                    StartPage = StartPage + 10;

                                }
                                ToastUtil.show("数据加载完毕");
                            }
                        } else {
                            mMisi.setVisibility(View.GONE);
                        }
                    } else {
                        haveshuju = false;
                        // When state is not "1", return_data is shown as the message text, and
                        // haveshuju turns false, which stops load-more until a later reply has
                        // data.
                        ToastUtil.show(obj.getString("return_data"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * Makes sure the automatic first load happens only once per instance.
     */
    private boolean mHasLoadedOnce = false;
    /**
     * Set by onScrolled: true when the last scroll callback had a vertical movement.
     */
    private boolean tagdong = false;

    // ----避免重复加载数据

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This can be called before onCreateView, so the list is created here as well. initView
        // keeps an existing list, so this field and mAdapter share one list object.
        if (mMoreVideos == null) {
            mMoreVideos = new ArrayList<>();
        }

        // context is null until onCreateView, so a visible hint that arrives before the view
        // exists leaves the first load to the check in onCreateView.
        if (isVisibleToUser & !mHasLoadedOnce & context != null) {
            if (mMoreVideos.size() == 0) {
                Log.i("TestData", "FoundFragment 加载请求网络数据");
                xutils("0", getArguments().getString("sort_id"));
                mHasLoadedOnce = true;
            }
        }
    }

    /**
     * Requests one page from offset StartPage, 10 per page; the reply is handled by mHandler's
     * -140 branch.
     */
    public void xutils(String type, String mBanceId) {
        if (Futil.isNetworkConnected()) {

            HashMap<String, String> map = new HashMap();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));

            map.put("community_id", SharedPreUtils.getString("community_id", "", context));
            map.put("property_id", SharedPreUtils.getString("property_id", context));
            map.put("sort_id", "" + mBanceId);
            map.put("start_num", "" + StartPage);
            map.put("per_pager_nums", "10");
            Encrypt.setMap(map, "ml_api", "news", "health_more");
            String s = map.toString();
            Futil.xutils("https://api.example/", map, mHandler, -140);
        } else {
            ToastUtil.show("无网络");
            // Stops the spinner, reopens load-more and undoes the 10 that the scroll listener
            // added, so the next attempt asks for the same offset.
            mMoreShuaXin.setRefreshing(false);
            tag = true;
            if (StartPage > 0) {
                StartPage -= 10;
            }
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_more, container, false);
        context = getContext();
        initView();
        initData();
        setListener();
        // Covers a fragment that is already visible when its view is created, so the
        // setUserVisibleHint path never ran.
        if (getUserVisibleHint() && !mHasLoadedOnce && mMoreVideos.size() == 0) {
            xutils("0", getArguments().getString("sort_id"));
            mHasLoadedOnce = true;
        }
        return mView;
    }

    private void setListener() {
        mMoreShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offset 0 makes the handler clear the old groups before adding the reply.
                StartPage = 0;
                xutils("0", getArguments().getString("sort_id"));
            }
        });
    }

    private void initView() {
        if (mMoreVideos == null) {
            mMoreVideos = new ArrayList<>();
        }
        mMoreShuaXin = (SwipeRefreshLayout) mView.findViewById(R.id.sr_more_shuaxin);
        // The spinner runs from creation until the first -140 reply stops it, or xutils finds no
        // network.
        mMoreShuaXin.setRefreshing(true);
        mMoreRec = (RecyclerView) mView.findViewById(R.id.rl_more_shou);
        mMisi = (LinearLayout) mView.findViewById(R.id.ll_misi);
        mMoreRec.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int itemCount = mLayoutManager.getItemCount();
                int findLastCompletelyVisibleItemPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                // Load-more needs a scroll with movement, a non-empty last reply, no load in
                // flight, an idle state and the last group visible. For example, with 10 groups
                // loaded and position 9 visible, StartPage goes from 0 to 10.
                if (tagdong) {
                    if (haveshuju) {
                        if (tag) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                if (mLayoutManager.findLastVisibleItemPosition() == mMoreVideos.size() - 1) {
                                    tag = false;
                                    StartPage = StartPage + 10;
                                    mMoreShuaXin.setRefreshing(true);
                                    xutils("0", getArguments().getString("sort_id"));

                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                Log.d("dy", dy + "");
                // RecyclerView also reports dy 0 after a layout pass, which does not count as the
                // user scrolling.
                if (dy == 0) {
                    tagdong = false;
                } else {
                    tagdong = true;
                }
            }
        });

    }

    private void initData() {

        mMoreShuaXin.setColorSchemeColors(Color.GREEN);

        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mMoreRec.setLayoutManager(mLayoutManager);

        // The adapter holds mMoreVideos itself, so the handler clears and adds to this list rather
        // than replacing it.
        mAdapter = new MoreRecyclerViewAdapter2(getContext(), mMoreVideos);
        mMoreRec.setAdapter(mAdapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
