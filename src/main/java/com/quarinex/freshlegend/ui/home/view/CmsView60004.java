/*
 * Binds a CmsModel60004 to a card with a store name, a manager name and a service-time range, plus
 * three click targets: the card opens a manager detail route, the location row opens a map route,
 * and a right-hand area dials the phone during service hours. setData first applies colors, sizes
 * and a background image from the config, then sets texts and listeners from the data. A null data
 * hides the card and removes its children, and the next bind with data re-inflates the layout
 * through init(). Service times fall back to 08:00 and 21:00 and are checked again at click time
 * by isInServTime.
 */
package com.quarinex.freshlegend.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinex.component.base.adapter.LoadingView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.home.model.CmsModel60004;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.ScreenUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.router.Router;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.CmsView;
import com.quarinex.template.view.CmsViewListener;

import java.util.Calendar;
import java.util.regex.Pattern;

public class CmsView60004 extends FrameLayout implements CmsView {
    private TextView storeLocation;
    private RelativeLayout rlShopManager;
    private View vCall;
    private LinearLayout llCenterContent;
    private ImageView ivLocation;
    private LinearLayout llLocation;
    private TextView headName;
    private TextView nameLabel;
    private TextView servTimeLabel;
    private TextView servTime;
    private TextView profileContent;
    private RelativeLayout rlInfo;
    /**
     * Set by setCmsViewListener and may stay null, so the card click checks it before reporting.
     */
    CmsViewListener cmsViewListener;
    private Context context;
    /**
     * Overwritten on every bind and read by the dial listener only when tapped, so a tap dials the
     * number from the latest bind.
     */
    private String phoneNum;
    /**
     * Accepts one or two digits, a colon, then one or two digits, e.g. "8:05" or "21:00";
     * "08:00:00" fails. Ranges are not checked, so "25:99" also passes.
     */
    private Pattern timePattern = Pattern.compile("^\\d{1,2}:\\d{1,2}$");
    public CmsView60004(Context context) {
        this(context, null);
    }

