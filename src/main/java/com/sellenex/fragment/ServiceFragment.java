/*
 * Shows the services page for the first community row in the local database: the community name in
 * the title bar, the property's phone, name, address and logo, and a list of menu entries.
 * onCreateView, onHiddenChanged and onActivityResult for request 100 each reread that row and call
 * initData, which sends a menu request and shows a blocking progress dialog. mHandler fills the
 * views from the reply coded -242 and closes the dialog. The static ShareConfig.mCityid holds the
 * community id last requested, so a repeat request for the same id is skipped until onDestroyView
 * clears it. getShareData asks for share content with code -243, and the handler then builds a
 * bottom share dialog whose buttons share() wires up.
 */
package com.sellenex.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.applist.adapter.AppRootAdapter;
import com.sellenex.applist.bean.AppRootBean;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.DensityUtil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.LogG;
import com.sellenex.util.ShareConfig;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.StatusBarCompat;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.LoadPicture;
import com.sellenex.view.MyDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务
 */
public class ServiceFragment extends Fragment implements View.OnClickListener {


    /**
     * Shows the community name taken from the first stored community row.
     */
    private TextView mTitle_tv;
    private MyDialog mMyDialog;
    private CommunitDao mCommunitDao;
    /**
     * Copied from the first community row; onClick returns at once while this is null or empty.
     */
    private String mIs_real;
    private int mLenght;
    private TextView mPhone;
    private TextView mName;
    private TextView mPeople;
    private ImageView mLogo;
    private AppRootAdapter mAppRootAdapter;
    /**
     * The same list instance is handed to mAppRootAdapter in initView, so the handler clears and
     * refills it in place and never replaces it.
     */
    private List<AppRootBean> mAppRootBean;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field and used by later callbacks, the dialogs and SharedPreUtils instead of
        // calling getContext() each time.
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_service, container, false);
        // initView must run before the database read below, because that read writes into
        // mTitle_tv.
        initView(view);
        mCommunitDao = CommunitDao.getInstance(getContext());
        if (mCommunitDao != null) {
            try {
                // Only the first row is used; an empty table leaves the title and mIs_real
                // unchanged, and a SQLException is only logged.
                List<Community> communities = mCommunitDao.queryAll();
                if (communities != null && communities.size() > 0) {
                    Community community = communities.get(0);
                    mIs_real = community.getIs_real();
                    mTitle_tv.setText(community.getCommunity_name());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // The progress dialog must exist before initData runs, since initData shows it after
        // sending a request.
        mMyDialog = DialogUtils.GetDialog(context);
        mMyDialog.setCanceledOnTouchOutside(false);
        initData();
        initClick(view);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs each time the fragment is shown again, so a change to the stored community is
        // picked up; initData itself skips the request when the id matches ShareConfig.mCityid.
        if (!hidden) {
            if (mCommunitDao != null) {
                try {
                    List<Community> communities = mCommunitDao.queryAll();
                    if (communities != null && communities.size() > 0) {
                        Community community = communities.get(0);
                        mIs_real = community.getIs_real();
                        mTitle_tv.setText(community.getCommunity_name());
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                initData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the remembered id makes the first initData after the view is recreated send the
        // request again instead of returning early.
        ShareConfig.mCityid = "";
        super.onDestroyView();
    }

    /**
     * These four fields are filled from a successful -243 reply; share() reads share_content and
     * share_images when a platform button is pressed.
     */
    private String share_title;
    private String share_content;
    private String share_images;
    private String share_url;
    /**
     * Built anew on each successful -243 reply; share() and the cancel button both expect it to be
     * set and its content view already inflated.
     */
    private Dialog selectDialog;
    private void initClick(View view) {

    }

    @Override
    public void onPause() {
        // Closes the progress dialog so it is not left on screen while the fragment is paused.
        if (mMyDialog.isShowing()) mMyDialog.dismiss();
        super.onPause();
    }

    /**
     * Attaches one listener to each platform button in selectDialog. Each listener builds a
     * ShareAction for its SHARE_MEDIA platform with share_content as text and share_images as the
     * image, and results go to umShareListener. Must run after setContentView, because
     * findViewById searches that layout.
     */
    private void share() {

        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA)//传入平台
                        .setCallback(umShareListener)//回调监听器
                        .withText(share_content)//分享内容
                        .withMedia(new UMImage(getActivity(), share_images))
                        .share();

            }
        });
        selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                        .setCallback(umShareListener)//回调监听器
                        .withText(share_content)//分享内容
                        .withMedia(new UMImage(getActivity(), share_images))
                        .share();

            }
        });
        selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                        .setCallback(umShareListener)//回调监听器
                        .withText(share_content)//分享内容
                        .withMedia(new UMImage(getActivity(), share_images))
                        .share();

            }
        });
        selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)//传入平台
                        .setCallback(umShareListener)//回调监听器
                        .withText(share_content)//分享内容
                        .withMedia(new UMImage(context, share_images))
                        .share();

            }
        });
        selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE)//传入平台
                        .setCallback(umShareListener)//回调监听器
                        .withText(share_content)//分享内容
                        .withMedia(new UMImage(context, share_images))
                        .share();

            }
        });
        // This button shares nothing; it shows a message and closes the dialog.
        selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Futil.showErrorMessage(context,"开发中");
                selectDialog.dismiss();

            }
        });

    }
    /**
     * Returns with a toast when offline. Otherwise it reads the first community and returns early
     * when its id equals ShareConfig.mCityid. Failing that, it records the id, sends the request
     * coded -242 and shows the progress dialog. Example: mCityid is "" and the row's id is "12",
     * so the request is sent and mCityid becomes "12"; a later call with the same row sends
     * nothing.
     */
    private void initData() {
        if (!Futil.isNetworkConnected()) {    //判断网络连接状况
            ToastUtil.show("无网络");
            return;
        }
        List<Community> communities = null;
        try {
            // A SQLException leaves communities null, which leads to the "no community added"
            // toast below.
            communities = mCommunitDao.queryAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (communities != null && communities.size() > 0) {
            Community community = communities.get(0);
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "menu", "menu_list");
            // Empty strings are sent when no login values are stored.
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            String community_id = community.getCommunity_id();
            // ShareConfig.mCityid is a static field, so the comparison is against the last id any
            // caller recorded there.
            if (ShareConfig.mCityid.equals(community_id)) {
                return;
            }
            map.put("community_id", community_id);
            // The id is recorded before any reply arrives, so later calls for the same id return
            // early whatever the reply turns out to be, until onDestroyView resets it.
            ShareConfig.mCityid = community_id;
            map.put("property_id", community.getProperty_id());
            map.put("city_id", community.getCity_id());
            LogG.V(map.toString());
            // -242 is the message code that handleMessage matches to route this reply.
            Futil.xutils("https://v4.service.example/", map, mHandler, -242);
            // Closed again by the -242 branch of the handler or by onPause.
            mMyDialog.show();
        } else {
            ToastUtil.show("未添加小区");
        }
    }

    private void initView(View view) {
        RelativeLayout title = (RelativeLayout) view.findViewById(R.id.title);
        //实现沉侵式要做两个部分:1.透明度的设置,为了下面布局在状态栏显示,2.自定义的title布局要设置一个高度值在保证原来的布局高度不改变的情况下自动将自定义的栏目高度设置成状态栏的高度
        title.setPadding(0, StatusBarCompat.getStatusBarHeight(getContext()), 0, 0);
        mTitle_tv = (TextView) view.findViewById(R.id.title_tv);
        mPhone = (TextView) view.findViewById(R.id.tv_Business_Hours);
        mName = (TextView) view.findViewById(R.id.tv_property_name);
        mPeople = (TextView) view.findViewById(R.id.tv_address);
        mLogo = (ImageView) view.findViewById(R.id.img_logo);
        // Outline clipping needs API 21 or later; the logo's corners are rounded with a radius of
        // 10dp, converted to pixels by DensityUtil.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mLogo.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), DensityUtil.dip2px(context, 10));
                    }
                }
            });
            mLogo.setClipToOutline(true);
        }


        RecyclerView rvAppRoot = (RecyclerView) view.findViewById(R.id.app_root);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Lets the layout manager measure the list to the size of its content.
        linearLayoutManager.setAutoMeasureEnabled(true);
        rvAppRoot.setLayoutManager(linearLayoutManager);
        mAppRootBean = new ArrayList<>();
        // The adapter keeps a reference to mAppRootBean, which starts empty until a -242 reply
        // fills it.
        mAppRootAdapter = new AppRootAdapter(context, mAppRootBean);
        rvAppRoot.setAdapter(mAppRootAdapter);
        rvAppRoot.setFocusable(false);
    }




    @Override
    public void onClick(View v) {
        // Clicks are ignored until mIs_real has been read from a community row.
        if (TextUtils.isEmpty(mIs_real)) return;
        int i = v.getId();

    }


    //接受服务器数据
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // In the -242 branch, state "1" with a return_data object fills the header views and
            // the menu list. Any other state leaves the views as they were, and the progress
            // dialog is closed either way.
            if (msg.what == -242) {
                JSONObject result = (JSONObject) msg.obj;
                String state = result.optString("state");
                if (state.equals("1")) {
                    JSONObject return_data = result.optJSONObject("return_data");
                    if (return_data != null) {
                        mPhone.setText("电话:" + return_data.optString("service_tel"));
                        mName.setText(return_data.optString("property_full_name") + "");
                        mPeople.setText("" + return_data.optString("property_address"));
                        // LoadPicture.GlideCache is given the logo URL from the reply and mLogo,
                        // whose corners are rounded by the outline set in initView.
                        LoadPicture.GlideCache(context, return_data.optString("property_logo"), mLogo);
                        // menu_data is read as a string and parsed into AppRootBean entries by
                        // AppRootBean.arrayAppRootBeanFromData.
                        List<AppRootBean> appRootBeen = AppRootBean.arrayAppRootBeanFromData(return_data.optString("menu_data"));
                        // Clearing and refilling the shared list, then notifying, keeps the
                        // adapter bound to the same list object.
                        mAppRootBean.clear();
                        mAppRootBean.addAll(appRootBeen);
                        mAppRootAdapter.notifyDataSetChanged();
                    }
                } else if (state.equals("0")) {
                }
                mMyDialog.dismiss();
            }else if(msg.what == -243){
                // In the -243 branch, the dialog is closed first. getString throws JSONException
                // if any of the four keys is missing, which is only logged, so no share dialog
                // appears.
                JSONObject object= (JSONObject) msg.obj;
                mMyDialog.dismiss();
                try {
                    String state=object.getString("state");
                    if(state.equals("1")){
                        JSONObject jsonObject=object.getJSONObject("return_data");
                        share_title = jsonObject.getString("title");
                        share_content = jsonObject.getString("content");
                        share_images = jsonObject.getString("images");
                        share_url = jsonObject.getString("url");
                        // A reply after the user left the screen has no activity to build the
                        // dialog on.
                        if (getActivity() == null) return;
                        // The style is pn_dialog, and back presses and outside touches cannot
                        // close it; only the quxiao button or a platform button does.
                        selectDialog = new Dialog(getActivity(), R.style.pn_dialog);
                        selectDialog.setCanceledOnTouchOutside(false);
                        selectDialog.setCancelable(false);
                        selectDialog.setContentView(R.layout.my_integral_share);
                        Window win1 = selectDialog.getWindow();
                        // The window is stretched to the full screen width and anchored to the
                        // bottom.
                        win1.getAttributes().width = getResources().getDisplayMetrics().widthPixels;
                        win1.setGravity(Gravity.BOTTOM);// 底部显示
                        ((TextView) selectDialog.findViewById(R.id.quxiao)).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                selectDialog.dismiss();
                            }
                        });
                        // share() has to follow setContentView, because it looks up the platform
                        // buttons inside this dialog's layout.
                        share();
                        selectDialog.show();
                    }else{
                        ToastUtil.show("请求服务异常,请稍后再试...");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /*
      * 分享
      */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Shows a short toast naming the platform that finished sharing.
            Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 rereads the community and calls initData; other codes go straight
        // to the superclass.
        switch (requestCode) {
            case 100:
                if (mCommunitDao != null) {
                    try {
                        List<Community> communities = mCommunitDao.queryAll();
                        if (communities != null && communities.size() > 0) {
                            Community community = communities.get(0);
                            mIs_real = community.getIs_real();
                            mTitle_tv.setText(community.getCommunity_name());
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    initData();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns with a toast when offline. Otherwise it builds a request with the stored user id and
     * session key, passes the map to Futil.addCityIdAndCommCommunityID with false, and sends it
     * with code -243. Unlike initData, each call sends a request.
     */
    public void getShareData() {
        if (!Futil.isNetworkConnected()) {    //判断网络连接状况
            ToastUtil.show("请检查网络连接");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map,"ml_api","share", "share_reg");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        Futil.addCityIdAndCommCommunityID(map, context,false);
        String url= map.toString();
        Futil.xutils("https://v4.service.example/", map, mHandler, -243);
        mMyDialog.show();
    }
}
