package com.dalnovel.self_balancingscooters_alpha.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.UserActivity;
import com.dalnovel.self_balancingscooters_alpha.util.BtnClickUtil;
import com.dalnovel.self_balancingscooters_alpha.util.DialogUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Phone;

/** A fresh phone per test; the account screens reached as the user reaches them, from the home screen's menu. */
abstract class AccountBase {
    Phone phone;

    @Before
    public void on() {
        // The app's statics outlive a test under Robolectric (a phone would start a new process): clear them.
        ReflectionHelpers.setStaticField(BtnClickUtil.class, "lastRequestTime", 0L);
        ReflectionHelpers.setStaticField(BtnClickUtil.class, "lastClickTime", 0L);
        for (String dialog : new String[]{"loadDialog", "tipDialog", "alarmDialog", "iosStyleDialog"}) {
            ReflectionHelpers.setStaticField(DialogUtil.class, dialog, null);
        }
        phone = new Phone();
    }

    @After
    public void off() {
        phone.off();
    }

    /** menuImg on the home screen, then the popup's entry; the screen it opens. */
    <T extends Activity> T open(Activity home, int entry) {
        phone.tap(home.findViewById(R.id.menuImg));
        PopupWindow popup = shadowOf(phone.app).getLatestPopupWindow();
        phone.tap(popup.getContentView().findViewById(entry));
        return phone.next();
    }

    /** From the start to the home screen, then the menu's entry. */
    <T extends Activity> T menu(int entry) {
        return open(phone.home(), entry);
    }

    /** From the start, signed in through the login screen; the home screen it opens. */
    Activity signIn(String name, String password) {
        Activity login = menu(R.id.userLy);
        type(login, R.id.loginNameEt, name);
        type(login, R.id.passwordEt, password);
        phone.tap(login.findViewById(R.id.loginBtn));
        return phone.awaitNext();
    }

    /** The profile from the menu, once /app/me has filled it. */
    UserActivity profile(Activity home) {
        UserActivity user = open(home, R.id.userLy);
        phone.waitFor(() -> text(user, R.id.genderTv).length() > 0);
        return user;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    String s(int id) {
        return phone.app.getString(id);
    }

    String pref(String key) {
        return PrefUtil.getString(phone.app, key, "");
    }

    /** Taps and waits (in real time: the answer may come from the server) for the next toast; its text. */
    String toastOf(View v) {
        int before = ShadowToast.shownToastCount();
        phone.tap(v);
        phone.waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the stand-in server answers to a GET of this path. */
    String get(String path) {
        try (java.io.InputStream in = new java.net.URL(phone.server.url() + path).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The view of the dialog shown last. */
    static View dialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.findViewById(id);
    }
}
