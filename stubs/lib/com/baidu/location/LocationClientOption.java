// Stands in for the Baidu location SDK's LocationClientOption (com.baidu.location.LocationClientOption), not
// available here.
package com.baidu.location;

/**
 * How a LocationClient locates: here only the interval between fixes (scan span) is used.
 */
public class LocationClientOption {

    public enum LocationMode { Device_Sensors }

    int scanSpan;

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setOpenGps(boolean openGps) {
    }

    /** Milliseconds between fixes. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
