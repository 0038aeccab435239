package com.dalnovel.self_balancingscooters_alpha.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the ride records, the birth date of the profile and the dates of the updates.
 */
public class DateUtil {

    // A ride's start and stop time; also the key of its rows
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    // The date the date picker hands over (a time after it is ignored)
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    // The date of an update
    private static final String STAMP_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Now, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentTime() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(new Date(System.currentTimeMillis()));
    }

    /**
     * Seconds from start to end, both "yyyy-MM-dd HH:mm:ss"; 0 if either cannot be read.
     */
    public static int getInterval(String start, String end) {
        SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA);
        try {
            return (int) ((sdf.parse(end).getTime() - sdf.parse(start).getTime()) / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Seconds as "HH:mm:ss".
     */
    public static String secToTime(int sec) {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60);
    }

    /**
     * Milliseconds of the date at the start of "yyyy-MM-dd" (or "yyyy-MM-dd HH:mm"); 0 if it cannot
     * be read.
     */
    public static long utcToStamp(String time) {
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String stampToUtc(long stamp) {
        return new SimpleDateFormat(STAMP_FORMAT, Locale.CHINA).format(new Date(stamp));
    }

    /**
     * Age in whole years today of someone born at the given milliseconds.
     */
    public static int getAge(long birthStamp) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthStamp);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Not yet had this year's birthday
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
