// Stand-in for the Hyphenate IM SDK (io.hyphenate:hyphenate-chat): the callback an operation reports its outcome to.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
