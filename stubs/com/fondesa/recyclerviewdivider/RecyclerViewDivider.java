// Stand-in for the recycler-view-divider library (com.fondesa, not served by Maven Central): the
// builder members the app calls (1.x/2.x API). Draws a divider of the given size (px) after every
// item of a vertical list, filled with a colour or a drawable.
package com.fondesa.recyclerviewdivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fondesa.recyclerviewdivider.factories.VisibilityFactory;

public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final Builder builder;

    private RecyclerViewDivider(Builder builder) {
        this.builder = builder;
    }

    public static Builder with(Context context) {
        return new Builder();
    }

    public void addTo(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(this);
        recyclerView.addItemDecoration(this);
    }

    private boolean shown(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (position == RecyclerView.NO_POSITION || (builder.hideLastDivider && position == count - 1)) {
            return false;
        }
        // Any value other than SHOW_NONE draws the divider in this stub, whereas the library tells
        // SHOW_ITEMS_ONLY, SHOW_GROUP_ONLY and SHOW_ALL apart for grid groups.
        return builder.visibilityFactory == null
                || builder.visibilityFactory.displayDividerForItem(count, position) != VisibilityFactory.SHOW_NONE;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This stub only ever offsets the bottom, as for a vertical list, whereas the library also
        // places dividers for horizontal and grid layout managers.
        outRect.set(0, 0, 0, shown(view, parent) ? builder.size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Drawable drawable = builder.drawable != null ? builder.drawable : new ColorDrawable(builder.color);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (shown(child, parent)) {
                drawable.setBounds(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + builder.size);
                drawable.draw(c);
            }
        }
    }

    public static class Builder {
        private int size = 1;
        private int color = 0xFFDBDBDB;
        private Drawable drawable;
        private boolean hideLastDivider;
        private VisibilityFactory visibilityFactory;

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder drawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder hideLastDivider() {
            this.hideLastDivider = true;
            return this;
        }

        public Builder visibilityFactory(VisibilityFactory visibilityFactory) {
            this.visibilityFactory = visibilityFactory;
            return this;
        }

        public RecyclerViewDivider build() {
            return new RecyclerViewDivider(this);
        }
    }
}
