package com.dalnovel.self_balancingscooters_alpha;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A fresh phone per test for the ride screens (recording on the dashboard, records, track, manual, help). */
abstract class RidesBase extends HomeTestBase {

    /** The text of the latest dialog_normal dialog, or null when it is not showing. */
    static String dialogText() {
        Dialog d = dialog();
        return d == null ? null : ((TextView) d.findViewById(R.id.contentTv)).getText().toString();
    }

    void dialogTap(int id) {
        phone.tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    String tapToToast(View v) {
        phone.tap(v);
        return ShadowToast.getTextOfLatestToast();
    }
}
