/*
 * Shows a paged list of comments for one goods item, fetched ten at a time. onCreate builds the
 * views, binds the adapter to the shared mPingLuns list and requests offset 0. Pull-to-refresh
 * clears the list and starts again at 0, and stopping a scroll on the last row asks for the next
 * offset. Every request goes through getData, and its reply comes back to mHandler as message
 * -184. The handler parses the reply, appends rows and updates the flags that decide whether
 * another page may be requested.
 */
package com.sellenex.discovery.shopping.shangchengxiangqing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.sellenex.bean.CommunitDao;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.shangchengxiangqing.adapter.PingLieRecyclerViewAdapter;
import com.sellenex.discovery.shopping.shangchengxiangqing.bean.PingLieBean;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.jalrito.net.download.DownFileDao;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PingActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private CommunitDao mDao;
    private ImageView mBack;
    private ArrayList<PingLieBean.ReturnDataBean> mPingLuns;
    private PingLieRecyclerViewAdapter mAdapter;
    private RecyclerView mPingLunList;
    private LinearLayoutManager mManager;
    private MyDialog mDialog;
    private SwipeRefreshLayout mShuaXin;
    /**
     * Offset of the last page asked for. It moves in steps of 10 (0, 10, 20) and steps back by 10
     * when a later page comes back empty or there is no network.
     */
    private int start_num;
    /**
     * True while no request is in flight. The scroll loader only fires when it is true, and the
     * reply handler or a failed network check sets it back.
     */
    private boolean tag = true;
    /**
     * Holds whether the latest onScrolled call had a nonzero vertical move, so a load needs an
     * actual scroll before the idle state.
     */
    private boolean tagdong = false;
    /**
     * True when the last reply held at least one row. Refresh, an empty later page, a non-"1"
     * state or no network clear it, which stops further scroll loads.
     */
    private boolean haveshuju = false;
    /**
     * The goods_id extra from the launching intent, sent with every request.
     */
    private String goods_is;
    private LinearLayout mmisi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ping_lie);
        mContext = this;
        // initView must run first: it creates mPingLuns and the RecyclerView that setData binds.
        initView();
        setData();
        start_num = 0;
        mShuaXin.setRefreshing(true);
        getData(start_num + "");
        setShuaxin();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getSave() {
        String ch = Encrypt.getSaveString();
        Encrypt.GetSaveToken(ch, mHandler, -10000);
    }

    private void setData() {

        goods_is = getIntent().getStringExtra("goods_id");
        // The adapter is given mPingLuns itself, and every later clear or addAll on that list is
        // followed by notifyDataSetChanged.
        mAdapter = new PingLieRecyclerViewAdapter(this, mPingLuns);
        mPingLunList.setAdapter(mAdapter);
        mManager = new LinearLayoutManager(PingActivity.this, LinearLayoutManager.VERTICAL, false);
        mPingLunList.setLayoutManager(mManager);
    }

    private void setShuaxin() {
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Marks a request as in flight so the scroll loader stays quiet. The list is
                // emptied before offset 0 is fetched again, so the reply does not land after the
                // old rows.
                tag = false;
                haveshuju = false;
                mPingLuns.clear();
                mAdapter.notifyDataSetChanged();
                start_num = 0;
                getData(start_num + "");
            }
        });

        mPingLunList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //newState==0 表示不滚动了，看SCROLL_STATE_IDLE常量源码值也是0
                //判断是否到底部，是否有数据的判断可根据你自己的业务修改
                if (tagdong && haveshuju && tag && 0 == newState && mManager.findLastVisibleItemPosition() == mPingLuns.size() - 1) {

                    tag = false;
                    start_num += 10;
                    mShuaXin.setRefreshing(true);
                    getData(start_num + "");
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

    /**
     * The parameter shadows the start_num field. It is only the offset text sent to the server,
     * while the field is read and changed through this.
     */
    public void getData(String start_num) {
        if ((Futil.isNetworkConnected())) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "shop", "goods_comment_list");
            map.put("user_id", SharedPreUtils.getString("member_id", DownFileDao.mContext));
            map.put("start_num", start_num);
            // Page size; the 10 here matches the step by which start_num moves.
            map.put("per_pager_nums", 10 + "");
            map.put("goods_id", goods_is);
            map.put("session_key", SharedPreUtils.getString("session_key", DownFileDao.mContext));
            // The reply arrives later on mHandler with what -184; nothing here waits for it.
            Futil.xutils("https://api.example/", map, mHandler, -184);
        } else {
            ToastUtil.show("请检查网络");
            // Undo the page advance so the next try asks for the same offset, never going below 0;
            // no request is in flight, so the spinner stops and tag is true again.
            haveshuju = false;
            tag = true;
            mShuaXin.setRefreshing(false);
            if (this.start_num != 0) {
                this.start_num -= 10;

            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg != null) {
                switch (msg.what) {
                    case -184:
                        JSONObject json = (JSONObject) msg.obj;
                        // Set before parsing, so a JSONException below still leaves the spinner
                        // off and scroll loading able to fire again.
                        tag = true;
                        mShuaXin.setRefreshing(false);


                        try {
                            String state = json.getString("state");
                            if (!TextUtils.isEmpty(state) && state.equals("1")) {

                                JSONArray jsonArr = json.getJSONArray("return_data");
                                if (jsonArr.length() > 0) {
                                    haveshuju = true;
                                    if (mmisi.getVisibility() == View.VISIBLE) {
                                        mmisi.setVisibility(View.GONE);
                                    }
                                } else {
                                    // An empty page after the first undoes the offset, for example
                                    // 20 back to 10, so a retry asks for 20 again. Clearing
                                    // haveshuju stops scroll loads until a refresh brings rows.
                                    if (start_num > 0) {
                                        start_num -= 10;
                                        ToastUtil.show("没有更多数据");
                                        haveshuju = false;
                                    } else {
                                        start_num = 0;
                                    }


                                }

                                Gson gson = new Gson();
                                // The whole reply is parsed again by Gson into PingLieBean, and
                                // its return_data rows are appended to the list the adapter shows.
                                PingLieBean mListbean = gson.fromJson(json.toString(),
                                        PingLieBean.class);
                                mPingLuns.addAll(mListbean.getReturn_data());
                                mAdapter.notifyDataSetChanged();
                                mDialog.dismiss();
                            } else {
                                // Any state other than "1" shows the mmisi layout and stops scroll
                                // loading; rows already in the list stay.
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
        }
    };


    private void initView() {
        mDao = new CommunitDao(mContext);

        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mPingLuns = new ArrayList<PingLieBean.ReturnDataBean>();
        mDialog = DialogUtils.GetDialog(this);
        mPingLunList = (RecyclerView) findViewById(R.id.qingqiu_liebiao);
        mmisi = (LinearLayout) findViewById(R.id.ll_misi);
        mShuaXin = (SwipeRefreshLayout) findViewById(R.id.sr_shuxin);
        mShuaXin.setColorSchemeColors(Color.GREEN,
                Color.RED, Color.BLUE);

    }

    /**
     * Click的事件监听
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.back:
                finish();
                break;


            default:
                break;
        }
    }

}
