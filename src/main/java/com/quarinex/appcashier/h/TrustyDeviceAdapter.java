/*
 * Adapts a list of TrustedDevice entries for a list view, with accessors for a row's model and
 * date by position. getView reuses convertView when one is given, keeping the row's views in a
 * DeviceViewHolder tag. It then sets split-line visibility and the model and date texts for that
 * position. items is held by reference and can be swapped with setItems, and the adapter does not
 * refresh on its own.
 */
package com.quarinex.appcashier.h;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinaums.pppay.R;
import com.chinaums.pppay.model.TrustedDevice;

import java.util.List;

/**
 * Lists trusted devices. Each row shows the model of a TrustedDevice entry and its date after a
 * default-time label.
 */
public class TrustyDeviceAdapter extends BaseAdapter {
    public Context context;
    public List<TrustedDevice> items;
    public int position;

    public TrustyDeviceAdapter(Context context, List<TrustedDevice> items) {
        this.context = context;

        this.items = items;
    }

    /**
     * 获取指定顺序的model
     * @param position
     * @return
     */
    public String getModel(int position) {
        // Returns null when position is at or beyond the list size; getFirstTime follows the same
        // rule for the date.
        String model = null;
        if (position < this.items.size()) {
            model = this.items.get(position).model;
        }

        return model;
    }

    /**
     * 设置 items
     * @param items
     */
    public void setItems(List<TrustedDevice> items) {
        this.items = items;
    }

    public String getFirstTime(int position) {
        String firstTime = null;
        if (position < this.items.size()) {
            firstTime = this.items.get(position).date;
        }

        return firstTime;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < this.items.size()) {
            return this.items.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This reads the list directly, so unlike getItem and getModel it throws for a position
        // outside the list.
        String deviceModel = items.get(position).model;
        String firstTime = items.get(position).date;
        DeviceViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.temp_trusty_devices_item,
                    parent, false);
            holder = new DeviceViewHolder();
            holder.modelText = (TextView) convertView.findViewById(R.id.device_model);
            holder.timeText = (TextView) convertView.findViewById(R.id.first_time);

            convertView.setTag(holder);
        } else {
            // A recycled view brings back the holder stored in its tag, so the text views are not
            // looked up again.
            holder = (DeviceViewHolder) convertView.getTag();
        }

        // Split lines are picked on every bind: position 0 also shows the top line, the last
        // position uses the bottom line, and the rest use the middle line.
        holder.firstSplitLine = (ImageView) convertView.findViewById(R.id.first_split_line);
        holder.firstSplitLine.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        boolean isLast = position == items.size() - 1;
        // This hides whichever of the middle and bottom lines the position does not use; without
        // it a recycled view could show both. Example: with three items, position 2 hides
        // split_line and shows last_split_line, while positions 0 and 1 hide last_split_line and
        // show split_line.
        convertView.findViewById(isLast ? R.id.split_line : R.id.last_split_line)
                .setVisibility(View.GONE);
        holder.splitLine = (ImageView) convertView.findViewById(isLast ?
                R.id.last_split_line : R.id.split_line);
        holder.splitLine.setVisibility(View.VISIBLE);

        holder.modelText.setText(deviceModel);
        String defFistTime = context.getResources().getString(R.string.device_item_default_time);
        // The date is appended to a label from string resources; a null date prints as "null"
        // through Java string concatenation.
        holder.timeText.setText(defFistTime + firstTime);

        return convertView;
    }

    class DeviceViewHolder {
        public ImageView firstSplitLine;
        public ImageView splitLine;
        public TextView modelText;
        public TextView timeText;
    }
}
