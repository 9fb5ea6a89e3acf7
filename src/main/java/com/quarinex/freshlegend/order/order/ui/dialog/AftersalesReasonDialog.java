package com.quarinex.freshlegend.order.order.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.refund.model.AftersalesReasonListBean;

import java.util.List;

import order.refund.ui.ReasonAdapter;

/**
 * Bottom sheet listing the after-sales reasons; tapping one hands it to the listener and closes.
 */
public class AftersalesReasonDialog extends Dialog {

    public interface AftersalesReasonSelectListener {
        void onReasonSelected(AftersalesReasonListBean reason);
    }

    private final List<AftersalesReasonListBean> reasons;
    private final String title;
    private final AftersalesReasonSelectListener listener;

    public AftersalesReasonDialog(Context context, List<AftersalesReasonListBean> reasons, String title,
                                  AftersalesReasonSelectListener listener) {
        super(context);
        this.reasons = reasons;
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
        ReasonAdapter adapter = new ReasonAdapter(getContext());
        adapter.setDataList(reasons);
        ListView listView = (ListView) findViewById(R.id.lv_choice);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onReasonSelected(reasons.get(position));
                }
            }
        });
    }
}
