/*
 * Shows refund reasons as rows of a list. getView inflates a reason row only when no recycled view
 * is offered, keeps its checkable text view in a holder stored as the view's tag, and on every
 * call writes the text of the item at that position from the inherited item list.
 */
package com.quarinex.kidsoder.ui.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.kidsoder.R;
import com.quarinex.kidsoder.ui.base.wrapper.adapter.BaseListAdapter;
import com.quarinex.freshlegend.order.refund.model.FLResonModel;
import com.quarinex.kidsoder.view.ReasonCheckableTextView;

public class FLReasonSelectAdapter extends BaseListAdapter<FLResonModel> {
    private Context mContext;

    public FLReasonSelectAdapter(Context context) {
        mContext = context;
    }


    public class ReasonViewHolder {
        public ReasonCheckableTextView tv;
    }





    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReasonViewHolder reasonViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_item_reason,null,false);
            reasonViewHolder = new ReasonViewHolder();
            reasonViewHolder.tv = convertView.findViewById(R.id.tv_reason);
            convertView.setTag(reasonViewHolder);
        }else {
            // A recycled row gets its holder back from the tag, so findViewById runs once per row
            // view rather than once per bind.
            reasonViewHolder = (ReasonViewHolder) convertView.getTag();
        }
        reasonViewHolder.tv.setText(mItemList.get(position).getText());
        return convertView;
    }
}
