/*
 * Checks the home screen's popup menu and the update prompt that home shows when the phone's
 * server offers a newer app version. The private menu helper is the shared path: it opens the
 * popup, taps one entry, requires the popup to close and returns the activity that entry started.
 * The update tests drive the prompt's confirm and cancel buttons and read the "notice" preference,
 * which decides whether the prompt comes back on the next launch.
 */
package com.dalnovel.self_balancingscooters_alpha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.Phone;

/** The home screen's menu and its update prompt. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest extends HomeTestBase {

    /** Opens the menu and taps the entry; the screen it starts is shown. */
    private Activity menu(Activity home, int entry) {
        phone.tap(home.findViewById(R.id.menuImg));
        // The popup is taken from the application's shadow as the latest one shown, so the helper
        // assumes no other popup opened in between.
        PopupWindow popup = shadowOf(phone.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        phone.tap(popup.getContentView().findViewById(entry));
        assertFalse(popup.isShowing());
        return phone.next();
    }

    @Test
    public void menuOpensEachScreen() {
        Activity home = phone.home();
        // entries and screens are paired by index, so both arrays must keep the same length and
        // order.
        int[] entries = {R.id.trackLy, R.id.manualLy, R.id.helpLy, R.id.feedbackLy, R.id.aboutLy, R.id.updateLy, R.id.userLy};
        Class<?>[] screens = {RecordsActivity.class, OperationManualActivity.class, HelpActivity.class,
                FeedbackActivity.class, AboutChicActivity.class, UpgradeSoftwareActivity.class, LoginActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Activity opened = menu(home, entries[i]);
            assertEquals(screens[i], opened.getClass());
            // Each opened screen is closed, so the next menu call starts again from home.
            phone.close(opened);
        }
    }

    @Test
    public void userEntryOpensProfileWhenSignedIn() {
        phone.server.addAccount("rider@example.com", "secret1");
        Activity login = menu(phone.home(), R.id.userLy);
        ((EditText) login.findViewById(R.id.loginNameEt)).setText("rider@example.com");
        ((EditText) login.findViewById(R.id.passwordEt)).setText("secret1");
        phone.tap(login.findViewById(R.id.loginBtn));
        // Signing in answers asynchronously, so the test polls until the login screen has started
        // its next activity before it takes that activity as the new home.
        phone.waitFor(() -> shadowOf(phone.app).peekNextStartedActivity() != null);
        Activity home = phone.next();
        phone.tap(home.findViewById(R.id.menuImg));
        View menu = shadowOf(phone.app).getLatestPopupWindow().getContentView();
        // Once signed in, the menu shows the account name, and the same user entry leads to
        // UserActivity instead of LoginActivity.
        assertTrue(Phone.texts(menu).contains("rider@example.com"));
        phone.tap(menu.findViewById(R.id.userLy));
        assertTrue(phone.next() instanceof UserActivity);
    }

    private Dialog awaitPrompt() {
        // Polls until a dialog is showing, because the update prompt appears only after the
        // version check answers.
        phone.waitFor(() -> dialog() != null);
        return dialog();
    }

    @Test
    public void updatePromptDownloadsAndRefusesAForeignApk() throws Exception {
        // The app's resource APK, as the build makes it: this package, but not signed.
        phone.server.setAppVersion(2, "2.0", Files.readAllBytes(Paths.get("target/resources.ap_")), "Faster");
        Activity home = phone.home();
        Dialog prompt = awaitPrompt();
        List<String> texts = Phone.texts(prompt.getWindow().getDecorView());
        // The server remark Faster comes back as a dash-prefixed line that ends in a newline.
        assertTrue(texts.contains("- Faster\n"));
        assertTrue(texts.contains(home.getString(R.string.next_update)));
        phone.tap(prompt.findViewById(R.id.confirmTv));
        assertFalse(prompt.isShowing());
        // Confirming replaces the prompt with a progress dialog for the download, and the wait
        // ends when that dialog is dismissed.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        phone.waitFor(() -> !progress.isShowing());
        // Not signed as the app: no install, the file is gone.
        assertNull(shadowOf(phone.app).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "update.apk").exists());
    }

    @Test
    public void laterWithNoticeOffStopsThePrompt() throws Exception {
        // The APK bytes do not matter here because the prompt is never confirmed.
        phone.server.setAppVersion(2, "2.0", new byte[]{1}, "Faster");
        Activity home = phone.home();
        phone.tap(awaitPrompt().findViewById(R.id.cancelTv));
        assertNull(dialog());
        // Cancelling with the checkbox unticked leaves notice at true, so the prompt shows again
        // on the next home.
        assertTrue(PrefUtil.getBoolean(phone.app, "notice", true));
        phone.close(home);
        home = phone.home();
        Dialog prompt = awaitPrompt();
        ((CheckBox) prompt.findViewById(R.id.selectCb)).setChecked(true);
        phone.tap(prompt.findViewById(R.id.cancelTv));
        assertFalse(PrefUtil.getBoolean(phone.app, "notice", true));
        phone.close(home);
        phone.home();
        // awaitPrompt cannot prove that no dialog appears, so the test waits one real second and
        // drains the main looper before asserting that none is showing.
        Thread.sleep(1000);
        phone.idle(0);
        assertNull(dialog());
    }
}
