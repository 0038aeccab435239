// Stands in for the Baidu location SDK's BDLocation (com.baidu.location.BDLocation), not available here.
package com.baidu.location;

import android.location.Location;

/**
 * A location fix. Type 61 is a GPS fix; the radius is its accuracy in metres. No address lookup is made, so the
 * city is null.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 61;

    private final int locType;
    private final float radius;
    private final double latitude;
    private final double longitude;
    private final String city;

    BDLocation(Location fix) {
        locType = TypeGpsLocation;
        radius = fix.getAccuracy();
        latitude = fix.getLatitude();
        longitude = fix.getLongitude();
        city = null;
    }

    public int getLocType() {
        return locType;
    }

    public float getRadius() {
        return radius;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }
}
