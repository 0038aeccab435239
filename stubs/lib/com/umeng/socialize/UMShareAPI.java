// Stands in for the Umeng social SDK's UMShareAPI (com.umeng.socialize.UMShareAPI), not available here. No platform
// app is reached: a sign-in completes at once with a fixed profile of that platform.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in with a platform (getPlatformInfo) and out (deleteOauth); which platforms are signed in is kept in the
 * app's preferences. Listeners are called on the main thread after the call returns.
 */
public class UMShareAPI {

    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private final SharedPreferences authorized;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        authorized = context.getApplicationContext().getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    /**
     * Signs in and hands the platform's profile to the listener: keys uid ("uid_" and the platform),
     * name ("&lt;platform&gt; user"), iconurl (empty) and gender ("Male").
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        authorized.edit().putBoolean(platform.name(), true).apply();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> profile = new HashMap<>();
                profile.put("uid", "uid_" + platform.name());
                profile.put("name", platform.name() + " user");
                profile.put("iconurl", "");
                profile.put("gender", "Male");
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_PROFILE, profile);
            }
        });
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.getBoolean(platform.name(), false);
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        authorized.edit().remove(platform.name()).apply();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    /** A platform app would answer here; none is started, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
