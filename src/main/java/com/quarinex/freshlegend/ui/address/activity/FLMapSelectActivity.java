/*
 * Lets the user pick a location on an AMap 2D map. It draws store markers and their service areas
 * from a store-list request, and each time the camera stops it passes the map centre to the
 * embedded nearby-address fragment and starts a reverse geocode. The geocode result overwrites
 * lat/lng. When the city part of the district code differs from cityCode, it switches city and
 * reloads stores. In store mode it then gives the fragment a current-location entry; in other
 * modes it loads nearby community points. Bus events move the camera or close the screen, and
 * choosing a store navigates home.
 */
package com.quarinex.freshlegend.ui.address.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.R2;
import com.quarinex.freshlegend.location.LocationManager;
import com.quarinex.freshlegend.model.FLListBean;
import com.quarinex.freshlegend.model.FLNewAddressObjectBaseBean;
import com.quarinex.freshlegend.model.FLStoreListBaseBean;
import com.quarinex.freshlegend.model.callback.FLNewAddressCommonRespCallBack;
import com.quarinex.freshlegend.model.callback.FLStroreRespCallBack;
import com.quarinex.freshlegend.ui.address.fragment.FLNearAddressListFragment;
import com.quarinex.freshlegend.ui.address.model.FLDistsModel;
import com.quarinex.freshlegend.ui.address.model.FLNearAddressModel;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.store.event.FLStoreSelectedEvent;
import com.quarinex.freshlegend.ui.store.model.FLCityBean;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.router.Router;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import usermanager.UserManager;
import service.AddressPresenter;
import event.AddressSelectEvent;
import requests.StoreRequest;

public class FLMapSelectActivity extends BaseActivity {

    /**
     * Extra keys read in initView; the same literal names "lat", "lng" and "map_type" are reused
     * when this screen opens the address search route.
     */
    public static final String KEY_SHOW_GO_STORE = "show_go_store";
    public static final String KEY_LAT = "lat";
    public static final String KEY_LNG = "lng";
    public static final String KEY_MAP_TYPE = "map_type";
    public static final int MAP_TYPE_STORE = 0;
    public static final int MAP_TYPE_COMMUNITY = 1;
    public static final int MAP_TYPE_DELIVERY = 2;
    /**
     * Result code from the reverse geocoder that counts as success in onRegeocodeSearched; any
     * other code leaves all state unchanged.
     */
    public static final int GEOCODE_SUCCESS = 1000;

    @BindView(R2.id.iv_back)
    ImageView ivBack;

    @BindView(R2.id.tvXiaoquTitle)
    TypeFaceTextView tvXiaoquTitle;
    @BindView(R2.id.mapView)
    MapView mapView;
    @BindView(R2.id.edt_input_addr)
    TypeFaceTextView edtInputAddr;
    @BindView(R2.id.rl_search)
    RelativeLayout rlSearch;
    private Unbinder unbinder;

