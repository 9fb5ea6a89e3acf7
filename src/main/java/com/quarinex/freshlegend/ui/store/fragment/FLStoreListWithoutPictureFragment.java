/*
 * Loads the list of nearby pickup stores for a chosen or located city and hands it to the recycler
 * list that the base fragment sets up. Callers set the city through setCity, setCityAndRefresh or
 * setCityWithLocation, which clear the adapter and may call requestData, and requestData always
 * runs loadStores with no district; outside code can also call loadStores with a district.
 * loadStores builds the request parameters from the device location and from the fields city,
 * cityCode, latitude and longitude. It answers from storeCache when the key was seen before, and
 * otherwise queries the server. With no district, only the first returned store is kept, and it is
 * checked against the user's position.
 */
package com.quarinex.freshlegend.ui.store.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.maps2d.model.LatLng;
import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.location.LocationInfo;
import com.quarinex.freshlegend.location.LocationManager;
import com.quarinex.freshlegend.model.FLStoreListBaseBean;
import com.quarinex.freshlegend.model.callback.FLStroreRespCallBack;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonFragment;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;

import recycler.BaseRecyclerAdapter;

import storeui.StoreListAdapter;

import requests.StoreRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近自提点列表的碎片（不带图）
 */
public class FLStoreListWithoutPictureFragment extends RecyclerCommonFragment<FLStoreInfo> {

    /**
     * 是否需要显示图片
     */
    public static final String NEED_SHOW_PIC = "need_show_pic";

    /**
     * Keys of the query parameter map. CITY is also the argument key for the city name in
     * initView, but the city code argument is read under the key cityCode, not under CITY_CODE.
     */
    private static final String LNG = "lng";
    private static final String LAT = "lat";
    private static final String CITY = "city";
    private static final String CITY_CODE = "city_code";
    private static final String DISTRICT_CODE = "district_code";

    /**
     * Set in initView to true when NEED_SHOW_PIC holds any non-empty text, whatever that text is,
     * and passed to the adapter when it is built.
     */
    private boolean showPic;

    /**
     * Created in initView and cancelled in onDestroy. loadStores calls it without a null check, so
     * loadStores must not run before initView.
     */
    private StoreRequest storeRequest;

    /**
     * City name and code from a caller or from the arguments. An empty city makes loadStores fall
     * back to the city of the device location.
     */
    private String city = "";
    private String cityCode = "";

    /**
     * -1 marks a position that was never set; only setCityWithLocation sets these. Both values go
     * into the cache key even when they are not sent.
     */
    private double latitude = -1;
    private double longitude = -1;

    /**
     * Kept so setCity can clear the rows. It stays null until getRecyclerAdapter runs, which is
     * why setCity checks it.
     */
    private StoreListAdapter storeListAdapter;

    // 缓存数据
    private Map<String, List<FLStoreInfo>> storeCache = new HashMap<>();

    // 页面第一次加载
    private boolean firstLoad = true;



    /**
     * initView reads three arguments from the bundle: NEED_SHOW_PIC, the city name under CITY and
     * the city code under the key cityCode.
     */
    public static FLStoreListWithoutPictureFragment newInstance(Bundle args) {
        FLStoreListWithoutPictureFragment instance = new FLStoreListWithoutPictureFragment();
        instance.setArguments(args);
        return instance;
    }

    /**
     * Stores the city and code and clears the shown rows at once. With isReLocation false nothing
     * is loaded, so the list stays empty until the next load. requestData does not read the true
     * it is given.
     */
    public void setCity(String city, String cityCode, boolean isReLocation) {
        this.city = city;
        this.cityCode = cityCode;
        if (storeListAdapter != null) {
            storeListAdapter.clear();
        }
        // 重新加载
        if (isReLocation) {
            requestData(true);
        }
    }

    public void setCityAndRefresh(String city, String cityCode) {
        setCity(city, cityCode, true);
    }

    /**
     * The coordinates are stored before the refresh because loadStores reads them, both for the
     * lng and lat parameters and for the cache key.
     */
    public void setCityWithLocation(String city, String cityCode, double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        setCityAndRefresh(city, cityCode);
    }

