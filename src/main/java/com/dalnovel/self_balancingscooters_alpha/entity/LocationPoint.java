package com.dalnovel.self_balancingscooters_alpha.entity;

import org.litepal.crud.DataSupport;

/**
 * A GPS point of a ride; start_time is the ride's key (the start_time of its Records row).
 */
public class LocationPoint extends DataSupport {
    private String start_time = "";
    private double latitude = 0.0D;
    private double longitude = 0.0D;

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
