package com.quarinex.freshlegend.view.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.freshlegend.R;

/**
 * Tab of a BottomTabLayout: the selected icon is laid over the normal one, and its alpha
 * (setIconAlpha, 0 to 1) crossfades between them while the pager scrolls. Icons and title come
 * from the tabIconNormal / tabIconSelected / tabText attributes.
 */
public class BottomTabView extends LinearLayout {

    private final ImageView normalIcon;
    private final ImageView selectedIcon;

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomTabView);
        FrameLayout icons = new FrameLayout(context);
        normalIcon = new ImageView(context);
        normalIcon.setImageDrawable(a.getDrawable(R.styleable.BottomTabView_tabIconNormal));
        icons.addView(normalIcon);
        selectedIcon = new ImageView(context);
        selectedIcon.setImageDrawable(a.getDrawable(R.styleable.BottomTabView_tabIconSelected));
        icons.addView(selectedIcon);
        addView(icons);
        TextView title = new TextView(context);
        title.setText(a.getString(R.styleable.BottomTabView_tabText));
        addView(title);
        a.recycle();
        reset();
    }

    public void setIconAlpha(float alpha) {
        selectedIcon.setAlpha(alpha);
        normalIcon.setAlpha(1 - alpha);
    }

    public void reset() {
        setIconAlpha(0);
    }
}
