/*
 * The hub's fragment and rows are checked for each model, and so are the text formats of the
 * device and battery screens. The tests also cover what every settings screen shares: the alarm
 * dialog, the reconnect after a dropped link, the lost-device dialog, the back button, and refused
 * Bluetooth. rowsOpen only reads the intents the hub starts, so the hub stays the current screen
 * across taps. Only row, settings and back move through screens as a user would.
 */
package com.dalnovel.self_balancingscooters_alpha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.dalnovel.self_balancingscooters_alpha.fragment.SettingPaiFragment;
import com.dalnovel.self_balancingscooters_alpha.fragment.SettingSmartFragment;
import com.dalnovel.self_balancingscooters_alpha.fragment.SettingWithrodFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.Phone;

/** The settings hub by model, device info, battery info, and what every settings screen shares. */
public class SettingsTest extends SettingsBase {

    /**
     * rows and screens pair by index, so screens needs at least rows.length entries. Each tap is
     * checked through the application's next started intent, compared by component class name.
     */
    private void rowsOpen(Activity s, int[] rows, Class<?>... screens) {
        for (int i = 0; i < rows.length; i++) {
            phone.tap(s.findViewById(rows[i]));
            Intent next = shadowOf(phone.app).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
    }

    /**
     * The class of whatever fragment holds R.id.container, so a model change can be seen on the
     * same activity.
     */
    private Class<?> fragment(Activity s) {
        return ((FragmentActivity) s).getSupportFragmentManager().findFragmentById(R.id.container).getClass();
    }

    @Test
    public void hubShowsTheRowsOfTheConnectedModel() {
        Activity s = settings();
        // The starting model shows seven rows in this order, light first; its other row is
        // otherRl_2.
        assertEquals(SettingPaiFragment.class, fragment(s));
        assertEquals(Arrays.asList(str(R.string.setting_light), str(R.string.setting_limiting),
                str(R.string.setting_sensor), str(R.string.setting_upgrade), str(R.string.setting_other),
                str(R.string.setting_device_info), str(R.string.setting_battery_info)),
                Phone.texts(s.findViewById(R.id.container)));
        rowsOpen(s, new int[]{R.id.lightRl, R.id.limitingRl, R.id.sensorRl, R.id.upgradeRl, R.id.otherRl_2,
                        R.id.deviceInfoRl, R.id.batteryInfoRl},
                LightModeActivity.class, RateLimitingActivity.class, SensorSettingActivity.class,
                UpgradeFirmwareActivity.class, OtherSettingActivity.class, DeviceInfoActivity.class,
                BatteryInfoActivity.class);
        // Models 0x11 and 0x21 each swap a different fragment into the same hub after 600 ms. Both
        // drop the light row and keep four rows, with other last and its id otherRl.
        int[] four = {R.id.limitingRl, R.id.sensorRl, R.id.deviceInfoRl, R.id.otherRl};
        for (int model : new int[]{0x11, 0x21}) {
            phone.scooter.setModel(model);
            phone.idle(600);
            assertEquals(model == 0x11 ? SettingSmartFragment.class : SettingWithrodFragment.class, fragment(s));
            assertNull(s.findViewById(R.id.lightRl));
            assertEquals(Arrays.asList(str(R.string.setting_limiting), str(R.string.setting_sensor),
                    str(R.string.setting_device_info), str(R.string.setting_other)),
                    Phone.texts(s.findViewById(R.id.container)));
            rowsOpen(s, four, RateLimitingActivity.class, SensorSettingActivity.class,
                    DeviceInfoActivity.class, OtherSettingActivity.class);
        }
    }

    @Test
    public void deviceInfoShowsWhatTheScooterReports() {
        Activity a = row(R.id.deviceInfoRl);
        // Each id is checked against the text it shows here: leftMotorTypeTv holds a voltage,
        // leftMotorTemperatureTv a current, rightMotorTypeTv the model and size.
        assertEquals("4.4 Ah", text(a, R.id.batteryTypeTv));
        assertEquals("36.0 V", text(a, R.id.leftMotorTypeTv));
        assertEquals("1.5 A", text(a, R.id.leftMotorTemperatureTv));
        assertEquals("1.0", text(a, R.id.hardwareVersionTv));
        assertEquals("1.2", text(a, R.id.softwareVersionTv));
        assertEquals("PI-6.5", text(a, R.id.rightMotorTypeTv));
        // The starting model shows no picture on this screen.
        assertEquals(View.GONE, a.findViewById(R.id.scooterImgLy).getVisibility());
    }

    @Test
    public void deviceInfoOfASmartShowsItsPicture() {
        // The model is set before the row is opened, so the screen reads it when it is created.
        phone.scooter.setModel(0x11);
        Activity a = row(R.id.deviceInfoRl);
        assertEquals(View.VISIBLE, a.findViewById(R.id.scooterImgLy).getVisibility());
        ImageView img = a.findViewById(R.id.scooterImg);
        assertEquals(R.drawable.img_smart, shadowOf(img.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void batteryInfoFollowsTheScooter() {
        Activity a = row(R.id.batteryInfoRl);
        // Residual capacity is the battery percent times the total: setBattery(50) gives 4.4 × 0.5
        // = 2.2 AH, and later 10% gives 0.44, shown as 0.4.
        assertEquals("4.4 AH", text(a, R.id.totalCapacityTv));
        assertEquals("3.5 AH", text(a, R.id.residualCapacityTv));
        assertEquals("25 ℃", text(a, R.id.batteryTemperatureTv));
        assertEquals("1.5 A", text(a, R.id.electricCurrentTv));
        phone.scooter.setBattery(50);
        phone.idle(600);
        assertEquals("2.2 AH", text(a, R.id.residualCapacityTv));
    }

    /** Alarm bits, a lost link, the lost device and the back button, on one of the screens. */
    @Test
    public void settingsScreensShowAlarmsReconnectAndGoBack() {
        Activity a = row(R.id.batteryInfoRl);
        // Setting bit 0x04 in the second argument shows the calibration-failure line, followed by
        // a newline. Clearing both arguments to 0 dismisses that same dialog.
        phone.scooter.setAlarms(0, 0x04);
        phone.idle(0);
        Dialog alarm = ShadowDialog.getLatestDialog();
        assertTrue(alarm.isShowing());
        assertTrue(Phone.texts(alarm.getWindow().getDecorView()).contains(str(R.string.alarm_calibration_failure) + "\n"));
        phone.scooter.setAlarms(0, 0);
        phone.idle(0);
        assertFalse(alarm.isShowing());

        // A dropped link toasts the tip, and 1500 ms later the scooter is connected again. The
        // battery change after that shows the screen still listens.
        phone.scooter.dropLink();
        phone.idle(0);
        assertEquals(str(R.string.ble_disconnect_tip), toast());
        phone.idle(1500);
        assertTrue(phone.scooter.isConnected());
        phone.scooter.setBattery(10);
        phone.idle(600);
        assertEquals("0.4 AH", text(a, R.id.residualCapacityTv));

        // The lost-device broadcast brings up a dialog. Its confirm finishes this screen and
        // starts HomeActivity.
        phone.app.sendBroadcast(new Intent("DEVICE_DISCONNECTED"));
        phone.idle(0);
        Dialog lost = ShadowDialog.getLatestDialog();
        phone.tap(lost.findViewById(R.id.confirmTv));
        assertTrue(a.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(phone.app).getNextStartedActivity().getComponent().getClassName());

        // The first screen is finishing, so a fresh one is opened through the hub to test backImg.
        Activity b = row(R.id.batteryInfoRl);
        phone.tap(b.findViewById(R.id.backImg));
        assertTrue(b.isFinishing());
    }

    /** A screen that asked to turn Bluetooth on and was refused; a late link report reaches it. */
    Activity refused(Activity a) {
        // The screen must have asked to enable Bluetooth. The cancel goes back to it and produces
        // the not-open toast, and the GATT broadcasts come afterwards. It returns a so calls can
        // wrap open.
        Intent ask = shadowOf(phone.app).getNextStartedActivity();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        shadowOf(a).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals(str(R.string.ble_not_open), toast());
        phone.app.sendBroadcast(new Intent("ACTION_GATT_CONNECTED"));
        phone.app.sendBroadcast(new Intent("ACTION_GATT_SERVICES_DISCOVERED"));
        phone.idle(0);
        return a;
    }

    /** Bluetooth off and left off: each screen's controls send nothing, and leaving it closes it. */
    @Test
    public void settingsScreensWithBluetoothRefused() {
        Activity s = settings();
        // The state is noted before Bluetooth is turned off, so each screen opened after this asks
        // to enable it.
        int state = phone.scooter.state;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Each pair is a hub row and one control on its screen. The info screens have no control,
        // so backImg stands in; each control is tapped twice to try both toggle states.
        int[][] rows = {{R.id.lightRl, R.id.alarmTv}, {R.id.limitingRl, R.id.rateLimitingSb},
                {R.id.sensorRl, R.id.pitchSensitivitySb}, {R.id.otherRl_2, R.id.slidingStartSb},
                {R.id.batteryInfoRl, R.id.backImg}, {R.id.deviceInfoRl, R.id.backImg}};
        for (int[] row : rows) {
            Activity a = refused(open(s, s.findViewById(row[0])));
            phone.tap(a.findViewById(row[1]));
            phone.tap(a.findViewById(row[1]));
            if (row[0] == R.id.sensorRl) {
                // The sensor screen also opens vehicle calibration. There it is refused and the
                // start is confirmed, which with Bluetooth on would set the state to 5.
                Activity c = refused(open(a, a.findViewById(R.id.vehicleSensorCalibrationTv)));
                phone.tap(c.findViewById(R.id.startBtn));
                phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv));
                // The calibration screen is closed before its parent, because back resumes
                // whichever screen is then on top.
                back(c);
            }
            back(a);
        }
        // An unchanged state shows that no confirmed calibration reached the scooter.
        assertEquals(state, phone.scooter.state);
    }
}
