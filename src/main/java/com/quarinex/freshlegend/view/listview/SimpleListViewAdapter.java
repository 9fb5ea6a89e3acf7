/*
 * Base adapter that inflates one fixed row layout and hands each row's view, item and position to
 * a subclass's bindView. Rows are recycled, so one inflated view may be bound to many items in
 * turn.
 */
package com.quarinex.freshlegend.view.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarinex.freshlegend.ui.base.wrapper.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 适配器是用当前这个类对Baseadapter的简单封装
 * 用于 简化项目中Adapter的一些操作
 */

public abstract class SimpleListViewAdapter<T> extends BaseListAdapter<T> {

    int layoutId;
    Context mContext;
    LayoutInflater mInflater;

    public SimpleListViewAdapter(Context context, int layoutId) {
        this(context, layoutId, null);
    }

    public SimpleListViewAdapter(Context context, int layoutId, List<T> mDatas) {
        mContext = context;
        this.layoutId = layoutId;
        mInflater = LayoutInflater.from(mContext);
        // A null list is replaced by an empty one, so addAll is never handed null.
        addAll(mDatas == null ? new ArrayList<T>() : mDatas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only when the list offers no recycled view. Passing false lets the
        // parent size the row's layout params without attaching it, since the list attaches the
        // returned view itself.
        if (convertView == null)
            convertView = mInflater.inflate(layoutId, parent, false);

        // This runs for recycled views too, so bindView must set every view property it uses or
        // old values from another item will show.
        bindView(parent, convertView, getItem(position), position);

        return convertView;
    }

    public abstract void bindView(ViewGroup parent, View convertView, T item, int position);

}
