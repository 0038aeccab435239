/*
 * Opens the light settings row and checks both directions between screen and scooter. A tap or
 * touch on a control changes the scooter's flags, light mode or colours, and a change made on the
 * scooter shows on the screen after a 600 ms wait. Bit 0x08 of flags follows the light switch, and
 * bit 0x40 follows the custom-colour switch.
 */
package com.dalnovel.self_balancingscooters_alpha;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.CompoundButton;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Light mode: light effect, the nine modes, custom colours. */
public class LightModeTest extends SettingsBase {

    /**
     * Order matters: the view at index n must send light mode n to the scooter when tapped.
     */
    private static final int[] MODES = {R.id.noneTv, R.id.alarmTv, R.id.colorfulTv, R.id.flowingWaterTv,
            R.id.starTv, R.id.flashingTv, R.id.fixedTv, R.id.spreadTv, R.id.combineTv};

    private boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    private int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** The colour the swatch draws. */
    private static int swatch(Activity a, int id) {
        // The swatch's colour is read by reflection from a private field named paint, so renaming
        // that field breaks this helper.
        return ReflectionHelpers.<Paint>getField(a.findViewById(id), "paint").getColor();
    }

    @Test
    public void lightModeReachesTheScooterAndFollowsIt() {
        Activity a = row(R.id.lightRl);
        assertFalse(checked(a, R.id.breathingLightSb));
        assertEquals(View.GONE, visibility(a, R.id.group));
        View light = a.findViewById(R.id.breathingLightSb);
        touch(light, 5, 5, 5, 5);
        // Masking keeps only bit 0x08, so the check passes whatever the other flag bits hold.
        assertEquals(0x08, phone.scooter.flags & 0x08);
        assertTrue(checked(a, R.id.breathingLightSb));
        assertEquals(View.VISIBLE, visibility(a, R.id.group));

        for (int n = 0; n < MODES.length; n++) {
            phone.tap(a.findViewById(MODES[n]));
            assertEquals(n, phone.scooter.lightMode);
            phone.idle(600);
            for (int j = 0; j < MODES.length; j++) {
                // After each tap exactly one mode view is selected, the one just tapped.
                assertEquals(j == n, a.findViewById(MODES[j]).isSelected());
            }
        }
        // Clearing the bit on the scooter and then idling shows that the screen follows the
        // scooter: the switch unticks and the mode group hides.
        phone.scooter.flags &= ~0x08;
        phone.idle(600);
        assertFalse(checked(a, R.id.breathingLightSb));
        assertEquals(View.GONE, visibility(a, R.id.group));

        // Custom colours: the switch, a slot, a colour picked by touch; the scooter's colours on the swatches.
        assertEquals(View.GONE, visibility(a, R.id.layout_custom_color));
        phone.tap(a.findViewById(R.id.customColorSb));
        // Turning custom colours on sets bit 0x40 and shows the colour layout, with swatches drawn
        // from the scooter's colours.
        assertEquals(0x40, phone.scooter.flags & 0x40);
        assertEquals(View.VISIBLE, visibility(a, R.id.layout_custom_color));
        assertEquals(Color.GREEN, swatch(a, R.id.view_second));
        phone.tap(a.findViewById(R.id.rb_second));
        View picker = a.findViewById(R.id.color_picker_view);
        touch(picker, 0, 1, 0, 1);
        assertArrayEquals(new int[]{0, 255, 0}, phone.scooter.colours[1]);
        assertEquals(Color.RED, swatch(a, R.id.view_second));
        assertArrayEquals(new int[]{255, 255, 255}, phone.scooter.colours[3]);

        // Once the fourth colour is all zero, the fourth slot and its swatch are hidden.
        phone.scooter.colours[3][0] = phone.scooter.colours[3][1] = phone.scooter.colours[3][2] = 0;
        phone.idle(600);
        assertEquals(View.GONE, visibility(a, R.id.layout_fourth));
        assertEquals(View.GONE, visibility(a, R.id.rb_fourth));
        phone.tap(a.findViewById(R.id.customColorSb));
        // The second tap clears bit 0x40 and hides the colour layout again.
        assertEquals(0, phone.scooter.flags & 0x40);
        assertEquals(View.GONE, visibility(a, R.id.layout_custom_color));
    }
}
