/*
 * Adapts district models for a ListView and highlights one selected row. setPosition stores the
 * selected index and calls notifyDataSetChanged, so getView repaints every visible row. The row
 * whose index matches gets highlight colors and the rest get grey ones. Views are reused through a
 * ViewHolder kept in each row's tag.
 */
package com.quarinex.freshlegend.ui.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.BaseListAdapter;
import com.quarinex.freshlegend.view.wheelview.bean.DistrictModel;

import java.util.List;

public class FLDistrictAdapter extends BaseListAdapter<DistrictModel> {

    /**
     * Selected index. It defaults to 0, so the first row is highlighted until setPosition is
     * called. An index outside the list highlights no row.
     */
    private int position;
    private final Context mContext;
    private final LayoutInflater mInflater;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    public FLDistrictAdapter(Context context,List<DistrictModel> dataList){
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        setDataList(dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // The row is inflated against parent without attaching it, because the ListView adds the
        // returned view itself.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fl_city_district_item, parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(getItem(position).getName());

        // Both branches set all three colors because a reused row would otherwise keep the colors
        // from whatever it showed before.
        if(this.position==position){
            viewHolder.holder.setBackgroundColor(mContext.getResources().getColor(R.color.fl_color_00baf7));
            viewHolder.name.setBackgroundColor(mContext.getResources().getColor(R.color.fl_color_ffffff));
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.fl_color_00baf7));
        }else{
            viewHolder.holder.setBackgroundColor(mContext.getResources().getColor(R.color.fl_color_F1F1ED));
            viewHolder.name.setBackgroundColor(mContext.getResources().getColor(R.color.fl_color_F1F1ED));
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.main_color_black));
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView name;
        private View holder;
        public ViewHolder(View view) {
            holder = view.findViewById(R.id.v_holder);
            this.name = (TextView) view.findViewById(R.id.name);
        }
    }

}
