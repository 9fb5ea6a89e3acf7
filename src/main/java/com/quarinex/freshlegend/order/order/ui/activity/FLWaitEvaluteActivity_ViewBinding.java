/*
 * Connects FLWaitEvaluteActivity's annotated fields to their views and disconnects them again;
 * ButterKnife.bind in the activity builds it, and onDestroy calls unbind. Each lookup fails with
 * an exception naming the field when the view is missing or has another type.
 */
package com.quarinex.freshlegend.order.order.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class FLWaitEvaluteActivity_ViewBinding implements Unbinder {
    private FLWaitEvaluteActivity target;

    public FLWaitEvaluteActivity_ViewBinding(FLWaitEvaluteActivity target) {
        // With no root given, views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public FLWaitEvaluteActivity_ViewBinding(FLWaitEvaluteActivity target, View source) {
        this.target = target;

        target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TypeFaceTextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TypeFaceTextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titlebar'", TitleBarLayout.class);
        target.ivStorelogo = Utils.findRequiredViewAsType(source, R.id.iv_storelogo, "field 'ivStorelogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        FLWaitEvaluteActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of silently repeating the
        // work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStoreName = null;
        target.tvTime = null;
        target.recyclerView = null;
        target.titlebar = null;
        target.ivStorelogo = null;
    }
}
