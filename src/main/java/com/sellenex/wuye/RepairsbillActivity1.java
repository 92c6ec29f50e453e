/*
 * Shows a household's repair orders as six swipeable status pages under a tab strip, with a
 * drop-down card and a community picker in the header. onCreate runs init, which builds the views,
 * the pages and the popup content, and then setListener, which wires the header buttons to the
 * shared onClick. Picking a community starts CellList for a result, and onActivityResult reloads
 * the page being shown. The popup is created on each open and kept in popupWindow, so a second tap
 * on the add button closes it instead.
 */
package com.sellenex.wuye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sellenex.adapter.MyFragmentAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.fragment.BaoXiuListFragment;
import com.sellenex.meilin.R;
import com.sellenex.my.district.CellList;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 维修账单列表
 */

public class RepairsbillActivity1 extends AppCompatActivity implements View.OnClickListener {

    private Intent intent;
    private TabLayout mTabLayout;
    ViewPager viewPager;

    private Context context;
    ImageView icon;

    int start_num1 = 0;
    int start_num2 = 0;
    int start_num3 = 0;
    int start_num4 = 0;
    int start_num5 = 0;
    private MyDialog mMyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repairsbill_activity1);
        mMyDialog = DialogUtils.GetDialog(RepairsbillActivity1.this);
        init();
        // Must run after init, because back and add are only looked up there and are null before
        // it.
        setListener();


    }


    private void setListener() {
        back.setOnClickListener(this);
        add.setOnClickListener(this);
        findViewById(R.id.select_cummon).setOnClickListener(this);
    }

    TextView name;
    TextView address;
    CommunitDao Cdao;
    String room_id;

    private void init() {
        context = this;

        Cdao = new CommunitDao(this);

        name = (TextView) findViewById(R.id.name);
        address = (TextView) findViewById(R.id.address);

        try {
            // The room of the first stored community is taken. If the lookup throws SQLException,
            // the trace is printed and room_id stays null.
            room_id = Cdao.getCalls().get(0).getRoom_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        add = findViewById(R.id.add);
        icon = (ImageView) findViewById(R.id.imageView1);
        String avatar = SharedPreUtils.getString("avatar", "", context);
        icon.setTag(avatar);
        Log.d("TAG", avatar);
        ImageLoader.getImageLoader().showImageView(icon, avatar, context);

        viewPager = findViewById(R.id.viewPager);
        //实例化TabLayout
        mTabLayout = (TabLayout) findViewById(R.id.tab);
        // Linking before the adapter exists works because setupWithViewPager makes TabLayout
        // listen for the pager's adapter and build its tabs once the adapter is set at the end of
        // init.
        mTabLayout.setupWithViewPager(viewPager);


        // Inflated once with no parent and reused as the content of every popup that showDropView
        // creates. Clicks on its linearlayout1 reach onClick.
        view = LayoutInflater.from(context).inflate(R.layout.repairs_popup, null);
        view.findViewById(R.id.linearlayout1).setOnClickListener(this);


        intent = getIntent();

        back = (ImageView) findViewById(R.id.back);

        // The two lists are parallel, so entry i of nameList labels page i. Tab positions 4 and 5
        // pass "5" and "4" as their second arguments, so a tab's position does not equal the code
        // its page receives.
        List<Fragment> fragmentList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        //添加Fragment
        // 全部 待处理 处理中 已处理  已完成 已取消
        fragmentList.add(BaoXiuListFragment.newInstance("全部", "0"));
        nameList.add("全部");
        BaoXiuListFragment fragment1 = BaoXiuListFragment.newInstance("待处理", "1");
        nameList.add("待处理");
        fragmentList.add(fragment1);
        BaoXiuListFragment fragment2 = BaoXiuListFragment.newInstance("处理中", "2");
        nameList.add("处理中");
        fragmentList.add(fragment2);
        BaoXiuListFragment fragment3 = BaoXiuListFragment.newInstance("待验收", "3");
        nameList.add("已处理");
        fragmentList.add(fragment3);
        BaoXiuListFragment fragment5 = BaoXiuListFragment.newInstance("已完成", "5");
        nameList.add("已完成");
        fragmentList.add(fragment5);
        BaoXiuListFragment fragment4 = BaoXiuListFragment.newInstance("已取消", "4");
        nameList.add("已取消");
        fragmentList.add(fragment4);

        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(), fragmentList, nameList);
        viewPager.setAdapter(adapter);//给ViewPager设置适配器
        // A limit of six keeps every page attached once it has been created, so swiping never
        // destroys a page and its list.
        viewPager.setOffscreenPageLimit(fragmentList.size());
    }

    private View view;
    private ImageView add;

    private ImageView back;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.select_cummon:
                // Request code 101 is the one onActivityResult matches to read the chosen room_id
                // back.
                startActivityForResult(new Intent(context, CellList.class)
                                .putExtra("flag", "1")
                                .putExtra("tag", 519)
                        , 101);
                break;
            case R.id.add:
                // A zero x and y offset places the card directly under the add button, aligned to
                // its left edge.
                showDropView(add, view, 0, 0);

                break;
            case R.id.linearlayout1:
                // The popup is closed before finishing so its window does not outlive the
                // activity.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored and leave room_id and the pages unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:

                    room_id = data.getStringExtra("room_id");
                    // The lists ask for the first stored community's room, which the pick has made
                    // the chosen one: the page shown reloads now, the others as they are shown.
                    ((BaoXiuListFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem())).setUserVisibleHint(true);
                    break;
            }
        }
        // Every result is also passed to super, so results for requests started by this activity's
        // fragments can still be routed to them.
        super.onActivityResult(requestCode, resultCode, data);
    }


    private PopupWindow popupWindow;

    /**
     * popupWindow(下拉卡片)
     *
     * @param v
     * @param view
     * @param xoff
     * @param yoff
     */
    public void showDropView(View v, View view, int xoff, int yoff) {
        // Acts as a toggle: if a card is open, the tap only closes it and no new card is built.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        // Passing true makes the popup focusable, so it takes key events and the back key closes
        // it first.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Giving the window any background drawable is what lets touches outside it and the back
        // key dismiss it on older platform versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.showAsDropDown(v, xoff, yoff);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
