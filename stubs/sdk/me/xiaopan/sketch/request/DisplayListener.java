/*
 * Stand-in for Sketch (me.xiaopan.sketch): told when a picture starts loading, is shown, fails or is
 * cancelled.
 */
package me.xiaopan.sketch.request;

public interface DisplayListener {
    void onStarted();

    void onCompleted(ImageFrom imageFrom, String mimeType);

    void onError(ErrorCause errorCause);

    void onCanceled(CancelCause cancelCause);
}
