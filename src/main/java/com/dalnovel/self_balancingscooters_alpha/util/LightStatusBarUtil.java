/*
 * Switches the status bar icons between dark and light. It asks RomUtil which route the phone
 * supports, then takes one of three: the standard light-status-bar view flag on Android 6.0 and
 * later, a MIUI window extra flag reached through reflection, or a Flyme LayoutParams field
 * reached through reflection. On any other phone the call does nothing. Both reflective routes
 * print and swallow every exception, so a failed lookup leaves the bar as it was instead of
 * crashing.
 */
package com.dalnovel.self_balancingscooters_alpha.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Dark (true) or light (false) status bar icons, the way the phone's system allows it.
 */
public class LightStatusBarUtil {

    public static void setLightStatusBar(Activity activity, boolean dark) {
        // RomUtil checks the Android version before the maker, so a MIUI or Flyme phone on 6.0 or
        // later takes the ANDROID_M route. OTHER matches no case and falls through without any
        // change.
        switch (RomUtil.getLightStatausBarAvailableRomType()) {
            case RomUtil.MIUI:
                setMIUILightStatusBar(activity.getWindow(), dark);
                break;
            case RomUtil.FLYME:
                setFlymeLightStatusBar(activity.getWindow(), dark);
                break;
            case RomUtil.ANDROID_M:
                setAndroidMLightStatusBar(activity.getWindow(), dark);
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void setAndroidMLightStatusBar(Window window, boolean dark) {
        View decor = window.getDecorView();
        // Starts from the current flags so that other system UI bits on the decor view are kept;
        // only the light-status-bar bit is set or cleared.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    // MIUI: Window.setExtraFlags with EXTRA_FLAG_STATUS_BAR_DARK_MODE
    private static void setMIUILightStatusBar(Window window, boolean dark) {
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int flag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
            // The second argument is used as the mask and holds only the dark-mode bit. A value of
            // 0 clears that bit alone, and the bit itself sets it.
            window.getClass().getMethod("setExtraFlags", int.class, int.class)
                    .invoke(window, dark ? flag : 0, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Flyme: the meizuFlags field of the window's LayoutParams
    private static void setFlymeLightStatusBar(Window window, boolean dark) {
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Only the dark-icon bit is changed. setAttributes hands the modified LayoutParams
            // back so the window applies them.
            meizuFlags.setInt(lp, dark ? value | bit : value & ~bit);
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
