/*
 * Shows a settings menu of seven rows for the host SettingActivity, and each row opens its own
 * screen. ButterKnife binds the rows in onCreateView. onViewClicked maps the clicked row id to the
 * activity to start and uses the activity saved in onAttach as the Intent context.
 */
package com.dalnovel.self_balancingscooters_alpha.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnovel.self_balancingscooters_alpha.BatteryInfoActivity;
import com.dalnovel.self_balancingscooters_alpha.DeviceInfoActivity;
import com.dalnovel.self_balancingscooters_alpha.LightModeActivity;
import com.dalnovel.self_balancingscooters_alpha.OtherSettingActivity;
import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.RateLimitingActivity;
import com.dalnovel.self_balancingscooters_alpha.SensorSettingActivity;
import com.dalnovel.self_balancingscooters_alpha.SettingActivity;
import com.dalnovel.self_balancingscooters_alpha.UpgradeFirmwareActivity;

public class SettingPaiFragment extends Fragment {
    @BindView(R.id.lightRl)
    RelativeLayout lightRl;
    @BindView(R.id.limitingRl)
    RelativeLayout limitingRl;
    @BindView(R.id.sensorRl)
    RelativeLayout sensorRl;
    @BindView(R.id.upgradeRl)
    RelativeLayout upgradeRl;
    /**
     * Field otherRl is bound to the id otherRl_2, and onViewClicked matches that same id.
     */
    @BindView(R.id.otherRl_2)
    RelativeLayout otherRl;
    @BindView(R.id.deviceInfoRl)
    RelativeLayout deviceInfoRl;
    @BindView(R.id.batteryInfoRl)
	RelativeLayout batteryInfoRl;
    /**
     * Set in onAttach, which throws ClassCastException if the host is not a SettingActivity; used
     * as the Intent context for every row.
     */
    private SettingActivity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_pai, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Each listed id starts exactly one activity, such as batteryInfoRl opening
     * BatteryInfoActivity; any other id does nothing.
     */
    @OnClick({R.id.lightRl, R.id.limitingRl, R.id.sensorRl, R.id.upgradeRl,
    		R.id.deviceInfoRl,R.id.otherRl_2,R.id.batteryInfoRl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lightRl:
                startActivity(new Intent(activity, LightModeActivity.class));
                break;
            case R.id.limitingRl:
                startActivity(new Intent(activity, RateLimitingActivity.class));
                break;
            case R.id.sensorRl:
            	startActivity(new Intent(activity, SensorSettingActivity.class));
                break;
            case R.id.upgradeRl:
            	startActivity(new Intent(activity, UpgradeFirmwareActivity.class));
                break;
            case R.id.deviceInfoRl:
            	startActivity(new Intent(activity, DeviceInfoActivity.class));
                break;
            case R.id.otherRl_2:
            	startActivity(new Intent(activity, OtherSettingActivity.class));
            	break;
            case R.id.batteryInfoRl:
            	startActivity(new Intent(activity, BatteryInfoActivity.class));
            	break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SettingActivity) activity;
    }
   
    /**
     * Only delegates to the superclass; the value returned by bind in onCreateView is not stored,
     * so there is no binding object to release here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
