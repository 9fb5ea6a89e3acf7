package com.quarinex.freshlegend.order.order.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.refund.model.ASWLGSModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the logistics companies (the WLGS dictionary); tapping one hands it to the
 * listener and closes.
 */
public class LogisticsCompanyDialog extends Dialog {

    public interface LogisticsCompanySelectListener {
        void onCompanySelected(ASWLGSModel.LogisticsValue company);
    }

    private final List<ASWLGSModel.LogisticsValue> companies;
    private final String title;
    private final LogisticsCompanySelectListener listener;

    public LogisticsCompanyDialog(Context context, List<ASWLGSModel.LogisticsValue> companies, String title,
                                  LogisticsCompanySelectListener listener) {
        super(context);
        this.companies = companies;
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.as_dialog_choice_list);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        List<String> names = new ArrayList<>();
        for (ASWLGSModel.LogisticsValue company : companies) {
            names.add(company.getName());
        }
        ListView listView = (ListView) findViewById(R.id.lv_choice);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onCompanySelected(companies.get(position));
                }
            }
        });
    }
}
