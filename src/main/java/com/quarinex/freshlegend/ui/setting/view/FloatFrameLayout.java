/*
 * Inflates a header bar holding a row of tappable icons, then moves and fades that bar as the page
 * scrolls. bindActions sets the bar color and builds up to four icon items, falling back to
 * settings and messages entries; each item opens its link through Router. applyParallax receives
 * the shared offset from DragFrameLayout. It slides the bar up while the list is dragged down and
 * raises the bar's background alpha as the list content scrolls.
 */
package com.quarinex.freshlegend.ui.setting.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.app.FLServerUrl;
import com.quarinex.freshlegend.ui.setting.FLMineModel;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.router.Router;

import java.util.ArrayList;
import java.util.List;

public class FloatFrameLayout extends FrameLayout {
    /**
     * llRootView is the bar whose color, position and alpha change; llIconView holds the icon
     * items.
     */
    private LinearLayout llRootView, llIconView;

    public FloatFrameLayout(Context context) {
        super(context);
        init(context);
    }

    public FloatFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FloatFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void init(Context context) {
        inflate(context, R.layout.fragment_mine_float, this);
        llRootView = (LinearLayout) findViewById(R.id.ll_rootview);
        llIconView = (LinearLayout) findViewById(R.id.ll_iconview);
    }


    public void bindActions(List<FLMineModel.DataBean.HeaderCenterBean.CategoryBean> categoryBeans,
                            String bgs) {
        // An empty bgs uses a fixed color resource. An unparseable string is ignored, which leaves
        // the bar's existing background.
        if (TextUtils.isEmpty(bgs)) {
            llRootView.setBackgroundColor(getResources().getColor(R.color.fl_color_00baf7));
        } else {
            try {
                llRootView.setBackgroundColor(Color.parseColor(bgs));
            } catch (Exception e) {
            }
        }
        // Null or empty input is replaced by two built-in entries, settings and messages, with
        // white 11 sp text.
        if (categoryBeans == null || categoryBeans.isEmpty()) {
            categoryBeans = new ArrayList<>(2);
            FLMineModel.DataBean.HeaderCenterBean.CategoryBean bean1 = new FLMineModel.DataBean.HeaderCenterBean.CategoryBean();
            bean1.setColor("#ffffff");
            bean1.setFont(11);
            bean1.setIcon("setting");
            bean1.setLink("https://www.shop.example?cmd=setting");
            bean1.setTitle("设置");
            FLMineModel.DataBean.HeaderCenterBean.CategoryBean bean2 = new FLMineModel.DataBean.HeaderCenterBean.CategoryBean();
            bean2.setColor("#ffffff");
            bean2.setFont(11);
            bean2.setIcon("msg");
            bean2.setLink(FLServerUrl.H5PAGE.PAGE_MESSAGE_BOX);
            bean2.setTitle("消息");
            categoryBeans.add(bean1);
            categoryBeans.add(bean2);
        }
        // Only the first four entries are kept; subList returns a view backed by the original
        // list.
        if (categoryBeans.size() > 4) {
            categoryBeans = categoryBeans.subList(0, 4);
        }
        int size = categoryBeans.size();
        // Items are added from the last entry to the first, so the last entry ends up first in
        // llIconView. Views are appended without removing ones added by earlier calls.
        for (int i = size - 1; i >= 0; i--) {
            final FLMineModel.DataBean.HeaderCenterBean.CategoryBean categoryBean = categoryBeans.get(i);
            View itemView = inflate(this.getContext(), R.layout.item_mine_float, null);
            TextView textView = (TextView) itemView.findViewById(R.id.tv_icon);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_icon);
            // The names setting and msg map to bundled icons; any other value is passed to
            // ImageLoaderUtils as the image source.
            if ("setting".equals(categoryBean.getIcon())) {
                imageView.setImageResource(R.mipmap.fl_icon_mine_setting);
            } else if ("msg".equals(categoryBean.getIcon())) {
                imageView.setImageResource(R.mipmap.fl_icon_mine_message);
            } else {
                ImageLoaderUtils.displayImage(imageView, categoryBean.getIcon());
            }
            // If the title, color or size cannot be applied, the item is skipped and never added.
            try {
                textView.setText(TextUtils.isEmpty(categoryBean.getTitle()) ? "" : categoryBean.getTitle());
                textView.setTextColor(Color.parseColor(categoryBean.getColor()));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, categoryBean.getFont());
            } catch (Exception e) {
                continue;
            }
            int margin = DisplayUtils.dp2px(30f);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            p.setMargins(margin, 0, 0, 0);
            itemView.setLayoutParams(p);
            // Each item opens its own entry's link through Router.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().openRouter(getContext(), categoryBean.getLink());
                }
            });
            llIconView.addView(itemView);
        }
    }

    /**
     * 视差滚动
     */
    public void applyParallax(int scrollY) {
        // Positive offsets (list dragged down) slide the bar up by the same amount; negative ones
        // leave it in place.
        llRootView.setTranslationY(Math.min(-scrollY, 0));
        if (llRootView != null) {
            if (scrollY < 0) {
                // Alpha grows with the list's scroll, measured against the gap between
                // mine_user_space and the bar height. With a 300 px gap, scrollY -150 gives alpha
                // 127, and -400 caps at 255.
                int threshold = getResources().getDimensionPixelOffset(R.dimen
                        .mine_user_space) - llRootView.getHeight();
                scrollY = (int) ((float) (-scrollY) / threshold * 255);
                Drawable backgound = llRootView.getBackground();
                backgound.setAlpha(scrollY > 255 ? 255 : scrollY);
            } else {
                // At rest or while the list is dragged, the background is fully transparent.
                Drawable backgound = llRootView.getBackground();
                backgound.setAlpha(0);
            }
        }
    }
}
