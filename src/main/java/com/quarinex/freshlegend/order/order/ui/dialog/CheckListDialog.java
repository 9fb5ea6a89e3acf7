/*
 * Base for check-list pickers: subclasses give each item's row text and handle the confirm button,
 * reading the checked rows from listView. onCreate turns items into row strings in order, picks a
 * single- or multiple-choice row layout from choiceMode, and wires the button. It does not
 * dismiss, so onEnsure decides whether to close. Row positions equal item indexes, which is how
 * subclasses map checked rows back to items.
 */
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

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list with check marks (single or multiple choice, see ListView.CHOICE_MODE_*) and a
 * 确定 button that calls onEnsure. A single-choice list starts with its first row checked.
 */
public abstract class CheckListDialog<T> extends Dialog {

    protected final List<T> items;
    private final String title;
    private final int choiceMode;
    /**
     * Assigned in onCreate and null before it, so read it only from onEnsure or later.
     */
    protected ListView listView;

    protected CheckListDialog(Context context, List<T> items, String title, int choiceMode) {
        super(context);
        // A null list becomes empty, so the row loop and the isEmpty check in onCreate need no
        // null guard.
        this.items = items == null ? new ArrayList<T>() : items;
        this.title = title;
        this.choiceMode = choiceMode;
    }

    protected abstract String rowText(T item);

    /** 确定 was tapped; listView holds the checked rows. */
    protected abstract void onEnsure();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.order_dialog_choice_list);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        listView = (ListView) findViewById(R.id.lv_choice);
        List<String> rows = new ArrayList<>();
        for (T item : items) {
            rows.add(rowText(item));
        }
        // Any mode other than CHOICE_MODE_MULTIPLE, including none, gets the single-choice row
        // layout.
        boolean multiple = choiceMode == ListView.CHOICE_MODE_MULTIPLE;
        listView.setChoiceMode(choiceMode);
        listView.setAdapter(new ArrayAdapter<>(getContext(), multiple
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice, rows));
        // Skipped for an empty list, where row 0 does not exist; with one or more items, the first
        // row starts checked.
        if (!multiple && !items.isEmpty()) {
            listView.setItemChecked(0, true);
        }
        findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEnsure();
            }
        });
    }
}
