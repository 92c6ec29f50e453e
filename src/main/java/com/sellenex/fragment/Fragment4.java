/*
 * Builds the account tab: a pull-to-zoom scroll view whose header shows avatar, nickname,
 * signature, follow and fan counts and member rank, above a content area of rows that each open
 * another screen. onResume fills the avatar and nickname from shared preferences, then calls
 * xutils, whose reply reaches the shared handler as message -41 and fills balance, points, coupons
 * and the header. The invite row calls getShareData; its reply arrives as -93, stores the four
 * share fields and builds a bottom share dialog whose buttons share() wires up. The loading
 * dialog, handler and share fields are state shared between each request and its reply, and
 * onCreateView must run before onActivityCreated calls initOnclick.
 */
package com.sellenex.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellenex.control.Futil;
import com.sellenex.meilin.HomeActivity;
import com.sellenex.meilin.R;
import com.sellenex.my.collection.CollectionMain;
import com.sellenex.my.collection.CommodityOrder;
import com.sellenex.my.district.DistrictMain;
import com.sellenex.my.integral.IntegralActivity1;
import com.sellenex.my.invite.InvitationFamily;
import com.sellenex.my.main.Friends;
import com.sellenex.yue.HuiYuanActivity;
import com.sellenex.discovery.activity.MyActivity;
import com.sellenex.my.main.MyYouHuiQuanActivity;
import com.sellenex.my.microshop.MicroShop;
import com.sellenex.my.personalinformation.PersonalInformation;
import com.sellenex.my.setup.SetupMain;
import com.sellenex.my.view.PullToZoomBase;
import com.sellenex.my.view.PullToZoomScrollView;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.CircleImageView;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yue.YuEActivity;
import com.sellenex.yunchart.ovactivity.GuanZhu2Activity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;

public class Fragment4 extends Fragment {

    /**
     * Root view kept across onCreateView calls; it is inflated with no parent only the first time
     * and the same hierarchy is returned afterwards.
     */
    private View view;
    Context context;
    private PullToZoomScrollView mPullZoom;
    private ImageOptions mOptions;
    private MyDialog dialog;
    /**
     * Largest pull distance of the current gesture in pixels; onPullZooming raises or clears it
     * and onPullZoomEnd compares it with 200 before resetting it to 0.
     */
    public int last = 0;
    private LinearLayout chongzhi;
    private LinearLayout jifen;
    private LinearLayout youhuiquan;
    private RelativeLayout wodexiaoqu;
    private RelativeLayout wodehuiyuanka;
    private RelativeLayout wodeshoucang;
    private RelativeLayout wodedingdan;
    private RelativeLayout wodeweidian;
    private RelativeLayout yaoqingjiaru;
    private RelativeLayout yaoqingjiaren;
    private RelativeLayout wodelinyou;
    private RelativeLayout wodelingliquan;
    private RelativeLayout wodehuodong;
    /**
     * Built anew on every successful -93 reply; share() and the cancel button act on whichever
     * instance was built last.
     */
    private Dialog selectDialog;
    private RelativeLayout shezhi;
    private RelativeLayout shezhis;
    private CircleImageView mIcon;
    TextView tvyue;
    TextView tvjif;
    TextView tvyouhui;
    private TextView mQian;
    private TextView mGaun;
    private TextView mFans;
    private ImageView mHuiYuan;
    private TextView mHuiYuanJiBie;
    private RelativeLayout mRlQian;
    private ImageView mIv_Qian;
    /**
     * The four share_* fields are filled from the -93 reply just before share() reads them, so
     * they hold the latest reply's values.
     */
    private String share_title;
    private String share_content;
    private String share_url;
    private String share_images;
    private TextView mShareText;

