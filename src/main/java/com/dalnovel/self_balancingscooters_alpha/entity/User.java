/*
 * Carries a user's profile as plain String fields, each with a getter and setter and each null
 * until set; no field is checked or converted here.
 */
package com.dalnovel.self_balancingscooters_alpha.entity;

/**
 * The signed-in user's profile, as the server's user object (fastjson fills it through the setters).
 */
public class User {

    private String country;
    private String userName;
    /**
     * logo is only a String; nothing here loads or validates what it refers to.
     */
    private String logo;
    /**
     * Phone and email are kept exactly as given, with no format check.
     */
    private String userTel;
    private String userEmail;
    /**
     * Sex and age are Strings too, so callers parse or compare them as text.
     */
    private String userSex;
    private String userAge;
    /**
     * carNo and purchaseStore are free text; this class ties neither to a Store object.
     */
    private String carNo;
    private String purchaseStore;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public String getPurchaseStore() {
        return purchaseStore;
    }

    public void setPurchaseStore(String purchaseStore) {
        this.purchaseStore = purchaseStore;
    }
}
