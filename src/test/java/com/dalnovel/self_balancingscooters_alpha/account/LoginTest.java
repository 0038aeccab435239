package com.dalnovel.self_balancingscooters_alpha.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dalnovel.self_balancingscooters_alpha.HomeActivity;
import com.dalnovel.self_balancingscooters_alpha.LoginActivity;
import com.dalnovel.self_balancingscooters_alpha.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** A1 log in, A2 third-party login, A14 log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountBase {

    @Test
    public void logIn() {
        phone.server.addAccount("ann@example.com", "secret1");
        Activity home = signIn("ann@example.com", "secret1");
        assertTrue(home instanceof HomeActivity);
        assertEquals("1", pref("loginType"));
        assertEquals("ann@example.com", pref("userName"));
        assertTrue(pref("token").length() > 0);
    }

    @Test
    public void logInRefusals() {
        phone.server.addAccount("ann@example.com", "secret1");
        LoginActivity login = menu(R.id.userLy);
        View loginBtn = login.findViewById(R.id.loginBtn);
        assertEquals(s(R.string.please_input_loginname), toastOf(loginBtn));
        type(login, R.id.loginNameEt, "ann@example.com");
        assertEquals(s(R.string.please_input_password), toastOf(loginBtn));
        type(login, R.id.passwordEt, "secret2");
        assertEquals("Wrong password", toastOf(loginBtn));
        assertEquals("", pref("token"));
    }

    @Test
    public void thirdPartyAbroad() {
        LoginActivity login = menu(R.id.userLy);
        assertEquals(View.GONE, login.findViewById(R.id.chinaLy).getVisibility());
        phone.tap(login.findViewById(R.id.facebookImg));
        assertTrue(phone.awaitNext() instanceof HomeActivity);
        assertEquals("5", phone.server.account("uid_FACEBOOK").get("loginType"));
        assertEquals("5", pref("loginType"));
        assertEquals("FACEBOOK user", pref("userName"));
    }

    /** Each Chinese platform in turn, logging out between them. */
    @Test
    @Config(qualifiers = "zh")
    public void thirdPartyChina() {
        LoginActivity login = menu(R.id.userLy);
        assertEquals(View.GONE, login.findViewById(R.id.abroadLy).getVisibility());
        int[] buttons = {R.id.wechatImg, R.id.qqImg, R.id.weiboImg};
        String[] uids = {"uid_WEIXIN", "uid_QQ", "uid_SINA"};
        String[] types = {"2", "4", "3"};
        for (int i = 0; i < 3; i++) {
            phone.tap(login.findViewById(buttons[i]));
            Activity home = phone.awaitNext();
            Map<String, Object> account = phone.server.account(uids[i]);
            assertEquals(types[i], account.get("loginType"));
            assertEquals(types[i], pref("loginType"));
            if (i < 2) login = logOut(home);
        }
    }

    @Test
    public void logOut() {
        phone.server.addAccount("ann@example.com", "secret1");
        Activity home = signIn("ann@example.com", "secret1");
        String token = pref("token");
        logOut(home);
        assertEquals("", pref("token"));
        assertTrue(get("/app/me?token=" + token).contains("\"code\":8003"));
    }

    /** Profile, logout, confirm: the login screen. */
    LoginActivity logOut(Activity home) {
        Activity user = profile(home);
        phone.tap(user.findViewById(R.id.logout));
        assertEquals(s(R.string.confirm_to_logout), ((android.widget.TextView) dialog(R.id.contentTv)).getText().toString());
        phone.tap(dialog(R.id.confirmTv));
        LoginActivity login = phone.awaitNext();
        assertTrue(user.isFinishing() && home.isFinishing());
        return login;
    }
}
