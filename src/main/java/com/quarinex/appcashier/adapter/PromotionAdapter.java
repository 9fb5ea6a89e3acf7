/*
 * Builds a promotion list from ItemPlaceHolder items whose getOrder value picks one of four row
 * layouts: a selectable promotion, a do-not-use row, a title row with no bound data, and a
 * promotion shown with its unable reason. The view type, holder creation and binding follow the
 * path getOrder, then createHolder, then bind. Each holder binds only when the item has the model
 * class it expects. The enabled and do-not-use rows share the listener given to the constructor,
 * and each marks its clickable view with code, type and flag tags so that one listener can tell
 * the rows apart.
 */
package com.quarinex.appcashier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinex.appcashier.R;
import com.quarinex.appcashier.model.PromotionItem;
import com.quarinex.appcashier.model.PromotionModel;
import com.quarinex.appcashier.model.SpacerModel;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;

public class PromotionAdapter extends ItemAdapter<ItemPlaceHolder> {
    private LayoutInflater inflater;
    private Context context;
    private View.OnClickListener clickListener;

    public PromotionAdapter(Context context,
                            View.OnClickListener clickListener) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = clickListener;
    }

    @Override
    protected ViewHolder onCreateViewHolder(int order, ViewGroup parent) {
        return createHolder(order, parent);
    }

    @Override
    protected int onGetItemViewType(int position) {
        return getItem(position).getOrder();
    }

    @Override
    protected void onBindViewHolder(int position, ViewHolder holder) {
        // Orders outside 1 to 4 leave createHolder's result null, and this check skips binding for
        // them.
        if (holder != null) {
            ((PromotionBaseHolder) holder).bind(getItem(position));
        }
    }

    protected PromotionBaseHolder createHolder(int order, ViewGroup viewGroup) {
        PromotionBaseHolder holder = null;
        // Each case ties one order value to one layout and holder, so these numbers must match
        // what the items' getOrder returns.
        switch (order) {
            case 1:
                holder = new EnabledPromotionHolder(inflater.inflate(R.layout.item_cashier_bxh_promotion_detail_enable, viewGroup, false), clickListener);
                break;
            case 2:
                holder = new NotUsePromotionHolder(inflater.inflate(R.layout.item_cashier_bxh_promotion_detail_not_use, viewGroup, false), clickListener);
                break;
            case 3:
                holder = new PromotionTitleHolder(inflater.inflate(R.layout.item_cashier_bxh_promotion_detail_disable_title, viewGroup, false));
                break;
            case 4:
                holder = new DisabledPromotionHolder(context, inflater.inflate(R.layout.item_cashier_bxh_promotion_detail_disable, viewGroup, false));
                break;
        }
        return holder;
    }

    static class PromotionBaseHolder extends ViewHolder {

        public PromotionBaseHolder(View itemView) {
            super(itemView);
        }

        /**
         * The base bind does nothing; each subclass overrides it and calls it first.
         */
        public void bind(ItemPlaceHolder model) {

        }
    }

    private class EnabledPromotionHolder extends PromotionBaseHolder {
        private TextView titleText;
        private TextView timeText;
        private TextView descText;
        private TextView statusText;
        private ViewGroup enableLayout;
        private View.OnClickListener clickListener;

        EnabledPromotionHolder(View itemView,
                               View.OnClickListener clickListener) {
            super(itemView);

            titleText = itemView.findViewById(R.id.bxh_promotion_title_tv);
            timeText = itemView.findViewById(R.id.bxh_promotion_time_tv);
            descText = itemView.findViewById(R.id.bxh_promotion_desc_tv);
            statusText = itemView.findViewById(R.id.bxh_promotion_select_status_tv);
            enableLayout = itemView.findViewById(R.id.bxh_promotion_enable_ll);

            this.clickListener = clickListener;
        }

        @Override
        public void bind(ItemPlaceHolder model) {
            super.bind(model);
            // Only a PromotionModel is bound here; an item of any other class leaves the row's
            // texts, selection and tags unchanged.
            if (model instanceof PromotionModel) {
                PromotionModel item = (PromotionModel) model;

                titleText.setText(item.getTitleLabel());
                timeText.setText(item.getTimeLabel());
                descText.setText(item.getPromotionDescLabel());
                // The chosen state is shown through the view's selected flag rather than through
                // its text.
                statusText.setSelected(item.isSelected());

                // The listener and tags go on the enable layout rather than the row root, so that
                // layout is the click target. The tags are rewritten on every bind so the clicked
                // view carries the current item's code and type. The empty flag sets this row
                // apart from the do-not-use row.
                enableLayout.setOnClickListener(clickListener);
                enableLayout.setTag(R.id.tag_promotion_code, item.getPromotionCode());
                enableLayout.setTag(R.id.tag_promotion_type, item.getType());
                enableLayout.setTag(R.id.tag_promotion_flag, "");
            }
        }
    }

    private class NotUsePromotionHolder extends PromotionBaseHolder {
        private TextView doNotUseText;
        private View.OnClickListener clickListener;

        NotUsePromotionHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);

            doNotUseText = itemView.findViewById(R.id.bxh_promotion_do_not_use_tv);
            this.clickListener = clickListener;
        }

        @Override
        public void bind(ItemPlaceHolder model) {
            super.bind(model);
            // The do-not-use row binds only for a SpacerModel.
            if (model instanceof SpacerModel) {
                doNotUseText.setOnClickListener(clickListener);
                // Empty code and type with the flag "01" set this row's clicks apart from an
                // enabled row, which sets code and type and leaves the flag empty.
                doNotUseText.setTag(R.id.tag_promotion_code, "");
                doNotUseText.setTag(R.id.tag_promotion_type, "");
                doNotUseText.setTag(R.id.tag_promotion_flag, "01");
            }
        }
    }

    private class PromotionTitleHolder extends PromotionBaseHolder {
        PromotionTitleHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ItemPlaceHolder model) {
            super.bind(model);
        }
    }

    private class DisabledPromotionHolder extends PromotionBaseHolder {
        private TextView titleText;
        private TextView timeText;
        private TextView descText;
        private TextView reasonText;

        DisabledPromotionHolder(Context context, View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.bxh_promotion_disable_title_tv);
            timeText = itemView.findViewById(R.id.bxh_promotion_disable_time_tv);
            descText = itemView.findViewById(R.id.bxh_promotion_disable_desc_tv);
            reasonText = itemView.findViewById(R.id.bxh_promotion_disable_reason_tv);

            PromotionAdapter.this.context = context;
        }

        @Override
        public void bind(ItemPlaceHolder model) {
            super.bind(model);
            // This checks PromotionItem, a different class from the PromotionModel that enabled
            // rows expect. An item of any other class leaves the four texts unchanged.
            if (model instanceof PromotionItem) {
                PromotionItem item = (PromotionItem) model;

                titleText.setText(item.getTitleLabel());
                timeText.setText(item.getTimeLabel());
                descText.setText(item.getPromotionDescLabel());
                reasonText.setText(item.getUnableReason());
            }
        }
    }
}
