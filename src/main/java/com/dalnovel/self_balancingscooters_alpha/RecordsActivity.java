/*
 * Lists finished ride records stored through LitePal and lets the user open one on a track screen,
 * or switch into an edit mode to select and delete several. The same load, filter and reverse
 * sequence runs at creation and on each pull-to-refresh: records with an empty stop time, zero
 * mileage or zero run time are dropped, and the rest are reversed and handed to RecordsAdapter.
 * Selection state lives on each Records object, while the index field counts how many are
 * selected, so item clicks, the select-all check box and the delete dialog all update both
 * together. Deleting removes a record and its LocationPoint rows by start time.
 */
package com.dalnovel.self_balancingscooters_alpha;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dalnovel.self_balancingscooters_alpha.adapter.RecordsAdapter;
import com.dalnovel.self_balancingscooters_alpha.entity.LocationPoint;
import com.dalnovel.self_balancingscooters_alpha.entity.Records;
import com.dalnovel.self_balancingscooters_alpha.okhttp.OkHttpUtils;
import com.dalnovel.self_balancingscooters_alpha.util.LightStatusBarUtil;
import com.dalnovel.self_balancingscooters_alpha.util.RomUtil;
import com.dalnovel.self_balancingscooters_alpha.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class RecordsActivity extends AppCompatActivity implements RecordsAdapter.OnItemClickListener, OnRefreshListener {
    /**
     * Tag for the log output in onRefresh.
     */
    private final static String TAG = RecordsActivity.class.getSimpleName();
    @BindView(R.id.backImg)
    ImageView backImg;
    @BindView(R.id.editTv)
    TextView editTv;
    @BindView(R.id.swipe_target)
    RecyclerView swipeTarget;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.allSelectCb)
    CheckBox allSelectCb;
    @BindView(R.id.deleteBtn)
    Button deleteBtn;
    @BindView(R.id.bottomLy)
    LinearLayout bottomLy;
    /**
     * Should equal the number of records whose isSelect is true; the delete button does nothing
     * while it is zero, and reaching the list size ticks the select-all box.
     */
    private int index = 0;// number of selected records
    private final static int MYLIVE_MODE_CHECK = 0;// view mode, no selection
    private final static int MYLIVE_MODE_EDIT = 1;// edit mode
    /**
     * Passed to the adapter by updateEditMode; editorStatus holds the same state as a boolean and
     * is what the click handlers test.
     */
    private int mEditMode = MYLIVE_MODE_CHECK;
    private boolean editorStatus = false;
    private RecordsAdapter recordsAdapter;
    /**
     * Filtered, reversed copy of the stored records; the adapter receives it through notifyAdapter
     * and it is read back via getRecords for selection and deletion.
     */
    private List<Records> recordsList = new ArrayList<>();
    /**
     * Main-thread handler, used only to end the first refresh animation after a delay.
     */
    private Handler handler = new Handler();
    private Activity self = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);
        // Binding must happen before anything below touches the annotated views, otherwise they
        // are still null.
        ButterKnife.bind(this);
        // Registered with the application's activity list here and removed again in onDestroy.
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
        // initView starts the refresh indicator before initRecyclerView loads the data, so the
        // list first appears in a refreshing state until the delayed stop fires.
        initView();
        initRecyclerView();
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

    private void initView() {
        // Only pull-to-refresh is enabled; load-more stays off.
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(true);
        swipeToLoadLayout.setOnRefreshListener(this);
        // This listener also runs when code calls setChecked, so ticking the box from
        // onItemClickListener reaches selectAllMain as well; unticked there after one row is
        // deselected (index below the size), the other rows stay selected.
        allSelectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)//全选
                {
                    selectAllMain();
                } else if (index == recordsAdapter.getRecords().size())//全不选
                {
                    unSelectAllMain();
                }
            }
        });
    }

    public void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(self, LinearLayoutManager.VERTICAL, false);
        swipeTarget.setLayoutManager(layoutManager);
        swipeTarget.addItemDecoration(new RecycleViewDivider(self, LinearLayoutManager.VERTICAL, 2, getResources().getColor(R.color.colorStroke)));
        recordsAdapter = new RecordsAdapter(self);
        recordsAdapter.setOnItemClickListener(this);
        swipeTarget.setAdapter(recordsAdapter);
        // Appends to the field list, which is still empty here because this runs once from
        // onCreate.
        recordsList.addAll(DataSupport.findAll(Records.class));
        int len = recordsList.size();
        for (int i = 0; i < len; i++) {
            // On removal both i and len step back, so the element that shifted into slot i is
            // checked next; with three records where the second is invalid, i returns to 1, the
            // former third record is tested at index 1 and len becomes 2.
            if ("".equals(recordsList.get(i).getStop_time()) || recordsList.get(i).getTotalMileage() == 0 || recordsList.get(i).getRun_time() == 0) {
                recordsList.remove(i);
                len--;
                i--;
            }
        }
        // Shows the records in the reverse of the order findAll returned them.
        Collections.reverse(recordsList);
        recordsAdapter.notifyAdapter(recordsList, false);
        // Loading above is synchronous, so this only keeps the refresh indicator visible for 2000
        // ms before hiding it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @OnClick({R.id.backImg, R.id.editTv, R.id.deleteBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
            case R.id.editTv:
                updateEditMode();
                break;
            case R.id.deleteBtn:
                // Without any selection the confirm dialog is never shown.
                if (index != 0) {
                    showDeleteDialog();
                }
                break;
        }
    }

    public void showDeleteDialog() {
        //自定义一个布局文件 被使用在window类型的view中
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_normal, null);
        TextView titleTv = (TextView) view.findViewById(R.id.contentTv);
        TextView noTv = (TextView) view.findViewById(R.id.cancelTv);
        TextView okTv = (TextView) view.findViewById(R.id.confirmTv);
        titleTv.setText(getResources().getString(R.string.confirm_to_delete));
        okTv.setText(getResources().getString(R.string.confirm));
        noTv.setText(getResources().getString(R.string.cancel));
        titleTv.setGravity(Gravity.CENTER);
        final Dialog builder = new Dialog(this, R.style.MyAlertDialogStyle);
        builder.setTitle("");
        builder.setContentView(view);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true); //设置窗口是否在外层点击取消
        // Walks the adapter list from its last element down to the first, so removing an item
        // never shifts an element not yet visited. For each selected record, the Records row and
        // every LocationPoint with the same start_time are deleted from the database.
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = recordsAdapter.getRecords().size();
                int j = 0;
                while (i > j) {
                    Records record = recordsAdapter.getRecords().get(i - 1);
                    if (record.isSelect()) {
                        recordsAdapter.getRecords().remove(record);
                        DataSupport.deleteAll(Records.class, "start_time = ?", record.getStart_time());
                        DataSupport.deleteAll(LocationPoint.class, "start_time = ?", record.getStart_time());
                        index--;
                    }
                    i--;
                }
                // Reset to zero whatever the decrements gave, since no remaining record is
                // selected after the loop.
                index = 0;
                // With nothing left the bottom bar is hidden, while editorStatus and the edit
                // label stay unchanged.
                if (recordsAdapter.getRecords().size() == 0) {
                    bottomLy.setVisibility(View.GONE);
                }
                recordsAdapter.notifyDataSetChanged();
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
     * Toggles between view and edit mode; the bottom bar with select-all and delete is visible
     * only in edit mode, and the adapter receives the new mode.
     */
    private void updateEditMode() {
        if (editorStatus)
        {
            editTv.setText(getResources().getString(R.string.edit));
            bottomLy.setVisibility(View.GONE);
            editorStatus = false;
            mEditMode = MYLIVE_MODE_CHECK;
        } else
        {
            editTv.setText(getResources().getString(R.string.complete));
            bottomLy.setVisibility(View.VISIBLE);
            editorStatus = true;
            mEditMode = MYLIVE_MODE_EDIT;
        }
        recordsAdapter.setEditMode(mEditMode);
    }

    /**
     * Marks every adapter record and sets index to the full count; the null check covers calls
     * made before initRecyclerView has created the adapter.
     */
    private void selectAllMain() {
        if (recordsAdapter != null) {
            int j = recordsAdapter.getRecords().size();
            for (int i = 0; i < j; i++) {
                recordsAdapter.getRecords().get(i).setSelect(true);
            }
            index = recordsAdapter.getRecords().size();
            recordsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears every selection and resets index to zero.
     */
    private void unSelectAllMain() {
        if (recordsAdapter != null) {
            int j = recordsAdapter.getRecords().size();
            for (int i = 0; i < j; i++) {
                recordsAdapter.getRecords().get(i).setSelect(false);
            }
            index = 0;
            recordsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClickListener(int pos, List<Records> recordList) {
        Records record = recordList.get(pos);
        if (editorStatus) {
            boolean isSelect = record.isSelect();
            if (!isSelect) {
                index++;
                record.setSelect(true);
                if (index == recordList.size()) {
                    allSelectCb.setChecked(true);
                }
            } else {
                record.setSelect(false);
                index--;
                allSelectCb.setChecked(false);
            }
            recordsAdapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent();
            intent.setClass(self, TrackActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("startTime", record.getStart_time());
            bundle.putDouble("mileage", record.getTotalMileage());
            bundle.putInt("runTime", record.getRun_time());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops an active refresh indicator when the activity leaves the foreground.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Clearing first makes the reload replace the list rather than append to it; the filter
        // and reversal match initRecyclerView, and the indicator stops at once because loading is
        // synchronous.
        recordsList.clear();
        recordsList.addAll(DataSupport.findAll(Records.class));
        Log.e(TAG, recordsList.size() + "");
        int len = recordsList.size();
        for (int i = 0; i < len; i++) {
            if ("".equals(recordsList.get(i).getStop_time()) || recordsList.get(i).getTotalMileage() == 0 || recordsList.get(i).getRun_time() == 0) {
                recordsList.remove(i);
                len--;
                i--;
            }
        }
        Collections.reverse(recordsList);
        recordsAdapter.notifyAdapter(recordsList, false);
        // The reloaded rows are unselected, so the count and the select-all box start again.
        index = 0;
        allSelectCb.setChecked(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate and cancels any OkHttp requests tagged with this
        // activity.
        SystemApplication.getInstance().RemoveActivity(self);
        //一处取消所有请求
        OkHttpUtils.getInstance().cancelTag(self);
    }
}
