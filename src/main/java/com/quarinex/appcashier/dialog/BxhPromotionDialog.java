/*
 * Presents a bottom-anchored promotion picker that hosts PromotionListFragment inside its child
 * fragment manager. The list fragment reads the current choice through getBxhPromotion, which
 * returns the value given to setBxhPromotion or an empty PromotionGroup. A pick comes back through
 * onPromotionSelected, which closes the dialog and forwards the model to the
 * PromotionSelectListener. The window spans the full display width with a height from a dimension
 * resource, and an outside tap cancels it.
 */
package com.quarinex.appcashier.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.quarinex.appcashier.R;
import com.quarinex.appcashier.list.PromotionListFragment;
import com.quarinex.appcashier.model.CashierCodeModel;
import com.quarinex.appcashier.model.OrderResponse;

/**
 * 爆心乎活动
 */

public class BxhPromotionDialog extends DialogFragment implements View.OnClickListener, PromotionListFragment.PromotionCallback {

    private PromotionSelectListener listener;
    /**
     * A child manager ties the embedded list fragment to this dialog's lifecycle.
     */
    private FragmentManager fragmentManager;

    private OrderResponse.OrderData.PayType.PromotionGroup selectedPromotion;

    public void setCallBack(PromotionSelectListener listener) {
        this.listener = listener;
    }

    public interface PromotionSelectListener {
        void onPromotionSelected(CashierCodeModel cashierCodeModel);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_Dialog_Bottom);
        fragmentManager = getChildFragmentManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's size attributes do not size the window; onStart
        // sets the size instead.
        return inflater.inflate(R.layout.dialog_bxh_promotion_list, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView closeIv = view.findViewById(R.id.bxh_promotion_close_iv);
        closeIv.setOnClickListener(this);

        PromotionListFragment fragment = new PromotionListFragment();
        fragment.setCallBack(this);

        // Using replace rather than add keeps a single list fragment in the container when the
        // view is created again.
        fragmentManager.beginTransaction()
                .replace(R.id.bxh_promotion_fragment, fragment)
                .commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                DisplayMetrics dm = new DisplayMetrics();
                // Width is the full display width in pixels and height is the fixed
                // cashier_bxh_promotion_dialog_height offset; getActivity() is dereferenced, so
                // the fragment must be attached here.
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                int height = getActivity().getResources().getDimensionPixelOffset(R.dimen.cashier_bxh_promotion_dialog_height);
                dialog.getWindow().setLayout(width, height);
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Bottom gravity, together with the full-width layout from onStart, turns the dialog into
        // a sheet along the lower edge.
        winParams.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(winParams);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void setBxhPromotion(OrderResponse.OrderData.PayType.PromotionGroup selected) {
        this.selectedPromotion = selected;
    }

    @Override
    public OrderResponse.OrderData.PayType.PromotionGroup getBxhPromotion() {
        if (selectedPromotion == null) {
            // A new empty group is returned instead of null, so the list fragment can read it
            // without a null check.
            return new OrderResponse.OrderData.PayType.PromotionGroup();
        }

        return selectedPromotion;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();
        if (R.id.bxh_promotion_close_iv == id) {
            dismiss();
        }
    }

    @Override
    public void onPromotionSelected(CashierCodeModel cashierCodeModel) {
        // Dismisses first, then forwards the choice; when no listener is set, the selection is
        // dropped.
        dismiss();
        if (listener != null) {
            listener.onPromotionSelected(cashierCodeModel);
        }
    }

}
