package com.quarinex.component.view.xlinearlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of an {@link XLinearLayout}: one row per item, inflated from the adapter's layout and
 * bound by the subclass in getView (or getItemView / bindItemView, the same hook under the names
 * other subclasses use). The hook gets the freshly inflated row and returns the row to add; null
 * means the inflated row. notifyDataSetChanged rebuilds the layout's rows.
 */
public abstract class BaseLinearAdapter<T> {

    protected Context context;
    protected final int resId;
    protected List<T> dataList;
    private XLinearLayout attachedLayout;

    public BaseLinearAdapter(Context context, int resId) {
        this(context, resId, new ArrayList<T>());
    }

    public BaseLinearAdapter(Context context, int resId, List<T> data) {
        this.context = context;
        this.resId = resId;
        this.dataList = data == null ? new ArrayList<T>() : data;
    }

    void attach(XLinearLayout layout) {
        attachedLayout = layout;
    }

    /**
     * Rows shown: every item by default.
     */
    public int getCount() {
        return getDataSize();
    }

    public int getDataSize() {
        return dataList == null ? 0 : dataList.size();
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    public List<T> getData() {
        return dataList;
    }

    public void setData(List<T> data) {
        this.dataList = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    View inflateRow(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(resId, parent, false);
    }

    /**
     * Binds the row of position; isCreate is true for a row inflated for this call.
     */
    protected View getView(int position, View itemView, ViewGroup parent, boolean isCreate) {
        return getItemView(position, itemView, parent, isCreate);
    }

    protected View getItemView(int position, View itemView, ViewGroup parent, boolean isCreate) {
        return bindItemView(position, itemView, parent, isCreate);
    }

    protected View bindItemView(int position, View itemView, ViewGroup parent, boolean isCreate) {
        return itemView;
    }

    public void notifyDataSetChanged() {
        if (attachedLayout != null) {
            attachedLayout.rebuild();
        }
    }
}
