/*
 * Wraps one AMap location client as a process-wide singleton: init creates and starts the client,
 * the query methods read its last known fix, and destroyLocation releases it. Until init runs, or
 * after destroyLocation, the client is null and every query returns null. Location callbacks post
 * a single sticky GotLocationEvent for the first fix that has a city code. Static helpers test
 * whether a point lies in a polygon or a circle.
 */
package com.quarinex.freshlegend.location;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.quarinex.component.eventbus.Events;
import com.quarinex.freshlegend.app.AppInitializer;

import java.util.List;

public class LocationManager implements AMapLocationListener{

    private AMapLocationClient locationClient;

    /**
     * True until one event has been posted; after that, every later location callback does
     * nothing.
     */
    private boolean gotLocation = true;

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if(gotLocation) {
            // If the fresh fix has no city code, the last known fix is tried; if neither has one,
            // the flag stays true and the next callback retries.
            if (!TextUtils.isEmpty(aMapLocation.getCityCode())) {
                // The event's city code is derived from the fix's area code through getCityCode,
                // not copied from the fix's own city code.
                Events.postSticky(new GotLocationEvent(0, aMapLocation.getCity(), getCityCode(aMapLocation.getAdCode()), aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                gotLocation = false;
            } else {
                AMapLocation lastLocation = getLastKnownLocation();
                if (lastLocation != null && !TextUtils.isEmpty(lastLocation.getCityCode())) {
                    Events.postSticky(new GotLocationEvent(0, lastLocation.getCity(), getCityCode(lastLocation.getAdCode()), lastLocation.getLatitude(), lastLocation.getLongitude()));
                    gotLocation = false;
                }
            }
        }
    }

    private static class LocationManagerHolder {
        static LocationManager INSTANCE = new LocationManager();
    }

    private LocationManager(){

    }

    public static LocationManager getInstance() {
        return LocationManagerHolder.INSTANCE;
    }

    public void init(){
        initLocation();
    }

    public AMapLocation getLastKnownLocation(){
        AMapLocation lastLocation = null;
        if(locationClient != null){

            // A stopped client is started first so that callbacks keep arriving; the returned fix
            // may still be null.
            if(!locationClient.isStarted()){
                locationClient.startLocation();
            }
            lastLocation = locationClient.getLastKnownLocation();
        }
        return lastLocation;
    }

    public LocationInfo getLocation(){
        LocationInfo locationInfo = new LocationInfo();
        AMapLocation  location = getLastKnownLocation();
        if(location !=null){
            locationInfo.setLatLng(new LatLng(location.getLatitude(),location.getLongitude()));
            locationInfo.setCity(location.getCity());
            locationInfo.setCityCode(getCityCode(location.getAdCode()));
            locationInfo.setStreet(location.getStreet() + location.getStreetNum());
        }else{

            return null;
        }
        return locationInfo;
    }




    /**
     * Replaces the last two characters with "00", e.g. "123456" becomes "123400"; a null or empty
     * input yields "", and a one-character input throws StringIndexOutOfBoundsException.
     */
    private String getCityCode(String city){
        String result = "";
        if(!TextUtils.isEmpty(city)){
            result = city.substring(0,city.length() - 2).concat("00");
        }
        return result;
    }


    private void initLocation(){
        locationClient = new AMapLocationClient(AppInitializer.getInstance().getBaseContext());
        locationClient.setLocationOption(getDefaultOption());
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }
    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//设置定位模式为低功耗模式
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(1000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // This protocol is set through a static call on the option class, not on mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        return mOption;
    }

    /** 获取最近的定位点，没有时返回null
     */
    public LatLng getLastLatLng(){
        LatLng latLng = null;
        AMapLocation  location = getLastKnownLocation();
        if(location != null){
            latLng = new LatLng(location.getLatitude(),location.getLongitude());
        }
        return  latLng;
    }


    /** 销毁定位
     *
     */
    public void destroyLocation(){
        if(locationClient != null){
            locationClient.onDestroy();
            // Nulling the client makes later queries return null until init builds a new one.
            locationClient = null;
        }
    }

    /**
     *  判断点是否在多边形内
     *  curPoint 判定点
     *  APoints 多边形坐标点
     *
     *  return true表示在多边形内
     */
    public static boolean ptInPolygon(LatLng curPoint, List<LatLng> APoints){
        // Crossing-number test: counts the edges, wrapping from the last point to the first, that
        // cross a line running from the point toward higher latitude; an odd count means inside.
        // E.g. corners (lat,lng) (0,0),(0,1),(1,1),(1,0) and point (0.5,0.5): only the edge from
        // (1,1) to (1,0) crosses, so the count is 1 and the result is true. An empty list gives
        // false.
        int iSum, iCount;
        double dLon1 = 0, dLon2 = 0, dLat1 = 0, dLat2 = 0, dLon;
        iSum = 0;
        iCount = APoints.size();
        for(int i = 0; i < iCount; i++){
            LatLng pt1 = APoints.get(i);
            LatLng pt2 = APoints.get((i + 1) % iCount);
            dLon1 = pt1.longitude;
            dLat1 = pt1.latitude;
            dLon2 = pt2.longitude;
            dLat2 = pt2.latitude;

            if (dLon1 == dLon2)
                continue;
            if (curPoint.longitude < Math.min(dLon1, dLon2))
                continue;
            // The half-open longitude range counts a vertex shared by two edges only once.
            if (curPoint.longitude >= Math.max(dLon1, dLon2))
                continue;
            // dLon here holds the edge's latitude at the point's longitude.
            dLon = (curPoint.longitude - dLon1) * (dLat2 - dLat1) / (dLon2 - dLon1) + dLat1;
            if (dLon > curPoint.latitude)
                iSum++;
        }
        return iSum % 2 == 1;
    }


    /** 判断点是否在圆里面
     *
     * @param point 判定点
     * @param aPoint 圆心
     * @param raduis 半径
     * @return true表示在圆内
     */
    public static boolean ptInCircle(LatLng point,LatLng aPoint,float raduis){
        // A point exactly at the radius counts as inside; raduis must use the same unit as
        // calculateLineDistance.
        return  raduis >= AMapUtils.calculateLineDistance(point,aPoint);
    }

}
