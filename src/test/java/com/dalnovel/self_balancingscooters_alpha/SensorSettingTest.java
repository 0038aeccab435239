/*
 * Each test drives the sensor settings screen the way a user reaches it, then checks both
 * directions of traffic. SettingsBase.row opens the screen from the hub. drag sends touch events
 * to a RangeSeekBar, and the test then reads phone.scooter fields to see what was sent. After the
 * test writes scooter fields and calls phone.idle, value and the text views show whether the
 * screen followed. The calibration tests type into the input dialog, then check the loading dialog
 * and the latest toast.
 */
package com.dalnovel.self_balancingscooters_alpha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaygoo.widget.RangeSeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.Phone;

/** Sensor settings and load calibration, vehicle calibration. */
public class SensorSettingTest extends SettingsBase {

    /**
     * Looks the view up on each call, so it reports the layout as it is now.
     */
    private int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    @Test
    public void sensorSettingsReachTheScooterAndFollowIt() {
        // The hub is opened from the dashboard, then the sensor row; open idles 1000 ms so the
        // screen has its first scooter values.
        Activity a = row(R.id.sensorRl);
        // 65 is the load phone.scooter starts with (see the calibration test), so this text comes
        // from the scooter.
        assertEquals("65kg", ((TextView) a.findViewById(R.id.tvValueLoad)).getText().toString());
        assertEquals(View.VISIBLE, visibility(a, R.id.loadPaiLy));

        // Pitch: the switch shows the slider, a drag sends its value, off sends 187.
        RangeSeekBar pitch = a.findViewById(R.id.pitchSensitivityRsb);
        phone.tap(a.findViewById(R.id.pitchSensitivitySb));
        assertEquals(View.VISIBLE, visibility(a, R.id.pitchSensitivityLy));
        assertEquals(5, value(pitch), 0);
        // A drag from the left edge to the full width puts the thumb at the top of the range,
        // which is sent as 186.
        drag(pitch, 0, pitch.getWidth());
        assertEquals(186, phone.scooter.pitch);
        // With no drag, the thumb moves to 40 after 600 ms, so the screen reads pitch back from
        // the scooter.
        phone.scooter.pitch = 40;
        phone.idle(600);
        assertEquals(40, value(pitch), 0);
        phone.tap(a.findViewById(R.id.pitchSensitivitySb));
        assertEquals(View.GONE, visibility(a, R.id.pitchSensitivityLy));
        assertEquals(187, phone.scooter.pitch);

        // Steering the same way.
        RangeSeekBar steering = a.findViewById(R.id.steeringSensitivityRsb);
        phone.tap(a.findViewById(R.id.steeringSensitivitySb));
        // Right edge to left edge gives the bottom of the range, sent as 0.
        drag(steering, steering.getWidth(), 0);
        assertEquals(0, phone.scooter.steering);
        phone.tap(a.findViewById(R.id.steeringSensitivitySb));
        assertEquals(View.GONE, visibility(a, R.id.steeringSensitivityLy));
        assertEquals(187, phone.scooter.steering);

        // Load: minimum and maximum, reported back, and off.
        phone.tap(a.findViewById(R.id.loadSb));
        RangeSeekBar min = a.findViewById(R.id.minimumLoadRsb);
        RangeSeekBar max = a.findViewById(R.id.maximumLoadRsb);
        assertEquals(30, value(min), 0);
        assertEquals(100, value(max), 0);
        // Each drag starts mid-slider and goes to one end: the minimum slider bottoms out at 20,
        // the maximum tops out at 120.
        drag(min, min.getWidth() / 2f, 0);
        drag(max, max.getWidth() / 2f, max.getWidth());
        assertEquals(20, phone.scooter.minLoad);
        assertEquals(120, phone.scooter.maxLoad);
        phone.scooter.minLoad = 45;
        phone.scooter.load = 72;
        // Unlike pitch, these values are pushed with update(), and idle(0) lets the screen handle
        // them without moving the clock.
        phone.scooter.update();
        phone.idle(0);
        assertEquals(45, value(min), 0);
        assertEquals("72kg", ((TextView) a.findViewById(R.id.tvValueLoad)).getText().toString());
        phone.tap(a.findViewById(R.id.loadSb));
        assertEquals(View.GONE, visibility(a, R.id.loadLy));
        assertEquals(187, phone.scooter.minLoad);
        assertEquals(187, phone.scooter.maxLoad);
    }

