/*
 * Lays out the plate keyboard as a vertical stack of horizontal rows, rebuilt by every update call
 * from the rows KeyboardEngine returns. Taps go through onKey to the single OnKeyPressedListener
 * as a delete, an OK or a text key, and a text key can first be echoed as a toast. notifyShown and
 * notifyDismissed are called by the owner and pass the view's current height to the ShowListener.
 */
package com.dortatec.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dortatec.keyboard.engine.KeyboardEngine;
import com.dortatec.keyboard.engine.NumberType;

import java.util.List;

/**
 * The plate keyboard itself: rows of keys for the field being typed, as the KeyboardEngine
 * decides, with a delete key and (unless hidden) an OK key.
 */
public class KeyboardView extends LinearLayout {

    /** Told when the keyboard appears or goes, with its height in pixels. */
    public interface ShowListener {
        void onShow(int keyboardHeight);

        void onDismiss(int keyboardHeight);
    }

    /** Key presses, for the input controller. */
    public interface OnKeyPressedListener {
        void onTextKey(String text);

        void onDeleteKey();

        void onConfirmKey();
    }

    /**
     * Replaceable through setKeyboardEngine. A new engine only affects keys built by the next
     * update call.
     */
    private KeyboardEngine mEngine = new KeyboardEngine();
    private ShowListener mShowListener;
    private OnKeyPressedListener mKeyListener;
    private boolean mShowBubble = true;

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#D2D5DB"));
        int pad = dp(4);
        setPadding(pad, pad, pad, pad);
        // The initial build uses an empty number at field 0. AUTO_DETECT resolves to CIVIL because
        // the number is not eight characters, so the province keys show.
        update("", 0, false, NumberType.AUTO_DETECT);
    }

    public void setKeyboardEngine(KeyboardEngine engine) {
        mEngine = engine;
    }

    public KeyboardEngine getKeyboardEngine() {
        return mEngine;
    }

    public void setShowListener(ShowListener listener) {
        mShowListener = listener;
    }

    public void setOnKeyPressedListener(OnKeyPressedListener listener) {
        mKeyListener = listener;
    }

    /** Whether a pressed key is shown enlarged for a moment. */
    public void setShowBubble(boolean showBubble) {
        mShowBubble = showBubble;
    }

    public void notifyShown() {
        if (mShowListener != null) {
            // getHeight is 0 until the view has been laid out, so callers should invoke this after
            // layout.
            mShowListener.onShow(getHeight());
        }
    }

    public void notifyDismissed() {
        if (mShowListener != null) {
            mShowListener.onDismiss(getHeight());
        }
    }

    /**
     * Shows the keys for field showIndex of the number (type decides the plate kind;
     * AUTO_DETECT reads it from the number). showMoreLayout adds the special endings.
     */
    public void update(String number, int showIndex, boolean showMoreLayout, NumberType type) {
        // Clearing first stops new rows from being appended below the old ones.
        removeAllViews();
        NumberType resolved = KeyboardEngine.detect(number, type);
        List<List<String>> rows = mEngine.keysFor(showIndex, resolved, showMoreLayout);
        for (List<String> row : rows) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            line.setGravity(Gravity.CENTER);
            for (final String key : row) {
                Button button = new Button(getContext());
                button.setText(key);
                button.setAllCaps(false);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                button.setPadding(0, 0, 0, 0);
                // Delete and OK get a darker background and weight 2, so each is twice as wide as
                // a character key in the same row. When both sit alone in the last row, each takes
                // half of it.
                boolean function = KeyboardEngine.KEY_DELETE.equals(key) || KeyboardEngine.KEY_OK.equals(key);
                button.setBackgroundColor(function ? Color.parseColor("#AAB0BA") : Color.WHITE);
                button.setTextColor(Color.BLACK);
                LayoutParams lp = new LayoutParams(0, dp(40), function ? 2f : 1f);
                lp.setMargins(dp(2), dp(2), dp(2), dp(2));
                button.setLayoutParams(lp);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                line.addView(button);
            }
            // Each row fills the width, and its height follows its 40 dp buttons.
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onKey(String key) {
        // With no listener a tap does nothing, and no toast is shown either.
        if (mKeyListener == null) {
            return;
        }
        if (KeyboardEngine.KEY_DELETE.equals(key)) {
            mKeyListener.onDeleteKey();
        } else if (KeyboardEngine.KEY_OK.equals(key)) {
            mKeyListener.onConfirmKey();
        } else {
            if (mShowBubble) {
                // The pressed character appears briefly at the screen centre before it is passed
                // on.
                Toast toast = Toast.makeText(getContext(), key, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            mKeyListener.onTextKey(key);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels for this display; the int cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
