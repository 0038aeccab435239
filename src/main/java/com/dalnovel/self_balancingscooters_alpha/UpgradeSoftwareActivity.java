/*
 * Shows the installed app version, asks the update server whether a newer build exists and, if the
 * user confirms, downloads the package and hands it to the system installer. onCreate sets up the
 * window and views, then calls checkNewVersion, whose reply fills mVersionMap and the update
 * panel. The update button opens a confirmation dialog whose confirm action creates mProgressDlg
 * before downFile shows it. The finished file goes through down, which moves to the main thread,
 * and then update, which launches the installer only when isSignedLikeInstalledApp finds the same
 * package name and signatures as the running app. onDestroy cancels requests tagged with the
 * activity and closes the progress dialog.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovel.self_balancingscooters_alpha.okhttp.OkHttpUtils;
import com.dalnovel.self_balancingscooters_alpha.okhttp.callback.FileCallBack;
import com.dalnovel.self_balancingscooters_alpha.okhttp.callback.StringCallback;
import com.dalnovel.self_balancingscooters_alpha.util.AppUtil;
import com.dalnovel.self_balancingscooters_alpha.util.DateUtil;
import com.dalnovel.self_balancingscooters_alpha.util.JsonUtil;
import com.dalnovel.self_balancingscooters_alpha.util.LightStatusBarUtil;
import com.dalnovel.self_balancingscooters_alpha.util.ParseUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;
import com.dalnovel.self_balancingscooters_alpha.util.RomUtil;
import com.dalnovel.self_balancingscooters_alpha.view.ToastView;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeSoftwareActivity extends AppCompatActivity {

    /**
     * Log tag; the request URL and the raw server response are logged at error level under it.
     */
    private static final String TAG = UpgradeSoftwareActivity.class.getSimpleName();
    /**
     * The view fields below are filled by ButterKnife.bind in onCreate from
     * activity_upgrade_software and set back to null by
     * UpgradeSoftwareActivity_ViewBinding.unbind, so they are null before binding.
     */
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.currentTv)
    TextView currentTv;
    @BindView(R.id.stateTv)
    TextView stateTv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.timeTv)
    TextView timeTv;
    @BindView(R.id.contentTv)
    TextView contentTv;
    @BindView(R.id.updateBtn)
    Button updateBtn;
    @BindView(R.id.needLy)
    LinearLayout needLy;
    @BindView(R.id.logoImg)
    ImageView logoImg;
    /**
     * Version fields from the last reply with code 8001, read by key: versionCode, versionName,
     * gmtCreate and url. It starts as an empty map, so lookups made before such a reply return
     * null.
     */
    private Map<String, String> mVersionMap = new HashMap<>();
    /**
     * Bound to the thread that constructs the activity, which is the main thread, so down can move
     * the install step back onto it.
     */
    private Handler mHandler = new Handler();

    /**
     * A new dialog is created on each upgrade confirmation in doNewVersionUpdate. downFile and its
     * callbacks use it, so it must be assigned before downFile runs. onDestroy dismisses it only
     * if one was ever created.
     */
    private ProgressDialog mProgressDlg;

    /**
     * Activity reference for the anonymous callbacks, where this would mean the callback object.
     */
    private Activity self = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_software);
        ButterKnife.bind(this);
        // Registers with the application's activity list; onDestroy removes it again.
        SystemApplication.getInstance().AddActivity(self);

        // Keeps the display awake while this screen is open, which also covers the download.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // Chooses the status bar mode by ROM type: MIUI, Flyme and Android M get
        // setLightStatusBar(true), OTHER gets false, and any other value leaves the bar as
        // setTranslucentStatus left it.
        int romType = RomUtil.getLightStatausBarAvailableRomType();
        switch (romType) {
            case RomUtil.MIUI:
                LightStatusBarUtil.setLightStatusBar(self, true);
                break;
            case RomUtil.FLYME:
                LightStatusBarUtil.setLightStatusBar(self, true);
                break;
            case RomUtil.ANDROID_M:
                LightStatusBarUtil.setLightStatusBar(self, true);
                break;
            case RomUtil.OTHER:
                LightStatusBarUtil.setLightStatusBar(self, false);
                break;
            default:
                break;
        }

        // Shows the installed version name with a v prefix, so 1.2.0 would read v1.2.0.
        currentTv.setText("v" + AppUtil.versionName);

        // Chinese locales get the logo drawable; all others get logo_e.
        if (AppUtil.isChinese(self)) {
            logoImg.setImageDrawable(getResources().getDrawable(R.drawable.logo));
        } else {
            logoImg.setImageDrawable(getResources().getDrawable(R.drawable.logo_e));
        }

        // Runs last so that the reply can be written into views that are already bound.
        checkNewVersion();

    }

    //透明状态栏
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        // On Lollipop and later the translucent flag is cleared, content is laid out under the
        // status bar, and the window paints the bar itself in white. KitKat has no bar color call,
        // so it only gets the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Change Status Bar Color
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Posts a JSON body with language, appId and the saved token, using an empty string when no
     * token is stored, and updates the status views from the reply. The request is tagged with the
     * activity so onDestroy can cancel it. If a JSONException is thrown while building the body,
     * the remaining keys are left out and the request is still sent.
     */
    private void checkNewVersion() {
        String url = "https://app.scooter.example/app/checkAppVersion";
        JSONObject obj = new JSONObject();
        try {
            obj.put("language", AppUtil.getLanguage(self));
            obj.put("appId", "YOUR_APP_ID");
            obj.put("token", PrefUtil.getString(self, "token", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, url);
        OkHttpUtils
                .postString()
                .url(url)
                .tag(self)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(obj.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Maps the exception to 0 for a socket timeout and to 1 for anything else,
                        // so only timeouts get the connect_timeout toast.
                        switch (e instanceof SocketTimeoutException ? 0 : 1) {
                            case 0:
                                ToastView.ShowText(self, getResources().getString(R.string.connect_timeout));
                                break;
                            default:
                                ToastView.ShowText(self, getResources().getString(R.string.response_error));
                                break;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e(TAG, response);
                        // Only result code 8001 carries version data; any other code shows the
                        // server's message as a toast.
                        int code = JsonUtil.codeResult(response);
                        switch (code) {
                            case 8001:
                                mVersionMap = JsonUtil.versionResult(response);
                                String remarks = JsonUtil.versionRemarkResult(response);
                                // A versionCode that ParseUtil.isNumeric rejects is treated as no
                                // update, the same as an older version.
                                if (ParseUtil.isNumeric(mVersionMap.get("versionCode"))) {
                                    int versionCode = Integer.parseInt(mVersionMap.get("versionCode"));
                                    // Only a strictly greater code counts as newer: server 12
                                    // against installed 11 shows the update panel, while 11 or 10
                                    // shows no_need_to_update.
                                    if (versionCode > AppUtil.versionCode) {
                                        needLy.setVisibility(View.VISIBLE);
                                        stateTv.setText(getResources().getString(R.string.need_to_update));
                                        stateTv.setTextColor(getResources().getColor(R.color.textcolorBlue));
                                        titleTv.setText(getResources().getString(R.string.app_name) + mVersionMap.get("versionName") + getResources().getString(R.string.new_content));
                                        // gmtCreate is parsed as a long timestamp and formatted by
                                        // DateUtil.stampToUtc.
                                        timeTv.setText(DateUtil.stampToUtc(Long.parseLong(mVersionMap.get("gmtCreate"))));
                                        contentTv.setText(remarks);
                                    } else {
                                        needLy.setVisibility(View.GONE);
                                        stateTv.setText(getResources().getString(R.string.no_need_to_update));
                                        stateTv.setTextColor(getResources().getColor(R.color.textcolorDarkGrey));
                                    }
                                } else {
                                    needLy.setVisibility(View.GONE);
                                    stateTv.setText(getResources().getString(R.string.no_need_to_update));
                                    stateTv.setTextColor(getResources().getColor(R.color.textcolorDarkGrey));
                                }
                                break;
                            default:
                                String message = JsonUtil.messageResult(response);
                                ToastView.ShowText(self, message);
                                break;
                        }
                    }
                });
    }

    /**
     * ButterKnife routes clicks on the back image and the update button here by view id; back
     * closes the screen and update asks for confirmation.
     */
    @OnClick({R.id.backImg, R.id.updateBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.updateBtn:
                doNewVersionUpdate();
                break;
        }
    }

    /**
     * Builds a cancelable confirmation dialog from dialog_normal. The local titleTv is the
     * dialog's contentTv view and hides the field of the same name, so the field is not changed
     * here.
     */
    private void doNewVersionUpdate() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_normal, null);
        TextView titleTv = (TextView) view.findViewById(R.id.contentTv);
        TextView noTv = (TextView) view.findViewById(R.id.cancelTv);
        TextView okTv = (TextView) view.findViewById(R.id.confirmTv);
        titleTv.setText(getResources().getString(R.string.confirm_to_upgrade));
        okTv.setText(getResources().getString(R.string.confirm));
        noTv.setText(getResources().getString(R.string.cancel));
        titleTv.setGravity(Gravity.CENTER);
        final Dialog builder = new Dialog(this, R.style.MyAlertDialogStyle);
        builder.setTitle("");
        builder.setContentView(view);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);

        // Confirm first creates a new horizontal, determinate progress dialog, because downFile
        // shows it. It then starts the download from the server base URL plus the url entry of
        // mVersionMap and closes the confirmation dialog.
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressDlg = new ProgressDialog(self);
                mProgressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                mProgressDlg.setIndeterminate(false);
                mProgressDlg.setTitle(getResources().getString(R.string.downloading));

                downFile("http://app.scooter.example/" + mVersionMap.get("url"));

                builder.dismiss();
            }
        });

        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Shows mProgressDlg, then fetches the URL with GET into chic.apk at the root of external
     * storage. The call is tagged with the activity so that onDestroy can cancel it.
     */
    private void downFile(String url) {
        mProgressDlg.show();
        OkHttpUtils.get()
                .url(url)
                .tag(self)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "chic.apk") {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a fraction of the whole file, so scaling by 100 and
                        // truncating gives a percentage: 0.374 becomes 37, which fits the dialog's
                        // default maximum of 100.
                        mProgressDlg.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed download closes the progress dialog and shows response_error,
                        // and no file reaches update.
                        mProgressDlg.cancel();
                        ToastView.ShowText(self, getResources().getString(R.string.response_error));
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        down(response);
                    }
                });
    }

    /**
     * Posts to mHandler so that closing the progress dialog and then starting the install both run
     * on the main thread, in that order, whatever thread delivered the file.
     */
    private void down(final File file) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mProgressDlg.cancel();
                update(file);
            }
        });
    }

    /**
     * Deletes the file and shows response_error unless isSignedLikeInstalledApp accepts it.
     * Otherwise it sends an ACTION_VIEW intent for the file with the Android package MIME type, so
     * the system installer opens it.
     */
    private void update(File file) {
        if (!isSignedLikeInstalledApp(file)) {
            file.delete();
            ToastView.ShowText(self, getResources().getString(R.string.response_error));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Returns true only when PackageManager can parse the file as an archive, the archive has this
     * app's package name, and its set of signatures equals the running app's set. Because sets are
     * compared, order does not matter: installed {A} against archive {A} passes, while archive {A,
     * B} or {B} fails. A null file, a path that is not a file, an unparsable archive, an unsigned
     * archive or a NameNotFoundException all give false.
     */
    private boolean isSignedLikeInstalledApp(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SystemApplication.getInstance().RemoveActivity(self);
        // Cancels in-flight requests that checkNewVersion and downFile tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(self);
        // Dismisses the progress dialog so its window is not left attached to the destroyed
        // activity; the field is null if no upgrade was ever confirmed.
        if (mProgressDlg != null) mProgressDlg.dismiss();
    }
}
