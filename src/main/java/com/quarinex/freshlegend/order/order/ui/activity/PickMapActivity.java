/*
 * Lets the user pick a pickup site from a list passed in the intent, showing the sites both as
 * list rows and as red markers on a map. initView reads the list, closing at once if it is null or
 * empty, and attaches the adapter. Each onResume points the camera at the first site, redraws one
 * marker per site and, once the view is laid out, moves the camera so every marker fits. Tapping a
 * marker toggles its info window. Tapping that window or a list row returns the site as an OK
 * result under SELECT_PICK_SITE_EXTRA. The MapView receives this activity's create, resume, pause,
 * save and destroy calls.
 */
package com.quarinex.freshlegend.order.order.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.StoreInfoBean;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

import app.order.adapter.PickSiteAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PickMapActivity extends BaseActivity implements PickSiteAdapter.OnSiteSelectListener {

    /**
     * Result extra key under which the chosen site is returned to the caller.
     */
    public static final String SELECT_PICK_SITE_EXTRA = "select_pick_site";

    private Unbinder unbinder;

    @BindView(R.id.title_bar)
    TitleBarLayout titleBar;
    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private List<StoreInfoBean.AvailDeliveryLocalBean> storeList = new ArrayList<>();

    /**
     * Coordinates of storeList in the same order; rebuilt on each resume and read by
     * zoomToFitMarkers.
     */
    private List<LatLng> positions = new ArrayList<>();

    private AMap aMap;

    private PickSiteAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pick_map;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        unbinder = ButterKnife.bind(this);

        storeList = (List<StoreInfoBean.AvailDeliveryLocalBean>) getIntent().getSerializableExtra("pick_list");

        if (storeList == null || storeList.size() == 0) {
            finish();
            return;
        }

        FreshLegendUtils.setupTitleBar(this, titleBar, "选择提货点");

        // The MapView gets its lifecycle calls from this activity, starting here with the saved
        // state.
        mapView.onCreate(savedInstanceState);

        adapter = new PickSiteAdapter(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setDataList(storeList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {

    }

    /**
     * Fits the camera to all site positions, with the first site as the fixed centre; does nothing
     * when there are no positions or the map has not been obtained yet.
     */
    public void zoomToFitMarkers() {
        if (positions != null && positions.size() > 0) {
            if (null == aMap) {
                return;
            }
            LatLngBounds bounds = buildBounds(positions.get(0), positions);

            // 50 is the padding kept between the bounds and the map's edges.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        }
    }

    private void setupMap() {

        // The map object is fetched once and reused on later resumes.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // Starting view centred on the first site; the posted zoomToFitMarkers later replaces this
        // camera.
        LatLng centerStorePosition = new LatLng(new BigDecimal(storeList.get(0).getLatitude()).doubleValue(),
                new BigDecimal(storeList.get(0).getLongitude()).doubleValue());

        CameraPosition cameraPosition = new CameraPosition(
                centerStorePosition,//中心点
                15,//缩放级别
                30,//倾斜度
                0);//方向
        //改变地图状态
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        UiSettings uiSettings = aMap.getUiSettings();
        //隐藏放大缩小按钮
        uiSettings.setZoomControlsEnabled(false);
        //显示定位按钮
        uiSettings.setMyLocationButtonEnabled(true);

        //去掉定位图标
        aMap.setMyLocationEnabled(false);

        uiSettings.setScaleControlsEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        setupMap();
        // Clearing both the list and the map before re-adding keeps markers from piling up across
        // repeated resumes.
        positions.clear();
        aMap.clear();
        for (int i = 0; i < storeList.size(); i++) {
            positions.add(new LatLng(
                    new BigDecimal(storeList.get(i).getLatitude()).doubleValue(),
                    new BigDecimal(storeList.get(i).getLongitude()).doubleValue()));
            addMarker(new LatLng(new BigDecimal(storeList.get(i).getLatitude()).doubleValue(),
                    new BigDecimal(storeList.get(i).getLongitude()).doubleValue()), storeList.get(i), i);
        }
        // Posted so the fit runs after the map view has been laid out, since fitting bounds needs
        // the view's size.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                zoomToFitMarkers();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Both save overloads pass the bundle to the map view, so its state is kept whichever one the
     * system calls.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    //根据每个marker的位置信息和中心点位置定界
    private LatLngBounds buildBounds(LatLng centerStore, List<LatLng> storeList) {
        // Example: centre (30.00, 120.00) and a site at (30.01, 120.02) add that site plus its
        // mirror (29.99, 119.98), so the bounds stay symmetric around the centre and the camera
        // does not drift to one side. The centre, positions.get(0), mirrors onto itself. With a
        // null centre nothing is included.
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (centerStore != null) {
            for (int i = 0; i < storeList.size(); i++) {
                LatLng p = storeList.get(i);
                //将每家门店都以门店中心为公共点镜像一个点,这样定位区域就不会偏离中心点
                LatLng p1 = new LatLng(centerStore.latitude * 2 - p.latitude, centerStore.longitude * 2 - p.longitude);
                b.include(p);
                b.include(p1);
            }
        }
        return b.build();
    }

    private void addMarker(LatLng latLng, StoreInfoBean.AvailDeliveryLocalBean localBean, int i) {
        MarkerOptions markerOptions = new MarkerOptions()
                .visible(true)
                .position(latLng)
                .snippet(localBean.getAddress())
                .title(localBean.getName());
        markerOptions.icon(com.amap.api.maps2d.model.BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fl_icon_map_red)));
        // The site bean rides on the marker, so the info-window click can hand it back without a
        // lookup.
        aMap.addMarker(markerOptions).setObject(localBean);
        //marker点击事件
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.isInfoWindowShown()) {
                    //隐藏气泡
                    marker.hideInfoWindow();
                } else {
                    //显示气泡
                    marker.showInfoWindow();
                }
                // Returning true marks the tap as handled, so this toggle takes the place of the
                // map's default tap response.
                return true;
            }
        });

        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // A marker without an attached bean gives null, which finishWithSelection ignores.
                finishWithSelection((StoreInfoBean.AvailDeliveryLocalBean) marker.getObject());
            }
        });

    }

    @Override
    public void onSelect(StoreInfoBean.AvailDeliveryLocalBean localBean) {
        finishWithSelection(localBean);
    }

    private void finishWithSelection(StoreInfoBean.AvailDeliveryLocalBean localBean) {
        // A null selection is ignored and the screen stays open.
        if (localBean == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(SELECT_PICK_SITE_EXTRA, localBean);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed before unbind clears the mapView field.
        mapView.onDestroy();
        unbinder.unbind();
    }
}
