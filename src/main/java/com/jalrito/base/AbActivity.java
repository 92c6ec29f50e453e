/*
 * Base activity that ties each screen to the application object and gives it a fixed frame.
 * onCreate notifies the application before and after creation, registers the activity with the
 * activity manager, runs resource and field injection, and builds a white RelativeLayout with a
 * title bar at the top, a bottom bar at the bottom and a content area between them. Subclasses
 * fill the content area through setAbContentView, which re-runs view and event injection and then
 * calls onAfterSetContentView. The application forwards network changes to whichever activity last
 * completed onCreate, and finish removes the activity from the manager again.
 */
package com.jalrito.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.jalrito.net.netstate.NetworkUtils;
import com.jalrito.utils.device.DensityUtils;
import com.jalrito.widget.titlebar.AbBottomBar;
import com.jalrito.widget.titlebar.AbTitleBar;

/**
 * 功能描述：业务处理Activity基类.管理当前Activity,设置回退键事件,设置全屏.
 */
public class AbActivity extends FragmentActivity {

    /**
     * 子类实现
     *
     * @param networkType
     */
    public void onConnect(NetworkUtils.NetType networkType) {
    }

    /**
     * Empty hook that AbApplication.onDisConnect calls when this is the activity it last recorded
     * as created.
     */
    public void onDisConnect() {
    }

    /**
     * Application
     *
     * @return
     */
    public AbApplication getAbApplication() {
        // The cast throws ClassCastException unless the manifest's application class is
        // AbApplication or a subclass.
        return ((AbApplication) this.getApplication());
    }

    /**
     * 通知Application Activity 正在创建
     */
    private void notifiyApplicationActivityCreating() {
        // Runs before super.onCreate, so the application sees the activity before the framework
        // restores any saved state.
        getAbApplication().onActivityCreating(this);
    }

    /**
     * 通知Application Activity 已经创建
     */
    private void notifiyApplicationActivityCreated() {
        // Makes this the application's current activity, so network callbacks from now on are
        // forwarded here.
        getAbApplication().onActivityCreated(this);
    }

    private String moduleName = "";
    private String layouName = "";

    /**
     * Created in loadDefautLayout, like the four parameter objects below, which cover each
     * combination of MATCH_PARENT and WRAP_CONTENT; all are null until onCreate has run.
     */
    public LayoutInflater mInflater;
    public LinearLayout.LayoutParams layoutParamsFF = null;
    public LinearLayout.LayoutParams layoutParamsFW = null;
    public LinearLayout.LayoutParams layoutParamsWF = null;
    public LinearLayout.LayoutParams layoutParamsWW = null;
    /**
     * Root view of the window, holding the title bar, the content area and the bottom bar.
     */
    public RelativeLayout mAbBaseLayout = null;
    protected AbTitleBar mAbTitleBar = null;
    protected AbBottomBar mAbBottomBar = null;
    /**
     * Holds the subclass's own UI; setAbContentView clears it and adds to it.
     */
    protected RelativeLayout mContentLayout = null;

    /**
     * create
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 通知Application
        notifiyApplicationActivityCreating();
        // Hook for work that has to happen before super.onCreate, for example choosing a theme.
        onPreOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Every activity created here is registered; finish is the matching removal.
        getAbApplication().getActivityManager().addActivity(this);
        // Must come before onAfterOnCreate so that hook sees injected fields and a finished frame.
        initActivity();
        onAfterOnCreate(savedInstanceState);
        // 通知Application
        notifiyApplicationActivityCreated();
    }


    /**
     * 初始化activity.
     */
    private void initActivity() {
        // Resource and field injection run before any view exists; view injection waits for the
        // content views.
        initInjector();
        loadDefautLayout();
    }

    /**
     * 初始化注射器
     */
    private void initInjector() {

        getAbApplication().getInjector().injectResource(this);
        getAbApplication().getInjector().inject(this);

    }

