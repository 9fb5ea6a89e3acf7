/*
 * Specialises BottomChoiceDialog for after-sales reasons. ReasonAdapter renders the list, and a
 * tapped reason goes to the caller's listener after the base class has dismissed the sheet.
 */
package com.quarinex.freshlegend.order.order.ui.dialog;

import android.content.Context;
import android.widget.ListAdapter;

import com.quarinex.freshlegend.order.refund.model.AftersalesReasonListBean;

import java.util.List;

import order.refund.ui.ReasonAdapter;

/**
 * Bottom sheet listing the after-sales reasons; tapping one hands it to the listener and closes.
 */
public class AftersalesReasonDialog extends BottomChoiceDialog<AftersalesReasonListBean> {

    public interface AftersalesReasonSelectListener {
        void onReasonSelected(AftersalesReasonListBean reason);
    }

    /**
     * May be null; then choosing a reason only closes the sheet.
     */
    private final AftersalesReasonSelectListener listener;

    public AftersalesReasonDialog(Context context, List<AftersalesReasonListBean> reasons, String title,
                                  AftersalesReasonSelectListener listener) {
        super(context, reasons, title);
        this.listener = listener;
    }

    @Override
    protected ListAdapter createAdapter() {
        ReasonAdapter adapter = new ReasonAdapter(getContext());
        // items is the constructor's list, so the adapter shows the same objects, in the same
        // order, that onItemChosen later receives by position.
        adapter.setDataList(items);
        return adapter;
    }

    @Override
    protected void onItemChosen(AftersalesReasonListBean reason) {
        if (listener != null) {
            listener.onReasonSelected(reason);
        }
    }
}
