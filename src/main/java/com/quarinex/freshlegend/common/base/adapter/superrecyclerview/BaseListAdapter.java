package com.quarinex.freshlegend.common.base.adapter.superrecyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for lists that mix row kinds. Besides the item layout it holds a footer,
 * a middle and a header layout id for subclasses that create those rows in createHolder(parent, type).
 * items is the caller's list itself; convert(holder, item) binds one row.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> items;
    protected int resourceId;
    protected int footResourceId;
    protected int middleResourceId;
    protected int headerResourceId;

    public BaseListAdapter(Context context, int resource, List<T> list) {
        this.context = context;
        this.resourceId = resource;
        this.items = list == null ? new ArrayList<T>() : list;
    }

    public void setFootResourceId(int footResourceId) {
        this.footResourceId = footResourceId;
    }

    public void setMiddleResourceId(int middleResourceId) {
        this.middleResourceId = middleResourceId;
    }

    public void setHeaderResourceId(int headerResourceId) {
        this.headerResourceId = headerResourceId;
    }

    /**
     * Creates a row of the item layout; subclasses return other layouts for their other types.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(resourceId, parent, false));
    }

    public abstract void convert(ViewHolder holder, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        convert((ViewHolder) holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
