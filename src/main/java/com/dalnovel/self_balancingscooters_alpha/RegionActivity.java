/*
 * Shows a region list read from LitePal and sorted by PinyinComparator, and returns the tapped
 * region's name to the caller. Tapping an item sets RESULT_OK with the name under the nationality
 * extra and finishes. The SideBar jumps the list to the first region whose sort key starts with
 * the touched letter, using alphaIndexer over the same sorted list the adapter displays.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovel.self_balancingscooters_alpha.adapter.RegionAdapter;
import com.dalnovel.self_balancingscooters_alpha.bean.RegionModel;
import com.dalnovel.self_balancingscooters_alpha.okhttp.OkHttpUtils;
import com.dalnovel.self_balancingscooters_alpha.util.LightStatusBarUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PinyinComparator;
import com.dalnovel.self_balancingscooters_alpha.util.PinyinUtil;
import com.dalnovel.self_balancingscooters_alpha.util.RomUtil;
import com.dalnovel.self_balancingscooters_alpha.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class RegionActivity extends AppCompatActivity {
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.regionLv)
    ListView regionLv;
    @BindView(R.id.sideBar)
    SideBar sideBar;
    private RegionAdapter adapter;
    private List<RegionModel> regionModels = new ArrayList<>();
    /**
     * Last position found by alphaIndexer, kept between calls.
     */
    private int currentPosition = 0;
    private Activity self = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region);
        ButterKnife.bind(this);
        SystemApplication.getInstance().AddActivity(self);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /** 设置全透状态栏 **/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        /** 判断沉浸式类型 **/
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
        regionLv.setTextFilterEnabled(true);
        regionLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position indexes regionModels directly, which holds because the adapter was
                // built on this same list in the same order.
                intent.putExtra("nationality", regionModels.get(position).getRegionName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // alphaIndexer never returns a negative value, so the list always moves to its
                // result.
                if (alphaIndexer(s) >= 0) {
                    int position = alphaIndexer(s);
                    if (position != -1) {
                        regionLv.setSelection(position);
                    }
                }
            }
        });
        regionModels.addAll(DataSupport.findAll(RegionModel.class));
        if (regionModels.isEmpty()) {
            initData();
            for (RegionModel regionModel : regionModels) {
                regionModel.save();
            }
        }
        // Sorting must finish before the adapter is created, so that the positions used by the
        // click and side-bar handlers match what is drawn.
        Collections.sort(regionModels, new PinyinComparator());
        adapter = new RegionAdapter(self, regionModels);
        regionLv.setAdapter(adapter);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        /** 设置透明状态栏 **/
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite));
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Compares each sort key with the lowercased letter, so keys are expected in lowercase; with
     * keys a, b, c and input B it returns 1. When no key matches, it returns the position from the
     * last successful call, or 0 if there was none.
     */
    public int alphaIndexer(String s) {
        for (int i = 0; i < regionModels.size(); i++) {
            String py = regionModels.get(i).getRegionSortKey();
            if (py.startsWith(s.toLowerCase())) {
                currentPosition = i;
                break;
            }
        }
        return currentPosition;
    }

    /**
     * Builds models from a string array whose entries hold a name, an asterisk, then a number,
     * takes the sort key from PinyinUtil and sorts as onCreate does. An entry without an asterisk
     * makes region[1] throw ArrayIndexOutOfBoundsException.
     */
    private void initData() {
        String[] regionList = getResources().getStringArray(R.array.region_code_list);
        int length = regionList.length;
        for (int i = 0; i < length; i++) {
            String[] region = regionList[i].split("\\*");
            String regionName = region[0];
            String regionNumber = region[1];
            String regionSortKey = PinyinUtil.getPingYin(regionName);
            RegionModel regionSortModel = new RegionModel(regionName, regionNumber, regionSortKey);
            regionModels.add(regionSortModel);
        }
        Collections.sort(regionModels, new PinyinComparator());
    }

    @OnClick(R.id.backImg)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with AddActivity in onCreate and cancels OkHttp requests tagged with this
        // activity.
        SystemApplication.getInstance().RemoveActivity(self);
        //一处取消所有请求
        OkHttpUtils.getInstance().cancelTag(self);
    }
}
