/*
 * Tests Qkprotocol both ways: the command frames it builds, compared byte for byte, and the
 * 20-byte A1, A2 and A3 frames it parses, checked through the callbacks they cause. A dynamic
 * proxy implements QkScooterCallback and appends each call as name(args) to calls, so callback
 * order and values are asserted as one list. Each frame here starts FA, then a command byte, the
 * total length, the payload, an XOR check byte, and AF.
 */
package com.dalnovel.self_balancingscooters_alpha.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.util.DialogUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The scooter's command frames, and its A1/A2/A3 frames turned into the dashboard's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class QkprotocolTest {

    private final List<String> calls = new ArrayList<>();
    private Application app;
    private Qkprotocol qk;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Records each callback as name(arg,...)
        Qkprotocol.QkScooterCallback callback = (Qkprotocol.QkScooterCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{Qkprotocol.QkScooterCallback.class},
                (proxy, method, args) -> {
                    // Arguments are joined with commas through toString, so a float prints as
                    // 12.3.
                    StringBuilder call = new StringBuilder(method.getName()).append('(');
                    for (int i = 0; args != null && i < args.length; i++) {
                        call.append(i > 0 ? "," : "").append(args[i]);
                    }
                    calls.add(call.append(')').toString());
                    return null;
                });
        qk = new Qkprotocol(app, callback);
    }

    /**
     * Spaces are dropped, then each pair of hex digits becomes a byte: "FA 01" gives {0xFA, 0x01}.
     */
    private static byte[] hex(String s) {
        s = s.replace(" ", "");
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    @Test
    public void commandFrames() {
        // The check byte is the XOR of all bytes before it: FA ^ 01 ^ 06 ^ 01 = FC.
        assertArrayEquals(hex("FA 01 06 01 FC AF"), qk.queryScooterDriveringState());
        assertArrayEquals(hex("FA 11 06 01 EC AF"), qk.lockedSetting(1));
        assertArrayEquals(hex("FA 11 06 00 ED AF"), qk.lockedSetting(0));
        assertArrayEquals(hex("FA 03 06 21 DE AF"), qk.rateLimitingState(0x21));
        assertArrayEquals(hex("FA 1A 06 01 E7 AF"), qk.unitSwitch(1));
        // Colour frames are 8 bytes, G R B, the XOR over the first six
        assertArrayEquals(hex("FA 21 08 10 20 30 D3 AF"), qk.setFirstColor(0x10, 0x20, 0x30));
        assertArrayEquals(hex("FA 24 08 FF 00 80 A9 AF"), qk.setFourthColor(255, 0, 128));
    }

    @Test
    public void stateFrame() {
        // state 2, 80 %, 12.3 km/h, 300 km, trip 12.3 km, 3600 s, flags limit + light, max 0x11,
        // sensitivities 5/5, auto-off 10 min, light mode 2
        byte[] a1 = hex("FA A1 14 02 50 7B 01 2C 00 7B 0E 10 0A 11 05 05 0A 02 3D AF");
        // Trace: 7B is 123, read as 12.3 km/h; 01 2C is 300 km; 0E 10 is 3600 s; 11 is the limit
        // 17; the second 0A becomes the stored 10.
        qk.parseScooterRespond(a1);
        assertEquals(Arrays.asList("scooterElectricity(80)", "scooterRate(12.3)",
                "scooterMileage(300.0,12.3,3600)", "lightMode(2)", "scooterRateLimiting(17)",
                "isBatteryCharging(false)", "isSpeedLimitingStart(true)", "isLightEffectStart(true)",
                "isSlidingStart(false)", "customColorEnabled(false)", "workMode(2)", "sensitivity(5,5)"), calls);
        // The auto-off minutes go to preferences rather than to a callback.
        assertEquals(10, PrefUtil.getInt(app, "set_close_time", -1));

        // A wrong check byte, or a frame of another length, is dropped
        calls.clear();
        byte[] bad = a1.clone();
        // A flipped bit in the check byte at index 18, and a frame missing its AF, each must give
        // no callback.
        bad[18] ^= 1;
        qk.parseScooterRespond(bad);
        qk.parseScooterRespond(Arrays.copyOf(a1, 19));
        assertTrue(calls.isEmpty());
    }

    private static byte[] frame(String body) {
        // Zero-padded to 20 bytes; byte 18 takes the XOR of bytes 0 to 17 and byte 19 the AF end
        // mark, so bodies must be at most 18 bytes.
        byte[] f = Arrays.copyOf(hex(body), 20);
        f[18] = XORcheck.getXOR(Arrays.copyOf(f, 18));
        f[19] = (byte) 0xAF;
        return f;
    }

    @Test
    public void parameterFrameWithAlarms() {
        // An alarm dialog is opened first so the test can see whether later frames keep or close
        // it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtil.showAlarmDialog(activity, "old alarm");
        Dialog alarm = ShadowDialog.getLatestDialog();
        assertTrue(alarm.isShowing());

        // model 0x21, firmware 0x65; alarms: high voltage, calibration failure; exceptions: overload, over speed
        qk.parseScooterRespond(frame("FA A2 14 41 3C 46 0F 50 21 0A 0B 64 24 65 01 04 01 10"));
        assertEquals(Arrays.asList("scooterModel(2,休闲款,10.1)", "loadValue(80)",
                "deviceInfo(25,20,30,1.5,1.0,1.1)", "deviceInfo_v2(10.0,36.0,1.5,0,1.0,1.1)",
                "calibration(false)",
                "errorMsg(" + app.getString(R.string.alarm_high_voltage) + "\n"
                        + app.getString(R.string.alarm_calibration_failure) + "\n)",
                "errorMsg(" + app.getString(R.string.exception_overload) + "\n"
                        + app.getString(R.string.exception_over_speed) + "\n)"), calls);
        assertTrue(alarm.isShowing());

        // All four alarm bytes clear: the alarm dialog goes
        calls.clear();
        // Model byte 42 instead of 21 gives another model, and with alarm and exception bytes zero
        // no errorMsg is sent.
        qk.parseScooterRespond(frame("FA A2 14 41 3C 46 0F 50 42 0A 0B 64 24 0C 00 00 00 00"));
        assertEquals("scooterModel(3,PI MAX,1.2)", calls.get(0));
        assertFalse(calls.toString().contains("errorMsg"));
        assertFalse(alarm.isShowing());
    }

    @Test
    public void loadAndColourFrame() {
        // 28 and 78 are 40 and 120, reported last as load(40,120); bytes 01 to 0C form four colour
        // triples in order.
        qk.parseScooterRespond(frame("FA A3 14 28 78 01 02 03 04 05 06 07 08 09 0A 0B 0C 00"));
        assertEquals(Arrays.asList("firstColor(1,2,3)", "secondColor(4,5,6)", "thirdColor(7,8,9)",
                "fourthColor(10,11,12)", "load(40,120)"), calls);
    }
}
