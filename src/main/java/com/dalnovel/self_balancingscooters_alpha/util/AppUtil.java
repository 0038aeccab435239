package com.dalnovel.self_balancingscooters_alpha.util;

import android.content.Context;

import java.util.Locale;

/**
 * Language, input checks, and the installed app's version (filled by SystemApplication).
 */
public class AppUtil {

    public static int versionCode;
    public static String versionName;

    /**
     * True when the app's locale is Chinese.
     */
    public static boolean isChinese(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return "zh".equals(locale.getLanguage());
    }

    /**
     * The language sent to the server: "zh" or "en".
     */
    public static String getLanguage(Context context) {
        return isChinese(context) ? "zh" : "en";
    }

    /**
     * Mainland mobile number, as the register screen checks it.
     */
    public static boolean checkPhone(String phone) {
        return phone.matches("^1[3|4|5|7|8][0-9]\\d{8}$");
    }

    /**
     * E-mail address, as the register screen checks it.
     */
    public static boolean isValidEmail(String email) {
        return email.matches("^[A-Za-z0-9]([\\w\\.+-]*[a-zA-Z0-9])?@([A-Za-z0-9-_]+\\.)+[A-Za-z]{2,}");
    }
}
