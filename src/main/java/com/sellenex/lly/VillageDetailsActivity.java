/*
 * Shows five pages of detail for one community, switched by tapping a tab view or by swiping, with
 * underline views that follow the current page. onCreate reads community_id from the intent, finds
 * the views, wires the tab clicks and sends the request through Futil.xutils, and only then
 * installs the page-change listener. The reply reaches handler under message code -131. When its
 * state is "1", the JSON is parsed with Gson into VillageDetailsBean, and its sections go as
 * Parcelable arguments to five fragments, which only then become the ViewPager's pages. Until that
 * reply arrives, the pager has no adapter.
 */
package com.sellenex.lly;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.sellenex.adapter.ProductFragmentAdapter;
import com.sellenex.bean.bean.VillageDetailsBean;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "unchecked"})
public class VillageDetailsActivity extends FragmentActivity implements View.OnClickListener {

    // Holds the five fragments in page order (synopsis, details, education, business, photos); the
    // indices match setLine and the tab cases in onClick.
    private List<Fragment> pagerList;//切换界面
    private ProductFragmentAdapter adapter;//切换界面的适配器
    private Activity context;
    private FragmentManager manager;
    private ImageView back;
    // Shown while the request is in flight and dismissed as soon as the -131 message arrives,
    // whatever its content.
    public MyDialog dialog;
    private ViewPager viewPager;
    // line1 to line5 are the per-tab markers; setLine shows exactly one of them, at the selected
    // index.
    private TextView line1;
    private TextView line2;
    private TextView line3;
    private TextView line4;
    private TextView line5;
    // oderLine6 to oderLine10 mirror line1 to line5 inversely: for page p, oderLine(6+p) is hidden
    // and the other four are shown.
    private TextView oderLine6;
    private TextView oderLine7;
    private TextView oderLine8;
    private TextView oderLine9;
    private TextView oderLine10;

