/*
 * Lists the stores of a city: the city from the arguments or from setCity, falling back to the
 * device's located city. loadData builds the query from the location and the chosen city. On
 * success it wraps the results in a status row of model type 2 and a row of model type 3, which
 * say whether the city has service and whether the current position lies in the first store's
 * delivery area. initView must run before any load because it creates storeRequest. The host
 * FLStoreListActivity gets a new title when no stores come back or the request fails.
 */
package com.quarinex.freshlegend.ui.store.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps2d.model.LatLng;
import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.location.LocationInfo;
import com.quarinex.freshlegend.location.LocationManager;
import com.quarinex.freshlegend.model.FLStoreListBaseBean;
import com.quarinex.freshlegend.model.callback.FLStroreRespCallBack;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonFragment;
import com.quarinex.freshlegend.ui.store.activity.FLStoreListActivity;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;

import adapters.BaseRecyclerAdapter;

import requests.StoreRequest;

import storeui.StoreListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FLStoreListFragment extends RecyclerCommonFragment<FLStoreInfo> {

    public static final String KEY_NEED_SHOW_PIC = "need_show_pic";
    private static final String KEY_CITY = "city";
    private static final String KEY_CITY_CODE = "city_code";
    private static final String KEY_LNG = "lng";
    private static final String KEY_LAT = "lat";
    private boolean needShowPic;

    private StoreRequest storeRequest;
    private StoreListAdapter storeAdapter;
    private String city = "";
    private String cityCode = "";
    /**
     * A value of -1 in both lat and lng means no coordinates were set through setCityWithLocation,
     * so loadData keeps the device coordinates.
     */
    private double lat = -1;
    private double lng = -1;
    /**
     * The first load shows no loading progress and later loads do. The flag clears on both success
     * and failure.
     */
    private boolean firstLoad = true;
    private boolean goMain = true;

    public static FLStoreListFragment newInstance(Bundle bundle) {
        FLStoreListFragment flStoreListFragment = new FLStoreListFragment();
        flStoreListFragment.setArguments(bundle);
        return flStoreListFragment;
    }

    /**
     * Replaces the chosen city and reloads at once, so storeRequest must already exist from
     * initView.
     */
    public void setCity(String city, String cityCode) {
        this.city = city;
        this.cityCode = cityCode;
        loadData(true);
    }

    public void setCityWithLocation(String city, String cityCode, double lat, double lng) {
        // The coordinates are stored before setCity because setCity starts the load that reads
        // them.
        this.lat = lat;
        this.lng = lng;
        setCity(city, cityCode);
    }

    @Override
    public void loadData(final boolean isReflash) {
        Map<String, String> map = new HashMap<>();
        LocationInfo info = LocationManager.getInstance().getLocation();

        // Device coordinates are put in first. An explicit city with set coordinates overwrites
        // these same keys below.
        if (info != null) {
            LatLng location = info.getLatLng();
            if (location != null) {
                map.put(KEY_LNG, String.valueOf(location.longitude));
                map.put(KEY_LAT, String.valueOf(location.latitude));
            }
        }

        // Without a chosen city, the located city is sent only when it is non-empty; otherwise no
        // city keys are sent at all.
        if (TextUtils.isEmpty(city)) {
            if (info != null) {
                if (!TextUtils.isEmpty(info.getCity())) {
                    map.put(KEY_CITY, info.getCity());
                    map.put(KEY_CITY_CODE, info.getCityCode());
                }
            }
        } else {
            map.put(KEY_CITY, city);
            map.put(KEY_CITY_CODE, cityCode);
            // Checked against the -1 sentinel, so a real coordinate of exactly -1 counts as unset.
            if (-1 != lat && -1 != lng) {
                map.put(KEY_LNG, String.valueOf(lng));
                map.put(KEY_LAT, String.valueOf(lat));
            }
        }
        map.put("sceneId", StoreUtils.isQzc() ? "2" : "1");

        storeRequest.queryStoreList(map, new FLStroreRespCallBack<FLStoreListBaseBean<FLStoreInfo>>(this) {

            @Override
            public void onStart() {
                if (!firstLoad) {
                    showLoadingProgress();
                }
            }

            @Override
            public void onSuccess(FLStoreListBaseBean<FLStoreInfo> flStoreInfoList, boolean b) {
                firstLoad = false;
                hideLoadingProgress();
                List<FLStoreInfo> list = flStoreInfoList.getData();

                LocationInfo locationInfo = LocationManager.getInstance().getLocation();
                // Fallback title used when there is no located city.
                String cityname = "此城市暂无门店";
                if (locationInfo != null && !TextUtils.isEmpty(locationInfo.getCity())) {
                    cityname = locationInfo.getCity();
                }

                FragmentActivity context = getActivity();
                // The title changes only for a missing or empty result; a non-empty result keeps
                // the current title.
                if (context instanceof FLStoreListActivity && (list == null || list.size() == 0)) {
                    ((FLStoreListActivity) context).setTitle(cityname);
                }

                FLStoreInfo topinfo = new FLStoreInfo();
                topinfo.setModelType(2);
                topinfo.setShowInfoIcon(true);
                topinfo.setInfoText("无法匹配门店");

                FLStoreInfo bottominfo = new FLStoreInfo();
                bottominfo.setModelType(3);

                if (list == null) {
                    list = new ArrayList<>();
                }
                // With no location or no stores, both extra rows go in front, giving [top,
                // bottom].
                if (locationInfo == null) {
                    list.add(0, bottominfo);
                    list.add(0, topinfo);
                } else if (list.size() == 0) {
                    list.add(0, bottominfo);
                    list.add(0, topinfo);
                } else {
                    FLStoreInfo info = list.get(0);
                    // The first store matches when its city equals the located city code or the
                    // fragment's cityCode. A null located code fails the first test.
                    boolean isSameCode = locationInfo.getCityCode() != null && TextUtils.equals(locationInfo.getCityCode(), String.valueOf(info.getCity()));

                    // Neither code matches, so the status row reports the city as not yet served
                    // and both rows are placed in front.
                    if (!isSameCode && !TextUtils.equals(cityCode, String.valueOf(info.getCity()))) {
                        topinfo.setInfoText("当前城市尚未开通服务");
                        list.add(0, bottominfo);
                        list.add(0, topinfo);
                    } else {
                        // In the matched case, top goes to index 0 and bottom to index 2, so the
                        // first store sits between them: stores [A, B] become [top, A, bottom, B].
                        // A missing link, point list or centre gives the not-deliverable text.
                        FLStoreInfo.LinkBean linkBean = info.getLink();

                        if (linkBean != null) {
                            //区域
                            if (TextUtils.equals("polygon", linkBean.getType())) {
                                // The polygon is built from the store's points in order and tested
                                // against the device LatLng.
                                List<FLStoreInfo.LinkBean.PointBean> pointBeen = linkBean.getPoints();

                                if (pointBeen != null) {
                                    List<LatLng> latLngs = new ArrayList<>();
                                    for (FLStoreInfo.LinkBean.PointBean mData : pointBeen) {
                                        latLngs.add(new LatLng(mData.getLat(), mData.getLng()));
                                    }
                                    boolean canSend = LocationManager.ptInPolygon(locationInfo.getLatLng(), latLngs);

                                    if (canSend) {
                                        topinfo.setInfoText("匹配门店（当前位置可送货）");
                                    } else {
                                        topinfo.setInfoText("匹配门店（当前位置不可送货）");
                                    }
                                    topinfo.setShowInfoIcon(false);
                                    list.add(0, topinfo);
                                    list.add(2, bottominfo);
                                } else {
                                    topinfo.setInfoText("匹配门店（当前位置不可送货）");
                                    topinfo.setShowInfoIcon(false);
                                    list.add(0, topinfo);
                                    list.add(2, bottominfo);
                                }
                            } else {
                                if (linkBean.getPoint() != null) {
                                    LatLng center = new LatLng(linkBean.getPoint().getLat(), linkBean.getPoint().getLng());
                                    // The circle test builds the position from separate latitude
                                    // and longitude values and uses the link's radius.
                                    boolean canSend = LocationManager.ptInCircle(new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude()), center, linkBean.getRadius());
                                    if (canSend) {
                                        topinfo.setInfoText("匹配门店（当前位置可送货）");
                                    } else {
                                        topinfo.setInfoText("匹配门店（当前位置不可送货）");
                                    }
                                    topinfo.setShowInfoIcon(false);
                                    list.add(0, topinfo);
                                    list.add(2, bottominfo);
                                } else {
                                    topinfo.setInfoText("匹配门店（当前位置不可送货）");
                                    topinfo.setShowInfoIcon(false);
                                    list.add(0, topinfo);
                                    list.add(2, bottominfo);
                                }
                            }
                        } else {
                            topinfo.setInfoText("匹配门店（当前位置不可送货）");
                            topinfo.setShowInfoIcon(false);
                            list.add(0, topinfo);
                            list.add(2, bottominfo);
                        }
                    }
                }

                appendData(list);
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                // Failure also clears firstLoad and hides progress, so the next load shows
                // progress.
                firstLoad = false;
                hideLoadingProgress();
                onLoadError();
                ToastUtils.showToast(e.getMessage());

                LocationInfo locationInfo = LocationManager.getInstance().getLocation();
                String cityname = "此城市暂无门店";
                if (locationInfo != null && !TextUtils.isEmpty(locationInfo.getCity())) {
                    cityname = locationInfo.getCity();
                }

                FragmentActivity context = getActivity();
                // On failure the title is always set when the host is FLStoreListActivity, whereas
                // success sets it only for an empty list.
                if (context instanceof FLStoreListActivity) {
                    ((FLStoreListActivity) context).setTitle(cityname);
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Any non-empty string under KEY_NEED_SHOW_PIC turns pictures on.
            needShowPic = !TextUtils.isEmpty(bundle.getString(KEY_NEED_SHOW_PIC));
            this.city = bundle.getString(KEY_CITY);
            // The code is read from the "cityCode" key, not KEY_CITY_CODE. goMain becomes false
            // when its key is absent and stays true only when there are no arguments.
            this.cityCode = bundle.getString("cityCode");
            this.goMain = bundle.getBoolean("goMain");
        }

        storeRequest = new StoreRequest();
        emptyView.setEmptyImageRes(R.drawable.fl_bg_store_no_data);
        emptyView.setEmptyText(String.format("抱歉，此城市暂无门店，换个城市试试吧～～"));
    }

    @Override
    public BaseRecyclerAdapter getRecyclerAdapter() {
        // Creates a new adapter on each call, using needShowPic and goMain as they are at that
        // moment.
        storeAdapter = new StoreListAdapter(context, needShowPic);
        storeAdapter.setNeedGoMain(this.goMain);
        return storeAdapter;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public void onEmptyAction() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any store request still running when the fragment is destroyed.
        if (storeRequest != null) {
            storeRequest.cancel();
        }
    }
}
