/*
 * Base fragment that reports itself to the application in onCreate, which makes it the target of
 * network callbacks, and offers createFragmentView to inflate a layout and run view and event
 * injection on it.
 */
package com.jalrito.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.jalrito.net.netstate.NetworkUtils;
import com.jalrito.widget.titlebar.AbTitleBar;

/**
 * 功能描述：Fragment的基类.
 * <p>
 */
public class AbFragment extends Fragment {

    /**
     * 子类实现
     */
    public void onConnect(NetworkUtils.NetType networkType) {
    }

    /**
     * 子类实现
     */
    public void onDisConnect() {
    }



    /**
     * Application
     *
     * @return
     */
    public AbApplication getAbApplication() {
        // Uses the static application instance rather than the host activity's application, so it
        // returns null before the application's onCreate.
        return AbApplication.getApplication();
    }

    /**
     * 功能描述把Fragment的实例传递给Application 进行管理
     */
    private void notifiyApplicationFragmentCreating() {
        this.getAbApplication().onFragmentCreating(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reporting and the hook both run before super.onCreate.
        this.notifiyApplicationFragmentCreating();
        this.onPreOnCreateView(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    protected void onPreOnCreateView(Bundle savedInstanceState) {

    }

    ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 功能描述：创建Fragment的View，调用注入器
     */
    public View createFragmentView(Fragment fragment, LayoutInflater inflater, int layoutResID) {
        // Inflated without a parent, so the root's layout_ attributes from the XML are not
        // applied.
        View fragmentRoot = inflater.inflate(layoutResID, null);

        // Injection targets the fragment passed in, which may differ from this fragment.
        AbFragment.this.getAbApplication().getInjector().injectView(fragment, fragmentRoot);
        AbFragment.this.getAbApplication().getInjector().injectEvent(fragment, fragmentRoot);
        return fragmentRoot;
    }

    /**
     * 功能描述：调用所在的Activty中的 titleBar
     *
     * @return 所在的Activty的titleBar
     */
    public AbTitleBar getTitleBar() {
        // Throws if the fragment is detached, when getActivity returns null, or if the host is not
        // an AbActivity.
        return ((AbActivity) this.getActivity()).getTitleBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
