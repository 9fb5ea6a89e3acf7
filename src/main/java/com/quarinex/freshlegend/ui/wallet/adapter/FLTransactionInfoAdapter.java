/*
 * Shows a list of title/value text pairs, one row per ShowInfoBean, each filled by InfoViewHolder
 * into two text views from the fl_item_transaction_info layout.
 */
package com.quarinex.freshlegend.ui.wallet.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.wallet.model.FLTransactionInfoModel;

public class FLTransactionInfoAdapter extends RecyclerListAdapter<FLTransactionInfoModel.ShowInfoBean> {


    public FLTransactionInfoAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        return new InfoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fl_item_transaction_info, parent, false));
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
        // This reads mItemList, inherited from RecyclerListAdapter, at the bound position.
        infoViewHolder.bindView(mItemList.get(position));
    }


    public static class InfoViewHolder extends RecyclerView.ViewHolder {
        private TypeFaceTextView title;
        private TypeFaceTextView value;

        public InfoViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            value = itemView.findViewById(R.id.tv_value);
        }

        public void bindView(FLTransactionInfoModel.ShowInfoBean showInfoBean) {
            // A non-null title gets a full-width colon appended, so "Amount" becomes "Amount：". A
            // null title shows empty text with no colon.
            title.setText(showInfoBean.getTitle() != null ? showInfoBean.getTitle() + "：" : "");
            // A null value shows as empty text, which clears any value left on a recycled row.
            value.setText(showInfoBean.getValue() != null ? showInfoBean.getValue() : "");
        }
    }
}
