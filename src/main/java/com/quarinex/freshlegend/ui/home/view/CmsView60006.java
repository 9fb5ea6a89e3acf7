/*
 * Binds a CmsModel60006 to a countdown banner with a logo, a tip icon and text, and a timer view.
 * Config color and background image apply first. The banner is shown only when data, config and a
 * countdown target are all present, and is set GONE otherwise. The time left until the target is
 * split into hours, minutes and seconds for the timer, and a tap forwards the data link to the
 * listener. stopRun stops the timer and drops the reference to it.
 */
package com.quarinex.freshlegend.ui.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.home.model.CmsModel60006;
import com.quarinex.freshlegend.util.DateUtils;
import com.quarinex.freshlegend.view.RushBuyCountDownTimerView;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;

public class CmsView60006 extends FrameLayout implements CmsView {

    private ImageView logo;
    private RelativeLayout rlViewItem;
    private TextView rightTip;
    private TextView leftTip;
    private ImageView rightIcon;
    /**
     * Set to null by stopRun.
     */
    private RushBuyCountDownTimerView rushBuyCountDownTimerView;
    private CmsViewListener cmsViewListener;

    public CmsView60006(Context context) {
        this(context, null);
    }

    public CmsView60006(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView60006(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.fl_view_cms_60006, this);
        logo = (ImageView) findViewById(R.id.logo);
        rlViewItem = (RelativeLayout) findViewById(R.id.rl_view);
        rightTip = (TextView) findViewById(R.id.right_tip);
        leftTip = (TextView) findViewById(R.id.end_text);
        rightIcon = (ImageView) findViewById(R.id.right_icon);
        rushBuyCountDownTimerView = findViewById(R.id.timer_view);
    }

    @Override
    public void setCmsViewListener(CmsViewListener listener) {
        cmsViewListener = listener;
    }

    @Override
    public void setData(CmsModel model, LoadingView loadingStatusView) {
        if (model instanceof CmsModel60006) {
            final CmsModel60006 cmsModel = (CmsModel60006) model;
            final CmsModel60006.Config config = cmsModel.getConfig();
            if (config != null) {

                final String bgimg = config.getBgImage();
                String bgColor = config.getBgColor();
                if (!TextUtils.isEmpty(bgColor)) {
                    try {

                        setBackgroundColor(Color.parseColor(bgColor));
                    } catch (Exception e) {

                    }
                }

                // Once loaded, the image becomes this view's background, replacing any color set
                // above.
                if (!TextUtils.isEmpty(bgimg)) {

                    ((RequestBuilder) Glide.with(getContext()).load(bgimg).diskCacheStrategy(DiskCacheStrategy.ALL)).into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            CmsView60006.this.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
                }
            }

            final CmsModel60006.Data data = cmsModel.getData();
            // All three must be present; otherwise the banner is set GONE.
            if (data != null && config != null && !TextUtils.isEmpty(data.getCountDownTarget())) {
                // Shown first, then the logo loads, resized to the config's logo width and height.
                setVisibility(VISIBLE);
                ((RequestBuilder) ((RequestBuilder) Glide.with(getContext()).load(data.getLogo()).diskCacheStrategy(DiskCacheStrategy.ALL))
                        .override(config.getLogoWidth(), config.getLogoHeight())).into(logo);
                // The tip size from config is written into the icon's existing layout params
                // object before its image loads.
                ViewGroup.LayoutParams params = rightIcon.getLayoutParams();
                params.width = config.getTipWidth();
                params.height = config.getTipHeight();
                ((RequestBuilder) Glide.with(getContext()).load(data.getTipImage()).diskCacheStrategy(DiskCacheStrategy.ALL)).into(rightIcon);
                rightTip.setText(TextUtils.isEmpty(data.getTipText()) ? "" : data.getTipText());
                leftTip.setText(TextUtils.isEmpty(config.getCountDownText()) ? "" : config.getCountDownText());
                // An unparseable color is ignored, keeping the previous text color.
                if (!TextUtils.isEmpty(config.getCountDownTextColor())) {
                    try {
                        leftTip.setTextColor(Color.parseColor(config.getCountDownTextColor()));
                    } catch (Exception e) {

                    }
                }
                // The font size comes as a string that is parsed and halved, so "28" gives 14 sp;
                // a non-numeric value is ignored.
                if (!TextUtils.isEmpty(config.getCountDownTextFontSize())) {
                    try {
                        leftTip.setTextSize(Integer.valueOf(config.getCountDownTextFontSize()) / 2);
                    } catch (Exception e) {

                    }
                }
                long currentTimeMillis = System.currentTimeMillis();
                // The target string is parsed by DateUtils.parseSlashDateTime; its difference from
                // now is the remaining time in milliseconds.
                long deadlineMillis = DateUtils.parseSlashDateTime(data.getCountDownTarget()).getTime();
                long quotient = deadlineMillis - currentTimeMillis;
                // A past target hides the timer and returns before a click listener is set, so any
                // listener from an earlier bind stays on rlViewItem.
                if (quotient < 0) {
                    rushBuyCountDownTimerView.setVisibility(INVISIBLE);
                    return;
                } else {
                    rushBuyCountDownTimerView.setVisibility(VISIBLE);
                    if (TextUtils.isEmpty(data.getCountDownTarget())) {
                        rushBuyCountDownTimerView.setVisibility(INVISIBLE);
                    }
                    // Whole days count as hours. For 90,061,000 ms (1 day 1 h 1 min 1 s), this
                    // gives hour 25, minute 1, second 1.
                    long hour = quotient / (1000 * 60 * 60);
                    long minute = (quotient / (1000 * 60) - hour * 60);
                    // Another example: 3,725,000 ms gives hour 1, minute 62 − 60 = 2, and second
                    // 3725 − 3600 − 120 = 5.
                    long second = (quotient / 1000 - hour * 60 * 60 - minute * 60);
                    // Values are cast to int before going to the timer, which is then started.
                    rushBuyCountDownTimerView.setTime((int) hour, (int) minute, (int) second);
                    rushBuyCountDownTimerView.start();
                    rlViewItem.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty link makes the tap do nothing; otherwise the link is passed
                            // with false as the third argument.
                            if (TextUtils.isEmpty(data.getLink())) {
                                return;
                            }

                            cmsViewListener.onCmsViewClickListener(model, data.getLink(),false);
                        }
                    });
                }
            } else {
                setVisibility(GONE);
            }
        }
    }

    /**
     * Stops the timer and nulls the field, so a second call does nothing; any exception thrown
     * while stopping is swallowed.
     */
    public void stopRun(){
        try {
            if (rushBuyCountDownTimerView != null) {
                rushBuyCountDownTimerView.stop();
                rushBuyCountDownTimerView = null;
            }
        } catch (Exception e) {

        }
    }
}
