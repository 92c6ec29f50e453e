package com.dortatec.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortatec.keyboard.Texts;

import java.util.ArrayList;
import java.util.List;

/**
 * The plate number field: one box per character (seven, or eight for a new-energy plate). A box
 * is selected by tapping it; the plate keyboard writes into the selected box and moves on.
 */
public class InputView extends LinearLayout {

    /** What a tap hit: the box tapped and the box selected by it (-1 when it could not be selected). */
    public static class ClickMeta {
        private final int clickIndex;
        private final int selectedIndex;

        public ClickMeta(int clickIndex, int selectedIndex) {
            this.clickIndex = clickIndex;
            this.selectedIndex = selectedIndex;
        }

        public int getClickIndex() {
            return clickIndex;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }
    }

    public interface SelectListener {
        void onSelect(ClickMeta clickMeta);
    }

    public interface OnFieldViewSelectedListener {
        void onSelectedAt(int index);
    }

    private final TextView[] mFields = new TextView[Texts.NEW_ENERGY_LENGTH];
    private final List<OnFieldViewSelectedListener> mSelectedListeners = new ArrayList<>();
    private SelectListener mSelectListener;
    private int mSelectedIndex = -1;
    private boolean m8thVisible;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        for (int i = 0; i < mFields.length; i++) {
            final int index = i;
            TextView field = new TextView(context);
            field.setGravity(Gravity.CENTER);
            field.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            field.setTextColor(Color.BLACK);
            LayoutParams lp = new LayoutParams(0, height, 1f);
            lp.setMargins(margin, margin, margin, margin);
            field.setLayoutParams(lp);
            field.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFieldClicked(index);
                }
            });
            mFields[i] = field;
            addView(field);
        }
        mFields[Texts.NEW_ENERGY_LENGTH - 1].setVisibility(GONE);
        refreshFields();
    }

    private void onFieldClicked(int index) {
        // A box can be selected when it is filled or is the next empty one.
        int length = getNumber().length();
        int selected = index <= Math.min(length, fieldCount() - 1) ? index : -1;
        if (selected != -1) {
            setSelection(selected);
        }
        if (mSelectListener != null) {
            mSelectListener.onSelect(new ClickMeta(index, selected));
        }
        performClick();
    }

    public void setSelectListener(SelectListener listener) {
        mSelectListener = listener;
    }

    public void addOnFieldViewSelectedListener(OnFieldViewSelectedListener listener) {
        if (listener != null) {
            mSelectedListeners.add(listener);
        }
    }

    /** The characters typed, in order. */
    public String getNumber() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fieldCount(); i++) {
            sb.append(mFields[i].getText());
        }
        return sb.toString();
    }

    /**
     * Shows the given number (an eight-character number opens the eighth box); a selection past it
     * moves to the box after its last character (a cleared number starts in the first box).
     */
    public void updateNumber(String number) {
        if (number == null) {
            number = "";
        }
        if (number.length() >= Texts.NEW_ENERGY_LENGTH) {
            set8thVisible(true);
        }
        for (int i = 0; i < mFields.length; i++) {
            mFields[i].setText(i < number.length() ? String.valueOf(number.charAt(i)) : "");
        }
        mSelectedIndex = Math.min(mSelectedIndex, number.length());
        refreshFields();
    }

    /** Selects the first box, as a tap on it would. */
    public void performFirstFieldView() {
        setSelection(0);
    }

    /** Shows or hides the eighth box (new-energy plates). */
    public void set8thVisible(boolean visible) {
        m8thVisible = visible;
        TextView last = mFields[Texts.NEW_ENERGY_LENGTH - 1];
        last.setVisibility(visible ? VISIBLE : GONE);
        if (!visible) {
            last.setText("");
            if (mSelectedIndex >= Texts.CIVIL_LENGTH) {
                mSelectedIndex = Texts.CIVIL_LENGTH - 1;
            }
        }
        refreshFields();
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    /** Number of boxes shown: 7, or 8 for a new-energy plate. */
    public int fieldCount() {
        return m8thVisible ? Texts.NEW_ENERGY_LENGTH : Texts.CIVIL_LENGTH;
    }

    /** True when every box shown is filled. */
    public boolean isCompleted() {
        return getNumber().length() == fieldCount();
    }

    /** Writes text into the selected box and selects the next one. */
    public void updateSelectedCharAndSelectNext(String text) {
        int index = mSelectedIndex < 0 ? Math.min(getNumber().length(), fieldCount() - 1) : mSelectedIndex;
        mFields[index].setText(text);
        if (index + 1 < fieldCount()) {
            setSelection(index + 1);
        } else {
            refreshFields();
        }
    }

    /** Clears the last filled box and selects it. */
    public void removeLastCharOfNumber() {
        int length = getNumber().length();
        if (length == 0) {
            setSelection(0);
            return;
        }
        int index = mSelectedIndex >= 0 && mSelectedIndex < length && mFields[mSelectedIndex].length() > 0
                ? mSelectedIndex : length - 1;
        mFields[index].setText("");
        // the boxes after it move up, so the number has no gap
        for (int i = index; i + 1 < fieldCount(); i++) {
            mFields[i].setText(mFields[i + 1].getText());
            mFields[i + 1].setText("");
        }
        setSelection(index);
    }

    private void setSelection(int index) {
        mSelectedIndex = index;
        refreshFields();
        for (OnFieldViewSelectedListener listener : mSelectedListeners) {
            listener.onSelectedAt(index);
        }
    }

    private void refreshFields() {
        for (int i = 0; i < mFields.length; i++) {
            GradientDrawable box = new GradientDrawable();
            box.setColor(Color.WHITE);
            box.setCornerRadius(6);
            boolean selected = i == mSelectedIndex;
            box.setStroke(selected ? 4 : 2, selected ? Color.parseColor("#2E7CF6") : Color.parseColor("#BBBBBB"));
            if (i == Texts.NEW_ENERGY_LENGTH - 1) {
                box.setColor(Color.parseColor("#E8F8E8"));
            }
            mFields[i].setBackground(box);
        }
    }
}
