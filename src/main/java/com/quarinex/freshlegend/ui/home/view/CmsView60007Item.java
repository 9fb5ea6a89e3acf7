/*
 * Shows several banner images inside one cell that is as wide as the screen and as tall as the
 * screen width divided by the config ratio. setConfig must run first to fix the cell size and
 * style. Each setView call then appends one ImageView sized for its slot and forwards its clicks
 * to the listener. onMeasure and onLayout place the children by style: style 5 has one tall image
 * on the left, style 6 has one tall image on the right, and other styles use equal columns.
 */
package com.quarinex.freshlegend.ui.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.freshlegend.ui.home.model.CmsModel60007;
import com.quarinex.freshlegend.util.ScreenUtils2;
import com.quarinex.template.CmsUtil;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsViewListener;

public class CmsView60007Item extends ViewGroup {

    CmsViewListener listener;
    CmsModel60007 model;
    private CmsModel60007.AdConfig config;
    private int screenWidth;
    private int itemHeight;

    public CmsView60007Item(Context context) {
        this(context, null);
    }

    public CmsView60007Item(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView60007Item(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCmsViewListener(CmsViewListener listener) {
        this.listener = listener;
    }

    public void setConfig(CmsModel model, CmsModel60007.AdConfig config) {
        this.model = (CmsModel60007) model;
        this.config = config;
        screenWidth = ScreenUtils2.getScreenWidth();
        // The cell height is the screen width over the ratio, e.g. 1080 px with ratio 2 gives 540.
        // setView, onMeasure and onLayout all read these values, so this must run before any of
        // them.
        itemHeight = (int) (screenWidth / this.config.getRatio());
    }

    public void setView(final CmsModel60007.BannerItem item) {
        // The style is parsed as a number even for styles 5 and 6, so a non-numeric style throws
        // NumberFormatException here; the column count is only used in the default branch.
        int cols = Integer.valueOf(config.getStyle());
        int childCount = getChildCount();
        int imageWidth = 0;
        int imageHeight = 0;
        switch (config.getStyle()) {
            // The child count at call time picks the slot, so items must be added in display
            // order. In style 5 the first image is the full-height left half and later ones are
            // half height, e.g. 540x540 then 540x270 in a 1080x540 cell.
            case "5":
                if (childCount == 0) {
                    imageWidth = screenWidth/2;
                    imageHeight = itemHeight;
                } else {
                    imageWidth = screenWidth/2;
                    imageHeight = itemHeight/ 2;
                }
                break;
            // In style 6 the third image (two children already present) is the full-height right
            // half, and the first two are half-height tiles.
            case "6":
                if (childCount == 2) {
                    imageWidth = screenWidth/2;
                    imageHeight = itemHeight;
                } else {
                    imageWidth = screenWidth/2;
                    imageHeight = itemHeight/2;
                }
                break;
            default:
                // Equal columns: style 3 on a 1080 px screen gives images 360 px wide at the full
                // cell height.
                imageWidth = screenWidth/cols;
                imageHeight = itemHeight;
                break;
        }
        final ImageView child = new ImageView(getContext());
        child.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(imageWidth, imageHeight);
        child.setLayoutParams(layoutParams);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The link goes to the listener first. The report event then uses the item
                    // index plus one as its position and a view id built from the module id, the
                    // module index and the row-column label.
                    listener.onCmsViewClickListener(model, item.getLink(), false);
                    String uxid = String.valueOf(model.getModuleId());
                    String modulePositionId = String.valueOf(model.getIndex());
                    String position = getPositionLabel(item);
                    String viewId = CmsUtil.getReportParams(uxid, null, modulePositionId, position,"图片列表", null);
                    listener.onCmsReportEvent(model, item.getIndex() + 1, "图片列表", viewId);
                }
            }
        });
        addView(child);
        RequestBuilder requestOptions = Glide.with(child.getContext()).load(item.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL);
        requestOptions.into(child);
    }

    /**
     * Turns an item index into a row-column label that matches onLayout. In style 5, indexes 0, 1
     * and 2 give 1-1, 1-2 and 2-2, because the third image sits under the second. In style 6 they
     * give 1-1, 2-1 and 1-2, because the second image sits under the first. Other styles give the
     * index plus one followed by -1.
     */
    private String getPositionLabel(CmsModel60007.BannerItem item) {
        String style = config.getStyle();
        if (TextUtils.equals(style, "5")) {
            int index = item.getIndex();
            int row = index/2+1;
            int col = index%2+1;
            if (index ==  2) {
                col = 2;
            }
            return row+"-"+col;
        }  else if (TextUtils.equals(style, "6")) {
            int index = item.getIndex();
            int row = index/2+1;
            int col = index%2+1;
            if (index ==  1) {
                col = 1;
                row = 2;
            } else if (index == 2) {
                col = 2;
                row = 1;
            }
            return row+"-"+col;
        }

        return (item.getIndex() + 1) + "-1";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = 0;
        int usedWidth = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int childViewWidth = layoutParams.width;
            int childViewHeight = layoutParams.height;
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(childViewWidth, MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childViewHeight, MeasureSpec.EXACTLY);
            // The child's own size is passed as an exact parent spec, so the child resolves to the
            // size chosen in setView, which onLayout reads back as its measured size.
            measureChild(view, childWidthMeasureSpec, childHeightMeasureSpec);
            if (childViewWidth <= ScreenUtils2.getScreenWidth() - usedWidth) {
                usedWidth += childViewWidth;
                height = Math.max(childViewHeight, height);
            } else {
                height += childViewHeight;
                usedWidth = childViewWidth;
            }
        }
        // The group always reports the cell size from setConfig, whatever its children add up to.
        setMeasuredDimension(screenWidth, itemHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childRight = 0;
        int childBottom = 0;
        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) {
                continue;
            }
            int childViewWidth = view.getMeasuredWidth();
            int childViewHeight = view.getMeasuredHeight();
            switch (config.getStyle()) {
                case "5":
                    // Style 5 in a 1080x540 cell: child 0 fills 0..540 by 0..540 and x moves to
                    // 540. Child 1 fills 540..1080 by 0..270 and y moves to 270. Child 2 fills
                    // 540..1080 by 270..540.
                    if (i == 0) {
                        view.layout(childRight, childBottom, childRight + childViewWidth, childBottom + childViewHeight);
                        childRight = childRight + childViewWidth;
                    } else if (i == 1) {
                        view.layout(childRight, childBottom, childRight + childViewWidth, childBottom + childViewHeight);
                        childBottom = childBottom + childViewHeight;
                    } else {
                        view.layout(childRight, childBottom, childRight + childViewWidth, childBottom + childViewHeight);
                    }
                    break;
                case "6":
                    // Style 6 in a 1080x540 cell: child 0 fills 0..540 by 0..270 and y moves to
                    // 270. Child 1 fills 0..540 by 270..540, then x jumps to 540 and y resets to
                    // 0. Child 2 fills 540..1080 by 0..540.
                    if (i == 0) {
                        view.layout(childRight, childBottom, childRight + childViewWidth, childBottom + childViewHeight);
                        childBottom = childBottom + childViewHeight;
                    } else if (i == 1) {
                        view.layout(childRight, childBottom, childRight + childViewWidth, childBottom + childViewHeight);
                        childRight = childRight + childViewWidth;
                        childBottom = 0;
                    } else {
                        view.layout(childRight, childBottom, childRight + childViewWidth, childBottom + childViewHeight);
                    }
                    break;
                default:
                    // Children go left to right while they fit in the remaining screen width, e.g.
                    // three 360 px images land at x 0, 360 and 720.
                    if (childViewWidth <= ScreenUtils2.getScreenWidth() - childRight) {
                        if (i == 0) {
                            view.layout(childRight, childBottom, childRight + childViewWidth, childBottom + childViewHeight);
                        } else {
                            view.layout(childRight, childBottom, childRight + childViewWidth, childBottom + childViewHeight);
                        }
                        childRight = childRight + childViewWidth;
                    } else {
                        view.layout(0, childBottom, childViewWidth, childBottom + childViewHeight);
                        childBottom = childBottom + childViewHeight;
                        childRight = childViewWidth;
                    }
                    break;
            }
        }
    }
}
