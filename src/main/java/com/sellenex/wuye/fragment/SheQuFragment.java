/*
 * Shows one menu's headlines as a paged list grouped by date, with pull-to-refresh. xutils builds
 * a request from stored login, community and property values and the sort_id argument, and hands
 * it to Futil.xutils with mHandler and the code -140. mHandler cuts each group's article array out
 * of the reply text and builds one HeadlinesBean per group in mMoreVideos, which the adapter
 * shares. Loading follows the same rules as the notice list: the first load on visibility, a reset
 * to offset 0 on swipe, and a step of 10 when an idle scroll reaches the last group. The flags
 * tag, haveshuju and tagdong gate that scroll trigger.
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

import com.sellenex.adapter.MoreRecyclerViewAdapter1;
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

public class SheQuFragment extends Fragment {
    private RecyclerView mMoreRec;
    private SwipeRefreshLayout mMoreShuaXin;
    /**
     * Holds one entry per date group, not per article, so the scroll check compares row positions
     * with the group count.
     */
    private ArrayList<HeadlinesBean> mMoreVideos;
    private int place;
    private LinearLayoutManager mLayoutManager;
    private MoreRecyclerViewAdapter1 mAdapter;
    private View mView;
    private LinearLayout mMisi;
    private Context context;
    private List<TopMenu> mMenus;
    /**
     * False while a scroll-started page load is pending; the offline branch of xutils uses it to
     * tell such a load from a refresh.
     */
    private boolean tag = true;
    private boolean haveshuju = true;
    /**
     * Item offset sent as start_num; 0 means the first page, whose reply clears the list first.
     */
    private int StartPage = 0;
    /**
     * Handler() binds to the looper of the thread that builds the fragment, so handleMessage may
     * update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject obj = (JSONObject) msg.obj;
            switch (msg.what) {
                // -140 is the code xutils passes to Futil.xutils, so this branch handles only this
                // fragment's replies.
                case -140:
                    try {
                        // The spinner stops for any reply before parsing starts.
                        mMoreShuaXin.setRefreshing(false);
                        if (obj.getString("state").equals("1")) {
                            if (StartPage == 0) {
                                mMoreVideos.clear();
                                // Notifying right after the clear empties the list on screen even
                                // if the loop below throws.
                                mAdapter.notifyDataSetChanged();
                            }
                            tag = true;
                            haveshuju = true;
                            JSONObject jsonArrayobj = obj.getJSONObject("return_data");
                            JSONArray jsonArray = jsonArrayobj.getJSONArray("headlines");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject item = jsonArray.getJSONObject(i);
                                // each entry is a single "date": [articles] pair; cut out the array text
                                int bracketIndex = item.toString().indexOf("[");
                                HeadlinesBean headlinesBean = new HeadlinesBean();
                                // Relies on the compact text from JSONObject.toString. Example:
                                // {"k":[{…},{…}]} gives a bracketIndex at the first '['; cutting
                                // up to length - 1 drops the closing '}' and leaves [{…},{…}],
                                // which is parsed again as a JSONArray.
                                String replace = item.toString().substring(bracketIndex, item.toString().length() - 1);
                                JSONArray jsonArrayobjs = new JSONArray(replace);
                                // A fresh list per group. optString returns "" for missing fields,
                                // so an article with absent keys still gets an entry. Both title
                                // setters read article_title.
                                List<HeadlinesBean.ReturnDataBean> list = new ArrayList<>();
                                for (int j = 0; j < jsonArrayobjs.length(); j++) {
                                    HeadlinesBean.ReturnDataBean returnDataBean = new HeadlinesBean.ReturnDataBean();
                                    JSONObject jsonObject = jsonArrayobjs.getJSONObject(j);
                                    returnDataBean.setArticle_content(jsonObject.optString("intro"));
                                    returnDataBean.setArticle_title(jsonObject.optString("article_title"));
                                    returnDataBean.setCover_photo(jsonObject.optString("cover_photo"));
                                    returnDataBean.setArticle_id(jsonObject.optString("article_id"));
                                    returnDataBean.setPost_time(jsonObject.optString("post_time"));
                                    returnDataBean.setBig_cover_photo(jsonObject.optString("big_cover_photo"));
                                    returnDataBean.setBig_title(jsonObject.optString("article_title"));
                                    returnDataBean.setDate(jsonObject.optString("date"));
                                    returnDataBean.setArticle_url(jsonObject.optString("article_url"));

                                    list.add(returnDataBean);

                                }
                                headlinesBean.setReturn_data(list);
                                mMoreVideos.add(headlinesBean);

                                // Notifies once per group, so rows appear as each group is added.
                                mAdapter.notifyDataSetChanged();

                                // The group key lies between the leading {" and the quote before
                                // the first colon. Example: in {"x-y":[…]} the colon sits at index
                                // 6, so substring(2, 5) gives "x-y".
                                int colonIndex = item.toString().indexOf(":");
                                String dateKey = item.toString().substring(2, colonIndex - 1);
                                Log.d("TAG", dateKey);
                                // The two named keys are not split; any other key is split at its
                                // first dash, and the parts are only logged.
                                if (dateKey.equals("今天") || dateKey.equals("昨天")) {

                                } else {
                                    // For "x-y" the dash is at 1, giving "x" and "y". A key with
                                    // no dash makes substring(0, -1) throw
                                    // StringIndexOutOfBoundsException, which the JSONException
                                    // catch does not handle.
                                    int dashIndex = dateKey.indexOf("-");
                                    String firstPart = dateKey.substring(0, dashIndex);
                                    String secondPart = dateKey.substring(dashIndex + 1, dateKey.length());

                                    Log.v("TAG", firstPart + "--");
                                    Log.v("TAG", secondPart + "--");

                                }

                            }

                            mAdapter.notifyDataSetChanged();
                            // An empty first page shows the mMisi empty view and an empty later
                            // page shows a toast. haveshuju stays false, so scrolling stops
                            // asking.
                            if (jsonArray.length() == 0) {
                                haveshuju = false;
                                if (StartPage == 0) {
                                    mMisi.setVisibility(View.VISIBLE);
                                } else {
                                    if (StartPage > 0) {
                                        StartPage += 10;
                                    }

                                    ToastUtil.show("数据加载完毕");

                                }
                            } else {
                                // A non-empty page hides the empty view left by an earlier empty
                                // first page.
                                mMisi.setVisibility(View.GONE);
                            }
                        } else {
                            // On a failed state the return_data text is shown and scroll paging
                            // stops until a successful reply.
                            haveshuju = false;
                            ToastUtil.show(obj.getString("return_data"));
                        }
                    } catch (JSONException e) {
                        // Parse errors are only logged; the flags keep their earlier values.
                        e.printStackTrace();
                    }

                    break;

            }

        }
    };

    /**
     * Limits the visibility-triggered load to once per instance.
     */
    private boolean mHasLoadedOnce = false;//是否加载过，防止重复提交
    /**
     * True after an onScrolled with a nonzero dy, so only real movement can arm the page-load
     * check.
     */
    private boolean tagdong = true;


    public SheQuFragment() {
    }

    /**
     * The menu's sort_id is kept in the arguments, which every request reads, so a fragment the
     * system recreates (through the constructor without arguments) asks for the same list.
     */
    public SheQuFragment(int place, List<TopMenu> mMenus) {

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
        // only after the two-argument constructor.
        if (isVisibleToUser && !mHasLoadedOnce && mMoreVideos.size() == 0) {
            Log.i("TestData", "FoundFragment 加载请求网络数据");
            xutils("0", getArguments().getString("sort_id"));
            mHasLoadedOnce = true;

        }
    }

    public void xutils(String parentId, String type) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            String member_id = SharedPreUtils.getString("member_id", "", context);
            String session_key = SharedPreUtils.getString("session_key", "", context);
            String community_id = SharedPreUtils.getString("community_id", "", context);
            String property_id = SharedPreUtils.getString("property_id", context);
            map.put("user_id", member_id);
            map.put("session_key", session_key);
            map.put("community_id", community_id);
            map.put("property_id", property_id);
            map.put("sort_id", "" + type);
            map.put("start_num", "" + StartPage);
            map.put("per_pager_nums", "10");
            Encrypt.setMap(map, "ml_api", "news", "headlines_more");
            map.toString();
            // The reply arrives at mHandler as what -140.
            Futil.xutils("https://v4.service.example/", map, mHandler, -140);
        } else {
            ToastUtil.show("无网络");
            // Undoes the step only when a scroll load is pending. Example: StartPage 20 with tag
            // false goes back to 10 and the trigger is rearmed. A refresh, with tag true, leaves
            // offset 0 alone.
            if (!tag && StartPage > 0) {
                tag = true;
                StartPage -= 10;
            }
            if (mMoreShuaXin != null) {
                mMoreShuaXin.setRefreshing(false);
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
        // Uses the same layout as the notice list, so the view ids below are shared with it.
        mView = inflater.inflate(R.layout.fragment_more, container, false);
        context = getContext();
        // initView must come first, because initData and setListener use the views it finds.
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
        // The spinner starts shown and is stopped by a reply or by the offline branch.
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
                            // Fires when scrolling stops with the last group visible. Example:
                            // with 3 groups, last visible 2 equals 3 - 1, so StartPage goes up by
                            // 10. With no groups both sides are -1 (RecyclerView.NO_POSITION).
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
                // A zero dy, such as a layout pass, disarms paging until the list moves
                // vertically.
                if (dy == 0) {
                    tagdong = false;
                } else {
                    tagdong = true;
                }
            }
        });
    }

    private void initData() {
        mMoreShuaXin.setColorSchemeColors(0xff00ff00);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mMoreRec.setLayoutManager(mLayoutManager);
        // The adapter holds the same list instance the handler fills.
        mAdapter = new MoreRecyclerViewAdapter1(getContext(), mMoreVideos);
        mMoreRec.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
