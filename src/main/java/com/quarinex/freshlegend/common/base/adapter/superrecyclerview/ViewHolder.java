package com.quarinex.freshlegend.common.base.adapter.superrecyclerview;

import android.graphics.Paint;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.freshlegend.util.ImageLoaderUtils;

/**
 * Row holder of the multi-type BaseListAdapter, with short helpers: getView(id) finds a child view,
 * setText(id, text) sets a text, setImageResource(id, res) an image resource, setStrikeThrough(id)
 * strikes a text through, setImageUrl(id, url) loads an image, getImageView(id) and getTextView(id)
 * return an ImageView and a TextView.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    public View getConvertView() {
        return itemView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        getTextView(viewId).setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        getImageView(viewId).setImageResource(resId);
        return this;
    }

    public ViewHolder setStrikeThrough(int viewId) {
        TextView textView = getTextView(viewId);
        textView.getPaint().setFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return this;
    }

    public ViewHolder setImageUrl(int viewId, String url) {
        ImageLoaderUtils.displayMedium(getImageView(viewId), url);
        return this;
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) getView(viewId);
    }

    public TextView getTextView(int viewId) {
        return (TextView) getView(viewId);
    }
}
