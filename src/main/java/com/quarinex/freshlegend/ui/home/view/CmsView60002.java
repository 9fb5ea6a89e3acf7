/*
 * Shows a CmsModel60002 as an auto-playing image carousel. setData collects one image per data
 * entry and applies the config: delay, height from the screen width and ratio, and indicator style
 * and position. It then starts the Banner with GlideImageLoader. A click on a slide forwards that
 * entry's link to the CmsViewListener and sends a report event for its 1-based position. Models of
 * another type, or a model with no entries, leave the banner untouched.
 */
package com.quarinex.freshlegend.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.home.model.CmsModel60002;
import com.quarinex.freshlegend.util.ScreenUtils;
import com.quarinex.template.CmsUtil;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import com.youth.banner.listener.OnBannerListener;

public class CmsView60002 extends LinearLayout implements CmsView {

    private CmsViewListener cmsViewListener;
    /**
     * Banner from the inflated layout; each setData call reconfigures and restarts it.
     */
    private Banner banner;

    public CmsView60002(Context context) {
        this(context, null);
    }

    public CmsView60002(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView60002(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        init();
    }

    @Override
    public void setCmsViewListener(CmsViewListener cmsViewListener) {
        this.cmsViewListener = cmsViewListener;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.fl_view_cms_60002, this);

        banner = (Banner) findViewById(R.id.banner);

    }

    @Override
    public void setData(CmsModel cmsModel, LoadingView loadingView) {
        if (cmsModel instanceof CmsModel60002) {
            final CmsModel60002 cmsModel60002 = (CmsModel60002) cmsModel;
            final List<CmsModel60002.DataBean> dataBeans = cmsModel60002.getData();
            if (dataBeans != null && dataBeans.size() > 0) {
                List<Object> images = new ArrayList<Object>();
                for (CmsModel60002.DataBean dataBean : dataBeans) {
                    // Each image value is passed unchanged to GlideImageLoader as the load path.
                    images.add(dataBean.getImage());
                }
                // One try covers every config step: a null config, or a null alignIndicator that
                // makes the string switch throw, stops the remaining steps, but the banner is
                // still started below.
                try {
                    // The delay is given in seconds and scaled to milliseconds, so a delay of 3
                    // becomes 3000.
                    CmsModel60002.Config config = cmsModel60002.getConfig();
                    // 设置轮播间隔时间
                    banner.setDelayTime(config.getDelay() * 1000);
                    //设置比例
                    float ratio = config.getRatio();
                    if (ratio > 0) {
                        // Height is the screen width divided by the ratio, so 1080 wide with ratio
                        // 2.5 gives 432; a ratio of zero or less, or a rounded height of 0, keeps
                        // the wrap-content params.
                        int height = Math.round(ScreenUtils.getScreenWidth() / ratio);
                        if (height != 0) {
                            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
                            setLayoutParams(layoutParams);
                        }
                    }
                    //设置是否显示圆点
                    banner.setBannerStyle(config.isShowIndicator() ? 1 : 0);
                    //位置
                    String alignIndicator = config.getAlignIndicator();
                    // Any value other than left, center or right leaves the indicator gravity as
                    // it was.
                    switch (alignIndicator){
                        case "left":
                            banner.setIndicatorGravity(5);
                            break;
                        case "center":
                            banner.setIndicatorGravity(6);
                            break;
                        case "right":
                            banner.setIndicatorGravity(7);
                            break;
                    }
                } catch (Exception e) {

                }
                // Reached even when a config step threw, so the images are still shown.
                banner.setImages(images).setImageLoader(new GlideImageLoader()).isAutoPlay(true).start();
                //设置点击事件
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The bounds check stops a position outside the list captured for this
                        // binding from reaching get.
                        if (cmsViewListener != null && position < dataBeans.size()) {
                            cmsViewListener.onCmsViewClickListener(cmsModel60002, dataBeans.get(position).getLink(), false);

                            String id= String.valueOf(cmsModel60002.getModuleId());
                            String index=String.valueOf(cmsModel60002.getIndex());
                            // Positions are reported 1-based, so the first slide gives element
                            // index 1 and area "1-1".
                            String elementIndex=String.valueOf(position+1);
                            String reportParams= CmsUtil.getReportParams(id,"",index,"1-"+elementIndex,"轮播",null);
                            cmsViewListener.onCmsReportEvent(cmsModel60002, (position+1), "轮播",reportParams);
                        }
                    }
                });

            }
        }
    }

    /**
     * Loads each slide with full disk caching; the path is whatever getImage returned.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {

            ((RequestBuilder) Glide.with(context).load(path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(imageView);
        }

    }
}
