/*
 * Shows a paged list of door-open log records fetched from a remote API, with pull-to-refresh and
 * load-more when scrolled to the bottom. getData builds a request map with the user, the first
 * stored community, an offset, a page size of 10 and a session key, then posts it through
 * Futil.xutils. The reply comes back on mHandler as what -168, where each record becomes a KMJiLu
 * appended to mJiLus, the list the adapter displays. The flags tag, tagdong and haveshuju gate
 * paging, and start_num is the current offset, moved back by 10 when a later page comes back empty
 * or there is no network.
 */
package com.sellenex.zhineng.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.zhineng.adapter.KaiMenJiLuRecyclerViewAdapter;
import com.sellenex.zhineng.bean.KMJiLu;
import com.jalrito.net.download.DownFileDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KaiMenJiLuActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private ImageView mBack;
    private ArrayList<KMJiLu> mJiLus;
    private RecyclerView mJiLuList;
    private KaiMenJiLuRecyclerViewAdapter mAdapter;
    private LinearLayoutManager mManager;
    private SwipeRefreshLayout mShuaXin;
    /**
     * True while no page request is pending. It is set false before a refresh or load-more and
     * back to true when the -168 reply or the offline branch runs, so scrolling starts at most one
     * load at a time.
     */
    private boolean tag = true;
    /**
     * Records whether the latest onScrolled call had vertical movement (dy not 0). Load-more is
     * only considered when it is true.
     */
    private boolean tagdong = true;
    /**
     * Set false after an empty later page, a reply whose state is not "1", or no network, which
     * stops load-more. Refresh and each -168 reply set it back to true.
     */
    private boolean haveshuju=true;
    /**
     * Offset of the last requested page, in steps of 10 to match per_pager_nums. For example,
     * after two load-mores it is 20, and if the page at 20 is empty it falls back to 10.
     */
    private int start_num;
    private LinearLayout mmisi;
    private CommunitDao mDao;
    private MyDialog mDialog;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * replies are handled on the UI thread. Cases are keyed by the what codes given to
     * Encrypt.GetSaveToken and Futil.xutils.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            } else {
                int what = msg.what;
                switch (what) {
                    case -10000://获取token
                        JSONObject obj = (JSONObject)msg.obj;
                        try {
                            String state = obj.getString("state");
                            if (state.equals("1")) {
                                JSONObject return_data=obj.getJSONObject("return_data");
                                // The save_token value is passed to getData as its only argument.
                                String getToken=return_data.getString("save_token");
                                getData(getToken);
                            } else {
                                //未获取到token
                                getSave();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case -168:
                        JSONObject reply = (JSONObject) msg.obj;
                        // The flags and spinner are reset before parsing, so a JSONException below
                        // still leaves paging unblocked.
                        tag = true;
                        haveshuju=true;
                        mShuaXin.setRefreshing(false);
                        try {
                            String state = reply.getString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("1")) {
                                JSONArray data = reply.getJSONArray("return_data");
                                if (data.length() > 0) {
                                    if (mmisi.getVisibility() == View.VISIBLE) {
                                        mmisi.setVisibility(View.GONE);
                                    }
                                }else{
                                    // An empty page past offset 0 means the end has been passed.
                                    // The offset is wound back so the value matches the data
                                    // shown, for example 30 to 20, and further loads stop.
                                    if(start_num>0){
                                        start_num-=10;
                                        ToastUtil.show("没有更多数据");
                                        haveshuju=false;
                                    }else{
                                        start_num=0;
                                    }
                                }
                                // getString throws JSONException on a missing key, which skips the
                                // remaining records and the adapter refresh for this page.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject info = data.getJSONObject(i);
                                    String dp_log_id = info.getString("dp_log_id");
                                    String door_eq_id = info.getString("door_eq_id");
                                    String open_type = info.getString("open_type");
                                    String link_type = info.getString("link_type");
                                    String post_time = info.getString("post_time");
                                    String door_eq_name = info.getString("door_eq_name");
                                    String is_success=info.getString("is_success");
                                    KMJiLu kmJiLu=new KMJiLu();
                                    kmJiLu.setDoor_eq_id(door_eq_id);
                                    kmJiLu.setDoor_eq_name(door_eq_name);
                                    kmJiLu.setDp_log_id(dp_log_id);
                                    kmJiLu.setIs_success(is_success);
                                    kmJiLu.setLink_type(link_type);
                                    kmJiLu.setOpen_type(open_type);
                                    kmJiLu.setPost_time(post_time);
                                    // Rows accumulate across pages. Only refresh and onResume
                                    // clear the list.
                                    mJiLus.add(kmJiLu);
                                }
                                //刷新列表
                                mAdapter.notifyDataSetChanged();
                                mDialog.dismiss();
                            } else {
                                // A state other than "1" keeps the rows already shown, stops
                                // load-more and shows the empty-state view.
                                haveshuju=false;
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

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kai_men_ji_lu);
        mContext = this;
        initView();//初始化view
        setData();
        setShuaxin();
        // The spinner is already turning for the first load, which onResume starts right after
        // onCreate.
        mShuaXin.setRefreshing(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the screen resumes it starts again from offset 0, so returning to it reloads
        // the first page instead of keeping older rows.
        start_num = 0;
        if (mJiLus.size() > 0) {
            mJiLus.clear();
            mAdapter.notifyDataSetChanged();
        }
        getData("0");
    }

    //获取token
    private void getSave() {
        String saveString = Encrypt.getSaveString();
        Encrypt.GetSaveToken(saveString, mHandler,-10000);
    }

    private void setData() {
        // The adapter holds the same mJiLus list, so any change to mJiLus only shows after
        // notifyDataSetChanged.
        mAdapter = new KaiMenJiLuRecyclerViewAdapter(KaiMenJiLuActivity.this, mJiLus);
        mJiLuList.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(KaiMenJiLuActivity.this, LinearLayoutManager.VERTICAL, false);
        mJiLuList.setLayoutManager(mManager);
    }

    private void setShuaxin() {
        // 设置下拉监听
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Clearing tag during a refresh keeps a scroll from firing a load-more until the
                // reply arrives.
                tag = false;
                haveshuju=true;
                mJiLus.clear();
                mAdapter.notifyDataSetChanged();
                start_num = 0;
                getData(String.valueOf(start_num));
            }
        });

        mJiLuList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more needs all of these: a moving last scroll, more data expected, no
                // pending request, scrolling stopped, and the last row visible. For example, with
                // 10 rows and last visible position 9, start_num goes from 0 to 10.
                if (tagdong == true&&haveshuju==true) {
                    int lastVisibleItem = mManager.findLastVisibleItemPosition();
                    if (tag == true && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == (mJiLus.size() - 1)) {
                        //滚动到底部
                        tag = false;
                        start_num += 10;
                        mShuaXin.setRefreshing(true);
                        getData(String.valueOf(start_num));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy == 0) {
                    tagdong = false;
                } else {
                    tagdong = true;
                }
            }
        });
    }

    //分页获取开门记录
    public void getData(String start_num) {
        // The parameter start_num shadows the field. The request uses the parameter, while the
        // offline branch adjusts the field.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> maplin = new HashMap<String, String>();
            Encrypt.setMap(maplin, "ml_api", "sde", "get_open_log");
            // The user id and session key are read from shared preferences through
            // DownFileDao.mContext, not this activity.
            maplin.put("user_id", SharedPreUtils.getString("member_id", DownFileDao.mContext));
            try {
                // The request is scoped to the first stored community. If the query throws or
                // finds none, it is sent without community_id.
                Community first = mDao.getCalls().get(0);
                maplin.put("community_id",first.getCommunity_id());
            } catch (SQLException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            maplin.put("start_num", start_num);
            // The page size must stay equal to the step of 10 used for start_num, or pages would
            // overlap or skip rows.
            maplin.put("per_pager_nums", String.valueOf(10));
            maplin.put("session_key", SharedPreUtils.getString("session_key", DownFileDao.mContext));
            Futil.xutils("https://api.example/", maplin, mHandler, -168);
        } else {
            ToastUtil.show("请检查网络");
            haveshuju=false;
            tag = true;
            mShuaXin.setRefreshing(false);
            // The offline branch undoes the step added by load-more. For example, a failed request
            // for offset 10 puts the field back to 0, so the next scroll asks for 10 again.
            if(this.start_num!=0){
                this.start_num-=10;
            }
        }
    }
//初始化

    private void initView() {
        // initView runs in onCreate before onResume calls getData, so mDao, mJiLus and the views
        // exist before the first request.
        mDao=new CommunitDao(mContext);
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        // Created before setData, which hands this list to the adapter.
        mJiLus = new ArrayList<KMJiLu>();
        mDialog= DialogUtils.GetDialog(this);
        mJiLuList = (RecyclerView) findViewById(R.id.qingqiu_liebiao);
        mmisi = (LinearLayout) findViewById(R.id.ll_misi);
        mShuaXin = (SwipeRefreshLayout) this.findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);
    }
//点击

    @Override
    public void onClick(View v) {
        // Only the back image is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
