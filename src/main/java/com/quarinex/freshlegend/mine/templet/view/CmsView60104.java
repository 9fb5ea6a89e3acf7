/*
 * Shows a grid of icon cells with optional count badges from a CmsModel60104. setData applies the
 * config's background and grid margins, then builds a new GridAdapter holding the item list and
 * the icon, text and badge settings, and attaches it to the GridView. The grid has five columns
 * unless the config supplies another count. The adapter parses its numeric settings from strings,
 * and a value of 0 means the cell layout keeps its own size or spacing. Tapping a cell opens that
 * item's link through Router.
 */
package com.quarinex.freshlegend.mine.templet.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.mine.R;
import com.quarinex.freshlegend.mine.templet.model.CmsModel60104;
import com.quarinex.freshlegend.util.DensityUtil;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.router.Router;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;

import java.util.List;

public class CmsView60104 extends LinearLayout implements CmsView {

    /**
     * Kept so setData can hand it to each new GridAdapter.
     */
    private Context context;
    private CmsViewListener cmsViewListener;

    private GridView gridView;
    private GridAdapter adapter;

    public CmsView60104(Context context) {
        this(context, null);
    }

    public CmsView60104(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView60104(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        this.context = context;

        init();
    }



    @Override
    public void setCmsViewListener(CmsViewListener cmsViewListener) {
        this.cmsViewListener = cmsViewListener;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.fl_view_cms_60003, this);

        gridView = (GridView) findViewById(R.id.gv);
        gridView.setFocusable(false);
        // Default column count; setData replaces it only when the config gives a parsable,
        // non-zero count.
        gridView.setNumColumns(5);
    }

