package com.dortatec.keyboard;

import android.util.Log;
import android.view.View;

import com.dortatec.keyboard.engine.NumberType;
import com.dortatec.keyboard.view.InputView;
import com.dortatec.keyboard.view.KeyboardView;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins the plate keyboard to the number field: keys write into the selected box, the keyboard
 * follows the selected box, and the listeners hear every change. A lock-type button (a proxy)
 * switches between ordinary and new-energy plates.
 */
public class KeyboardInputController {

    private static final String TAG = "KeyboardInput";

    /** A button that switches the plate kind. */
    public interface LockTypeProxy {
        void setOnClickListener(View.OnClickListener listener);

        void onNumberTypeChanged(boolean isNewEnergyType);
    }

    /**
     * Lock-type proxy on any view: a tap on the view switches the plate kind; the view is marked
     * selected while new-energy plates are typed.
     */
    public static class ButtonProxyImpl implements LockTypeProxy {
        private final View mButton;

        public ButtonProxyImpl(View button) {
            mButton = button;
        }

        @Override
        public void setOnClickListener(View.OnClickListener listener) {
            if (mButton != null) {
                mButton.setOnClickListener(listener);
            }
        }

        @Override
        public void onNumberTypeChanged(boolean isNewEnergyType) {
            if (mButton != null) {
                mButton.setSelected(isNewEnergyType);
            }
        }
    }

    private final KeyboardView mKeyboardView;
    private final InputView mInputView;
    private final List<OnInputChangedListener> mListeners = new ArrayList<>();
    private LockTypeProxy mLockTypeProxy;
    private boolean mNewEnergy;
    private boolean mDebug;

    public KeyboardInputController(KeyboardView keyboardView, InputView inputView) {
        mKeyboardView = keyboardView;
        mInputView = inputView;
        mInputView.addOnFieldViewSelectedListener(new InputView.OnFieldViewSelectedListener() {
            @Override
            public void onSelectedAt(int index) {
                showKeysFor(index);
            }
        });
        mKeyboardView.setOnKeyPressedListener(new KeyboardView.OnKeyPressedListener() {
            @Override
            public void onTextKey(String text) {
                mInputView.updateSelectedCharAndSelectNext(text);
                boolean completed = mInputView.isCompleted();
                notifyChanged(completed);
                if (completed) {
                    notifyCompleted(true);
                }
            }

            @Override
            public void onDeleteKey() {
                mInputView.removeLastCharOfNumber();
                notifyChanged(mInputView.isCompleted());
            }

            @Override
            public void onConfirmKey() {
                notifyCompleted(false);
            }
        });
    }

    /** Logs what the keyboard does (for finding input problems). */
    public KeyboardInputController setDebugEnabled(boolean debug) {
        mDebug = debug;
        return this;
    }

    public KeyboardInputController bindLockTypeProxy(LockTypeProxy proxy) {
        mLockTypeProxy = proxy;
        if (proxy != null) {
            proxy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tryLockNewEnergyType(!mNewEnergy);
                }
            });
            proxy.onNumberTypeChanged(mNewEnergy);
        }
        return this;
    }

    public void addOnInputChangedListener(OnInputChangedListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    /** Switches to new-energy plates (eight boxes) or back to ordinary ones (seven boxes). */
    public void tryLockNewEnergyType(boolean newEnergy) {
        mNewEnergy = newEnergy;
        mInputView.set8thVisible(newEnergy);
        if (mLockTypeProxy != null) {
            mLockTypeProxy.onNumberTypeChanged(newEnergy);
        }
        showKeysFor(Math.max(0, mInputView.getSelectedIndex()));
        if (mDebug) {
            Log.d(TAG, "plate type: " + (newEnergy ? "new energy" : "civil"));
        }
    }

    /** Puts the number into the field (the plate kind follows the number). */
    public void updateNumber(String number) {
        boolean newEnergy = Texts.isNewEnergyType(number);
        if (newEnergy != mNewEnergy) {
            tryLockNewEnergyType(newEnergy);
        }
        mInputView.updateNumber(number);
        notifyChanged(mInputView.isCompleted());
    }

    /** Shows the keys for the selected box (or the next empty one). */
    void refreshKeys() {
        int index = mInputView.getSelectedIndex();
        if (index < 0) {
            index = Math.min(mInputView.getNumber().length(), mInputView.fieldCount() - 1);
        }
        showKeysFor(index);
    }

    private void showKeysFor(int index) {
        NumberType type = mNewEnergy ? NumberType.NEW_ENERGY : NumberType.CIVIL;
        mKeyboardView.update(mInputView.getNumber(), index, false, type);
        if (mDebug) {
            Log.d(TAG, "field " + index + " of " + mInputView.getNumber() + ", OK key "
                    + (mKeyboardView.getKeyboardEngine().isHideOKKey() ? "hidden" : "shown"));
        }
    }

    private void notifyChanged(boolean completed) {
        String number = mInputView.getNumber();
        for (OnInputChangedListener listener : new ArrayList<>(mListeners)) {
            listener.onChanged(number, completed);
        }
    }

    private void notifyCompleted(boolean auto) {
        String number = mInputView.getNumber();
        for (OnInputChangedListener listener : new ArrayList<>(mListeners)) {
            listener.onCompleted(number, auto);
        }
    }
}