    public CmsView60004(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CmsView60004(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for the Router navigation calls made inside the click listeners.
        this.context=context;
        init();
    }

    /**
     * Inflates the layout into this view and looks up its children; runs from the constructor and
     * again from setData after a null-data bind has removed all children.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.fl_view_cms_60004, this);
        rlShopManager = (RelativeLayout) findViewById(R.id.rl_store_manager);
        vCall = (View) findViewById(R.id.v_right_click_area);
        llCenterContent = (LinearLayout) findViewById(R.id.ll_center_content);
        ivLocation = (ImageView) findViewById(R.id.iv_location);
        headName = findViewById(R.id.title_name);
        nameLabel = findViewById(R.id.title_label);
        storeLocation = findViewById(R.id.store_location);
        servTimeLabel = findViewById(R.id.superviser_online_label);
        servTime = findViewById(R.id.superviser_online);
        llLocation = (LinearLayout) findViewById(R.id.ll_location);
    }

    @Override
    public void setCmsViewListener(CmsViewListener listener) {
        this.cmsViewListener = listener;
    }

    @Override
    public void setData(final CmsModel model, LoadingView loadingStatusView) {
        if (model instanceof CmsModel60004) {
            CmsModel60004 cmsModel = (CmsModel60004) model;
            CmsModel60004.Config config = cmsModel.getConfig();
            final CmsModel60004.Data data = cmsModel.getData();
            // Without data the card is hidden and emptied; the view fields still point at the
            // detached children until init() runs again.
            if (data == null) {
                setVisibility(GONE);
                this.removeAllViews();
                return;
            }
            setVisibility(VISIBLE);
            // Re-inflates only after an earlier null-data bind removed the children; otherwise the
            // existing views are reused.
            if (getChildCount() == 0) {
                init();
            }
            // These stay empty when config is null, which later forces the 08:00 and 21:00
            // defaults.
            String servStart = "";
            String servEnd = "";
            if (config != null) {
                String bgImgN = config.getBgImageN();
                String bgColor = config.getBgColor();
                servStart = config.getServeStart();
                servEnd = config.getServeEnd();
                float ratio = config.getRatio();
                int scrWidth = ScreenUtils.getScreenWidth();
                // For a width of 1080 from ScreenUtils.getScreenWidth(), this gives a 378 px
                // margin for the center content and a 324 px wide dial area.
                int locRightMargin = (int) (scrWidth * 0.35);
                int callWidth = (int) (scrWidth * 0.3);
                if (!TextUtils.isEmpty(bgColor)) {
                    try {

                        // An unparseable color string is ignored and the earlier background stays.
                        setBackgroundColor(Color.parseColor(bgColor));
                    } catch (Exception e) {

                    }
                }

                // The loaded image goes on rlShopManager, not on this view; onLoadCleared does
                // nothing, leaving the current background in place.
                if (!TextUtils.isEmpty(bgImgN)) {

                    ((RequestBuilder) Glide.with(getContext()).load(bgImgN).diskCacheStrategy(DiskCacheStrategy.ALL)).into(new CustomTarget<Drawable>() {

                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            rlShopManager.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });
                }

                // The icon is only loaded when a URL is given; otherwise the layout's image stays.
                String location = config.getIcon();
                if (!TextUtils.isEmpty(location)) {
                    ImageLoaderUtils.displayOriginal(ivLocation, location);
                }
                int storeSize;
                //店铺名称
                String storeColor = config.getShopColor();
                // Each text below falls back to white and a fixed size when the config value is
                // empty or 0; the size then goes through setTextAttrs, which halves it.
                if (TextUtils.isEmpty(storeColor)) {
                    storeColor = "#ffffff";
                }
                storeSize = config.getShopFontSize();
                if (storeSize == 0) {
                    storeSize = 30;
                }
                setTextAttrs(storeLocation, storeColor, storeSize);

                //"店长" 文字
                String nameLabelColor = config.getOwnerCapColor();
                if (TextUtils.isEmpty(nameLabelColor)) {
                    nameLabelColor = "#ffffff";
                }
                int nameLabelSize = config.getOwnerCapFontSize();
                if (nameLabelSize == 0) {
                    nameLabelSize = 28;
                }
                setTextAttrs(nameLabel, nameLabelColor, nameLabelSize);

                String ownerColor = config.getOwnerColor();
                if (TextUtils.isEmpty(ownerColor)) {
                    ownerColor = "#ffffff";
                }
                int ownerSize = config.getOwnerFontSize();
                if (ownerSize == 0) {
                    ownerSize = 40;
                }
                setTextAttrs(headName, ownerColor, ownerSize);
                 //服务时间 文字
                String servTimeLabelColor = config.getServeCapColor();
                if (TextUtils.isEmpty(servTimeLabelColor)) {
                    servTimeLabelColor = "#ffffff";
                }
                int servTimeLabelSize = config.getServeCapFontSize();
                if (servTimeLabelSize == 0) {
                    servTimeLabelSize = 24;
                }
                setTextAttrs(servTimeLabel, servTimeLabelColor, servTimeLabelSize);

                String servTimeColor = config.getServeColor();
                if (TextUtils.isEmpty(servTimeColor)) {
                    servTimeColor = "#ffffff";
                }
                int servTimeSize = config.getServeFontSize();
                if (servTimeSize == 0) {
                    servTimeSize = 24;
                }
                setTextAttrs(servTime, servTimeColor, servTimeSize);

                // Height follows the config ratio: a width of 1080 and a ratio of 3.6 give 300 px
                // for both the card and the dial area. With a ratio of 0 or less, both keep their
                // layout sizes.
                if (ratio > 0) {
                    int scrHeight = Math.round(scrWidth / ratio);
                    if (scrHeight != 0) {
                        rlShopManager.setLayoutParams(new FrameLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT, scrHeight));
                    }
                    if (callWidth != 0) {
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(callWidth,
                                scrHeight);
                        // The dial area sits on the right edge, over the right part of the card.
                        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        vCall.setLayoutParams(lp);
                    }
                }

                // Applied whether or not a ratio is set: locRightMargin goes in as the left
                // margin, pushing the center content right and centering it vertically.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lp.setMargins(locRightMargin, 0, 0, 0);
                lp.addRule(RelativeLayout.CENTER_VERTICAL);

                llCenterContent.setLayoutParams(lp);

            }
            
            //跳转店长详情
            rlShopManager.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Navigates with the store code, then reports the click with the string "cmd
                    // =sxshopkeeperdetail" and true.
                    Bundle bundle = new Bundle();
                    bundle.putString("storecode", data.getStoreCode());
                    Router.getInstance().navigate(context, "sxshopkeeperdetail", bundle);
                    if (cmsViewListener != null) {
                        cmsViewListener.onCmsViewClickListener(model,"cmd =" + "sxshopkeeperdetail",true);
                    }
                }
            });

            // A null or empty name shows as an empty string instead of the previous bind's text.
            headName.setText((TextUtils.isEmpty(data.getName()) ? "" : data.getName()));
            storeLocation.setText((TextUtils.isEmpty(data.getStoreName()) ? "" : data.getStoreName()));
            // Times that are missing or don't match timePattern fall back to 08:00 and 21:00; the
            // same values feed both the shown range and the dial check.
            if (TextUtils.isEmpty(servStart) || !isTimeFormatCorrect(servStart)) {
                servStart = "08:00";
            }
            if (TextUtils.isEmpty(servEnd) || !isTimeFormatCorrect(servEnd)) {
                servEnd = "21:00";
            }
            servTime.setText(servStart + "-" + servEnd);
            //跳转地图定位
            llLocation.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // If a coordinate is null or not a number, the remaining puts are skipped, yet
                    // navigation still runs with whatever the bundle holds, e.g. only lat when lng
                    // fails.
                    try {
                        bundle.putDouble("lat", Double.parseDouble(data.getLatitude()));
                        bundle.putDouble("lng", Double.parseDouble(data.getLongitude()));
                        bundle.putString("title", data.getStoreName());
                    } catch (Exception e) {

                    }
                    Router.getInstance().navigate(context, "sxstoremap", bundle);
                }
            });
            //拨打电话
            phoneNum=data.getPhone();
            // With no phone number, the call listener is cleared on this bind.
            if (!TextUtils.isEmpty(phoneNum)) {
                // Captured per bind so the click checks the hours that were shown, while the
                // number is read from the field.
                final String startTime = servStart;
                final String endTime = servEnd;
                vCall.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Outside service hours the tap only shows a toast.
                        if (!isInServTime(startTime, endTime)) {
                            ToastUtils.showToast("请在服务时间内拨打！");
                            return;
                        }
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + CmsView60004.this.phoneNum));

                        getContext().startActivity(intent);
                    }
                });
            } else {
                vCall.setOnClickListener(null);
            }

        }
    }

    /**
     * Color parse failures leave the old color. The size is halved with integer division and
     * passed to setTextSize in sp: 30 gives 15, and 25 gives 12.
     */
    private void setTextAttrs(TextView tv, String color, int textSize) {
        try {
            tv.setTextColor(Color.parseColor(color));
        } catch (Exception e) {

        }
        tv.setTextSize(textSize / 2);
    }

    private boolean isTimeFormatCorrect(String time) {
        return timePattern.matcher(time).matches();
    }

    /**
     * Compares the device's local hour and minute with the range, with the start inclusive and the
     * end exclusive. If either time fails to split or parse, it returns true, so dialing is
     * allowed.
     */
    private boolean isInServTime(String startTime, String endTime) {
        Calendar calendar = Calendar.getInstance();
        int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nowMinute = calendar.get(Calendar.MINUTE);

        int startHour, startMinute, endHour, endMinute;
        try {
            String[] startTimes = startTime.split(":");
            startHour = Integer.parseInt(startTimes[0]);
            startMinute = Integer.parseInt(startTimes[1]);

            String[] endTimes = endTime.split(":");
            endHour = Integer.parseInt(endTimes[0]);
            endMinute = Integer.parseInt(endTimes[1]);
        } catch (Exception e) {
            return true;
        }

        // Hours that cross midnight: inside from the start until midnight and from midnight
        // until the end.
        int nowTotal = nowHour * 60 + nowMinute;
        // Overnight example: 22:00-06:00 gives 1320 and 360; at 23:30 (1410) or 05:00 (300) it is
        // inside, and at 12:00 (720) it is not.
        int startTotal = startHour * 60 + startMinute;
        int endTotal = endHour * 60 + endMinute;
        if (startTotal > endTotal) {
            return nowTotal >= startTotal || nowTotal < endTotal;
        }

        // Same-day range checked by hour, then minute: with 08:00-21:00, 08:00 and 20:59 are
        // inside, and 21:00 is outside because the end minute is exclusive.
        if (nowHour < startHour || nowHour > endHour) {
            return false;
        } else {
            if (nowHour == startHour) {
                // Covers a start and end in the same hour: 09:10-09:40 is inside only for minutes
                // 10 through 39.
                return nowMinute >= startMinute && (nowHour != endHour || nowMinute < endMinute);
            } else if (nowHour == endHour) {
                return nowMinute < endMinute;
            } else {
                return true;
            }
        }
    }
}
