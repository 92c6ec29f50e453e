/*
 * Application base that holds process-wide services created lazily on first use (injector, layout
 * loader, activity manager, file cache and config) and a static instance for code without a
 * Context. onCreate runs a subclass hook, records the instance, installs the default uncaught
 * exception handler, registers a network observer, caches the WifiManager, runs a second hook and
 * finally creates the activity manager. AbActivity and AbFragment report themselves through
 * onActivityCreated and onFragmentCreating, and the network callbacks record availability and
 * forward each change to the last activity and fragment reported.
 */
package com.jalrito.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;

import com.jalrito.cache.AbFileCacheUtils;
import com.jalrito.config.AbPreferenceConfig;
import com.jalrito.config.AbPropertiesConfig;
import com.jalrito.config.IConfig;
import com.jalrito.exception.AbAppException;
import com.jalrito.net.netstate.AbNetChangeObserver;
import com.jalrito.net.netstate.AbNetworkStateReceiver;
import com.jalrito.net.netstate.NetworkUtils;
import com.jalrito.utils.logger.AbLogger;
import com.jalrito.view.ioc.AbInjector;
import com.jalrito.view.layoutloader.AbLayoutLoader;
import com.jalrito.view.layoutloader.ILayoutLoader;

/**
 * 功能描述：业务处理Application基类
 */
public class AbApplication extends Application {

    /**
     * Set in onCreatingApplication, so it is null until the application has been created.
     */
    public static WifiManager wifiManager;

    // 当前配置
    private IConfig mCurrentConfig;

    //缓存
    private AbFileCacheUtils mFileCacheUtils;

    //注射器
    private AbInjector mInjector;

    // 层加载者
    private ILayoutLoader mLayoutLoader;

    // 活动Manager
    private AbActivityManager mActivityManager;

    // 配置类型
    public static final int PREFERENCECONFIG = 0;
    /**
     * Used as the configType argument to getConfig.
     */
    public static final int PROPERTIESCONFIG = 1;

    private static final String SYSTEMCACHE = "terenceandroid";

    //单例model
    private static AbApplication appInstance;

    /**
     * Holds the last activity reported through onActivityCreated; each new report replaces it, and
     * it receives network callbacks.
     */
    private AbActivity currentActivity;

    /**
     * Holds the last fragment reported through onFragmentCreating, used the same way for network
     * callbacks.
     */
    private AbFragment currentFragment;


    //网络对象
    private Boolean networkAvailable = false;
    private AbNetChangeObserver mNetChangeObserver;

    //错误Handler
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;

    @Override
    public void onCreate() {
        //创建前
        onPreCreateApplication();
        // onPreCreateApplication runs before super.onCreate, so nothing set up below is available
        // inside it.
        super.onCreate();
        //创建中
        onCreatingApplication();
        //创建后
        onAfterCreateApplication();
        // Creates the activity manager eagerly; exitApp reads the field directly rather than
        // through this getter.
        getActivityManager();
    }

    /**
     * 创建前
     */
    protected void onPreCreateApplication() {

    }

    /**
     * 创建后
     */
    protected void onAfterCreateApplication() {

    }

    /**
     * 创建中
     */
    private void onCreatingApplication() {

        //设置实例
        appInstance = this;
        AbLogger.memo(this, this.getClass().getName(), null);
        // A handler set through setUncaughtExceptionHandler only takes effect if set before this
        // point, such as in onPreCreateApplication; otherwise AbAppException is created lazily and
        // installed.
        Thread.setDefaultUncaughtExceptionHandler(getUncaughtExceptionHandler());

        //监测网络状态
        mNetChangeObserver = new AbNetChangeObserver() {
            @Override
            public void onConnect(NetworkUtils.NetType type) {
                super.onConnect(type);
                AbApplication.this.onConnect(type);
            }

            @Override
            public void onDisConnect() {
                super.onDisConnect();
                AbApplication.this.onDisConnect();
            }
        };
        AbNetworkStateReceiver.registerObserver(mNetChangeObserver);

        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

    }


    public void onActivityCreating(AbActivity activity) {

    }

    /**
     * 功能描述：当前活动的Activity被改变了
     *
     * @param tcActivity AbActivity
     * @return
     */
    public void onActivityCreated(AbActivity tcActivity) {
        // Called at the end of AbActivity.onCreate, so the activity becomes current only after its
        // layout and hooks have run.
        this.currentActivity = tcActivity;
    }

    /**
     * 功能描述：当前活动的Fragment被改变了
     *
     * @param fragment AbFragment
     * @return
     */
    public void onFragmentCreating(AbFragment fragment) {
        this.currentFragment = fragment;
    }

    /**
     * 功能描述：获取application实例
     *
     * @return 当前实例AbApplication
     */
    public static AbApplication getApplication() {
        // Null until onCreate has run; AbFragment.getAbApplication relies on this value.
        return appInstance;
    }

    /**
     * 联网回调
     */
    protected void onConnect(NetworkUtils.NetType type) {
        // networkAvailable starts false, so isNetworkAvailable returns false until the first
        // connect callback arrives.
        networkAvailable = true;
        if (currentActivity != null) {
            currentActivity.onConnect(type);
        }
        if (currentFragment != null) {
            currentFragment.onConnect(type);
        }
    }

