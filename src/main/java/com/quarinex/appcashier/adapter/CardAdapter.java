/*
 * Shows a list of ItemPlaceHolder entries as card rows, with each item's getOrder value used as
 * its row type. onGetItemViewType returns that order, onCreateViewHolder passes it to
 * createHolder, and onBindViewHolder hands the item at that position to the holder's bind. Only
 * order 1 builds a holder, which fills the name, balance and amount texts when the item is a
 * BalanceModel.
 */
package com.quarinex.appcashier.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinex.appcashier.R;
import com.quarinex.appcashier.model.BalanceModel;
import com.quarinex.appcashier.common.PayUtils;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;

public class CardAdapter extends ItemAdapter<ItemPlaceHolder> {
    private Context context;
    private LayoutInflater inflater;

    public CardAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // createHolder returns null for every order except 1, so this check skips binding for rows
        // of any other type.
        if (holder != null) {
            ((CardBaseHolder) holder).bind(getItem(position));
        }
    }

    protected CardBaseHolder createHolder(int order, ViewGroup group) {
        CardBaseHolder holder = null;
        // Order 1 is the only type with a layout; any other order leaves holder null.
        if (order == 1) {
            holder = new CardViewHolder(context, inflater.inflate(R.layout.item_cashier_card_detail, group, false));
        }
        return holder;
    }

    static class CardBaseHolder extends ViewHolder {

        public CardBaseHolder(View itemView) {
            super(itemView);
        }

        /**
         * The base bind does nothing; subclasses override it and call it first.
         */
        public void bind(ItemPlaceHolder model) {

        }
    }

    private static class CardViewHolder extends CardBaseHolder {
        private TextView nameText;
        private TextView balanceText;
        private TextView amountText;
        private Context context;

        CardViewHolder(Context context, View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.card_name_tv);
            balanceText = itemView.findViewById(R.id.card_balance_tv);
            amountText = itemView.findViewById(R.id.card_amount_tv);

            this.context = context;
        }

        @Override
        public void bind(ItemPlaceHolder model) {
            super.bind(model);
            // An item that is not a BalanceModel leaves all three texts unchanged.
            if (model instanceof BalanceModel) {
                BalanceModel item = (BalanceModel) model;

                nameText.setText(item.getName());
                // Balance and amount are each formatted by PayUtils.formatAmount and inserted into
                // a string-resource template. The amount string is then passed with the context
                // through PayUtils.highlightSuffix before it is shown.
                balanceText.setText(String.format(context.getString(R.string.cashier_pay_balance), PayUtils.formatAmount(item.getBalance())));
                amountText.setText(PayUtils.highlightSuffix(String.format(context.getString(R.string.card_amount), PayUtils.formatAmount(item.getAmount())), context));
            }
        }
    }
}
