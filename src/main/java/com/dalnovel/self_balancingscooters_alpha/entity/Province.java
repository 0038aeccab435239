package com.dalnovel.self_balancingscooters_alpha.entity;

import java.util.List;

/**
 * A province of the dealers' stores and its cities (fastjson bean).
 */
public class Province {

    private String provinceName;
    private List<City> city;

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public List<City> getCity() {
        return city;
    }

    public void setCity(List<City> city) {
        this.city = city;
    }
}
