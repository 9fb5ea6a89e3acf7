/*
 * Renders selectable label chips in a list whose last entry acts as an add-label entry: tapping it
 * opens the "sxaddlabel" route, while tapping any other chip toggles that chip. Selection lives in
 * each FLLabelModel's checked flag, which bind reads to pick the styling. A full refresh after
 * every toggle repaints all chips.
 */
package ui.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.address.model.FLLabelModel;
import com.quarinex.router.Router;

import adapter.BaseRecyclerAdapter;

public class LabelAdapter extends BaseRecyclerAdapter<FLLabelModel> {
    public LabelAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new LabelHolder(inflater.inflate(R.layout.fl_item_tag_label, parent, false));
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        ((LabelHolder) holder).bind(items.get(position), position);
    }


    private class LabelHolder extends RecyclerView.ViewHolder {
        private TypeFaceTextView labelView;

        private LabelHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_label);
        }

        public void bind(final FLLabelModel label, final int position) {
            labelView.setText(label.getLabel());
            // Both branches set the background and the text colour, so a recycled view never keeps
            // the look of the other state.
            if (label.isChecked()) {
                labelView.setBackground(ContextCompat.getDrawable(adapterContext, R.drawable.fl_shape_rectangle5_44bf3b_selector));
                labelView.setTextColor(ContextCompat.getColor(adapterContext, R.color.fl_color_ffffff));
            } else {
                labelView.setBackground(ContextCompat.getDrawable(adapterContext, R.drawable.fl_shape_rectangle5_44bf3b));
                labelView.setTextColor(ContextCompat.getColor(adapterContext, R.color.fl_color_44BF3B));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, while items.size() - 1 is read at click
                    // time. With four labels only index 3 opens the route. The refresh below
                    // rebinds every row, which keeps the captured positions current.
                    if (position == items.size() - 1) {
                        Router.getInstance().open(adapterContext, "sxaddlabel");
                    }else{
                        if(label.isChecked()){
                            label.setChecked(false);
                        }else{
                            // Every model is cleared first, including the last entry, so at most
                            // one chip is checked after any tap. Tapping a chip that is already
                            // checked only unchecks it, which leaves none checked.
                            for(FLLabelModel model : items){
                                model.setChecked(false);
                            }
                            label.setChecked(true);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }


}
