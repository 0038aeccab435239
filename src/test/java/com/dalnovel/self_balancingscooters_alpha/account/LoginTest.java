/*
 * Covers password login, third-party login abroad and in the zh locale, logging out, changing a
 * password and setting one for a third-party account. Each test goes through the screens from the
 * home menu. It checks the preferences the app saves (loginType, userName, token) and the server's
 * side: stored accounts, or raw answers to requests made after the app is done. Refusals appear
 * either as string-resource toasts or as the server's literal messages.
 */
package com.dalnovel.self_balancingscooters_alpha.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.dalnovel.self_balancingscooters_alpha.HomeActivity;
import com.dalnovel.self_balancingscooters_alpha.LoginActivity;
import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.UserActivity;

import org.apaches.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Log in, third-party login, change or set the password, log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountBase {

    @Test
    public void logIn() {
        // A password account saves loginType "1", the typed name and a non-empty token.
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
        // The empty name is refused before the password is looked at. The wrong password shows the
        // literal text "Wrong password" and saves no token.
        assertEquals(str(R.string.please_input_loginname), toastOf(loginBtn));
        type(login, R.id.loginNameEt, "ann@example.com");
        assertEquals(str(R.string.please_input_password), toastOf(loginBtn));
        type(login, R.id.passwordEt, "secret2");
        assertEquals("Wrong password", toastOf(loginBtn));
        assertEquals("", pref("token"));
    }

    @Test
    public void thirdPartyAbroad() {
        LoginActivity login = menu(R.id.userLy);
        // In the default locale only the abroad buttons show. Facebook creates uid_FACEBOOK with
        // loginType 5 and userSex "0", and the app saves "FACEBOOK user".
        assertEquals(View.GONE, login.findViewById(R.id.chinaLy).getVisibility());
        phone.tap(login.findViewById(R.id.facebookImg));
        assertTrue(phone.awaitNext() instanceof HomeActivity);
        Map<String, Object> account = phone.server.account("uid_FACEBOOK");
        assertEquals("5", account.get("loginType"));
        assertEquals("0", account.get("userSex"));
        assertEquals("5", pref("loginType"));
        assertEquals("FACEBOOK user", pref("userName"));
    }

    /** Each Chinese platform in turn, logging out between them. */
    @Test
    @Config(qualifiers = "zh")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thirdPartyChina() {
        LoginActivity login = menu(R.id.userLy);
        assertEquals(View.GONE, login.findViewById(R.id.abroadLy).getVisibility());
        // Each platform's button, Facebook's abroad too, shows a shape in its own colour
        Set<Integer> colours = new HashSet<>();
        // Native graphics mode gives the drawables real pixels, so getPixel samples each button at
        // mid-width, an eighth of the height down.
        for (int b : new int[]{R.id.wechatImg, R.id.qqImg, R.id.weiboImg, R.id.facebookImg}) {
            Bitmap shape = ((BitmapDrawable) ((ImageView) login.findViewById(b)).getDrawable()).getBitmap();
            colours.add(shape.getPixel(shape.getWidth() / 2, shape.getHeight() / 8));
        }
        assertEquals(4, colours.size());
        int[] buttons = {R.id.wechatImg, R.id.qqImg, R.id.weiboImg};
        // wechatImg, qqImg and weiboImg map to uid_WEIXIN, uid_QQ and uid_SINA, with loginType 2,
        // 4 and 3 both on the server and in the preference.
        String[] uids = {"uid_WEIXIN", "uid_QQ", "uid_SINA"};
        String[] types = {"2", "4", "3"};
        for (int i = 0; i < 3; i++) {
            phone.tap(login.findViewById(buttons[i]));
            Activity home = phone.awaitNext();
            Map<String, Object> account = phone.server.account(uids[i]);
            assertEquals(types[i], account.get("loginType"));
            assertEquals(types[i], pref("loginType"));
            // No logout after the last platform, since nothing follows it.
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
        // The token is cleared locally, and the server answers /app/me with the old token with
        // code 8003.
        assertTrue(http("/app/me?token=" + token, null).contains("\"code\":8003"));
    }

    /** Profile, logout, confirm: the login screen. */
    LoginActivity logOut(Activity home) {
        Activity user = profile(home);
        phone.tap(user.findViewById(R.id.logout));
        assertEquals(str(R.string.confirm_to_logout), dialogText(R.id.contentTv));
        phone.tap(dialog(R.id.confirmTv));
        LoginActivity login = phone.awaitNext();
        // Both the profile and the home screen must be finishing, so no signed-in screen stays
        // under the login screen.
        assertTrue(user.isFinishing() && home.isFinishing());
        return login;
    }

    @Test
    public void changePassword() {
        UserActivity user = signedIn();
        phone.tap(user.findViewById(R.id.modifyPasswordLy));
        Activity change = phone.next();
        assertEquals(str(R.string.modify_password), text(change, R.id.titleTv));
        type(change, R.id.currentEt, "secret9");
        type(change, R.id.newEt, "secret2");
        type(change, R.id.confirmEt, "secret2");
        // A wrong current password shows "Wrong current password". The right one opens the login
        // screen with a success toast and finishes all three screens, and the new password then
        // signs in.
        assertEquals("Wrong current password", toastOf(change.findViewById(R.id.submitBtn)));
        type(change, R.id.currentEt, "secret1");
        phone.tap(change.findViewById(R.id.submitBtn));
        LoginActivity login = phone.awaitNext();
        assertEquals(str(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing() && user.isFinishing() && home.isFinishing());
        type(login, R.id.loginNameEt, ANN);
        type(login, R.id.passwordEt, "secret2");
        phone.tap(login.findViewById(R.id.loginBtn));
        phone.awaitNext();
    }

    @Test
    public void setPasswordOfThirdParty() {
        LoginActivity login = menu(R.id.userLy);
        phone.tap(login.findViewById(R.id.facebookImg));
        // Kept in the home field inherited from AccountBase.
        home = phone.awaitNext();
        UserActivity user = profile(home);
        assertEquals(str(R.string.setting_password), text(user, R.id.modifyPasswordTv));
        phone.tap(user.findViewById(R.id.modifyPasswordLy));
        Activity set = phone.next();
        assertEquals(str(R.string.setting_password), text(set, R.id.titleTv));
        // The current-password field is hidden for this account, so only the new password is
        // typed, twice.
        assertEquals(View.GONE, set.findViewById(R.id.currentEt).getVisibility());
        type(set, R.id.newEt, "secret2");
        type(set, R.id.confirmEt, "secret2");
        phone.tap(set.findViewById(R.id.submitBtn));
        // Waits for a showing dialog that has confirmTv, so a latest dialog without that view is
        // passed over.
        phone.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv) != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(str(R.string.confirm_to_relogin), dialogText(R.id.contentTv));
        phone.tap(dialog(R.id.confirmTv));
        assertTrue(phone.next() instanceof LoginActivity);
        assertTrue(set.isFinishing() && user.isFinishing());
        // Old and new password are both the uppercase MD5 hex of secret2, sent with the token
        // still saved; the server's answer must carry code 8001.
        String md5 = DigestUtils.md5Hex("secret2").toUpperCase();
        String json = "{\"token\":\"" + pref("token") + "\",\"oldPwd\":\"" + md5 + "\",\"newPwd\":\"" + md5 + "\"}";
        assertTrue(http("/app/modifyPwd", json).contains("\"code\":8001"));
    }
}
