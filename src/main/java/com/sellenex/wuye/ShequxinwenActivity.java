/*
 * Shows community news grouped into category tabs. onCreate runs init to read the community and
 * property ids from the intent and find the views, then wires the back button, then sends one
 * request. The reply reaches the handler, which turns the returned category list into TopMenu
 * entries. It then builds one SheQuFragment per category and binds them to the pager and the
 * sliding tab strip. An empty category list shows the empty-state layout instead of tabs.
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
import com.sellenex.wuye.fragment.SheQuFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShequxinwenActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back;//返回
    private ShequxinwenAdapter adapter;
    private String property_id;
    /**
     * Page index sent as an offset of start_num times 15. Nothing in this class changes it after
     * it is declared, so the request always asks for the first 15 entries.
     */
    private int start_num = 0;
    private List<HeadlinesBean> data = new ArrayList<>();
    private String community_id;
    private MyDialog dialog;
    private PullToRefreshListView listView;

    private ArrayList<Fragment> mFragments;
    private ArrayList<String> mTitles;

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private XiaoquTongzhiPagerAdapter mPagerAdapter;
    private ArrayList<TopMenu> mTopMenus;
    private LinearLayout mMisi;

    private Context context;

    /**
     * The handler is created by a field initializer while the activity is built on the main
     * thread, so replies are handled there and may touch views directly.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {

                // -140 is the message code that xUtils passes to Futil.xutils, so this case
                // receives that request's reply.
                case -140:
                    JSONObject jsonobj = (JSONObject) msg.obj;
                    dialog.dismiss();
                    try {

                        // The state is compared as text, so only a value of 1 counts as success.
                        // On any other state, return_data holds a message that is shown as a
                        // toast.
                        if (("" + jsonobj.getInt("state")).equals("1")) {

                            JSONObject datas = jsonobj.getJSONObject("return_data");
                            JSONArray jsonArray = datas.getJSONArray("sort");
                            if (jsonArray.length() > 0) {
                                mMisi.setVisibility(View.GONE);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    TopMenu menu = new TopMenu();
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String sort_id = jsonObject.getString("sort_id");
                                    menu.setName(jsonObject.getString("sort_name"));
                                    menu.setSort_id(sort_id);
                                    // mTopMenus must be fully filled before initData runs, because
                                    // both the titles and the fragments are derived from it.
                                    mTopMenus.add(menu);
                                }
                                // Order matters: initData creates mPagerAdapter and setData
                                // attaches it. Running them the other way would attach a null
                                // adapter.
                                initData();
                                setData();
                            } else {
                                mMisi.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtil.show(jsonobj.getString("return_data"));

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                default:

            }
            super.handleMessage(msg);
        }

        ;

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //关联布局
        setContentView(R.layout.shequxinwen_activity);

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
        // The property id from the intent is also written to shared preferences under the same
        // key.
        SharedPreUtils.putString("property_id", property_id, context);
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


    public void xUtils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "news", "headlines_more");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            map.put("community_id", community_id);
            map.put("sort_id", "0");
            map.put("property_id", property_id);
            // The offset is start_num times 15, with the page size below. For example, page 0
            // sends "0" and page 2 would send "30".
            map.put("start_num", start_num * 15 + "");
            map.put("per_pager_nums", "15");
            map.toString();
            Futil.xutils("https://v4.app-api.example/", map, handler, -140);
            // The loading dialog is closed in the handler's -140 case. When there is no network,
            // it is never shown.
            dialog.show();
        } else {
            ToastUtil.show("无网络");
        }
    }

    // 按分类生成标题和对应的Fragment
    private void initData() {
        mTitles = new ArrayList<>();
        mFragments = new ArrayList<>();
        for (int i = 0; i < mTopMenus.size(); i++) {
            mTitles.add(mTopMenus.get(i).getName());
        }
        for (int i = 0; i < mTitles.size(); i++) {
            // Each fragment gets its tab index and the whole category list, so fragment i and
            // mTitles entry i refer to the same category.
            mFragments.add(new SheQuFragment(i, mTopMenus));
        }
        mPagerAdapter = new XiaoquTongzhiPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
    }

    private void setData() {
        mViewPager.setAdapter(mPagerAdapter);
        // The offscreen limit equals the number of categories, so every page is kept once created.
        // With 4 categories, for example, none are destroyed when swiping.
        mViewPager.setOffscreenPageLimit(mTopMenus.size());
        // The tab strip reads its titles from the pager's adapter, which is why the adapter is set
        // first.
        mTabLayout.setViewPager(mViewPager);
    }
}
