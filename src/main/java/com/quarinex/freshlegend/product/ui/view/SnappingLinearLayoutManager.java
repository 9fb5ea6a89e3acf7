/*
 * A LinearLayoutManager whose smoothScrollToPosition scrolls until the target item's top edge
 * lines up with the top of the RecyclerView, rather than stopping as soon as the item is visible.
 */
package com.quarinex.freshlegend.product.ui.view;

import android.content.Context;
import android.graphics.PointF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SnappingLinearLayoutManager extends LinearLayoutManager {

    public SnappingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // A new scroller is built for each call, and startSmoothScroll stops any smooth scroll
        // already running.
        RecyclerView.SmoothScroller smoothScroller =
                new SnappingSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private class SnappingSmoothScroller extends LinearSmoothScroller {

        public SnappingSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // The direction comes from the layout manager, which takes orientation and
            // reverseLayout into account.
            return SnappingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }


        @Override
        protected int getVerticalSnapPreference() {
            // Vertical scrolls align the item's top with the list's top; horizontal scrolls keep
            // the default preference.
            return SNAP_TO_START;
        }
    }
}
