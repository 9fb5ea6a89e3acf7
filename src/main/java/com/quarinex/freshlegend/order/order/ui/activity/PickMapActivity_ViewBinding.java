/*
 * Binds PickMapActivity's title bar, map view and list fields to their views and clears them on
 * unbind; each lookup throws, naming the field, if the view is missing or has the wrong type.
 */
package com.quarinex.freshlegend.order.order.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

public class PickMapActivity_ViewBinding implements Unbinder {
    private PickMapActivity target;

    public PickMapActivity_ViewBinding(PickMapActivity target) {
        // Looks views up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public PickMapActivity_ViewBinding(PickMapActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBarLayout.class);
        target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PickMapActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.mapView = null;
        target.recyclerView = null;
    }
}
