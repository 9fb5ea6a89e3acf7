package com.quarinex.freshlegend.order.order.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.ProductListBean;
import com.quarinex.freshlegend.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user tick the products of an order to refund (name and refundable amount); 确定 hands
 * the ticked ones to the listener.
 */
public class RefundProductDialog extends Dialog {

    public interface RefundProductSelectListener {
        void onProductsSelected(List<ProductListBean> selectProductList);
    }

    private final List<ProductListBean> products;
    private final String title;
    private final RefundProductSelectListener listener;

    public RefundProductDialog(Context context, List<ProductListBean> products, String title,
                               RefundProductSelectListener listener) {
        super(context);
        this.products = products == null ? new ArrayList<ProductListBean>() : products;
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_dialog_choice_list);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        final ListView listView = (ListView) findViewById(R.id.lv_choice);
        List<String> rows = new ArrayList<>();
        for (ProductListBean product : products) {
            rows.add(product.getProductName() + "  x" + product.getAvailableProductAmount());
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_multiple_choice, rows));
        findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ProductListBean> selected = new ArrayList<>();
                for (int i = 0; i < products.size(); i++) {
                    if (listView.isItemChecked(i)) {
                        selected.add(products.get(i));
                    }
                }
                if (selected.isEmpty()) {
                    ToastUtils.showToast("请选择需要退款的商品");
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onProductsSelected(selected);
                }
            }
        });
    }
}
