/*
 * Callback that reports an open result as an int and a string.
 */
package com.sellenex.zhineng.interfaceutil;

public interface OpenCallBack {
    void onOpenState(int i, String str);
}
