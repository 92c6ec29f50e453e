/*
 * Lists community notices as one tab per category. onCreate looks up the views and sends one
 * notice_list request with parent and sort id "0". The Handler parses the returned sort array into
 * TopMenu entries, then initData builds one MoreFragment per entry and setData attaches the
 * adapter to the ViewPager and tab strip. When the array is empty, the ll_misi view is shown
 * instead of tabs.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellenex.adapter.XiaoquTongzhiPagerAdapter;
import com.sellenex.bean.TopMenu;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.wuye.fragment.MoreFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明: 小区通知列表
 */
public class NoticeListActivity extends AppCompatActivity implements View.OnClickListener {
    private Context context;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private ArrayList<String> mTitles;
    private List<Fragment> mFragments;
    private PagerAdapter mPagerAdapter;
    private LinearLayout mMisi;
    private ImageView mFinsh;
    /**
     * Categories from the reply in server order; tab title i and fragment i both come from entry
     * i.
     */
    private ArrayList<TopMenu> mTopMenus;
    /**
     * Page index; the request sends start_num * 30 as the first row, so page 0 starts at row 0 and
     * page 2 at row 60.
     */
    private int start_num;//第几页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_list_activity);
        context = this;
        start_num=0;
        initView();
        setOnclick();
        xutils("0","0");
    }
    private void setData() {
        // Must run after initData, which creates the adapter. An off-screen limit equal to the
        // category count keeps every tab's fragment alive while swiping.
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOffscreenPageLimit(mTopMenus.size());
        mTabLayout.setViewPager(mViewPager);
    }

    private void initData() {
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        for (int i = 0; i < mTopMenus.size(); i++) {
            mTitles.add(mTopMenus.get(i).getName());
        }
        for (int i = 0; i < mTitles.size(); i++) {
            // Each fragment gets its own index and the whole category list.
            mFragments.add(new MoreFragment(i,mTopMenus));
        }

        mPagerAdapter = new XiaoquTongzhiPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
    }

    private void setOnclick() {
        mFinsh.setOnClickListener(this);
    }

    private void initView() {
        mFinsh = (ImageView) findViewById(R.id.back);
        // Created empty before any request so the Handler can append to it.
        mTopMenus = new ArrayList<>();
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tt_tablayout_title);
        mViewPager = (ViewPager) findViewById(R.id.vp_tablayout_title);
        mMisi = (LinearLayout) findViewById(R.id.ll_misi);
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

        }

    }


    //列表数据获取
    public void xutils(final String id, String type) {
        // Builds the notice_list request: member id, session key and community id come from shared
        // preferences, notice_type is fixed at "0", and 30 rows per page are asked for. The reply
        // reaches handler as what -88; when offline, only a toast is shown.
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("community_id", SharedPreUtils.getString("community_id", "", context));
            map.put("notice_type", "0");
            map.put("parent_id", "" + id);
            map.put("sort_id", "" + type);
            map.put("start_num", "" + start_num * 30);//起始行
            map.put("per_pager_nums", "30");//每页显示 30
            Encrypt.setMap(map, "ml_api", "article", "notice_list");
            map.toString();
            Futil.xutils("https://v4.service.example/", map, handler, -88);
        } else {
            ToastUtil.show("无网络");
        }
    }


    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject object = (JSONObject) msg.obj;
            if (msg.what == -88) {
                try {
                    String s = object.getString("state");
                    if (s.equals("1")) {
                        JSONObject jsonObject = object.getJSONObject("return_data");
                        JSONArray sort = jsonObject.getJSONArray("sort");
                        // An empty sort array shows the placeholder view; a non-empty one hides it
                        // and builds the tabs.
                        if (sort.length()>0){
                            mMisi.setVisibility(View.GONE);
                            for (int i = 0; i < sort.length(); i++) {
                                TopMenu topMenu = new TopMenu();
                                JSONObject object1 = sort.getJSONObject(i);
                                // The community_id field of each entry is stored as the menu's
                                // parent id.
                                String parent_id = object1.getString("community_id");
                                String sort_id = object1.getString("sort_id");
                                String sort_name = object1.getString("sort_name");
                                topMenu.setName(sort_name);
                                topMenu.setParent_id(parent_id);
                                topMenu.setSort_id(sort_id);
                                // Entries are appended to the list created in initView, not
                                // replacing earlier ones.
                                mTopMenus.add(topMenu);
                            }
                            initData();
                            setData();
                        }else {
                            mMisi.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };
}
