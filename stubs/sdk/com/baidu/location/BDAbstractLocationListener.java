// Stand-in for the Baidu location SDK (com.baidu.location): told each located position.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
