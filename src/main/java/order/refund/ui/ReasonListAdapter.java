/*
 * Lists FLResonModel reasons as ReasonCheckableTextView rows, inflating only when no view is
 * offered for reuse and caching the view lookup in a holder kept in the view's tag. Only the text
 * is bound; no checked state is set here.
 */
package order.refund.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import adapter.BaseListAdapter;

import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.refund.model.FLResonModel;
import com.quarinex.freshlegend.view.ReasonCheckableTextView;

public class ReasonListAdapter extends BaseListAdapter<FLResonModel> {

    private Context context;

    public ReasonListAdapter(Context context) {
        this.context = context;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ReasonListViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.order_item_reason_list, null, false);
            holder = new ReasonListViewHolder();
            holder.reasonView = (ReasonCheckableTextView) view.findViewById(R.id.tv_reason);

            view.setTag(holder);
        } else {
            holder = (ReasonListViewHolder) view.getTag();
        }

        // Index i must be within mDataList; the text is set on every call, so reused rows show the
        // current entry.
        holder.reasonView.setText(mDataList.get(i).getText());
        return view;
    }

    public class ReasonListViewHolder {
        public ReasonCheckableTextView reasonView;

    }
}
