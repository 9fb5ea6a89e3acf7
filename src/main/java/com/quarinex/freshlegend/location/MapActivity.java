/*
 * Displays one store on an AMap 2D map and hands navigation off to the Baidu or AMap app. onCreate
 * reads the store coordinates and title from the launching Intent, then calls initMap before
 * loadStoreArea and showStoreMarker, because both draw on aMap. loadStoreArea draws the store's
 * area, read as JSON from SpUtil under the key fl_store_model. showStoreMarker places the marker
 * and fills the current, destination and converted coordinate fields. Tapping the marker toggles
 * its info window, tapping the window opens MapSelectDialog, and the user's choice runs
 * openBaiduMap or openAmapNavigation, which read those fields.
 */
package com.quarinex.freshlegend.location;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolygonOptions;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.dialog.MapSelectDialog;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.title.TitleBarLayout;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapActivity extends FragmentActivity {

    /**
     * Set once by initMap from the MapView and null until then, so every drawing method must run
     * after initMap.
     */
    private AMap aMap;
    public static final String LAT_KEY = "lat";
    public static final String LNG_KEY = "lng";
    public static final String TITLE_KEY = "title";
    public static final String LATLNG_LIST_KEY = "latlng_list";

    private MapView mapView = null;

    /**
     * Device position from LocationManager's last fix; stays 0 when no fix exists, and
     * openAmapNavigation uses it as the route start.
     */
    private double currentLat;
    private double currentLng;
    /**
     * Store position as received, copied from storeLat/storeLng in showStoreMarker; openBaiduMap
     * uses it unconverted as the destination.
     */
    private double destLat;
    private double destLng;

    /**
     * 中心点坐标
     */
    private double storeLat = 0;
    private double storeLng = 0;

    /**
     * 地址
     */
    private String storeTitle = "";
    private String storeAddress = "";

    private MapSelectDialog mapSelectDialog;
    /**
     * Polygon vertices, added only by the polygon and rectangle cases of loadStoreArea and then
     * drawn by drawPolygonArea.
     */
    private List<LatLng> latLngList = new ArrayList<>();
    /**
     * Store position after CoordinateConverter.bd09ToGcj02; openAmapNavigation uses it as the
     * destination.
     */
    private double convertedLat;
    private double convertedLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mapView = findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra defaults to -1, which the check below treats as invalid input.
        storeLat = intent.getDoubleExtra(LAT_KEY, -1);
        storeLng = intent.getDoubleExtra(LNG_KEY, -1);
        storeTitle = intent.getStringExtra(TITLE_KEY);

        // If either coordinate equals -1, the activity shows an error toast and finishes without
        // building the map. For example, an Intent with only lat set gives lng = -1 and ends here;
        // a real coordinate of exactly -1 is rejected the same way.
        if (-1 != storeLat && -1 != storeLng) {
            TitleBarLayout titleBarLayout = findViewById(R.id.title_bar);
            FreshLegendUtils.setupTitleBar(this, titleBarLayout, storeTitle);

            // Emptied before loadStoreArea appends vertices, so the polygon holds only the points
            // it reads.
            latLngList.clear();
            initMap();
            loadStoreArea();
            showStoreMarker();
            aMap.getUiSettings().setLogoPosition(2);
            // Each listener launches the chosen app and then dismisses the dialog; the dialog is
            // shown later by the info-window click listener that showStoreMarker sets up.
            mapSelectDialog = MapSelectDialog.create(new MapSelectDialog.OnMapSelectListener() {
                @Override
                public void onBaiduSelected() {
                    openBaiduMap();
                    mapSelectDialog.dismiss();
                }

                @Override
                public void onGaodeSelected() {
                    openAmapNavigation();
                    mapSelectDialog.dismiss();
                }
            });
        } else {
            ToastUtils.showToast("经纬度参数错误");
            finish();
        }

    }

    /**
     * Draws nothing when the link or its type is missing, or when the type is not polygon,
     * rectangle or circle.
     */
    private void loadStoreArea(){
        // Any exception while reading, parsing or drawing is swallowed, so an absent or malformed
        // stored model leaves the map with no area instead of crashing the activity.
        try {
            FLStoreInfo storeInfo = JSONObject.parseObject(SpUtil.getString("fl_store_model"), FLStoreInfo.class);
            if (storeInfo.getLink()==null || TextUtils.isEmpty(storeInfo.getLink().getType())) {
                return;
            }

            // Polygon and rectangle both arrive as a point list and share the polygon drawing, so
            // a rectangle with four points becomes a four-vertex polygon.
            switch (storeInfo.getLink().getType()) {
                case "polygon":
                case "rectangle":
                    if(storeInfo.getLink().getPoints()!=null){
                        for (int i = 0; i < storeInfo.getLink().getPoints().size(); i++) {
                            LatLng latLng = new LatLng(storeInfo.getLink().getPoints().get(i).getLat(), storeInfo.getLink().getPoints().get(i).getLng());
                            latLngList.add(latLng);
                        }
                    }
                    drawPolygonArea();
                    break;
                case "circle":
                    // A circle needs a center point, and nothing is drawn without one; the radius
                    // goes to CircleOptions unchanged.
                    if(storeInfo.getLink().getPoint()!=null){
                        LatLng center = new LatLng(storeInfo.getLink().getPoint().getLat(),storeInfo.getLink().getPoint().getLng());
                        drawRadiusCircle(center,storeInfo.getLink().getRadius());
                    }
                    break;
            }

        } catch (Exception e) {

        }
    }

    /**
     * Fill and stroke use the same color resource, with a stroke width of 2.
     */
    private void drawRadiusCircle(LatLng center,double radius) {
        CircleOptions circleOptions = new CircleOptions()
                .center(center)
                .radius(radius)
                .fillColor(getResources().getColor(R.color.fl_color_44FF397E))
                .strokeColor(getResources().getColor(R.color.fl_color_44FF397E))
                .strokeWidth(2.0F);
        aMap.addCircle(circleOptions);
    }

    /**
     * Adds the vertices in list order, so the points must already follow the area's boundary.
     */
    private void drawPolygonArea() {
        PolygonOptions polygonOptions = new PolygonOptions();
        if (latLngList != null) {
            for (int i = 0; i < latLngList.size(); i++) {
                polygonOptions.add(latLngList.get(i));
            }
        }
        polygonOptions.strokeWidth(2.0F)
                .strokeColor(getResources().getColor(R.color.fl_color_44FF397E))
                .fillColor(getResources().getColor(R.color.fl_color_44FF397E));
        aMap.addPolygon(polygonOptions);
    }

    /**
     * 打开百度地图
     */
    private void openBaiduMap() {
        try {
            Intent intent = new Intent();
            if (StoreUtils.isPackageInstalled(this, "com.baidu.BaiduMap")) {
                try {
                    LocationInfo locationInfo = LocationManager.getInstance().getLocation();
                    String uri = "intent://map/direction?" +
                            "region=" + (locationInfo == null ? "" : locationInfo.getCity())
                            + "&destination=latlng:" + destLat + "," + destLng + "|name:" + storeTitle
                            + "&mode=driving" + "&src=com.quarinex.sp" +
                            "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                    intent = Intent.parseUri(uri, 0);
                } catch (URISyntaxException e) {
                    ToastUtils.showToast("地址解析出错");
                }
                startActivity(intent);
            } else {
                ToastUtils.showToast("请安装百度地图");
            }
        } catch (Exception e) {
            ToastUtils.showToast("请安装百度地图");
        }
    }

    /**
     * 打开高德导航
     */
    private void openAmapNavigation(){
        try {

            Intent intent = new Intent();

            if (StoreUtils.isPackageInstalled(this, "com.autonavi.minimap")) {
                intent.setData(Uri.parse("androidamap://route?" +
                        "sourceApplication=freshlegend&sname=我的位置" +
                        "&slat=" + currentLat + "&slon=" +
                        currentLng +
                        "&dlat=" + convertedLat +
                        "&dlon=" + convertedLng +
                        "&dname=" + storeTitle +
                        "&dev=0"+
                        "&m=0&t=2"));
                startActivity(intent);
            } else {
                ToastUtils.showToast("请安装高德地图");
            }
        } catch (Exception e) {
            ToastUtils.showToast("请安装高德地图");
        }
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // Fetches the map only once; the camera move in showStoreMarker replaces the zoom of 17
        // set here.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setMapType(1);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17.0F));
        }
        aMap.getUiSettings().setLogoPosition(2);
    }

    public void showStoreMarker() {
        // The last known device position may be null, and then currentLat/currentLng keep their
        // earlier values.
        LatLng latLng = LocationManager.getInstance().getLastLatLng();
        if (latLng != null) {
            currentLat = latLng.latitude;
            currentLng = latLng.longitude;
        }

        try {
            destLat = Double.valueOf(storeLat);
            destLng = Double.valueOf(storeLng);
        } catch (Exception e) {
            return;
        }

        // The returned array holds latitude at index 0 and longitude at index 1.
        double[] converLatLng = CoordinateConverter.bd09ToGcj02(destLat, destLng);
        convertedLat = converLatLng[0];
        convertedLng = converLatLng[1];


        /**
         * 设置当前地图的中心点以及地图缩放级别
         */
        LatLng LatLng = new LatLng(storeLat, storeLng);
        // The marker is placed at the raw Intent coordinates, not the converted ones.
        MarkerOptions markerOptions = new MarkerOptions().visible(true).position(LatLng);
        // Centers on the store at zoom 15, tilt 30 and bearing 0, overriding the initial zoom of
        // 17.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(LatLng, 15, 30, 0)));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fl_icon_map_red)));
        markerOptions.title(getString(R.string.app_name));
        aMap.addMarker(markerOptions);


        // The info window is the only path to the navigation dialog. onCreate creates
        // mapSelectDialog right after this method returns, before any tap can arrive.
        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                //展示dialog
                mapSelectDialog.show(getSupportFragmentManager(),"dialog");
            }
        });

        // Both callbacks inflate the same layout and fill in name and address only when they are
        // non-empty, so an empty value keeps the layout's default text.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View markerView = getLayoutInflater().inflate(R.layout.amp_icon, null);
                if (!TextUtils.isEmpty(storeTitle)) {
                    TextView textView = markerView.findViewById(R.id.tv_shop_name);
                    textView.setText(storeTitle);
                }
                if (!TextUtils.isEmpty(storeAddress)) {
                    TextView textView = markerView.findViewById(R.id.tv_shop_address);
                    textView.setText(storeAddress);
                }
                return markerView;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View markerView = getLayoutInflater().inflate(R.layout.amp_icon, null);
                if (!TextUtils.isEmpty(storeTitle)) {
                    TextView textView = markerView.findViewById(R.id.tv_shop_name);
                    textView.setText(storeTitle);
                }
                if (!TextUtils.isEmpty(storeAddress)) {
                    TextView textView = markerView.findViewById(R.id.tv_shop_address);
                    textView.setText(storeAddress);
                }
                return markerView;
            }
        });

        // Returning true consumes the click, so the map's default marker handling does not run and
        // this listener alone decides whether the window shows.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // toggle the info window
                if (marker.isInfoWindowShown()) {
                    marker.hideInfoWindow();
                } else {
                    marker.showInfoWindow();
                }
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle override forwards to the MapView after the framework call; the null guard
        // skips forwarding if the view was never assigned.
        if (mapView != null) {
            //在activity执行onDestroy时销毁地图
            mapView.onDestroy();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            //在activity执行onResume时重新绘制加载地图
            mapView.onResume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            //在activity执行onPause时暂停地图的绘制
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            //在activity执行onSaveInstanceState时保存地图当前的状态
            mapView.onSaveInstanceState(outState);
        }
    }

}
