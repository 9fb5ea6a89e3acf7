/*
 * Shows a scanned product with a quantity picker and reports user actions to a ScanDialogListener.
 * Fields are set by newInstance, onCreateView fills the view and wires the buttons, and the add
 * button only reports, leaving the dialog open until notifyAddSuccess. The cross calls
 * onDialogCancel before dismissing, matching a cancel by back, and a dismissal reports
 * onDialogDismiss.
 */
package com.quarinex.freshlegend.zxing.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.api.product.ProductDetails;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.zxing.model.ScanSku;

/**
 * 扫码购加购弹窗: shows the scanned product (picture, title, price) with a quantity picker; "加入购物车"
 * hands a ScanSku (skuid, quantity, from-page 1, prid, bar code as serial id) to the listener, which
 * adds it and calls notifyAddSuccess.
 */
public class KidScanAddCartDialog extends DialogFragment {

    public interface ScanDialogListener {
        void onAddToCart(ScanSku scanSku);

        void onAddedToCart(String bc);

        void onDialogCancel();

        void onDialogDismiss();
    }

    private String skuId;
    private ProductDetails product;
    private ScanDialogListener listener;
    /**
     * Starts at 1 and changes only through setNum, so it stays within its limits.
     */
    private int num = 1;
    private TextView numView;

    /**
     * The values are set on fields, not passed as arguments; a dialog built any other way starts
     * with a null product and closes in onCreateView.
     */
    public static KidScanAddCartDialog newInstance(String skuId, ProductDetails product, ScanDialogListener listener) {
        KidScanAddCartDialog dialog = new KidScanAddCartDialog();
        dialog.skuId = skuId;
        dialog.product = product;
        dialog.listener = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zxing_dialog_add_cart, container, false);
        // The layout is still returned because onCreateView must give a view, but the dialog
        // closes at once and no button is wired.
        if (product == null) {
            dismissAllowingStateLoss();
            return view;
        }
        ImageView picView = view.findViewById(R.id.scan_cart_pic_iv);
        // With an empty picture url nothing is loaded and the layout's own image stays.
        if (!TextUtils.isEmpty(product.getPic_url())) {
            Glide.with(this).load(product.getPic_url()).into(picView);
        }
        ((TextView) view.findViewById(R.id.scan_cart_title_tv)).setText(product.getSkutitle());
        ((TextView) view.findViewById(R.id.scan_cart_price_tv)).setText("¥" + FreshLegendUtils.formatFenToYuan(String.valueOf(product.getPrice())));
        numView = view.findViewById(R.id.scan_cart_num_tv);
        numView.setText(String.valueOf(num));
        view.findViewById(R.id.scan_cart_minus_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setNum clamps, so minus at 1 keeps 1.
                setNum(num - 1);
            }
        });
        view.findViewById(R.id.scan_cart_plus_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNum(num + 1);
            }
        });
        view.findViewById(R.id.scan_cart_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDialogCancel();
                }
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.scan_cart_add_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A non-numeric sku or product id reaches ScanSku as 0, and the dialog stays
                    // open after this call.
                    listener.onAddToCart(new ScanSku(parseLong(skuId), num, 1, parseLong(product.getPrid()), product.getBarcode()));
                }
            }
        });
        return view;
    }

    // at least 1, at most buy_max / stock_num where the product gives them
    private void setNum(int value) {
        // No upper limit unless the product gives a positive buy_max or stock_num. Example:
        // buy_max 5, stock_num 3, plus pressed at 3 gives value 4, max min(5, 3) = 3, so num stays
        // 3.
        int max = Integer.MAX_VALUE;
        if (product.getBuy_max() > 0) {
            max = product.getBuy_max();
        }
        if (product.getStock_num() > 0) {
            max = Math.min(max, product.getStock_num());
        }
        num = Math.max(1, Math.min(value, max));
        numView.setText(String.valueOf(num));
    }

    /**
     * Null or non-numeric text, e.g. "abc", gives 0 instead of an exception.
     */
    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * The add went through: count is the quantity added; the dialog closes.
     */
    public void notifyAddSuccess(String count) {
        // count reaches the listener unchanged before the dialog closes, and that close then
        // triggers onDismiss.
        if (listener != null) {
            listener.onAddedToCart(count);
        }
        dismissAllowingStateLoss();
    }

    /**
     * Runs when the dialog is cancelled, e.g. by back; the cross dismisses instead, so it calls
     * onDialogCancel itself.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onDialogCancel();
        }
    }

    /**
     * Runs after any dismissal, including a cancel, the cross and notifyAddSuccess.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDialogDismiss();
        }
    }
}
