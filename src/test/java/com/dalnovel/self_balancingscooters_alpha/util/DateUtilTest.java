package com.dalnovel.self_balancingscooters_alpha.util;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/** The ride times (record, list, track) and the profile's birth date and age. */
public class DateUtilTest {

    @Test
    public void rideIntervalAndDuration() {
        assertEquals(3725, DateUtil.getInterval("2020-02-28 23:00:00", "2020-02-29 00:02:05"));
        assertEquals("01:02:05", DateUtil.secToTime(3725));
        assertEquals("00:00:59", DateUtil.secToTime(59));
        // A stop without a start time counts as too short, no crash
        assertEquals(0, DateUtil.getInterval("", DateUtil.getCurrentTime()));
        // The key of a ride is the current time to the second; the screens cut its ":ss"
        String now = DateUtil.getCurrentTime();
        assertEquals(19, now.length());
        assertEquals(0, DateUtil.getInterval(now, now));
    }

    @Test
    public void birthDateToAge() {
        // The date picker hands over "yyyy-MM-dd HH:mm"; the stamp is the start of that day
        long stamp = DateUtil.utcToStamp("1990-05-01 00:00");
        assertEquals(stamp, DateUtil.utcToStamp("1990-05-01"));
        assertEquals("1990-05-01 00:00", DateUtil.stampToUtc(stamp));

        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -30);
        assertEquals(30, DateUtil.getAge(birth.getTimeInMillis()));
        birth.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(29, DateUtil.getAge(birth.getTimeInMillis()));
    }
}