    public Fragment4() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated only once, so a recreated view reuses the same widgets and their listeners.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_zoom, null);
        }
        mOptions = new ImageOptions.Builder()
                .setLoadingDrawableId(R.drawable.dl1x_101)
                .setFailureDrawableId(R.drawable.dl1x_101)
                .setConfig(Bitmap.Config.RGB_565)
                .setUseMemCache(true)
                .setIgnoreGif(true)
                .build();
        // context is set here, and initOnclick, onResume and both requests read it, so these
        // depend on onCreateView having already run.
        context = getActivity();
        // A loading dialog is created with each view creation. Pull refresh and getShareData show
        // it, and the handler dismisses it when a reply arrives; xutils dismisses it when offline.
        dialog = DialogUtils.GetDialog(getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so view is already inflated when initOnclick looks up the
        // pull-to-zoom widget in it.
        initOnclick();

    }

    private void initOnclick() {
        mPullZoom = (PullToZoomScrollView) view.findViewById(R.id.pullZoom);
        mPullZoom.setOnPullZoomListener(new PullToZoomBase.OnPullZoomListener() {
            @Override
            public void onPullZooming(int newScrollValue) {
                Log.d("pull1", "onPullZooming执行了...newScrollValue===" + newScrollValue);
                // The scroll value is negative while pulling down, so negating it gives a positive
                // distance, e.g. -150 gives i = 150.
                int i = 0 - newScrollValue;
                Log.d("pull1", "onPullZooming执行...i====" + i + "last===" + last);
                // A growing pull keeps the maximum: values -50, -120, -210 give last 50, 120, 210.
                // Any value that is not larger resets last to 0, so easing back from -210 to -190
                // clears it.
                if (i > last) {
                    last = i;
                } else {
                    last = 0;
                }
            }

            @Override
            public void onPullZoomEnd() {
                Log.d("pull1", "onPullZoomEnd执行了...last==" + last);
                // With last at 210 the release shows the loading dialog and reloads the summary; a
                // pull that ended below 200 or was eased back does nothing.
                if (last >= 200) {
                    // 下拉足够距离后刷新数据
                    dialog.show();
                    xutils();
                    last = 0;
                }
            }

            @Override
            public void onRefresh() {
                Log.d("pull1", "onRefresh执行了...");
            }

            @Override
            public void onLoad() {
                Log.d("pull1", "onLoad执行了...");
            }
        });

        // Three separate layouts form the scrolling content, the header and the zooming
        // background; none is attached to a parent when inflated.
        View content = LayoutInflater.from(context).inflate(R.layout.fragment4, null, false);
        View header = LayoutInflater.from(context).inflate(R.layout.heand_zoom, null, false);
        View zoom = LayoutInflater.from(context).inflate(R.layout.zoom, null, false);

        // The views must be handed to the pull-to-zoom widget before the lookups below, which
        // search through getPullRootView and getHeaderView.
        mPullZoom.setScrollContentView(content);
        mPullZoom.setHeaderView(header);
        mPullZoom.setZoomView(zoom);


        // Header widgets are found directly in the inflated header view; the rows further down are
        // found through the pull root view.
        mQian = (TextView) header.findViewById(R.id.tv_qian);
        mGaun = (TextView) header.findViewById(R.id.guan);
        mGaun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The follow count opens the follow list with argument 1; the fan count below
                // opens it with argument 0.
                GuanZhu2Activity.start(context, 1);
            }
        });
        mFans = (TextView) header.findViewById(R.id.fans);
        mFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuanZhu2Activity.start(context, 0);
            }
        });
        mHuiYuan = (ImageView) header.findViewById(R.id.huiyuan);
        mRlQian = (RelativeLayout) header.findViewById(R.id.rl_qian);
        // Tapping the signature row opens the profile editor; the -41 reply disables this row once
        // a signature exists.
        mRlQian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PersonalInformation.class));
            }
        });
        mIv_Qian = (ImageView) header.findViewById(R.id.iv_qina);
        mHuiYuanJiBie = (TextView) header.findViewById(R.id.tv_huiyuan);
        mHuiYuanJiBie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // These rows and value fields come from the scroll content layout reached through
        // getPullRootView.
        chongzhi = (LinearLayout) mPullZoom.getPullRootView().findViewById(R.id.chongzhi);
        jifen = (LinearLayout) mPullZoom.getPullRootView().findViewById(R.id.jifen);
        youhuiquan = (LinearLayout) mPullZoom.getPullRootView().findViewById(R.id.youhuiquan);
        wodexiaoqu = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodexiaoqu);
        wodehuiyuanka = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodehuiyuanka);
        wodeshoucang = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodeshoucang);
        wodedingdan = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodedingdan);
        wodeweidian = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodeweidian);
        yaoqingjiaru = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.yaoqingjiaru);
        yaoqingjiaren = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.yaoqingjiaren);
        wodelinyou = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodelinyou);
        wodelingliquan = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodelinliquan);
        wodehuodong = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.wodehuodong);
        shezhis = (RelativeLayout) mPullZoom.getPullRootView().findViewById(R.id.rr_shezhis);
        tvyue = (TextView) mPullZoom.getPullRootView().findViewById(R.id.yue);
        tvjif = (TextView) mPullZoom.getPullRootView().findViewById(R.id.jif);
        tvyouhui = (TextView) mPullZoom.getPullRootView().findViewById(R.id.youhui);
        mShareText = (TextView) mPullZoom.getPullRootView().findViewById(R.id.share_txt);
        mIcon = (CircleImageView) mPullZoom.getHeaderView().findViewById(R.id.imag);
        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PersonalInformation.class));
            }
        });
        shezhis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SetupMain.class);
                startActivity(intent);
            }
        });
        wodehuodong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyActivity.class);
                startActivity(intent);
            }
        });


        wodelingliquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).homes();

            }
        });
        wodelinyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Friends.class);
                startActivity(intent);
            }
        });


        yaoqingjiaren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), InvitationFamily.class);
                startActivity(intent);
            }
        });
        yaoqingjiaru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other rows, the invite row opens no screen; it requests share data
                // and shows the share dialog when the reply comes back.
                getShareData();
            }
        });


        wodeweidian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MicroShop.class);
                startActivity(intent);


            }
        });
        wodedingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CommodityOrder.class);
                startActivity(intent);
            }
        });
        wodeshoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CollectionMain.class);
                startActivity(intent);
            }
        });
        wodehuiyuanka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HuiYuanActivity.class);
                startActivity(intent);
            }
        });
        wodexiaoqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DistrictMain.class);
                startActivity(intent);
            }
        });
        youhuiquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyYouHuiQuanActivity.class);
                startActivity(intent);
            }
        });
        jifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IntegralActivity1.class);
                startActivity(intent);
            }
        });
        chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), YuEActivity.class);
                startActivity(intent);

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // The avatar URL comes from shared preferences with an empty default, and that value is
        // passed to the image loader either way.
        String image = SharedPreUtils.getString("avatar", "", context);
        View mRootView = mPullZoom.getHeaderView();
        CircleImageView imageView = (CircleImageView) mRootView.findViewById(R.id.imag);
        ImageLoader.getInstance().displayImage(image, imageView);
        String nick_name = SharedPreUtils.getString("nick_name", "", context);
        // An empty saved nickname leaves the name text from the layout unchanged.
        if (!TextUtils.isEmpty(nick_name)) {
            TextView textView = (TextView) mRootView.findViewById(R.id.name);
            textView.setText(nick_name);

        }
        // Reloads the account summary each time the tab resumes; the loading dialog is not shown
        // for this refresh.
        xutils();

    }

    /**
     * Requests the account summary, tagged -41, for the handler. When offline, nothing is sent, no
     * reply arrives, and the loading dialog is dismissed.
     */
    public void xutils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            // The request map gets its api, module and action names through Encrypt.setMap, then
            // the stored member id and session key.
            Encrypt.setMap(map, "ml_api", "user", "home");
            map.put("user_id", SharedPreUtils.getString("member_id", "", context));
            map.put("session_key", SharedPreUtils.getString("session_key", "", context));
            Futil.addCityIdAndCommCommunityID(map, context, false);
            String url = "https://v4.service.example/";
            // The tag -41 is how handleMessage tells this reply apart from the share reply.
            Futil.xutils(url, map, handler, -41);
        } else {
            dialog.dismiss();
        }
    }

    /**
     * 分享接口
     */
    public void getShareData() {
        // Builds the same kind of request as xutils, with the share module and a share_reg action,
        // and tags the reply -93.
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "share", "share_reg");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        Futil.addCityIdAndCommCommunityID(map, context, false);
        map.toString();
        String url = "https://v4.service.example/";
        Futil.xutils(url, map, handler, -93);
        // The loading dialog stays up until the -93 branch of the handler dismisses it.
        dialog.show();
    }

    /**
     * Built with the no-argument constructor, it binds to the looper of the thread that creates
     * the fragment, and it routes both replies by msg.what, ignoring any other value.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == -41) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                // The dialog is dismissed before parsing, so it closes even when the reply fails
                // to parse.
                dialog.dismiss();
                try {
                    String state = jsonObject.getString("state");
                    // Any state other than "1" leaves every field on screen as it was.
                    if (state.equals("1")) {

                        JSONObject return_data = jsonObject.getJSONObject("return_data");
                        // optString returns an empty string for a missing key, so the share
                        // caption is only replaced when the reply carries one.
                        String txt = return_data.optString("share_txt");
                        if (!TextUtils.isEmpty(txt)) {
                            mShareText.setText(txt);

                        }
                        // getString throws on a missing key; the exception is caught below and
                        // skips every update after it. A balance of "12.50" shows as "￥ 12.50".
                        tvyue.setText("￥ " + return_data.getString("balance"));
                        tvjif.setText(return_data.getString("integral"));
                        tvyouhui.setText(return_data.getString("coupon"));
                        String is_true_name = return_data.getString("is_true_name");
                        // Only the exact value "N" hides the badge; any other value shows it.
                        if (is_true_name.equals("N")) {
                            mHuiYuan.setVisibility(View.GONE);

                        } else {
                            mHuiYuan.setVisibility(View.VISIBLE);
                        }
                        // The value is also saved to shared preferences under is_true_name,
                        // overwriting the previous one.
                        com.sellenex.util.SharedPreUtils.putString("is_true_name", is_true_name, context);

                        // optString yields an empty string for a missing count, so the label then
                        // shows only the word and a space.
                        mGaun.setText("关注" + " " + return_data.optString("at_nums"));
                        mFans.setText("粉丝" + " " + return_data.optString("fans"));
                        //设置界面
                        String qian = return_data.optString("signature");
                        // With a signature, it is shown, the edit icon is hidden and the row is
                        // disabled so tapping it no longer opens the profile screen; without one,
                        // the prompt text and icon return and the row is enabled.
                        if (!TextUtils.isEmpty(qian)) {
                            mQian.setText(qian);
                            mIv_Qian.setVisibility(View.GONE);
                            mRlQian.setEnabled(false);
                        } else {
                            mQian.setText("编辑签名");
                            mIv_Qian.setVisibility(View.VISIBLE);
                            mRlQian.setEnabled(true);
                        }
                        String rank = return_data.optString("rank");
                        // An empty rank keeps whatever rank text was shown before.
                        if (!TextUtils.isEmpty(rank)) {
                            mHuiYuanJiBie.setText(rank);

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -93) {
                JSONObject jsonObject = (JSONObject) msg.obj;
                dialog.dismiss();
                try {
                    String state = jsonObject.getString("state");
                    if (state.equals("1")) {
                        JSONObject return_data = jsonObject.getJSONObject("return_data");
                        // All four keys are read with getString, so if any is missing the
                        // exception skips the dialog entirely.
                        share_title = return_data.getString("title");
                        share_content = return_data.getString("content");
                        share_images = return_data.getString("images");
                        share_url = return_data.getString("url");
                        // A reply after the user left the screen has no activity to build the
                        // dialog on.
                        if (getActivity() == null) {
                            return;
                        }
                        // setContentView must come before the findViewById calls here and in
                        // share(), which look up buttons inside this layout.
                        selectDialog = new Dialog(getActivity(), R.style.pn_dialog);
                        selectDialog.setCanceledOnTouchOutside(false);
                        // Back and outside touches cannot close the dialog; only the cancel button
                        // and the platform buttons other than app_share_sina dismiss it.
                        selectDialog.setCancelable(false);
                        selectDialog
                                .setContentView(R.layout.my_integral_share);
                        Window window = selectDialog.getWindow();
                        WindowManager.LayoutParams wl = window.getAttributes();

                        wl.width = getResources().getDisplayMetrics().widthPixels;

                        // Bottom gravity places the dialog along the bottom edge of the screen.
                        window.setGravity(Gravity.BOTTOM);
                        TextView quxiao = (TextView) selectDialog.findViewById(R.id.quxiao);
                        quxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectDialog.dismiss();

                            }
                        });
                        // share() reads the share fields just stored and the buttons of the layout
                        // just set, so it must run after both steps.
                        share();
                        selectDialog.show();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Passed to the base Handler for every message, whatever its tag.
            super.handleMessage(msg);
        }
    };



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to UMShareAPI so the share library can finish shares that
        // return from another app.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds one web-link share object from the stored fields and gives each platform button a
     * ShareAction for it; the button's platform constant is the only thing that differs.
     */
    private void share() {

        UMWeb web = new UMWeb(share_url);
        web.setTitle(share_title);//标题
        // The thumbnail is made from the image string sent in the reply.
        UMImage thumb = new UMImage(context, share_images);
        web.setThumb(thumb);  //缩略图
        web.setDescription(share_content);//描述
        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button starts the share but leaves the dialog open, unlike the other
                // platform buttons.
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withText(share_content).withMedia(web).share();
            }
        });
        selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener)
                        .withText(share_content).withMedia(web).share();

            }
        });
        selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                        .withText(share_content).withMedia(web).share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                        .withText(share_content).withMedia(web).share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                        .withText(share_content).withMedia(web).share();
            }
        });
        // This button starts no share; it shows a message and closes the dialog.
        selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Futil.showErrorMessage(context,"开发中");
                selectDialog.dismiss();

            }
        });
    }
    /**
     * Receives the outcome of every ShareAction and shows a short toast that names the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(),platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(),platform + " 分享取消了", Toast.LENGTH_SHORT).show();

        }
    };
}
