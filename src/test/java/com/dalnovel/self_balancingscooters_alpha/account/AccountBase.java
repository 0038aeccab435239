package com.dalnovel.self_balancingscooters_alpha.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.dalnovel.self_balancingscooters_alpha.HomeTestBase;
import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.UserActivity;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A fresh phone per test; the account screens reached as the user reaches them, from the home screen's menu. */
abstract class AccountBase extends HomeTestBase {

    /** From the start to the home screen, then the menu's entry. */
    <T extends Activity> T menu(int entry) {
        return phone.menu(phone.home(), entry);
    }

    /** From the start, signed in through the login screen; the home screen it opens. */
    Activity signIn(String name, String password) {
        Activity login = menu(R.id.userLy);
        type(login, R.id.loginNameEt, name);
        type(login, R.id.passwordEt, password);
        phone.tap(login.findViewById(R.id.loginBtn));
        return phone.awaitNext();
    }

    static final String ANN = "ann@example.com";
    /** The home screen the last sign-in opened. */
    Activity home;

    /** Signed in with a password account (ANN): the profile. */
    UserActivity signedIn() {
        phone.server.addAccount(ANN, "secret1");
        home = signIn(ANN, "secret1");
        return profile(home);
    }

    /** Back, and the profile opened again from the menu: a fresh /app/me. */
    UserActivity reopen(UserActivity user) {
        phone.close(user);
        return profile(home);
    }

    /** The profile from the menu, once /app/me has filled it. */
    UserActivity profile(Activity home) {
        UserActivity user = phone.menu(home, R.id.userLy);
        phone.waitFor(() -> text(user, R.id.genderTv).length() > 0);
        return user;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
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

    /** What the stand-in server answers to a GET of this path, or to a POST of this JSON body. */
    String http(String path, String json) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(phone.server.url() + path).openConnection();
            if (json != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            try (java.io.InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The view of the dialog shown last. */
    static View dialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.findViewById(id);
    }

    static String dialogText(int id) {
        return ((TextView) dialog(id)).getText().toString();
    }
}
