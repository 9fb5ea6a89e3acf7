/*
 * Shows one popup image from a CMS module. Glide loads it straight into this image view when
 * setData receives a matching model whose config is complete.
 */
package com.quarinex.freshlegend.ui.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.freshlegend.ui.home.model.CmsModel60009;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;

public class CmsView60009 extends AppCompatImageView implements CmsView {

    public CmsView60009(Context context) {
        super(context);
    }

    public CmsView60009(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CmsView60009(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCmsViewListener(CmsViewListener cmsViewListener) {

    }

    @Override
    public void setData(CmsModel model, LoadingView adapter) {
        // Any other model type, or a config missing its image, width or height, leaves the view
        // showing whatever it had before.
        if (model instanceof CmsModel60009) {
            CmsModel60009 cmsModel = (CmsModel60009) model;

            CmsModel60009.PopupConfig config = cmsModel.getConfig();
            if (config != null
                    && !TextUtils.isEmpty(config.getImage())
                    && !TextUtils.isEmpty(config.getWidth())
                    && !TextUtils.isEmpty(config.getHeight())) {
                RequestBuilder requestOptions = Glide.with(getContext())
                        .load(config.getImage())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(Integer.valueOf(config.getWidth()), Integer.valueOf(config.getHeight()));
                requestOptions.into(this);
            }
        }
    }
}
