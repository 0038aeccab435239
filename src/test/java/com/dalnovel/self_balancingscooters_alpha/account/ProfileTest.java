/*
 * Drives the signed-in user screen through Robolectric and checks each profile row: the defaults,
 * a name change, telephone and e-mail binding, and gender, birth date, store and serial number
 * picked in dialogs. Each test taps a row, takes the screen or dialog it opens, acts on it, and
 * hands any result back with returnResult before reading the row's text. Each change is read on
 * the screen that made it and again on the one reopen gives, so a value held only in the view
 * fails.
 */
package com.dalnovel.self_balancingscooters_alpha.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;

/** The profile and its changes, each shown again by a fresh /app/me. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountBase {

    @Test
    public void profile() {
        UserActivity user = signedIn();
        assertEquals(ANN, text(user, R.id.accountTv));
        assertEquals(ANN, text(user, R.id.nameTv));
        assertEquals(ANN, text(user, R.id.emailTv));
        assertEquals(str(R.string.unbound), text(user, R.id.telephoneTv));
        assertEquals(str(R.string.unfill), text(user, R.id.genderTv));
        assertEquals(str(R.string.unfill), text(user, R.id.ageTv));
        assertEquals(str(R.string.modify_password), text(user, R.id.modifyPasswordTv));
        // These rows are hidden in the default locale; details runs under the zh qualifier to
        // reach them.
        assertEquals(View.GONE, user.findViewById(R.id.storeAndSerialNumberLy).getVisibility());
    }

    @Test
    public void userName() {
        UserActivity user = signedIn();
        phone.tap(user.findViewById(R.id.nameLy));
        Activity change = phone.next();
        // An empty name is refused with a toast and the screen stays open, so the same activity
        // then takes the real name.
        phone.tap(change.findViewById(R.id.submitBtn));
        assertEquals(str(R.string.please_input_new_username), ShadowToast.getTextOfLatestToast());
        type(change, R.id.usernameEt, "Ann");
        phone.tap(change.findViewById(R.id.submitBtn));
        // Submission finishes the screen asynchronously, so the result is handed back only once
        // isFinishing is true.
        phone.waitFor(change::isFinishing);
        phone.returnResult(change, user);
        assertEquals("Ann", text(user, R.id.nameTv));
        assertEquals("Ann", text(reopen(user), R.id.nameTv));
        assertEquals("Ann", pref("userName"));
    }

    @Test
    public void telephone() {
        UserActivity user = signedIn();
        phone.tap(user.findViewById(R.id.telephoneLy));
        Activity bind = phone.next();
        bindAddress(bind, R.id.phoneEt, "13800138000");
        phone.returnResult(bind, user);
        assertEquals("13800138000", text(user, R.id.telephoneTv));
        assertEquals("13800138000", text(reopen(user), R.id.telephoneTv));
    }

    @Test
    public void email() {
        // This account has a phone number, and the e-mail row reads unbound for it, so binding an
        // e-mail can be shown.
        phone.server.addAccount("13800138000", "secret1");
        home = signIn("13800138000", "secret1");
        UserActivity user = profile(home);
        assertEquals(str(R.string.unbound), text(user, R.id.emailTv));
        phone.tap(user.findViewById(R.id.emailLy));
        Activity bind = phone.next();
        bindAddress(bind, R.id.emailEt, ANN);
        phone.returnResult(bind, user);
        assertEquals(ANN, text(user, R.id.emailTv));
        assertEquals(ANN, text(reopen(user), R.id.emailTv));
    }

    /** The address typed, a code asked for, a wrong code refused, then the code sent: the screen finishes. */
    void bindAddress(Activity bind, int field, String address) {
        type(bind, field, address);
        phone.idle(1100);
        phone.tap(bind.findViewById(R.id.getBtn));
        // The code appears asynchronously; reading lastCode before it is non-null would type null
        // into the field.
        phone.waitFor(() -> phone.server.lastCode(address) != null);
        type(bind, R.id.verifycodeEt, "x");
        phone.idle(1100);
        // A code the server did not send is refused and the screen stays open, so the real code
        // goes into the same field.
        assertEquals("Wrong verification code", toastOf(bind.findViewById(R.id.submitBtn)));
        type(bind, R.id.verifycodeEt, phone.server.lastCode(address));
        phone.idle(1100);
        phone.tap(bind.findViewById(R.id.submitBtn));
        phone.waitFor(bind::isFinishing);
    }

    /** Gender, birth date, store and serial number (the last two shown in Chinese only). */
    @Test
    @Config(qualifiers = "zh")
    public void details() {
        UserActivity user = signedIn();
        phone.tap(user.findViewById(R.id.genderLy));
        tapRowBelow(dialog(R.id.identifyWheel));
        phone.tap(dialog(R.id.confirmBtn));
        // The label changes asynchronously after confirming, hence waitFor rather than an
        // immediate assert.
        phone.waitFor(() -> text(user, R.id.genderTv).equals(str(R.string.female)));

        phone.tap(user.findViewById(R.id.ageLy));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May, matching LocalDate.of(1990, 5, 15)
        // below.
        picker.updateDate(1990, 4, 15);
        phone.tap(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        // The age is computed from today, not fixed: Period counts whole years, so it rises by one
        // only on 15 May.
        String age = String.valueOf(Period.between(LocalDate.of(1990, 5, 15), LocalDate.now()).getYears());
        phone.waitFor(() -> text(user, R.id.ageTv).equals(age));

        phone.tap(user.findViewById(R.id.storeLy));
        phone.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.nextBtn) != null);
        tapRowBelow(dialog(R.id.id_province));
        phone.tap(dialog(R.id.nextBtn));
        phone.tap(dialog(R.id.confirmBtn));
        phone.waitFor(() -> text(user, R.id.storeTv).equals("北京市 北京市 朝阳店"));

        phone.tap(user.findViewById(R.id.serialNumberLy));
        View ok = dialog(R.id.confirmTv);
        EditText input = (EditText) dialog(R.id.inputEt);
        // Empty input and then a rejected number each give their toast while the dialog stays, so
        // the same input and button are reused.
        phone.tap(ok);
        assertEquals(str(R.string.please_input_serial_number), ShadowToast.getTextOfLatestToast());
        input.setText("SN0123456789");
        phone.tap(ok);
        assertEquals(str(R.string.serial_number_unuseable), ShadowToast.getTextOfLatestToast());
        input.setText("SN01234567890");
        assertEquals(str(R.string.submit_success), toastOf(ok));
        assertEquals("SN01234567890", text(user, R.id.serialNumberTv));

        UserActivity again = reopen(user);
        assertEquals(str(R.string.female), text(again, R.id.genderTv));
        assertEquals(age, text(again, R.id.ageTv));
        assertEquals("北京市 北京市 朝阳店", text(again, R.id.storeTv));
        assertEquals("SN01234567890", text(again, R.id.serialNumberTv));
    }

    /** The user's tap on the wheel's row just below the selected one. */
    void tapRowBelow(View wheel) {
        // Half the height is the centre row; 40 dp below it, scaled by density, is the next row. A
        // 200 px wheel at density 1.5 gives y = 100 + 60 = 160.
        float y = wheel.getHeight() / 2f + 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // Down and up at the same point 50 ms apart make a tap, not a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }
}
