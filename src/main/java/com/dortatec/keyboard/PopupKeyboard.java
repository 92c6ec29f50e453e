package com.dortatec.keyboard;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dortatec.keyboard.engine.KeyboardEngine;
import com.dortatec.keyboard.view.InputView;
import com.dortatec.keyboard.view.KeyboardView;

/**
 * The plate keyboard as a panel at the bottom of an activity: show() puts it over the content,
 * dismiss() takes it away. attach() joins it to a plate number field.
 */
public class PopupKeyboard {

    private final KeyboardView mKeyboardView;
    private KeyboardInputController mController;

    public PopupKeyboard(Activity activity) {
        mKeyboardView = new KeyboardView(activity);
    }

    public KeyboardView getKeyboardView() {
        return mKeyboardView;
    }

    public KeyboardEngine getKeyboardEngine() {
        return mKeyboardView.getKeyboardEngine();
    }

    /** Controller of the attached field; null before attach(). */
    public KeyboardInputController getController() {
        return mController;
    }

    public void attach(InputView inputView, Activity activity) {
        if (mController == null) {
            mController = new KeyboardInputController(mKeyboardView, inputView);
        }
    }

    public boolean isShown() {
        return mKeyboardView.getParent() != null;
    }

    public void show(Activity activity) {
        if (isShown()) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (mController != null) {
            mController.refreshKeys();
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        content.addView(mKeyboardView, lp);
        // the height is known once the panel is laid out
        mKeyboardView.post(new Runnable() {
            @Override
            public void run() {
                mKeyboardView.notifyShown();
            }
        });
    }

    public void dismiss(Activity activity) {
        if (!isShown()) {
            return;
        }
        ((ViewGroup) mKeyboardView.getParent()).removeView(mKeyboardView);
        mKeyboardView.notifyDismissed();
    }
}
