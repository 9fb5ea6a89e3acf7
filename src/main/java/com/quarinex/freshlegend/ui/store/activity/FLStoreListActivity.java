/*
 * Shows the store list screen and hosts FLStoreListFragment inside it. initView binds views, asks
 * for location, storage and phone permissions, and picks a title city: the saved city first, then
 * the current location if one is known. It also styles the title bar from the cached launch config
 * and passes the city to the fragment. Event-bus handlers keep the title and the fragment in step
 * with city changes, react to permission results, and leave for the home or top-up route once a
 * store is picked. Registration happens in initView and is undone in onDestroy.
 */
package com.quarinex.freshlegend.ui.store.activity;

import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.CustomTarget;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.location.CityLocationEvent;
import com.quarinex.freshlegend.location.LocationInfo;
import com.quarinex.freshlegend.location.LocationManager;
import com.quarinex.freshlegend.permission.PermissionActivity;
import com.quarinex.freshlegend.permission.PermissionResultEvent;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.home.model.LaunchInfoModel;
import com.quarinex.freshlegend.ui.store.event.FLStoreSelectedEvent;
import com.quarinex.freshlegend.ui.store.event.StoreCityEvent;
import com.quarinex.freshlegend.ui.store.fragment.FLStoreListFragment;
import com.quarinex.freshlegend.ui.store.model.FLCityBean;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

import qiu.niorgai.StatusBarCompat;

public class FLStoreListActivity extends BaseActivity {

    /**
     * Request id for the camera request. It lets the PermissionResultEvent handler tell that
     * result apart from the one started in initView with provideId().
     */
    private static final int permissionRequestCode = 0x12321;

