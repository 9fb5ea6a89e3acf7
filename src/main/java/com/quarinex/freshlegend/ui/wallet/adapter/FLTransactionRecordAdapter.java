/*
 * Lists wallet transaction records in a RecyclerView, one row per FLWalletTransactionItemModel.
 * Each row shows the operation name, status, creation time and amount. The status is coloured
 * green only when its text is exactly "成功" and grey otherwise. Tapping a row opens the
 * "sxpayrecorddetail" route through Router, with the record's order number, operation type, source
 * number and time in a Bundle. The adapter passes its Context into every bind so the holder can
 * read colours and start the route.
 */
package com.quarinex.freshlegend.ui.wallet.adapter;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.wallet.model.FLWalletTransactionItemModel;
import com.quarinex.router.Router;

public class FLTransactionRecordAdapter extends RecyclerListAdapter<FLWalletTransactionItemModel> {

    /**
     * Kept here so it can be passed to bindView for colour lookup and routing.
     */
    private Context mContext;

    public FLTransactionRecordAdapter(Context context) {
        super(context);
        this.mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        return new TransactionRecordViewHolder(mInflater.inflate(R.layout.fl_transaction_record_item, parent, false));
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
            TransactionRecordViewHolder viewHodler = (TransactionRecordViewHolder) holder;
            // Every row uses TransactionRecordViewHolder, so this cast always matches the holder
            // created above.
            viewHodler.bindView(getItem(position),mContext);
    }


    public static class TransactionRecordViewHolder extends RecyclerView.ViewHolder {

        private TypeFaceTextView tvName;
        private TypeFaceTextView tvStatus;
        private TypeFaceTextView tvTime;
        private TypeFaceTextView tvConsumMoney;
        private RelativeLayout rlItemView;

        public TransactionRecordViewHolder(View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.tv_name);
            tvStatus=itemView.findViewById(R.id.tv_status);
            tvTime=itemView.findViewById(R.id.tv_time);
            tvConsumMoney=itemView.findViewById(R.id.tv_consum_money);
            rlItemView=itemView.findViewById(R.id.rl_itemview);
        }


        /**
         * The model and context are final so the click listener below can capture them.
         */
        public void bindView(final FLWalletTransactionItemModel flWalletTransactionItemModel, final Context context) {
                tvName.setText(flWalletTransactionItemModel.getOperateName());
            // getOrderStatus must be non-null, because equals is called on it directly. Every
            // status other than exactly "成功" is treated the same and shown in grey.
            if(!flWalletTransactionItemModel.getOrderStatus().equals("成功")){
                tvStatus.setTextColor(context.getResources().getColor(R.color.fl_color_999999));
                tvStatus.setText(flWalletTransactionItemModel.getOrderStatus());
            }else {
                tvStatus.setTextColor(context.getResources().getColor(R.color.fl_color_44BF3B));
                tvStatus.setText(flWalletTransactionItemModel.getOrderStatus());
            }
                // The creation time is shown as the model's string, unformatted, and the same
                // string is passed on when the row is clicked.
                tvTime.setText(flWalletTransactionItemModel.getCreateDatetime());
                tvConsumMoney.setText(flWalletTransactionItemModel.getAmount());

            // A new listener is set on each bind. This replaces the one left by a previous bind,
            // so a recycled row always opens the record it currently shows.
            rlItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("order_no",flWalletTransactionItemModel.getOrderNo());
                    bundle.putString("operate_type",flWalletTransactionItemModel.getOperateType());
                    // The model's source number travels under the key "water_num". Changing any
                    // key string here changes what reaches the opened route.
                    bundle.putString("water_num",flWalletTransactionItemModel.getSourceNo());
                    bundle.putString("transaction_time",flWalletTransactionItemModel.getCreateDatetime());
                    // The route is opened with the Context passed into bindView, which comes from
                    // the adapter's constructor.
                    Router.getInstance().openRouter(context, "sxpayrecorddetail",bundle);

                }
            });
        }
    }
}
