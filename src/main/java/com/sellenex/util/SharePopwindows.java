/*
 * Builds and shows a bottom-anchored, full-width share dialog each time show is called; nothing is
 * kept between calls. show wires each platform button through bind so that it shares one web link.
 * All platform buttons report through a single listener that toasts the outcome with the platform
 * name. The cancel button and a tap outside close the dialog.
 */
package com.sellenex.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.sellenex.meilin.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * The share sheet at the bottom of the screen: one button per platform; a tap shares the link
 * (title, text, picture) there and reports the outcome in a toast. 取消 closes it.
 */
public class SharePopwindows {

    /**
     * No instances; show is the only entry point.
     */
    private SharePopwindows() {
    }

    public static void show(final Context context, final String title, final String intro, final String img,
                            final String url) {
        final Dialog dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setContentView(R.layout.my_integral_share);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // getWindow can be null; the dialog then shows with its default placement.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            // MATCH_PARENT makes the sheet span the full screen width.
            window.setAttributes(attributes);
        }
        final UMShareListener listener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Each toast starts with the platform value turned into text.
                Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            }
        };
        // bind skips any button the layout lacks, so removing a button from the layout needs no
        // change here.
        bind(dialog, R.id.app_share_sina, SHARE_MEDIA.SINA, context, title, intro, img, url, listener);
        bind(dialog, R.id.app_share_wx, SHARE_MEDIA.WEIXIN, context, title, intro, img, url, listener);
        bind(dialog, R.id.app_share_wx_circle, SHARE_MEDIA.WEIXIN_CIRCLE, context, title, intro, img, url, listener);
        bind(dialog, R.id.app_share_qq, SHARE_MEDIA.QQ, context, title, intro, img, url, listener);
        bind(dialog, R.id.app_share_qzone, SHARE_MEDIA.QZONE, context, title, intro, img, url, listener);
        View meilin = dialog.findViewById(R.id.app_share_meilin);
        if (meilin != null) {
            meilin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Toast.makeText(context, "开发中", Toast.LENGTH_SHORT).show();
                }
            });
        }
        View cancel = dialog.findViewById(R.id.quxiao);
        // Skipped when the layout has no cancel button; touching outside still closes the dialog.
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    private static void bind(final Dialog dialog, int id, final SHARE_MEDIA platform, final Context context,
                             final String title, final String intro, final String img, final String url,
                             final UMShareListener listener) {
        View button = dialog.findViewById(id);
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before sharing, so the dialog is gone when the share screen opens.
                dialog.dismiss();
                UMWeb web = new UMWeb(url);
                web.setTitle(title);
                web.setDescription(intro);
                // img is loaded as the thumbnail picture; title and intro become the card's
                // heading and text.
                web.setThumb(new UMImage(context, img));
                // Uses the caller's context when it is an Activity, otherwise the dialog's own
                // context.
                Context host = context instanceof Activity ? context : dialog.getContext();
                // The outcome comes back through the shared listener's toasts.
                new ShareAction(host).setPlatform(platform).setCallback(listener).withMedia(web).share();
            }
        });
    }
}
