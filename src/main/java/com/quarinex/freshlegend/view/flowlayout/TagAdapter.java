/*
 * Holds the data list and a single change listener. setData and notifyDataChanged call that
 * listener, which the layout uses to rebuild every tag view, and the package-private count and
 * item accessors feed the rebuild.
 */
package com.quarinex.freshlegend.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies the tag views of a TagFlowLayout.
 */
public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private List<T> datas;
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    int getCount() {
        // A null list counts as empty, so the layout builds no tags.
        return datas == null ? 0 : datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        // Only one listener is kept, so attaching this adapter to a second layout replaces the
        // first.
        this.onDataChangedListener = listener;
    }

    public void setData(List<T> datas) {
        this.datas = datas;
        notifyDataChanged();
    }

    /**
     * Makes the attached layout rebuild all tag views.
     */
    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
