/*
 * Adapter for a refund's record list, where each row shows an optional time, a state text and a
 * remark. A divider line shows under every row except the last one of a list with more than one
 * entry.
 */
package order.refund.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.refund.model.RecordListBean;

import adapter.BaseRecyclerAdapter;
import utils.StringUtils;

public class RefundRecordAdapter extends BaseRecyclerAdapter<RecordListBean> {
    public RefundRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecordViewHolder(inflater.inflate(R.layout.fl_item_refund_recordlist,parent,false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RecordViewHolder)holder).bind(dataList.get(position),position);
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder{
        private TypeFaceTextView recordTime;
        private TypeFaceTextView recordState;
        private TypeFaceTextView remark;
        private View divider;
        public RecordViewHolder(View itemView) {
            super(itemView);
            recordTime = (TypeFaceTextView)itemView.findViewById(R.id.tv_record_time);
            recordState = (TypeFaceTextView)itemView.findViewById(R.id.tv_record_state);
            remark = (TypeFaceTextView)itemView.findViewById(R.id.tv_record_remark);
            divider = itemView.findViewById(R.id.line);
        }
        public void bind(RecordListBean bean,int position){
            // An empty time text hides the view; otherwise it is made VISIBLE again, since a
            // recycled holder may still be GONE.
            if(StringUtils.isEmpty(bean.getRecordTimeDesc())){
                recordTime.setVisibility(View.GONE);
            } else {
                recordTime.setVisibility(View.VISIBLE);
                recordTime.setText(bean.getRecordTimeDesc());
            }
            recordState.setText(bean.getRecordStateDesc());
            remark.setText(bean.getRemark());
            // With 3 records, positions 0 and 1 show the divider and position 2 hides it; with a
            // single record the divider stays visible.
            if(position == dataList.size()-1 && 1 != dataList.size()){
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }

    }
}
