/*
 * Backs a ListView of districts and marks one row, the index held in position, as selected with
 * blue-on-white styling. The remaining rows use the grey background and black text.
 */
package storeui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinex.freshlegend.R;

import adapter.BaseListAdapter;
import region.DistrictModel;

import java.util.List;

public class DistrictListAdapter extends BaseListAdapter<DistrictModel> {

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Index of the highlighted row. It starts at 0, so the first district is highlighted until
     * setPosition is called, and an index outside the list highlights nothing.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    /**
     * Redraws all rows so the old highlight is cleared and the new one is drawn.
     */
    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    public DistrictListAdapter(Context context, List<DistrictModel> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        setDataList(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DistrictViewHolder viewHolder;
        // Standard convertView reuse: a new row stores its holder as the tag, and a recycled row
        // reads it back, which avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fl_city_district_item, parent, false);
            viewHolder = new DistrictViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DistrictViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(getItem(position).getName());
        // The parameter shadows the field, hence this.position. Both branches set every color, so
        // a recycled row never keeps a stale highlight.
        if (this.position == position) {
            viewHolder.holderView.setBackgroundColor(context.getResources().getColor(R.color.fl_color_00baf7));
            viewHolder.nameView.setBackgroundColor(context.getResources().getColor(R.color.fl_color_ffffff));
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.fl_color_00baf7));
        } else {
            viewHolder.holderView.setBackgroundColor(context.getResources().getColor(R.color.fl_color_F1F1ED));
            viewHolder.nameView.setBackgroundColor(context.getResources().getColor(R.color.fl_color_F1F1ED));
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.main_color_black));
        }
        return convertView;
    }

    private class DistrictViewHolder {

        private View holderView;
        private TextView nameView;

        public DistrictViewHolder(View itemView) {
            holderView = itemView.findViewById(R.id.v_holder);
            nameView = itemView.findViewById(R.id.name);
        }

    }

}
