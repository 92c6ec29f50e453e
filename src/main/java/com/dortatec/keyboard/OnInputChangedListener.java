package com.dortatec.keyboard;

/**
 * Hears the plate number typed on the plate keyboard.
 */
public interface OnInputChangedListener {

    /**
     * The number changed; isCompleted is true once every field of the plate is filled.
     */
    void onChanged(String number, boolean isCompleted);

    /**
     * Input finished: by the "完成" key (isAutoCompleted false) or by filling the last field
     * (isAutoCompleted true).
     */
    void onCompleted(String number, boolean isAutoCompleted);
}
