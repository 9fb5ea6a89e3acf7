package com.quarinex.template;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.adapter.BaseViewHolder;

/**
 * View factory of the RecyclerView based CMS lists: each view comes in a BaseViewHolder whose
 * itemView is the CmsView.
 */
public class CmsViewFactoryImpl2 extends CmsViewFactoryImpl {

    @Override
    public RecyclerView.ViewHolder createView(Context context, int type, String packageName) {
        return new BaseViewHolder(newView(context, type, packageName));
    }
}
