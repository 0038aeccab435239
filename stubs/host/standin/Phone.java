/*
 * Stands in for the phone and its user around the app under Robolectric. It does the host's part that
 * Android and the user do on a real phone: permissions granted, Bluetooth LE present and on, location on,
 * the Bluetooth service's binder handed to every bindService, the stand-in server and scooter up. It also
 * moves between screens as Android would: an activity the app starts is created and shown, a result that
 * a screen sets is handed back to the screen that asked for it, a singleTask screen already shown gets the
 * new intent.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.protocol.Qkprotocol;
import com.dalnovel.self_balancingscooters_alpha.service.BluetoothLeService;
import com.dalnovel.self_balancingscooters_alpha.util.BtnClickUtil;
import com.dalnovel.self_balancingscooters_alpha.util.DialogUtil;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

public class Phone {
    public static final String SCOOTER_ADDRESS = "C4:7F:51:00:00:01";

    public final Application app = RuntimeEnvironment.getApplication();
    public final StandInServer server;
    public final StandInScooter scooter;
    /** Every screen shown so far, the newest last. */
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** The phone on: the host's part done, the server and the scooter (a Pai, "C-Scooter") up. */
    public Phone() {
        // The app's statics outlive a test under Robolectric; a phone starts the app in a new process.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(Qkprotocol.class, "mInstance", null);
        for (String dialog : new String[]{"loadDialog", "tipDialog", "alarmDialog", "iosStyleDialog"}) {
            ReflectionHelpers.setStaticField(DialogUtil.class, dialog, null);
        }
        ReflectionHelpers.setStaticField(BtnClickUtil.class, "lastRequestTime", 0L);
        ReflectionHelpers.setStaticField(BtnClickUtil.class, "lastClickTime", 0L);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        server = StandInServer.start();
        scooter = new StandInScooter(SCOOTER_ADDRESS, "C-Scooter");
    }

    /** Taps the app's icon: the manifest's launcher activity starts. */
    public Activity launch() {
        return show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** From the app's start to the home screen, skipping the splash; the scan has started and found the scooter. */
    public Activity home() {
        Activity splash = launch();
        tap(splash.findViewById(R.id.skipBtn));
        Activity home = next();
        idle(100);
        scooter.advertise();
        idle(3000);
        return home;
    }

    /** From the app's start to the dashboard: the user taps the scooter that the scan lists. */
    public Activity dashboard() {
        Activity home = home();
        ListView devices = home.findViewById(R.id.deviceLv);
        devices.performItemClick(devices.getChildAt(0), 0, devices.getItemIdAtPosition(0));
        idle(1500);
        return home;
    }

    /** The user opens the home screen's menu (menuImg) and taps its entry; the screen that it opens. */
    public <T extends Activity> T menu(Activity home, int entry) {
        tap(home.findViewById(R.id.menuImg));
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(entry));
        return next();
    }

    /** Shows the screen that the app asked for last; null when it asked for none. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : (T) show(intent);
    }

    /** Waits (in real time: the splash counts down on a Timer thread) until the app asks for a screen, and shows it. */
    public <T extends Activity> T awaitNext() {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return next();
    }

    /**
     * Creates, starts and resumes the activity of the intent, as Android does. A singleTask activity
     * already shown is not created again: the screens above it close and its onNewIntent gets the intent.
     */
    public Activity show(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            if (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (int i = 0; i < screens.size(); i++) {
                    ActivityController<? extends Activity> shown = screens.get(i);
                    if (shown.get().getClass() == type && !shown.get().isFinishing()) {
                        while (screens.size() > i + 1) close(screens.get(i + 1).get());
                        shown.newIntent(intent);
                        idle(0);
                        return shown.get();
                    }
                }
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
            screens.add(c);
            idle(0);
            return c.get();
        } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result that a finished screen set back to the screen that started it for a result. */
    public void returnResult(Activity from, Activity to) {
        ShadowActivity.IntentForResult asked = shadowOf(to).getNextStartedActivityForResult();
        shadowOf(to).receiveResult(asked.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle(0);
    }

    /** The user presses back on the screen: it pauses (if it was on top), stops and is destroyed. */
    public void close(Activity a) {
        for (ActivityController<? extends Activity> c : screens) {
            if (c.get() == a) {
                if (a.isResumed()) c.pause();
                c.stop().destroy();
                screens.remove(c);
                break;
            }
        }
        idle(0);
    }

    public void tap(View v) {
        v.performClick();
        idle(0);
    }

    /** Lets this much time pass on the main looper (the app's handlers and the scooter's frames). */
    public void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits, in real time, for work of other threads (HTTP, OTA), running the main looper meanwhile. */
    public void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        idle(0);
    }

    /** The texts that the user sees on the screen, top to bottom. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (!v.isShown()) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Everything off again after a test: every screen still up is closed (their timers stop), the server stops. */
    public void off() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(screens)) close(c.get());
        server.stop();
    }
}
