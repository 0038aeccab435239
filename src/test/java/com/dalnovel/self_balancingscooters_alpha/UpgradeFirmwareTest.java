/*
 * Checks the firmware upgrade screen against firmware published on the phone's server: the version
 * check, the confirm dialog, the progress dialog and the transfer to the scooter. upgrade
 * publishes a version with a patterned image and returns the screen once its state label is
 * filled. update confirms and polls until the expected toast, recording the highest progress
 * shown. The scooter runs v10.1, so 10.2 counts as newer.
 */
package com.dalnovel.self_balancingscooters_alpha;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Firmware upgrade: version check on the server, download, transfer to the scooter. */
public class UpgradeFirmwareTest extends SettingsBase {

    private final byte[] bin = new byte[1500];

    private Activity upgrade(String version) {
        // Filling with i*7, wrapping in the byte cast, gives varied bytes, so the comparison after
        // transfer can catch reordered or dropped data.
        for (int i = 0; i < bin.length; i++) bin[i] = (byte) (i * 7);
        phone.server.setFirmware(version, "Pai " + version, bin);
        Activity a = row(R.id.upgradeRl);
        phone.waitFor(() -> !"".equals(text(a, R.id.stateTv)));
        assertEquals("v10.1", text(a, R.id.currentTv));
        return a;
    }

    /** Taps updateBtn, confirms, and waits for the end; the highest progress shown. */
    private int update(Activity a, String end) throws InterruptedException {
        phone.tap(a.findViewById(R.id.updateBtn));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(str(R.string.confirm_to_upgrade), ((TextView) ask.findViewById(R.id.contentTv)).getText().toString());
        phone.tap(ask.findViewById(R.id.confirmTv));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // A one-element array lets the polling lambda keep the maximum across calls, since a
        // lambda can't assign a local variable.
        int[] seen = {0};
        await(() -> {
            seen[0] = Math.max(seen[0], progress.getProgress());
            return end.equals(toast());
        });
        assertFalse(progress.isShowing());
        return seen[0];
    }

    @Test
    public void newerFirmwareIsDownloadedAndSentToTheScooter() throws Exception {
        Activity a = upgrade("10.2");
        assertEquals(str(R.string.need_to_update), text(a, R.id.stateTv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.needLy).getVisibility());
        // The highest progress seen must reach 6, and the scooter must hold exactly the published
        // image and no longer be upgrading.
        assertEquals(6, update(a, str(R.string.firmware_upgrade_success)));
        assertArrayEquals(bin, phone.scooter.getReceivedFirmware());
        assertFalse(phone.scooter.isUpgrading());
    }

    @Test
    public void scooterThatCancelsEndsInFailure() throws Exception {
        Activity a = upgrade("10.2");
        // Set only after the screen shows the newer version, so the run must end on the failure
        // toast.
        phone.scooter.setOtaFail(true);
        update(a, str(R.string.firmware_upgrade_failure));
    }

    /** The server's latest firmware is the one the scooter runs. */
    @Test
    public void sameFirmwareNeedsNoUpdate() {
        Activity a = row(R.id.upgradeRl);
        phone.waitFor(() -> !"".equals(text(a, R.id.stateTv)));
        assertEquals("v10.1", text(a, R.id.currentTv));
        assertEquals(str(R.string.no_need_to_update), text(a, R.id.stateTv));
        assertEquals(View.GONE, a.findViewById(R.id.needLy).getVisibility());
    }
}
