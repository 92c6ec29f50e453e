/*
 * Shows one tab of news entries in a RecyclerView, fetched ten at a time from a remote API, with
 * each entry grouping articles under its own key. The first load starts from whichever of
 * setUserVisibleHint or onCreateView finds the fragment visible with its view built.
 * Pull-to-refresh restarts at offset zero, and scrolling to the last row asks for the next ten.
 * Every request goes through xutils, which reads the StartPage offset and the parent_id and
 * sort_id arguments. Every reply comes back through mHandler, and the flags tag, haveshuju and
 * tagdong together decide whether a scroll may request another page.
 */
package com.sellenex.wuye.fragment;

import android.annotation.SuppressLint;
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

import com.sellenex.adapter.MoreRecyclerViewAdapter3;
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

public class ZhengWuFragment extends Fragment{
    private List<TopMenu> mMenus;
    private int place;
    private View mView;
    private RecyclerView mMoreRec;
    private ArrayList<HeadlinesBean> mMoreVideos;
    private SwipeRefreshLayout mMoreShuaXin;
    private Context context;
    private LinearLayoutManager mLayoutManager;
    private MoreRecyclerViewAdapter3 mAdapter;
    private LinearLayout mMisi;
    /**
     * False only while a load-more request started by the scroll listener is pending. It is set
     * back to true on a reply with state 1 or when xutils finds no network, and it must be true
     * before another page is requested.
     */
    private boolean tag = true;
    /**
     * True when the last reply with state 1 held at least one entry, and false after an empty
     * reply or another state. While it is false, scrolling requests no more pages until a refresh
     * brings data again.
     */
    private boolean haveshuju = false;
    /**
     * Item offset sent as start_num. It stays a non-negative multiple of 10: 0 for the first page,
     * raised by 10 for each scroll load and lowered by 10 when the request cannot be sent.
     */
    private int StartPage = 0;

    public ZhengWuFragment() {
    }

    /**
     * place must be a valid index into menus. Its menu's parent_id and sort_id are kept in the
     * arguments, which every request reads, so a fragment the system recreates (through the
     * constructor without arguments) asks for the same list.
     */
    public ZhengWuFragment(int place, List<TopMenu> menus) {
        this.place = place;
        this.mMenus = menus;
        Bundle args = new Bundle();
        args.putString("parent_id", menus.get(place).getParent_id());
        args.putString("sort_id", menus.get(place).getSort_id());
        setArguments(args);
    }

