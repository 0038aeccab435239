package com.dalnovel.self_balancingscooters_alpha;


import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Phone;

/** A fresh phone per test for the ride screens (recording on the dashboard, records, track, manual, help). */
abstract class RidesBase {
    Phone phone;

    @Before
    public void on() {
        phone = new Phone();
    }

    @After
    public void off() {
        phone.off();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the latest dialog_normal dialog, or null when it is not showing. */
    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(R.id.contentTv)).getText().toString();
    }

    void dialogTap(int id) {
        phone.tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    String tapToToast(View v) {
        phone.tap(v);
        return ShadowToast.getTextOfLatestToast();
    }
}
