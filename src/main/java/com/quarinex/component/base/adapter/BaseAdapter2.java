package com.quarinex.component.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list the caller owns: setData keeps the caller's list itself (not a copy),
 * so removals made here show in the caller's list too. Subclasses write getView.
 */
public abstract class BaseAdapter2 extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    @SuppressWarnings("rawtypes")
    protected List datas = new ArrayList();

    public BaseAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @SuppressWarnings("rawtypes")
    public void setData(List list) {
        this.datas = list == null ? new ArrayList() : list;
    }

    @SuppressWarnings("rawtypes")
    public List getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