    /**
     * reLocation is ignored. Each refresh asks for the whole city with a null district, and
     * onSuccess then trims the reply to its first store.
     */
    @Override
    public void requestData(boolean reLocation) {
        loadStores(null);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            showPic = !TextUtils.isEmpty(bundle.getString(NEED_SHOW_PIC));
            this.city = bundle.getString(CITY);
            this.cityCode = bundle.getString("cityCode");

            // A missing code becomes "", the same as the field default.
            if (cityCode == null) {
                cityCode = "";
            }
        }

        // Built here, once per view setup, before any loadStores call can use it.
        storeRequest = new StoreRequest();
        emptyView.setEmptyImageRes(R.drawable.fl_bg_store_no_data);
        emptyView.setEmptyText(String.format("抱歉，该区域暂无店铺开业，敬请期待～"));

    }

    @Override
    public BaseRecyclerAdapter getRecyclerAdapter() {
        storeListAdapter = new StoreListAdapter(mContext, showPic);
        return storeListAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (storeRequest != null) storeRequest.cancel();
    }

    /**
     * 外部调用 加载附近自提点
     */
    public void loadStores(final String districtCode) {

        // The cache key is the city code sent, the chosen position and the district, so another
        // located city or new coordinates ask again. A null district adds the text "null".
        Map<String, String> params = new HashMap<String, String>();

        // The device coordinates are put first. When a city is chosen and a position was set, the
        // later puts under the same keys replace them.
        LocationInfo location = LocationManager.getInstance().getLocation();
        // 优先显示定位点
        if (location != null) {
            LatLng latLng = location.getLatLng();
            if (latLng != null) {
                params.put(LNG, String.valueOf(latLng.longitude));
                params.put(LAT, String.valueOf(latLng.latitude));
            }
        }

        // 选择城市的时候
        if (TextUtils.isEmpty(city)) {
            if (location != null && !TextUtils.isEmpty(location.getCity())) {
                params.put("city", location.getCity());
                params.put(CITY_CODE, location.getCityCode());
            }
        } else {
            params.put("city", city);
            params.put(CITY_CODE, cityCode);

            // Both values must differ from -1. For example, latitude 31.2 with longitude -1 keeps
            // the device coordinates put above.
            if (-1 != latitude && -1 != longitude) {
                params.put(LNG, String.valueOf(longitude));
                params.put(LAT, String.valueOf(latitude));
            }
        }

        params.put(DISTRICT_CODE, districtCode);//商圈
        // Example: code 42, a position never set and no district give the key 42_-1.0_-1.0_null.
        final String cacheKey = params.get(CITY_CODE) + "_" + latitude + "_" + longitude + "_" + districtCode;


        // containsKey is used instead of a null test on get, because an empty result is cached as
        // null and must still count as a hit. appendData then receives null again, and no request
        // is made.
        if (storeCache.containsKey(cacheKey)) {

            hideLoadingProgress();
            appendData(storeCache.get(cacheKey));

        } else {
            // 调用附近自提点接口
            params.put("sceneId", !StoreUtils.isQzc() ? "1" : "2");
            storeRequest.queryStoreList(params, new FLStroreRespCallBack<FLStoreListBaseBean<FLStoreInfo>>(this) {

                @Override
                public void onStart() {
                    // 初次进入页面，加载由loading界面提供
                    if (!firstLoad) {
                        showLoadingProgress();
                    }
                }

                @Override
                public void onSuccess(FLStoreListBaseBean<FLStoreInfo> date, boolean explicitUpdate) {
                    // Cleared on success and on failure alike, so only the very first request goes
                    // without the progress dialog.
                    firstLoad = false;
                    hideLoadingProgress();

                    if (date != null && date.getData() != null) {
                        List<FLStoreInfo> infoList = date.getData();

                        // With a district, the whole reply list is shown and cached as returned.
                        // Without one, only the first store is considered.
                        if (TextUtils.isEmpty(districtCode)) {
                            // The location is read again when the reply arrives, so it can differ
                            // from the one used for the request.
                            LocationInfo currentLocation = LocationManager.getInstance().getLocation();
                            // 进入服务程序，只能展示当前城市和当前区域的商店
                            if (infoList.size() > 0 && currentLocation != null) {
                                List<FLStoreInfo> newList = new ArrayList<>();

                                FLStoreInfo orginStoreInfo = infoList.get(0);

                                // getCity is an int turned into text, so it must equal one of the
                                // two codes exactly: store city 42 matches code 42 but not 042. If
                                // neither the located code nor the chosen code matches, nothing is
                                // shown and null is cached for the key.
                                if (!TextUtils.equals(currentLocation.getCityCode(), String.valueOf(orginStoreInfo.getCity())) &&
                                        !TextUtils.equals(cityCode, String.valueOf(orginStoreInfo.getCity()))) {

                                    appendData(null);
                                    storeCache.put(cacheKey, null);

                                    return;
                                }

                                // A store with no link, or with a link that is not a polygon and
                                // has no point, is still listed, just without the deliver mark.
                                FLStoreInfo.LinkBean linkBean = orginStoreInfo.getLink();
                                // 判断附近自提点是否包含用户所在位置
                                if (linkBean != null) {
                                    // Polygon check: each vertex becomes a LatLng in latitude,
                                    // longitude order, and a null vertex list shows nothing.
                                    // supportDeliver is only ever set to true here, never cleared,
                                    // on the same object that is cached.
                                    if (TextUtils.equals("polygon", linkBean.getType())) {
                                        List<FLStoreInfo.LinkBean.PointBean> pointBeen = linkBean.getPoints();
                                        if (pointBeen != null) {
                                            List<LatLng> points = new ArrayList<>();
                                            for (FLStoreInfo.LinkBean.PointBean bean : pointBeen) {
                                                points.add(new LatLng(bean.getLat(), bean.getLng()));
                                            }

                                            if (LocationManager.ptInPolygon(currentLocation.getLatLng(), points)) {
                                                orginStoreInfo.setSupportDeliver(true);
                                            }

                                            newList.add(orginStoreInfo);

                                            appendData(newList);
                                            storeCache.put(cacheKey, newList);
                                        } else {
                                            appendData(null);
                                            storeCache.put(cacheKey, null);
                                        }
                                    } else if (linkBean.getPoint() != null) {
                                        FLStoreInfo.LinkBean.PointBean pointBean = linkBean.getPoint();
                                        if (pointBean != null) {
                                            LatLng latLng1 = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                                            LatLng latLng2 = new LatLng(pointBean.getLat(), pointBean.getLng());
                                            if (LocationManager.ptInCircle(latLng1, latLng2, linkBean.getRadius())) {
                                                orginStoreInfo.setSupportDeliver(true);
                                            }

                                            newList.add(orginStoreInfo);

                                            appendData(newList);
                                            storeCache.put(cacheKey, newList);
                                        } else {
                                            appendData(null);
                                            storeCache.put(cacheKey, null);
                                        }
                                    } else {

                                        newList.add(orginStoreInfo);

                                        appendData(newList);
                                        storeCache.put(cacheKey, newList);
                                    }
                                } else {

                                    newList.add(orginStoreInfo);

                                    appendData(newList);
                                    storeCache.put(cacheKey, newList);
                                }
                            } else {
                                appendData(null);
                                storeCache.put(cacheKey, null);
                            }

                        } else {

                            appendData(infoList);
                            storeCache.put(cacheKey, infoList);
                        }

                    } else {
                        // A null body or null data also caches null, so later loads with this key
                        // skip the request.
                        appendData(null);
                        storeCache.put(cacheKey, null);
                    }
                }

                // Failures are not cached, so the same key is requested again on the next load.
                @Override
                public void onFail(KidException failError) {
                    super.onFail(failError);
                    firstLoad = false;
                    hideLoadingProgress();
                    onLoadError();

                    ToastUtils.showToast(failError.getMessage());
                }
            });
        }
    }

    /**
     * Paging is turned off through isLoadMoreEnable, so nothing is loaded here.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    /**
     * Pull-to-refresh is off. Reloads come through requestData or a direct loadStores call.
     */
    @Override
    public boolean isRefreshEnable() {
        return false;
    }
}
