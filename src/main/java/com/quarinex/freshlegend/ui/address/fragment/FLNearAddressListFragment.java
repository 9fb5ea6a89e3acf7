/*
 * Lists places found by an AMap POI search, or store and community data that the host pushes in,
 * in one recycler list whose behaviour depends on mapType. Type 0 runs a search on every load with
 * paging and refresh. Type 1 never searches on load and only shows what the setters hand in. Type
 * 2 appends nothing on its first load and then searches like type 0. The host supplies coordinates
 * and search terms through setLocation and setSearchParams, which refresh the list for types 0 and
 * 2. Each POI becomes an FLNearAddressModel with region codes built from its adcode, and the
 * stored current location is placed first on a clean load.
 */
package com.quarinex.freshlegend.ui.address.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.address.activity.FLAddressSearchActivity;
import com.quarinex.freshlegend.ui.address.model.FLNearAddressModel;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonNoTitleFragment;
import com.quarinex.freshlegend.ui.store.model.FLStoreCityListModel;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;

import ui.address.NearAddressAdapter;
import ui.address.NearCommunityAdapter;

import divider.RecyclerViewDivider;

import recycler.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据当前地理位置定位后展示的附近地址列表
 */

public class FLNearAddressListFragment extends RecyclerCommonNoTitleFragment<FLNearAddressModel> {
    private NearAddressAdapter nearAdapter;
    private int mapType;
    private String searchKeyword;
    private List<FLNearAddressModel> nearList;
    private FLNearAddressModel currentLocation;//当前定位地址，与展示的附近地址结果拼接在一起
    /**
     * Set to true at the end of onViewCreated and cleared by every loadData, so only the first
     * load of type 2 skips the search.
     */
    private boolean firstLoad;
    /**
     * Both coordinates stay 0 until setLocation or setSearchParams supplies them.
     */
    private double latitude;
    private double longitude;
    private NearCommunityAdapter storeAdapter;
    private String poiTypes;
    private String searchArea = "";
    /**
     * Passed as the city of every query, together with the city limit that searchPois sets.
     */
    private String searchCity = "";

    /**
     * No arguments are set here, so mapType stays 0.
     */
    public static FLNearAddressListFragment getInstance() {
        FLNearAddressListFragment flNearAddressListFragment = new FLNearAddressListFragment();
        return flNearAddressListFragment;
    }

    public static FLNearAddressListFragment newInstanceWithType(int type) {
        FLNearAddressListFragment fragment = new FLNearAddressListFragment();
        Bundle args = new Bundle();
        args.putInt("map_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // mapType is set before super.onViewCreated runs, so the overridden adapter and enable
            // checks already see the right type if the base class calls them during setup. When
            // there are no arguments it stays 0.
            mapType = getArguments().getInt("map_type", 0);
        }
        super.onViewCreated(view, savedInstanceState);
        RecyclerViewDivider.with(context).color(ContextCompat.getColor(context, R.color.fl_color_dbdbdb)).size(1).build().addTo(recyclerView);
        // Types 0 and 2 show the no-address text, and every other type shows the no-community
        // text.
        switch (mapType) {
            case 0:
                emptyView.setEmptyText("暂无地址信息");
                break;
            case 2:
                emptyView.setEmptyText("暂无地址信息");
                break;
            default:
                emptyView.setEmptyText("暂无小区信息");
                break;
        }
        emptyView.setEmptyImageRes(0);
        searchKeyword = "";
        // Only inside FLAddressSearchActivity is the host asked to load its city list.
        if (context instanceof FLAddressSearchActivity) {
            ((FLAddressSearchActivity) context).loadCityList();
        }
        firstLoad = true;
    }

    @Override
    public void loadData(boolean clean) {
        // clean is passed as searchPois' first flag, so the current location row is added only on
        // clean loads. A type outside 0 to 2 neither searches nor appends.
        switch (mapType) {
            case 0:
                searchPois(latitude, longitude, clean);
                break;
            case 1:
                appendData(null);
                break;
            case 2:
                if (firstLoad)
                    appendData(null);
                else
                    searchPois(latitude, longitude, clean);
                break;
        }
        firstLoad = false;
    }

    @Override
    public boolean isLoadMoreEnable() {
        // Only type 1 turns paging off; type 2 and any unknown type fall through to true.
        switch (mapType) {
            case 0:
                return true;
            case 1:
                return false;
        }
        return true;
    }

    @Override
    public void onLoadMore(int page) {
        // The page argument is not used; searchPois reads the base class's pageIndex instead.
        loadData(false);
    }

    @Override
    public void onRetry() {
        // Retry always runs a POI search with first set to false, so no current-location row is
        // added.
        searchPois(latitude, longitude, false);
    }

    @Override
    public boolean isRefreshEnable() {
        switch (mapType) {
            case 0:
                return true;
            case 1:
                return false;
        }
        return true;
    }

