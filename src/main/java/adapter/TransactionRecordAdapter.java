/*
 * Lists wallet transactions with operation name, status, time and amount per row. Tapping a row
 * packs that record's identifiers into a Bundle and opens the "sxpayrecorddetail" route through
 * Router. The adapter keeps its Context only so it can pass it to each bind, where it is used for
 * colour lookups and navigation.
 */
package adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.wallet.R;
import com.quarinex.freshlegend.wallet.wallet.model.FLWalletTransactionItemModel;
import com.quarinex.router.Router;

import base.BaseRecyclerAdapter;

public class TransactionRecordAdapter extends BaseRecyclerAdapter<FLWalletTransactionItemModel> {
    private Context context;
    public TransactionRecordAdapter(Context context) {
        super(context);
        this.context= context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(mInflater.inflate(R.layout.fl_transaction_record_item,parent,false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
        FLWalletTransactionItemModel model = getItem(position);
        recordViewHolder.bind(model,context);
    }

    public static class RecordViewHolder extends RecyclerView.ViewHolder {

        private TypeFaceTextView nameText,statusText,timeText,amountText;
        private RelativeLayout rowLayout;
        public RecordViewHolder(View itemView) {
            super(itemView);
            nameText = (TypeFaceTextView) itemView.findViewById(R.id.tv_name);
            statusText = (TypeFaceTextView) itemView.findViewById(R.id.tv_status);
            timeText = (TypeFaceTextView) itemView.findViewById(R.id.tv_time);
            amountText = (TypeFaceTextView) itemView.findViewById(R.id.tv_consum_money);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.rl_itemview);
        }

        public void bind(final FLWalletTransactionItemModel model, final Context context) {
            nameText.setText(model.getOperateName());
            // Only the exact status "成功" is coloured 44BF3B. Every other status text is shown in
            // 999999.
            if(!model.getOrderStatus().equals("成功")){
                statusText.setTextColor(context.getResources().getColor(R.color.fl_color_999999));
                statusText.setText(model.getOrderStatus());
            }else {
                statusText.setTextColor(context.getResources().getColor(R.color.fl_color_44BF3B));
                statusText.setText(model.getOrderStatus());
            }

            timeText.setText(model.getCreateDatetime());
            amountText.setText(model.getAmount());

            // The listener is reattached on each bind and captures this model, so a recycled row
            // opens the record it currently shows.
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail route receives four keys: "order_no", "operate_type", "water_num"
                    // (filled from getSourceNo) and "transaction_time" (the creation time shown in
                    // the row).
                    Bundle bundle = new Bundle();
                    bundle.putString("order_no",model.getOrderNo());
                    bundle.putString("operate_type",model.getOperateType());
                    bundle.putString("water_num",model.getSourceNo());
                    bundle.putString("transaction_time",model.getCreateDatetime());
                    Router.getInstance().openRoute(context,"sxpayrecorddetail",bundle);
                }
            });
        }
    }
}