    @Test
    public void loadSectionOnlyForPai() {
        Activity a = row(R.id.sensorRl);
        // After the model changes to 0x21 the same open screen hides the load section; no new
        // screen is opened.
        phone.scooter.setModel(0x21);
        phone.idle(0);
        assertEquals(View.GONE, visibility(a, R.id.loadPaiLy));
    }

    /**
     * A rejected value leaves the dialog showing, so callers reuse the same Dialog for each retry.
     */
    private void calibrate(Dialog input, String kg) {
        ((EditText) input.findViewById(R.id.inputEt)).setText(kg);
        phone.tap(input.findViewById(R.id.confirmTv));
    }

    @Test
    public void loadCalibrationRefusesEmptyAndOutOfRangeValues() {
        Activity a = row(R.id.sensorRl);
        phone.tap(a.findViewById(R.id.loadSensorCalibrationTv));
        Dialog input = ShadowDialog.getLatestDialog();
        calibrate(input, "");
        assertEquals(str(R.string.please_input_load_calibration_value), toast());
        // 19 and 121 are refused while 120 and 20 pass the check below, so the accepted span is 20
        // to 120 inclusive.
        for (String kg : new String[]{"19", "121"}) {
            calibrate(input, kg);
            assertEquals(str(R.string.calibration_value_range), toast());
        }
        assertTrue(input.isShowing());
        // The load is still 65 after three refusals, so nothing was sent.
        assertEquals(65, phone.scooter.load);

        calibrate(input, "120");
        assertFalse(input.isShowing());
        assertEquals(120, phone.scooter.load);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(Phone.texts(loading.getWindow().getDecorView()).contains(str(R.string.calibrating)));
        // 600 ms is enough for the scooter's answer to close the loading dialog.
        phone.idle(600);
        assertFalse(loading.isShowing());
        assertEquals(str(R.string.calibration_success), toast());
        // 3000 ms later the latest toast is still success, so no later message replaces it.
        phone.idle(3000);
        assertEquals(str(R.string.calibration_success), toast());

        // With calibrationFails the value 20 passes the input check, but the scooter answers with
        // a failure.
        phone.scooter.calibrationFails = true;
        phone.tap(a.findViewById(R.id.loadSensorCalibrationTv));
        calibrate(ShadowDialog.getLatestDialog(), "20");
        phone.idle(2000);
        assertEquals(str(R.string.calibration_failure), toast());
    }

    /**
     * Taps start, checks the confirmation wording and confirms. Both vehicle calibration runs go
     * through this, so each one asks first.
     */
    private void startCalibration(Activity c) {
        phone.tap(c.findViewById(R.id.startBtn));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.confirm_to_calibration_vehicle_sensor),
                ((TextView) ask.findViewById(R.id.contentTv)).getText().toString());
        phone.tap(ask.findViewById(R.id.confirmTv));
    }

    @Test
    public void vehicleCalibrationShowsTheScooterResult() {
        Activity s = row(R.id.sensorRl);
        Activity c = open(s, s.findViewById(R.id.vehicleSensorCalibrationTv));
        startCalibration(c);
        // The scooter's state becomes 5 only once the confirm tap is made.
        assertEquals(5, phone.scooter.state);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        phone.idle(1500);
        assertFalse(loading.isShowing());
        assertEquals(str(R.string.calibration_success), toast());
        // Even after 10000 ms the success toast stays the latest one.
        phone.idle(10000);
        assertEquals(str(R.string.calibration_success), toast());

        phone.scooter.calibrationFails = true;
        startCalibration(c);
        phone.idle(1500);
        assertEquals(str(R.string.calibration_failure), toast());
    }

    @Test
    public void calibrationShowsThePictureOfTheModel() {
        Activity s = row(R.id.sensorRl);
        Activity c = open(s, s.findViewById(R.id.vehicleSensorCalibrationTv));
        // The model changes while the calibration screen is open. The picture is checked by the
        // resource id it was created from.
        phone.scooter.setModel(0x11);
        phone.idle(0);
        assertEquals(View.VISIBLE, c.findViewById(R.id.scooterImgLy).getVisibility());
        ImageView img = c.findViewById(R.id.scooterImg);
        assertEquals(R.drawable.img_smart, shadowOf(img.getDrawable()).getCreatedFromResId());
    }
}
