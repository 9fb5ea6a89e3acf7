/*
 * A dialog fragment that shows a code as a one-dimensional barcode, with a title line and a
 * subtitle. newInstance packs the values into the fragment's arguments, and onCreateView reads
 * them back from there. Because nothing is kept in fields, the values return when the fragment is
 * recreated.
 */
package com.quarinex.freshlegend.order.order.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.ui.dialog.KidDialogFragment;
import com.quarinex.freshlegend.util.FLZxingUtils;

/**
 * Shows a code (pick-up code, order or store order number) as a barcode, with an optional
 * "提货码" line and a subtitle, for the staff to scan.
 */
public class FLShowDialog extends KidDialogFragment {

    public static FLShowDialog newInstance(String barcode, String title, String subtitle) {
        // The three-argument form always shows the title line.
        return newInstance(barcode, title, true, subtitle);
    }

    /**
     * showTitle false hides the "提货码：title" line.
     */
    public static FLShowDialog newInstance(String barcode, String title, boolean showTitle, String subtitle) {
        Bundle bundle = new Bundle();
        bundle.putString("barcode", barcode);
        bundle.putString("title", title);
        // onCreateView reads this key with a default of true, so a bundle without it also shows
        // the title.
        bundle.putBoolean("show_title", showTitle);
        bundle.putString("subtitle", subtitle);
        FLShowDialog dialog = new FLShowDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is shown as an embedded view, so the window
        // feature is requested only when a dialog exists.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.order_dialog_show, container, false);
        ImageView barcodeView = (ImageView) view.findViewById(R.id.iv_barcode);
        TypeFaceTextView titleView = (TypeFaceTextView) view.findViewById(R.id.tv_one);
        TypeFaceTextView subtitleView = (TypeFaceTextView) view.findViewById(R.id.tv_two);
        // FLZxingUtils.string2OneCode turns the barcode string into the bitmap, with the target
        // view passed along.
        barcodeView.setImageBitmap(FLZxingUtils.string2OneCode(args.getString("barcode"), barcodeView));
        if (args.getBoolean("show_title", true)) {
            titleView.setVisibility(View.VISIBLE);
            // The title is prefixed with the pick-up label, so title "123" shows as 提货码：123.
            titleView.setText("提货码：" + args.getString("title"));
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Set with no visibility check, so a null subtitle leaves the line empty but still in the
        // layout.
        subtitleView.setText(args.getString("subtitle"));
        return view;
    }
}
