/*
 * A centered, dimmed loading dialog with an optional tip text, plus static helpers that show and
 * dismiss one dialog tracked in the shared static instance field. Starting a new dialog first
 * dismisses the tracked one, and stopping clears the field so the next start builds a fresh
 * dialog. A static helper also builds a scale animation pivoting on the view's center.
 */
package com.jalrito.widget.progressbar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.jalrito.utils.logger.AbLogger;
import com.terenceframe.R;

public class LoadingDialog extends Dialog {

    private Context mContext;
    private LayoutInflater inflater;
    private WindowManager.LayoutParams lp;
    private TextView loadingText;

    /**
     * Set by startProgress and cleared by stopProgress; dialogs built directly with a constructor
     * are not tracked here.
     */
    public static LoadingDialog instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the layout again replaces the views inflated in the constructor, so the tip is
        // read from the old TextView first and copied onto the new one found by id.
        setContentView(R.layout.frame_layout_loadingdialog);
        // Only true when a tip was given, since the constructor looks up the TextView only then.
        if (loadingText != null) {
            CharSequence tipText = loadingText.getText();
            loadingText = (TextView) findViewById(mContext.getResources().getIdentifier("loading_text", "id", mContext.getPackageName()));
            loadingText.setText(tipText);
        }
    }

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String tip) {
        super(context, R.style.Dialog);
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout and id are resolved by name at runtime against the context's package.
        View view = inflater.inflate(mContext.getResources().getIdentifier("frame_layout_loadingdialog", "layout", mContext.getPackageName()), null);
        setContentView(view);

        if(tip != null) {
            loadingText = (TextView) findViewById(mContext.getResources().getIdentifier("loading_text", "id", mContext.getPackageName()));
            loadingText.setText(tip);
        }

        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        //边框微透明
        lp.dimAmount = 0.3f;
        //背景不透明
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    public static Animation getScaleAnimation(float fromX, float toX, float fromY, float toY, int milliseconds) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(milliseconds);
        // Keeps the final scale after the animation ends.
        scaleAnimation.setFillAfter(true);
        return scaleAnimation;
    }

    public static void startProgress(Context context) {
        if (LoadingDialog.instance != null) {
            // Dismisses the previous dialog so only the new one stays tracked.
            stopProgress(context);
        }
        LoadingDialog.instance = new LoadingDialog(context);
        LoadingDialog.instance.show();
    }

    public static void startProgress(Context context, String tip) {
        if (LoadingDialog.instance != null) {
            stopProgress(context);
        }
        LoadingDialog.instance = new LoadingDialog(context, tip);
        LoadingDialog.instance.show();
    }

    public static void stopProgress(Context context) {
        if (LoadingDialog.instance != null) {
            try {
                LoadingDialog.instance.dismiss();
            } catch (Exception e) {
                AbLogger.ex(LoadingDialog.class.getName(), e);
            }
            // Cleared even when dismiss throws, so a later start never reuses a failed dialog.
            LoadingDialog.instance = null;
        }
    }

}
