/*
 * Holds one record stored through LitePal's DataSupport base: start and stop times as strings, a
 * scooter model name, total mileage, run time and average speed, each with a getter and setter,
 * plus a selection flag.
 */
package com.dalnovel.self_balancingscooters_alpha.entity;

import org.litepal.crud.DataSupport;

public class Records extends DataSupport{
    /**
     * Every field starts as an empty string or zero, so getters on a fresh record return no null
     * until a setter stores one.
     */
    private String start_time = "";
    private String scootermodelName = "";
    private double totalMileage = 0.0D;
    private int run_time = 0;
    private double average_speed = 0.0D;
    private String stop_time = "";

    /**
     * Selection flag that is public, so callers can set it directly as well as through setSelect.
     */
    public boolean isSelect = false;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getStart_time() {
        return this.start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getScootermodelName() {
        return this.scootermodelName;
    }

    public void setScootermodelName(String scootermodelName) {
        this.scootermodelName = scootermodelName;
    }

    public double getTotalMileage() {
        return this.totalMileage;
    }

    public void setTotalMileage(double totalMileage) {
        this.totalMileage = totalMileage;
    }

    public int getRun_time() {
        return this.run_time;
    }

    public void setRun_time(int run_time) {
        this.run_time = run_time;
    }

    public double getAverage_speed() {
        return this.average_speed;
    }

    public void setAverage_speed(double average_speed) {
        this.average_speed = average_speed;
    }

    public String getStop_time() {
        return this.stop_time;
    }

    public void setStop_time(String stop_time) {
        this.stop_time = stop_time;
    }
}
