/*
 * Stand-in for Sketch (me.xiaopan.sketch): how much of a picture has been downloaded.
 */
package me.xiaopan.sketch.request;

public interface DownloadProgressListener {
    void onUpdateDownloadProgress(int totalLength, int completedLength);
}
