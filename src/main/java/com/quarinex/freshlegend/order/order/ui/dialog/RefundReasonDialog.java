/*
 * A single-choice dialog over a list of FLResonModel reasons: each row shows the reason's text,
 * and confirming closes the dialog and then hands the checked reason to the listener.
 */
package com.quarinex.freshlegend.order.order.ui.dialog;

import android.content.Context;
import android.widget.ListView;

import com.quarinex.freshlegend.order.refund.model.FLResonModel;

import java.util.List;

/**
 * One reason out of a list (the first is preselected); 确定 hands it to the listener.
 */
public class RefundReasonDialog extends CheckListDialog<FLResonModel> {

    public interface RefundReasonSelectListener {
        void onReasonSelected(FLResonModel reason);
    }

    /**
     * May be null; onEnsure then only dismisses the dialog.
     */
    private final RefundReasonSelectListener listener;

    public RefundReasonDialog(Context context, List<FLResonModel> reasons, String title,
                              RefundReasonSelectListener listener) {
        super(context, reasons, title, ListView.CHOICE_MODE_SINGLE);
        this.listener = listener;
    }

    @Override
    protected String rowText(FLResonModel reason) {
        return reason.getText();
    }

    @Override
    protected void onEnsure() {
        // getCheckedItemPosition returns -1 when no row is checked. The range check below then
        // skips the listener, so an empty list or no choice only closes the dialog.
        int position = listView.getCheckedItemPosition();
        // The dialog is dismissed before the listener runs, so the listener can open another
        // dialog without this one still showing.
        dismiss();
        if (listener != null && position >= 0 && position < items.size()) {
            listener.onReasonSelected(items.get(position));
        }
    }
}
