/*
 * Stand-in for Sketch (me.xiaopan.sketch): why a display was stopped.
 */
package me.xiaopan.sketch.request;

public enum CancelCause {
    BE_CANCELLED, BE_REPLACED_ON_SET_DRAWABLE, BE_REPLACED
}
