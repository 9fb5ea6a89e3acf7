/*
 * Renders a CmsModel60003 as a grid of icon-and-title entries. setData applies the background
 * color and image from the config and sets the grid's margins and column count. It then hands the
 * entries to a new GridAdapter along with the font size, icon gap and icon size parsed from config
 * strings. GridAdapter inflates each cell once, styles it from those values and caches its child
 * views in an ItemHolder; every bind then sets the image, text color and title and attaches a
 * click handler. A click forwards the entry link to the CmsViewListener and reports a row-column
 * area computed from the position and the column field.
 */
package com.quarinex.freshlegend.ui.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.widget.RelativeLayout;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.home.model.CmsModel60003;
import com.quarinex.freshlegend.util.DensityUtil;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.template.CmsUtil;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;

import java.util.List;

public class CmsView60003 extends LinearLayout implements CmsView {

    /**
     * Kept from the constructor for the adapter's inflater.
     */
    private Context context;
    private GridView gridView;
    private GridAdapter adapter;
    /**
     * Column count used for the report area; it stays 4 unless the config cols value parses.
     */
    private int column = 4;
    private CmsViewListener cmsViewListener;
    /**
     * Last bound model; the click handlers read it for the link and the report.
     */
    private CmsModel60003 cmsModel60003;

    public CmsView60003(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.context = context;
        init();
    }

    public CmsView60003(Context context) {
        this(context, null);
    }

    public CmsView60003(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setCmsViewListener(CmsViewListener cmsViewListener) {
        this.cmsViewListener = cmsViewListener;
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fl_view_cms_60003,
                this);
        gridView = (GridView) view.findViewById(R.id.gv);
        gridView.setFocusable(false);
    }

