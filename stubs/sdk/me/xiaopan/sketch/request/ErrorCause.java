/*
 * Stand-in for Sketch (me.xiaopan.sketch): why a picture could not be displayed.
 */
package me.xiaopan.sketch.request;

public enum ErrorCause {
    URI_INVALID, DOWNLOAD_FAIL, DECODE_FAIL, UNKNOWN
}
