/*
 * Base for bottom-sheet pickers: subclasses supply the row adapter and a handler for the chosen
 * item. onCreate builds the sheet, pins it to the bottom at full width, and wires the close icon
 * and row taps. A tapped row's position indexes straight into items, so the adapter from
 * createAdapter must list the same items in the same order.
 */
package com.quarinex.freshlegend.order.order.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinex.freshlegend.order.R;

import java.util.List;

/**
 * Bottom sheet with a title, a close button and a list; tapping a row closes the sheet and hands
 * the row's item to onItemChosen.
 */
public abstract class BottomChoiceDialog<T> extends Dialog {

    /**
     * Stored as passed, without a copy; subclasses read it in createAdapter, and the row tap
     * indexes it.
     */
    protected final List<T> items;
    private final String title;

    protected BottomChoiceDialog(Context context, List<T> items, String title) {
        super(context);
        this.items = items;
        this.title = title;
    }

    /** The adapter that shows items. */
    protected abstract ListAdapter createAdapter();

    protected abstract void onItemChosen(T item);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes before setContentView, because a window feature cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.as_dialog_choice_list);
        Window window = getWindow();
        if (window != null) {
            // Full width with WRAP_CONTENT height lets the sheet span the screen at the bottom and
            // take the list's own height.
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
        ListView listView = (ListView) findViewById(R.id.lv_choice);
        listView.setAdapter(createAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before calling onItemChosen, so subclasses need not close the sheet
                // themselves.
                dismiss();
                onItemChosen(items.get(position));
            }
        });
    }
}
