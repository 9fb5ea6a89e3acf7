/*
 * Renders one title row split into a left and a right side from a CmsModel60103. setData reads the
 * model's config (height, padding, margins, background, image sizes, font sizes, colours, divider)
 * and its single item (left and right images and titles, link), then applies them to the views the
 * constructor looked up once from the inflated layout. Nearly every configured size is halved
 * before it is passed to DensityUtil.dp2px, so a configured 40 is passed as 20. Each optional part
 * is either shown or set to GONE on every call, so the same instance can be rebound and drops the
 * parts the new item lacks. A tap anywhere on the view opens the item's link through Router.
 */
package com.quarinex.freshlegend.mine.templet.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.freshlegend.mine.R;
import com.quarinex.freshlegend.mine.templet.model.CmsModel60103;
import com.quarinex.router.Router;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;

import com.quarinex.freshlegend.util.DensityUtil;

public class CmsView60103 extends LinearLayout implements CmsView {

    private LinearLayout llRoot;
    private ImageView ivLeft,ivRight;
    private LinearLayout llTitle;
    private TextView tvLeft;
    private TextView tvRight;
    /**
     * Divider under the title row; its height comes straight from the config, and it is hidden
     * when that height is not positive.
     */
    private View line;


    public CmsView60103(Context context) {
        this(context, null);
    }

