/*
 * Tests the profile avatar from two sources. One is an album image picked through a content
 * provider registered for the media authority; the other is a camera bitmap returned in the
 * result's data extra. answer plays the picker or camera by delivering RESULT_OK to the pending
 * startActivityForResult. awaitLogo waits for the logo preference and checks that the server's
 * account holds the same value. The bytes served at the logo path are compared with the local
 * file, and showsAvatar waits until the default image is replaced.
 */
package com.dalnovel.self_balancingscooters_alpha.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** The avatar from the album and from the camera: uploaded, kept, shown again by a fresh /app/me. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest extends AccountBase {

    /** The phone's picker or camera hands the app its answer to startActivityForResult; the intent the app sent. */
    Intent answer(Activity a, Intent data) {
        // Both the intent started on the application and the for-result record on the activity are
        // taken. The returned intent shows what the app asked for, while the result goes back to
        // the activity that asked.
        Intent asked = shadowOf(phone.app).getNextStartedActivity();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, data);
        phone.idle(0);
        return asked;
    }

    /** The gallery's media provider: the picked image's file path in the DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets it before
         * the tap.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Every query, whatever its URI or selection, answers one row holding path.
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
        // The logo keeps the picked file's name, and the server serves the same bytes as the file
        // on storage.
        assertTrue(logo.endsWith("pic.jpg"));
        assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()), getBytes("/" + logo)));
        UserActivity again = reopen(user);
        showsAvatar(again.findViewById(R.id.headImg));
        phone.close(again);
        // The menu's popup on the home screen must show the new avatar too.
        phone.tap(home.findViewById(R.id.menuImg));
        showsAvatar(shadowOf(phone.app).getLatestPopupWindow().getContentView().findViewById(R.id.headImg));
    }

    @Test
    public void avatarFromCamera() throws Exception {
        UserActivity user = signedIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, which the camera path needs
        phone.tap(user.findViewById(R.id.headImg));
        phone.tap(dialog(R.id.takePhotoBtn));
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answer(user, data).getAction());
        String logo = awaitLogo();
        // The local copy sits in myImage under the part of the logo after its first underscore.
        // The logo must be upload/, digits, an underscore, 17 digits and .jpg.
        File saved = new File(Environment.getExternalStorageDirectory(), "myImage/" + logo.substring(logo.indexOf('_') + 1));
        assertTrue(logo, saved.isFile() && logo.matches("upload/\\d+_\\d{17}\\.jpg"));
        assertTrue(Arrays.equals(Files.readAllBytes(saved.toPath()), getBytes("/" + logo)));
        showsAvatar(reopen(user).findViewById(R.id.headImg));
    }

    /** The new logo, once the app has it from upload and motifyUserInfo (the server keeps the same). */
    String awaitLogo() {
        phone.waitFor(() -> !pref("logo").isEmpty());
        assertEquals(pref("logo"), phone.server.account(ANN).get("logo"));
        return pref("logo");
    }

    /** The avatar decoded from what the server serves at the logo's path, no longer the default img_tx. */
    void showsAvatar(ImageView head) {
        // The wait relies on the bitmap's description naming img_tx while the default is still
        // shown.
        phone.waitFor(() -> head.getDrawable() instanceof BitmapDrawable
                && !shadowOf(((BitmapDrawable) head.getDrawable()).getBitmap()).getDescription().contains("img_tx"));
    }

    byte[] getBytes(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL(phone.server.url() + path).openStream()) {
            return in.readAllBytes();
        }
    }
}
