/*
 * Checks three home-menu jobs: sending feedback, the about page, and checking for and downloading
 * a newer app version. signedAs sets the signatures the package manager reports for the installed
 * app and for the APK at the download path. download publishes a version one above the app's own,
 * opens the update screen, checks its text and confirms. With matching signatures an install
 * intent follows; with differing ones the file is deleted with a response_error toast, and a
 * server without an APK fails the download.
 */
package com.dalnovel.self_balancingscooters_alpha.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Map;

/** Feedback, about, and the app update check and download. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest extends AccountBase {

    @Test
    public void feedback() {
        Activity feedback = menu(R.id.feedbackLy);
        type(feedback, R.id.descriptionEt, "The light flickers");
        type(feedback, R.id.description_phont_Et, "ann@example.com");
        View submit = feedback.findViewById(R.id.submitBtn);
        phone.tap(submit);
        // The success message comes in an AlertDialog, and the server's entry holds the fields
        // under remark and userTel with a feebackType of 1.
        phone.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(str(R.string.feedback_success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Map<String, Object> sent = phone.server.feedback().get(0);
        assertEquals("The light flickers", sent.get("remark"));
        assertEquals("ann@example.com", sent.get("userTel"));
        assertEquals(1, sent.get("feebackType"));
        // One second after sending, the button reads 60s and is disabled; after 60 s more it is
        // enabled again.
        phone.idle(1000);
        assertEquals("60s", text(feedback, R.id.submitBtn));
        assertFalse(submit.isEnabled());
        phone.idle(60000);
        assertTrue(submit.isEnabled());
    }

    @Test
    public void feedbackRefusals() {
        Activity feedback = menu(R.id.feedbackLy);
        View submit = feedback.findViewById(R.id.submitBtn);
        // Fields are checked in order: description, then contact, then the contact's form. The
        // number 13800138000 is refused where the address in feedback() passed, and nothing
        // reaches the server.
        assertEquals(str(R.string.please_input_supplementary_description), toastOf(submit));
        type(feedback, R.id.descriptionEt, "The light flickers");
        phone.idle(600);
        assertEquals(str(R.string.tip_input_phone), toastOf(submit));
        type(feedback, R.id.description_phont_Et, "13800138000");
        phone.idle(600);
        assertEquals(str(R.string.tip_connect_way_error), toastOf(submit));
        assertTrue(phone.server.feedback().isEmpty());
    }

    @Test
    public void about() {
        Activity about = menu(R.id.aboutLy);
        // The WebView loads the about address, and the jump link opens that same address through
        // ACTION_VIEW.
        assertEquals("http://en.vendor.example", shadowOf((WebView) about.findViewById(R.id.uWebView)).getLastLoadedUrl());
        phone.tap(about.findViewById(R.id.tv_jump_web));
        Intent browse = shadowOf(phone.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(Uri.parse("http://en.vendor.example"), browse.getData());
    }

    File apk() {
        // The download is expected at chic.apk on external storage, the path signedAs registers
        // the archive info for.
        return new File(Environment.getExternalStorageDirectory(), "chic.apk");
    }

    /** The installed app signed with one key; the package manager reads the APK at the download path as signed with another. */
    void signedAs(String app, String download) {
        String name = phone.app.getPackageName();
        // The installed package's info is changed in place, and the archive info is tied to the
        // download path, so the two signatures can be set to match or to differ.
        shadowOf(phone.app.getPackageManager()).getInternalMutablePackageInfo(name).signatures = new Signature[]{new Signature(app)};
        PackageInfo archive = new PackageInfo();
        archive.packageName = name;
        archive.signatures = new Signature[]{new Signature(download)};
        shadowOf(phone.app.getPackageManager()).setPackageArchiveInfo(apk().getPath(), archive);
    }

    /** From the home screen, a newer version on the server, the menu's update entry; updateBtn and confirm. */
    Activity download(Activity home) {
        return download(home, new byte[]{1, 2, 3});
    }

    /** The same, with this APK on the server (null: none, the download fails). */
    Activity download(Activity home, byte[] apk) {
        // versionCode + 1 makes the server's version newer. The title joins app_name, 2.0 and
        // new_content, and the notes become one dash-prefixed line.
        phone.server.setAppVersion(AppUtil.versionCode + 1, "2.0", apk, "Faster start");
        Activity upgrade = phone.menu(home, R.id.updateLy);
        phone.waitFor(() -> upgrade.findViewById(R.id.needLy).getVisibility() == View.VISIBLE);
        assertEquals("v" + AppUtil.versionName, text(upgrade, R.id.currentTv));
        assertEquals(str(R.string.need_to_update), text(upgrade, R.id.stateTv));
        assertEquals(str(R.string.app_name) + "2.0" + str(R.string.new_content), text(upgrade, R.id.titleTv));
        assertEquals("- Faster start\n", text(upgrade, R.id.contentTv));
        phone.tap(upgrade.findViewById(R.id.updateBtn));
        assertEquals(str(R.string.confirm_to_upgrade), dialogText(R.id.contentTv));
        phone.tap(dialog(R.id.confirmTv));
        return upgrade;
    }

    @Test
    public void update() {
        // With matching signatures, the app starts an ACTION_VIEW intent for the downloaded file
        // with the APK MIME type, and the file stays.
        signedAs("0102", "0102");
        download(phone.home());
        phone.waitFor(() -> shadowOf(phone.app).peekNextStartedActivity() != null);
        Intent install = shadowOf(phone.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk()), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(apk().isFile());
    }

    /** The server's latest version is the app's own: nothing to do, and neither check prints a stack trace; a download not signed as the app is deleted and refused; a failed download says so. */
    @Test
    public void updateRefusals() {
        signedAs("0102", "0304");
        // Standard error is captured during the no-update check and restored in finally, so a
        // failed wait can't leave it captured. Any printed stack trace contains "Exception" and
        // fails the test.
        PrintStream stderr = System.err;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        System.setErr(new PrintStream(err, true));
        Activity home;
        try {
            home = phone.home();
            Activity same = phone.menu(home, R.id.updateLy);
            phone.waitFor(() -> text(same, R.id.stateTv).equals(str(R.string.no_need_to_update)));
            assertEquals(View.GONE, same.findViewById(R.id.needLy).getVisibility());
            phone.close(same);
        } finally {
            System.setErr(stderr);
        }
        assertFalse(err.toString(), err.toString().contains("Exception"));
        // With mismatched signatures, the download ends in a response_error toast, the file is
        // gone and no install intent is started.
        Activity upgrade = download(home);
        phone.waitFor(() -> str(R.string.response_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apk().exists());
        assertNull(shadowOf(phone.app).getNextStartedActivity());

        // A failed download closes its progress dialog with a toast
        phone.close(upgrade);
        // Counting toasts first lets the wait see the new toast even though its text matches the
        // previous one.
        int toasts = ShadowToast.shownToastCount();
        download(home, null);
        // Taken right after confirming, while the progress dialog is the one shown last.
        Dialog progress = ShadowDialog.getLatestDialog();
        phone.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertFalse(progress.isShowing());
        assertEquals(str(R.string.response_error), ShadowToast.getTextOfLatestToast());
    }
}
