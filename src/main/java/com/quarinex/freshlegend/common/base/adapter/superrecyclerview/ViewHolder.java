package com.quarinex.freshlegend.common.base.adapter.superrecyclerview;

import android.graphics.Paint;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.freshlegend.util.ImageLoaderUtils;

/**
 * Row holder of the multi-type BaseListAdapter, with short helpers: a(id) finds a child view,
 * a(id, text) sets a text, b(id, res) an image resource, b(id) strikes a text through, c(id, url)
 * loads an image, d(id) and e(id) return an ImageView and a TextView.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getConvertView() {
        return itemView;
    }

    public View a(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ViewHolder a(int viewId, CharSequence text) {
        e(viewId).setText(text);
        return this;
    }

    public ViewHolder b(int viewId, int resId) {
        d(viewId).setImageResource(resId);
        return this;
    }

    public ViewHolder b(int viewId) {
        TextView textView = e(viewId);
        textView.getPaint().setFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return this;
    }

    public ViewHolder c(int viewId, String url) {
        ImageLoaderUtils.displayMedium(d(viewId), url);
        return this;
    }

    public ImageView d(int viewId) {
        return (ImageView) a(viewId);
    }

    public TextView e(int viewId) {
        return (TextView) a(viewId);
    }
}
