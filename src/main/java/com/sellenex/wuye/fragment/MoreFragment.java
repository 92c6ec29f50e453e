/*
 * Shows one menu's notices as a paged list with pull-to-refresh. xutils builds a request from
 * stored login values and the sort_id argument and passes it to Futil.xutils along with mHandler
 * and the code -88. mHandler turns the JSON reply into Notice items, adds them to mMoreVideos (the
 * list the adapter also holds) and shows or hides the empty view. The first load runs when the
 * fragment becomes visible. A swipe resets StartPage to 0 and reloads, and an idle scroll at the
 * last row asks for the next 10. The flags tag, haveshuju and tagdong decide whether a scroll may
 * start another page load.
 */
package com.sellenex.wuye.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellenex.adapter.MoreRecyclerViewAdapter;
import com.sellenex.bean.TopMenu;
import com.sellenex.bean.bean.Notice;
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

/**
 * Name：MoreFragment
 * Description：服务公告界面
 */
public class MoreFragment extends Fragment {
    private RecyclerView mMoreRec;
    private SwipeRefreshLayout mMoreShuaXin;
    /**
     * Created in setUserVisibleHint or initView, whichever runs first, because the visibility hint
     * can arrive before the view exists; the adapter keeps this same instance, so the handler
     * changes it in place and then notifies.
     */
    private ArrayList<Notice> mMoreVideos;
    private int place;
    private LinearLayoutManager mLayoutManager;
    private MoreRecyclerViewAdapter mAdapter;
    private View mView;
    private LinearLayout mMisi;
    private Context context;
    private List<TopMenu> mMenus;
    /**
     * False from the moment a scroll starts a page load until a successful reply or the offline
     * branch sets it back, so a second idle scroll cannot ask again meanwhile.
     */
    private boolean tag = true;
    /**
     * Cleared by an empty page or a reply whose state is not "1", which stops scroll paging until
     * a later successful reply sets it again.
     */
    private boolean haveshuju = true;
    /**
     * Item offset sent as start_num; 0 marks the first page, whose reply replaces the list instead
     * of adding to it.
     */
    private int StartPage = 0;
    /**
     * Handler() binds to the looper of the thread that builds the fragment, normally the main
     * thread, so handleMessage may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject obj = (JSONObject) msg.obj;
            // -88 matches the code handed to Futil.xutils in xutils, so only replies to this
            // fragment's requests are handled here.
            switch (msg.what) {
                case -88:
                    try {
                        // The spinner stops for every reply, including error states, before any
                        // parsing can throw.
                        mMoreShuaXin.setRefreshing(false);
                        if (obj.getString("state").equals("1")) {
                            // Clearing only at offset 0 makes a refresh replace the rows while
                            // later pages add to them.
                            if (StartPage == 0) {
                                mMoreVideos.clear();
                            }
                            tag = true;
                            haveshuju = true;
                            JSONObject jsonArrayobj = obj.getJSONObject("return_data");
                            JSONArray jsonArray = jsonArrayobj.getJSONArray("notice");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject item = jsonArray.getJSONObject(i);
                                Notice notice = new Notice();
                                notice.setArticle_id(item.getString("article_id"));
                                notice.setArticle_title(item.getString("article_title"));
                                notice.setHits(item.getString("hits"));
                                notice.setPost_time(item.getString("post_time"));
                                notice.setUrl(item.getString("url"));

                                mMoreVideos.add(notice);
                            }


                            // A single notify after the loop lets the adapter see every appended
                            // item at once.
                            mAdapter.notifyDataSetChanged();
                            // An empty first page shows the mMisi empty view; an empty later page
                            // shows a toast instead. Either way haveshuju stays false, so
                            // scrolling stops asking.
                            if(jsonArray.length()==0){
                                haveshuju=false;
                                if(StartPage == 0 ) {
                                    mMisi.setVisibility(View.VISIBLE);
                                }else{
                                    if (StartPage > 0){
                                        StartPage+=10;
                                    }

                                        ToastUtil.show("数据加载完毕");

                                }
                            }else{
                                // Any non-empty page hides the empty view left by an earlier empty
                                // first page.
                                mMisi.setVisibility(View.GONE);
                            }
                        }else{
                            // On a failed state the server text in return_data is read as a string
                            // and shown.
                            haveshuju=false;
                            ToastUtil.show(obj.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

            }

        }
    };

    /**
     * Makes the visibility-triggered load happen once per instance; later loads come from refresh
     * or scrolling.
     */
    private boolean mHasLoadedOnce = false;//是否加载过，防止重复提交
    /**
     * True when the last onScrolled had a nonzero dy, so an idle state reached after a layout pass
     * without movement does not load a page.
     */
    private boolean tagdong = true;


