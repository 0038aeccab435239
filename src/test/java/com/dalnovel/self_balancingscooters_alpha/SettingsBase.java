package com.dalnovel.self_balancingscooters_alpha;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dalnovel.self_balancingscooters_alpha.util.DialogUtil;
import com.jaygoo.widget.RangeSeekBar;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** The settings screens as the user reaches them: dashboard, settingImg, a row. */
@RunWith(RobolectricTestRunner.class)
public abstract class SettingsBase extends HomeTestBase {

    @After
    @Override
    public void off() {
        DialogUtil.dismissLoadingDialog();
        DialogUtil.dismissAlarmDialog();
        super.off();
    }

    /** From the start to the settings hub. */
    Activity settings() {
        Activity home = phone.dashboard();
        return open(home, home.findViewById(R.id.settingImg));
    }

    /** Taps v on the screen `from`, which pauses as the app's next screen comes up. */
    <T extends Activity> T open(Activity from, View v) {
        phone.tap(v);
        for (int i = phone.screens.size() - 1; i >= 0; i--) {
            if (phone.screens.get(i).get() == from) phone.screens.get(i).pause();
        }
        T next = phone.next();
        phone.idle(1000);
        return next;
    }

    /** Opens the settings row with this id. */
    <T extends Activity> T row(int id) {
        Activity s = settings();
        return open(s, s.findViewById(id));
    }

    /** A finger's drag across the widget from x0 to x1 (pixels of the view), at mid height. */
    void drag(View v, float x0, float x1) {
        touch(v, x0, v.getHeight() / 2f, x1, v.getHeight() / 2f);
    }

    /** A finger down at (x0, y0), moved and lifted at (x1, y1). */
    void touch(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
        phone.idle(600);
    }

    /** Waits in real time for other threads (HTTP, the OTA writes) while the main looper's clock moves on. */
    void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            phone.idle(50);
            Thread.sleep(20);
        }
    }

    /** The user taps backImg; the screen under it comes back. */
    void back(Activity a) {
        phone.tap(a.findViewById(R.id.backImg));
        phone.close(a);
        phone.screens.get(phone.screens.size() - 1).resume();
        phone.idle(600);
    }

    /** The value of the slider's thumb, as drawn. */
    static float value(RangeSeekBar bar) {
        return ReflectionHelpers.getField(bar, "left");
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
