/*
 * Shows an app download QR image with a share button, and fills both from a server response.
 * onCreateView binds and sizes the views, then AppDownload sends a request tagged -95 and shows a
 * progress dialog. The handler's -95 case stores the four share_* fields and updates the image and
 * caption. Clicking the share button opens a bottom dialog whose platform buttons each build a web
 * share from those fields through Umeng's ShareAction. The share button does nothing but show an
 * error until a successful response has set share_title.
 */
package com.sellenex.my.invite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sellenex.control.Futil;
import com.sellenex.meilin.R;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.alnera.httptools.LoadNetImageView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationFamilyFragment2 extends Fragment implements View.OnClickListener {
    private Context context;
    private View view;
    private TextView tv_share_family, tv_invite_code;
    private MyDialog dialog;
    private LoadNetImageView iv_code;
    /**
     * These stay null until a response with state "1" arrives. The handler assigns title last, so
     * a non-null share_title means content, images and url were set from that same response.
     */
    private String share_content, share_images, share_url, share_title;
    /**
     * A new dialog is built on every share click, and the platform listeners are attached to
     * whichever instance is current.
     */
    private Dialog selectDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity is kept as the context because initLinear casts it to Activity to read
        // the display size.
        context = getActivity();
        view = inflater.inflate(R.layout.my_invitation_family_fragment2, container, false);
        // The progress dialog must exist before AppDownload, which shows it; the handler dismisses
        // it.
        dialog = DialogUtils.GetDialog(context);
        // Views are bound before the request is sent, because the handler writes to iv_code and
        // tv_invite_code.
        initLinear();
        AppDownload();
        return view;
    }

    private void initLinear() {
        tv_share_family = view.findViewById(R.id.tv_share_family);
        tv_share_family.setOnClickListener(this);
        tv_share_family.setText("分享给朋友下载链接");
        tv_invite_code = view.findViewById(R.id.tv_invite_code);
        tv_invite_code.setText("扫一扫上面的二维码下载安装");
        iv_code = view.findViewById(R.id.iv_code);
        // The QR image is a square with a side of 70% of the display width. For example, a 1080 px
        // wide display gives 756 x 756.
        ViewGroup.LayoutParams linearParams = iv_code.getLayoutParams();
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        linearParams.height = (int) (display.getWidth() * 0.7);
        linearParams.width = (int) (display.getWidth() * 0.7);
        iv_code.setLayoutParams(linearParams);
        // This local drawable stays in place unless the response supplies a non-empty image URL.
        iv_code.setImageResource(R.drawable.dl1x_101);
    }

    //app下载
    public void AppDownload() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Encrypt.setMap puts these three values into the request parameters.
        Encrypt.setMap(map, "ml_api", "share", "invite_download");
        // Both values default to an empty string when nothing is stored under the key.
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        // The -95 tag is what routes the response to the matching case in the handler.
        Futil.xutils("https://v4.api.example/", map, handler, -95);
        dialog.show(); //进度条
    }

    //接收消息
    Handler handler = new Handler() {
        public void handleMessage(
                android.os.Message msg) {
            switch (msg.what) {
                case -95:
                    // The progress dialog is dismissed first, so it closes whether the response
                    // succeeds, fails or has bad JSON.
                    dialog.dismiss();
                    // This relies on the message object being a JSONObject; any other type would
                    // throw here.
                    JSONObject objResult = (JSONObject) msg.obj; // 得到json格式的数据
                    try {
                        String state = objResult.getString("state");
                        // Any state other than "1" shows the error message and leaves every share
                        // field unchanged.
                        if (state.equals("1")) {
                            System.out.println("obj==" + objResult.toString());
                            JSONObject return_data = objResult.getJSONObject("return_data");
                            share_content = return_data.getString("content");
                            share_images = return_data.getString("images");
                            share_url = return_data.getString("url");
                            share_title = return_data.getString("title");
                            // An empty image URL or intro keeps the placeholder image or default
                            // caption set in initLinear.
                            if (!share_images.isEmpty()) {
                                iv_code.setImageUrl(context, share_images);
                            }
                            String intro = return_data.getString("intro");
                            if (!intro.isEmpty()) {
                                tv_invite_code.setText(intro);
                            }
                        } else {
                            Futil.showErrorMessage(context, "加载错误！");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share_family:
                // Sharing needs the server data; without it, an error is shown and no dialog
                // opens.
                if (share_title == null) {
                    Futil.showErrorMessage(context, "加载错误！");
                    break;
                }
                //分享
                selectDialog = new Dialog(getActivity(), R.style.pn_dialog);
                // Touching outside and pressing back are both disabled. The dialog closes only
                // through quxiao or one of the platform buttons that dismiss it.
                selectDialog.setCanceledOnTouchOutside(false);
                selectDialog.setCancelable(false);
                selectDialog.setContentView(R.layout.my_integral_share);
                Window window = selectDialog.getWindow();
                window.setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(wl);
                TextView quxiao = selectDialog.findViewById(R.id.quxiao);
                quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDialog.dismiss();
                    }
                });
                // share() looks up its buttons inside the dialog, so it has to run after
                // setContentView.
                share();
                selectDialog.show();
                break;

        }
    }

    private void share() {
        // The Sina button starts the share without dismissing the dialog, which stays open behind
        // the share flow.
        selectDialog.findViewById(R.id.app_share_sina).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener)
                        .withText(share_content)//分享内容
                        .withMedia(shareWeb())//分享图片
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_wx).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withText(share_content)//分享内容
                        .withMedia(shareWeb())//分享图片
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_wx_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener)
                        .withText(share_content)//分享内容
                        .withMedia(shareWeb())//分享图片
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withText(share_content)//分享内容
                        .withMedia(shareWeb())//分享图片
                        .share();
            }
        });
        selectDialog.findViewById(R.id.app_share_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
                new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withText(share_content)//分享内容
                        .withMedia(shareWeb())//分享图片
                        .share();
            }
        });
        // This button shares nothing; it only shows a message and closes the dialog.
        selectDialog.findViewById(R.id.app_share_meilin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Futil.showErrorMessage(context, "开发中");

                selectDialog.dismiss();
            }
        });
    }

    /**
     * A new UMWeb is built per click from the current fields: share_url is the link, share_title
     * and share_content are the text, and share_images is the thumbnail URL.
     */
    private UMWeb shareWeb() {
        UMWeb web = new UMWeb(share_url);
        web.setTitle(share_title);
        web.setDescription(share_content);
        web.setThumb(new UMImage(getActivity(), share_images));
        return web;
    }

    /**
     * One listener serves every platform. Result, error and cancel each show a short toast that
     * starts with the platform name, while onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