    /**
     * 默认装载的布局.
     * <p>
     * 禁用Android标题栏
     * <p>
     */
    private void loadDefautLayout() {

        // Must precede setContentView below, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        mInflater = LayoutInflater.from(this);

        layoutParamsFF = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsFW = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsWF = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParamsWW = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //标题栏
        mAbTitleBar = new AbTitleBar(this);

        //基础布局
        mAbBaseLayout = new RelativeLayout(this);
        mAbBaseLayout.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));


        mContentLayout = new RelativeLayout(this);
        mContentLayout.setPadding(0, 0, 0, 0);

        mAbBottomBar = new AbBottomBar(this);

        // These LinearLayout parameters carry no RelativeLayout rules, so the title bar sits at
        // the top of the root with a fixed height from DensityUtils.dip2pix(50, density).
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2pix(50, getResources().getDisplayMetrics().density));
        mAbBaseLayout.addView(mAbTitleBar, lp);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both rules anchor by view id, so the content lands between the bars as long as each bar
        // has its own id.
        lp2.addRule(RelativeLayout.BELOW, mAbTitleBar.getId());
        lp2.addRule(RelativeLayout.ABOVE, mAbBottomBar.getId());

        mAbBaseLayout.addView(mContentLayout, lp2);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // RelativeLayout resolves rules after all children are added, so adding the bottom bar
        // after the content that refers to it still works.
        mAbBaseLayout.addView(mAbBottomBar, layoutParams);

        // This dispatches to the overridden setContentView(View, LayoutParams), so view and event
        // injection and onAfterSetContentView already run here, before any subclass content is in
        // place.
        setContentView(mAbBaseLayout, layoutParamsFF);

    }

    /**
     * 获取当前的TitleBar.
     */
    public AbTitleBar getTitleBar() {
        return mAbTitleBar;
    }

    /**
     * 获取当前的bottombar
     *
     * @return
     */
    public AbBottomBar getAbBottomBar() {
        return mAbBottomBar;
    }

    /**
     * 设置标题栏是否浮于内容之上
     *
     * @param isTop true 标题栏覆盖在内容上方，false 内容位于标题栏下方
     */
    public void setTitleBarAbove(boolean isTop) {

        // Needs onCreate to have run first, since mAbBaseLayout is null before then; all three
        // children are removed and re-added with new rules.
        mAbBaseLayout.removeAllViews();
        if (isTop) {

            // Content is anchored only above the bottom bar, so it starts at the top of the root
            // and runs behind the title bar.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ABOVE, mAbBottomBar.getId());
            mAbBaseLayout.addView(mContentLayout, lp);


            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Added after the content, so it is drawn on top of it, since later children of a
            // ViewGroup draw over earlier ones.
            mAbBaseLayout.addView(mAbTitleBar, layoutParams);


            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mAbBaseLayout.addView(mAbBottomBar, layoutParams2);


        } else {

            // layoutParamsFW has no rules, so the bar sits at the top but wraps its content
            // instead of the 50 dp height used by loadDefautLayout.
            mAbBaseLayout.addView(mAbTitleBar, layoutParamsFW);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mAbBaseLayout.addView(mAbBottomBar, layoutParams);

            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.addRule(RelativeLayout.BELOW, mAbTitleBar.getId());
            lp2.addRule(RelativeLayout.ABOVE, mAbBottomBar.getId());
            mAbBaseLayout.addView(mContentLayout, lp2);

        }
    }

    /**
     * 设置中间内容填充的View
     *
     * @param resView
     */
    public void setAbContentView(int resView) {

        // xml装载
        mContentLayout.removeAllViews();
        // Inflated without a parent and given layoutParamsFF so it fills the content area; the
        // earlier removeAllViews means each call replaces the previous content.
        mContentLayout.addView(mInflater.inflate(resView, null), layoutParamsFF);

        // View injection is given the whole activity, so it can find views in the bars as well as
        // in the new content.
        getAbApplication().getInjector().injectView(this);
        getAbApplication().getInjector().injectEvent(this, mInflater.inflate(resView, null));
        onAfterSetContentView();
    }

    /**
     * 设置中间内容填充的View
     *
     * @param view
     * @param params
     */
    public void setAbContentView(View view, ViewGroup.LayoutParams params) {

        mContentLayout.removeAllViews();
        mContentLayout.addView(view, params);

        getAbApplication().getInjector().injectView(this);
        getAbApplication().getInjector().injectEvent(this, view);

        onAfterSetContentView();

    }

    /**
     * 设置中间内容填充的View
     *
     * @param view
     */
    public void setAbContentView(View view) {

        mContentLayout.removeAllViews();
        mContentLayout.addView(view, layoutParamsFF);

        getAbApplication().getInjector().injectView(this);
        getAbApplication().getInjector().injectEvent(this, view);
        onAfterSetContentView();

    }


    /**
     * Unlike setAbContentView, these overrides replace the whole window content, including the
     * title and bottom bars.
     */
    @Override
    public void setContentView(int resView) {

        // xml装载
        super.setContentView(resView);

        getAbApplication().getInjector().injectView(this);
        // mInflater is only set in loadDefautLayout, so this override must not be called before
        // onCreate.
        getAbApplication().getInjector().injectEvent(this, mInflater.inflate(resView, null));
        onAfterSetContentView();
    }

    /**
     * 设置中间内容填充的View
     *
     * @param view
     * @param params
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

        super.setContentView(view, params);

        getAbApplication().getInjector().injectView(this);
        getAbApplication().getInjector().injectEvent(this, view);

        onAfterSetContentView();

    }

    /**
     * 设置中间内容填充的View
     *
     * @param view
     */
    @Override
    public void setContentView(View view) {

        super.setContentView(view);

        getAbApplication().getInjector().injectView(this);
        getAbApplication().getInjector().injectEvent(this, view);
        onAfterSetContentView();

    }

    /**
     * REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
     * starting a new one.
     */
    public void gotoExistActivity(Class<?> activity, int enterAnim, int exitAnim) {
        Intent intent = new Intent(this, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        // Called right after startActivity, which is when the given enter and exit animations
        // replace the default transition.
        overridePendingTransition_Default(this, enterAnim, exitAnim);
    }

    public void gotoActivity(Class<?> activity, int enterAnim, int exitAnim) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
        overridePendingTransition_Default(this, enterAnim, exitAnim);
    }

    public void gotoActivity(Class<?> activity, Bundle extras, int enterAnim, int exitAnim) {
        Intent intent = new Intent(this, activity);
        intent.putExtras(extras);
        startActivity(intent);
        overridePendingTransition_Default(this, enterAnim, exitAnim);
    }

    /**
     * requestCode comes back to this activity's onActivityResult when the target finishes.
     */
    public void gotoActivityForResult(Class<?> activity, int requestCode, int enterAnim, int exitAnim) {
        Intent intent = new Intent(this, activity);
        startActivityForResult(intent, requestCode);
        overridePendingTransition_Default(this, enterAnim, exitAnim);
    }

    public void gotoActivityForResult(Class<?> activity, int requestCode, Bundle extras, int enterAnim, int exitAnim) {
        Intent intent = new Intent(this, activity);
        intent.putExtras(extras);
        startActivityForResult(intent, requestCode);
        overridePendingTransition_Default(this, enterAnim, exitAnim);
    }

    /**
     * Static, but it casts the context to Activity and throws ClassCastException for any other
     * kind of Context.
     */
    public static void overridePendingTransition_Default(Context context, int enterAnim, int exitAnim) {
        ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void finish() {
        // Deregisters before the framework finishes the activity, keeping the manager's list in
        // step with onCreate's addActivity.
        getAbApplication().getActivityManager().removeActivity(this);
        super.finish();
    }

    /***
     * 完全退出应用
     */
    public void exitApp() {
        // false exits fully; exitAppToBackground below passes true to send the app to the
        // background instead.
        getAbApplication().exitApp(false);
    }

    /***
     * 退出应用到后台
     */
    public void exitAppToBackground() {
        getAbApplication().exitApp(true);
    }

    public void exitApp(Boolean isExitToBg) {
        getAbApplication().exitApp(isExitToBg);
    }

    /**
     * Empty hook run before super.onCreate.
     */
    protected void onPreOnCreate(Bundle savedInstanceState) {

    }

    ;

    /**
     * Empty hook run at the end of onCreate, after injection and the frame are built but before
     * the application marks the activity as created.
     */
    protected void onAfterOnCreate(Bundle savedInstanceState) {

    }

    ;

    /**
     * Empty hook called after each setContentView and setAbContentView variant, once injection has
     * run.
     */
    protected void onAfterSetContentView() {

    }

    ;

}
