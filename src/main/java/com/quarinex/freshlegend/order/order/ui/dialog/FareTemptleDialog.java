/*
 * Reuses FLSingleButtonDialog's button handling with its own layout. bind fills the title and a
 * vertical RecyclerView of freight detail rows through FreightTemplateAdapter.
 */
package com.quarinex.freshlegend.order.order.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.FreightDetailBean;

import java.util.ArrayList;
import java.util.List;

import app.order.adapter.FreightTemplateAdapter;

/**
 * 运费详情: one row per freight rule (its text, or the per-goods freight, and the goods' pictures)
 * and a closing button.
 */
public class FareTemptleDialog extends FLSingleButtonDialog {

    /**
     * Starts empty and is filled only by newInstance, so a null details list gives an empty list
     * rather than null.
     */
    private List<FreightDetailBean> details = new ArrayList<>();

    public static FareTemptleDialog newInstance(String title, List<FreightDetailBean> details, String button,
                                                DialogInterface.OnClickListener listener) {
        Bundle bundle = new Bundle();
        // The header uses the title key; the inherited message key stays unset because bind is
        // overridden.
        bundle.putString("title", title);
        bundle.putString("button", button);
        FareTemptleDialog dialog = new FareTemptleDialog();
        dialog.setArguments(bundle);
        if (details != null) {
            // Copied into the dialog's own list, so later adds or removes on the caller's list do
            // not reach the adapter.
            dialog.details.addAll(details);
        }
        dialog.listener = listener;
        return dialog;
    }

    @Override
    protected int layout() {
        return R.layout.order_dialog_fare_template;
    }

    @Override
    protected void bind(View view) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(getArguments().getString("title"));
        RecyclerView list = (RecyclerView) view.findViewById(R.id.rv_fare);
        // A RecyclerView lays out no rows without a layout manager; this one stacks them
        // vertically.
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        FreightTemplateAdapter adapter = new FreightTemplateAdapter(getContext());
        adapter.setDataList(details);
        list.setAdapter(adapter);
    }
}
