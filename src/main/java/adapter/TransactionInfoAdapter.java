/*
 * Renders title/value pairs, one per row. Each InfoViewHolder is bound straight from the base
 * adapter's mDataList, and a null title or value is shown as an empty string.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.freshlegend.wallet.wallet.model.FLTransactionInfoModel;

import base.BaseRecyclerAdapter;

public class TransactionInfoAdapter extends BaseRecyclerAdapter<FLTransactionInfoModel.InfoItem> {

    public TransactionInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new InfoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.fl_item_transaction_info, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final InfoViewHolder infoViewHolder = (InfoViewHolder) holder;
        infoViewHolder.bind(mDataList.get(position));
    }
    public static class InfoViewHolder extends RecyclerView.ViewHolder {

        private TypeFaceTextView titleText,valueText;

        public InfoViewHolder(View itemView) {
            super(itemView);
            titleText = (TypeFaceTextView) itemView.findViewById(R.id.tv_title);
            valueText = (TypeFaceTextView) itemView.findViewById(R.id.tv_value);
        }

        public void bind(FLTransactionInfoModel.InfoItem infoItem) {
            // A non-null title gets a full-width colon, so "Amount" becomes "Amount：". A null
            // title or value shows as empty text.
            titleText.setText(infoItem.getTitle()!=null? infoItem.getTitle()+"：":"");
            valueText.setText(infoItem.getValue()!=null? infoItem.getValue():"");
        }
    }
}
