/*
 * Base screen for picking a store on a map: it builds a title bar with a city label and back
 * button, shows the current street from LocationManager, and hands results to subclasses through
 * onLocationResolved and onCityChanged. initView binds views, registers on EventBus, configures
 * the title bar, calls updateLocation, and only then calls initListeners, which needs the views
 * found earlier. city and cityCode are filled from the cached location or from a location event
 * only while city is empty, then saved as JSON under "fl_city_model" and posted as a
 * StoreCityEvent.
 */
package com.quarinex.freshlegend.ui.store.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.R2;
import com.quarinex.freshlegend.location.LocationInfo;
import com.quarinex.freshlegend.location.LocationManager;
import com.quarinex.freshlegend.permission.PermissionUtil;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.home.event.FLLocationChangedEvent;
import com.quarinex.freshlegend.ui.store.event.StoreCityEvent;
import com.quarinex.freshlegend.ui.store.model.FLCityBean;
import com.quarinex.freshlegend.util.AddressUtils;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

import runtimepermission.PermissionCallback;
import runtimepermission.PermissionHelper;

import java.util.List;

import region.ProvinceModel;

public abstract class FLBaseStoreMapActivity extends BaseActivity {
    public static final int REQUEST_CITY_SELECT = 1;
    public static final int REQUEST_LOCATION_SELECT = 2;

    public static final String KEY_CITY = "city";
    public static final String KEY_CITY_CODE = "cityCode";
    @BindView(R2.id.titlebar)
    TitleBarLayout titleBar;
    @BindView(R2.id.tv_location)
    TextView tvLocation;
    @BindView(R2.id.rl_location)
    RelativeLayout rlLocation;
    @BindView(R2.id.tv_re_location)
    TextView tvReLocation;

    /**
     * llChangeCity, tvCity and ivBack come from the custom left layout, not from ButterKnife, and
     * stay null until initView runs.
     */
    protected LinearLayout llChangeCity;
    private Unbinder unbinder;
    private TextView tvCity;
    private ImageView ivBack;
    private List<ProvinceModel> cityList;

    /**
     * A subclass may preset city; updateLocation and the location event fill city and cityCode
     * only while city is empty, so a preset value is not overwritten by the device location.
     */
    protected String cityCode;
    protected String city;

    /**
     * Set to true only when permission is granted and no location is cached; onEventMainThread
     * ignores location events until then.
     */
    private boolean waitingForLocation = false;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Binding must come before updateLocation, which writes tvLocation, and the EventBus
        // registration pairs with the unregister in onDestroy.
        unbinder = ButterKnife.bind(this);
        EventBus.register(this);

        // The left layout must be inflated before tv_city, iv_back and ll_change_city can be
        // looked up inside the title bar.
        titleBar.setLeftLayout(R.layout.fl_view_titlebar_map);
        titleBar.setTitle("选择门店");
        titleBar.setTitleColor(getResources().getColor(R.color.fl_color_333333));
        titleBar.setBackgroundColor(getResources().getColor(R.color.fl_color_ffffff));
        tvCity = (TextView) titleBar.findViewById(R.id.tv_city);
        ivBack = (ImageView) titleBar.findViewById(R.id.iv_back);
        String backArrow = FreshLegendUtils.getBackArrow();
        // When a back arrow image is configured, the icon is forced to a 35dp square and stretched
        // to fit. Otherwise the default icon keeps its size and only gets 10dp side margins.
        if (!TextUtils.isEmpty(backArrow)){
            ViewGroup.LayoutParams layoutParams = ivBack.getLayoutParams();
            layoutParams.width = DisplayUtils.dpToPx(35.0F);
            layoutParams.height = DisplayUtils.dpToPx(35.0F);
            ivBack.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoaderUtils.displayOriginal(ivBack,backArrow);
        }else{
            // The cast expects the icon's parent to supply margin-aware layout params; top and
            // bottom margins are set to 0.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)ivBack.getLayoutParams();
            layoutParams.setMargins(DisplayUtils.dpToPx(10.0F),0,DisplayUtils.dpToPx(10.0F),0);
        }
        llChangeCity = (LinearLayout) titleBar.findViewById(R.id.ll_change_city);
        cityList = AddressUtils.getAddressList(context);
        // Runs before initListeners, so the label and title are filled before any tap can start a
        // relocation.
        updateLocation();

