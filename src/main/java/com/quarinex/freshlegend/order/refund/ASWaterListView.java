/*
 * Shows a list of RecordListBean entries as a vertical timeline: the constructor inflates a layout
 * holding an XLinearLayout and gives it a WaterListAdapter over the records list. setDataList
 * swaps the contents of records, stores stateType and asks the adapter to redraw. For each row the
 * adapter makes a WaterItemHolder. That holder draws the first row as the highlighted current
 * step, with an icon picked from stateType, and draws every later row in muted colours with a
 * small fixed icon.
 */
package com.quarinex.freshlegend.order.refund;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.xlinearlayout.BaseLinearAdapter;
import com.quarinex.component.view.xlinearlayout.XLinearLayout;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.refund.model.RecordListBean;
import com.quarinex.freshlegend.util.DisplayUtils;

import java.util.ArrayList;

public class ASWaterListView extends LinearLayout{
    private XLinearLayout listView;
    private WaterListAdapter adapter;
    /**
     * Created once and afterwards only cleared and refilled, never reassigned, so the list the
     * adapter was built with is the one that setDataList fills.
     */
    private ArrayList<RecordListBean> records = new ArrayList<>();

    public ASWaterListView(Context context) {
        this(context, null);
    }

    public ASWaterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent, so the layout params on the root element of view_as_waterlist
        // are not applied; root is then added with this LinearLayout's default params.
        View root = LayoutInflater.from(context).inflate(R.layout.view_as_waterlist, null);
        listView = (XLinearLayout) root.findViewById(R.id.xl_goods);
        // The list fills the width and wraps its rows in height.
        listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        adapter = new WaterListAdapter(context, R.layout.item_as_water, records);
        listView.setAdapter(adapter);
        addView(root);
    }

    /**
     * The order of steps matters. records is cleared first, so a null or empty argument leaves no
     * rows, and stateType is stored before notifyDataSetChanged so the redrawn first row uses the
     * new value. Example: setDataList(null, 7) shows nothing, while a one-entry list with 7 shows
     * that entry with the success icon.
     */
    public void setDataList(ArrayList<RecordListBean> recordList, int stateType){
        records.clear();
        this.stateType = stateType;
        if(recordList != null && recordList.size() > 0) {
            records.addAll(recordList);
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Read only when the first row is bound. Values 1 to 8 pick its icon, and any other value
     * leaves the icon's image as it was.
     */
    public int stateType;

    private class WaterListAdapter extends BaseLinearAdapter<RecordListBean> {

        public WaterListAdapter(Context context, int resId, ArrayList<RecordListBean> list) {
            super(context, resId, list);
        }

        @Override
        protected View bindItemView(int position, View item, ViewGroup parent, boolean isInflateItem) {
            // Makes a new holder on every bind, which repeats the view lookups, and passes on the
            // row's position and last index.
            WaterItemHolder holder = new WaterItemHolder(item);
            holder.bind(dataList.get(position),position, dataList.size() - 1, context);
            return item;
        }
    }

    private class WaterItemHolder{
        private TypeFaceTextView timeText;
        private TypeFaceTextView stateText;
        private TypeFaceTextView descText;
        private View lineUpView;
        private View lineDownView;
        private ImageView  progressIcon;
        private View  innerLineUpView;
        private LinearLayout lineUpLayout;

        public WaterItemHolder(View view){
            lineUpLayout = (LinearLayout) view.findViewById(R.id.ll_line_up);
            progressIcon = (ImageView) view.findViewById(R.id.iv_progress);

            timeText = (TypeFaceTextView) view.findViewById(R.id.tv_time);
            stateText = (TypeFaceTextView) view.findViewById(R.id.tv_state);
            descText = (TypeFaceTextView) view.findViewById(R.id.tv_desc);

            lineDownView = view.findViewById(R.id.line_down);

            lineUpView = view.findViewById(R.id.line_up);
            innerLineUpView = view.findViewById(R.id.inner_line_up);

        }

        public void bind(RecordListBean recordData, int position, int bottom, Context context){
            // The row at index 0 is drawn as the current step: its upper connector is hidden, and
            // its texts and lower line take the highlight colours.
            if(position == 0) {
                lineUpLayout.setVisibility(GONE);
                innerLineUpView.setVisibility(GONE);
                stateText.setTextColor(ContextCompat.getColor(context, R.color.fl_color_E60000));
                descText.setTextColor(ContextCompat.getColor(context, R.color.fl_color_333333));

                lineDownView.setBackgroundColor(ContextCompat.getColor(context, R.color.fl_color_E60000));
                // Replaces the icon's layout params with a 16 dp square LinearLayout.LayoutParams,
                // so any margins given in the item layout are dropped; later rows get 10 dp.
                progressIcon.setLayoutParams(new LayoutParams(DisplayUtils.dpToPx(16.0F), DisplayUtils.dpToPx(16.0F)));
                // Values 1, 3, 4 and 6 show the progress icon, 2, 5 and 8 show the fail icon, and
                // 7 shows the success icon.
                switch (stateType){
                    case 1:
                        progressIcon.setImageResource(R.mipmap.ic_as_water_progress);
                        break;
                    case 2:
                        progressIcon.setImageResource(R.mipmap.ic_as_water_fail);
                        break;
                    case 3:
                        progressIcon.setImageResource(R.mipmap.ic_as_water_progress);
                        break;
                    case 4:
                        progressIcon.setImageResource(R.mipmap.ic_as_water_progress);
                        break;
                    case 5:
                        progressIcon.setImageResource(R.mipmap.ic_as_water_fail);
                        break;
                    case 6:
                        progressIcon.setImageResource(R.mipmap.ic_as_water_progress);
                        break;
                    case 7:
                        progressIcon.setImageResource(R.mipmap.ic_as_water_success);
                        break;
                    case 8:
                        progressIcon.setImageResource(R.mipmap.ic_as_water_fail);
                        break;
                }
            }
            else{
                lineUpLayout.setVisibility(VISIBLE);
                innerLineUpView.setVisibility(VISIBLE);
                stateText.setTextColor(ContextCompat.getColor(context, R.color.fl_color_999999));
                descText.setTextColor(ContextCompat.getColor(context, R.color.fl_color_999999));
                lineUpView.setBackgroundColor(ContextCompat.getColor(context, R.color.fl_color_f0f0f0));
                lineDownView.setBackgroundColor(ContextCompat.getColor(context, R.color.fl_color_f0f0f0));
                progressIcon.setLayoutParams(new LayoutParams(DisplayUtils.dpToPx(10.0F), DisplayUtils.dpToPx(10.0F)));
                progressIcon.setImageResource(R.mipmap.ic_as_detail_timeout);
            }
            timeText.setText(recordData.getRecordTimeDesc());
            stateText.setText(recordData.getRecordStateDesc());
            descText.setText(recordData.getRemark());
        }
    }
}
