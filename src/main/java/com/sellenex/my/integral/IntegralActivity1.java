/*
 * Shows a list of exchange entries, a token-guarded request and a share sheet, all driven by one
 * Handler. onCreate builds the list and calls xutils, whose reply arrives as message -44 and
 * refreshes mReturn_data and mInregralBs in place. Message -9996 starts a chain: getSave fetches a
 * save token (-10000), qiandao sends it with the stored location (-43), and on success xutils
 * reloads the list. A state of "4" at either step requests a fresh token. Message -9997 builds the
 * bottom share dialog from mReturn_data's share task, so it needs an earlier successful -44 reply.
 */
package com.sellenex.my.integral;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.my.integral.bean.InregralA;
import com.sellenex.my.integral.bean.JiFenBean;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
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

/**
 * The wait dialog, share fields, adapter and lists are shared between the Handler cases and the
 * click listeners. The Handler is created with the activity on the main thread, so its cases and
 * the listeners run on the same thread.
 */
public class IntegralActivity1 extends AppCompatActivity implements View.OnClickListener {
    private Context mContext;
    private RecyclerView mRecyView;
    private LinearLayoutManager mLayout;
    private IntegralRecyclerViewAdapter mAdapter;
    private List<InregralA> mInregralAs;
    /**
     * The adapter holds this list. Each -44 reply clears and refills it rather than reassigning
     * it, so the adapter keeps the same reference.
     */
    private List<JiFenBean.ReturnDataBean.ExchangeBean> mInregralBs;
    private ImageView mBack;

    /**
     * Shown when the token chain starts (-9996). Dismissed when a step ends in a state other than
     * "4", or when qiandao finds no network.
     */
    private MyDialog mMyDialog;

