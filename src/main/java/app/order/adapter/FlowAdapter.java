/*
 * Binds a timeline of FlowBean steps into rows. Each row shows a time, a status and a message,
 * with one connector line above the row and one below. The upper line is hidden on the first row.
 * The lower line is hidden on the last row unless setShowLastLine(true) was called before binding.
 * getView builds a new FlowItemHolder over the given view on every call, so convertView must
 * already be inflated when it arrives.
 */
package app.order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.xlinearlayout.BaseLinearAdapter;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.FlowBean;

import java.util.ArrayList;

public class FlowAdapter extends BaseLinearAdapter<FlowBean> {

    /**
     * Read only when the last row is bound, so a change takes effect only on rows bound after it.
     */
    private boolean showLastLine;

    public FlowAdapter(Context context, int layoutId, ArrayList<FlowBean> dataList) {
        super(context, layoutId, dataList);
    }

    public boolean isShowLastLine() {
        return showLastLine;
    }

    public void setShowLastLine(boolean showLastLine) {
        this.showLastLine = showLastLine;
    }

    @Override
    protected View getView(int position, View convertView, ViewGroup parent, boolean isInflate) {
        // The holder is not kept as a tag, so all five findViewById lookups run again on every
        // call.
        FlowItemHolder holder = new FlowItemHolder(convertView);
        // The last index, not the count, is passed as size; for three items size is 2, so only the
        // row at position 2 counts as last.
        holder.bind(dataList.get(position), position, dataList.size() - 1);
        return convertView;
    }

    private class FlowItemHolder {

        private TypeFaceTextView timeView, descView, stateView;

        private View lineUp, lineDown;

        public FlowItemHolder(View itemView) {
            timeView = (TypeFaceTextView)itemView.findViewById(R.id.tv_time);
            descView = (TypeFaceTextView)itemView.findViewById(R.id.tv_desc);
            stateView = (TypeFaceTextView)itemView.findViewById(R.id.tv_state);
            lineUp = itemView.findViewById(R.id.line_up);
            lineDown = itemView.findViewById(R.id.line_down);
        }

        public void bind(FlowBean bean, int position, int size) {
            timeView.setText(bean.getTransferTimeFormat());
            // A null or empty status or message becomes an empty string, so a reused row is
            // cleared instead of keeping its old text.
            stateView.setText(!TextUtils.isEmpty(bean.getExpressStatusDesc()) ? bean.getExpressStatusDesc() : "");
            descView.setText(!TextUtils.isEmpty(bean.getTransferMessage()) ? bean.getTransferMessage() : "");
            if(position == 0) {
                lineUp.setVisibility(View.INVISIBLE);
            } else {
                lineUp.setVisibility(View.VISIBLE);
            }
            // Only the last row lets showLastLine decide whether its lower line shows. Every other
            // row always shows it, so consecutive rows stay joined.
            if(position == size) {
                if(showLastLine) {
                    lineDown.setVisibility(View.VISIBLE);
                } else {
                    lineDown.setVisibility(View.INVISIBLE);
                }
            } else {
                lineDown.setVisibility(View.VISIBLE);
            }
        }
    }
}