    @Override
    public void setData(CmsModel model, LoadingView adapter) {
        if (model instanceof CmsModel60104) {
            final CmsModel60104 model1 = (CmsModel60104) model;
            final CmsModel60104.GridConfig config = model1.getConfig();

            if (config != null) {
                final String bgImage = config.getBgImage();
                String bgColor = config.getBgColor();
                // The colour is applied first. When a background image is also set, it replaces
                // the colour once Glide delivers it. A colour that fails to parse leaves the
                // background unchanged.
                if (!TextUtils.isEmpty(bgColor)) {
                    try {
                        setBackgroundColor(Color.parseColor(bgColor));
                    } catch (Exception e) {
                    }
                }
                if (!TextUtils.isEmpty(bgImage)) {
                    Glide.with(getContext()).load(bgImage).diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget(){
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            // The cast holds because Glide loads Drawables when no other resource
                            // type is requested.
                            applyResource((Drawable) resource, transition);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        public void applyResource(Drawable resource, Transition<? super Drawable> transition) {
                            setBackground(resource);
                        }

                    });
                }

                // The cast requires the grid's parent to be a LinearLayout. Margins are always
                // set, so an unset value gives a margin of 0. Each value is halved first, e.g.
                // marginTop 30 is passed as 15.
                LayoutParams layoutParams = (LayoutParams) gridView.getLayoutParams();
                layoutParams.setMargins(
                        DensityUtil.dip2px(getContext(), config.getMarginLeft()/2),
                        DensityUtil.dip2px(getContext(), config.getMarginTop()/2),
                        DensityUtil.dip2px(getContext(), config.getMarginRight()/2),
                        DensityUtil.dip2px(getContext(), config.getMarginBottom()/2));
                gridView.setLayoutParams(layoutParams);


                List<CmsModel60104.GridItem> data = model1.getData();

                // A null or empty list keeps the previous adapter and column count, so the grid
                // goes on showing the earlier items.
                if (data != null && data.size() > 0) {
                    this.adapter = new GridAdapter(context, data);
                    this.adapter.setFontSize(config.getFontSize());
                    this.adapter.setIconGap(config.getIconGap());
                    this.adapter.setIconHeight(config.getIconHeight());
                    this.adapter.setIconWidth(config.getIconWidth());
                    this.adapter.setBadgeBgColor(config.getBadgeBgColor());
                    this.adapter.setBadgeColor(config.getBadgeColor());
                    // Empty and "0" are skipped; "4" gives four columns; text that is not a number
                    // is ignored and the current column count stays.
                    if (!TextUtils.isEmpty(config.getCols()) && !"0".equals(config.getCols())) {
                        try {
                            gridView.setNumColumns(Integer.parseInt(config.getCols()));
                        } catch (Exception e) {

                        }
                    }
                    gridView.setAdapter(this.adapter);
                }
            }
        }
    }

    /**
     * Its settings must be set before setGridAdapter, because getView applies the sizes only when
     * it inflates a new cell.
     */
    public class GridAdapter extends BaseAdapter {

        private final Context context;
        private List<CmsModel60104.GridItem> data;
        private int fontSize, iconGap, iconWidth, iconHeight;
        private String badgeBgColor, badgeColor;

        public GridAdapter(Context context, List<CmsModel60104.GridItem> data) {
            this.context = context;
            this.data = data;
        }

        /**
         * Null, blank or non-numeric input leaves the previous value, which is 0 for a new
         * adapter, and getView treats 0 as unset. The three setters below follow the same rule.
         */
        public void setFontSize(String fontSize) {
            try {
                this.fontSize = Integer.parseInt(fontSize);
            } catch (Exception e) {

            }
        }

        public void setIconGap(String iconGap) {
            try {
                this.iconGap = Integer.parseInt(iconGap);
            } catch (Exception e) {
            }
        }

        public void setIconWidth(String iconWidth) {
            try {
                this.iconWidth = Integer.parseInt(iconWidth);
            } catch (Exception e) {
            }
        }

        public void setIconHeight(String iconHeight) {
            try {
                this.iconHeight = Integer.parseInt(iconHeight);
            } catch (Exception e) {
            }
        }

        /**
         * Stored unparsed; getView parses it on each bind and falls back to a resource colour when
         * it is empty or invalid.
         */
        public void setBadgeBgColor(String badgeBgColor) {
            this.badgeBgColor = badgeBgColor;
        }

        public void setBadgeColor(String badgeColor) {
            this.badgeColor = badgeColor;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the GridItem; callers needing the item must read data
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final GridItemHolder holder;
            final CmsModel60104.GridItem item = data.get(position);

            if (convertView == null) {
                // Inflating with a null parent means layout attributes on the XML root are not
                // applied to the cell.
                convertView = LayoutInflater.from(context).inflate(R.layout.fl_item_mine_orderlist_itemview, null);
                holder = new GridItemHolder();
                holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.ll_rootview);
                holder.titleView = (TypeFaceTextView) convertView.findViewById(R.id.tv_itemview);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_img);
                holder.countView = (TypeFaceTextView) convertView.findViewById(R.id.tv_count);

                // Text and icon sizing happen only here, on inflation, so recycled cells keep
                // their first sizes. This holds because one adapter's settings never change after
                // setData. A font size of 28 gives 14 sp, and an icon of 80 by 60 is passed as 40
                // by 30 to dpToPx.
                if (fontSize != 0) {
                    holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize / 2);
                }
                if (iconGap != 0) {
                    MarginLayoutParams layoutParams = (MarginLayoutParams) holder.titleView.getLayoutParams();
                    layoutParams.setMargins(0, DisplayUtils.dpToPx(iconGap / 2), 0, 0);
                    holder.titleView.setLayoutParams(layoutParams);
                }
                if (iconWidth != 0 && iconHeight != 0) {
                    ViewGroup.LayoutParams layoutParams = holder.iconView.getLayoutParams();

                    layoutParams.width = DisplayUtils.dpToPx(iconWidth / 2);
                    layoutParams.height = DisplayUtils.dpToPx(iconHeight / 2);
                    holder.iconView.setLayoutParams(layoutParams);
                }

                convertView.setTag(holder);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }

            ImageLoaderUtils.displayOriginal(holder.iconView, item.getImage());

            // The title colour changes only when it parses, so a recycled cell can keep the colour
            // of the item it showed before.
            if (!TextUtils.isEmpty(item.getColor())) {
                try {
                    holder.titleView.setTextColor(Color.parseColor(item.getColor()));
                } catch (Exception e) {

                }
            }
            String title = item.getTitle();
            holder.titleView.setText(title);

            // The badge is shown only for positive counts; zero or a negative count hides it.
            if (item.getCount()>0) {
                holder.countView.setVisibility(VISIBLE);
                holder.countView.setText(String.valueOf(item.getCount()));
            }else {
                holder.countView.setVisibility(GONE);
            }

            // The count view's background must be a GradientDrawable, or this cast throws. Its
            // fill and text colours come from the config and fall back to resource colours when a
            // value is empty or fails to parse.
            GradientDrawable drawable = (GradientDrawable)holder.countView.getBackground();
            if (!TextUtils.isEmpty(badgeBgColor)) {
                try {
                    drawable.setColor(Color.parseColor(badgeBgColor));
                } catch (Exception e) {
                    drawable.setColor(context.getResources().getColor(R.color.fl_color_ff6000));
                }
            }else {
                drawable.setColor(context.getResources().getColor(R.color.fl_color_ff6000));
            }

            if (!TextUtils.isEmpty(badgeColor)) {
                try {
                    holder.countView.setTextColor(Color.parseColor(badgeColor));
                } catch (Exception e) {
                    holder.countView.setTextColor(context.getResources().getColor(R.color.fl_color_ffffff));
                }
            }else {
                holder.countView.setTextColor(context.getResources().getColor(R.color.fl_color_ffffff));
            }

            holder.rootLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is passed to Router without an empty check, unlike the row view's
                    // click handler.
                    Router.getInstance().open(context, item.getLink());
                }
            });
            return convertView;
        }

    }

    /**
     * Cached on each cell through setTag, so recycled cells skip the findViewById lookups.
     */
    public static class GridItemHolder {
        private LinearLayout rootLayout;
        private TypeFaceTextView titleView;
        private ImageView iconView;
        private TypeFaceTextView countView;
    }


}
