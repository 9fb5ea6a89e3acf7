/*
 * Shows address labels as toggle chips, of which at most one can be checked, and treats the last
 * item as an entry that opens the add-label route instead. The checked state lives in each
 * FLLabelModel. Every chip click redraws the whole list with notifyDataSetChanged.
 */
package com.quarinex.freshlegend.ui.address.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.address.model.FLLabelModel;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.router.Router;

public class FLTagAdater extends RecyclerListAdapter<FLLabelModel> {


    public FLTagAdater(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        return new FLTagAdater.TagViewHolder(mInflater.inflate(R.layout.fl_item_tag_label, parent, false));
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FLTagAdater.TagViewHolder) holder).bindView(mItemList.get(position), position);
    }


    private class TagViewHolder extends RecyclerView.ViewHolder {
        private TypeFaceTextView tvLabel ;

        private TagViewHolder(View itemView) {
            super(itemView);
            tvLabel = (TypeFaceTextView) itemView.findViewById(R.id.tv_label);
        }
        /**
         * position is captured at bind time. Each state change calls notifyDataSetChanged, which
         * rebinds every row and refreshes this value.
         */
        public void bindView(FLLabelModel flLabelModel, final int position) {
            tvLabel.setText(flLabelModel.getLabel());
            // A checked chip uses the selector drawable with white text, and an unchecked one uses
            // green text.
            if (flLabelModel.isChecked()) {
                tvLabel.setBackground(ContextCompat.getDrawable(mContext,R.drawable.fl_shape_rectangle5_44bf3b_selector));
                tvLabel.setTextColor(ContextCompat.getColor(mContext,R.color.fl_color_ffffff));
            } else {
                tvLabel.setBackground(ContextCompat.getDrawable(mContext,R.drawable.fl_shape_rectangle5_44bf3b));
                tvLabel.setTextColor(ContextCompat.getColor(mContext,R.color.fl_color_44BF3B));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the last item only opens the add-label route and never changes any
                    // checked state.
                    if (position == mItemList.size() -1) {
                        //去添加标签页面
                        Router.getInstance().openRouter(mContext,"sxaddlabel");
                    } else {
                        // Clicking the checked chip clears it and leaves none checked. Clicking
                        // another chip first clears every model, including the trailing add entry,
                        // and then checks the clicked one. For example, with item 0 checked,
                        // clicking item 2 leaves only item 2 checked.
                        if (flLabelModel.isChecked()) {
                            flLabelModel.setChecked(false);
                        } else {
                            for (FLLabelModel model : mItemList) {
                                model.setChecked(false);
                            }
                            flLabelModel.setChecked(true);
                        }
                        notifyDataSetChanged();
                    }

                }
            });
        }
    }

}
