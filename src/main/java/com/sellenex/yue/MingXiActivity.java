/*
 * Shows the user's account history as a paged vertical list of 20 rows per request, with
 * swipe-to-refresh and load-more at the bottom. getData posts the page offset through Futil.xutils
 * with code -193. mHandler turns each returned row into a ShouZhiMingXi, appends it and stops the
 * refresh spinner. Three flags gate load-more: tag blocks a second request while one is pending,
 * tagdong records whether the last scroll moved vertically, and haveshuju records whether a reply
 * held rows. start_num is the offset of the latest requested page and is stepped back when a page
 * cannot be fetched or comes back empty.
 */
package com.sellenex.yue;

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

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yue.adapter.ShouZhiMingXiRecyclerViewAdapter;
import com.sellenex.yue.bean.ShouZhiMingXi;
import com.jalrito.net.download.DownFileDao;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MingXiActivity extends AppCompatActivity implements View.OnClickListener {

    private ArrayList<ShouZhiMingXi> mMingXis;
    private RecyclerView mMingXiList;
    private ShouZhiMingXiRecyclerViewAdapter mAdapter;
    /**
     * True when no page request is pending. It is cleared before each request and set again by the
     * -193 reply or by the offline branch of getData.
     */
    private boolean tag = true;
    /**
     * Set to false by a scroll callback with dy 0, so the list settling without vertical movement
     * does not load more.
     */
    private boolean tagdong = true;
    /**
     * The offset of the first row of the latest requested page: 0, 20, 40 and so on.
     */
    private int start_num;
    private LinearLayoutManager manager;
    private MyDialog mDialog;
    private ImageView mBack;
    /**
     * Set once a reply holds rows, and cleared by a non-success reply or when offline; load-more
     * stays off until the first rows arrive.
     */
    private boolean haveshuju = false;
    /**
     * The empty-state view, shown when a reply is not state "1" and hidden once rows arrive.
     */
    private LinearLayout mmisi;
    private SwipeRefreshLayout mShuaXin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ming_xi);
        // getData reads shared preferences through DownFileDao.mContext, so it has to be set
        // before the first getData call below.
        DownFileDao.mContext = this;
        initView();
        setData();
        start_num = 0;
        // The spinner is shown before the first request; the -193 reply or the offline branch
        // turns it off.
        mShuaXin.setRefreshing(true);
        getData(start_num + "");
        setShuaxin();

    }

    private void getSave() {
        Encrypt.GetSaveToken(Encrypt.getSaveString(), mHandler, -10000);
    }

    private void setData() {
        mAdapter = new ShouZhiMingXiRecyclerViewAdapter(this, mMingXis);
        mMingXiList.setAdapter(mAdapter);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mMingXiList.setLayoutManager(manager);

    }

    private void setShuaxin() {
        mShuaXin.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // tag is cleared so scrolling cannot start load-more during the refresh, and the
                // list and offset are reset so the reply becomes page one.
                tag = false;
                mMingXis.clear();
                mAdapter.notifyDataSetChanged();
                start_num = 0;
                getData(start_num + "");
            }
        });
        mMingXiList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more needs all of these at once: the last scroll moved vertically, a reply
                // has held rows, no request is pending, scrolling has stopped, and the last row is
                // visible. Example: with 20 rows loaded, the user flings until position 19 shows
                // and stops; start_num goes from 0 to 20 and offset "20" is requested.
                if (tagdong && haveshuju)
                    if (tag)
                        if (newState == RecyclerView.SCROLL_STATE_IDLE)
                            if (manager.findLastVisibleItemPosition() == mMingXis.size() - 1) {
                                tag = false;
                                start_num += 20;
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
     * The argument is sent as the offset, while the page size is fixed at 20; this must match the
     * step of 20 used by the scroll listener and the rollbacks.
     */
    public void getData(String start_nums) {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> hashMap = new HashMap<>();
            Encrypt.setMap(hashMap, "ml_api", "user", "account_history");
            String user_id = SharedPreUtils.getString("member_id", DownFileDao.mContext);
            hashMap.put("user_id", user_id);
            hashMap.put("start_num", start_nums);
            hashMap.put("per_pager_nums", 20 + "");
            String saveToken = SharedPreUtils.getString("session_key", DownFileDao.mContext);
            hashMap.put("session_key", saveToken);
            Futil.xutils("https://v4.api.example/", hashMap, mHandler, -193);
        } else {
            ToastUtil.show("请检查网络");
            haveshuju = false;
            tag = true;
            mShuaXin.setRefreshing(false);
            if (start_num != 0) {
                start_num -= 20;
            }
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
                case -193:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    // tag and the spinner are reset before parsing, so a JSONException below still
                    // leaves room for the next request.
                    tag = true;
                    mShuaXin.setRefreshing(false);
                    try {
                        String s = jsonObject.getString("state");
                        if (!TextUtils.isEmpty(s) && s.equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("return_data");
                            if (jsonArray.length() > 0) {
                                haveshuju = true;
                                if (mmisi.getVisibility() == View.VISIBLE) {
                                    mmisi.setVisibility(View.GONE);
                                }
                            } else {
                                // An empty page after the first one means the end was reached. The
                                // offset steps back so that a later scroll asks for that page
                                // again instead of skipping ahead. Example: an empty reply at 40
                                // gives 20, and the next load-more asks for 40 again.
                                if (start_num > 0) {
                                    start_num -= 20;
                                    ToastUtil.show("没有更多数据");
                                }
                            }

                            for (int i = 0; i < jsonArray.length(); i++) {
                                ShouZhiMingXi shouZhiMingXi = new ShouZhiMingXi();
                                JSONObject object = (JSONObject) jsonArray.get(i);
                                String post_time = object.optString("post_time");
                                shouZhiMingXi.setDate(post_time);
                                String fangshi = object.optString("account_name");
                                shouZhiMingXi.setFangshi(fangshi);
                                String hainumber = "";
                                // Type "I" puts "+" before the fee; any other type, including a
                                // missing one, puts "-". Example: fee "12.50" with type "I" gives
                                // "+12.50".
                                if (object.optString("ac_type").equals("I")) {
                                    hainumber = "+" + object.optString("fee");
                                } else {
                                    hainumber = "-" + object.optString("fee");
                                }
                                shouZhiMingXi.setHua_number(hainumber);
                                String yunumber = object.optString("remarks");
                                shouZhiMingXi.setYu_number(yunumber);

                                mMingXis.add(shouZhiMingXi);
                            }
                            mAdapter.notifyDataSetChanged();
                            mDialog.dismiss();
                        } else {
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
                // A token reply with state "1" passes return_data's save_token to getData; any
                // other state asks for a token again through getSave.
                case -10000:
                    JSONObject jsonObject1 = (JSONObject) msg.obj;
                    try {
                        String state = jsonObject1.getString("state");
                        if (state.equals("1")) {
                            JSONObject return_data = jsonObject1.getJSONObject("return_data");
                            String save_token = return_data.getString("save_token");
                            getData(save_token);
                        } else {
                            getSave();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    private void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mMingXis = new ArrayList<>();
        mDialog = DialogUtils.GetDialog(this);
        mMingXiList = (RecyclerView) findViewById(R.id.qingqiu_liebiao);
        mmisi = (LinearLayout) findViewById(R.id.ll_misi);
        mShuaXin = (SwipeRefreshLayout) findViewById(R.id.sr_shuxin);
        // The refresh spinner cycles through these three colours.
        mShuaXin.setColorSchemeColors(Color.GREEN, Color.RED, Color.BLUE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
