/*
 * Shows a paged list of articles of the kind named by the "from" extra, with pull-to-refresh and
 * loading of the next page when the list is scrolled to its end. onCreate sets the title, binds
 * the adapter and layout manager over mAbouts, and asks for the page at offset 0. getData posts a
 * request for 10 items from an offset, and mHandler parses the reply into AboutBean rows appended
 * to mAbouts. Three flags, shared by the scroll listener and the handler, decide when a load may
 * start: tag, haveshuju and tagdong. start_num is the offset of the last page asked for, in steps
 * of 10, and it steps back when a page comes back empty or the network is down.
 */
package com.sellenex.my.setup;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellenex.adapter.AboutViewAdapter;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.my.modole.AboutBean;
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

public class AboutMeiLinActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView mAboutList;
    private LinearLayout mmisi;
    private LinearLayoutManager mManager;
    private AboutViewAdapter mAdapter;
    private ArrayList<AboutBean> mAbouts;
    private String from;
    /**
     * The offset of the last page requested. It starts at 0, rises by 10 per scroll load, and
     * returns to 0 on refresh.
     */
    private int start_num;
    private Context mContext;
    /**
     * Cleared while a request is pending and set again when a reply arrives. This stops the scroll
     * listener from starting a second load before the first one answers.
     */
    private boolean tag = true;
    /**
     * Set to false after a non-"1" reply or when offline, which blocks further scroll loads. Only
     * a refresh or a new reply sets it back to true.
     */
    private boolean haveshuju = true;
    /**
     * True when the latest onScrolled call moved vertically, and false after a zero-distance
     * callback or any reply.
     */
    private boolean tagdong = true;
    private SwipeRefreshLayout mShuaXin;
    private TextView mTitle;
    private ImageView mBack;
    private MyDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_mei_lin);
        mContext = this;
        initView();
        // This is read after initView so that mTitle exists. If the value is null or unknown, the
        // layout's own title stays. The same value is sent as the article kind in getData.
        from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)) {
            if (from.equals("help")) {
                mTitle.setText("帮助与反馈");
            } else if (from.equals("function_intro")) {
                mTitle.setText("功能介绍");
            }
        }
        // This must precede getData, because the handler appends to mAbouts and notifies mAdapter,
        // which setData creates.
        setData();
        mShuaXin.setRefreshing(true);
        getData("0");
        setShuaxin();
    }

    private void setShuaxin() {
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the list and notifying before the request makes the old rows vanish at
                // once. tag = false keeps scroll loads off until the first page returns.
                tag = false;
                haveshuju = true;
                mAbouts.clear();
                mAdapter.notifyDataSetChanged();
                start_num = 0;
                getData(start_num + "");
            }
        });
        mAboutList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A scroll load needs all of these: the user really scrolled, no request is
                // pending, more data may exist, the scroll has settled, and the last visible row
                // is the last item. For example, with 10 rows and row 9 visible, start_num goes
                // from 0 to 10.
                if (tagdong && haveshuju && tag && newState == RecyclerView.SCROLL_STATE_IDLE && mManager.findLastVisibleItemPosition() == mAbouts.size() - 1) {
                    tag = false;
                    start_num = start_num + 10;
                    mShuaXin.setRefreshing(true);
                    getData(start_num + "");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A zero-distance callback clears tagdong, so an idle state without a real scroll
                // does not trigger a load.
                if (dy == 0) {
                    tagdong = false;
                } else {
                    tagdong = true;
                }
            }
        });
    }

    private void initView() {
        mBack = findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mAbouts = new ArrayList<>();
        mDialog = DialogUtils.GetDialog(AboutMeiLinActivity.this);
        mTitle = findViewById(R.id.title);
        mAboutList = findViewById(R.id.qingqiu_liebiao);
        mmisi = findViewById(R.id.ll_misi);
        mShuaXin = findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);
    }

    public void getData(String start_num) {
        // When offline, no request is sent. The spinner stops, haveshuju turns false, and the
        // field offset steps back by 10 but not below 0, for example from 20 to 10, so the next
        // try repeats the same page.
        boolean isConnect = Futil.isNetworkConnected();
        if (isConnect) {
            HashMap<String, String> map = new HashMap<>();
            // The start_num parameter hides the field of the same name; this.start_num below
            // refers to the field.
            Encrypt.setMap(map, "ml_api", "article", from);
            map.put("user_id", SharedPreUtils.getString("member_id", mContext));
            map.put("start_num", start_num);
            // The page size of 10 matches the step of 10 that the scroll listener adds to
            // start_num.
            map.put("per_pager_nums", "10");
            map.put("session_key", SharedPreUtils.getString("session_key", mContext));
            Futil.xutils("https://v4.api.example/", map, mHandler, -165);
        } else {
            ToastUtil.show("请检查网络");
            mShuaXin.setRefreshing(false);
            haveshuju = false;
            if (this.start_num != 0) {
                this.start_num -= 10;
            }
        }
    }

    private void setData() {
        mAdapter = new AboutViewAdapter(this, mAbouts);
        mAboutList.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mAboutList.setLayoutManager(mManager);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case -165:
                    JSONObject josn = (JSONObject) msg.obj;
                    tag = true;
                    haveshuju = true;
                    // Every reply clears tagdong, so the next load needs a fresh scroll movement.
                    tagdong = false;
                    mShuaXin.setRefreshing(false);
                    try {
                        String state = josn.getString("state");
                        if (!TextUtils.isEmpty(state) && state.equals("1")) {
                            JSONArray data = josn.getJSONArray("return_data");
                            if (data.length() > 0) {
                                // A non-empty page hides mmisi, which the failure branch shows.
                                if (mmisi.getVisibility() == View.VISIBLE) {
                                    mmisi.setVisibility(View.GONE);
                                }
                            } else {
                                // An empty page steps the offset back so a later scroll asks for
                                // the same offset again. For example, if 30 returns nothing,
                                // start_num becomes 20, and the next load asks for 30 once more.
                                start_num = start_num - 10;
                                ToastUtil.show("没有更多数据");
                            }
                            // Each item needs all five keys. A missing one throws JSONException,
                            // which jumps to the catch and skips the remaining items as well as
                            // the notify and dismiss calls.
                            for (int i = 0; i < data.length(); i++) {
                                AboutBean b = new AboutBean();
                                JSONObject jsonObject = data.getJSONObject(i);
                                String article_id = jsonObject.getString("article_id");
                                String article_title = jsonObject.getString("article_title");
                                String hits = jsonObject.getString("hits");
                                String post_time = jsonObject.getString("post_time");
                                String url = jsonObject.getString("url");
                                b.setArticle_id(article_id);
                                b.setArticle_title(article_title);
                                b.setHits(hits);
                                b.setPost_time(post_time);
                                b.setUrl(url);
                                // Each row also carries the list kind, so the adapter gets it
                                // along with the article fields.
                                b.setFrom(from);
                                mAbouts.add(b);
                            }
                            mAdapter.notifyDataSetChanged();
                            mDialog.dismiss();
                        } else {
                            // Any state other than "1" blocks further scroll loads and shows
                            // mmisi. Rows already loaded stay in the list.
                            haveshuju = false;
                            mDialog.dismiss();
                            if (mmisi.getVisibility() == View.GONE) {
                                mmisi.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };
}