    public CmsView60103(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All view fields are filled here from the layout inflated into this view, because setData
     * uses them without null checks. The view asks for full parent width and wraps its height.
     */
    public CmsView60103(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LayoutInflater.from(getContext()).inflate(R.layout.fl_view_cms_60103, this);

        llRoot = (LinearLayout) findViewById(R.id.root_view);
        llTitle =(LinearLayout) findViewById(R.id.ll_title);
        ivLeft = (ImageView)findViewById(R.id.iv_left);
        tvLeft = (TextView)findViewById(R.id.tv_left);
        ivRight =(ImageView)findViewById(R.id.iv_right);
        tvRight =(TextView) findViewById(R.id.tv_right);
        line =findViewById(R.id.line);
    }

    /**
     * The listener is ignored; clicks are handled only by the listener that setData installs.
     */
    @Override
    public void setCmsViewListener(CmsViewListener listener) {

    }

    @Override
    public void setData(final CmsModel model, LoadingView adapter) {
        // A model of any other type leaves the view exactly as it was, including its visibility.
        if (model instanceof CmsModel60103) {
            CmsModel60103 model1 = (CmsModel60103) model;
            CmsModel60103.SplitConfig config =model1.getConfig();
            final CmsModel60103.SplitItem item =model1.getData();

            if (config != null && item != null) {
                llRoot.setVisibility(VISIBLE);
                ViewGroup.LayoutParams params =llTitle.getLayoutParams();
                //High
                if (config.getHeight()>0) {
                    // A configured height of 88 is passed as 44; a height that is not positive
                    // keeps the layout's own height. This params object is the same one cast to lp
                    // below, so this height is committed again together with the margins.
                    params.height= DensityUtil.dp2px(getContext(),config.getHeight()/2);
                    llTitle.setLayoutParams(params);
                }

                //paddingView
                int paddingLeft = config.getPaddingLeft() > 0 ? config.getPaddingLeft() : llTitle.getPaddingLeft();
                int paddingRight = config.getPaddingRight() > 0 ? config.getPaddingRight() : llTitle.getPaddingRight();
                int paddingTop = config.getPaddingTop() > 0 ? config.getPaddingTop() : llTitle.getPaddingTop();
                int paddingBottom =config.getPaddingBottom() >0 ? config.getPaddingBottom() : llTitle.getPaddingBottom();
                // Each side uses the config value when it is positive, else the title's current
                // padding, and either way the value is halved before conversion, e.g. paddingLeft
                // 30 is passed as 15.
                llTitle.setPadding(DensityUtil.dp2px(getContext(),paddingLeft/2),DensityUtil.dp2px(getContext(),paddingTop/2)
                ,DensityUtil.dp2px(getContext(),paddingRight/2),DensityUtil.dp2px(getContext(),paddingBottom/2));


                //marginView
                ViewGroup.MarginLayoutParams lp =(ViewGroup.MarginLayoutParams) params;
                // The cast on the line above throws ClassCastException unless llTitle's parent
                // supplies MarginLayoutParams. Left and right margins fall back to 20 dp when not
                // configured, while top and bottom keep whatever the params already hold,
                // including values set by an earlier setData.
                if (config.getMarginLeft() >0 ) {
                    lp.leftMargin=DensityUtil.dp2px(getContext(),config.getMarginLeft()/ 2);
                }else {
                    lp.leftMargin =DensityUtil.dp2px(getContext(), 20.0F);
                }
                if (config.getMarginBottom()>0) {
                    lp.bottomMargin =DensityUtil.dp2px(getContext(),config.getMarginBottom() /2 );
                }
                if (config.getMarginTop() >0) {
                    lp.topMargin =DensityUtil.dp2px(getContext(),config.getMarginTop() /2);
                }
                if (config.getMarginRight() >0) {
                    lp.rightMargin =DensityUtil.dp2px(getContext(),config.getMarginRight()/2);
                }else {
                    lp.rightMargin =DensityUtil.dp2px(getContext(),20.0F);
                }
                llTitle.setLayoutParams(lp);

                //bgImage
                if (!TextUtils.isEmpty(config.getBgImage())) {
                    // A background image takes priority over a background colour. Glide applies it
                    // only when loading finishes, so the previous background stays visible until
                    // then.
                    Glide.with(getContext()).load(config.getBgImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into((new CustomTarget(){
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
                            llTitle.setBackground(resource);
                        }
                    }));
                }else if (!TextUtils.isEmpty(config.getBgColor())) {
                    try {
                        // A colour string that fails to parse is ignored, and the previous
                        // background is kept.
                        llTitle.setBackgroundColor(Color.parseColor(config.getBgColor()));
                    }catch (Exception e) {
                    }
                }

                //left image
                if (!TextUtils.isEmpty(item.getLeftImage())) {
                    ivLeft.setVisibility(VISIBLE);
                    ViewGroup.LayoutParams leftParams = ivLeft.getLayoutParams();
                    // Width and height are replaced only when both are positive; otherwise the
                    // layout's size stays. For example, 60 by 40 is passed as 30 by 20.
                    if (config.getLeftImageHeight()>0 && config.getLeftImageWidth() >0) {
                        leftParams.width =DensityUtil.dp2px(getContext(),config.getLeftImageWidth()/2);
                        leftParams.height =DensityUtil.dp2px(getContext(),config.getLeftImageHeight()/2);
                    }
                    // leftSpace becomes this image's right margin; a value that is not positive
                    // leaves the margin from the layout or from an earlier bind.
                    if (config.getLeftSpace() >0) {
                        ViewGroup.MarginLayoutParams _lp = (ViewGroup.MarginLayoutParams) leftParams;
                        _lp.rightMargin =DensityUtil.dp2px(getContext(),config.getLeftSpace()/2);
                    }

                    Glide.with(getContext()).load(item.getLeftImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivLeft);
                    ivLeft.setLayoutParams(leftParams);
                }else {
                    ivLeft.setVisibility(GONE);
                }

                //left title
                if (!TextUtils.isEmpty(item.getLeftTitle())) {
                    tvLeft.setVisibility(VISIBLE);
                    tvLeft.setText(item.getLeftTitle());
                    // A font size of 28 becomes 14 sp. Size and colour change only when
                    // configured, so a rebound view otherwise keeps the values from its previous
                    // model.
                    if (config.getLeftFontSize() >0) {
                        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP,(config.getLeftFontSize()/2));
                    }
                    if (!TextUtils.isEmpty(config.getLeftTitleColor())) {
                        try {
                            tvLeft.setTextColor(Color.parseColor(config.getLeftTitleColor()));
                        }catch (Exception e) {

                        }
                    }
                }else {
                    tvLeft.setVisibility(GONE);
                }

                //rightImage
                if (!TextUtils.isEmpty(item.getRightImage())) {
                    ivRight.setVisibility(VISIBLE);
                    ViewGroup.LayoutParams rightParams = ivRight.getLayoutParams();
                    // Same sizing rule as the left image: both dimensions must be positive before
                    // the layout size is replaced.
                    if (config.getRightImageHeight()> 0 && config.getRightImageWidth() >0) {
                        rightParams.width=DensityUtil.dp2px(getContext(),config.getRightImageWidth()/2);
                        rightParams.height=DensityUtil.dp2px(getContext(),config.getRightImageHeight()/2);
                    }
                    Glide.with(getContext()).load(item.getRightImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivRight);
                    // rightSpace becomes this image's left margin, the mirror of leftSpace on the
                    // left image.
                    if (config.getRightSpace()>0) {
                        ViewGroup.MarginLayoutParams _lp = (ViewGroup.MarginLayoutParams) rightParams;
                        _lp.leftMargin =DensityUtil.dp2px(getContext(),config.getRightSpace()/2);
                    }
                    ivRight.setLayoutParams(rightParams);
                }else {
                    ivRight.setVisibility(GONE);
                }

                //rightTitle
                if (!TextUtils.isEmpty(item.getRightTitle())) {
                    tvRight.setVisibility(VISIBLE);
                    tvRight.setText(item.getRightTitle());
                    // Same rule as the left title: a size of 28 becomes 14 sp, and a missing size
                    // or colour keeps the earlier value.
                    if (config.getRightFontSize() >0) {
                        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP,(config.getRightFontSize()/2));
                    }
                    if (!TextUtils.isEmpty(config.getRightTitleColor())) {
                        try {
                            tvRight.setTextColor(Color.parseColor(config.getRightTitleColor()));
                        }catch (Exception e) {

                        }
                    }
                }else {
                    tvRight.setVisibility(GONE);
                }


                //lineView
                if (config.getLineHeight() >0){
                    line.setVisibility(VISIBLE);
                    ViewGroup.MarginLayoutParams lineParams = (ViewGroup.MarginLayoutParams) line.getLayoutParams();
                    // Unlike the other sizes, the line height is neither halved nor converted, so
                    // it is applied as raw pixels. Its side margins are halved and converted like
                    // the rest.
                    lineParams.height =config.getLineHeight();

                    if (config.getLineMarginLeft() >0) {
                        lineParams.leftMargin =DensityUtil.dp2px(getContext(),config.getLineMarginLeft()/2);
                    }

                    if (config.getLineMarginRight() >0) {
                        lineParams.rightMargin =DensityUtil.dp2px(getContext(),config.getLineMarginRight()/2);
                    }

                    line.setLayoutParams(lineParams);
                    if (!TextUtils.isEmpty(config.getLineColor())) {
                        try {
                            line.setBackgroundColor(Color.parseColor(config.getLineColor()));
                        }catch (Exception e) {

                        }
                    }
                }else {
                    line.setVisibility(GONE);
                }

                // The listener is replaced on every bind and captures the current item, so only
                // the latest model's link is used. An empty link makes the tap do nothing.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(item.getLink())){
                            Router.getInstance().build(item.getLink()).navigate(getContext());
                        }
                    }
                });


            } else {
                 // Missing config or item hides the whole root. A later valid model shows it
                 // again.
                 llRoot.setVisibility(GONE);
            }
        }
    }
}
