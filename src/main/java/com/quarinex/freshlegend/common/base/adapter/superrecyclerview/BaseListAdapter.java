package com.quarinex.freshlegend.common.base.adapter.superrecyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for lists that mix row kinds. Besides the item layout it holds a footer (o),
 * a middle (p) and a header (q) layout id for subclasses that create those rows in createHolder(parent, type).
 * s is the caller's list itself and r the context; convert(holder, item) binds one row.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context r;
    protected List<T> s;
    protected int n;
    protected int o;
    protected int p;
    protected int q;

    public BaseListAdapter(Context context, int resource, List<T> list) {
        this.r = context;
        this.n = resource;
        this.s = list == null ? new ArrayList<T>() : list;
    }

    public void setFootResourceId(int footResourceId) {
        this.o = footResourceId;
    }

    public void setMiddleResourceId(int middleResourceId) {
        this.p = middleResourceId;
    }

    public void setHeaderResourceId(int headerResourceId) {
        this.q = headerResourceId;
    }

    /**
     * Creates a row of the item layout; subclasses return other layouts for their other types.
     */
    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(r).inflate(n, parent, false));
    }

    public abstract void convert(ViewHolder holder, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        convert((ViewHolder) holder, s.get(position));
    }

    @Override
    public int getItemCount() {
        return s.size();
    }
}
