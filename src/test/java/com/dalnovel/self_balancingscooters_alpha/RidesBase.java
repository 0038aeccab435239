package com.dalnovel.self_balancingscooters_alpha;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnovel.self_balancingscooters_alpha.protocol.Qkprotocol;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Phone;

/** A fresh phone per test for the ride screens (recording on the dashboard, records, track, manual, help). */
abstract class RidesBase {
    Phone phone;

    @Before
    public void on() {
        // The app's statics outlive a test under Robolectric (a phone's process would start afresh): clear them.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(Qkprotocol.class, "mInstance", null);
        phone = new Phone();
    }

    @After
    public void off() {
        phone.off();
    }

    /** From the home screen: menuImg, then the popup's entry; the screen it opens. */
    <T extends Activity> T menu(Activity home, int entry) {
        phone.tap(home.findViewById(R.id.menuImg));
        PopupWindow popup = shadowOf(phone.app).getLatestPopupWindow();
        phone.tap(popup.getContentView().findViewById(entry));
        return phone.next();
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
