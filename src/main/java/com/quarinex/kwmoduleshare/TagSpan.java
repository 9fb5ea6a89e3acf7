/*
 * Draws a run of text as a tag: a rounded outline in a fixed color with the text redrawn smaller
 * and centered inside. getSize measures the text, adds padding and stores the width that draw uses
 * for both the border and the label.
 */
package com.quarinex.kwmoduleshare;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class TagSpan extends ReplacementSpan {

    private Context context;
    /**
     * Written by getSize and read by both draw steps, so layout must measure before drawing.
     */
    private int textWidth;
    private int padding = 12;

    public TagSpan(Context context) {
        this.context = context;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // measureText works in pixels and the cast truncates; for example 40.7 gives 40 + 12 = 52
        // pixels reserved for the tag.
        textWidth = (int) paint.measureText(text, start, end) + padding;
        return textWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The border goes first because drawLabel changes the text size, and the border must use
        // the line's original font metrics.
        drawBorder(canvas, text, start, end, x, top, y, bottom, paint);
        drawLabel(canvas, text, start, end, x, top, y, bottom, paint);
    }

    private void drawBorder(Canvas canvas, CharSequence text, int start, int end, float x, int top, int baseLine, int bottom, Paint paint) {
        float strokeWidth = paint.getStrokeWidth();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        paint.setColor(context.getResources().getColor(R.color._FF397E));
        paint.setAntiAlias(true);
        // The right edge stops padding pixels short of the reserved width, leaving a gap after the
        // tag; with x 0, no stroke and width 52 the outline spans 0.5 to 40.5.
        RectF rect = new RectF(x + strokeWidth + 0.5f, fontMetricsInt.ascent + baseLine, x + textWidth + strokeWidth + 0.5f - padding, fontMetricsInt.descent + baseLine);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect, 1, 1, paint);
    }

    private void drawLabel(Canvas canvas, CharSequence text, int start, int end, float x, int top, int baseLine, int bottom, Paint paint) {
        // Read before the size change so vertical centering uses the surrounding line's metrics.
        Paint.FontMetricsInt lineMetrics = paint.getFontMetricsInt();
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_size_10sp));
        paint.setColor(context.getResources().getColor(R.color._FF397E));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // With center alignment the label is drawn at the middle of the outlined part, for example
        // (52 - 12) / 2 = 20 pixels from x.
        int centerH = (textWidth - padding) / 2;
        // Example: with baseline 100, border ascent -28 and descent 7, label ascent -12 and descent 3,
        // this gives 100-10+4 = 94.
        int centerV = baseLine + (lineMetrics.ascent + lineMetrics.descent) / 2 - (fontMetricsInt.ascent + fontMetricsInt.descent) / 2;
        canvas.drawText(text.subSequence(start, end).toString(), x + centerH, centerV, paint);
    }

}
