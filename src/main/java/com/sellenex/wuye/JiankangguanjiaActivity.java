/*
 * Builds a tabbed health-news screen whose tabs come from the server. onCreate runs init to read
 * community_id and property_id and find the views, then setListener to hook up the back button,
 * then xUtils to request the health_more route tagged -140. The handler turns each entry of
 * return_data.sort into a TopMenu. initData then makes one title and one KangYangFragment per
 * menu, and setData attaches the resulting adapter to the pager and tab strip. An empty sort list
 * shows the mMisi layout and builds no tabs.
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
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.adapter.ShequxinwenAdapter;
import com.sellenex.adapter.XiaoquTongzhiPagerAdapter;
import com.sellenex.bean.TopMenu;
import com.sellenex.bean.bean.HeadlinesBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.wuye.fragment.KangYangFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiankangguanjiaActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context;
    private ImageView back;


    private ShequxinwenAdapter adapter;

    private PullToRefreshListView listView;
    /**
     * Page index sent as an offset of start_num * 15 with a page size of 15, so index 0 sends "0"
     * and index 2 would send "30".
     */
    private int start_num = 0;
    private MyDialog dialog;
    private String community_id;
    private String property_id;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private ArrayList<TopMenu> mTopMenus;
    private ArrayList<String> mTitles;
    private ArrayList<Fragment> mFragments;
    private XiaoquTongzhiPagerAdapter mPagerAdapter;
    private List<HeadlinesBean> data = new ArrayList<HeadlinesBean>();
    private LinearLayout mMisi;

    /**
     * Runs on the looper of the thread that creates the activity and reacts only to code -140, the
     * tag xUtils passes with its request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -140) {
                JSONObject jb = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    // state is read as an int and compared as text, so only 1 counts as success
                    // and any other value shows return_data as a toast. A missing key or wrong
                    // type ends in the JSONException catch.
                    if ((jb.getInt("state") + "").equals("1")) {
                        JSONArray return_data = jb.getJSONObject("return_data").getJSONArray("sort");
                        if (return_data.length() > 0){
                            // A non-empty sort list hides the mMisi placeholder; an empty one
                            // shows it and no tabs are built.
                            mMisi.setVisibility(View.GONE);
                            for (int i = 0; i < return_data.length(); i++) {
                                TopMenu topMenu = new TopMenu();
                                JSONObject jsonObject = return_data.getJSONObject(i);
                                String sort_id = jsonObject.getString("sort_id");
                                String sort_name = jsonObject.getString("sort_name");
                                topMenu.setName(sort_name);
                                topMenu.setSort_id(sort_id);
                                // Menus are added to the list created in init, and their order in
                                // the list sets the tab order.
                                mTopMenus.add(topMenu);
                            }
                            // initData must run before setData, because setData reads the
                            // mPagerAdapter that initData builds.
                            initData();
                            setData();
                        }else{
                            mMisi.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String msg1 = jb.getString("return_data");
                        ToastUtil.show(msg1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.handleMessage(msg);

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kangyang_activity);

        init();

        setListener();

        xUtils();

    }

    private void setListener() {

        back.setOnClickListener(this);
    }

    private void init() {

        context = this;
        dialog = DialogUtils.GetDialog(this);
        community_id = getIntent().getStringExtra("community_id");
        property_id = getIntent().getStringExtra("property_id");
        // property_id is written to shared preferences under the same key as soon as the screen
        // starts, before any request.
        SharedPreUtils.putString("property_id",property_id,context);
        back = (ImageView) findViewById(R.id.back);
        mTopMenus = new ArrayList<>();
        mTabLayout = findViewById(R.id.tt_tablayout_title);
        mViewPager = findViewById(R.id.vp_tablayout_title);
        mMisi = findViewById(R.id.ll_misi);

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
     * When offline, only a toast appears and no tabs are built. When online, the dialog stays up
     * until the handler's -140 branch dismisses it.
     */
    public void xUtils() {
        String url = "https://v4.service.example/";
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> pramet = new HashMap<String, String>();
            Encrypt.setMap(pramet, "ml_api", "news", "health_more");
            pramet.put("user_id", SharedPreUtils.getString("member_id", "", context));
            pramet.put("session_key", SharedPreUtils.getString("session_key", "", context));
            pramet.put("community_id",community_id);
            // sort_id is always sent as 0 for this request.
            pramet.put("sort_id", 0+"");
            pramet.put("property_id", property_id);
            pramet.put("start_num", start_num * 15 + "");
            pramet.put("per_pager_nums", "15");
            String toparam = pramet.toString();
            Futil.xutils(url, pramet, handler, -140);
            dialog.show();
        } else {
            ToastUtil.show("无网络");
        }
    }

    private void initData() {
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        for (int i = 0; i < mTopMenus.size(); i++) {
            mTitles.add(mTopMenus.get(i).getName());
        }
        for (int j = 0; j < mTitles.size(); j++) {
            // Each fragment gets its index j and the whole menu list, so fragment j lines up with
            // title j; three sort entries give tabs 0 to 2 in server order.
            mFragments.add(new KangYangFragment(j,mTopMenus));
        }
        mPagerAdapter = new XiaoquTongzhiPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
    }
    private void setData() {
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps every tab's fragment alive; the limit grows with the number of sort entries.
        mViewPager.setOffscreenPageLimit(mTopMenus.size());
        mTabLayout.setViewPager(mViewPager);
    }



}
