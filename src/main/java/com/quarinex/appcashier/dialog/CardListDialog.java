/*
 * Presents a bottom-anchored card list that hosts CardListFragment in its child fragment manager
 * and supplies the cards through getCardList. The list must be handed in with setCardList before
 * the fragment reads it; without one, an empty list is returned. The window takes the full display
 * width with a height from cashier_card_dialog_height, sits at the bottom, and closes on an
 * outside tap or the close icon.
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
import com.quarinex.appcashier.list.CardListFragment;
import com.quarinex.appcashier.model.OrderResponse;

import java.util.ArrayList;
import java.util.List;

public class CardListDialog extends DialogFragment implements View.OnClickListener, CardListFragment.CardListCallback {

    private FragmentManager fragmentManager;

    private List<OrderResponse.OrderData.PayType.PayDetail> cardList;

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
        // does.
        return inflater.inflate(R.layout.dialog_card_list, null, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView closeIv = view.findViewById(R.id.card_close_iv);
        closeIv.setOnClickListener(this);

        CardListFragment cardListFragment = new CardListFragment();
        cardListFragment.setCallBack(this);
        // Using replace keeps only one CardListFragment in the container if the view is created
        // again.
        fragmentManager.beginTransaction()
                .replace(R.id.card_list_fragment, cardListFragment)
                .commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                DisplayMetrics dm = new DisplayMetrics();
                // Full display width in pixels and a fixed height from the dimension resource;
                // getActivity() is dereferenced, so the fragment must be attached.
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                int height = getActivity().getResources().getDimensionPixelOffset(R.dimen.cashier_card_dialog_height);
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
        // Bottom gravity plus the full-width layout from onStart places the dialog as a sheet
        // along the lower edge.
        winParams.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(winParams);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public void setCardList(List<OrderResponse.OrderData.PayType.PayDetail> cardList) {
        this.cardList = cardList;
    }

    @Override
    public List<OrderResponse.OrderData.PayType.PayDetail> getCardList() {
        if (cardList == null) {
            // Returns a fresh empty list instead of null so the fragment can iterate without a
            // check; a list set earlier is returned as the same object.
            return new ArrayList<>();
        }
        return cardList;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();
        if (R.id.card_close_iv == id) {
            dismiss();
        }
    }
}