    public MoreFragment() {
    }

    /**
     * The menu's sort_id is kept in the arguments, which every request reads, so a fragment the
     * system recreates (through the constructor without arguments) asks for the same list.
     */
    public MoreFragment(int place, List<TopMenu> mMenus) {

        this.place = place;
        this.mMenus = mMenus;
        Bundle args = new Bundle();
        // place must index mMenus, otherwise get throws IndexOutOfBoundsException.
        args.putString("sort_id", mMenus.get(place).getSort_id());
        setArguments(args);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mMoreVideos == null) {
            mMoreVideos = new ArrayList<>();
        }
        // Loads only when visible, not loaded before and still empty. getArguments() is non-null
        // only if the two-argument constructor set it.
        if (isVisibleToUser && !mHasLoadedOnce && mMoreVideos.size() == 0) {
            Log.i("TestData", "FoundFragment 加载请求网络数据");
            xutils("0", getArguments().getString("sort_id"));
            mHasLoadedOnce = true;

        }
    }

    /**
     * start_num is an item offset and per_pager_nums is the page size, so StartPage runs 0, 10,
     * 20. The third page asks for items from offset 20. When offline, no request is made, a toast
     * is shown, the spinner stops and a pending scroll step is undone.
     */
    public void xutils(String parentId, String type) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            String member_id = SharedPreUtils.getString("member_id", "", context);
            String session_key = SharedPreUtils.getString("session_key", "", context);
            String community_id = SharedPreUtils.getString("community_id", "", context);
            map.put("user_id", member_id);
            map.put("session_key", session_key);
            map.put("community_id", community_id);
            map.put("notice_type", "0");
            map.put("parent_id", "" + parentId);
            map.put("sort_id", "" + type);
            map.put("start_num", "" + StartPage);
            map.put("per_pager_nums", "10");
            Encrypt.setMap(map, "ml_api", "article", "notice_list");
            map.toString();
            // The reply comes back to mHandler under what -88.
            Futil.xutils("https://v4.service.example/", map, mHandler, -88);
        } else {
            ToastUtil.show("无网络");
            if (mMoreShuaXin != null) {
                mMoreShuaXin.setRefreshing(false);
            }
            tag = true;
            // Undoes the scroll step. Example: a scroll moved the offset from 10 to 20 while
            // offline, so it goes back to 10 and the next try asks for the same page.
            if (StartPage > 0) {
                StartPage -= 10;
            }
        }
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData and setListener, because both use the views it looks
        // up.
        mView = inflater.inflate(R.layout.fragment_more, container, false);
        context = getContext();
        initView();
        initData();
        setListener();
        return mView;
    }

    private void setListener() {
        //刷新监听
        mMoreShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                StartPage = 0;
                xutils("0", getArguments().getString("sort_id"));
            }
        });
    }

    private void initView() {
        if (mMoreVideos == null) {
            mMoreVideos = new ArrayList<>();
        }
        mMoreShuaXin = mView.findViewById(R.id.sr_more_shuaxin);
        // The spinner starts shown and is stopped by the handler or by the offline branch of
        // xutils.
        mMoreShuaXin.setRefreshing(true);
        mMoreRec = mView.findViewById(R.id.rl_more_shou);
        mMisi = mView.findViewById(R.id.ll_misi);
        mMoreRec.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (tagdong) {
                    if (haveshuju) {
                        if (tag) {
                            // Fires when scrolling stops with the last row visible. Example: with
                            // 10 rows, last visible position 9 equals 10 - 1, so StartPage goes to
                            // 10. With no rows both sides are -1 (RecyclerView.NO_POSITION).
                            if (newState == RecyclerView.SCROLL_STATE_IDLE && mLayoutManager.findLastVisibleItemPosition() == mMoreVideos.size() - 1) {
                                tag = false;
                                StartPage += 10;
                                mMoreShuaXin.setRefreshing(true);
                                xutils("0", getArguments().getString("sort_id"));
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A pass with dy 0, such as a layout without movement, disarms the trigger until
                // real vertical movement.
                if (dy==0){
                    tagdong = false;
                }else{
                    tagdong = true;
                }
            }
        });
    }

    private void initData() {
        mMoreShuaXin.setColorSchemeColors(0xff00ff00);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mMoreRec.setLayoutManager(mLayoutManager);
        // The adapter receives the same list object that the handler fills.
        mAdapter = new MoreRecyclerViewAdapter(getContext(), mMoreVideos);
        mMoreRec.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