        initListeners();
    }

    protected void initListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        llChangeCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the subclass's id under the key citySelectEventId to the city selector
                // route.
                Router.getInstance().build("sxselectcity").withInt("citySelectEventId", getCitySelectEventId()).
                        navigate(context);
            }
        });
        tvReLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] regions = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                };

                // Both coarse and fine location must already be held to skip the request and go
                // straight to the map site selector.
                if (PermissionUtil.hasPermissions(context,regions)) {
                    Router.getInstance().open(context, "sxmapsiteselect");
                } else {
                    PermissionHelper.with(FLBaseStoreMapActivity.this)
                            .permissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION)
                            .callback(new PermissionCallback() {
                                @Override
                                public void onGranted(String[] permission, int[] result) {
                                    // With no cached location, the screen flags itself as waiting,
                                    // starts the location manager and shows a spinner that
                                    // onEventMainThread hides; with a cached location, the label
                                    // is refreshed at once.
                                    if (LocationManager.getInstance().getLocation() == null) {
                                        waitingForLocation = true;
                                        LocationManager.getInstance().init();
                                        showLoadingProgress();
                                    } else {
                                        updateLocation();
                                    }
                                }

                                @Override
                                public void onDenied(String[] permission, int[] result) {
                                    ToastUtils.showToast("暂无定位权限");
                                }
                            })
                            .request();
                }
            }
        });
    }

    public void onEventMainThread(FLLocationChangedEvent event) {
        // The spinner is hidden on every location event, even one that arrives while this screen
        // is not waiting.
        hideLoadingProgress();
        if (!waitingForLocation) {
            return;
        }
        // A null event or a null map location falls back to updateLocation, which reads whatever
        // LocationManager has cached.
        if (event == null || event.getaMapLocation() == null) {
            LocationManager.getInstance().getLastKnownLocation();
            updateLocation();
        } else {
            // city is taken only when empty, so a city chosen earlier survives; the new value is
            // saved and posted with this activity's hash code as the event id.
            if (TextUtils.isEmpty(city)) {
                city = event.getaMapLocation().getCity();
                cityCode = toCityCode(event.getaMapLocation().getAdCode());
                FLCityBean flCityBean = new FLCityBean();
                flCityBean.setCityCode(cityCode);
                flCityBean.setText(city);
                SpUtil.putString("fl_city_model", JSONObject.toJSONString(flCityBean));
                EventBus.post(new StoreCityEvent(this.hashCode(),city,cityCode));
            }
            // The street line and onLocationResolved run on every successful event, whether or not
            // city was changed.
            tvLocation.setText(getResources().getString(R.string.fl_relocation, event.getaMapLocation().getStreet()));

            if (!TextUtils.isEmpty(city))
                setTitle(city);
            onLocationResolved();
        }
    }

    // Replaces the last two digits of the area code with "00" to get the city code.
    private String toCityCode(String adCode) {
        // A null or empty adCode gives ""; a code shorter than two characters would make substring
        // throw StringIndexOutOfBoundsException.
        if (TextUtils.isEmpty(adCode))
            return "";
        // For example "330106" loses its last two characters to give "3301", and appending "00"
        // gives "330100".
        String res = adCode.substring(0,adCode.length()-2).concat("00");
        return res;
    }

    /**
     * Unlike the event path, this reads the cached LocationInfo and takes cityCode from it
     * directly. On failure the label shows the fixed failure text, and onLocationResolved still
     * runs either way.
     */
    protected void updateLocation() {
        LocationInfo location = LocationManager.getInstance().getLocation();
        if (location == null || TextUtils.isEmpty(location.getCity())) {
            tvLocation.setText(getResources().getString(R.string.fl_relocation, "获取位置信息失败"));
        } else {
            if (TextUtils.isEmpty(city)){
                city = location.getCity();
                cityCode = location.getCityCode();
                FLCityBean flCityBean = new FLCityBean();
                flCityBean.setCityCode(cityCode);
                flCityBean.setText(city);
                SpUtil.putString("fl_city_model", JSONObject.toJSONString(flCityBean));
                EventBus.post(new StoreCityEvent(this.hashCode(),city,cityCode));
            }
            tvLocation.setText(getResources().getString(R.string.fl_relocation, location.getStreet()));
        }
        if (!TextUtils.isEmpty(city))
            setTitle(city);
        onLocationResolved();
    }

    /**
     * Differs from updateLocation: it overwrites city and cityCode unconditionally, neither saves
     * nor posts them, calls onCityChanged, and calls onLocationResolved only when a city was
     * found.
     */
    private void applyLocation() {
        LocationInfo location = LocationManager.getInstance().getLocation();
        if (location == null || TextUtils.isEmpty(location.getCity())) {
            tvLocation.setText(getResources().getString(R.string.fl_relocation, "获取位置信息失败"));
        } else {
            city = location.getCity();
            cityCode = location.getCityCode();
            tvLocation.setText(getResources().getString(R.string.fl_relocation, location.getStreet()));
            setTitle(city);
            onCityChanged();
            onLocationResolved();
        }
    }

    public void setTitle(String title) {
        // tvCity is null before initView, so calls made earlier do nothing.
        if (tvCity != null)
            tvCity.setText(title);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null if initView never ran, which is why it is checked.
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.unregister(this);
    }

    protected void onCityChanged() {
    }

    protected void onLocationResolved(){}

    /**
     * Each subclass supplies this value, which the change-city tap sends to the city selector
     * route as citySelectEventId.
     */
    protected abstract int getCitySelectEventId();
}
