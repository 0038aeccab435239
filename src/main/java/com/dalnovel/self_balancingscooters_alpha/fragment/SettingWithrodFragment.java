/*
 * Shows a settings menu of four rows and opens a different activity for whichever row is tapped.
 * ButterKnife binds the rows when the view is inflated, and onDestroyView releases them. onAttach
 * stores the host activity, and every launch Intent uses it as its context, so the fragment must
 * be attached before any click is handled.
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
import butterknife.Unbinder;

import com.dalnovel.self_balancingscooters_alpha.DeviceInfoActivity;
import com.dalnovel.self_balancingscooters_alpha.OtherSettingActivity;
import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.RateLimitingActivity;
import com.dalnovel.self_balancingscooters_alpha.SensorSettingActivity;
import com.dalnovel.self_balancingscooters_alpha.SettingActivity;

public class SettingWithrodFragment extends Fragment {

    /**
     * Set in onAttach by casting the host. Attaching this fragment to any activity other than
     * SettingActivity throws ClassCastException there.
     */
    private SettingActivity activity;

    @BindView(R.id.limitingRl)
    RelativeLayout limitingRl;
    @BindView(R.id.sensorRl)
    RelativeLayout sensorRl;
    @BindView(R.id.deviceInfoRl)
    RelativeLayout deviceInfoRl;
    @BindView(R.id.otherRl)
    RelativeLayout otherRl;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_withrod, container, false);
        // The Unbinder is kept so onDestroyView can release the bound row references. It stays
        // null until the view has been created.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bindings so the fragment no longer refers to views of the destroyed layout.
        unbinder.unbind();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SettingActivity) activity;
    }

    /**
     * One handler serves all four rows. The clicked view's id picks the target activity, and any
     * other id falls through and does nothing.
     */
    @OnClick({R.id.limitingRl, R.id.sensorRl, R.id.deviceInfoRl, R.id.otherRl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.limitingRl:
                startActivity(new Intent(activity, RateLimitingActivity.class));
                break;
            case R.id.sensorRl:
                startActivity(new Intent(activity, SensorSettingActivity.class));
                break;
            case R.id.deviceInfoRl:
                startActivity(new Intent(activity, DeviceInfoActivity.class));
                break;
            case R.id.otherRl:
                startActivity(new Intent(activity, OtherSettingActivity.class));
                break;
        }
    }
}
