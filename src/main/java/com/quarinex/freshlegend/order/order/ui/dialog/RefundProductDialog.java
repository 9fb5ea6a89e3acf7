/*
 * A multiple-choice CheckListDialog for refund products. Each row shows the product name and its
 * available amount, and confirming collects the checked products. An empty selection shows a toast
 * and keeps the dialog open; otherwise the dialog closes and passes the selection on.
 */
package com.quarinex.freshlegend.order.order.ui.dialog;

import android.content.Context;
import android.widget.ListView;

import com.quarinex.freshlegend.order.order.ui.model.ProductListBean;
import com.quarinex.freshlegend.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user tick the products of an order to refund (name and refundable amount); 确定 hands
 * the ticked ones to the listener.
 */
public class RefundProductDialog extends CheckListDialog<ProductListBean> {

    public interface RefundProductSelectListener {
        void onProductsSelected(List<ProductListBean> selectProductList);
    }

    private final RefundProductSelectListener listener;

    public RefundProductDialog(Context context, List<ProductListBean> products, String title,
                               RefundProductSelectListener listener) {
        super(context, products, title, ListView.CHOICE_MODE_MULTIPLE);
        this.listener = listener;
    }

    @Override
    protected String rowText(ProductListBean product) {
        // Two spaces and an x separate name and amount, so name Apple with amount 3 shows "Apple
        // x3".
        return product.getProductName() + "  x" + product.getAvailableProductAmount();
    }

    @Override
    protected void onEnsure() {
        ArrayList<ProductListBean> selected = new ArrayList<>();
        // Row i matches items.get(i) because CheckListDialog built the rows from items in the same
        // order.
        for (int i = 0; i < items.size(); i++) {
            if (listView.isItemChecked(i)) {
                selected.add(items.get(i));
            }
        }
        if (selected.isEmpty()) {
            ToastUtils.showToast("请选择需要退款的商品");
            return;
        }
        // Dismissed before the listener runs; with a null listener, confirming only closes the
        // dialog.
        dismiss();
        if (listener != null) {
            listener.onProductsSelected(selected);
        }
    }
}
