/*
 * Draws a span's text on a rounded rectangle in its own background color. getSize reserves the
 * measured text width plus DpUtils.dpToPx(6). draw fills that same width from the line's top to
 * its bottom with a corner radius of DpUtils.dpToPx(3), then draws the text DpUtils.dpToPx(3) in
 * from the left, so the padding splits evenly on both sides.
 */
package com.quarinex.freshlegend.ui.home.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import util.DpUtils;

public class RoundBgSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;

    public RoundBgSpan(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // draw computes the same width as this method, so the drawn rectangle matches the space
        // the layout reserved. fm is left untouched, so the line keeps the text's own height.
        return (int) paint.measureText(text, start, end) + DpUtils.dpToPx(6);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The paint is shared with the surrounding text, so its color is saved here and restored
        // after drawing.
        int oldColor = paint.getColor();

        // 设置背景颜色
        paint.setColor(backgroundColor);
        // 绘制圆角背景
        int width = (int) paint.measureText(text, start, end) + DpUtils.dpToPx(6);
        float left = x;
        float top1 = top;
        float right = x + width;
        float bottom1 = bottom;
        RectF rectF = new RectF(left, top1, right, bottom1);
        canvas.drawRoundRect(rectF, DpUtils.dpToPx(3), DpUtils.dpToPx(3), paint);

        // 设置文字颜色
        paint.setColor(textColor);
        // 绘制文字
        canvas.drawText(text, start, end, x + DpUtils.dpToPx(3), y, paint);

        // 恢复画笔颜色
        paint.setColor(oldColor);
    }
}
