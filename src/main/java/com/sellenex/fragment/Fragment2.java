/*
 * Hosts a three-page ViewPager under a sliding tab strip: two LlyFragmentDynamic pages built with
 * "type" arguments 1 and 2, then a ConversationListFragment. A scroll listener stores the pager
 * position in mPos and swaps the top-right icon. onClick reads mPos to choose between a popup menu
 * on the third page and a bottom dialog of publishing choices on the first two. Sticky
 * ChageFragemtBean and RedDotBean events arrive through EventBus between registration in
 * onCreateView and unregistration in onDestroy. onToTop and onHiddenChanged forward to the child
 * pages that exist.
 */
package com.sellenex.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.hyphenate.easeim.section.conversation.ConversationListFragment;
import com.sellenex.adapter.DongTaiAdapter;
import com.sellenex.bean.ChageFragemtBean;
import com.sellenex.bean.bean.RedDotBean;
import com.sellenex.meilin.R;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.Socrol;
import com.sellenex.util.StatusBarCompat;
import com.sellenex.wuye.FabuXinxiActivity;
import com.sellenex.wuye.LLQVideoActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.sellenex.yunchart.ovactivity.LianXiRenActivity;
import com.sellenex.yunchart.ovactivity.SearchActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Fragment2 extends Fragment implements View.OnClickListener {
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Last position reported by onPageScrolled, starting at 0; onClick treats 2 as the
     * conversation page.
     */
    private int mPos;
    /**
     * Popup built by showPopUp; the haoyou, guanzhu and saoyisao branches of onClick dismiss it.
     */
    private PopupWindow mPopupWindow;
    private View mPoint;
    private LlyFragmentDynamic mLlyFragmentDynamic;
    private View view;
    private ImageView iv_llq_more_right;
    private LlyFragmentDynamic mFragment3;
    /**
     * Host activity cast to Socrol in onCreateView; the first page's scroll callback forwards to
     * it.
     */
    private Socrol mActivity;
    private View mInflate;
    private TextView quxiao;
    private Dialog selectDialog;
    private TextView mQunliao;
    private TextView mHaoyou;
    private TextView mGuanzhu;
    private TextView mSaoyisao;
    /**
     * Popup owned by showDropView, kept so a second call can find and dismiss it.
     */
    private PopupWindow popupWindow;

    @Override
    public void onDestroy() {
        // Ends the subscription made in onCreateView so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onToTop() {
        // Forwards only to pages whose user-visible hint is set, so a hidden page keeps its scroll
        // position.
        if (mLlyFragmentDynamic != null && mLlyFragmentDynamic.getUserVisibleHint()) {
            mLlyFragmentDynamic.onToTop();
        }
        if (mFragment3 != null && mFragment3.getUserVisibleHint()) {
            mFragment3.onToTop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.lly_fragment2, null);
        // initViews runs before mActivity is assigned; the Socrol callback it installs reads
        // mActivity only when called and checks it for null, so this order works.
        initViews();
        // Sticky events are delivered as soon as registration happens, and both handlers touch
        // mViewPager or mPoint, so registering must follow initViews.
        EventBus.getDefault().register(this);
        mActivity = (Socrol) getActivity();
        return view;
    }

    /**
     * Waits 300 ms, then switches to the second page (index 1) and removes the sticky event so a
     * later registration does not switch again.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onChageFragment(final ChageFragemtBean fragemtBean) {
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewPager.setCurrentItem(1);
                EventBus.getDefault().removeStickyEvent(fragemtBean);
            }
        }, 300);

    }

    private void initViews() {
        int statusBarHeight = StatusBarCompat.getStatusBarHeight(getContext());
        // Pads the title bar down by the status bar height so its content sits below the status
        // bar.
        view.findViewById(R.id.title).setPadding(0, statusBarHeight, 0, 0);
        final Animation viewshow = AnimationUtils.loadAnimation(getContext(), R.anim.view_show);

        mPoint = view.findViewById(R.id.imagePoint);
        iv_llq_more_right = (ImageView) view.findViewById(R.id.iv_llq_more_right);
        iv_llq_more_right.setOnClickListener(this);
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        mPos = 0;
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a drag the reported position is the left-hand page. Example: dragging
                // from page 2 toward 1 reports 1 while mPos is still 2, so the show animation
                // plays once and the xj_012x icon returns.
                if (position == 0 || position == 1) {
                    if (mPos == 2) {
                        iv_llq_more_right.startAnimation(viewshow);
                    }
                    iv_llq_more_right.setImageResource(R.drawable.xj_012x);
                } else {
                    // On the third page the animation restarts on each scroll callback and the
                    // sandian icon replaces the other one.
                    iv_llq_more_right.startAnimation(viewshow);
                    iv_llq_more_right.setImageResource(R.drawable.sandian);
                }
                // Updated on scroll callbacks rather than in onPageSelected, so mPos follows the
                // page currently under the drag.
                mPos = position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        String[] titles = {"本小区", "本广场", "与我相关"};
        //创建集合，添加Fragment
        ArrayList<Fragment> list = new ArrayList<>();
        // Page one gets type 1 and is the only page given a Socrol callback, which passes its
        // scroll position on to the host activity.
        mLlyFragmentDynamic = new LlyFragmentDynamic();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        mLlyFragmentDynamic.setArguments(bundle);
        mLlyFragmentDynamic.setSocrol(new Socrol() {
            @Override
            public void onSocrol(int pos) {
                if (mActivity != null) {
                    mActivity.onSocrol(pos);
                }
            }
        });
        list.add(mLlyFragmentDynamic);

        // Page two uses the same fragment class with type 2 and no scroll callback.
        mFragment3 = new LlyFragmentDynamic();
        bundle = new Bundle();
        bundle.putInt("type", 2);
        mFragment3.setArguments(bundle);
        list.add(mFragment3);
        list.add(new ConversationListFragment());
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new DongTaiAdapter(getChildFragmentManager(), list));
        // The titles array holds three entries, one per page; it must stay the same length as the
        // list passed to the adapter.
        mTabLayout.setViewPager(mViewPager, titles);
    }

    public void showDot() {
        if (mPoint != null)
            mPoint.setVisibility(View.VISIBLE);
    }

    public void hindeDot() {
        if (mPoint != null)
            mPoint.setVisibility(View.GONE);
    }

    /**
     * Hides the dot only when all three checks pass: the "isChart" preference (default true), an
     * isRead of "Y", and a stored notification count of zero or less. Example: isRead "Y" with
     * notificationNum 3 still shows the dot.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RedDotBean bean) {
        String s = bean.getIsRead();
        boolean chart = SharedPreUtils.getBoolean("isChart", true, getContext());
        int i = SharedPreUtils.getInt("notificationNum", getContext());
        if (chart && s.equals("Y") && i <= 0) {
            hindeDot();
        } else {
            showDot();
        }
    }

    /**
     * Builds a new popup on each call and anchors it below the tapped icon; its four menu items
     * route back to this fragment's onClick.
     */
    private void showPopUp(View view) {
        mInflate = LayoutInflater.from(getContext()).inflate(R.layout.popwindows_mune, null);//悬浮窗的布局
        mPopupWindow = new PopupWindow(mInflate, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable combined with focusable and outside-touchable lets a tap outside
        // the popup close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAsDropDown(view);
        mQunliao = (TextView) mInflate.findViewById(R.id.qunliao);
        mHaoyou = (TextView) mInflate.findViewById(R.id.haoyou);
        mGuanzhu = (TextView) mInflate.findViewById(R.id.guanzhu);
        mSaoyisao = (TextView) mInflate.findViewById(R.id.saoyisao);
        mQunliao.setOnClickListener(this);
        mHaoyou.setOnClickListener(this);
        mGuanzhu.setOnClickListener(this);
        mSaoyisao.setOnClickListener(this);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, both dynamic pages receive genxin; when it is
        // hidden, only the first page receives stopzhuan.
        if (!hidden) {
            if (mFragment3 != null)
                mFragment3.genxin();
        }
        if (!hidden) {
            if (mLlyFragmentDynamic != null)
                mLlyFragmentDynamic.genxin();
        }
        if (hidden == true) {
            mLlyFragmentDynamic.stopzhuan();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_llq_more_right:
                // mPos decides the action: on the conversation page the icon opens the popup menu,
                // otherwise it opens the bottom sheet dialog.
                if (mPos == 2) {
                    showPopUp(v);
                } else {
                    selectDialog = new Dialog(getContext(), R.style.pn_dialog);
                    selectDialog.setContentView(R.layout.dialog_no2);
                    selectDialog.setCancelable(true);
                    Window window = selectDialog.getWindow();
                    WindowManager.LayoutParams dialogParams = window.getAttributes();
                    // Sets the dialog window to full width and pins it to the bottom edge, so it
                    // appears as a bottom sheet.
                    dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    window.setAttributes(dialogParams);
                    window.setGravity(Gravity.BOTTOM);
                    TextView tv_nei_bottem = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem2);
                    tv_nei_bottem.setText("从手机相册选择");
                    selectDialog.findViewById(R.id.tv_nei_bottem2).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The album item starts FabuXinxiActivity with "do" set to 1, and the
                            // camera item below sends 0; each item dismisses the dialog after
                            // starting its activity.
                            startActivity(new Intent(getActivity(), FabuXinxiActivity.class).putExtra("do", 1));
                            selectDialog.dismiss();
                        }
                    });
                    TextView photo = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem1);
                    photo.setText("拍照");
                    selectDialog.findViewById(R.id.tv_nei_bottem1).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getActivity(), FabuXinxiActivity.class).putExtra("do", 0));
                            selectDialog.dismiss();
                        }
                    });
                    quxiao = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem3);
                    quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectDialog.dismiss();

                        }
                    });
                    TextView shipin = (TextView) selectDialog.findViewById(R.id.tv_nei_bottem5);
                    shipin.setText("视频");
                    shipin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The video item opens LLQVideoActivity without extras.
                            startActivity(new Intent(getActivity(), LLQVideoActivity.class));
                            selectDialog.dismiss();
                        }
                    });
                    selectDialog.show();
                }
                break;
            // These three cases come from views inside the popup, so mPopupWindow has been created
            // by showPopUp before they can fire.
            case R.id.haoyou:
                startActivity(new Intent(getContext(), LianXiRenActivity.class));
                mPopupWindow.dismiss();
                break;
            case R.id.guanzhu:
                startActivity(new Intent(getContext(), SearchActivity.class));
                mPopupWindow.dismiss();
                break;
            case R.id.saoyisao:
                // Starts the scanner with an "id" extra of 520.
                startActivity(new Intent(getContext(), MipcaActivityCapture.class).putExtra("id", 520));
                mPopupWindow.dismiss();
                break;
            case R.id.rl_guanzhu:
                startActivity(new Intent(getContext(), GuanZhu2Activity.class));
                break;
        }
    }

    /**
     * Works as a toggle: when the previous popup is still showing, this call only dismisses it and
     * returns, so a second tap closes rather than reopens.
     */
    public void showDropView(View anchor, View contentView, int xoff, int yoff, boolean matchParentOrWrap) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        // matchParentOrWrap picks MATCH_PARENT or WRAP_CONTENT for both dimensions; the final true
        // makes the window focusable, so together with the ColorDrawable background an outside tap
        // dismisses it.
        popupWindow = new PopupWindow(contentView, matchParentOrWrap ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, matchParentOrWrap ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        if (matchParentOrWrap) {
            popupWindow.setAnimationStyle(R.style.uptodown);
        }
        // Full-size popups use the uptodown animation and ignore xoff and yoff; wrap-size popups
        // are shifted by those offsets from the anchor.
        if (matchParentOrWrap) {
            popupWindow.showAsDropDown(anchor);
        } else {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }
}
