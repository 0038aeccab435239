package com.dalnovel.self_balancingscooters_alpha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.CheckBox;

import com.dalnovel.self_balancingscooters_alpha.entity.LocationPoint;
import com.dalnovel.self_balancingscooters_alpha.entity.Records;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A ride recorded on the dashboard from GPS fixes; a minute passes on the phone's clock with phone.idle. */
@RunWith(RobolectricTestRunner.class)
// DateUtil reads System.currentTimeMillis(); instrumented, that is Robolectric's clock, which idle moves.
@Config(instrumentedPackages = "com.dalnovel.self_balancingscooters_alpha.util.DateUtil")
public class RideRecordTest extends RidesBase {
    CheckBox record;

    void dashboard() {
        record = phone.dashboard().findViewById(R.id.startRecord);
    }

    /** The app closed (back) and started again to the dashboard; the prefs and the database stay. */
    void restart() {
        phone.close(phone.screens.get(phone.screens.size() - 1).get());
        dashboard();
    }

    /** A GPS fix, n steps of about 22 m north of the start, then a second passes. */
    void fix(int n, float accuracy) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(31.2 + n * 0.0002);
        l.setLongitude(121.5);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) phone.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        phone.idle(1000);
    }

    /** Six fixes at step 'from' (the first point needs five in a row within 10 m), then one per step up to 'to'. */
    void ride(int from, int to) {
        for (int i = 0; i < 6; i++) fix(from, 5);
        for (int n = from + 1; n <= to; n++) fix(n, 5);
    }

    static int points() {
        return DataSupport.count(LocationPoint.class);
    }

    @Test
    public void recordRide() {
        dashboard();
        phone.tap(record);
        assertEquals("Stop recording", record.getText().toString());
        ride(0, 6);
        phone.idle(61000);
        assertEquals("Ride record saved", tapToToast(record));
        assertEquals("Start recording", record.getText().toString());
        Records ride = DataSupport.findFirst(Records.class);
        assertEquals(1, DataSupport.count(Records.class));
        assertTrue(ride.getRun_time() >= 61);
        assertEquals(6 * 22.2, ride.getTotalMileage(), 1);
        assertEquals("PI", ride.getScootermodelName());
        assertEquals(7, DataSupport.where("start_time = ?", ride.getStart_time()).find(LocationPoint.class).size());
    }

    @Test
    public void restorePromptAfterRestart() {
        dashboard();
        phone.tap(record);
        ride(0, 2);
        restart();
        assertEquals("An unfinished ride record was found. Continue recording it?", dialogText());
        dialogTap(R.id.cancelTv);
        phone.idle(2000);
        phone.tap(record);      // a new ride: the one given up is not continued
        String start = DataSupport.findAll(Records.class).get(1).getStart_time();
        ride(0, 2);
        restart();
        dialogTap(R.id.confirmTv);
        assertTrue(record.isChecked());
        assertEquals("Stop recording", record.getText().toString());
        ride(3, 6);
        phone.idle(61000);
        assertEquals("Ride record saved", tapToToast(record));
        Records ride = DataSupport.where("start_time = ?", start).find(Records.class).get(0);
        assertEquals(5 * 22.2, ride.getTotalMileage(), 1);
        assertEquals(7, DataSupport.where("start_time = ?", start).find(LocationPoint.class).size());
    }

    @Test
    public void locationOffAsksToTurnItOn() {
        dashboard();
        Settings.Secure.putInt(phone.app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        phone.tap(record);
        assertEquals("Location is off. Open the location settings?", dialogText());
        dialogTap(R.id.confirmTv);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(phone.app).getNextStartedActivity().getAction());
        // Location turned on, the user taps start again: recording starts
        Settings.Secure.putInt(phone.app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        phone.tap(record);
        assertEquals("Stop recording", record.getText().toString());
        assertEquals(1, DataSupport.count(Records.class));
    }

    @Test
    public void shortRidesAndBadFixesAreRefused() {
        dashboard();
        phone.tap(record);
        ride(0, 6);
        phone.idle(30000);
        assertEquals("The ride was shorter than one minute and was not saved", tapToToast(record));
        assertEquals(0, DataSupport.count(Records.class));
        assertEquals(0, points());

        phone.tap(record);
        for (int i = 0; i < 5; i++) fix(0, 5);
        assertEquals(0, points());      // the first point needs five fixes in a row within 10 m
        fix(0, 5);
        assertEquals(1, points());
        fix(10, 21);                    // less accurate than 20 m: dropped
        fix(1, 5);
        fix(1, 5);                      // under 5 m from the last point: not counted
        fix(2, 5);
        fix(3, 5);
        assertEquals(4, points());
        phone.idle(61000);
        assertEquals("The ride was shorter than 100 m and was not saved", tapToToast(record));
        assertEquals(0, DataSupport.count(Records.class));
        assertEquals(0, points());
    }
}
