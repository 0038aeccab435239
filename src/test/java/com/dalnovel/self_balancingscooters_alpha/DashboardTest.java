package com.dalnovel.self_balancingscooters_alpha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.dalnovel.self_balancingscooters_alpha.fragment.HomeQKscooterFragment;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;

import standin.StandInScooter;

/** The dashboard of the connected scooter follows its frames and the phone's compass. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends HomeTestBase {

    /** The gauge's needle and full scale, as it draws them. */
    private static float gauge(Activity home, String field) throws Exception {
        // getDeclaredField looks only at fields declared by the view's own class, which is where
        // MeasureDashboardView declares both.
        Field f = home.findViewById(R.id.dashBoardView).getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.getFloat(home.findViewById(R.id.dashBoardView));
    }

    @Test
    public void dashboardFollowsTheScooterInKm() throws Exception {
        phone.scooter.battery = 64;
        phone.scooter.tripKm = 4.5;
        phone.scooter.rideMs = 3661000;
        Activity home = phone.dashboard();
        assertTrue(screen(home) instanceof HomeQKscooterFragment);
        assertTrue(shown(home, R.id.settingImg));
        assertEquals(0, phone.scooter.unit);
        assertEquals("64", text(home, R.id.remainingPowerTv));
        assertEquals("300", text(home, R.id.totalMileageTv));
        assertEquals("4.5", text(home, R.id.currentMileageTv));
        assertEquals("(km)", text(home, R.id.currentMileageUnit));
        // 3661000 ms is 3661 s: 3661 / 3600 gives 1 hour, 61 / 60 gives 1 minute, and 1 second is
        // left, shown as 01:01:01.
        assertEquals("01:01:01", text(home, R.id.remainingMileageTv));
        assertEquals("23km/h", text(home, R.id.rateLimitedTv));
        // A speed of zero shows with two decimals, while 12.3 below shows with one.
        assertEquals("0.00", text(home, R.id.speedTv));

        // The next frame's speed shows at once.
        phone.scooter.setSpeed(12.3);
        // One frame period is enough for the new speed to reach both the text and the gauge's
        // needle.
        phone.idle(StandInScooter.PERIOD);
        assertEquals("12.3", text(home, R.id.speedTv));
        assertEquals("km/h", text(home, R.id.speedUnit));
        assertEquals(12.3f, gauge(home, "value"), 0.01);
        // The gauge's full scale is the 23 km/h speed limit, so 12.3 fills a little over half of
        // it.
        assertEquals(23f, gauge(home, "limitedValue"), 0.01);

        // Model-dependent controls: type 3 light effect, type 2 power switch and assistance, type 1 neither.
        phone.scooter.setSpeed(0);
        phone.idle(1000);
        assertEquals("PI", text(home, R.id.nicknameTv));
        assertTrue(shown(home, R.id.lightCb));
        assertFalse(shown(home, R.id.switchCb) || shown(home, R.id.assistanceImg));
        // Model 0x21 swaps the light effect for the power switch and assistance. 0x11 then hides
        // the centre area and assistance and leaves only the lock button.
        phone.scooter.setModel(0x21);
        phone.idle(1000);
        assertTrue(shown(home, R.id.switchCb) && shown(home, R.id.assistanceImg));
        assertFalse(shown(home, R.id.lightCb));
        phone.scooter.setModel(0x11);
        phone.idle(1000);
        assertFalse(shown(home, R.id.centerFl) || shown(home, R.id.assistanceImg));
        assertTrue(shown(home, R.id.lockImg));
    }

    @Test
    public void milesConvertSpeedLimitAndMileages() throws Exception {
        // The unit is set in preferences before the dashboard opens. The dashboard passes it on,
        // so the scooter's unit becomes 1.
        PrefUtil.putString(phone.app, "unit", "miles");
        phone.scooter.tripKm = 4.5;
        phone.scooter.setSpeed(12.3);
        Activity home = phone.dashboard();
        assertEquals(1, phone.scooter.unit);
        // At about 0.621 miles per km: 12.3 km/h gives 7.64, shown as 7.6; the limit of 23 gives
        // 14.3, shown as 14; the total of 300 gives 186.4, shown as 186; the trip of 4.5 gives
        // 2.8.
        assertEquals("7.6", text(home, R.id.speedTv));
        assertEquals("miles/h", text(home, R.id.speedUnit));
        assertEquals(7.6f, gauge(home, "value"), 0.01);
        assertEquals("14(miles/h)", text(home, R.id.rateLimitedTv));
        assertEquals(14f, gauge(home, "limitedValue"), 0.01);
        assertEquals("186", text(home, R.id.totalMileageTv));
        assertEquals("2.8", text(home, R.id.currentMileageTv));
        assertEquals("(miles)", text(home, R.id.totalMileageUnit));
        assertEquals("(miles)", text(home, R.id.currentMileageUnit));
    }

    @Test
    public void stateChoosesSpeedOrStatusPanel() {
        Activity home = phone.dashboard();
        // Each pair is a state and the icon it should show. Every one of these states shows the
        // status panel and hides both the speed panel and the lock button; 4 shows the warning
        // icon.
        int[][] states = {{0, R.drawable.icon_xiumian}, {3, R.drawable.icon_suo}, {7, R.drawable.icon_zhuli},
                {4, R.drawable.icon_jingao}};
        for (int[] s : states) {
            phone.scooter.state = s[0];
            phone.idle(1000);
            assertTrue(shown(home, R.id.statusLy));
            assertEquals(s[1], icon(home, R.id.statusImg));
            assertFalse(shown(home, R.id.speedLy) || shown(home, R.id.lockImg));
        }
        // The warning over, riding on: the speed again.
        phone.scooter.speed = 12.3;
        // State 2 with a speed above zero shows the speed without the lock button. At speed 0 the
        // lock button comes back.
        phone.scooter.state = 2;
        phone.idle(1000);
        assertTrue(shown(home, R.id.speedLy));
        assertFalse(shown(home, R.id.statusLy) || shown(home, R.id.lockImg));
        assertEquals("12.3", text(home, R.id.speedTv));
        phone.scooter.setSpeed(0);
        phone.idle(1000);
        assertTrue(shown(home, R.id.speedLy) && shown(home, R.id.lockImg));
        assertFalse(shown(home, R.id.statusLy));
        phone.scooter.flags |= 1; // charging, whatever the state
        phone.idle(1000);
        // The status panel with the charging icon replaces the speed panel even though the state
        // is still 2.
        assertTrue(shown(home, R.id.statusLy));
        assertEquals(R.drawable.icon_chongdian, icon(home, R.id.statusImg));
    }

    @Test
    public void compassFollowsTheSensors() {
        SensorManager sm = (SensorManager) phone.app.getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        // The sensors are added before the dashboard opens, so it finds them when it starts
        // listening.
        shadowOf(sm).addSensor(acc);
        shadowOf(sm).addSensor(mag);
        Activity home = phone.dashboard();
        // The phone lies flat with gravity along +z. The horizontal field points to -x, -y and +x
        // in turn, so north lies left of, behind and right of the phone's top, which then faces
        // east, south and west.
        float[][] fields = {{-30, 0, -40}, {0, -30, -40}, {30, 0, -40}};
        String[] directions = {home.getString(R.string.east), home.getString(R.string.south), home.getString(R.string.west)};
        // The accelerometer event is sent only once, before the loop. The dashboard has to keep
        // that reading and combine it with each later magnetic event.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(acc).setValues(new float[]{0, 0, 9.81f}).build());
        for (int i = 0; i < fields.length; i++) {
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(mag).setValues(fields[i]).build());
            assertEquals(directions[i], text(home, R.id.directionTv));
        }
    }
}
