package com.dalnovel.self_balancingscooters_alpha;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalnovel.self_balancingscooters_alpha.util.AppUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import org.litepal.LitePal;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps its instance, tracks the open screens, and starts ImageLoader, LitePal and
 * the version fields of AppUtil.
 */
public class SystemApplication extends Application {

    private static SystemApplication mInstance;

    // Screens added by AddActivity and not yet removed
    private List<Activity> mActivities = new ArrayList<>();

    public static SystemApplication getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .imageDownloader(new BaseImageDownloader(this) {
                    // Images come from the server that the app.server property names, as OkHttpUtils' requests do
                    @Override
                    protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
                        String server = System.getProperty("app.server");
                        return super.createConnection(server == null ? url : url.replaceFirst("^https?://[^/]+", server), extra);
                    }
                }).build());
        LitePal.initialize(this);

        // Local version, compared with the server's
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            AppUtil.versionCode = info.versionCode;
            AppUtil.versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks a screen (called from onCreate).
     */
    public void AddActivity(Activity activity) {
        mActivities.add(activity);
    }

    /**
     * Stops tracking a screen (called from onDestroy).
     */
    public void RemoveActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes every tracked screen. The process stays: each caller starts a new screen right after.
     */
    public void Exit() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }
}
