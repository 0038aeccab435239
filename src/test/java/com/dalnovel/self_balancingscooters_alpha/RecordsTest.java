/*
 * Covers the ride-history screens reached from the home menu: the records list, a single ride's
 * track on a Baidu map, and the manual and help pages. The ride helper writes rides straight to
 * the LitePal database, one Records row plus LocationPoint rows that share its start time, and the
 * list reads them back newest first. A ride saved with zero seconds has an empty stop time and is
 * never listed, so list indexes skip it while database counts include it. The list tests step
 * through edit mode, select-all and delete, and check both the rows shown and the database rows
 * left.
 */
package com.dalnovel.self_balancingscooters_alpha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapView;
import com.dalnovel.self_balancingscooters_alpha.entity.LocationPoint;
import com.dalnovel.self_balancingscooters_alpha.entity.Records;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.Phone;

/** The ride records list, a ride's track, the operation manual and help, from the home screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends RidesBase {

    /** A finished ride as the dashboard saves it, with its track points (latitude steps of 0.001). */
    static void ride(String start, String model, double metres, int seconds, int points) {
        Records r = new Records();
        r.setStart_time(start);
        r.setScootermodelName(model);
        r.setTotalMileage(metres);
        r.setRun_time(seconds);
        // Zero seconds marks an unfinished ride with an empty stop time; any other ride reuses the
        // start time as its stop time.
        r.setStop_time(seconds == 0 ? "" : start);
        r.save();
        // Each point shares the ride's start time, which is how deletes find it; point i sits at
        // latitude 31.2 + i × 0.001, so three points run from 31.2 to 31.202.
        for (int i = 0; i < points; i++) {
            LocationPoint p = new LocationPoint();
            p.setStart_time(start);
            p.setLatitude(31.2 + i * 0.001);
            p.setLongitude(121.5);
            p.save();
        }
    }

    /** Two rides, the newer saved last, and one left unfinished (no stop time). */
    RecordsActivity records(Activity home) {
        ride("2024-05-01 09:00:00", "PI", 5000, 1800, 3);
        ride("2024-05-02 18:10:00", "PI MAX", 12000, 3600, 2);
        // This third ride is the unfinished one, so the list shows two rows while the database
        // holds three records.
        ride("2024-05-03 07:00:00", "PI", 0, 0, 1);
        return phone.menu(home, R.id.trackLy);
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.swipe_target);
    }

    static int count(Activity a) {
        return list(a).getAdapter().getItemCount();
    }

    static View row(Activity a, int i) {
        return list(a).getChildAt(i);
    }

    static List<String> rowTexts(Activity a, int i) {
        return Phone.texts(row(a, i));
    }

    /** The row's tick: icon_xuan_gou selected, icon_xuan not, null when hidden (not in edit mode). */
    static Boolean ticked(Activity a, int i) {
        ImageView tick = row(a, i).findViewById(R.id.selectImg);
        // A hidden tick gives null, so callers can tell edit mode off from an unticked row.
        if (tick.getVisibility() != View.VISIBLE) return null;
        return shadowOf(tick.getDrawable()).getCreatedFromResId() == R.drawable.icon_xuan_gou;
    }

    /** A finger pulls the list down and lets go. */
    SwipeToLoadLayout pull(Activity a) {
        SwipeToLoadLayout swipe = a.findViewById(R.id.swipeToLoadLayout);
        // Every event shares one down time, and each move is stamped y milliseconds later, so the
        // finger travels from 50 to 500 pixels over 500 ms and lifts at 600 ms.
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        for (int y = 100; y <= 500; y += 100) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, 500, 0));
        // 100 ms lets the refresh the pull started finish before the caller reads the list.
        phone.idle(100);
        return swipe;
    }

    void tapRow(Activity a, int i) {
        phone.tap(row(a, i));
    }

    TrackActivity tapToTrack(Activity records, int i) {
        tapRow(records, i);
        return phone.next();
    }

    @Test
    public void recordsList() {
        RecordsActivity a = records(phone.home());
        phone.idle(2000);
        assertEquals(2, count(a));
        // Newest first: the 12000 m, 3600 s ride reads 12.00 km in 01:00:00 at 12.00 km/h, and the
        // 5000 m, 1800 s ride below it reads 5.00 km in 00:30:00 at 10.00 km/h.
        assertEquals(Arrays.asList("2024-05-02 18:10", "Model: PI MAX", "01:00:00", "12.00", "Kilometre", "12.00km/h"),
                rowTexts(a, 0));
        assertEquals(Arrays.asList("2024-05-01 09:00", "Model: PI", "00:30:00", "5.00", "Kilometre", "10.00km/h"),
                rowTexts(a, 1));

        // Pull to refresh: a ride saved meanwhile shows on top
        ride("2024-05-04 08:00:00", "PI", 2000, 600, 2);
        assertFalse(pull(a).isRefreshing());
        // The list now shows three rows, with the new 2000 m ride on top.
        assertEquals(3, count(a));
        assertEquals("2024-05-04 08:00", rowTexts(a, 0).get(0));

        // Edit mode: ticks on the rows, select-all and delete below
        phone.tap(a.findViewById(R.id.editTv));
        assertEquals("Done", text(a, R.id.editTv));
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottomLy).getVisibility());
        assertEquals(Boolean.FALSE, ticked(a, 0));
        // Row 1 is the PI MAX ride and row 0 the ride added by the refresh, so deleting both
        // leaves only the first PI ride listed.
        tapRow(a, 1);
        assertEquals(Arrays.asList(false, true), Arrays.asList(ticked(a, 0), ticked(a, 1)));
        tapRow(a, 0);
        phone.tap(a.findViewById(R.id.deleteBtn));
        assertEquals("Delete the selected records?", dialogText());
        dialogTap(R.id.confirmTv);
        assertEquals(1, count(a));
        assertEquals("2024-05-01 09:00", rowTexts(a, 0).get(0));
        assertEquals(2, DataSupport.count(Records.class));      // with the unfinished one, never listed
        // Deleting a record also deletes the track points with its start time, while the kept ride
        // still has its three.
        assertEquals(0, DataSupport.where("start_time = ?", "2024-05-04 08:00:00").find(LocationPoint.class).size());
        assertEquals(0, DataSupport.where("start_time = ?", "2024-05-02 18:10:00").find(LocationPoint.class).size());
        assertEquals(3, DataSupport.where("start_time = ?", "2024-05-01 09:00:00").find(LocationPoint.class).size());

        // Select all, then delete: the list is empty and the bar goes
        phone.tap(a.findViewById(R.id.allSelectCb));
        // Select-all ticks the one remaining row; deleting it empties the list and hides the bar,
        // leaving only the unfinished record in the database.
        assertEquals(Boolean.TRUE, ticked(a, 0));
        phone.tap(a.findViewById(R.id.deleteBtn));
        dialogTap(R.id.confirmTv);
        assertEquals(0, count(a));
        assertEquals(View.GONE, a.findViewById(R.id.bottomLy).getVisibility());
        assertEquals(1, DataSupport.count(Records.class));
    }

    @Test
    public void selectionRules() {
        RecordsActivity a = records(phone.home());
        CheckBox all = a.findViewById(R.id.allSelectCb);
        phone.tap(a.findViewById(R.id.editTv));
        // Nothing selected: delete asks nothing
        phone.tap(a.findViewById(R.id.deleteBtn));
        // With no row ticked, delete shows no confirmation.
        assertNull(dialogText());
        // Every row ticked one by one ticks select-all; unticking one row unticks it and keeps the other
        tapRow(a, 0);
        tapRow(a, 1);
        // Ticking every row one by one turns select-all on by itself.
        assertTrue(all.isChecked());
        tapRow(a, 0);
        assertFalse(all.isChecked());
        assertEquals(Arrays.asList(false, true), Arrays.asList(ticked(a, 0), ticked(a, 1)));
        // Select-all unticked clears every row; cancel deletes nothing
        phone.tap(all);
        // The first of these two taps ticks every row and the second clears them all.
        phone.tap(all);
        assertEquals(Arrays.asList(false, false), Arrays.asList(ticked(a, 0), ticked(a, 1)));
        tapRow(a, 1);
        phone.tap(a.findViewById(R.id.deleteBtn));
        // Cancelling keeps both rows and all three records.
        dialogTap(R.id.cancelTv);
        assertEquals(2, count(a));
        assertEquals(3, DataSupport.count(Records.class));
        // A refresh reloads the rows unticked and the count starts again: ticking the same row selects it alone
        phone.idle(2000);
        // The refresh reloads the rows unticked, so one tick afterwards does not count as all
        // selected, even though the other row had been ticked before.
        pull(a);
        assertEquals(Arrays.asList(false, false), Arrays.asList(ticked(a, 0), ticked(a, 1)));
        tapRow(a, 1);
        assertFalse(all.isChecked());
        assertEquals(Arrays.asList(false, true), Arrays.asList(ticked(a, 0), ticked(a, 1)));
        // Leaving edit mode hides the ticks and the bar
        phone.tap(a.findViewById(R.id.editTv));
        // Leaving edit mode restores the label, hides the bar and makes ticked return null.
        assertEquals("Edit", text(a, R.id.editTv));
        assertEquals(View.GONE, a.findViewById(R.id.bottomLy).getVisibility());
        assertNull(ticked(a, 0));
    }

    @Test
    public void trackOfARide() {
        // An older ride with no track points, listed last at index 2.
        ride("2024-04-30 08:00:00", "PI", 3000, 900, 0);
        RecordsActivity a = records(phone.home());
        // Index 1 is the first PI ride with three points, below the newer PI MAX ride.
        TrackActivity t = tapToTrack(a, 1);
        assertEquals(Arrays.asList("Share", "2024-05-01 09:00", "5.00", "km", "00:30:00", "10.00km/h"),
                Phone.texts(t.getWindow().getDecorView()));
        List<Overlay> overlays = ((TextureMapView) t.findViewById(R.id.bmapView)).getMap().getOverlays();
        // Overlays come in the order start marker, end marker, polyline; the markers sit on the
        // first and last points, 31.2 and 31.202, and the polyline holds all three.
        Marker start = (Marker) overlays.get(0);
        Marker end = (Marker) overlays.get(1);
        assertEquals(R.drawable.icon_s, start.getIcon().getResourceId());
        assertEquals(31.2, start.getPosition().latitude, 1e-9);
        assertEquals(R.drawable.icon_e, end.getIcon().getResourceId());
        assertEquals(31.202, end.getPosition().latitude, 1e-9);
        assertEquals(3, ((Polyline) overlays.get(2)).getPoints().size());

        // Share: the map's snapshot stands in for the map a second, the screen is shot and shared
        phone.tap(t.findViewById(R.id.shareTv));
        // While the share runs, the map is covered by its snapshot image; a second later the toast
        // shows and the live map returns.
        assertEquals(View.VISIBLE, t.findViewById(R.id.mapImg).getVisibility());
        phone.idle(1000);
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, t.findViewById(R.id.bmapView).getVisibility());
        assertEquals(View.GONE, t.findViewById(R.id.mapImg).getVisibility());
        // Share tapped and the screen left within the second: nothing is shot or shared after it
        phone.tap(t.findViewById(R.id.shareTv));
        phone.close(t);
        phone.idle(1000);
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());

        // A ride without track points: its figures, and no markers
        TrackActivity none = tapToTrack(a, 2);
        // 3000 m shows as 3.00, and with no points the map gets no overlays at all.
        assertEquals("3.00", text(none, R.id.mileageTv));
        assertTrue(((TextureMapView) none.findViewById(R.id.bmapView)).getMap().getOverlays().isEmpty());
    }

    @Test
    public void milesWhenTheUnitIsMiles() {
        PrefUtil.putString(phone.app, "unit", "miles");
        RecordsActivity a = records(phone.home());
        // Entries 3 to 5 are distance, unit and speed: 12000 m is about 7.456 miles, shown as
        // 7.46, and over one hour the speed is also 7.46 miles/h.
        assertEquals(Arrays.asList("7.46", "Mile", "7.46miles/h"), rowTexts(a, 0).subList(3, 6));
        // Row 0 is again the PI MAX ride, and its track screen uses the same miles figures and
        // unit.
        TrackActivity t = tapToTrack(a, 0);
        assertEquals("7.46", text(t, R.id.mileageTv));
        assertEquals("miles", text(t, R.id.mileageUnitTv));
        assertEquals("7.46miles/h", text(t, R.id.averageSpeedTv));
    }

    @Test
    public void operationManualAndHelp() throws Exception {
        Activity home = phone.home();
        OperationManualActivity manual = phone.menu(home, R.id.manualLy);
        // The English locale points the WebView at guide_en.html in assets.
        assertEquals("file:///android_asset/guide_en.html", shadowOf((WebView) manual.findViewById(R.id.uWebView)).getLastLoadedUrl());
        // Opening the asset throws if the file is not packaged, so this checks that the loaded
        // page exists.
        phone.app.getAssets().open("guide_en.html").close();
        phone.tap(manual.findViewById(R.id.backImg));
        assertTrue(manual.isFinishing());
        HelpActivity help = phone.menu(home, R.id.helpLy);
        assertEquals("file:///android_asset/help_en.html", shadowOf((WebView) help.findViewById(R.id.uWebView)).getLastLoadedUrl());
        phone.app.getAssets().open("help_en.html").close();
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseMarkersShareBoardAndManual() {
        Activity home = phone.home();
        OperationManualActivity manual = phone.menu(home, R.id.manualLy);
        // Under the zh qualifier the manual loads guide.html, and the track markers use
        // icon_qidian and icon_zhongdian.
        assertEquals("file:///android_asset/guide.html", shadowOf((WebView) manual.findViewById(R.id.uWebView)).getLastLoadedUrl());
        phone.close(manual);
        TrackActivity t = tapToTrack(records(home), 0);
        List<Overlay> overlays = ((TextureMapView) t.findViewById(R.id.bmapView)).getMap().getOverlays();
        assertEquals(R.drawable.icon_qidian, ((Marker) overlays.get(0)).getIcon().getResourceId());
        assertEquals(R.drawable.icon_zhongdian, ((Marker) overlays.get(1)).getIcon().getResourceId());
        // The share board lists five platforms; the one picked shares
        phone.tap(t.findViewById(R.id.shareTv));
        // After the one-second share delay the share board is an alert dialog with five entries,
        // and clicking the first one shares.
        phone.idle(1000);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(5, board.getListView().getCount());
        shadowOf(board).clickOnItem(0);
        phone.idle(0);
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
    }
}
