/*
 * Shows ride records as RecyclerView rows, each with start time, model name and image, distance,
 * run time and average speed. Distance and speed use kilometres or miles, depending on the "unit"
 * preference. A list comes in through notifyAdapter and is kept by reference. Each bind reads the
 * record at the holder's current position and converts its values for display. An edit mode, set
 * with setEditMode, shows per-row selection icons, and row clicks pass the position and the whole
 * list to the registered listener.
 */
package com.dalnovel.self_balancingscooters_alpha.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.entity.Records;
import com.dalnovel.self_balancingscooters_alpha.util.ConvertUtil;
import com.dalnovel.self_balancingscooters_alpha.util.DateUtil;
import com.dalnovel.self_balancingscooters_alpha.util.PrefUtil;
import com.dalnovel.self_balancingscooters_alpha.view.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class RecordsAdapter extends RecyclerView.Adapter<RecordsAdapter.ViewHolder> {

    private List<Records> recordsList;
    private Context context;
    private static final int MYLIVE_MODE_CHECK = 0;
    /**
     * The value 0 hides the selection icons; any other value shows them.
     */
    int mEditMode = MYLIVE_MODE_CHECK;
    private OnItemClickListener mOnItemClickListener;

    static public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.selectImg)
        ImageView selectImg;
        @BindView(R.id.scooterImg)
        RoundedImageView scooterImg;
        @BindView(R.id.startTimeTv)
        TextView startTimeTv;
        @BindView(R.id.scooterModeTv)
        TextView scooterModeTv;
        @BindView(R.id.runTimeTv)
        TextView runTimeTv;
        @BindView(R.id.mileageTv)
        TextView mileageTv;
        @BindView(R.id.mileageUnitTv)
        TextView mileageUnitTv;
        @BindView(R.id.averageSpeedTv)
        TextView averageSpeedTv;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public RecordsAdapter(Context context) {
        this.context = context;
    }

    /**
     * With isAdd false the adapter keeps the caller's list object itself, so later changes to it
     * show up on the next refresh; with isAdd true the items are appended to the list already
     * held. Both paths redraw every row.
     */
    public void notifyAdapter(List<Records> Records, boolean isAdd) {
        if (!isAdd) {
            recordsList = Records;
        } else {
            recordsList.addAll(Records);
        }
        notifyDataSetChanged();
    }

    /**
     * Creates an empty list if none was set and returns the live list, so a caller that edits it
     * changes what the adapter shows.
     */
    public List<Records> getRecords() {
        if (recordsList == null) {
            recordsList = new ArrayList<>();
        }
        return recordsList;
    }


    @Override
    public RecordsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_records, parent, false);
        RecordsAdapter.ViewHolder holder = new RecordsAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return recordsList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads the position from the holder, not from the position parameter, so the record
        // matches the holder's current place in the adapter.
        Records records = recordsList.get(holder.getAdapterPosition());
        // Drops the last three characters of the start time, so "10:20:30" is shown as "10:20".
        holder.startTimeTv.setText(records.getStart_time().substring(0, records.getStart_time().length() - 3));
        holder.scooterModeTv.setText(context.getResources().getString(R.string.model) + ": " + records.getScootermodelName());
        // "PI" and "PI MAX" must match exactly, while any name containing "SMART" matches; the
        // Chinese model names must also match exactly. A name that matches no branch leaves the
        // image as it is.
        if (records.getScootermodelName().equals("PI")) {
            holder.scooterImg.setImageDrawable(context.getResources().getDrawable(R.drawable.img_chic));
        } else if (records.getScootermodelName().equals("PI MAX")) {
            holder.scooterImg.setImageDrawable(context.getResources().getDrawable(R.drawable.img_chic_plus));
        } else if (records.getScootermodelName().contains("SMART")) {
            holder.scooterImg.setImageDrawable(context.getResources().getDrawable(R.drawable.img_smart));
        } else if (records.getScootermodelName().equals("精灵款")) {
            holder.scooterImg.setImageDrawable(context.getResources().getDrawable(R.drawable.img_chic_fairy));
        } else if (records.getScootermodelName().equals("精灵款PLUS")) {
            holder.scooterImg.setImageDrawable(context.getResources().getDrawable(R.drawable.img_chic_fairy_plus));
        } else if (records.getScootermodelName().equals("休闲款")) {
            holder.scooterImg.setImageDrawable(context.getResources().getDrawable(R.drawable.img_xiuxiankuan));
        } else if (records.getScootermodelName().equals("越野款")) {
            holder.scooterImg.setImageDrawable(context.getResources().getDrawable(R.drawable.img_yuhupt));
        } else if (records.getScootermodelName().equals("越野警用款")) {
            holder.scooterImg.setImageDrawable(context.getResources().getDrawable(R.drawable.img_yuhujinyong));
        }
        // The unit preference defaults to "km" when it has never been stored.
        if ("km".equals(PrefUtil.getString(context, "unit", "km"))) {
            // Dividing by 1000 turns the stored mileage into km. For example, 2500 gives "2.50",
            // and with a run time of 1800 s the run time is 0.5 h, so the speed is 2500 / 0.5 /
            // 1000 = "5.00km/h".
            holder.mileageTv.setText(String.format("%.2f", records.getTotalMileage() / 1000));
            holder.mileageUnitTv.setText(context.getResources().getText(R.string.kilometre));
            double run_time = (double) records.getRun_time() / 3600;
            double rate = records.getTotalMileage() / run_time / 1000;
            holder.averageSpeedTv.setText(String.format("%.2f", rate) + "km/h");
        } else {
            // The mileage first goes through ConvertUtil.convertDoubleM, and then the same
            // divide-by-1000 and per-hour steps as the km branch are applied.
            holder.mileageTv.setText(String.format("%.2f", ConvertUtil.convertDoubleM(records.getTotalMileage()) / 1000));
            holder.mileageUnitTv.setText(context.getResources().getText(R.string.mile));
            double run_time = (double) records.getRun_time() / 3600;
            double rate = ConvertUtil.convertDoubleM(records.getTotalMileage()) / run_time / 1000;
            holder.averageSpeedTv.setText(String.format("%.2f", rate) + "miles/h");
        }
        // The run time is formatted from its raw value in seconds, the same value divided by 3600
        // for the speed.
        holder.runTimeTv.setText(DateUtil.secToTime(records.getRun_time()));


        if (mEditMode == MYLIVE_MODE_CHECK) {
            holder.selectImg.setVisibility(View.GONE);
        } else {
            holder.selectImg.setVisibility(View.VISIBLE);
            if (records.isSelect()) {
                holder.selectImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_xuan_gou));
            } else {
                holder.selectImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_xuan));
            }

        }
        // The click handler reads the position when the click happens, so it stays correct after
        // rows move. setOnItemClickListener must have been called before any row is clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClickListener(holder.getAdapterPosition(),recordsList);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Rebinds every row so the selection icons appear or disappear at once.
     */
    public void setEditMode(int editMode) {
        this.mEditMode = editMode;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClickListener(int posiotion, List<Records> recordsList);
    }

}