    /**
     * -1 marks an unknown coordinate; initMap and loadStores only use the pair when both differ
     * from -1. Each successful reverse geocode overwrites both with the latest camera centre, and
     * the search button then passes that centre on.
     */
    private double lat = -1;
    private double lng = -1;
    /**
     * Controls whether the info window shows the select-store button. It defaults to true when the
     * extras lack the key, but stays false when the intent has no extras at all.
     */
    private boolean showGoStore;
    private AMap aMap;
    private StoreRequest storePresenter;
    private AddressPresenter addressPresenter;
    /**
     * Replaced on every successful store load and handed, serialized, to the address search
     * screen.
     */
    private List<FLStoreInfo> storeList = new ArrayList<>();
    /**
     * Rebuilt from scratch on every successful community-point load before being passed to the
     * fragment.
     */
    private List<FLNearAddressModel> nearAddressList = new ArrayList<>();
    private FLNearAddressListFragment nearAddressFragment;
    private int intentMapType;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_map_select;
    }


    /**
     * 当前的地址地图类型
     */
    private int mapType;
    /**
     * Six-digit city-level district code compared with geocoded codes, for example "310100". It
     * comes from the extras, from the saved city, or from the latest geocode when the city
     * changes.
     */
    private String cityCode;
    private String city;
    private String source;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Binding and bus registration come first; the view fields and the two onEventMainThread
        // handlers depend on them, and onDestroy undoes both.
        unbinder = ButterKnife.bind(this);
        EventBus.register(this);

        // A configured back-arrow image is loaded into a 35dp square; without one, the default
        // icon only gets 10dp side margins.
        String backArrow = FreshLegendUtils.getBackArrow();
        if (!TextUtils.isEmpty(backArrow)) {
            ViewGroup.LayoutParams lps = ivBack.getLayoutParams();
            lps.width = DisplayUtils.dpToPx(35f);
            lps.height = DisplayUtils.dpToPx(35f);
            ivBack.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoaderUtils.displayOriginal(ivBack, backArrow);
        } else {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ivBack.getLayoutParams();
            marginLayoutParams.setMargins(DisplayUtils.dpToPx(10f), 0, DisplayUtils.dpToPx(10f), 0);
        }


        // The MapView must receive onCreate with the saved state before initMap calls getMap.
        mapView.onCreate(savedInstanceState);

        storePresenter = new StoreRequest();
        addressPresenter = new AddressPresenter();

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // Missing or empty coordinate strings become the -1 sentinel rather than a parsed
            // value.
            lat = Double.valueOf(TextUtils.isEmpty(bundle.getString(KEY_LAT)) ? "-1" : bundle.getString(KEY_LAT));
            lng = Double.valueOf(TextUtils.isEmpty(bundle.getString(KEY_LNG)) ? "-1" : bundle.getString(KEY_LNG));
            showGoStore = bundle.getBoolean(KEY_SHOW_GO_STORE, true);
            intentMapType = bundle.getInt(KEY_MAP_TYPE);
            // A missing type falls back to MAP_TYPE_STORE.
            mapType = bundle.getInt(KEY_MAP_TYPE, MAP_TYPE_STORE);
            cityCode = bundle.getString("cityCode");
            city = bundle.getString("city");
            source = bundle.getString("source");
        }

        // When the extras lack a city, the city saved as JSON under "fl_city_model" supplies city,
        // cityCode and the title. A parse failure is swallowed, which leaves both values null.
        if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(city)) {
            try {
                FLCityBean flCityBean = JSONObject.parseObject(SpUtil.getString("fl_city_model"), FLCityBean.class);
                if (flCityBean != null && !TextUtils.isEmpty(flCityBean.getText())) {
                    setTitle(flCityBean.getText());
                    city = flCityBean.getText();
                    cityCode = flCityBean.getCityCode();
                }
            } catch (Exception e) {

            }
        }

        initMap();

        if (mapType == MAP_TYPE_COMMUNITY) {
            nearAddressFragment = FLNearAddressListFragment.newInstanceWithType(mapType);
        } else {
            nearAddressFragment = FLNearAddressListFragment.newInstanceWithType(mapType);
        }
        // After recreation, the fragment manager already holds the restored list fragment, so that
        // instance is kept and the one just built is dropped instead of a second being added.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof FLNearAddressListFragment) {
            nearAddressFragment = (FLNearAddressListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, nearAddressFragment).commit();
        }

        cityChanged = false;

        // The community heading is shown only for MAP_TYPE_COMMUNITY.
        if (mapType == MAP_TYPE_COMMUNITY) {
            tvXiaoquTitle.setVisibility(View.VISIBLE);
        } else {
            tvXiaoquTitle.setVisibility(View.GONE);
        }

    }

    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // Intent coordinates win when both are known; otherwise the last position from
        // LocationManager centres the map.
        LatLng center = null;
        if (-1 != lat && -1 != lng) {
            center = new LatLng(lat, lng);
        } else {
            center = LocationManager.getInstance().getLastLatLng();
        }
        // CameraPosition arguments are target, zoom 15, tilt 30 and bearing 0.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(center, 15, 30, 0)));
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(false);
        settings.setScaleControlsEnabled(false);// 控制比例尺控件是否显示
        // The start-of-move callback does nothing; all work happens once the camera settles.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The fragment gets the new centre first, then a fresh GeocodeSearch
                // reverse-geocodes it within 200 metres, and GeocodeResultListener receives the
                // result.
                nearAddressFragment.setLocation(cameraPosition.target.latitude, cameraPosition.target.longitude);

                GeocodeSearch mGeoSearch = new GeocodeSearch(mContext);
                mGeoSearch.setOnGeocodeSearchListener(new GeocodeResultListener());
                LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, "autonavi");
                mGeoSearch.getFromLocationAsyn(regeocodeQuery);
            }
        });
    }

    @Override
    public void initData() {
        // Store loading needs storePresenter, city and cityCode, all prepared in initView.
        loadStores();

        if (mapType == MAP_TYPE_COMMUNITY) {
        }
    }

    /**
     * For each store, draws its service area first and then its marker, so both share the same
     * map.
     */
    private void addStoreMarkers(List<FLStoreInfo> flStoreInfoList) {
        for (FLStoreInfo flStoreInfo : flStoreInfoList) {

            List<LatLng> latLngArr = new ArrayList<>();
            // The link type string is first mapped to a flag: "circle" to 0, "polygon" to 1,
            // "rectangle" to 2. Any other type leaves -1 and draws no shape.
            boolean shouldDrawShape = flStoreInfo.getLink() != null && !TextUtils.isEmpty(flStoreInfo.getLink().getType());
            if (shouldDrawShape) {
                String shapeType = flStoreInfo.getLink().getType();
                int shapeFlag = -1;
                switch (shapeType) {
                    case "circle":
                        shapeFlag = 0;
                        break;
                    case "polygon":
                        shapeFlag = 1;
                        break;
                    case "rectangle":
                        shapeFlag = 2;
                        break;
                }
                switch (shapeFlag) {
                    case 0:
                        // A circle needs a centre point; without one, the store gets a marker but
                        // no circle.
                        if (flStoreInfo.getLink().getPoint() != null) {
                            drawRadiusCircle(new LatLng(flStoreInfo.getLink().getPoint().getLat(), flStoreInfo.getLink().getPoint().getLng()), flStoreInfo.getLink().getRadius());
                        }
                        break;
                    // Rectangles are drawn as polygons from the same point list. A null point list
                    // yields a polygon with no vertices.
                    case 1:
                    case 2:
                        if (flStoreInfo.getLink().getPoints() != null) {
                            for (FLStoreInfo.LinkBean.PointBean point : flStoreInfo.getLink().getPoints()) {
                                latLngArr.add(new LatLng(point.getLat(), point.getLng()));
                            }
                        }
                        drawPolygon(latLngArr);
                        break;
                }
            }

            // Empty coordinates fall back to -1. Text that is not a number throws
            // NumberFormatException, which is caught here, so only that store's marker is skipped;
            // its shape is already drawn.
            try {
                addStoreMarker(new LatLng(Double.valueOf(TextUtils.isEmpty(flStoreInfo.getLatitude()) ? "-1" : flStoreInfo.getLatitude()),
                        Double.valueOf(TextUtils.isEmpty(flStoreInfo.getLongitude()) ? "-1" : flStoreInfo.getLongitude())), flStoreInfo);
            } catch (NumberFormatException e) {

            }
        }
    }

    /**
     * 是否是本/其他城市
     */
    private boolean cityChanged;

    /**
     * 绘制半径圆
     */
    private void drawRadiusCircle(LatLng latLng, float radius) {
        // Radius is in metres, and fill and stroke use the same translucent colour.
        CircleOptions options = new CircleOptions();
        options.center(latLng);
        options.radius((double) radius);
        options.fillColor(ContextCompat.getColor(mContext, R.color.fl_color_44FF397E));
        options.strokeColor(ContextCompat.getColor(mContext, R.color.fl_color_44FF397E));
        options.strokeWidth(2.0F);
        aMap.addCircle(options);
    }

    private void addStoreMarker(LatLng latLng, FLStoreInfo flStoreInfo) {
        // The marker title is the store name, which the info window shows.
        MarkerOptions markerOptions = new MarkerOptions().visible(true).position(latLng).title(flStoreInfo.getStore_name());
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fl_icon_map_red)));
        // The FLStoreInfo is attached to the marker so the info window's select button can save
        // that exact store.
        aMap.addMarker(markerOptions).setObject(flStoreInfo);
        // The map holds a single info-window adapter and a single listener of each kind, so
        // setting them for every marker replaces them with equivalent instances.
        aMap.setInfoWindowAdapter(new MarkerInfoAdapter());
        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {

            }
        });
        // Returning true consumes the tap, so the map's default marker handling does not run and
        // the info window is toggled here instead.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                } else {
                    marker.showInfoWindow();
                }
                return true;
            }
        });
    }

    /**
     * 绘制多边形
     */
    private void drawPolygon(List<LatLng> latlngs) {
        // A null list produces a polygon with no points; vertices are added in list order.
        PolygonOptions polygonOptions = new PolygonOptions();// 构造PolygonOptions对象
        if (latlngs != null) {
            for (int i = 0; i < latlngs.size(); i++) {
                polygonOptions.add(latlngs.get(i));
            }
        }

        polygonOptions.strokeWidth(2.0F);//设置多边形边框宽度
        polygonOptions.strokeColor(ContextCompat.getColor(mContext, R.color.fl_color_44FF397E));//设置多边形边框颜色
        polygonOptions.fillColor(ContextCompat.getColor(mContext, R.color.fl_color_44FF397E));// 设置多边形填充颜色
        aMap.addPolygon(polygonOptions);
    }


    /**
     * 在activity执行onSaveInstanceState时保存地图当前的状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView needs each lifecycle call forwarded so it can save, resume, pause and release
        // its state.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Tears down in this order: the map, the view bindings, the bus registration, and finally
        // any store-list request in flight.
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        unbinder.unbind();
        EventBus.unregister(this);
        if (storePresenter != null) {
            storePresenter.cancel();
        }
    }

    @OnClick({R2.id.iv_back, R2.id.edt_input_addr, R2.id.rl_search})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.edt_input_addr || id == R.id.rl_search) {
            // Passes the latest centre, the city, the loaded stores and the map type to the search
            // route. Its result returns as an AddressSelectEvent.
            Bundle bundle = new Bundle();
            bundle.putDouble("lat", lat);
            bundle.putDouble("lng", lng);
            bundle.putString("cityCode", cityCode);
            bundle.putString("city", city);
            // The field is always an ArrayList, so the cast to Serializable succeeds.
            bundle.putSerializable("store_list", (Serializable) storeList);
            bundle.putInt("map_type", mapType);
            Router.getInstance().openRouteWithExtras(mContext, "sxaddresssearch", bundle);

        }
    }

    public void onEventMainThread(AddressSelectEvent addressSelectEvent) {
        if (addressSelectEvent != null) {
            // Type 1 recentres the map on the chosen address, using pointy as latitude and pointx
            // as longitude; any other type closes this screen.
            if (1 == addressSelectEvent.getType()) {
                if (addressSelectEvent.getFlNearAddressModel() != null) {
                    aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(Double.valueOf(addressSelectEvent.getFlNearAddressModel().getPointy()), Double.valueOf(addressSelectEvent.getFlNearAddressModel().getPointx())), 15, 30, 0)));
                }
            } else {
                finish();
            }
        }
    }


    /**
     * Builds the whole window, not just its contents, because getInfoWindow returns a non-null
     * view and getInfoContents returns null.
     */
    public class MarkerInfoAdapter implements AMap.InfoWindowAdapter {

        private MarkerInfoAdapter() {
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            View view = LayoutInflater.from(FLMapSelectActivity.this).inflate(R.layout.fl_map_info, null);
            TypeFaceTextView tv_shop_name = (TypeFaceTextView) view.findViewById(R.id.tv_shop_name);
            TypeFaceTextView tv_select_store = (TypeFaceTextView) view.findViewById(R.id.tv_select_store);

            if (!TextUtils.isEmpty(marker.getTitle())) {
                tv_shop_name.setText(marker.getTitle());
            }

            if (showGoStore) {
                tv_select_store.setVisibility(View.VISIBLE);
            } else {
                tv_select_store.setVisibility(View.GONE);
            }

            tv_select_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the tapped store as JSON under "fl_store_model", then posts
                    // FLStoreSelectedEvent, which this activity handles by navigating home.
                    if (marker.getObject() instanceof FLStoreInfo) {
                        SpUtil.putString("fl_store_model", JSONObject.toJSONString((FLStoreInfo) marker.getObject()));
                    }
                    EventBus.post(new FLStoreSelectedEvent());
                }
            });

            return view;
        }
    }

    /**
     * 选择门店确认跳转：首页
     */
    public void onEventMainThread(FLStoreSelectedEvent flStoreSelectedEvent) {
        // The to_tag is "reachstore" unless StoreUtils.isQzc(), when it is "kwhome". Navigation
        // always happens, and the screen closes only for a non-null event.
        Router.getInstance().build("kwhome").withString("to_tag", !StoreUtils.isQzc() ? "reachstore" : "kwhome").navigate(mContext);
        if (flStoreSelectedEvent != null) {
            finish();
        }
    }

    /*
     * 加载周边门店列表
     * */
    private void loadStores() {
        Map<String, String> params = new HashMap<>(4);
        params.put("city", city);
        params.put("cityCode", cityCode);
        // Coordinates are sent only when both are known. The sceneId is "2" when isQzc() is true
        // and "1" otherwise.
        if (-1 != lat && -1 != lng) {
            params.put("lng", String.valueOf(lng));
            params.put("lat", String.valueOf(lat));
        }
        params.put("sceneId", StoreUtils.isQzc() ? "2" : "1");
        storePresenter.queryStoreList(params, new FLStroreRespCallBack<FLStoreListBaseBean<FLStoreInfo>>(this) {
            @Override
            public void onStart() {
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLStoreListBaseBean<FLStoreInfo> flStoreInfoFLStoreListBaseBean, boolean fromCache) {
                hideLoadingProgress();
                if (flStoreInfoFLStoreListBaseBean != null && flStoreInfoFLStoreListBaseBean.getData() != null) {
                    // New markers and shapes are added to whatever is already on the map; the list
                    // and the fragment get the fresh data.
                    addStoreMarkers(flStoreInfoFLStoreListBaseBean.getData());
                    storeList.clear();
                    storeList.addAll(flStoreInfoFLStoreListBaseBean.getData());
                    nearAddressFragment.setStoreList(flStoreInfoFLStoreListBaseBean.getData());
                } else {
                    // A null body or null data goes through onFail, with the server message or an
                    // empty string.
                    onFail(new KidException(flStoreInfoFLStoreListBaseBean != null ? flStoreInfoFLStoreListBaseBean.getMessage() : ""));
                }
            }

            @Override
            public void onFail(KidException returnCode) {
                super.onFail(returnCode);
                hideLoadingProgress();
                // The toast shows the exception message, so a load failure always gives feedback
                // after the spinner hides.
                ToastUtils.showToast(returnCode.getMessage());
            }
        });
    }

    /**
     * 加载附近小区点
     */
    private void loadNearAddresses() {
        // The request carries the user's uid and skey plus the current centre and city code.
        Map<String, String> params = new HashMap<>(5);
        params.put("uid", UserManager.getInstance().getUid());
        params.put("skey", UserManager.getInstance().getSkey());
        params.put("lat", lat + "");
        params.put("lng", lng + "");
        params.put("cityCode", cityCode);
        addressPresenter.queryDists(params, new FLNewAddressCommonRespCallBack<FLNewAddressObjectBaseBean<FLListBean<FLDistsModel>>>(this) {
            @Override
            public void onStart() {
                showLoadingProgress();
            }

            @Override
            public void onSuccess(FLNewAddressObjectBaseBean<FLListBean<FLDistsModel>> flNewAddressObjectBaseBean, boolean fromCache) {
                hideLoadingProgress();
                if (flNewAddressObjectBaseBean != null
                        && flNewAddressObjectBaseBean.isSuccess()
                        && flNewAddressObjectBaseBean.getContent() != null
                        && flNewAddressObjectBaseBean.getContent().getResult() != null) {
                    nearAddressList.clear();
                    // Each district result becomes a list entry: latitude goes to pointy,
                    // longitude to pointx, and region joins the province, city and area ids with
                    // underscores. Each also gets a blue map marker, with empty coordinates
                    // falling back to -1.
                    for (FLDistsModel item : flNewAddressObjectBaseBean.getContent().getResult()) {
                        FLNearAddressModel nearAddress = new FLNearAddressModel();
                        nearAddress.setCityCode(item.getCityId());
                        nearAddress.setCityName(item.getCityName());
                        nearAddress.setCurrentLocation(false);
                        nearAddress.setPointName(item.getAreaAddress());
                        nearAddress.setPointy(item.getLatitude());
                        nearAddress.setPointx(item.getLongitude());
                        nearAddress.setRegion(item.getProvinceId() + "_" + item.getCityId() + "_" + item.getAreaId());
                        nearAddress.setRegionName(item.getAreaName());
                        nearAddress.setDeptName(item.getDeptName());
                        nearAddressList.add(nearAddress);
                        addNearAddressMarker(new LatLng(Double.valueOf(TextUtils.isEmpty(nearAddress.getPointy()) ? "-1" : nearAddress.getPointy()),
                                Double.valueOf(TextUtils.isEmpty(nearAddress.getPointx()) ? "-1" : nearAddress.getPointx())), item.getAreaName());
                    }
                    // The fragment receives the complete rebuilt list once all entries are
                    // converted.
                    nearAddressFragment.setNearList(nearAddressList);
                }
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                // A failed load only hides the spinner; the earlier list stays as it was.
                hideLoadingProgress();

            }
        });
    }


    private void addNearAddressMarker(LatLng latLng, String snippet) {
        MarkerOptions markerOptions = new MarkerOptions().visible(true).position(latLng);
        // Community points use the blue icon, distinct from the red store icon, and carry no store
        // object or title.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.fl_icon_map_blue));
        aMap.addMarker(markerOptions);
    }

    private class GeocodeResultListener implements GeocodeSearch.OnGeocodeSearchListener {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
            if (rCode == GEOCODE_SUCCESS) {
                if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {

                    // Coordinates come from the query point, which is the camera centre, not from
                    // the resolved address.
                    lat = regeocodeResult.getRegeocodeQuery().getPoint().getLatitude();
                    lng = regeocodeResult.getRegeocodeQuery().getPoint().getLongitude();

                    String adCode = regeocodeResult.getRegeocodeAddress().getAdCode();
                    // The city code is the first four adCode digits plus "00"; for example,
                    // "310115" gives "310100". A null or short adCode, or a match with cityCode,
                    // means the city is unchanged. Otherwise cityCode and city switch and stores
                    // reload for the new city.
                    boolean hasCityAdCode = adCode != null && adCode.length() >= 4;
                    if (!hasCityAdCode || TextUtils.equals(cityCode, adCode.substring(0, 4) + "00")) {
                        cityChanged = false;
                    } else {
                        cityChanged = true;
                        cityCode = regeocodeResult.getRegeocodeAddress().getAdCode().substring(0, 4) + "00";
                        city = regeocodeResult.getRegeocodeAddress().getCity();
                        loadStores();
                    }

                    // Store mode needs a usable adCode to build the current-location entry; in
                    // that mode nothing further happens without one.
                    if (mapType == MAP_TYPE_STORE && hasCityAdCode) {
                        FLNearAddressModel currentLocation = new FLNearAddressModel();
                        currentLocation.setRegionName(regeocodeResult.getRegeocodeAddress().getTownship() + regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet());
                        // The region string is province, city and district codes joined by
                        // underscores; for example, "310115" gives "310000_310100_310115".
                        currentLocation.setRegion(regeocodeResult.getRegeocodeAddress().getAdCode().substring(0, 2) +
                                "0000_" +
                                regeocodeResult.getRegeocodeAddress().getAdCode().substring(0, 4) +
                                "00_" +
                                regeocodeResult.getRegeocodeAddress().getAdCode());
                        currentLocation.setPointx("" + regeocodeResult.getRegeocodeQuery().getPoint().getLongitude());
                        currentLocation.setPointy("" + regeocodeResult.getRegeocodeQuery().getPoint().getLatitude());
                        currentLocation.setPointName(regeocodeResult.getRegeocodeAddress().getTownship());
                        currentLocation.setCityCode(regeocodeResult.getRegeocodeAddress().getAdCode().substring(0, 4) + "00");
                        currentLocation.setCityName(regeocodeResult.getRegeocodeAddress().getCity());
                        currentLocation.setCurrentLocation(true);
                        nearAddressFragment.setCurrentLocation(currentLocation);
                    } else if (mapType != MAP_TYPE_STORE) {
                        loadNearAddresses();
                    }

                }
            }
        }

        /**
         * Only reverse geocoding is requested, so forward results never need handling.
         */
        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
        }

    }
}
