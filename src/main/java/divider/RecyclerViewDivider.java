/*
 * Builder collects the thickness (1px unless set), the colour and the forced-horizontal flag, and
 * build hands them to the decoration. addTo attaches it to a list. getItemOffsets reserves the
 * space and onDraw paints into it. Both take the direction from linesAcross, so the line always
 * lands in the gap that was reserved.
 */
package divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Line divider between the items of a list: a solid line of the given size (px) and colour after
 * every item. The lines run across the list's scroll direction: horizontal lines under the rows
 * of a vertical list, vertical lines after the items of a horizontal one.
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final int size;
    private final Paint paint = new Paint();
    /**
     * When true, lines are horizontal even under a horizontal LinearLayoutManager.
     */
    private final boolean forceHorizontal;

    private RecyclerViewDivider(Builder builder) {
        this.size = builder.size;
        this.forceHorizontal = builder.horizontal;
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The context is not used; each call returns a new Builder with the defaults.
     */
    public static Builder with(Context context) {
        return new Builder();
    }

    public void addTo(RecyclerView recyclerView) {
        recyclerView.addItemDecoration(this);
    }

    /**
     * True when forced, when there is no layout manager or it isn't a LinearLayoutManager, or when
     * the linear manager is vertical.
     */
    private boolean linesAcross(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return forceHorizontal || !(manager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (linesAcross(parent)) {
            // With size 2, each item gets 2px below it, and onDraw fills that strip from
            // child.getBottom() to getBottom()+2.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean across = linesAcross(parent);
        // Only the attached children are drawn. Each one, the last included, gets a line, spanning
        // the parent's size inside its padding.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (across) {
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + size, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + size,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }

    public static class Builder {
        private int size = 1;
        private int color = 0xFFDBDBDB;
        private boolean horizontal;

        /**
         * Returns this same builder and changes nothing.
         */
        public Builder builder() {
            return this;
        }

        /**
         * Horizontal lines, whatever the list's direction.
         */
        public Builder horizontal() {
            horizontal = true;
            return this;
        }

        /**
         * This is the line's thickness in either direction; for vertical lines it acts as a width.
         */
        public Builder setHeight(int size) {
            this.size = size;
            return this;
        }

        /**
         * Same as setHeight.
         */
        public Builder size(int size) {
            return setHeight(size);
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        /**
         * Same as setColor.
         */
        public Builder color(int color) {
            return setColor(color);
        }

        public RecyclerViewDivider build() {
            return new RecyclerViewDivider(this);
        }
    }
}
