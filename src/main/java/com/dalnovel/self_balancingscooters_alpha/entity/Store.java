/*
 * Holds one store name; it stays null until setStoreName runs.
 */
package com.dalnovel.self_balancingscooters_alpha.entity;

/**
 * A dealer's store (fastjson bean).
 */
public class Store {

    private String storeName;

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}
