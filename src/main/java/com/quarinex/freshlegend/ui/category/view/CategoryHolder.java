/*
 * Inflates one first-level category item view and keeps references to its name text, placeholder
 * view and category container so they can be reused.
 */
package com.quarinex.freshlegend.ui.category.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.freshlegend.R;

public class CategoryHolder {
    public TextView mName;
    public View vHolder;
    public View view;
    public LinearLayout categoryLL;

    public CategoryHolder(Context mContext) {
        view = View.inflate(mContext, R.layout.fl_first_category_item, null);
        mName = (TextView) view.findViewById(R.id.name);
        vHolder = view.findViewById(R.id.v_holder);
        categoryLL = (LinearLayout) view.findViewById(R.id.ll_category);
        // Stores the holder as the view's tag, so code that has only the view can get these
        // references back through getTag.
        view.setTag(this);
    }
}
