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
import com.quarinex.freshlegend.order.refund.model.FLResonModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One reason out of a list (the first is preselected); 确定 hands it to the listener.
 */
public class RefundReasonDialog extends Dialog {

    public interface RefundReasonSelectListener {
        void onReasonSelected(FLResonModel reason);
    }

    private final List<FLResonModel> reasons;
    private final String title;
    private final RefundReasonSelectListener listener;

    public RefundReasonDialog(Context context, List<FLResonModel> reasons, String title,
                              RefundReasonSelectListener listener) {
        super(context);
        this.reasons = reasons == null ? new ArrayList<FLResonModel>() : reasons;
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
        for (FLResonModel reason : reasons) {
            rows.add(reason.getText());
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, rows));
        if (!reasons.isEmpty()) {
            listView.setItemChecked(0, true);
        }
        findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = listView.getCheckedItemPosition();
                dismiss();
                if (listener != null && position >= 0 && position < reasons.size()) {
                    listener.onReasonSelected(reasons.get(position));
                }
            }
        });
    }
}