    @Override
    public void setData(CmsModel cmsModel, LoadingView loadingView) {
        if (cmsModel instanceof CmsModel60003) {
            cmsModel60003 = (CmsModel60003) cmsModel;
            final CmsModel60003.Config config = cmsModel60003.getConfig();
            if (config != null) {
                String bgImage = config.getBgImage();
                String bgColor = config.getBgColor();
                // An unparsable color is ignored and the previous background stays.
                if (!TextUtils.isEmpty(bgColor)) {
                    try {
                        setBackgroundColor(Color.parseColor(bgColor));
                    } catch (Exception e) {

                    }
                }
                // The loaded image replaces the color background; onLoadCleared does nothing, so
                // the drawable stays set.
                if (!TextUtils.isEmpty(bgImage)) {
                    ((RequestBuilder) Glide.with(getContext()).load(bgImage)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                }

                List<CmsModel60003.DataBean> data = cmsModel60003.getData();
                // With no entries, the margins, columns and adapter all stay as they were.
                if (data != null && data.size() > 0) {
                    LayoutParams params = (LayoutParams) gridView.getLayoutParams();
                    // The left, top and right config values are halved with integer division
                    // before dip2px, so 25 becomes 12.
                    params.setMargins(DensityUtil.dip2px(getContext(), config
                                    .getMarginLeft()/2), DensityUtil.dip2px(getContext(),
                            config.getMarginTop()/2), DensityUtil.dip2px(getContext(),
                            config.getMarginRight()/2), DensityUtil.dip2px(getContext(),
                            config.getMarginBottom()) /2);
                    adapter = new GridAdapter(context, data);
                    adapter.setFontSize(config.getFontSize());
                    adapter.setIconGap(config.getIconGap());
                    adapter.setIconHeight(config.getIconHeight());
                    adapter.setIconWidth(config.getIconWidth());
                    // An empty value or "0" keeps the current column count, and a non-numeric
                    // value is caught and also keeps it.
                    if (!TextUtils.isEmpty(config.getCols()) && !"0"
                            .equals(config.getCols())) {
                        try {
                            column = Integer.parseInt(config.getCols());
                            gridView.setNumColumns(column);
                        } catch (Exception e) {

                        }
                    }
                    gridView.setAdapter(adapter);
                }
            }
        }
    }

    /**
     * Binds entries to cells; a size field stays 0 when unset or unparsable, and 0 keeps the
     * layout's own value.
     */
    public class GridAdapter extends BaseAdapter {

        private List<CmsModel60003.DataBean> items;
        private final Context context;
        private int fontSize;
        private int iconWidth;
        private int iconHeight;
        private int iconGap;


        public GridAdapter(Context context, List<CmsModel60003.DataBean> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Each setter parses a config string; a failed parse leaves the earlier value, which is 0
         * by default.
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

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the entry; getView reads items directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, ViewGroup parent) {
            final CmsModel60003.DataBean item = items.get(position);
            ItemHolder holder;
            View view = convertView;
            // Styling runs only when a cell is inflated; a recycled cell keeps its styling and
            // only gets new content below.
            if (convertView == null) {
                view = LayoutInflater.from(context)
                        .inflate(R.layout.fl_view_cms_60003_item, null);
                holder = new ItemHolder();
                holder.linkLayout = (RelativeLayout) view.findViewById(R.id.rl_link);
                holder.titleView = (TypeFaceTextView) view.findViewById(R.id.tv_text);
                holder.iconView = (ImageView) view.findViewById(R.id.iv_pic);

                if (fontSize != 0) {
                    // The config font size is halved into sp, so 28 gives 14 sp.
                    holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize / 2);
                }
                if (iconGap != 0) {
                    MarginLayoutParams params = (MarginLayoutParams) holder.titleView
                            .getLayoutParams();
                    // The gap becomes the title's top margin in dp, spacing it from the icon.
                    params.setMargins(0, DisplayUtils.dpToPx(iconGap), 0, 0);
                    holder.titleView.setLayoutParams(params);
                }
                // Both dimensions must be set; each is halved into dp, so 88 by 88 gives a 44 dp
                // square.
                if (iconWidth != 0 && iconHeight != 0) {
                    ViewGroup.LayoutParams layoutParams = holder.iconView.getLayoutParams();
                    layoutParams.width = DisplayUtils.dpToPx(iconWidth / 2);
                    layoutParams.height = DisplayUtils.dpToPx(iconHeight / 2);
                }
                view.setTag(holder);
            } else {
                holder = (ItemHolder) view.getTag();
            }
            // The image, color and title are set on every bind because cells are reused across
            // positions.
            ImageLoaderUtils.displayOriginal(holder.iconView, item.getImage());
            if (!TextUtils.isEmpty(item.getColor())) {
                try {
                    holder.titleView.setTextColor(Color.parseColor(item.getColor()));
                } catch (Exception e) {

                }
            }
            final String title = item.getTitle();
            holder.titleView.setText(title);
            // A fresh listener on each bind captures this position and item.
            holder.linkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cmsViewListener != null) {
                        cmsViewListener.onCmsViewClickListener(cmsModel60003, item
                                .getLink(), false);
                        // An empty title is reported under a fixed fallback name.
                        String elementName=TextUtils.isEmpty(title)?"快捷入口":title;
                        // Row and column are 1-based: with 4 columns, position 5 gives "2-2".
                        String area= (position/column+1)+"-"+((position%column)+1);
                        String reportParams= CmsUtil.getReportParams(String.valueOf(cmsModel60003.getModuleId()),"",String.valueOf(cmsModel60003.getIndex()),area,elementName,null);
                        cmsViewListener.onCmsReportEvent(cmsModel60003, (position+1), elementName,reportParams);
                    }
                }
            });
            return view;
        }
    }


    /**
     * Holds the three child views in the cell's tag so reused cells skip the lookups.
     */
    public static class ItemHolder {
        private TypeFaceTextView titleView;
        private ImageView iconView;
        private RelativeLayout linkLayout;
    }

}
