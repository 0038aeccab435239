/*
 * Runs the login screen's register and forgot-password flows end to end against the test server,
 * in the default and Chinese locales. fromLogin opens a flow and keeps the login screen; code asks
 * for a verification code and returns what the server sent; finish fills the rest, submits, and
 * proves the new password signs in on that same login screen. registerRefusals walks the form's
 * checks through a table of field, value and expected string name.
 */
package com.dalnovel.self_balancingscooters_alpha.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalnovel.self_balancingscooters_alpha.AgreementActivity;
import com.dalnovel.self_balancingscooters_alpha.HomeActivity;
import com.dalnovel.self_balancingscooters_alpha.LoginActivity;
import com.dalnovel.self_balancingscooters_alpha.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Register by phone and by e-mail, the agreement, and resetting the password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountBase {

    /** The login screen that opened the register or forgot screen. */
    LoginActivity login;

    /** The login screen's link (registerTv or forgotTv): the screen it opens. */
    Activity fromLogin(int link) {
        // Kept so finish can assert that the flow returns to this very instance.
        login = menu(R.id.userLy);
        phone.tap(login.findViewById(link));
        return phone.next();
    }

    /** getBtn: the server sends a code to the address; the button counts down. */
    String code(Activity a, String address) {
        phone.idle(1100);
        phone.tap(a.findViewById(R.id.getBtn));
        // Both must hold: the server has a code for the address, and the button is disabled while
        // it counts down, its label then reading like 59(s).
        phone.waitFor(() -> phone.server.lastCode(address) != null && !a.findViewById(R.id.getBtn).isEnabled());
        assertTrue(text(a, R.id.getBtn).matches("\\d+\\(s\\)"));
        return phone.server.lastCode(address);
    }

    /** Code, password and confirmation typed, the form's button tapped: back on the same login screen, filled with the address. */
    void finish(Activity a, int button, String address, String code, String password, int toast) {
        type(a, R.id.verifycodeEt, code);
        type(a, R.id.passwordEt, password);
        type(a, R.id.confirmEt, password);
        phone.idle(1100);
        phone.tap(a.findViewById(button));
        // assertSame: the form closes back onto the existing login screen rather than starting a
        // new one.
        assertSame(login, phone.awaitNext());
        assertEquals(str(toast), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The login name comes prefilled with the registered or reset address, so only the
        // password is typed.
        assertEquals(address, text(login, R.id.loginNameEt));
        type(login, R.id.passwordEt, password);
        phone.tap(login.findViewById(R.id.loginBtn));
        assertTrue(phone.awaitNext() instanceof HomeActivity);
    }

    @Test
    @Config(qualifiers = "zh")
    public void registerByPhone() {
        Activity register = fromLogin(R.id.registerTv);
        // In the zh locale the phone option is present and already checked.
        assertTrue(((RadioButton) register.findViewById(R.id.telephoneRb)).isChecked());
        type(register, R.id.phoneEt, "13800138000");
        finish(register, R.id.registerBtn, "13800138000", code(register, "13800138000"), "abc123", R.string.register_success);
        assertEquals("13800138000", phone.server.account("13800138000").get("userTel"));
    }

    @Test
    public void registerByEmail() {
        Activity register = fromLogin(R.id.registerTv);
        // Without zh the phone option is hidden, leaving the e-mail form, which also needs a
        // country.
        assertEquals(View.GONE, register.findViewById(R.id.telephoneRb).getVisibility());
        phone.idle(1100);
        phone.tap(register.findViewById(R.id.countryLy));
        Activity region = phone.next();
        ListView rows = region.findViewById(R.id.regionLv);
        // The first row's name is read before the click so the same text can be expected on the
        // form and in the stored account.
        String country = ((TextView) rows.getChildAt(0).findViewById(R.id.regionNameTv)).getText().toString();
        shadowOf(rows).performItemClick(0);
        phone.returnResult(region, register);
        assertEquals(country, text(register, R.id.countryTv));
        type(register, R.id.emailEt, "ann@example.com");
        finish(register, R.id.registerBtn, "ann@example.com", code(register, "ann@example.com"), "abc123", R.string.register_success);
        assertEquals(country, phone.server.account("ann@example.com").get("country"));
    }

    /** The checks of both forms, in the order the code makes them; a wrong code is refused by the server. */
    @Test
    @Config(qualifiers = "zh")
    public void registerRefusals() {
        Activity r = fromLogin(R.id.registerTv);
        // Rows are field id name, text typed, expected string name. Typed text stays, so each row
        // builds on the last: "abc12" with confirm "abc13" gives password_not_match, then a
        // matching "abc12" gives password_format_error.
        String[][] steps = {{"phoneEt", "", "please_input_telephone"}, {"phoneEt", "12345", "please_input_correct_telephone"},
                {"phoneEt", "13800138000", "please_input_verifycode"}, {"verifycodeEt", "000000", "please_input_password"},
                {"passwordEt", "abc12", "please_confirm_password"}, {"confirmEt", "abc13", "password_not_match"},
                {"confirmEt", "abc12", "password_format_error"}};
        refusals(r, R.id.registerBtn, steps);
        type(r, R.id.passwordEt, "abc123");
        type(r, R.id.confirmEt, "abc123");
        phone.idle(1100);
        // With "abc123" in both fields the local checks pass, so the refusal of code 000000 now
        // comes from the server.
        assertEquals("Wrong verification code", toastOf(r.findViewById(R.id.registerBtn)));
        phone.tap(r.findViewById(R.id.emailRb));
        // On the e-mail form the missing country is reported by the register button, while the
        // address checks come from getBtn.
        refusals(r, R.id.registerBtn, new String[][]{{"emailEt", "ann@example.com", "please_select_country"}});
        refusals(r, R.id.getBtn, new String[][]{{"emailEt", "", "please_input_email"}, {"emailEt", "ann@", "please_input_correct_email"}});
        type(r, R.id.emailEt, "a+b@mail.example.info");
        code(r, "a+b@mail.example.info");
        // No phone account exists, since its only attempt used a refused code.
        assertEquals(null, phone.server.account("13800138000"));
    }

    /** Each step types a field and taps the button: the toast it gives. */
    void refusals(Activity a, int button, String[][] steps) {
        for (String[] step : steps) {
            // getIdentifier turns the table's names into ids; step[2] is also the assertion
            // message, naming the failing step.
            type(a, a.getResources().getIdentifier(step[0], "id", a.getPackageName()), step[1]);
            phone.idle(1100);
            assertEquals(step[2], str(a.getResources().getIdentifier(step[2], "string", a.getPackageName())), toastOf(a.findViewById(button)));
        }
    }

    @Test
    public void agreement() {
        Activity register = fromLogin(R.id.registerTv);
        TextView terms = register.findViewById(R.id.termsTv);
        Spanned text = (Spanned) terms.getText();
        // The link is a ClickableSpan inside the text, so it is found among the spans and invoked
        // with the TextView.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);
        AgreementActivity agreement = phone.next();
        // The default locale loads the English agreement page from the app's assets.
        assertEquals("file:///android_asset/xieyi_en.html", shadowOf((android.webkit.WebView) agreement.findViewById(R.id.uWebView)).getLastLoadedUrl());
        phone.tap(agreement.findViewById(R.id.backImg));
        assertTrue(agreement.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh")
    public void resetByPhone() {
        phone.server.addAccount("13800138000", "old123");
        Activity forgot = fromLogin(R.id.forgotTv);
        type(forgot, R.id.phoneEt, "13800138000");
        finish(forgot, R.id.submitBtn, "13800138000", code(forgot, "13800138000"), "new123", R.string.reset_password_success);
    }

    @Test
    public void resetByEmail() {
        phone.server.addAccount("ann@example.com", "old123");
        Activity forgot = fromLogin(R.id.forgotTv);
        type(forgot, R.id.emailEt, "bob@example.com");
        // An address without an account is refused already when a code is asked for.
        assertEquals("Account not registered", toastOf(forgot.findViewById(R.id.getBtn)));
        type(forgot, R.id.emailEt, "ann@example.com");
        finish(forgot, R.id.submitBtn, "ann@example.com", code(forgot, "ann@example.com"), "new123", R.string.reset_password_success);
    }
}
