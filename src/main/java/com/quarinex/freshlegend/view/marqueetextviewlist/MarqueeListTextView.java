package com.quarinex.freshlegend.view.marqueetextviewlist;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line text that shows a list of lines in turn, switching every few seconds while attached to
 * a window; stopScroll keeps the current line.
 */
public class MarqueeListTextView extends AppCompatTextView {
    private static final long INTERVAL_MS = 3000;

    /**
     * A line of the list.
     */
    public interface TextItem {
        String getText();
    }

    private final List<String> lines = new ArrayList<>();
    private int current;
    private boolean scrolling;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!scrolling || lines.size() < 2) {
                return;
            }
            current = (current + 1) % lines.size();
            setText(lines.get(current));
            postDelayed(this, INTERVAL_MS);
        }
    };

    public MarqueeListTextView(Context context) {
        this(context, null);
    }

    public MarqueeListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    /**
     * Shows the first line at once and starts switching when there is more than one.
     */
    public void setTextList(List<? extends TextItem> list) {
        stopScroll();
        lines.clear();
        if (list != null) {
            for (TextItem item : list) {
                if (item != null && item.getText() != null) {
                    lines.add(item.getText());
                }
            }
        }
        current = 0;
        setText(lines.isEmpty() ? "" : lines.get(0));
        scrolling = true;
        postDelayed(next, INTERVAL_MS);
    }

    public void stopScroll() {
        scrolling = false;
        removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) {
            removeCallbacks(next);
            postDelayed(next, INTERVAL_MS);
        }
    }
}
