package com.sellenex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellenex.meilin.R;

/**
 * The loading dialog shown while a request runs: a spinner, an optional picture and a line of
 * text. Screens show() it before a request and dismiss() it when the reply arrives.
 */
public class MyDialog extends Dialog {

    private ProgressBar mProgress;
    private ImageView mImage;
    private TextView mText;

    /** Kept until the views exist, so the setters may be called before show(). */
    private CharSequence mPendingText;
    private int mProgressVisibility = View.VISIBLE;
    private int mImageVisibility = View.GONE;

    public MyDialog(Context context) {
        super(context, R.style.LoadingDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mProgress = (ProgressBar) findViewById(R.id.mydialog_progress);
        mImage = (ImageView) findViewById(R.id.mydialog_image);
        mText = (TextView) findViewById(R.id.mydialog_text);
        mProgress.setVisibility(mProgressVisibility);
        mImage.setVisibility(mImageVisibility);
        if (mPendingText != null) {
            mText.setText(mPendingText);
        }
    }

    /** Sets the line shown under the spinner. */
    public void setDText(String text) {
        mPendingText = text;
        if (mText != null) {
            mText.setText(text);
        }
    }

    /** Shows or hides the spinner (View.VISIBLE / INVISIBLE / GONE). */
    public void setPVisibility(int visibility) {
        mProgressVisibility = visibility;
        if (mProgress != null) {
            mProgress.setVisibility(visibility);
        }
    }

    /** Shows or hides the picture beside the text (View.VISIBLE / INVISIBLE / GONE). */
    public void setIVisibility(int visibility) {
        mImageVisibility = visibility;
        if (mImage != null) {
            mImage.setVisibility(visibility);
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (RuntimeException e) {
            // The screen that owns the dialog is already gone (a late reply); nothing to show.
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (RuntimeException e) {
            // Window already detached.
        }
    }
}