    @Override
    public BaseRecyclerAdapter<FLNearAddressModel> getRecyclerAdapter() {
        // Only one of storeAdapter and nearAdapter is ever created. setStoreList and setCityList
        // pick the one matching mapType, so they must be called after this has run.
        if (mapType == 1) {
            storeAdapter = new NearCommunityAdapter(context, mapType);
            return storeAdapter;
        } else {
            nearAdapter = new NearAddressAdapter(context, mapType);
            return nearAdapter;
        }
    }

    public void searchPois(double lat, double lng, boolean first) {
        poiTypes = "小区|住宿服务|商务住宅|商场|综合医院|高等院校|中学|小学|幼儿园|职业技术学校";
        PoiSearch.Query query;
        // In the search activity the query uses the typed keyword with no type filter. Elsewhere
        // it uses an empty keyword restricted to poiTypes.
        if (context instanceof FLAddressSearchActivity) {
            query = new PoiSearch.Query(searchKeyword, "", searchCity);
        } else {
            query = new PoiSearch.Query("", poiTypes, searchCity);
        }
        // The query asks for 15 results per page, limited to searchCity, sorted by distance,
        // starting at the base class's current pageIndex.
        query.setPageSize(15);
        query.setCityLimit(true);
        query.setDistanceSort(true);
        query.setPageNum(pageIndex);

        PoiSearch poiSearch = new PoiSearch(context, query);
        // Only outside the search activity are results bounded to a 10000 m radius around lat and
        // lng.
        if (!(context instanceof FLAddressSearchActivity)) {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 10000));
        }
        poiSearch.setOnPoiSearchListener(
                new PoiSearch.OnPoiSearchListener() {
                    @Override
                    public void onPoiSearched(PoiResult poiResult, int rcode) {
                        // Only result code 1000 with a non-null result appends rows; any other
                        // outcome ends the load with the error/retry view.
                        if (1000 == rcode) {
                            if (poiResult != null) {
                                List<PoiItem> poiItems = poiResult.getPois();
                                List<FLNearAddressModel> list = new ArrayList<>();
                                for (PoiItem item : poiItems) {
                                    FLNearAddressModel model = new FLNearAddressModel();
                                    model.setPointName(item.getTitle());
                                    // pointx holds the longitude and pointy the latitude.
                                    model.setPointx(item.getLatLonPoint().getLongitude() + "");
                                    model.setPointy(item.getLatLonPoint().getLatitude() + "");
                                    // Gives provinceCode_cityCode_adCode, where the city code
                                    // keeps the first four adcode characters plus "00" when the
                                    // adcode is longer than four. For example, province code P and
                                    // adcode 110105 give P_110100_110105, while an adcode of four
                                    // or fewer characters is used unchanged.
                                    model.setRegion(item.getProvinceCode() + "_" + (item.getAdCode().length() > 4 ? item.getAdCode().substring(0, 4) + "00" : item.getAdCode()) + "_" + item.getAdCode());
                                    model.setRegionName(item.getSnippet());
                                    model.setCityName(item.getCityName());
                                    model.setCityCode(item.getAdCode().length() > 4 ? item.getAdCode().substring(0, 4) + "00" : item.getAdCode());
                                    list.add(model);
                                }
                                //将当前定位地址插入列表，作为第一个元素上屏
                                if (first && currentLocation != null) {
                                    list.add(0, currentLocation);
                                }
                                appendData(list);
                            } else {
                                onLoadError();
                            }
                        } else {
                            onLoadError();
                        }
                    }

                    @Override
                    public void onPoiItemSearched(PoiItem poiItem, int i) {

                    }
                }
        );
        // The listener runs later, when the asynchronous search finishes, so appendData or
        // onLoadError happens after this method has returned.
        poiSearch.searchPOIAsyn();
    }

    public void setLocation(double lat, double lng) {
        latitude = lat;
        longitude = lng;
        // Type 1 only stores the coordinates and does not reload.
        if (mapType == 0 || mapType == 2)
            refreshData();
    }

    public void setSearchParams(double latitude, double longitude, String searchKeyword, String searchArea, String searchCity) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.searchKeyword = searchKeyword;
        // searchArea is only stored here, while the keyword and city feed the next searchPois.
        this.searchArea = searchArea;
        this.searchCity = searchCity;
        if (mapType == 0 || mapType == 2)
            refreshData();
    }

    public void setStoreList(List<FLStoreInfo> list) {
        if (mapType == 1) {
            storeAdapter.setStoreList(list);
        } else {
            nearAdapter.setStoreList(list);
        }
    }

    public void setCurrentLocation(FLNearAddressModel location) {
        // A null location is ignored, so an earlier location stays in place and cannot be cleared.
        if (location != null)
            currentLocation = location;
    }

    /**
     * The given list is kept and shown directly, without any search.
     */
    public void setNearList(List<FLNearAddressModel> list) {
        nearList = list;
        appendData(nearList);
    }

    public void setCityList(List<FLStoreCityListModel> list) {
        if (mapType == 1) {
            storeAdapter.setCityList(list);
        } else {
            nearAdapter.setCityList(list);
        }
    }

    public void clearList() {
        // Appends null instead of a list of results.
        appendData(null);
    }

    public void setDataList(List<FLNearAddressModel> list) {
        appendData(list);
    }
}
