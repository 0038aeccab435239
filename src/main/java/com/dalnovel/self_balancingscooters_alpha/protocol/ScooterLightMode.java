/*
 * Integer codes 0 to 8 for the scooter's light modes, with 0 meaning no light and one constant per
 * mode. They are plain ints, so nothing here rejects a value outside that range.
 */
package com.dalnovel.self_balancingscooters_alpha.protocol;

public class ScooterLightMode {

    /**
     * 无灯
     */
    public static final int LIGHT_MODE_NONE = 0;
    /**
     * 报警灯
     */
    public static final int LIGHT_MODE_ALARM = 1;
    /**
     * 彩灯
     */
    public static final int LIGHT_MODE_COLORFUL = 2;
    /**
     * 流水灯
     */
    public static final int LIGHT_MODE_FLOWING_WATER = 3;
    /**
     * 星光
     */
    public static final int LIGHT_MODE_STAR = 4;
    /**
     * 频闪
     */
    public static final int LIGHT_MODE_FLASHING = 5;
    /**
     * 固定
     */
    public static final int LIGHT_MODE_FIXED = 6;
    /**
     * 扩散
     */
    public static final int LIGHT_MODE_SPREAD = 7;
    /**
     * 组合模式
     */
    public static final int LIGHT_MODE_COMBINE = 8;
}
