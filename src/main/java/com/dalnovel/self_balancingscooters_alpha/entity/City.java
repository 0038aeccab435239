/*
 * Pairs a city's name with its stores through the accessors; stores stays null until set, so
 * callers check it before iterating.
 */
package com.dalnovel.self_balancingscooters_alpha.entity;

import java.util.List;

/**
 * A city and its stores (fastjson bean).
 */
public class City {

    private String cityName;
    private List<Store> stores;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<Store> getStores() {
        return stores;
    }

    public void setStores(List<Store> stores) {
        this.stores = stores;
    }
}
