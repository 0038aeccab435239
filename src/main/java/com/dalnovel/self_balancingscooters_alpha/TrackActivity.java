/*
 * Shows one recorded ride. The start time, distance, duration and average speed come from the
 * launching Intent's extras. The route comes from LitePal LocationPoint rows whose start_time
 * matches that extra. onCreate sets up the window and status bar, then initView fills the text
 * views, calls coordinateConvert to build latLngs and the centre target, and draws start and
 * finish markers plus a polyline on the Baidu map. Tapping share snapshots the map into mapImg,
 * screenshots the activity and hands the image to the Umeng share SDK, while the lifecycle methods
 * drive the map view and release its resources.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.dalnovel.self_balancingscooters_alpha.entity.LocationPoint;
import com.dalnovel.self_balancingscooters_alpha.okhttp.OkHttpUtils;
import com.dalnovel.self_balancingscooters_alpha.util.AppUtil;
import com.dalnovel.self_balancingscooters_alpha.util.BitmapUtil;
import com.dalnovel.self_balancingscooters_alpha.util.ConvertUtil;
import com.dalnovel.self_balancingscooters_alpha.util.DateUtil;
import com.dalnovel.self_balancingscooters_alpha.util.LightStatusBarUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;
import com.dalnovel.self_balancingscooters_alpha.util.RomUtil;
import com.dalnovel.self_balancingscooters_alpha.util.ScreenShot;
import com.dalnovel.self_balancingscooters_alpha.view.ToastView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class TrackActivity extends AppCompatActivity {

    private static final String TAG = TrackActivity.class.getSimpleName();
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.shareTv)
    TextView shareTv;
    @BindView(R.id.mileageTv)
    TextView mileageTv;
    @BindView(R.id.startTimeTv)
    TextView startTimeTv;
    @BindView(R.id.bmapView)
    TextureMapView bmapView;
    @BindView(R.id.mileageUnitTv)
    TextView mileageUnitTv;
    @BindView(R.id.runTimeTv)
    TextView runTimeTv;
    @BindView(R.id.averageSpeedTv)
    TextView averageSpeedTv;
    @BindView(R.id.mapImg)
    ImageView mapImg;
    BitmapDescriptor startBD;
    BitmapDescriptor finishBD;
    Polyline mPolyline;
    BitmapDescriptor mCurrentMarker;
    private Marker mMarkerA;
    private Marker mMarkerB;
    private InfoWindow mInfoWindow;
    /**
     * Converted route points in stored order; filled only by coordinateConvert and read for the
     * markers, the polyline and nothing else.
     */
    List<LatLng> latLngs = new ArrayList<>();
    MapStatus.Builder builder;
    /**
     * Arithmetic mean of latLngs, set by coordinateConvert and used as the camera centre.
     */
    LatLng target;
    private BaiduMap mBaiduMap;
    /**
     * Key that links the Intent extras to the stored LocationPoint rows; must be set before
     * coordinateConvert runs its query.
     */
    private String start_time = "";
    private List<LocationPoint> points = new ArrayList<>();
    private Activity self = this;
    /**
     * Created on the main thread, so the delayed share runnable posted to it runs on the UI thread
     * and may touch views.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track);
        ButterKnife.bind(this);
        SystemApplication.getInstance().AddActivity(self);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // setTranslucentStatus has to run before the light status bar is chosen, since it sets the
        // flags the bar style relies on.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // RomUtil's return value picks the status bar style: types 1 to 3 ask for a light status
        // bar (true), type 4 passes false, and any other value leaves the bar unchanged.
        switch (RomUtil.getLightStatausBarAvailableRomType()) {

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
        initView();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Steps run in a fixed order: the extras must set start_time before coordinateConvert queries
     * by it, and coordinateConvert must fill target and latLngs before the camera and markers read
     * them.
     */
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            start_time = bundle.getString("startTime");
            int run_time = bundle.getInt("runTime");
            double mileage = bundle.getDouble("mileage");
            // Drops the last three characters of the start time for display, so the extra must be
            // at least three characters long.
            startTimeTv.setText(start_time.substring(0, start_time.length() - 3));
            // The unit preference defaults to "km", so only an explicitly stored other value
            // switches to the miles branch.
            if ("km".equals(PrefUtil.getString(self, "unit", "km"))) {
                mileageTv.setText(String.format("%.2f", mileage / 1000));
                mileageUnitTv.setText("km");
                // Worked example: mileage 5000 and runTime 1800 give "5.00" km, run_time_hour 0.5,
                // and a rate of 5000 / 0.5 / 1000, shown as "10.00km/h".
                double run_time_hour = (double) run_time / 3600;
                double rate = mileage / run_time_hour / 1000;
                averageSpeedTv.setText(String.format("%.2f", rate) + "km/h");
            } else {
                // Same arithmetic as the km branch, but applied to
                // ConvertUtil.convertDoubleM(mileage) instead of the raw value, with mile labels.
                mileageTv.setText(String.format("%.2f", ConvertUtil.convertDoubleM(mileage) / 1000));
                mileageUnitTv.setText("miles");
                double run_time_hour = (double) run_time / 3600;
                double rate = ConvertUtil.convertDoubleM(mileage) / run_time_hour / 1000;
                averageSpeedTv.setText(String.format("%.2f", rate) + "miles/h");
            }
            runTimeTv.setText(DateUtil.secToTime(run_time));
        }

        // Start and finish icon images depend on AppUtil.isChinese; both descriptors are recycled
        // in onDestroy.
        if (AppUtil.isChinese(self)) {
            startBD = BitmapDescriptorFactory.fromResource(R.drawable.icon_qidian);
            finishBD = BitmapDescriptorFactory.fromResource(R.drawable.icon_zhongdian);
        } else {
            startBD = BitmapDescriptorFactory.fromResource(R.drawable.icon_s);
            finishBD = BitmapDescriptorFactory.fromResource(R.drawable.icon_e);
        }

        //去除百度地图logo
        View child = bmapView.getChildAt(1);
        // The type check means only an ImageView or ZoomControls at child index 1 is hidden; any
        // other view in that slot stays visible.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        bmapView.showZoomControls(false);
        bmapView.showScaleControl(false);

        mBaiduMap = bmapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);

        // Fills latLngs and target; the map status built just below depends on target being set
        // here.
        coordinateConvert();
        // A ride without stored points keeps the map as it is: no centre and no markers.
        if (latLngs.isEmpty()) return;

        builder = new MapStatus.Builder();
        // Centres the camera on the mean point at zoom 18, animated rather than jumped.
        builder.target(target).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // The start marker reads the first stored point and the finish marker the last; with a
        // single point both markers share one position.
        OverlayOptions ooA = new MarkerOptions().
                position(latLngs.get(0)).
                icon(startBD).zIndex(1);
        mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
        OverlayOptions ooB = new MarkerOptions().position(latLngs.get(latLngs.size() - 1)).
                icon(finishBD).zIndex(2);
        mMarkerB = (Marker) mBaiduMap.addOverlay(ooB);
        // A polyline is added only for two or more points; the z-indexes 1, 2 and 3 put the line
        // above the finish marker, which sits above the start marker.
        if (latLngs.size() >= 2) {
            OverlayOptions ooPolyline = new PolylineOptions().width(13).color(0xFF00A8FF).points(latLngs);
            mPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
            mPolyline.setZIndex(3);
        }
    }

    /**
     * Loads every LocationPoint saved under start_time, converts each from COMMON coordinates with
     * one reused converter, appends the results to latLngs and sums latitude and longitude for the
     * centre.
     */
    private void coordinateConvert() {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        double lanSum = 0;
        double lonSum = 0;
        // Rows are appended to points, so a second call would duplicate the route; it is only
        // called once, from initView.
        points.addAll(DataSupport.where("start_time = ?", start_time).find(LocationPoint.class));
        for (int i = 0; i < points.size(); i++) {
            LocationPoint point = points.get(i);
            LatLng sourceLatLng = new LatLng(point.getLatitude(), point.getLongitude());
            converter.coord(sourceLatLng);
            LatLng desLatLng = converter.convert();
            latLngs.add(desLatLng);
            lanSum += desLatLng.latitude;
            lonSum += desLatLng.longitude;
        }
        // Mean of the converted points, e.g. latitudes 30.0 and 30.2 give 30.1; an empty result
        // divides by zero, and initView then uses no centre.
        target = new LatLng(lanSum / latLngs.size(), lonSum / latLngs.size());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the Umeng share API so it can finish a share that handed control
        // to another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        // The map view is paused before the activity and resumed before the activity's own resume,
        // tracking the activity lifecycle.
        bmapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        bmapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: drop a pending share, stop location, clear overlays, destroy the map view, then recycle the
        // icon descriptors the markers used.
        mHandler.removeCallbacksAndMessages(null);
        mBaiduMap.setMyLocationEnabled(false);
        bmapView.getMap().clear();
        bmapView.onDestroy();
        bmapView = null;
        startBD.recycle();
        finishBD.recycle();
        SystemApplication.getInstance().RemoveActivity(self);
        // Cancels any OkHttp requests tagged with this activity so their callbacks do not reach a
        // destroyed screen.
        OkHttpUtils.getInstance().cancelTag(self);
        super.onDestroy();
    }

    @OnClick({R.id.backImg, R.id.shareTv})
    public void onViewClicked(View view) {
        // Called through the ButterKnife binding for both clickable views; back just finishes the
        // activity.
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.shareTv:
                initShare();
                break;
        }
    }

    private ShareAction mShareAction = new ShareAction(this);

    /**
     * Snapshots the map asynchronously; the callback swaps the live map for the still image,
     * waits, screenshots the whole activity and shares that screenshot.
     */
    private void initShare() {
        mBaiduMap.snapshotScope(null, new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                // Shows the snapshot in place of the map view so the later screenshot captures the
                // still image.
                mapImg.setVisibility(View.VISIBLE);
                bmapView.setVisibility(View.GONE);
                mapImg.setImageBitmap(bitmap);
                // The 1000 ms delay gives mapImg time to be drawn with the new bitmap before the
                // screenshot is taken.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //手动截屏分享
                        UMImage image = new UMImage(self, ScreenShot.takeScreenShot(self));//bitmap文件
                        //压缩图片
                        UMImage thumb = new UMImage(self, BitmapUtil.compressBitmap(ScreenShot.takeScreenShot(self), false));//图片的压缩
                        image.setThumb(thumb);
                        image.compressStyle = UMImage.CompressStyle.SCALE;
                        image.compressStyle = UMImage.CompressStyle.QUALITY;
                        // Restores the live map once the screenshot is taken, before the share UI
                        // opens.
                        mapImg.setVisibility(View.GONE);
                        bmapView.setVisibility(View.VISIBLE);
                        ShareBoardConfig config = new ShareBoardConfig();
                        config.setIndicatorVisibility(false);
                        // For Chinese locales a share board lists five platforms; otherwise the
                        // image goes straight to a Facebook share with no board.
                        if (AppUtil.isChinese(self)) {
                            mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                                    SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA).
                                    setCallback(umShareListener).withMedia(image).open(config);
                        } else {
                            mShareAction.setPlatform(SHARE_MEDIA.FACEBOOK)
                                    .withMedia(image)
                                    .setCallback(umShareListener)
                                    .share();
                        }
                    }
                }, 1000);
            }
        });
    }


    /**
     * Only a successful result gives feedback, as a toast; start, error and cancel do nothing.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastView.ShowText(self, getResources().getString(R.string.share_success));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    };
}
