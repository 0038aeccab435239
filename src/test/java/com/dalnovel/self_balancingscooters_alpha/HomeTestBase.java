package com.dalnovel.self_balancingscooters_alpha;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

import standin.Phone;

/** A new phone for each test of the app's screens, and what the tests read of a screen. */
public abstract class HomeTestBase {
    protected final Phone phone = new Phone();

    @After
    public void off() {
        phone.off();
    }

    /** The user taps the first scooter that the scan lists. */
    protected void tapRow(Activity home) {
        ListView devices = home.findViewById(R.id.deviceLv);
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        phone.idle(0);
    }

    /** The fragment that the home screen shows. */
    protected static Fragment screen(Activity home) {
        return ((AppCompatActivity) home).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static boolean shown(Activity a, int id) {
        return a.findViewById(id).isShown();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The drawable resource that an image view shows. */
    protected static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    protected String str(int id) {
        return phone.app.getString(id);
    }

    /** The dialog on screen, or null. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }
}
