/*
 * A load-more footer row, 48dp tall and full width, with a small spinner and a grey label centred
 * side by side. setState is the only way its look changes. It starts in the loading look.
 */
package com.quarinex.freshlegend.view.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * List footer for load-more: a spinner while loading (LoadingState.STATE_LOADING), a
 * "no more" line (STATE_NOMORE), and nothing once a page has arrived (STATE_COMPLETE).
 */
public class LoadingMoreFooter extends LinearLayout implements ILoadMoreFooter {

    private final ProgressBar progressBar;
    private final TextView textView;

    public LoadingMoreFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 48dp converted to pixels; for example, at density 3.0 this gives 144 px.
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setTextColor(0xFF999999);
        textView.setPadding((int) (8 * context.getResources().getDisplayMetrics().density), 0, 0, 0);
        addView(textView);
        // Starting in the loading state means the spinner and label are visible before the first
        // setState call.
        setState(LoadingState.STATE_LOADING);
    }

    @Override
    public void setState(int state) {
        switch (state) {
            case LoadingState.STATE_LOADING:
                progressBar.setVisibility(VISIBLE);
                textView.setText("正在加载...");
                setVisibility(VISIBLE);
                break;
            case LoadingState.STATE_NOMORE:
                progressBar.setVisibility(GONE);
                textView.setText("没有更多了");
                setVisibility(VISIBLE);
                break;
            // Only the whole footer is hidden here, and the spinner and text keep their last
            // values. The next loading state sets all three again. Any state value not matched by
            // a case leaves the footer unchanged.
            case LoadingState.STATE_COMPLETE:
                setVisibility(GONE);
                break;
        }
    }
}
