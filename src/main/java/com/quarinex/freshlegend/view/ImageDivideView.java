/*
 * Builds one CENTER_CROP ImageView per list entry, hands each to the caller's binder to load, and
 * lays them out as equal square cells in rows of three with a 5 dp gap. The cell size comes from
 * the measured width alone, so onMeasure and onLayout compute it the same way, and the height
 * follows from the row count. A tap forwards the image's list position to the single click
 * listener. That listener is read at tap time, so it may be set before or after setData.
 */
package com.quarinex.freshlegend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Grid of square images, three to a row (evaluation pictures). The caller loads each image in
 * its binder and is told which one was tapped.
 */
public class ImageDivideView extends ViewGroup {

    private static final int COLUMNS = 3;

    public interface ImageBinder {
        void bindImage(ImageView imageView, Object object);
    }

    public interface OnImageDivideBindDataListener {
        void onBindData(ImageView imageView, Object data);
    }

    /**
     * Callers implement one of the two callbacks; both are called on a tap.
     */
    public interface OnImageClickListener {
        default void onImageClick(View v, int position) {
        }

        default void onClick(View v, int position) {
        }
    }

    private final int spacing;
    private OnImageClickListener onImageClickListener;

    public ImageDivideView(Context context) {
        this(context, null);
    }

    public ImageDivideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (5 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Adapts the listener form to an ImageBinder so both forms share the other setData.
     */
    public void setData(List<?> images, final OnImageDivideBindDataListener listener) {
        setData(images, new ImageBinder() {
            @Override
            public void bindImage(ImageView imageView, Object object) {
                listener.onBindData(imageView, object);
            }
        });
    }

    public void setData(List<?> images, ImageBinder binder) {
        // Drops earlier images first, so each call replaces the grid; a null list leaves it empty.
        removeAllViews();
        if (images == null) {
            return;
        }
        for (int i = 0; i < images.size(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onImageClickListener != null) {
                        onImageClickListener.onImageClick(v, position);
                        onImageClickListener.onClick(v, position);
                    }
                }
            });
            addView(imageView);
            // The view is added before the binder runs, so the binder gets a view that already has
            // this layout as its parent.
            binder.bindImage(imageView, images.get(i));
        }
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    private int getCellSize() {
        // Example: width 1080 px at density 3 (spacing 15) with no padding gives (1080 - 30) / 3 =
        // 350 px per cell.
        return (getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Sets the width first because getCellSize reads getMeasuredWidth; without this step the
        // cell would come from the previous measure pass.
        setMeasuredDimension(width, 0);
        int cell = Math.max(0, getCellSize());
        // Rounds up: 7 images give (7 + 2) / 3 = 3 rows, so the height is 3 * 350 + 2 * 15 = 1080
        // in the example above. The height spec is ignored.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = getCellSize();
        for (int i = 0; i < getChildCount(); i++) {
            // Child 4 sits in column 1, row 1, so with 350 px cells both left and top are padding
            // + 365.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
