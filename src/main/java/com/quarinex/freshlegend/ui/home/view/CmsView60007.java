/*
 * Lays out a CmsModel60007 banner list as vertical rows of CmsView60007Item, rebuilding every row
 * on each bind. The config style string sets how many banners go in a row, and style 5 or 6 is
 * treated as 3. Each row gets the model, config and listener before its banners are added in
 * order.
 */
package com.quarinex.freshlegend.ui.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.freshlegend.ui.home.model.CmsModel60007;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;

import java.util.List;

public class CmsView60007 extends LinearLayout implements CmsView {
    /**
     * Handed to each row when setData builds it; rows built earlier keep the reference they were
     * given.
     */
    CmsViewListener cmsViewListener;
    public CmsView60007(Context context) {
        this(context, null);
    }

    public CmsView60007(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView60007(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    public void setCmsViewListener(CmsViewListener listener) {
        this.cmsViewListener = listener;
    }

    @Override
    public void setData(CmsModel model, LoadingView loadingStatusView) {
        if (model instanceof CmsModel60007){
            // Old rows are removed first, so an empty list, a null config or a style of 0 leaves
            // the view empty.
            removeAllViews();
            CmsModel60007 cmsModel = (CmsModel60007) model;
            CmsModel60007.AdConfig config = cmsModel.getConfig();
            List<CmsModel60007.BannerItem> data = cmsModel.getData();
            if (data == null || data.isEmpty()) {
                return;
            }
            int type = 0;
            if (config != null && !TextUtils.isEmpty(config.getStyle())) {
                // The style string is parsed as the number of banners per row.
                type = Integer.valueOf(config.getStyle());
            }
            if (type == 0) {
                return;
            }
            if(type == 5 || type == 6){
                type = 3;
            }
            // Integer division drops a partial row: 7 banners at 3 per row give 2 rows, and the
            // seventh banner is not shown.
            for (int i = 0; i < data.size() / type; i++) {
                CmsView60007Item item = new CmsView60007Item(getContext());
                item.setConfig(model, config);
                item.setCmsViewListener(cmsViewListener);
                addView(item);
                // Row i takes positions i*type through i*type+type−1, e.g. row 1 at 3 per row
                // takes 3, 4 and 5; setIndex stores that position within the whole list.
                for (int idx = i *type; idx < i * type + type; idx++) {
                    CmsModel60007.BannerItem bannerItem = data.get(idx);
                    bannerItem.setIndex(idx );//设置第几个图片
                    item.setView(bannerItem);
                }
            }
        }
    }



}
