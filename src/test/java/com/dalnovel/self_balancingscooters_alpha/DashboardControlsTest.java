package com.dalnovel.self_balancingscooters_alpha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Phone;

/** The dashboard's controls, alarm dialog and nickname. */
@RunWith(RobolectricTestRunner.class)
public class DashboardControlsTest extends HomeTestBase {

    @Test
    public void lockAndUnlock() {
        Activity home = phone.dashboard();
        phone.tap(home.findViewById(R.id.lockImg));
        // The tap alone sets state 3 on the scooter. The screen changes only after idle: the
        // status panel shows icon_suo and the lock button hides.
        assertEquals(3, phone.scooter.state);
        phone.idle(1000);
        assertEquals(R.drawable.icon_suo, icon(home, R.id.statusImg));
        assertFalse(shown(home, R.id.lockImg));
        // Tapping the status panel sets state 1, which brings back the speed panel and the lock
        // button and hides the status panel.
        phone.tap(home.findViewById(R.id.statusLy));
        assertEquals(1, phone.scooter.state);
        phone.idle(1000);
        assertTrue(shown(home, R.id.speedLy) && shown(home, R.id.lockImg));
        assertFalse(shown(home, R.id.statusLy));
    }

    @Test
    public void assistanceOnAndOffOnTypeTwo() {
        // Model 0x21 is the one for which DashboardTest shows the power switch and assistance, so
        // the assistance button can be tapped here.
        phone.scooter.model = 0x21;
        Activity home = phone.dashboard();
        phone.tap(home.findViewById(R.id.assistanceImg));
        // Assistance sets state 7. The screen then shows icon_zhuli on the status panel and hides
        // the assistance button.
        assertEquals(7, phone.scooter.state);
        phone.idle(1000);
        assertTrue(shown(home, R.id.statusLy));
        assertEquals(R.drawable.icon_zhuli, icon(home, R.id.statusImg));
        assertFalse(shown(home, R.id.assistanceImg));
        // The status panel leaves assistance mode
        phone.tap(home.findViewById(R.id.statusLy));
        assertEquals(1, phone.scooter.state);
        phone.idle(1000);
        assertTrue(shown(home, R.id.speedLy) && shown(home, R.id.assistanceImg));
    }

    @Test
    public void powerOffAndOn() {
        phone.scooter.model = 0x21;
        Activity home = phone.dashboard();
        CheckBox power = home.findViewById(R.id.switchCb);
        // With the scooter in its normal riding state, the power switch starts checked.
        assertTrue(power.isChecked());
        phone.tap(power);
        // Unchecking sets state 0, shown as icon_xiumian. Checking again sets 1, and the speed
        // panel returns.
        assertEquals(0, phone.scooter.state);
        phone.idle(1000);
        assertEquals(R.drawable.icon_xiumian, icon(home, R.id.statusImg));
        assertFalse(power.isChecked());
        phone.tap(power);
        assertEquals(1, phone.scooter.state);
        phone.idle(1000);
        assertTrue(power.isChecked() && shown(home, R.id.speedLy));
    }

    @Test
    public void speedLimitAndLightEffectSwitches() {
        Activity home = phone.dashboard();
        CheckBox limit = home.findViewById(R.id.rateLimitedCb), light = home.findViewById(R.id.lightCb);
        assertFalse(limit.isChecked() || light.isChecked());
        phone.tap(limit);
        phone.tap(light);
        // The mask 0x0A covers bits 0x02 and 0x08, and both must be set after the two taps. The
        // assertion does not tell which tap sets which bit. Bit 0x01 is left out because
        // DashboardTest uses it for charging.
        assertEquals(0x0A, phone.scooter.flags & 0x0A);
        phone.idle(1000);
        // The speed-limit switch also shows the rate-limit row, and that row hides again when it
        // is switched off.
        assertTrue(limit.isChecked() && light.isChecked() && shown(home, R.id.rateLimitedLy));
        phone.tap(limit);
        phone.tap(light);
        assertEquals(0, phone.scooter.flags & 0x0A);
        phone.idle(1000);
        assertFalse(limit.isChecked() || light.isChecked() || shown(home, R.id.rateLimitedLy));
    }

    @Test
    public void alarmDialogComesAndGoes() {
        Activity home = phone.dashboard();
        // An alarm bit makes a dialog appear without any tap. Its text contains each alarm's
        // string followed by a newline.
        phone.scooter.setAlarms(0x01, 0);
        phone.idle(100);
        Dialog alarm = dialog();
        assertTrue(Phone.texts(alarm.getWindow().getDecorView()).contains(home.getString(R.string.alarm_high_voltage) + "\n"));
        // Clearing all alarms closes the dialog by itself.
        phone.scooter.setAlarms(0, 0);
        phone.idle(100);
        assertNull(dialog());
        // Exceptions use the same dialog. This one is closed with its confirm button instead.
        phone.scooter.setExceptions(0x01, 0);
        phone.idle(100);
        assertTrue(Phone.texts(dialog().getWindow().getDecorView()).contains(home.getString(R.string.exception_overload) + "\n"));
        phone.tap(dialog().findViewById(R.id.confirmTv));
        assertNull(dialog());
    }

    @Test
    public void nicknameIsKeptForTheScooter() {
        Activity home = phone.dashboard();
        phone.tap(home.findViewById(R.id.nicknameTv));
        Dialog input = dialog();
        ((EditText) input.findViewById(R.id.inputEt)).setText(" Zoom ");
        phone.tap(input.findViewById(R.id.confirmTv));
        assertNull(dialog());
        assertEquals("Zoom", text(home, R.id.nicknameTv));
        // Back to scanning and connected again: the name stays.
        phone.tap(home.findViewById(R.id.refreshImg));
        phone.idle(100);
        phone.scooter.advertise();
        phone.idle(3000);
        tapRow(home);
        phone.idle(1500);
        assertEquals("Zoom", text(home, R.id.nicknameTv));
    }

    @Test
    public void emptyNicknameIsRefused() {
        Activity home = phone.dashboard();
        phone.tap(home.findViewById(R.id.nicknameTv));
        Dialog input = dialog();
        // The dialog starts with the name shown now, PI, the scooter's name before any nickname is
        // set.
        assertEquals("PI", ((EditText) input.findViewById(R.id.inputEt)).getText().toString());
        // Both an empty name and a blank one are refused with the same toast, and the dialog stays
        // open for another try.
        for (String name : new String[]{"", "   "}) {
            // Reset so the toast checked below comes from this tap and not from the last pass of
            // the loop.
            ShadowToast.reset();
            ((EditText) input.findViewById(R.id.inputEt)).setText(name);
            phone.tap(input.findViewById(R.id.confirmTv));
            assertEquals(home.getString(R.string.please_input_serial_number), ShadowToast.getTextOfLatestToast());
            assertTrue(input.isShowing());
        }
        phone.tap(input.findViewById(R.id.cancelTv));
        assertEquals("PI", text(home, R.id.nicknameTv));
        // After cancelling, nothing is stored under the scooter address plus "_nickname", the key
        // the test reads for a stored nickname.
        assertEquals("", PrefUtil.getString(phone.app, Phone.SCOOTER_ADDRESS + "_nickname", ""));
    }
}
