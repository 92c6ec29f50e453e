/*
 * Shows one category's sub-categories as swipeable tabs. On create it takes the first saved
 * community, then sends a single request for the category tree. The handler gets the reply with
 * code -140 and picks the category at index pos1. That category's name becomes the title, and each
 * entry in its "next" array becomes a tab backed by a ZhengWuFragment, with pos2 choosing the
 * starting tab. mTopMenus is filled by the handler and read by initData and setData, so it must be
 * complete before the pager adapter is built.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.adapter.ShequxinwenAdapter;
import com.sellenex.adapter.XiaoquTongzhiPagerAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.TopMenu;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.HeadlinesBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.fragment.ZhengWuFragment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhengWuActivity extends AppCompatActivity implements View.OnClickListener {

    private PullToRefreshListView listView;
    private ImageView back;
    private CommunitDao mCommunitDao;
    private MyDialog dialog;
    private Context context;
    private String community_id;
    /**
     * Page index rather than a row offset: the request sends start_num * 15, so page 0 sends "0"
     * and page 2 would send "30".
     */
    private int start_num = 0;
    private ShequxinwenAdapter adapter;
    private List<HeadlinesBean> data = new ArrayList<>();
    private String property_id;
    private SlidingTabLayout mTabLayout;
    private TextView mTiTle;
    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragments;
    private XiaoquTongzhiPagerAdapter mPagerAdapter;
    private ArrayList<String> mTitles;
    /**
     * One entry per child of the selected category, in reply order; its size also sets how many
     * off-screen pages the pager keeps.
     */
    private ArrayList<TopMenu> mTopMenus;
    /**
     * mPos1 indexes the reply's "sort" array to pick the category, and mPos2 indexes that
     * category's tabs to pick the first page shown.
     */
    private int mPos1;
    private int mPos2;
    private LinearLayout mMisi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhengwu_activity);
        // Both indices fall back to 0 when the starting intent has no such extra.
        mPos1 = getIntent().getIntExtra("pos1", 0);
        mPos2 = getIntent().getIntExtra("pos2", 0);
        mCommunitDao = CommunitDao.getInstance(this);
        init();
        setListener();
        // init must run first, because xUtils reads community_id, property_id, context and dialog,
        // which init sets.
        xUtils();
    }

    private void setListener() {
        back.setOnClickListener(this);
    }

    private void init() {
        context = this;
        dialog = DialogUtils.GetDialog(this);
        List<Community> calls = null;
        try {
            calls = mCommunitDao.getCalls();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // With no saved community, or when the query throws, both ids stay null and are sent as
        // null values in the request map.
        if (calls != null && calls.size() > 0) {
            community_id = calls.get(0).getCommunity_id();
            property_id = calls.get(0).getProperty_id();
        }
        mTiTle = (TextView) findViewById(R.id.tv_title);
        back = (ImageView) findViewById(R.id.back);
        mTopMenus = new ArrayList<>();
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tt_tablayout_title);
        mViewPager = (ViewPager) findViewById(R.id.vp_tablayout_title);
        mMisi = (LinearLayout) findViewById(R.id.ll_misi);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    /**
     * Sends the request through Futil.xutils with this activity's handler and code -140, so the
     * reply comes back in handleMessage; the progress dialog shown here is dismissed there.
     * Offline, only a toast appears and nothing is sent.
     */
    public void xUtils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> params = new HashMap<>();
            Encrypt.setMap(params, "ml_api", "gova", "gova_more");
            // User id and session key come from shared preferences and are sent as empty strings
            // when absent.
            params.put("user_id", SharedPreUtils.getString("member_id", "", context));
            params.put("session_key", SharedPreUtils.getString("session_key", "", context));
            params.put("community_id", community_id);
            params.put("sort_id", "0");
            params.put("property_id", property_id);
            // Offset and page size must agree: with 15 per page, page 1 sends start_num "15".
            params.put("start_num", start_num * 15 + "");
            params.put("per_pager_nums", "15");
            params.toString();
            Futil.xutils("https://v4.api.example/", params, handler, -140);
            dialog.show();
        } else {
            ToastUtil.show("无网络");
        }
    }

    /**
     * Must run after initData, since it uses mPagerAdapter. The offscreen limit equals the tab
     * count, so every tab's fragment stays alive, and the starting tab is set only after the tab
     * strip is bound to the pager.
     */
    private void setData() {
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOffscreenPageLimit(mTopMenus.size());
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(mPos2);
    }

    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity, and
     * the views below are updated on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -140) {
                JSONObject obj = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    // The int state is turned into text before comparing, so state 1 means
                    // success; any other value makes the code read return_data as a message string
                    // for the toast.
                    String state = obj.getInt("state") + "";
                    if (state.equals("1")) {
                        JSONObject return_data = obj.getJSONObject("return_data");
                        JSONArray mSort = return_data.getJSONArray("sort");
                        // When the reply has too few categories for pos1 (for example 2 entries
                        // with pos1 = 2), ll_misi is shown and no tabs are built; otherwise it is
                        // hidden.
                        if (mSort.length() > mPos1) {
                            mMisi.setVisibility(View.GONE);
                        } else {
                            mMisi.setVisibility(View.VISIBLE);
                        }
                        if (mSort.length() > mPos1) {
                            JSONObject jsonObject = mSort.getJSONObject(mPos1);
                            String sort_name = jsonObject.optString("sort_name");
                            mTiTle.setText(sort_name);
                            // sort_id and sort_name are read with getString, so a missing one
                            // throws into the catch below and initData is never reached. parent_id
                            // falls back to an empty string through optString.
                            JSONArray next = jsonObject.getJSONArray("next");
                            for (int j = 0; j < next.length(); j++) {
                                TopMenu topMenu = new TopMenu();
                                JSONObject jsonObject1 = next.getJSONObject(j);
                                String sort_id = jsonObject1.getString("sort_id");
                                String sort_name1 = jsonObject1.getString("sort_name");
                                String parent_id = jsonObject1.optString("parent_id");
                                topMenu.setName(sort_name1);
                                topMenu.setParent_id(parent_id);
                                topMenu.setSort_id(sort_id);
                                mTopMenus.add(topMenu);
                            }
                            // Order matters: initData builds the adapter that setData then
                            // attaches.
                            initData();
                            setData();
                        }

                    } else {
                        ToastUtil.show(obj.getString("return_data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Titles and fragments are parallel lists with one per menu entry. Each fragment gets its own
     * index plus the whole menu list, so it can look up its own entry by position.
     */
    private void initData() {
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        for (int i = 0; i < mTopMenus.size(); i++) {
            mTitles.add(mTopMenus.get(i).getName());
        }
        for (int i = 0; i < mTitles.size(); i++) {
            mFragments.add(new ZhengWuFragment(i, mTopMenus));
        }
        mPagerAdapter = new XiaoquTongzhiPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
    }

}
