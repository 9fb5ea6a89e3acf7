/*
 * Registers itself as the adapter's change listener and rebuilds all tag views from scratch on
 * every change. Selection is kept as a set of positions, not items, so after a rebuild the same
 * positions are shown selected even if the data moved. A tap first toggles selection, when a
 * select listener is set, and then reports the click.
 */
package com.quarinex.freshlegend.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * FlowLayout filled from a TagAdapter. A tap on a tag view that has no click listener of its own
 * is reported to the OnTagClickListener and, when an OnSelectListener is set, toggles the tag's
 * selected state and reports the selected positions.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter adapter;
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;
    private final Set<Integer> selectedPositions = new LinkedHashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        // Registering before onChanged means later setData or notifyDataChanged calls rebuild this
        // layout; a null adapter throws here.
        adapter.setOnDataChangedListener(this);
        // Selections from an earlier adapter are dropped.
        selectedPositions.clear();
        onChanged();
    }

    @Override
    public void onChanged() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            tagView.setSelected(selectedPositions.contains(i));
            // A view that already has its own click listener keeps it and gets no selection
            // toggling or tag click reporting.
            if (!tagView.hasOnClickListeners()) {
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTagTapped(tagView, position);
                    }
                });
            }
            addView(tagView);
        }
    }

    private void onTagTapped(View tagView, int position) {
        if (onSelectListener != null) {
            // Toggles the position: remove returns false when it is absent, and then it is added.
            // Example: from {2}, a tap on 2 gives {}, and a tap on 0 then gives {0}.
            if (!selectedPositions.remove(position)) {
                selectedPositions.add(position);
            }
            tagView.setSelected(selectedPositions.contains(position));
            // A copy is passed, so the caller cannot change the internal set; LinkedHashSet keeps
            // the positions in the order they were selected.
            onSelectListener.onSelected(new LinkedHashSet<>(selectedPositions));
        }
        if (onTagClickListener != null) {
            onTagClickListener.onTagClick(tagView, position, this);
        }
    }
}