    //判读当前可不可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView, so the list is created here as well as in
        // initView, whichever runs first.
        if (null == mMoreVideos){
            mMoreVideos = new ArrayList<>();
        }
        // Loads at most once per fragment instance, and only after the view exists and while
        // nothing is listed. If the view is not built yet, onCreateView makes this first request
        // instead.
        if (isVisibleToUser && mView != null && !mHasLoadedOnce&& mMoreVideos.size()==0) {
            Log.i("TestData", "FoundFragment 加载请求网络数据");
            xutils(getArguments().getString("parent_id"), getArguments().getString("sort_id"));
            mHasLoadedOnce = true;
        }
    }

    /**
     * start_num is an item offset, not a page number, and page size is fixed at 10. The reply
     * reaches mHandler with what = -140. Without a network a toast is shown, the spinner stops
     * and a pending scroll step is undone.
     */
    public void xutils(String parent_id, String sort_id) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            // context must already be set by onCreateView, because these reads go through it. The
            // first three values default to an empty string when they are unset.
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("community_id", SharedPreUtils.getString("community_id", "", context));
            map.put("property_id", SharedPreUtils.getString("property_id", context));
            map.put("sort_id", "" + sort_id);
            map.put("parent_id", parent_id);
            map.put("start_num", StartPage + "");
            map.put("per_pager_nums", "10");
            Encrypt.setMap(map, "ml_api", "gova", "gova_more");
            map.toString();
            String URL = "https://v4.api.example/";

            Futil.xutils(URL, map, mHandler, -140);
        }else {
            ToastUtil.show("无网络");
            mMoreShuaXin.setRefreshing(false);
            tag = true;
            // Worked example: a scroll load that moved the offset from 10 to 20 goes back to 10,
            // so the next scroll asks for 20 again. An offset of 0 is left alone.
            if (StartPage > 0) {
                StartPage -= 10;
            }
        }
    }




    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject obj = (JSONObject) msg.obj;
            switch (msg.what) {
                case -140:
                        try {
                            // The spinner stops for every -140 reply, whatever its state.
                            mMoreShuaXin.setRefreshing(false);
                            if (obj.getString("state").equals("1")) {
                                // Offset 0 means a first load or a refresh, so old rows are
                                // dropped before the page is added. Later pages are appended after
                                // the existing rows.
                                if (StartPage == 0){
                                    mMoreVideos.clear();
                                }
                                tag = true;
                                JSONArray gova_news_data = obj.getJSONObject("return_data").getJSONArray("gova_news_data");
                                if (gova_news_data.length()>0){
                                    haveshuju = true;
                                }else {
                                    haveshuju = false;
                                }
                                // Each entry is an object with a single key whose value is an
                                // array of articles. Each entry becomes one HeadlinesBean row in
                                // the list.
                                for (int i = 0; i < gova_news_data.length(); i++) {
                                    JSONObject jsonObject = gova_news_data.getJSONObject(i);
                                    String content = jsonObject.toString();
                                    int indexStart = content.indexOf("["); // 开始位置
                                    HeadlinesBean bean = new HeadlinesBean();
                                    // The article array is cut out of the entry's JSON text, from
                                    // the first '[' up to but not including the object's closing
                                    // '}'. For example, {"05-12":[{...}]} yields [{...}]. This
                                    // works only while the key itself holds no '['.
                                    String content2 = jsonObject.toString()
                                            .substring(indexStart, jsonObject.toString().length() - 1);
                                    JSONArray array = new JSONArray(content2);
                                    List<HeadlinesBean.ReturnDataBean> return_data = new ArrayList<>();
                                    for (int l = 0; l < array.length(); l++) {
                                        HeadlinesBean.ReturnDataBean dataBean = new HeadlinesBean.ReturnDataBean();
                                        JSONObject object = array.getJSONObject(l);
                                        // optString gives an empty string for a missing field.
                                        // intro is stored as the article content, and
                                        // article_title fills both the title and the big title.
                                        dataBean.setArticle_content(object.optString("intro"));
                                        dataBean.setArticle_title(object.optString("article_title"));
                                        dataBean.setCover_photo(object.optString("cover_photo"));
                                        dataBean.setArticle_id(object.optString("article_id"));
                                        dataBean.setPost_time(object.optString("post_time"));
                                        dataBean.setBig_cover_photo(object.optString("big_cover_photo"));
                                        dataBean.setBig_title(object.optString("article_title"));
                                        dataBean.setDate(object.optString("date"));
                                        dataBean.setArticle_url(object.optString("article_url"));
                                        return_data.add(dataBean);
                                    }
                                    bean.setReturn_data(return_data);
                                    mMoreVideos.add(bean);
                                    // The adapter was given mMoreVideos itself, so it is told
                                    // about each appended row here and once more after the loop.
                                    mAdapter.notifyDataSetChanged();
                                    int yy = jsonObject.toString().indexOf(":");
                                    // The key is read back from the JSON text between its opening
                                    // quote and the first ':'. For example, {"05-12":[...]} has
                                    // ':' at index 8, so substring(2, 7) gives 05-12. Here month
                                    // 05 and day 12 are split only for logging.
                                    String date = jsonObject.toString().substring(2, yy - 1);
                                    Log.d("TAG", date);
                                    // The two fixed labels are skipped, and any other key must
                                    // contain '-' for the split below.
                                    if (date.equals("今天") || date.equals("昨天")) {
                                    } else {

                                        int mm = date.indexOf("-");
                                        String month = date.substring(0, mm);
                                        String day = date.substring(mm + 1, date.length());
                                        Log.v("TAG", month + "--");
                                        Log.v("TAG", day + "--");
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                    // An empty page at offset 0 shows the empty-state layout
                                    // mMisi. An empty later page only shows a toast that loading
                                    // is finished. Either way haveshuju stays false, so scrolling
                                    // requests nothing more.
                                    if (gova_news_data.length()==0){
                                        haveshuju = false;
                                    if (StartPage == 0){
                                        // 数据为空显示零布局文件
                                        mMisi.setVisibility(View.VISIBLE);

                                    }else {
                                        if (StartPage > 0 ){
                                            StartPage +=10;
                                        }
                                        ToastUtil.show("数据加载完毕");
                                    }
                                    }else {
                                        // 数据不为空隐藏零布局文件
                                        mMisi.setVisibility(View.GONE);
                            }
                        } else {
                            // Any state other than 1 stops further paging and shows the reply's
                            // return_data text in a toast.
                            haveshuju = false;
                            ToastUtil.show(obj.getString("return_data"));
                        }

                    } catch (JSONException e) {
                        // Malformed JSON is only logged, and any rows already added from this
                        // reply stay in the list.
                        e.printStackTrace();
                    }

                break;
        }
    }
};
    /**
     * Set by whichever of setUserVisibleHint or onCreateView sends the first request, so that the
     * other one does not send it again.
     */
    private boolean mHasLoadedOnce = false;
    /**
     * Holds whether the last onScrolled call moved vertically (dy not 0). The scroll listener
     * needs it true, so a list that did not move loads nothing more.
     */
    private boolean tagdong = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_more, container, false);
        // context must be set before any xutils call, because the request parameters are read from
        // shared preferences through it.
        context = getContext();
        initView();
        initData();
        setListener();
        // Covers a fragment that is already visible when its view is built, since
        // setUserVisibleHint skipped the request while mView was still null.
        if (getUserVisibleHint() && !mHasLoadedOnce && mMoreVideos.size()==0) {
            xutils(getArguments().getString("parent_id"), getArguments().getString("sort_id"));
            mHasLoadedOnce = true;
        }
        return mView;
    }

    private void setListener() {
        mMoreShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The offset is reset to 0 so that the handler clears the list before adding the
                // first page again.
                StartPage = 0;
                xutils(getArguments().getString("parent_id"), getArguments().getString("sort_id"));
            }
        });

    }
    private void initView() {
        if (null == mMoreVideos){
            mMoreVideos = new ArrayList<>();
        }
        mMoreShuaXin = (SwipeRefreshLayout) mView.findViewById(R.id.sr_more_shuaxin);
        // The spinner stays on until the first reply reaches the handler or xutils finds no network.
        mMoreShuaXin.setRefreshing(true);
        mMoreRec = (RecyclerView) mView.findViewById(R.id.rl_more_shou);
        mMisi = (LinearLayout) mView.findViewById(R.id.ll_misi);
        mMoreRec.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d("dy", dy + "");
                if (dy == 0) {
                    tagdong = false;
                } else {
                    tagdong = true;
                }

            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int cou = mLayoutManager.getItemCount();
                int last = mLayoutManager.findLastCompletelyVisibleItemPosition();
                // A page is requested only after real vertical movement, when the last reply had
                // data and no load-more request is pending.
                if (tagdong==true && haveshuju && tag){
                    // The last visible position must be the final
                    // item, e.g. 19 when 20 items are loaded.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && mLayoutManager.findLastVisibleItemPosition() == mMoreVideos.size() - 1) {
                        // Setting tag to false blocks further loads until the reply arrives. The
                        // offset moves on by one page, for example from 10 to 20.
                        tag = false;
                        StartPage += 10;
                        mMoreShuaXin.setRefreshing(true);
                        xutils(getArguments().getString("parent_id"), getArguments().getString("sort_id"));
                    }
                }
            }
        });
    }
    private void initData(){
        mMoreShuaXin.setColorSchemeColors(Color.GREEN);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
        mMoreRec.setLayoutManager(mLayoutManager);
        // The adapter is given mMoreVideos itself, which the handler later clears and fills.
        mAdapter = new MoreRecyclerViewAdapter3(getContext(),mMoreVideos);
        mMoreRec.setAdapter(mAdapter);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
