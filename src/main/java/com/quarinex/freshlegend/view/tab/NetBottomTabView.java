/*
 * A bottom tab made of an icon, a title and a count badge. Its look comes either from image URLs
 * loaded with Glide or from drawable resources, depending on which setData overload is used. Each
 * setData stores both looks, applies the initial one and installs a click listener. When the tab
 * is not yet selected, that listener switches it to the selected look and posts a TabSelectEvent
 * with its index over EventBus; the URL variant first asks an optional ClickInterceptor. select
 * and deselect switch the look from outside, and deselect is the only place the tab becomes
 * unselected. While registered on EventBus, CartEvent updates drive the badge.
 */
package com.quarinex.freshlegend.view.tab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.CartEvent;

public class NetBottomTabView extends LinearLayout {
    private ImageView icon;
    private TextView title;
    private TextView badge;
    /**
     * Guards the click listeners so that a tab that is already selected posts no second
     * TabSelectEvent.
     */
    private boolean selected;
    private int normalResId;
    private int selectedResId;
    private ClickInterceptor interceptor;
    /**
     * Colors are resource ids that are resolved through getResources().getColor; 0 means none was
     * set.
     */
    private int normalColor;
    private int selectedColor;
    private String normalUrl;
    private String selectedUrl;

    public NetBottomTabView(Context context) {
        this(context, null);
    }

    public NetBottomTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetBottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.fl_view_bottom_tab, this);
        icon = (ImageView) findViewById(R.id.iv_pic);
        title = (TextView) findViewById(R.id.tv_text);
        badge = (TextView) findViewById(R.id.tv_num);
    }

    public void setData(final int index, final String text, int color, int selectedColor, String normal, String selected, boolean isSelect) {
        // A negative index, empty text or an empty URL makes the call a no-op: nothing is stored
        // and no click listener is installed.
        if (index >= 0 && !TextUtils.isEmpty(text)
                && !TextUtils.isEmpty(normal) && !TextUtils.isEmpty(selected)) {
            this.title.setText(text);
            this.normalUrl = normal;
            this.selectedUrl = selected;
            this.normalColor = color;
            this.selectedColor = selectedColor;
            if (isSelect) {
                // Only a true isSelect writes the flag; false leaves any earlier value in place.
                this.selected = isSelect;
                title.setTextColor(getResources().getColor(selectedColor));
                // DiskCacheStrategy.ALL caches both the source data and the transformed image, so
                // later select and deselect loads of the same URL can hit the disk cache.
                Glide.with(getContext()).load(selected).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon);

            } else {
                title.setTextColor(getResources().getColor(color));
                Glide.with(getContext()).load(normal).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon);
            }
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The interceptor is asked on every click, even when the tab is already
                    // selected; a true result leaves the tab unchanged.
                    boolean intercepted = false;
                    if (interceptor != null) {
                        intercepted = interceptor.intercept();
                    }
                    if (!NetBottomTabView.this.selected && !intercepted) {
                        NetBottomTabView.this.selected = true;
                        title.setTextColor(getResources().getColor(selectedColor));
                        // Here selected is the URL parameter, which shadows the boolean field;
                        // that is why the field is written through NetBottomTabView.this.
                        Glide.with(getContext()).load(selected).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon);

                        // Listeners receive the index given to setData; this view never deselects
                        // its sibling tabs itself.
                        EventBus.post(new TabSelectEvent(index));

                    }

                }
            });
        }
    }

    public void select() {
        this.selected = true;
        // Skipped when setData never set a color, so the title keeps its current color.
        if (selectedColor != 0) {
            title.setTextColor(getResources().getColor(selectedColor));
        }
        // Without a URL this falls back to selectedResId, which stays 0 if no resource setData
        // ran.
        if (TextUtils.isEmpty(selectedUrl)) {
            icon.setImageResource(selectedResId);
        } else {
            Glide.with(getContext()).load(selectedUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon);
        }
    }

    public void deselect() {
        this.selected = false;
        if (normalColor != 0) {
            title.setTextColor(getResources().getColor(normalColor));
        }
        if (TextUtils.isEmpty(normalUrl)) {
            icon.setImageResource(normalResId);
        } else {
            Glide.with(getContext()).load(normalUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon);
        }
    }

    public void setData(final int index, String text, int color, final int selectedColor, final int normal, final int selected, boolean isSelect) {
        // Unlike the URL overload, this one checks only the index and the text; resource ids are
        // used as given.
        if (index >= 0 && !TextUtils.isEmpty(text)) {
            this.title.setText(text);
            this.normalResId = normal;
            this.selectedResId = selected;
            this.normalColor = color;
            this.selectedColor = selectedColor;
            if (isSelect) {
                this.selected = isSelect;
                title.setTextColor(getResources().getColor(selectedColor));
                icon.setImageResource(selected);
            } else {
                title.setTextColor(getResources().getColor(color));
                icon.setImageResource(normal);
            }
            // This variant consults no ClickInterceptor; here selected is the int resource
            // parameter.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetBottomTabView.this.selected) {
                        return;
                    }
                    NetBottomTabView.this.selected = true;
                    title.setTextColor(getResources().getColor(selectedColor));
                    icon.setImageResource(selected);

                    EventBus.post(new TabSelectEvent(index));
                }
            });
        }
    }

    /**
     * Must be called before CartEvent updates reach onEventMainThread; unregisterEventBus stops
     * the delivery.
     */
    public void registerEventBus() {
        EventBus.register(this);
    }

    public void unregisterEventBus() {
        EventBus.unregister(this);
    }

    public void onEventMainThread(CartEvent event) {
        // For example, 5 shows "5", 120 shows "...", and 0 or a negative count hides the badge.
        if (event.getNum() > 0 && event.getNum() <= 99) {
            badge.setVisibility(VISIBLE);
            badge.setText(event.getNum() + "");
        } else if (event.getNum() > 99) {
            badge.setVisibility(VISIBLE);
            badge.setText("...");
        } else {
            badge.setVisibility(GONE);
        }

    }

    public void setInterceptorClickListener(ClickInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * 选中状态change拦截
     */
    public interface ClickInterceptor {
        /**
         * Return true to keep the tab from switching to its selected look and posting its event.
         */
        boolean intercept();
    }
}
