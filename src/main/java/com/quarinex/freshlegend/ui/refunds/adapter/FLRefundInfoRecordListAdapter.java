/*
 * Lists the history entries of a refund as a vertical timeline. Each row shows a state description
 * and a remark, plus a time that is hidden when it is empty. Each row's connector line is hidden
 * only for the last of two or more entries.
 */
package com.quarinex.freshlegend.ui.refunds.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.freshlegend.ui.refunds.model.RecordListBean;
import com.quarinex.router.util.TextUtils;

public class FLRefundInfoRecordListAdapter extends RecyclerListAdapter<RecordListBean> {
    public FLRefundInfoRecordListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup parent, int viewType) {
        return new RefundRecordListHodler(mInflater.inflate(R.layout.fl_item_refund_recordlist, parent, false));
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder holder, int position) {
        RefundRecordListHodler recordListHodler = (RefundRecordListHodler) holder;
        recordListHodler.bindView(mItemList.get(position), position);
    }


    public class RefundRecordListHodler extends RecyclerView.ViewHolder {
        private TypeFaceTextView tvRecordTime;
        private TypeFaceTextView tvRecordState;
        private TypeFaceTextView tvRecordRemark;
        private View line;

        public RefundRecordListHodler(View itemView) {
            super(itemView);
            tvRecordTime = (TypeFaceTextView) itemView.findViewById(R.id.tv_record_time);
            tvRecordState = (TypeFaceTextView) itemView.findViewById(R.id.tv_record_state);
            tvRecordRemark = (TypeFaceTextView) itemView.findViewById(R.id.tv_record_remark);
            line = itemView.findViewById(R.id.line);
        }

        public void bindView(RecordListBean recordListBean, int position) {
            // An empty or missing time collapses the time view with GONE, so the row leaves no gap
            // where the time would be.
            if (TextUtils.isEmpty(recordListBean.getRecordTimeDesc())) {
                tvRecordTime.setVisibility(View.GONE);
            } else {
                tvRecordTime.setVisibility(View.VISIBLE);
                tvRecordTime.setText(recordListBean.getRecordTimeDesc());
            }
            tvRecordState.setText(recordListBean.getRecordStateDesc());
            tvRecordRemark.setText(recordListBean.getRemark());

            // The line is hidden only on the last row of a list with more than one entry. With 3
            // entries, position 2 hides it and positions 0 and 1 show it; with a single entry,
            // position 0 keeps it visible.
            if (position == mItemList.size() - 1 && 1 != mItemList.size()) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);

            }
        }
    }
}
