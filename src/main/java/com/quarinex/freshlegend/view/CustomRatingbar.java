/*
 * Draws five stars in a row, the first count of them in the fill colour and the rest in the empty
 * colour. When clickable, it maps the x position of a touch to a star and stores that star as the
 * new count. Both callers and touches go through setCount, which clamps to 0..5 and invalidates.
 * The star size comes from the height: onMeasure derives the width from the resolved height, and
 * onDraw and onTouchEvent read the size from getHeight.
 */
package com.quarinex.freshlegend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five-star rating. Shows getCount() filled stars; when the view is clickable
 * (android:clickable="true", used on evaluation forms) a tap sets the count to the tapped star.
 */
public class CustomRatingbar extends View {

    private static final int MAX = 5;
    private static final int FILL_COLOR = 0xFFFFB400;
    private static final int EMPTY_COLOR = 0xFFDDDDDD;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private final float density;
    /**
     * Starts at 0, so a fresh bar shows no filled star until setCount or a touch.
     */
    private int count;

    public CustomRatingbar(Context context) {
        this(context, null);
    }

    public CustomRatingbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = Math.max(0, Math.min(MAX, count));
        invalidate();
    }

    private float getSpacing() {
        return 4 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int starSize = (int) (14 * density);
        int height = resolveSize(starSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int size = height - getPaddingTop() - getPaddingBottom();
        // Example at density 2 with no padding: star 28 px, spacing 8 px, width 28 * 5 + 8 * 4 =
        // 172.
        int width = (int) (size * MAX + getSpacing() * (MAX - 1)) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        for (int i = 0; i < MAX; i++) {
            paint.setColor(i < count ? FILL_COLOR : EMPTY_COLOR);
            buildStar(left + size / 2, getPaddingTop() + size / 2, size / 2);
            canvas.drawPath(star, paint);
            left += size + getSpacing();
        }
    }

    private void buildStar(float cx, float cy, float outer) {
        star.reset();
        float inner = outer * 0.4f;
        // Ten points alternate between the outer and inner radius, 36 degrees apart, starting
        // straight up at minus 90 degrees, so the even points are the five tips.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP) {
            float size = getHeight() - getPaddingTop() - getPaddingBottom();
            // Example: size 28 and spacing 8, an x of 50 gives 50 / 36 = 1.38, truncated to 1, so
            // star 2. An x beyond the last star is clamped to 5 by setCount.
            int star = (int) ((event.getX() - getPaddingLeft()) / (size + getSpacing())) + 1;
            // At least one star stays selected.
            setCount(Math.max(1, star));
        }
        // Every event is consumed while the view is clickable and enabled, so the whole gesture
        // stays with this view.
        return true;
    }
}
