/*
 * Clips its children to a rounded rectangle. When round is set, the corner radius is half the
 * width instead. Radius and round come from the RoundScaleLayout XML attributes or from the
 * setters. onLayout keeps rect equal to the view's bounds. dispatchDraw draws a white rounded mask
 * into an offscreen layer, then draws the children in a second layer blended with SRC_IN, so only
 * the parts over the mask are kept.
 */
package com.quarinex.freshlegend.product.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quarinex.freshlegend.product.R;

public class RoundFrameLayout extends FrameLayout {

    /**
     * In dispatchDraw, round takes precedence over radius.
     */
    private boolean round = false;
    private float radius = 0;

    private final RectF rect = new RectF();
    private final Paint clipPaint = new Paint();
    private final Paint maskPaint = new Paint();

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // On API levels 14 through 19, this view draws on a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundScaleLayout);
        int corner = typedArray.getDimensionPixelSize(R.styleable.RoundScaleLayout_cornerRadius, 0);
        boolean round = typedArray.getBoolean(R.styleable.RoundScaleLayout_round, false);
        typedArray.recycle();
        // The setters run after the attributes are read, so setupPaints runs when either option is
        // enabled.
        setRadius(corner);
        setRound(round);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = getWidth();
        int height = getHeight();
        // Updated on every layout, so the mask and layers match the current size.
        rect.set(0, 0, width, height);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (round) {
            // A width of 200 gives a radius of 100, so a 200×200 view becomes a circle and a wider
            // view gets fully rounded ends.
            float ra = getWidth() / 2f;
            canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(rect, ra, ra, maskPaint);
            // Restoring the inner layer blends the children onto the mask with SRC_IN; restoring
            // the outer layer then puts the result on the canvas.
            canvas.saveLayer(rect, clipPaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
            canvas.restore();
        } else if (radius > 0) {
            canvas.saveLayer(rect, maskPaint, Canvas.ALL_SAVE_FLAG);
            canvas.drawRoundRect(rect, radius, radius, maskPaint);
            canvas.saveLayer(rect, clipPaint, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            canvas.restore();
            canvas.restore();
        } else {
            // With neither option set, the children draw without any extra layer.
            super.dispatchDraw(canvas);
        }
    }

    public void setRound(boolean round) {
        this.round = round;
        if (round) {
            setupPaints();
        }
    }

    public void setRadius(float radius) {
        this.radius = radius;
        if (radius > 0) {
            setupPaints();
        }
    }

    /**
     * Called only when rounding is enabled; the paints keep these settings afterward.
     */
    private void setupPaints() {
        clipPaint.setAntiAlias(true);
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.WHITE);
    }

}
