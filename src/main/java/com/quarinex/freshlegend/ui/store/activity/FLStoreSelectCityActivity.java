/*
 * Shows the cities a store can be picked from. It loads the open cities from the store service,
 * caches the response, and lists them under two header rows together with the device's current
 * city. initView must run before loadData because it creates the request object and the adapter,
 * and it reads the select event id that the adapter receives. The screen closes itself when any
 * StoreCityEvent arrives on the main thread or when the city request fails. onResume and onPause
 * report entry and exit to Monitor.
 */
package com.quarinex.freshlegend.ui.store.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.location.LocationInfo;
import com.quarinex.freshlegend.location.LocationManager;
import com.quarinex.freshlegend.model.FLStoreListBaseBean;
import com.quarinex.freshlegend.model.callback.FLStroreRespCallBack;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonActivity;
import com.quarinex.freshlegend.ui.store.event.StoreCityEvent;
import com.quarinex.freshlegend.ui.store.model.FLCityBean;
import com.quarinex.freshlegend.ui.store.model.FLStoreCityListModel;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.monitor.Monitor;

import adapters.BaseRecyclerAdapter;

import requests.StoreRequest;

import storeui.CityListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FLStoreSelectCityActivity extends RecyclerCommonActivity<FLCityBean> {

    /**
     * Preference key under which a successful response's city data is stored as a JSON string.
     */
    public static final String FL_CITY_LIST = "fl_city_list";
    /**
     * Text for the current-city row when there is no location or the located city is empty; that
     * row then has no city code.
     */
    public static final String LOCATION_ERROR_TEXT = "获取位置信息失败";
    public static final String FL_CITY_MODEL = "fl_city_model";
    public static final String CITY_SELECT_EVENT_ID_KEY = "citySelectEventId";

    private StoreRequest cityRequest;
    private CityListAdapter cityAdapter;
    /**
     * Passed to the adapter. It stays 0 when the starting intent has no extras or the extras lack
     * CITY_SELECT_EVENT_ID_KEY.
     */
    private int selectEventId;
    private String cityName;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registered here and unregistered in onDestroy, so city events reach this screen only
        // between those two points.
        EventBus.register(this);

        FreshLegendUtils.setupTitleBar(this, titleBar, "选择城市");

        cityRequest = new StoreRequest();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectEventId = bundle.getInt(CITY_SELECT_EVENT_ID_KEY, 0);
        }
        cityAdapter = new CityListAdapter(this, selectEventId);
    }

    @Override
    public void loadData(final boolean isReflash) {
        Map<String, String> map = new HashMap<>();
        // The scene id is "2" when StoreUtils.isQzc() holds and "1" otherwise; the store list
        // fragment sends the same value.
        map.put("sceneId", StoreUtils.isQzc() ? "2" : "1");
        cityRequest.getStoreCityList(map, new FLStroreRespCallBack<FLStoreListBaseBean<FLStoreCityListModel>>(this) {

            @Override
            public void onSuccess(FLStoreListBaseBean<FLStoreCityListModel> flStoreListBaseBean, boolean isDuplicate) {
                // The raw response data is cached before the rows are built, so the stored JSON
                // holds only service data and no header rows.
                SpUtil.put(FL_CITY_LIST, JSONObject.toJSONString(flStoreListBaseBean.getData()));
                appendData(buildCityList(flStoreListBaseBean.getData()));
            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                onLoadError();
                ToastUtils.showToast(e.getMessage());
                // A failed load shows the error toast and then closes the screen instead of
                // leaving an empty list.
                finish();
            }
        });
    }

    /**
     * Flattens the grouped response into adapter rows: a header, the located city, a second
     * header, then every city of every group in response order. For example, two groups with 3 and
     * 2 cities give 3 + 5 = 8 rows.
     */
    private List<FLCityBean> buildCityList(List<FLStoreCityListModel> list) {
        List<FLCityBean> freshLegendStoreInfo = new ArrayList<>();
        FLCityBean description = new FLCityBean();
        description.setPicRes(R.mipmap.fl_icon_current_city);
        description.setText("当前地址");
        description.setTitle(true);
        freshLegendStoreInfo.add(description);

        FLCityBean city = new FLCityBean();
        LocationInfo location = LocationManager.getInstance().getLocation();
        // A missing location and an empty city name are treated the same way.
        if (location == null || TextUtils.isEmpty(location.getCity())) {
            city.setText(LOCATION_ERROR_TEXT);
        } else {
            city.setText(location.getCity());
            city.setCityCode(location.getCityCode());
        }
        freshLegendStoreInfo.add(city);

        description = new FLCityBean();
        description.setPicRes(R.mipmap.fl_icon_city_store);
        description.setText("开店城市");
        description.setTitle(true);
        freshLegendStoreInfo.add(description);

        for (FLStoreCityListModel model : list) {
            for (FLStoreCityListModel.CityBean cityBean : model.getCitys()) {
                FLCityBean item = new FLCityBean();
                item.setText(cityBean.getCityname());
                item.setStoreCount(cityBean.getStorecount());
                item.setCityCode(cityBean.getCitycode());
                freshLegendStoreInfo.add(item);
            }
        }
        return freshLegendStoreInfo;
    }

    /**
     * Closes the screen on any StoreCityEvent without looking at its event id.
     */
    public void onEventMainThread(StoreCityEvent event) {
        finish();
    }

    @Override
    public BaseRecyclerAdapter getRecyclerAdapter() {
        return cityAdapter;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public void onEmptyAction() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cityRequest != null) {
            // Cancels any outstanding city request before the screen goes away.
            cityRequest.cancel();
        }
        EventBus.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        String[] values = {""};
        // Paired with the enter report in onResume; both send the same fixed arguments except for
        // the method name.
        Monitor.onMonitorExit(this, "com.quarinex.freshlegend.ui.store.activity.FLStoreSelectCityActivity",
                "com.quarinex.freshlegend.ui.store.activity.FLStoreSelectCityActivity", "onPause", false, new Object[0],
                null, void.class, 0, "14100", "10001", "001", new String[]{"param"}, values, new String[]{""});
    }

    @Override
    public void onResume() {
        super.onResume();
        String[] values = {""};
        Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.ui.store.activity.FLStoreSelectCityActivity",
                "com.quarinex.freshlegend.ui.store.activity.FLStoreSelectCityActivity", "onResume", false,
                new Object[0], null, void.class, 0, "14100", "10001", "001", new String[]{"param"}, values,
                new String[]{""});
    }
}
