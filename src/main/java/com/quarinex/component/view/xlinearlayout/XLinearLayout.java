/*
 * setAdapter, setOnItemClickListener and the adapter's notifyDataSetChanged all end in rebuild.
 * rebuild removes every child, then inflates and binds a fresh row for each position. The layout
 * and its adapter reference each other through attach. A replaced adapter is detached, so its
 * later notifications no longer reach this layout.
 */
package com.quarinex.component.view.xlinearlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout (vertical unless set otherwise) that shows every row of a
 * {@link BaseLinearAdapter} at once, for short lists inside scrolling pages; a tap on a row goes
 * to the OnItemClickListener with the row's item.
 */
public class XLinearLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClicked(View itemView, Object data, int position);
    }

    private BaseLinearAdapter<?> adapter;
    private OnItemClickListener onItemClickListener;

    public XLinearLayout(Context context) {
        this(context, null);
    }

    public XLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical is applied only when the XML gives no android:orientation, so a horizontal
        // orientation set in a layout file is kept.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "orientation") == null) {
            setOrientation(VERTICAL);
        }
    }

    public void setAdapter(BaseLinearAdapter<?> adapter) {
        if (this.adapter != null && this.adapter != adapter) {
            this.adapter.attach(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.attach(this);
        }
        rebuild();
    }

    public BaseLinearAdapter<?> getAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        rebuild();
    }

    void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.inflateRow(this);
            // isCreate is always true because every row is newly inflated. A null result falls
            // back to the inflated row.
            View bound = adapter.getView(i, row, this, true);
            final View child = bound != null ? bound : row;
            final int position = i;
            if (onItemClickListener != null) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is read when the row is tapped, so it reflects the adapter's
                        // data at that moment.
                        onItemClickListener.onItemClicked(child, adapter.getItem(position), position);
                    }
                });
            }
            addView(child);
        }
    }
}
