/*
 * Drives the splash and home screens through a Phone and its scooter, then checks which home
 * fragment is shown as the scooter is switched on or off, advertises, connects, drops its link or
 * lacks the expected service. Each test taps views and then lets the phone run for a set number of
 * milliseconds before it reads the screen, so the asserts depend on those waits covering the app's
 * delays. The saved "chicAddress" preference records a finished connection: it stays empty after a
 * cancel or a refused device and holds the scooter's address after a successful connect.
 */
package com.dalnovel.self_balancingscooters_alpha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.dalnovel.self_balancingscooters_alpha.fragment.HomeConnectingFragment;
import com.dalnovel.self_balancingscooters_alpha.fragment.HomeQKscooterFragment;
import com.dalnovel.self_balancingscooters_alpha.fragment.HomeScanningFragment;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import standin.Phone;
import standin.StandInScooter;

/** The splash, the home screen's scan, connecting, and the ways back to scanning. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends HomeTestBase {

    @Test
    public void splashOpensHomeAfterThreeSeconds() {
        long start = System.currentTimeMillis();
        Activity splash = phone.launch();
        Activity home = phone.awaitNext();
        // The check only bounds the wait from below: 2500 ms is under three seconds, so it passes
        // for a three-second delay but fails if home opens at once.
        assertTrue(System.currentTimeMillis() - start >= 2500);
        assertTrue(home instanceof HomeActivity && splash.isFinishing());
    }

    @Test
    public void skipOpensHomeAtOnce() {
        Activity splash = phone.launch();
        phone.tap(splash.findViewById(R.id.skipBtn));
        assertTrue(phone.next() instanceof HomeActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void scanListsScootersNamedC() {
        // With the scooter off, the scan finds nothing, so the list is empty, the scanning image
        // shows icon_shibai and the scanning label is hidden.
        phone.scooter.setOn(false);
        Activity home = phone.home();
        assertTrue(screen(home) instanceof HomeScanningFragment);
        assertEquals(0, ((ListView) home.findViewById(R.id.deviceLv)).getCount());
        assertEquals(R.drawable.icon_shibai, icon(home, R.id.scanningGif));
        assertFalse(shown(home, R.id.scanningTv));
        phone.scooter.setOn(true);
        // A second advertiser whose name does not start with C; it must stay out of the list.
        StandInScooter other = new StandInScooter("C4:7F:51:00:00:02", "X-Other");
        phone.tap(home.findViewById(R.id.researchBtn));
        assertTrue(shown(home, R.id.scanningTv));
        assertFalse(shown(home, R.id.researchBtn));
        // The scooter advertises twice and the other device once, yet the list ends with one row:
        // repeated adverts from one address give one entry, and X-Other is left out.
        phone.scooter.advertise();
        phone.scooter.advertise();
        other.advertise();
        // 3000 ms lets the scan run to its end, after which the image switches to icon_wancheng
        // and the rescan button returns.
        phone.idle(3000);
        assertEquals(1, ((ListView) home.findViewById(R.id.deviceLv)).getCount());
        assertTrue(Phone.texts(home.findViewById(R.id.deviceLv)).contains("C-Scooter"));
        assertEquals(R.drawable.icon_wancheng, icon(home, R.id.scanningGif));
        assertTrue(shown(home, R.id.researchBtn));
    }

    /** The 30 s timeout dialog counts on a real-time Timer: it is left to reading, not waited for here. */
    @Test
    public void connectOrCancel() {
        Activity home = phone.home();
        phone.scooter.setOn(false); // out of reach: the connecting screen waits until the user cancels
        // The row tapped is the one listed by the scan that ran while the scooter was still on.
        tapRow(home);
        phone.idle(1500);
        assertTrue(screen(home) instanceof HomeConnectingFragment);
        assertTrue(shown(home, R.id.connectingTv));
        phone.tap(home.findViewById(R.id.connectingTv));
        assertTrue(screen(home) instanceof HomeScanningFragment);
        // Cancelling before a connection saves no address.
        assertEquals("", PrefUtil.getString(phone.app, "chicAddress", ""));

        phone.scooter.setOn(true);
        phone.scooter.advertise();
        phone.idle(3000);
        tapRow(home);
        // 1500 ms covers the connect, after which the dashboard fragment shows with its settings
        // icon and the address is stored.
        phone.idle(1500);
        assertTrue(screen(home) instanceof HomeQKscooterFragment);
        assertTrue(phone.scooter.isConnected() && shown(home, R.id.settingImg));
        assertEquals(Phone.SCOOTER_ADDRESS, PrefUtil.getString(phone.app, "chicAddress", ""));
    }

    @Test
    public void backToScanningAndReconnecting() {
        Activity home = phone.dashboard();
        // dropLink breaks the connection from the scooter's side, and idle(0) runs the queued
        // disconnect handling that shows the tip toast.
        phone.scooter.dropLink();
        phone.idle(0);
        assertEquals(home.getString(R.string.ble_disconnect_tip), ShadowToast.getTextOfLatestToast());
        // Within 600 ms the app reconnects by itself, and a battery change then reaches the power
        // field within a second.
        phone.idle(600);
        assertTrue(phone.scooter.isConnected());
        phone.scooter.setBattery(55);
        phone.idle(1000);
        assertEquals("55", text(home, R.id.remainingPowerTv));

        // The refresh icon disconnects and returns to scanning, unlike the dropped link above,
        // which reconnected.
        phone.tap(home.findViewById(R.id.refreshImg));
        assertTrue(screen(home) instanceof HomeScanningFragment);
        assertFalse(phone.scooter.isConnected() || shown(home, R.id.settingImg));
        phone.scooter.advertise();
        phone.idle(3000);
        assertTrue(Phone.texts(home.findViewById(R.id.deviceLv)).contains("C-Scooter"));
    }

    @Test
    public void scooterWithoutItsServiceAsksToScanAgain() {
        // A device whose GATT offers a battery service only: the app's service sends DEVICE_DISCONNECTED.
        StandInScooter stranger = new StandInScooter("C4:7F:51:00:00:03", "C-Stranger");
        // The interceptor runs when the app connects to this device: it adds only the one
        // discoverable service and posts the connection callback to the main looper, so the app
        // sees the link complete after its connect call returns.
        shadowOf(stranger.getDevice()).setGattConnectionInterceptor(g -> {
            shadowOf(g).addDiscoverableService(new BluetoothGattService(
                    UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
            new Handler(Looper.getMainLooper()).post(() -> shadowOf(g).notifyConnection(stranger.getDevice().getAddress()));
        });
        // Turning the main scooter off leaves the stranger as the first row.
        phone.scooter.setOn(false);
        Activity home = phone.home();
        phone.tap(home.findViewById(R.id.researchBtn));
        stranger.advertise();
        phone.idle(3000);
        tapRow(home);
        phone.idle(1500);
        // The app answers the missing service with a dialog carrying the ble_disconnect text;
        // confirming it returns to scanning with no address saved.
        Dialog asked = dialog();
        assertTrue(Phone.texts(asked.getWindow().getDecorView()).contains(home.getString(R.string.ble_disconnect)));
        phone.tap(asked.findViewById(R.id.confirmTv));
        assertTrue(screen(home) instanceof HomeScanningFragment);
        assertEquals("", PrefUtil.getString(phone.app, "chicAddress", ""));
    }
}
