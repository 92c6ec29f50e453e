/*
 * Hosts two IntegralFragment pages in a tab-linked ViewPager, loads share content for a bottom
 * share dialog, and refreshes sign info each time the screen resumes. Both server requests go
 * through Futil.xutils with the same handler, and the handler tells the replies apart by msg.what:
 * -44 for sign info and -93 for share data. A loading dialog is shown in initView and stays up
 * until the -44 reply closes it, either at once or one second after showing the returned text. A
 * -93 reply with state "1" fills the share fields that the platform buttons send through
 * ShareAction.
 */
package com.sellenex.my.integral;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.IntegralMall;
import com.sellenex.meilin.R;
import com.sellenex.my.main.Recharge;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yunchart.adapter.MyPagerAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this in initView. It must be set before getShareData or xutils run, because both read
     * stored values through it.
     */
    private Activity context;
    private TextView fenxiang, quxiao;
    private ImageView back, jifendengji, jifenjilu, jifenshangcheng, jifenguize, zaixianchongzhi, chongzhijilu;
    TextView total_integral, tody_integral, tomorrow_integral, consecutive_days, next_level, integral_ranking, also_need_integral;
    private LinearLayout jipai;
    private Dialog selectDialog;
    private UMShareAPI mShareAPI = null;
    /**
     * These four share fields stay null until a -93 reply with state "1" assigns them.
     */
    private String share_content;
    private String share_images;
    private String share_title;
    private String share_url;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Loading dialog shown in initView and closed from the -44 branch of the handler.
     */
    private MyDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareAPI = UMShareAPI.get(this);
        setContentView(R.layout.my_integral_main);
        // The order matters: initView assigns mViewPager, mTabLayout, back and context, which
        // initData, initListerner and getShareData then use.
        initView();
        initData();
        initListerner();
        getShareData();
    }

    /**
     * Builds one fragment per title in matching order. Both pages use the same layout and differ
     * only in the index 0 or 1 passed to initIntegralFragment.
     */
    private void initData() {
        List<String> titles = new ArrayList<>();
        titles.add("积分任务");
        titles.add("积分兑换");
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.size(); i++) {
            if (i==0){
                fragments.add(IntegralFragment.initIntegralFragment(R.layout.fragment_integral,0));
            }else {
                fragments.add(IntegralFragment.initIntegralFragment(R.layout.fragment_integral,1));
            }
        }
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(adapter);
        // Called after setAdapter so that the TabLayout builds its tabs from an adapter that is
        // already attached.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initView() {
        context = this;
        dialog=DialogUtils.GetDialog(this);
        mTabLayout = (TabLayout) findViewById(R.id.tt_tablayout_test);
        mViewPager = (ViewPager) findViewById(R.id.vp_tablayout_test);
         back = (ImageView) findViewById(R.id.back);
        // Stays visible until the sign-info reply sent from onResume arrives.
        dialog.show();
    }

    private void initListerner() {
        back.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. Back finishes the screen, the share case opens the
     * share dialog, and the other cases start a separate activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back://返回
                this.finish();
                break;
            case R.id.jifenshangcheng: //积分商城
                startActivity(new Intent(IntegralActivity.this, IntegralMall.class));
                break;
            case R.id.jifenjilu:
                startActivity(new Intent(IntegralActivity.this, IntegralRecord.class));
                break;
            case R.id.chongzhijilu:
                startActivity(new Intent(IntegralActivity.this, IntegralRechargeRecord.class));
                break;
            case R.id.jifendengji://积分等级
                startActivity(new Intent(IntegralActivity.this, IntegralGrade.class));
                break;
            case R.id.jifenguize://积分规则
                startActivity(new Intent(IntegralActivity.this, IntegralRule.class));
                break;
            case R.id.fenxiang:
                // When all four share fields are empty, the share data is requested again. The
                // dialog still opens at once with the values currently held, because the reply
                // arrives later through the handler.
                if (share_title.isEmpty() && share_content.isEmpty() && share_images.isEmpty() && share_url.isEmpty()) {
                    getShareData();
                }
                // A new dialog is built on each click. Because it is not cancelable, only the
                // quxiao button or a platform button closes it.
                selectDialog = new Dialog(this, R.style.pn_dialog);
                selectDialog.setCancelable(false);
                selectDialog.setContentView(R.layout.my_integral_share);
                final Window window = selectDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                // The window is anchored to the bottom and its width is set to MATCH_PARENT, so
                // the sheet spans the screen.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                quxiao = (TextView) selectDialog.findViewById(R.id.quxiao);
                quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectDialog.dismiss();
                    }
                });
                // Must come after setContentView, because share looks up its buttons inside the
                // dialog's content.
                share();
                selectDialog.show();
                break;
            case R.id.zaixianzhongzhi://chongzhi
                startActivity(new Intent(IntegralActivity.this, Recharge.class));
                break;
            default:
                break;
        }
    }

    /**
     * Seeds the request map through Encrypt.setMap with three route strings, then adds user_id and
     * session_key from SharedPreUtils. An unset key gives an empty string. The reply comes back to
     * handler tagged -93.
     */
    public void getShareData() {
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "share", "share_reg");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        Futil.xutils("https://v4.api.example/", map, handler, -93);
    }

    /**
     * Attaches one listener to each platform button. Each platform listener closes the dialog,
     * wraps share_images in a UMImage and sends share_content with that image. Results are
     * reported through umShareListener.
     */
    private void share() {
        //新浪
        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectDialog.dismiss();
                UMImage image = new UMImage(context, share_images);
                ShareAction shareAction = new ShareAction(context);
                shareAction.setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(image)
                        .share();
            }
        });
        //微信
        selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectDialog.dismiss();
                UMImage image = new UMImage(context, share_images);
                ShareAction shareAction = new ShareAction(context);
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(image)
                        .share();
            }
        });
        //微信朋友圈
        selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectDialog.dismiss();
                UMImage image = new UMImage(context, share_images);
                ShareAction shareAction = new ShareAction(context);
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(image)
                        .share();
            }
        });
        //qq
        selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectDialog.dismiss();
                UMImage image = new UMImage(context, share_images);
                ShareAction shareAction = new ShareAction(context);
                shareAction.setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(image)
                        .share();
            }
        });
        // qq空间
        selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectDialog.dismiss();
                UMImage image = new UMImage(context, share_images);
                ShareAction shareAction = new ShareAction(context);
                shareAction.setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withText(share_content)
                        .withMedia(image)
                        .share();
            }
        });
        // This button shares nothing: it shows a message and closes the dialog.
        selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Futil.showErrorMessage(context, "开发中");
                selectDialog.dismiss();
            }
        });
    }

    /**
     * Shows a toast naming the platform when a share succeeds, fails or is cancelled. onStart does
     * nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(IntegralActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(IntegralActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(IntegralActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Passes the result to UMShareAPI, because share platforms hand control back to the app
     * through this callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("auth", "on activity re 2");
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        Log.d("auth", "on activity re 3");
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the first start right after onCreate and again each time the screen returns to the
     * front, so the sign info is requested each time.
     */
    @Override
    protected void onResume() {
        xutils();
        super.onResume();
    }

    /**
     * Clears queued messages and posted runnables, including a pending PostTime dismiss, so none
     * of them run after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Builds the request the same way as getShareData but with other route strings. The reply is
     * tagged -44.
     */
    public void xutils() {
        HashMap<String, String> map = new HashMap<String, String>();
        Encrypt.setMap(map, "ml_api", "sign", "info");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        Futil.xutils("https://v4.api.example/", map, handler, -44);
    }

    /**
     * Created on the main thread during field initialisation, so its messages, and the dialog and
     * field updates they make, run on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // state is compared as the text "1". A missing key throws JSONException, which is
            // printed and caught, so the dialog is left as it was.
            if (msg.what == -44) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    String state = object.getString("state");
                    if (state.equals("1")) {
                      // Checking isShowing avoids dismissing a dialog that is already closed.
                      if (dialog.isShowing()){
                          dialog.dismiss();
                      }
                    } else {
                        // Any state other than "1" puts the server's message into the loading
                        // dialog and closes it 1000 ms later.
                        dialog.setDText(object.getString("return_data"));
                        PostTime(1000,handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.what == -93) {
                JSONObject object = (JSONObject) msg.obj;
                try {
                    String state = object.getString("state");
                    if (state.equals("1")) {
                        // The fields are assigned one by one, so a missing key stops the rest. For
                        // example, if "images" is absent, title and content are updated while
                        // images and url keep their old values.
                        JSONObject OBJ = object.getJSONObject("return_data");
                        share_title = OBJ.getString("title");
                        share_content = OBJ.getString("content");
                        share_images = OBJ.getString("images");
                        share_url = OBJ.getString("url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.handleMessage(msg);
        }
    };
    // Shows the dialog text for the given delay, then dismisses it
    public void PostTime(long s, Handler handler) {
        // The runnable is posted to the handler that is passed in. When that is the activity's
        // handler, onDestroy drops it if the activity ends before the delay is over.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Closes the activity's loading dialog field, whichever handler ran the runnable.
                dialog.dismiss();
            }
        }, s);
    }
}
