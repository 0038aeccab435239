/*
 * Renders a list of RegionModel entries in a ListView, one row per entry. The constructor keeps
 * the caller's list itself rather than a copy, so later edits to that list show up once the caller
 * calls notifyDataSetChanged; a null list makes getCount throw.
 */
package com.dalnovel.self_balancingscooters_alpha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnovel.self_balancingscooters_alpha.R;
import com.dalnovel.self_balancingscooters_alpha.bean.RegionModel;

import java.util.List;

/**
 * 国家/地区列表：名称和区号
 */
public class RegionAdapter extends BaseAdapter {

    private List<RegionModel> list;
    private LayoutInflater mInflater;

    public RegionAdapter(Context context, List<RegionModel> list) {
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RegionHolder holder;
        // Only a fresh row is inflated and has its two TextViews looked up; recycled rows reuse
        // the holder kept in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_region, parent, false);
            holder = new RegionHolder();
            holder.regionNameTv = (TextView) convertView.findViewById(R.id.regionNameTv);
            holder.regionNumberTv = (TextView) convertView.findViewById(R.id.regionNumberTv);
            convertView.setTag(holder);
        } else {
            holder = (RegionHolder) convertView.getTag();
        }
        RegionModel model = list.get(position);
        // Both texts are reset on every call so a recycled row never shows a previous entry's
        // values.
        holder.regionNameTv.setText(model.getRegionName());
        holder.regionNumberTv.setText(model.getRegionNumber());
        return convertView;
    }

    static class RegionHolder {
        TextView regionNameTv;
        TextView regionNumberTv;
    }
}
