// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat): the callback an operation hands its value to.
package com.hyphenate;

public interface EMValueCallBack<T> {
    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
