package com.dalnovel.self_balancingscooters_alpha.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalnovel.self_balancingscooters_alpha.LoginActivity;
import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.Period;

/** A7 the profile and A8-A12 its changes, each shown again by a fresh /app/me; A13 the password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountBase {
    static final String ANN = "ann@example.com";

    Activity home;

    UserActivity signedIn() {
        phone.server.addAccount(ANN, "secret1");
        home = signIn(ANN, "secret1");
        return profile(home);
    }

    /** Back, and the profile opened again from the menu. */
    UserActivity reopen(UserActivity user) {
        phone.close(user);
        return profile(home);
    }

    /** The phone's picker or camera hands the app its answer to startActivityForResult; the intent the app sent. */
    Intent answer(Activity a, Intent data) {
        Intent asked = shadowOf(phone.app).getNextStartedActivity();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data);
        phone.idle(0);
        return asked;
    }

    /** The gallery's media provider: the picked image's file path in the DATA column. */
    public static class Gallery extends ContentProvider {
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void profile() {
        UserActivity user = signedIn();
        assertEquals(ANN, text(user, R.id.accountTv));
        assertEquals(ANN, text(user, R.id.nameTv));
        assertEquals(ANN, text(user, R.id.emailTv));
        assertEquals(s(R.string.unbound), text(user, R.id.telephoneTv));
        assertEquals(s(R.string.unfill), text(user, R.id.genderTv));
        assertEquals(s(R.string.unfill), text(user, R.id.ageTv));
        assertEquals(s(R.string.modify_password), text(user, R.id.modifyPasswordTv));
        assertEquals(View.GONE, user.findViewById(R.id.storeAndSerialNumberLy).getVisibility());
    }

    @Test
    public void avatarFromAlbum() throws Exception {
        UserActivity user = signedIn();
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/pic.jpg");
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        phone.tap(user.findViewById(R.id.headImg));
        phone.tap(dialog(R.id.albumBtn));
        Intent asked = answer(user, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        String logo = awaitLogo();
        assertTrue(logo.endsWith("pic.jpg"));
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(picture.toPath()), getBytes("/" + logo)));
        showsAvatar(reopen(user));
    }

    @Test
    public void avatarFromCamera() throws Exception {
        UserActivity user = signedIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        phone.tap(user.findViewById(R.id.headImg));
        phone.tap(dialog(R.id.takePhotoBtn));
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answer(user, data).getAction());
        String logo = awaitLogo();
        File saved = new File(Environment.getExternalStorageDirectory(), "myImage/" + logo.substring(logo.indexOf('_') + 1));
        assertTrue(logo, saved.isFile() && logo.matches("upload/\\d+_\\d{17}\\.jpg"));
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(saved.toPath()), getBytes("/" + logo)));
        showsAvatar(reopen(user));
    }

    /** The logo that the server keeps for the user once upload and motifyUserInfo are through. */
    String awaitLogo() {
        phone.waitFor(() -> phone.server.account(ANN).get("logo") != null);
        return (String) phone.server.account(ANN).get("logo");
    }

    /** The avatar decoded from what the server serves at the logo's path, no longer the default img_tx. */
    void showsAvatar(UserActivity user) {
        ImageView head = user.findViewById(R.id.headImg);
        phone.waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && !shadowOf(((BitmapDrawable) head.getDrawable()).getBitmap()).getDescription().contains("img_tx"));
    }

    byte[] getBytes(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL(phone.server.url() + path).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void userName() {
        UserActivity user = signedIn();
        phone.tap(user.findViewById(R.id.nameLy));
        Activity change = phone.next();
        phone.tap(change.findViewById(R.id.submitBtn));
        assertEquals(s(R.string.please_input_new_username), ShadowToast.getTextOfLatestToast());
        type(change, R.id.usernameEt, "Ann");
        phone.tap(change.findViewById(R.id.submitBtn));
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
        phone.server.addAccount("13800138000", "secret1");
        home = signIn("13800138000", "secret1");
        UserActivity user = profile(home);
        assertEquals(s(R.string.unbound), text(user, R.id.emailTv));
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
        phone.waitFor(() -> phone.server.lastCode(address) != null);
        type(bind, R.id.verifycodeEt, "x");
        phone.idle(1100);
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
        phone.waitFor(() -> text(user, R.id.genderTv).equals(s(R.string.female)));

        phone.tap(user.findViewById(R.id.ageLy));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 15);
        phone.tap(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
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
        phone.tap(ok);
        assertEquals(s(R.string.please_input_serial_number), ShadowToast.getTextOfLatestToast());
        input.setText("SN0123456789");
        phone.tap(ok);
        assertEquals(s(R.string.serial_number_unuseable), ShadowToast.getTextOfLatestToast());
        input.setText("SN01234567890");
        assertEquals(s(R.string.submit_success), toastOf(ok));
        assertEquals("SN01234567890", text(user, R.id.serialNumberTv));

        UserActivity again = reopen(user);
        assertEquals(s(R.string.female), text(again, R.id.genderTv));
        assertEquals(age, text(again, R.id.ageTv));
        assertEquals("北京市 北京市 朝阳店", text(again, R.id.storeTv));
        assertEquals("SN01234567890", text(again, R.id.serialNumberTv));
    }

    /** The user's tap on the wheel's row just below the selected one. */
    void tapRowBelow(View wheel) {
        float y = wheel.getHeight() / 2f + 40 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void changePassword() {
        UserActivity user = signedIn();
        phone.tap(user.findViewById(R.id.modifyPasswordLy));
        Activity change = phone.next();
        assertEquals(s(R.string.modify_password), text(change, R.id.titleTv));
        type(change, R.id.currentEt, "secret9");
        type(change, R.id.newEt, "secret2");
        type(change, R.id.confirmEt, "secret2");
        assertEquals("Wrong current password", toastOf(change.findViewById(R.id.submitBtn)));
        type(change, R.id.currentEt, "secret1");
        phone.tap(change.findViewById(R.id.submitBtn));
        LoginActivity login = phone.awaitNext();
        assertEquals(s(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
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
        home = phone.awaitNext();
        UserActivity user = profile(home);
        assertEquals(s(R.string.setting_password), text(user, R.id.modifyPasswordTv));
        phone.tap(user.findViewById(R.id.modifyPasswordLy));
        Activity set = phone.next();
        assertEquals(s(R.string.setting_password), text(set, R.id.titleTv));
        assertEquals(View.GONE, set.findViewById(R.id.currentEt).getVisibility());
        type(set, R.id.newEt, "secret2");
        type(set, R.id.confirmEt, "secret2");
        phone.tap(set.findViewById(R.id.submitBtn));
        phone.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv) != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(s(R.string.confirm_to_relogin), ((android.widget.TextView) dialog(R.id.contentTv)).getText().toString());
        phone.tap(dialog(R.id.confirmTv));
        assertTrue(phone.next() instanceof LoginActivity);
        assertTrue(set.isFinishing() && user.isFinishing());
    }
}
