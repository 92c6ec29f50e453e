package com.hyphenate.easeim.common.interfaceOrImplement;

/**
 * What a screen does with a Resource once it is parsed: onSuccess with the data, onError with the
 * code and message. With hideErrorMsg the error is not also shown as a toast.
 */
public abstract class OnResourceParseCallback<T> {

    public boolean hideErrorMsg;

    public OnResourceParseCallback() {
    }

    public OnResourceParseCallback(boolean hideErrorMsg) {
        this.hideErrorMsg = hideErrorMsg;
    }

    public abstract void onSuccess(T data);

    public void onError(int code, String message) {
    }
}
