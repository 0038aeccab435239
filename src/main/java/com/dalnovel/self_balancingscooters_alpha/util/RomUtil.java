package com.dalnovel.self_balancingscooters_alpha.util;

import android.os.Build;

/**
 * Tells which way the status bar can be given dark icons on this phone.
 */
public class RomUtil {

    public static final int MIUI = 1;
    public static final int FLYME = 2;
    public static final int ANDROID_M = 3;
    public static final int OTHER = 4;

    /**
     * 1 MIUI, 2 Flyme (both before Android 6.0), 3 Android 6.0 or later, 4 none of them.
     */
    public static int getLightStatausBarAvailableRomType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ANDROID_M;
        }
        if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return MIUI;
        }
        if (Build.DISPLAY != null && Build.DISPLAY.contains("Flyme")) {
            return FLYME;
        }
        return OTHER;
    }
}
