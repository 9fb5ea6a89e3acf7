/*
 * Specialises BottomChoiceDialog for logistics companies. Each row shows only the company's name
 * in the platform's one-line layout, and the chosen company goes to the listener once the base
 * class has dismissed the sheet.
 */
package com.quarinex.freshlegend.order.order.ui.dialog;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.quarinex.freshlegend.order.refund.model.ASWLGSModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the logistics companies (the WLGS dictionary); tapping one hands it to the
 * listener and closes.
 */
public class LogisticsCompanyDialog extends BottomChoiceDialog<ASWLGSModel.LogisticsValue> {

    public interface LogisticsCompanySelectListener {
        void onCompanySelected(ASWLGSModel.LogisticsValue company);
    }

    private final LogisticsCompanySelectListener listener;

    public LogisticsCompanyDialog(Context context, List<ASWLGSModel.LogisticsValue> companies, String title,
                                  LogisticsCompanySelectListener listener) {
        super(context, companies, title);
        this.listener = listener;
    }

    @Override
    protected ListAdapter createAdapter() {
        // Names are collected in the order of items, so a tapped position indexes the matching
        // company in items.
        List<String> names = new ArrayList<>();
        for (ASWLGSModel.LogisticsValue company : items) {
            names.add(company.getName());
        }
        return new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names);
    }

    @Override
    protected void onItemChosen(ASWLGSModel.LogisticsValue company) {
        // With a null listener, a tap only closes the sheet.
        if (listener != null) {
            listener.onCompanySelected(company);
        }
    }
}