    @BindView(R.id.fr_content)
    FrameLayout frContent;

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    private FLStoreListFragment listFragment;
    private TextView titleTextView;
    private ImageView logoView;
    private ImageView mapIconView;
    private ImageView arrowView;
    private View dividerView;
    private String cityName;
    private LaunchInfoModel.DataBean.InterfaceConfigBean.HomeConfig homeConfig;
    private Unbinder unbinder;
    /**
     * Comes from the "pBack" extra and stays false when the extra is absent.
     */
    private boolean interceptBack = false;
    public static final String storeModelKey = "fl_store_model";
    private String cityCode;
    /**
     * Comes from the "goMain" extra, default true. It is forwarded to the fragment and decides
     * where a store selection leads: true goes to "kwhome", false goes to "sxtopup".
     */
    private boolean goMain = true;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_store_list;
    }

    @Override
    public void initView(Bundle bundle) {
        unbinder = ButterKnife.bind(this);
        EventBus.register(this);
        // Results come back later as a PermissionResultEvent, so registering on the bus first
        // ensures this activity receives them.
        PermissionActivity.start(
                context,
                provideId(),
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);

        interceptBack = getIntent().getBooleanExtra("pBack", false);
        goMain = getIntent().getBooleanExtra("goMain", true);


        titleBar.setLeftLayout(R.layout.fl_view_titlebar);
        titleTextView = (TextView) titleBar.findViewById(R.id.tv_title_name);
        logoView = (ImageView) titleBar.findViewById(R.id.iv_logo);
        dividerView = titleBar.findViewById(R.id.v_divider);
        mapIconView = (ImageView) titleBar.findViewById(R.id.iv_map);
        arrowView = (ImageView) titleBar.findViewById(R.id.iv_arrow);
        titleTextView.setCompoundDrawables(null, null, null, null);
        titleBar.requestLayout();

        // Order matters because the location block below overwrites these fields. For example, a
        // saved city A and a located city B end with title, cityName and cityCode all from B. A
        // parse failure is swallowed and leaves the fields null.
        try {
            FLCityBean cityBean = JSONObject.parseObject(SpUtil.getString("fl_city_model"), FLCityBean.class);
            if (cityBean != null && !TextUtils.isEmpty(cityBean.getText())) {
                setTitle(cityBean.getText());
                cityName = cityBean.getText();
                cityCode = cityBean.getCityCode();
            }
        } catch (Exception e) {
        }

        LocationInfo locationInfo = LocationManager.getInstance().getLocation();
        if (locationInfo != null && !TextUtils.isEmpty(locationInfo.getCity())) {
            setTitle(locationInfo.getCity());
            cityName = locationInfo.getCity();
            cityCode = locationInfo.getCityCode();
        }

        LaunchInfoModel infoModel = loadLaunchInfo();
        if (infoModel != null && infoModel.getData() != null) {
            LaunchInfoModel.DataBean.InterfaceConfigBean interfaceConfig = infoModel.getData().getInterfaceConfig();
            if (interfaceConfig != null) {
                homeConfig = interfaceConfig.getHome();
                // Posting queues the styling on the title bar's message queue, so it runs after
                // initView has finished setting up the bar.
                titleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        applyNavConfig(homeConfig);
                    }
                });
            }
        }

        // city and cityCode are null here when neither the saved model nor the location supplied a
        // city.
        Bundle args = new Bundle();
        args.putString("need_show_pic", "need_show_pic");
        args.putString("city", cityName);
        args.putString("cityCode", cityCode);
        args.putBoolean("goMain", goMain);
        listFragment = FLStoreListFragment.newInstance(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_content, listFragment).commitAllowingStateLoss();
    }

    /**
     * Hides the arrow, loads the logo and makes it open its link, applies the line and text
     * colours, then calls applyNavStyle. Color.parseColor throws on a malformed string. The catch
     * keeps the location and arrow images loading, but a bad line colour skips the text colour and
     * applyNavStyle.
     */
    private void applyNavConfig(final LaunchInfoModel.DataBean.InterfaceConfigBean.HomeConfig homeConfig) {
        if (homeConfig == null) {
            return;
        }

        arrowView.setVisibility(View.GONE);

        final LaunchInfoModel.DataBean.InterfaceConfigBean.HomeConfig.LogoImage logo = homeConfig.getLogo();

        if (logo != null && !TextUtils.isEmpty(logo.getImage())) {
            ((RequestBuilder) Glide.with(this).load(logo.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL)).into(logoView);

            if (!TextUtils.isEmpty(logo.getLink())) {
                logoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.getInstance().openUri(FLStoreListActivity.this.context, logo.getLink());
                    }
                });
            }
        }

        try {
            if (!TextUtils.isEmpty(homeConfig.getNavLineColor())) {
                dividerView.setBackgroundColor(Color.parseColor(homeConfig.getNavLineColor()));
            }
            if (!TextUtils.isEmpty(homeConfig.getNavTextColor())){
                titleTextView.setTextColor(Color.parseColor(homeConfig.getNavTextColor()));
            }
            applyNavStyle();
        } catch (Exception e) {
        }

        if (!TextUtils.isEmpty(homeConfig.getNavLocationImage())) {
            ((RequestBuilder) Glide.with(this).load(homeConfig.getNavLocationImage()).diskCacheStrategy(DiskCacheStrategy.ALL)).into(mapIconView);
        }

        if (!TextUtils.isEmpty(homeConfig.getNavArrowImage())) {
            ((RequestBuilder) Glide.with(this).load(homeConfig.getNavArrowImage()).diskCacheStrategy(DiskCacheStrategy.ALL)).into(arrowView);
        }
    }

    /**
     * Has three outcomes. A background image makes the status bar translucent with padding on the
     * bar. A nav colour paints both the bar and the status bar. Otherwise, or with no config, the
     * status bar turns black without padding.
     */
    public void applyNavStyle() {
        if (homeConfig == null) {
            titleBar.setStatusBarPadding(false);
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.fl_color_000000));
            return;
        }

        if (!TextUtils.isEmpty(homeConfig.getNavBackgroundImage())) {
            ((RequestBuilder) Glide.with(this).load(homeConfig.getNavBackgroundImage()).diskCacheStrategy(DiskCacheStrategy.ALL)).into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadCleared(Drawable placeholder) {
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    applyDrawable(resource, transition);
                }

                // The null check matters because onDestroy's unbind clears titleBar, and the image
                // can arrive after that.
                public void applyDrawable(Drawable resource, Transition<? super Drawable> transition) {
                    if (resource != null && titleBar != null) {
                        titleBar.setBackground(resource);
                    }
                }
            });
            // The translucent status bar lets the background image run under it, and the padding
            // keeps the bar's contents below it.
            titleBar.setStatusBarPadding(true);
            StatusBarCompat.translucentStatusBar(this, true);
        } else if (!TextUtils.isEmpty(homeConfig.getNavColor())) {
            titleBar.setBackgroundColor(Color.parseColor(homeConfig.getNavColor()));
            StatusBarCompat.setStatusBarColor(this, Color.parseColor(homeConfig.getNavColor()));
        } else {
            titleBar.setStatusBarPadding(false);
            StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.fl_color_000000));
        }
    }

    /**
     * Returns null when nothing is stored under "key_launch_info" or when parsing fails.
     */
    private LaunchInfoModel loadLaunchInfo() {
        try {
            return JSONObject.parseObject(SpUtil.getString("key_launch_info"), LaunchInfoModel.class);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Ignores calls that come before initView has found the title text view.
     */
    public void setTitle(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    @Override
    public void initData() {
    }

    /**
     * Both branches finish this screen. When goMain is true, the home route's "to_tag" comes from
     * StoreUtils.isQzc().
     */
    public void onEventMainThread(FLStoreSelectedEvent event) {
        if (goMain) {
            Router.getInstance()
                    .build("kwhome").withString("to_tag",
                    StoreUtils.isQzc() ? "reachstore" : "kwhome")
                    .navigate(context);
        } else {
            Router.getInstance()
                    .build("sxtopup")
                    .navigate(context);
        }

        finish();
    }

    public void onEventMainThread(StoreCityEvent event) {
        setTitle(event.getCity());
        if (listFragment != null) {
            listFragment.setCity(event.getCity(), event.getCityCode());
        }
    }

    /**
     * The title changes only while the fragment exists, unlike the StoreCityEvent handler.
     */
    public void onEventMainThread(CityLocationEvent event) {
        if (listFragment != null) {
            listFragment.setCityWithLocation(event.getCity(), event.getCityCode(), event.getLat(), event.getLng());
            setTitle(event.getCity());
        }
    }

    /**
     * Any granted result runs the location step, whatever its id. If no city is known yet, it
     * initialises LocationManager and reads the location again. A city found that way is saved as
     * "fl_city_model" and posted as a StoreCityEvent, which this activity's own handler also
     * receives. A denied result puts a fixed text in the title.
     */
    public void onEventMainThread(PermissionResultEvent event) {
        if (event.isGranted()) {
            LocationInfo location = LocationManager.getInstance().getLocation();
            if (location == null || TextUtils.isEmpty(location.getCity())) {
                LocationManager.getInstance().init();
                LocationInfo locationInfo = LocationManager.getInstance().getLocation();
                if (locationInfo != null && !TextUtils.isEmpty(locationInfo.getCity())) {
                FLCityBean cityBean = new FLCityBean();
                cityBean.setCityCode(locationInfo.getCityCode());
                cityBean.setText(locationInfo.getCity());
                SpUtil.putString("fl_city_model", JSONObject.toJSONString(cityBean));

                EventBus.post(new StoreCityEvent(hashCode(), locationInfo.getCity(), locationInfo.getCityCode()));
                }
            }
        } else {
            setTitle("获取位置信息失败");
        }

        // Only the camera request started by requestCameraPermission goes past this point.
        if (event.getEventid() != permissionRequestCode) {
            return;
        }

        // camera permission granted: open the scanner
        if (event.isGranted()) {
            Router.getInstance().openUri(context, "sxscancode");
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // back key is swallowed when the caller asked for it ("pBack")
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && interceptBack) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Unbinding clears the bound views, and unregistering stops later events from reaching this
     * finished activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.unregister(this);
    }

    /**
     * Asks for camera and storage permission with permissionRequestCode. The tail of the
     * PermissionResultEvent handler picks up the result.
     */
    private void requestCameraPermission() {
        PermissionActivity.start(this, permissionRequestCode,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
