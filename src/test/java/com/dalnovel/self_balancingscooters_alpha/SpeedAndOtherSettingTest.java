/*
 * Drives the speed-limit and other-settings screens through their views, and checks what reaches
 * the phone's scooter and what the screens show back. Tests move seek bars and switches, pick the
 * unit on a wheel dialog and confirm dialogs. They then assert on phone.scooter fields (maxSpeed,
 * flags, autoOff, unit, state) and on saved preferences. Changes made on the scooter side,
 * followed by idle time, must come back onto the switches. The unit chosen on Other settings is
 * read by the speed screen when it is opened again.
 */
package com.dalnovel.self_balancingscooters_alpha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;
import com.jaygoo.widget.RangeSeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Speed limit and other settings. */
public class SpeedAndOtherSettingTest extends SettingsBase {

    /**
     * Works for any view with this id that is a CompoundButton, such as the switches below; any
     * other view type fails the cast.
     */
    private boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void speedLimitSendsTheCapWithinTheRangeOfThePai() {
        Activity a = row(R.id.limitingRl);
        RangeSeekBar bar = a.findViewById(R.id.rateLimitingRsb);
        assertEquals(str(R.string.rate_limiting_value) + "（km/h）", text(a, R.id.rateLimitingTv));
        assertEquals(5, bar.getMin(), 0);
        assertEquals(12, bar.getMax(), 0);
        assertTrue(checked(a, R.id.rateLimitingSb));
        // Dragging from mid-width to the left edge sends the minimum, 5. Dragging on to the full
        // width shows 12 on the bar while the scooter is sent 9, so the bar value and the sent cap
        // are different numbers.
        drag(bar, bar.getWidth() / 2f, 0);
        assertEquals(5, phone.scooter.maxSpeed);
        drag(bar, 0, bar.getWidth());
        assertEquals(9, phone.scooter.maxSpeed);
        assertEquals(12, value(bar), 0);
        // Turning the switch off hides the bar and sends 187 rather than a value from the range;
        // turning it back on shows the bar again.
        phone.tap(a.findViewById(R.id.rateLimitingSb));
        assertEquals(View.GONE, a.findViewById(R.id.rateLimitingLy).getVisibility());
        assertEquals(187, phone.scooter.maxSpeed);
        phone.tap(a.findViewById(R.id.rateLimitingSb));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rateLimitingLy).getVisibility());
    }

    /** A with-rod scooter in miles: the unit chosen on Other settings, the range of its model, the cap kept. */
    @Test
    public void speedLimitRangeFollowsModelAndUnit() {
        // The model is set before the settings screen is opened, so the first speed screen already
        // has this model's range, up to 20.
        phone.scooter.setModel(0x21);
        Activity s = settings();
        Activity speed = open(s, s.findViewById(R.id.limitingRl));
        RangeSeekBar bar = speed.findViewById(R.id.rateLimitingRsb);
        assertEquals(20, bar.getMax(), 0);
        // Five fifteenths of the width over a 15-wide span (5 up to 20) lands five steps above the
        // minimum, at 10, and the scooter is sent 8.
        drag(bar, 0, bar.getWidth() * 5 / 15f);
        assertEquals(10, value(bar), 0);
        assertEquals(8, phone.scooter.maxSpeed);
        back(speed);
        // Visiting Other settings without changing anything must leave the kept cap at 10 when the
        // speed screen is opened again.
        Activity other = open(s, s.findViewById(R.id.otherRl));
        back(other);
        speed = open(s, s.findViewById(R.id.limitingRl));
        bar = speed.findViewById(R.id.rateLimitingRsb);
        assertEquals(10, value(bar), 0);
        back(speed);

        other = open(s, s.findViewById(R.id.otherRl));
        phone.tap(other.findViewById(R.id.unitSettingLy));
        Dialog d = ShadowDialog.getLatestDialog();
        View wheel = d.findViewById(R.id.identifyWheel);
        // A tap at one point, 40 dp below the wheel's centre (dp times density gives pixels),
        // changes the unit to miles, as the label checked below shows.
        float below = wheel.getHeight() / 2f + 40 * phone.app.getResources().getDisplayMetrics().density;
        touch(wheel, 10, below, 10, below);
        phone.tap(d.findViewById(R.id.confirmBtn));
        back(other);
        speed = open(s, s.findViewById(R.id.limitingRl));
        bar = speed.findViewById(R.id.rateLimitingRsb);
        assertEquals(str(R.string.rate_limiting_value) + "（miles/h）", text(speed, R.id.rateLimitingTv));
        assertEquals(3, bar.getMin(), 0);
        assertEquals(12, bar.getMax(), 0);
    }

    @Test
    public void otherSettingsReachTheScooterAndFollowIt() {
        Activity a = row(R.id.otherRl_2);
        assertEquals(str(R.string.kilometre), text(a, R.id.unitSettingTv));
        phone.tap(a.findViewById(R.id.unitSettingLy));
        Dialog d = ShadowDialog.getLatestDialog();
        View wheel = d.findViewById(R.id.identifyWheel);
        float y = wheel.getHeight() / 2f;
        // Swiping up 40 dp from the wheel's centre selects miles. Confirming closes the dialog,
        // relabels the row, saves "miles" under "unit" and sends unit 1 to the scooter.
        touch(wheel, 10, y, 10, y - 40 * phone.app.getResources().getDisplayMetrics().density);
        phone.tap(d.findViewById(R.id.confirmBtn));
        assertFalse(d.isShowing());
        assertEquals(str(R.string.mile), text(a, R.id.unitSettingTv));
        assertEquals("miles", PrefUtil.getString(phone.app, "unit", ""));
        assertEquals(1, phone.scooter.unit);

        // Switches send their bit; the scooter's bits show on them.
        int[] switches = {R.id.slidingStartSb, R.id.autoBalanceSb, R.id.turnDirEnableSb};
        int[] bits = {0x10, 0x80, 0x04};
        // Each switch starts off and its tap must set its bit in the scooter's flags. After the
        // test clears that bit on the scooter side and 600 ms pass, the switch must read off
        // again.
        for (int i = 0; i < 3; i++) {
            assertFalse(checked(a, switches[i]));
            phone.tap(a.findViewById(switches[i]));
            assertEquals(bits[i], phone.scooter.flags & bits[i]);
            phone.scooter.flags &= ~bits[i];
            phone.idle(600);
            assertFalse(checked(a, switches[i]));
        }

        // Auto power-off: on as the scooter reports 5 min (position 1); positions 0..5 send 1..30 min.
        assertTrue(checked(a, R.id.autoClosedSb));
        RangeSeekBar time = a.findViewById(R.id.timeSettingRsb);
        assertEquals(1, value(time), 0);
        // From a fifth of the width to the left edge is position 0, sent as 1 minute; to the full
        // width is position 5, sent as 30.
        drag(time, time.getWidth() / 5f, 0);
        assertEquals(1, phone.scooter.autoOff);
        drag(time, 0, time.getWidth());
        assertEquals(30, phone.scooter.autoOff);
        assertEquals(5, value(time), 0);
        phone.tap(a.findViewById(R.id.autoClosedSb));
        assertEquals(View.GONE, a.findViewById(R.id.timeSettingLy).getVisibility());

        // Once confirmed, factory restore puts auto power-off back to 5 minutes on the scooter and
        // in set_close_time, and the bar back to position 1. This happens even though the switch
        // was just turned off.
        phone.tap(a.findViewById(R.id.restoreBtn));
        d = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.confirm_to_return_to_factory), text(d, R.id.contentTv));
        phone.tap(d.findViewById(R.id.confirmTv));
        assertEquals(5, phone.scooter.autoOff);
        assertEquals(5, PrefUtil.getInt(phone.app, "set_close_time", 0));
        assertEquals(1, value(time), 0);

        phone.tap(a.findViewById(R.id.closedBtn));
        d = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.confirm_to_remote_closed_vehicle), text(d, R.id.contentTv));
        phone.tap(d.findViewById(R.id.confirmTv));
        assertEquals(0, phone.scooter.state);
    }

    /**
     * Overload of the screen text helper, for views inside a dialog.
     */
    private String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void slidingStartRowHiddenForWithRod() {
        Activity a = row(R.id.otherRl_2);
        // The model changes while the screen is already open, and the row must hide without the
        // screen being reopened.
        phone.scooter.setModel(0x21);
        phone.idle(0);
        assertEquals(View.GONE, a.findViewById(R.id.slidingStartLy).getVisibility());
    }
}
