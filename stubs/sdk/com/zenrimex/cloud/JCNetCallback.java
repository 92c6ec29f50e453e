// Stand-in for the video-call SDK (com.zenrimex.cloud JC*): network-type changes.
package com.zenrimex.cloud;

public interface JCNetCallback {
    void onNetChange(int newNetType, int oldNetType);
}