    /**
     * Replies to this class's own requests arrive as -44 (list), -43 (qiandao) and -10000 (save
     * token). The other codes are not sent by this class's requests; the handler is also handed to
     * the adapter.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case -10000:
                    // Save token received: use it to sign in, or request a new one
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    // Any state other than "1" or "4", including a missing one, ends the chain by
                    // closing the wait dialog.
                    String state = jsonObject.optString("state");
                    if(state.equals("1")){
                        String save_token = jsonObject.optJSONObject("return_data").optString("save_token");
                        qiandao(save_token);
                    }else if(state.equals("4")){
                        getSave();
                    }else{
                        mMyDialog.dismiss();
                    }
                    break;
                case -43:

                    // The dialog closes before the state is checked. A "4" retry therefore runs
                    // with the dialog already closed.
                    mMyDialog.dismiss();
                    JSONObject obj1 = (JSONObject) msg.obj;
                    String state1 = obj1.optString("state");
                    if(state1.equals("1")){
                        String return_data = null;
                        try {
                            // Here return_data is read as a plain message string for the toast. If
                            // it is absent, getString throws, the trace is printed and the toast
                            // receives null.
                            return_data = obj1.getString("return_data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ToastUtil.show(return_data);
                        // On success the list is requested again, so the next -44 reply shows the
                        // new data.
                        xutils();
                    }else if(state1.equals("4")){
                        getSave();
                    }else{
                        String return_data = null;
                        try {
                            return_data = obj1.getString("return_data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ToastUtil.show(return_data);
                    }
                    break;
                case -9998:
                    mAdapter.notifyDataSetChanged();
                    break;
                case -44:
                    JSONObject obj2 = (JSONObject) msg.obj;
                    // The whole reply is parsed again from its string form into JiFenBean. Here
                    // state is compared as an int, unlike the string checks in the other cases.
                    JiFenBean jiFenBean = JiFenBean.objectFromData(obj2.toString());
                    int state2 = jiFenBean.getState();
                    if(state2==1){
                        mReturn_data = jiFenBean.getReturn_data();
                        // The adapter was built while mReturn_data was still null, so it gets the
                        // new data before the notify. A state other than 1 leaves both the list
                        // and mReturn_data untouched.
                        mAdapter.setReturnDataBean(mReturn_data);
                        List<JiFenBean.ReturnDataBean.ExchangeBean> exchange = mReturn_data.getExchange();
                        mInregralBs.clear();
                        mInregralBs.addAll(exchange);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case -9997:
                    // A new dialog is built on every -9997 message. Because it is not cancelable,
                    // back and outside touches do not close it; only quxiao or a share button
                    // does.
                    selectDialog = new Dialog(IntegralActivity1.this, R.style.pn_dialog);
                    selectDialog.setCancelable(false);
                    selectDialog.setContentView(R.layout.my_integral_share);
                    Window window = selectDialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // Full screen width plus BOTTOM gravity make the dialog a sheet across the
                    // bottom of the screen.
                    lp.width = getResources().getDisplayMetrics().widthPixels;
                    window.setAttributes(lp);
                    quxiao = selectDialog.findViewById(R.id.quxiao);
                    quxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectDialog.dismiss();
                        }
                    });
                    JiFenBean.ReturnDataBean.ShareTaskBean shareTask = mReturn_data.getShare_task();
                    share_content = shareTask.getShare_content();
                    share_url = shareTask.getShare_url();
                    share_title = shareTask.getShare_title();
                    share_images = shareTask.getShare_images();

                    // An empty or null content or title becomes an empty string before it reaches
                    // withText. share_images is passed on as it is.
                    if(TextUtils.isEmpty(share_content)){
                        share_content="";
                    }
                    if(TextUtils.isEmpty(share_title)){
                        share_title="";
                    }
                    // share must run after setContentView, because it looks up the buttons inside
                    // this dialog.
                    share();
                    selectDialog.show();
                    break;
                // Starts the token chain and shows the wait dialog; the -10000 or -43 case decides
                // when it closes.
                case -9996:
                    getSave();
                    mMyDialog.show();
                    break;
            }
        }
    };
    private JiFenBean.ReturnDataBean mReturn_data;
    private Dialog selectDialog;
    private TextView quxiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_integral_main1);
        mContext = this;
        context = this;
        mMyDialog = DialogUtils.GetDialog(this);
        mMyDialog.setDText("请稍等...");
        mShareAPI = UMShareAPI.get(this);
        mInregralAs = new ArrayList<>();
        mInregralBs = new ArrayList<>();
        initView();
        initLisener();
        initData();
        xutils();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("auth", "on activity re 2");
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        Log.d("auth", "on activity re 3");

    }

    /**
     * Wires the buttons of the current selectDialog. Each share button closes the sheet, then
     * starts a ShareAction for its platform with share_content and umShareListener. It also stores
     * isJF=true in preferences each time the sheet is built.
     */
    private void share(){
        SharedPreUtils.putBoolean("isJF",true,mContext);
        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDialog.dismiss();
                // This platform uses the bundled logo drawable as its image, while the next four
                // use share_images.
                new ShareAction(context).setPlatform(SHARE_MEDIA.SINA)
                        .setCallback(umShareListener).withText(share_content)
                        .withMedia(new UMImage(context, R.drawable.logo))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).withText(share_content)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).withText(share_content)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(context).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener).withText(share_content)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(context).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener).withText(share_content)
                        .withMedia(new UMImage(context, share_images))
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button shares nothing; it shows a message and closes the sheet.
                Futil.showErrorMessage(context,"开发中");
                selectDialog.dismiss();
            }
        });
    }


    private String share_url;
    private String share_title;
    private String share_content;
    private String share_images;
    /**
     * Set to the activity itself in onCreate; ShareAction takes an Activity.
     */
    private Activity context;

    private UMShareAPI mShareAPI = null;

    /**
     * Each outcome shows a short toast with the platform name, and onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(IntegralActivity1.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(IntegralActivity1.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(IntegralActivity1.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    private void initLisener() {
        mBack.setOnClickListener(this);
    }

    /**
     * Encrypt.setMap fills the shared request fields for "info". user_id and session_key come from
     * preferences, and an empty string is used when either is absent. The JSON reply is posted to
     * mHandler as -44.
     */
    public void xutils() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "sign", "info");
        String member_id = SharedPreUtils.getString("member_id", "", mContext);
        map.put("user_id", member_id);
        String session_key = SharedPreUtils.getString("session_key", "", mContext);
        map.put("session_key", session_key);

        Futil.xutils( "https://v4.api.example/", map, mHandler, -44);
    }


    private void initData() {
        mLayout = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyView.setLayoutManager(mLayout);
        // mReturn_data is still null at this point; the -44 case supplies it later through
        // setReturnDataBean.
        mAdapter = new IntegralRecyclerViewAdapter(mContext, mInregralAs, mInregralBs,mHandler,mReturn_data);
        mRecyView.setAdapter(mAdapter);


        mRecyView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int hight = 0 + dy;
                Log.d("hight", hight + "-----------");
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Requests a save token for the stored member_id; the reply comes back as -10000.
     */
    public void getSave(){
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context),mHandler,-10000);
    }

    /**
     * Sends "sign_on" with the token and the stored lng1/lat1 strings, and the reply comes back as
     * -43. When Futil reports no network, it toasts and closes the wait dialog, so the chain stops
     * here.
     */
    public void qiandao(String saveToken){
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<>();
            Encrypt.setMap(map, "ml_api", "sign", "sign_on");
            String memberId = SharedPreUtils.getString("member_id", "", context);
            map.put("user_id", memberId);
            String sessionKey = SharedPreUtils.getString("session_key", "", context);
            map.put("session_key", sessionKey);
            map.put("save_token", saveToken);
            String lng1 = SharedPreUtils.getString("lng1", "", context);
            String lat1 = SharedPreUtils.getString("lat1", "", context);
            map.put("sign[lng]", lng1);
            map.put("sign[lat]",lat1);
            Futil.xutils("https://v4.api.example/", map, mHandler, -43);
        } else {
            ToastUtil.show("没网络，请检查网络连接...");
            mMyDialog.dismiss();
        }
    }

    private void initView() {
        mRecyView = findViewById(R.id.recyclerview);
        mBack = findViewById(R.id.back);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