    // Taken from the "community_id" intent extra and sent unchanged as the request parameter; a
    // missing extra leaves it null.
    private String community_id;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: dialog and community_id must exist before xUtils uses them, and
        // initViews must run before setListener and initData touch the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_village_details);
        context = this;
        dialog = DialogUtils.GetDialog(context);
        community_id = getIntent().getStringExtra("community_id");
        gson = new Gson();
        initViews();
        setListener();
        xUtils();
        initData();
    }

    /**
     * 页面跳转改变
     */
    private void initData() {
        // Marks the first tab before any data arrives, so the markers agree with the pager's
        // initial page 0.
        setLine(0);
        //viewpage改变的监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            /**
             * 页面滑动改变下边线的位置
             */
            @Override
            public void onPageSelected(int position) {
                setLine(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 页面跳转改变下边线的改变
     */
    private void setLine(int position) {
        // Positions 0 to 4 each set all ten views; any other position leaves the current state
        // untouched. For example, position 2 shows line3, hides line1, line2, line4 and line5,
        // hides oderLine8, and shows the other four oderLines.
        switch (position) {
            case 0:
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
                oderLine6.setVisibility(View.GONE);
                oderLine7.setVisibility(View.VISIBLE);
                oderLine8.setVisibility(View.VISIBLE);
                oderLine9.setVisibility(View.VISIBLE);
                oderLine10.setVisibility(View.VISIBLE);
                break;
            case 1:
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.VISIBLE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
                oderLine6.setVisibility(View.VISIBLE);
                oderLine7.setVisibility(View.GONE);
                oderLine8.setVisibility(View.VISIBLE);
                oderLine9.setVisibility(View.VISIBLE);
                oderLine10.setVisibility(View.VISIBLE);
                break;
            case 2:
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.VISIBLE);
                line4.setVisibility(View.GONE);
                line5.setVisibility(View.GONE);
                oderLine6.setVisibility(View.VISIBLE);
                oderLine7.setVisibility(View.VISIBLE);
                oderLine8.setVisibility(View.GONE);
                oderLine9.setVisibility(View.VISIBLE);
                oderLine10.setVisibility(View.VISIBLE);
                break;
            case 3:
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.VISIBLE);
                line5.setVisibility(View.GONE);
                oderLine6.setVisibility(View.VISIBLE);
                oderLine7.setVisibility(View.VISIBLE);
                oderLine8.setVisibility(View.VISIBLE);
                oderLine9.setVisibility(View.GONE);
                oderLine10.setVisibility(View.VISIBLE);
                break;
            case 4:
                line1.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                line3.setVisibility(View.GONE);
                line4.setVisibility(View.GONE);
                line5.setVisibility(View.VISIBLE);
                oderLine6.setVisibility(View.VISIBLE);
                oderLine7.setVisibility(View.VISIBLE);
                oderLine8.setVisibility(View.VISIBLE);
                oderLine9.setVisibility(View.VISIBLE);
                oderLine10.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 点击事件
     */
    private void setListener() {
        // Each tab id is mapped to a page in onClick; the page listener then updates the markers,
        // so clicks do not call setLine directly.
        back.setOnClickListener(this);
        findViewById(R.id.oder_payment).setOnClickListener(this);
        findViewById(R.id.oder_delivery).setOnClickListener(this);
        findViewById(R.id.oder_harvest).setOnClickListener(this);
        findViewById(R.id.oder_completed).setOnClickListener(this);
        findViewById(R.id.oder_concel).setOnClickListener(this);
    }

    /**
     * 控件申明
     */
    private void initViews() {
        back = (ImageView) findViewById(R.id.back);
        viewPager = (ViewPager) findViewById(R.id.oder_pager);
        line1 = (TextView) findViewById(R.id.oder_line1);
        line2 = (TextView) findViewById(R.id.oder_line2);
        line3 = (TextView) findViewById(R.id.oder_line3);
        line4 = (TextView) findViewById(R.id.oder_line4);
        line5 = (TextView) findViewById(R.id.oder_line5);
        oderLine6 = (TextView) findViewById(R.id.oder_line6);
        oderLine7 = (TextView) findViewById(R.id.oder_line7);
        oderLine8 = (TextView) findViewById(R.id.oder_line8);
        oderLine9 = (TextView) findViewById(R.id.oder_line9);
        oderLine10 = (TextView) findViewById(R.id.oder_line10);
    }

    /**
     * 点击处理逻辑
     */
    @Override
    public void onClick(View view) {
        // Selecting a page fires onPageSelected, which calls setLine; the tab order payment,
        // delivery, harvest, completed, concel maps to pages 0 to 4.
        switch (view.getId()) {
            case R.id.back:
                //返回
                finish();
                break;
            case R.id.oder_payment:
                viewPager.setCurrentItem(0);
                break;
            case R.id.oder_delivery:
                viewPager.setCurrentItem(1);
                break;
            case R.id.oder_harvest:
                viewPager.setCurrentItem(2);
                break;
            case R.id.oder_completed:
                viewPager.setCurrentItem(3);
                break;
            case R.id.oder_concel:
                viewPager.setCurrentItem(4);
                break;
            default:
                break;
        }
    }
//拿数据
    public void xUtils() {
        // The user id and session key come from shared preferences and default to empty strings
        // when absent.
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "property", "community_intro");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("community_id", community_id);
        map.toString();
        // -131 is the message code the handler matches on; any other code is ignored there.
        Futil.xutils("https://v4.api.example/", map, handler, -131);
        // The dialog is shown after the request is started; the handler dismisses it when the
        // reply message arrives.
        dialog.show();
    }
    // A Handler built with no arguments binds to the Looper of the thread that constructs the
    // activity, so handleMessage and its view updates run on that thread.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -131:
                    JSONObject object = (JSONObject) msg.obj;
                    // Dismissing before parsing closes the dialog even when getString throws or
                    // state is not "1".
                    dialog.dismiss();
                    try {
                        // getString throws JSONException when "state" is missing; the catch below
                        // only prints it, so the pager stays empty.
                        String result = object.getString("state");
                        // Any state other than "1" builds no pages and shows nothing.
                        if (result.equals("1")) {
                            VillageDetailsBean village_bean = gson.fromJson(object.toString(),
                                    VillageDetailsBean.class);
                            VillageDetailsBean.ReturnDataBean return_data = village_bean.getReturn_data();
                            pagerList = new ArrayList<>();
                            SynopsisFragment synopsisFragment=new SynopsisFragment();
                            Bundle bundle=new Bundle();
                            // The synopsis and details fragments receive the same Bundle object,
                            // both holding base_intro under the key "synopsisFragment".
                            bundle.putParcelable("synopsisFragment",return_data.getBase_intro());
                            synopsisFragment.setArguments(bundle);
                            pagerList.add(synopsisFragment);
                            DetailsFragment detailsFragment =new DetailsFragment();
                            detailsFragment.setArguments(bundle);
                            pagerList.add(detailsFragment);
                            EducationFragment educationFragment=new EducationFragment();
                            Bundle bundle2=new Bundle();
                            bundle2.putParcelable("educationFragment",return_data.getEducation());
                            educationFragment.setArguments(bundle2);
                            pagerList.add(educationFragment);
                            BusinessFragment businessFragment=new BusinessFragment();
                            Bundle bundle3=new Bundle();
                            bundle3.putParcelable("businessFragment",return_data.getBusiness());
                            businessFragment.setArguments(bundle3);
                            pagerList.add(businessFragment);
                            PhotoFragment photoFragment=new PhotoFragment();
                            Bundle bundle4=new Bundle();
                            // The cast succeeds only if getPhotos returns an ArrayList at runtime;
                            // each element must be Parcelable to go into the Bundle.
                            bundle4.putParcelableArrayList("photoFragment", (ArrayList<? extends Parcelable>) return_data.getPhotos());
                            photoFragment.setArguments(bundle4);
                            pagerList.add(photoFragment);
                            // The adapter is created only after all five fragments are in
                            // pagerList, so the page count is fixed at five.
                            manager = getSupportFragmentManager();//创建对象
                            adapter = new ProductFragmentAdapter(manager, pagerList);//创建适配器
                            viewPager.setAdapter(adapter);//设置适配器
                            // Setting page 0 keeps the pager in line with the markers that
                            // initData already set for page 0.
                            viewPager.setCurrentItem(0);//设置默认选项
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    super.handleMessage(msg);
                    break;
            }
        }
    };
}
