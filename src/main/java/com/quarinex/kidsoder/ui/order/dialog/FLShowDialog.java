/*
 * Displays a barcode image built from the barcode string by FLZxingUtils.string2OneCode, with the
 * title after a fixed label and the subtitle on a second line. The factory stores the three
 * strings in the arguments bundle, onCreate reads them back, and onCreateView renders the image
 * and texts.
 */
package com.quarinex.kidsoder.ui.order.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.quarinex.component.dialog.KidDialogFragment;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.kidsoder.R;
import com.quarinex.freshlegend.util.FLZxingUtils;

public class FLShowDialog extends KidDialogFragment {

    private String barcode;
    private String title;
    private String subtitle;

    private ImageView ivShow;
    private TypeFaceTextView tvOne;
    private TypeFaceTextView tvTwo;

    public static FLShowDialog getInstance(String barcode, String title, String subtitle) {
        Bundle bundle = new Bundle();
        bundle.putString("barcode", barcode);
        bundle.putString("title", title);
        bundle.putString("subtitle", subtitle);
        FLShowDialog fragment = new FLShowDialog();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barcode = getArguments().getString("barcode");
        title = getArguments().getString("title");
        subtitle = getArguments().getString("subtitle");
        // Lets the user cancel the dialog, for example with the back key.
        setCancelable(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature must be requested before the dialog's content is set, which the
        // fragment does after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.order_dialog_show, container);
        ivShow = (ImageView) view.findViewById(R.id.iv_barcode);
        tvOne = (TypeFaceTextView) view.findViewById(R.id.tv_one);
        tvTwo = (TypeFaceTextView) view.findViewById(R.id.tv_two);
        // The bitmap is returned directly, so it is built while the view is being created.
        Bitmap bitmap = FLZxingUtils.string2OneCode(barcode, ivShow);
        ivShow.setImageBitmap(bitmap);
        // Only the title gets the fixed label prefix; the subtitle is shown as given.
        tvOne.setText("提货码：" + title);
        tvTwo.setText(subtitle);
        return view;
    }

}
