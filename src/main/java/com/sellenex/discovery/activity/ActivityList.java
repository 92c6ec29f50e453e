/*
 * Hosts two tabs of community activities, each a lazily created fragment swapped into the
 * refreshable_view container, plus a publish popup opened from fabu. Tab clicks go through
 * setTopBtnStatus, which finds the selected bar, recolors the labels, swaps fragments via
 * selFragment and slides the view1 indicator before moving the selection flag. Both fragments get
 * the launching intent's community_id, and the popup forwards the same value to the screens it
 * opens. A result for request 666 with a true "tag" extra makes each created fragment reload.
 */
package com.sellenex.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.sellenex.meilin.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityList  extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ViewPager viewPager;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private TextView textView1,textView2;
    /**
     * Tab 0 and tab 1 fragments respectively; each stays null until its tab is first shown, and
     * the null checks elsewhere rely on that.
     */
    private CommunityActivitingFragment fragment1;
    private CommunityActivitedFragment fragment;
    private Context context;
    private ImageView fabu;
    /**
     * view is the publish popup's content, inflated once in init and reused by every PopupWindow;
     * view1 is the tab indicator moved by startAnimation.
     */
    private View view,view1;
    private ImageView back;
    private PopupWindow popupWindow;
    //实现滑动定义的变量
    private Integer[] barsId = new Integer[]{
            R.id.textView1, R.id.textView2
    };
    private static final int TOP_BTN_NUMBER = 4;//定义模块的数量
    private static final int ANIMATION_DURATION = 300;

    /**
     * Rebuilt from barsId on every init(), so it always holds the bars of this instance.
     */
    private List<TextView> listBars = null;
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.discovery_activity);
        // Set before init, because init already calls selFragment, which begins a transaction on
        // fm.
        this.fm = getSupportFragmentManager();
        init();
        setListener();
    }

    /**
     * Does not call super, so nothing is written to outState and fragment state is not saved for
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void setListener(){
        this.back.setOnClickListener(this);
        this.textView1.setOnClickListener(this);
        this.textView2.setOnClickListener(this);
        this.fabu.setOnClickListener(this);
        this.fabu.setVisibility(View.VISIBLE);
    }

    private void init(){
        this.context = this;
        this.viewPager = (ViewPager)findViewById(R.id.viewPager);
        this.textView1 = (TextView)findViewById(R.id.textView1);
        this.textView2 = (TextView)findViewById(R.id.textView2);
        this.fabu = (ImageView) this.findViewById(R.id.fabu);
        this.view1 =  this.findViewById(R.id.view1);
        this.back = (ImageView) this.findViewById(R.id.back);

        this.listBars = new ArrayList<TextView>();
        for ( int i : barsId ) {
            // 按钮
            ((this.listBars)).add(((TextView) findViewById(i)));
        }
        // When no bar starts selected in the layout, setTopBtnStatus(0) only marks bar 0 selected;
        // the next two calls do the coloring and fragment setup it skipped.
        setTopBtnStatus(0);
        setVisible(0);
        selFragment(0);


        // Inflated without a parent so it can become the PopupWindow content; its two rows send
        // clicks to onClick here.
        view = LayoutInflater.from(this.context).inflate(R.layout.prase_popup1, null);
        LinearLayout ll_popup=(LinearLayout) view.findViewById(R.id.ll_root);
        view.findViewById(R.id.linearlayout1).setOnClickListener(this);
        view.findViewById(R.id.linearlayout2).setOnClickListener(this);
    }

    /**
     * @param index
     * 切换Fragment
     */
    public void selFragment(int index){
        this.ft = this.fm.beginTransaction();
        //先分离已有的Fragment
        DeathFragment(this.ft);
        // An index other than 0 or 1 leaves both fragments detached and the container empty.
        switch(index){
            case 0:// 第1个标签
                // Created on first use with the community_id extra; later switches attach the same
                // instance, which detach kept alive.
                if (null == this.fragment1) {
                    String ids = getIntent().getStringExtra("community_id");
                    Bundle bundle=new Bundle();
                    bundle.putString("community_id", ids);
                    this.fragment1 = new CommunityActivitingFragment();
                    this.fragment1.setArguments(bundle);
                    this.ft.add(R.id.refreshable_view, this.fragment1);
                } else {
                    this.ft.attach(this.fragment1);
                }
                break;
            case 1:// 第2个标签
                if (null == this.fragment) {
                    String ids = getIntent().getStringExtra("community_id");
                    Bundle bundle=new Bundle();
                    bundle.putString("community_id", ids);
                    this.fragment = new CommunityActivitedFragment();
                    this.fragment.setArguments(bundle);
                    this.ft.add(R.id.refreshable_view, this.fragment);
                } else {
                    this.ft.attach(this.fragment);
                }
                break;
        }
        this.ft.commit();
    }
    /**
     * @param ft 隐藏所有fragment
     */
    public void DeathFragment(FragmentTransaction ft) {
        if (this.fragment1 != null) {
            ft.detach(fragment1);
        }
        if (this.fragment != null) {
            ft.detach(fragment);
        }

    }
    public void setVisible(int chos) {
        // Tab 0 or 1 gets the highlight color and the other black; any other value leaves both
        // colors as they are.
        if (chos == 0) {
            this.textView1.setTextColor(Color.parseColor("#6EB92B"));
            this.textView2.setTextColor(Color.parseColor("#000000"));
        } else if (chos == 1) {
            this.textView2.setTextColor(Color.parseColor("#6EB92B"));
            this.textView1.setTextColor(Color.parseColor("#000000"));
        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        startActivity(new Intent(context, DetailsActivity.class));
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.textView1://点击TextView1
                setTopBtnStatus(0);

                break;
            case R.id.textView2://点击TextView2
                setTopBtnStatus(1);
                break;
            case R.id.fabu:
                showDropView(this.fabu,this.view,0,0);
                break;
            case R.id.linearlayout1:
                String ids1 = getIntent().getStringExtra("community_id");
                // 666 is matched in onActivityResult to refresh the lists after publishing.
                startActivityForResult(new Intent(this,ReleasedActivity.class).putExtra("community_id", ids1),666);
                // popupWindow is set here, since these rows are only visible inside the popup
                // shown by showDropView.
                popupWindow.dismiss();
                break;
            case R.id.linearlayout2:
                String ids2 = getIntent().getStringExtra("community_id");
                startActivity(new Intent(this, MyActivity.class).putExtra("community_id", ids2));
                popupWindow.dismiss();
                break;
        }
    }
    //显示发布下拉框的popWindow
    public void showDropView(View anchor, View poplayout, int offsetx, int offsety) {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        } else {
            // Focusable, so the popup takes touches; the background drawable lets an outside touch
            // dismiss it.
            this.popupWindow = new PopupWindow(poplayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            this.popupWindow.setBackgroundDrawable(new ColorDrawable());
            this.popupWindow.showAsDropDown(anchor,offsetx,offsety );
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
      if(requestCode==666){
          if(data!=null){
              if (data.getBooleanExtra("tag", false)) {
                  // Each fragment created so far reloads from page 0; one never shown is null and
                  // skipped.
                  if(fragment1!=null){
                      fragment1.onRefresh();
                  }
                  if(fragment!=null){
                      fragment.onRefresh();
                  }
              }
          }

      }
    }
    /**
     * The first loop finds the selected bar i and, only if one exists, recolors, switches fragment
     * and slides from i to chos; the second loop moves the flag to chos. Example: tab 0 selected,
     * tapping textView2 gives i=0, chos=1. Tapping the selected tab reattaches its fragment and
     * startAnimation returns early.
     */
    private void setTopBtnStatus(int chos) {
        for(int i = 0; i < listBars.size(); i++) {
            TextView tv = listBars.get(i);
            if (tv.isSelected()) {
                setVisible(chos);
                selFragment(chos);
                startAnimation(i, chos);
                break;
            }
        }
        for(int i = 0; i < listBars.size(); i++) {
            if(i == chos) {
                listBars.get(chos).setSelected(true);
            } else {
                listBars.get(i).setSelected(false);
            }
        }
    }
    // 实现移动动画
    private void startAnimation(int start, int end) {
        if ((start < 0 || start >= TOP_BTN_NUMBER) ||
                (end < 0 || end >= TOP_BTN_NUMBER)) {
            return;
        }
        if (start == end) {
            return;
        }
        // 取得屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each tab spans half the screen, so tab k is centred at (k+1)*width - width/2; both
        // offsets subtract view1's laid-out centre in its parent. Example: a 1080 px screen gives
        // width 540 and centres 270 and 810; with view1 centred at 270, moving from tab 0 to 1
        // animates from 0 to 540.
        int width = dm.widthPixels / 2;
        // 移动动画
        TranslateAnimation ta = new TranslateAnimation(
                (start+1) * width-width/2 - (view1.getRight() - view1.getWidth()/2),
                (end+1) * width-width/2 - (view1.getRight() - view1.getWidth()/2),
                0f,
                0f);
        // Keeps view1 drawn at the end offset while its layout position stays put, which is why
        // offsets use the laid-out centre.
        ta.setFillAfter(true);
        ta.setDuration(ANIMATION_DURATION);

        view1.startAnimation(ta);
    }
}
