/*
 * Shows after-sale reasons as plain text rows, inflating a row only when no view is offered for
 * reuse and caching its text view in a holder stored in the view's tag. Rows read from mDataList,
 * which the caller fills through BaseListAdapter.
 */
package order.refund.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import adapter.BaseListAdapter;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.refund.model.AftersalesReasonListBean;

public class ReasonAdapter extends BaseListAdapter<AftersalesReasonListBean> {

    private Context context;

    public ReasonAdapter(Context context) {
        this.context = context;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ReasonViewHolder holder;
        if (view == null) {
            // With a null parent, the layout params on the row's root element are not applied, so
            // rows take the list's defaults.
            view = LayoutInflater.from(context).inflate(R.layout.order_item_reason, null, false);
            holder = new ReasonViewHolder();
            holder.reasonText = (TypeFaceTextView) view.findViewById(R.id.tv_reason);
            view.setTag(holder);
        } else {
            // A reused view always carries the holder set when it was first inflated.
            holder = (ReasonViewHolder) view.getTag();
        }

        holder.reasonText.setText(mDataList.get(i).getText());
        return view;
    }

    public class ReasonViewHolder {
        public TypeFaceTextView reasonText;
    }
}