    /**
     * 断网回调
     */
    public void onDisConnect() {
        networkAvailable = false;
        if (currentActivity != null) {
            currentActivity.onDisConnect();
        }
        if (currentFragment != null) {
            currentFragment.onDisConnect();
        }
    }

    /**
     * desc:获取网络状态，false=已断网，true=已连网
     *
     * @return true = 有网
     */
    public Boolean isNetworkAvailable() {
        return networkAvailable;
    }


    /**
     * 功能描述：获取当前注入器
     *
     * @return 当前注入器AbInjector
     */
    public AbInjector getInjector() {
        if (mInjector == null) {
            // Created on first use, and can be replaced through setInjector.
            mInjector = AbInjector.getInstance();
        }
        return mInjector;
    }

    /**
     * 功能描述：设置注入器
     *
     * @return
     */
    public void setInjector(AbInjector injector) {
        this.mInjector = injector;
    }

    /**
     * 功能描述：获取当前布局加载器
     *
     * @return 当前布局加载器ILayoutLoader
     */
    public ILayoutLoader getLayoutLoader() {
        if (mLayoutLoader == null) {
            mLayoutLoader = AbLayoutLoader.getInstance(this);
        }
        return mLayoutLoader;
    }

    /**
     * 功能描述：设置布局加载器
     *
     * @return
     */
    public void setLayoutLoader(ILayoutLoader layoutLoader) {
        this.mLayoutLoader = layoutLoader;
    }

    /**
     * 功能描述：获取当前活动Manager
     *
     * @return 当前活动ActivityManager
     */
    public AbActivityManager getActivityManager() {
        if (mActivityManager == null) {
            mActivityManager = AbActivityManager.getActivityManager();
        }
        return mActivityManager;
    }

    /**
     * 功能描述：获取当前文件缓存
     *
     * @return 当前文件缓存 AbFileCache
     */
    public AbFileCacheUtils getFileCache() {
        if (mFileCacheUtils == null) {
            // The new cache is stored through setFileCache on appInstance, which onCreate sets to
            // this object, so the field returned below is the new cache.
            AbFileCacheUtils.TACacheParams params = new AbFileCacheUtils.TACacheParams(this, SYSTEMCACHE);
            AbFileCacheUtils fileCache = new AbFileCacheUtils(params);
            appInstance.setFileCache(fileCache);
        }
        return mFileCacheUtils;
    }

    /**
     * 功能描述：设置文件缓存
     *
     * @return
     */
    public void setFileCache(AbFileCacheUtils imageCache) {
        this.mFileCacheUtils = imageCache;
    }

    /**
     * 功能描述：获取当前配置文件
     *
     * @return 当前配置文件IConfig
     */
    public IConfig getCurrentConfig() {
        // When no config has been chosen yet, this falls back to the preference config, which
        // getConfig also stores as current.
        if (mCurrentConfig == null) {
            return getPreferenceConfig();
        }
        return mCurrentConfig;
    }

    public IConfig getPreferenceConfig() {
        return this.getConfig(PREFERENCECONFIG);
    }

    public IConfig getPropertiesConfig() {
        return this.getConfig(PROPERTIESCONFIG);
    }

    /**
     * Each call overwrites mCurrentConfig, so whichever type was requested last becomes the one
     * getCurrentConfig returns.
     */
    public IConfig getConfig(int configType) {
        if (configType == PREFERENCECONFIG) {
            mCurrentConfig = AbPreferenceConfig.getPreferenceConfig(this);
        } else if (configType == PROPERTIESCONFIG) {
            mCurrentConfig = AbPropertiesConfig.getPropertiesConfig(this);
        } else {
            // Any unknown type, for example 5, falls back to the properties config.
            mCurrentConfig = AbPropertiesConfig.getPropertiesConfig(this);
        }
        // loadConfig runs only while the config object reports that it has not been loaded.
        if (!mCurrentConfig.isLoadConfig()) {
            mCurrentConfig.loadConfig();
        }
        return mCurrentConfig;
    }

    /**
     * 功能描述：设置错误处理程序
     *
     * @param uncaughtExceptionHandler Thread.UncaughtExceptionHandler
     * @return
     */
    public void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        // Must be set before onCreate installs the default handler, otherwise it is never
        // installed.
        this.uncaughtExceptionHandler = uncaughtExceptionHandler;
    }

    /**
     * 功能描述：获取当前错误处理程序
     *
     * @return Thread.UncaughtExceptionHandler
     */
    private Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
        if (uncaughtExceptionHandler == null) {
            uncaughtExceptionHandler = AbAppException.getInstance(this);
        }
        return uncaughtExceptionHandler;
    }

    /**
     * 功能描述：退出应用程序
     */
    public void exitApp(Boolean isExitToBg) {
        // Uses the field directly, which the getActivityManager call at the end of onCreate has
        // already filled.
        mActivityManager.AppExit(this, isExitToBg);
    }

    /**
     * 获取App安装包信息
     *
     * @return
     */
    public PackageInfo getPackageInfo() {
        PackageInfo info = null;
        try {
            // Flag 0 requests no extra sections, only the basic package data such as version name
            // and code.
            info = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }
        // On failure the caller gets an empty PackageInfo with default field values rather than
        // null.
        if (info == null) {
            info = new PackageInfo();
        }
        return info;
    }
}
