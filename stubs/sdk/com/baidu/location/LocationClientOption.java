// Stand-in for the Baidu location SDK (com.baidu.location): the options of a location request.
package com.baidu.location;

public class LocationClientOption {
    private boolean openGps;
    private String coorType;
    private int scanSpan;
    private boolean needAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** 0 = locate once; otherwise the interval in ms. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
