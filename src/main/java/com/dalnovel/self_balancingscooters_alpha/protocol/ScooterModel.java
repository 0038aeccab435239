/*
 * Numeric model codes and display names for the scooter variants. Early models are bare ints,
 * while later ones pair a code with a name string, and some also have a separate English name.
 * Codes are grouped by tens: 11-14 for the SMART letters, 21-23, 31-32 and 41-42.
 */
package com.dalnovel.self_balancingscooters_alpha.protocol;

public class ScooterModel {

    /**
     * 牛牛款
     */
    public static final int MODEL_NIUNIU = 1;
    /**
     * 带手杆的
     */
    public static final int MODEL_WITH_ROD = 2;
    /**
     * MODEL_PAI is 3 and is a separate code from the PI codes 41 and 42 declared below.
     */
    public static final int MODEL_PAI = 3;
    /**
     * 型号11 S/C
     */
    public static final int MODEL_SMART_SC = 11;
    public static final String MODEL_SMART_SC_NAME = "SMART-S/C";
    /**
     * 型号12
     */
    public static final int MODEL_SMART_F = 12;
    public static final String MODEL_SMART_F_NAME = "SMART-F";
    /**
     * 型号13
     */
    public static final int MODEL_SMART_B = 13;
    public static final String MODEL_SMART_B_NAME = "SMART-B";
    /**
     * 型号14
     */
    public static final int MODEL_SMART_K = 14;
    public static final String MODEL_SMART_K_NAME = "SMART-K";
    /**
     * 精灵款
     */
    public static final int MODEL_ELVEN = 22;
    /**
     * The local-language display name, paired with the English-style name on the next line.
     */
    public static final String MODEL_ELVEN_NAME = "精灵款";
    public static final String MODEL_ELVEN_NAME_EN = "SMART_FAIRY";

    public static final int MODEL_ELVEN_PLUS = 23;
    public static final String MODEL_ELVEN_PLUS_NAME = "精灵款PLUS";
    public static final String MODEL_ELVEN_PLUS_NAME_EN = "SMART_FAIRY_PLUS";
    /**
     * 休闲款
     */
    public static final int MODEL_LEISURE = 21;
    public static final String MODEL_LEISURE_NAME = "休闲款";
    public static final String MODEL_LEISURE_NAME_EN = "SMART_LEISURE";

    public static final int MODEL_PAI_SMALL = 41;
    /**
     * The display name and the English name differ here: PI versus SMART-PI, and PI MAX versus
     * SMART-PI MAX below.
     */
    public static final String MODEL_PAI_SMALL_NAME = "PI";
    public static final String MODEL_PAI_SMALL_NAME_EN = "SMART-PI";

    public static final int MODEL_PAI_BIG = 42;
    public static final String MODEL_PAI_BIG_NAME = "PI MAX";
    public static final String MODEL_PAI_BIG_NAME_EN = "SMART-PI MAX";
    /**
     * 越野款
     */
    public static final int MODEL_CROSS_COUNTRY = 31;
    public static final String MODEL_CROSS_COUNTRY_NAME = "越野款";
    public static final String MODEL_CROSS_COUNTRY_NAME_EN = "SMART_XC";

    public static final int MODEL_POLICE = 32;
    public static final String MODEL_POLICE_NAME = "越野警用款";
    public static final String MODEL_POLICE_NAME_EN = "SMART_XC_POLICE";

}
