/*
 * Lets the user type a place name and shows matching points of interest near a position in a list
 * fragment. Coordinates, city and a store list come from the intent extras, with the location
 * manager filling in a missing city or position. Every edit or search-key press pushes the trimmed
 * text into a subject. A debounced reactive chain turns the latest non-empty key into an
 * asynchronous map search and hands the mapped results to the fragment on the main thread. A
 * posted address-selection event closes the screen, and the cached or fetched city list can be
 * handed to the same fragment.
 */
package com.quarinex.freshlegend.ui.address.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.R2;
import com.quarinex.freshlegend.location.LocationManager;
import com.quarinex.freshlegend.model.FLStoreListBaseBean;
import com.quarinex.freshlegend.model.callback.FLStroreRespCallBack;
import com.quarinex.freshlegend.ui.address.fragment.FLNearAddressListFragment;
import com.quarinex.freshlegend.ui.address.model.FLNearAddressModel;
import com.quarinex.freshlegend.ui.base.BaseActivity;
import com.quarinex.freshlegend.ui.store.model.FLStoreCityListModel;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.ToastUtils;

import event.AddressSelectEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import requests.StoreRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Owns the search subject, its subscriptions and the result fragment, and unbinds views, clears
 * subscriptions and unregisters from the event bus in onDestroy.
 */
public class FLAddressSearchActivity extends BaseActivity {

    private Unbinder unbinder;

    public static final String STORE_LIST_KEY = "store_list";

    @BindView(R2.id.et_search)
    TypeFaceEditText etSearch;
    @BindView(R2.id.tv_cancle)
    TypeFaceTextView tvCancle;
    @BindView(R2.id.rl_search)
    LinearLayout rlSearch;
    @BindView(R2.id.fl_content)
    FrameLayout flContent;

    private FLNearAddressListFragment nearAddressFragment;

    /**
     * Carries raw search keys, where an empty string means the field was cleared; it is created in
     * subscribeSearch, which must run before performSearch can be called.
     */
    PublishSubject<String> searchSubject;

    /**
     * Holds -1 when the extras carry no latitude, which triggers the last-known-position fallback
     * in initData.
     */
    private double latitude;

    private double longitude;
    private String cityCode;
    private int mapType;
    private CompositeDisposable disposables;
    private String city;

    private List<FLStoreInfo> storeList;

    private StoreRequest cityListRequest;
    private List<FLStoreCityListModel> cityList;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_address_search;
    }

    @Override
    public void onSetup() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Views must be bound before the listeners below are attached to etSearch.
        unbinder = ButterKnife.bind(this);
        EventBus.register(this);
        cityListRequest =new StoreRequest();

        Bundle bundle = getIntent().getExtras();
        latitude = bundle.getDouble("lat", -1);
        longitude = bundle.getDouble("lng", -1);
        mapType = bundle.getInt("map_type");
        cityCode = bundle.getString("cityCode");
        city = bundle.getString("city");
        storeList = (List<FLStoreInfo>) bundle.getSerializable(STORE_LIST_KEY);

        // The location manager's city is used only when the extras gave no city code, so a passed
        // city always wins.
        if (TextUtils.isEmpty(cityCode)) {
            if (LocationManager.getInstance().getLocation() != null) {
                cityCode = LocationManager.getInstance().getLocation().getCityCode();
                city = LocationManager.getInstance().getLocation().getCity();
            }
        }

        // Fall back to the last known position when no coordinates were passed
        if (latitude == -1 || longitude == -1) {
            LatLng latLng = LocationManager.getInstance().getLastLatLng();
            if (latLng != null) {
                latitude = latLng.latitude;
                longitude = latLng.longitude;
            }
        }

        // After the activity is recreated, the fragment manager already holds the restored
        // fragment, so it is reused instead of adding a second list on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof FLNearAddressListFragment) {
            nearAddressFragment = (FLNearAddressListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        } else {
            nearAddressFragment = FLNearAddressListFragment.newInstanceWithType(2);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, nearAddressFragment).commit();
        }

        // Returning false leaves the search key's default handling in place while still starting a
        // search.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch();
            }
            return false;
        });

        // Subscribing before the text watcher is attached ensures searchSubject exists by the time
        // afterTextChanged first calls performSearch.
        subscribeSearch();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                performSearch();
            }
        });

    }

    private void subscribeSearch() {
        searchSubject = PublishSubject.create();
        // Debounce emits a key only after 100 ms without a newer one, so typing "ab" quickly sends
        // a single search for "ab"; empty keys are dropped here and never start a search.
        addDisposable(searchSubject.debounce(100, TimeUnit.MILLISECONDS)
                .filter(key -> !TextUtils.isEmpty(key))
                .subscribeOn(Schedulers.io())
                .switchMap(new Function<String, ObservableSource<List<FLNearAddressModel>>>() {
                    @Override
                    public ObservableSource<List<FLNearAddressModel>> apply(String s) throws Exception {
                        // switchMap drops the previous search when a new key arrives, and
                        // takeUntil watches the unfiltered subject so that clearing the field also
                        // ends an in-flight search.
                        return Observable.wrap(search(s)).takeUntil(searchSubject.filter(key -> TextUtils.isEmpty(key)));
                    }

                    protected ObservableSource<List<FLNearAddressModel>> search(String keyWord) {
                        return Observable.create(new ObservableOnSubscribe<List<FLNearAddressModel>>() {
                            @Override
                            public void subscribe(final ObservableEmitter<List<FLNearAddressModel>> emitter) throws Exception {
                                // Builds a first-page query of up to 15 results limited to the
                                // current city, sorted by distance, and bounded to a radius of
                                // 10000 around the stored coordinates.
                                PoiSearch.Query query = new PoiSearch.Query(keyWord, "", city);
                                query.setPageSize(15);
                                query.setCityLimit(true);
                                query.setDistanceSort(true);
                                // 设置查第一页
                                query.setPageNum(1);
                                PoiSearch poiSearch = new PoiSearch(context, query);
                                poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 10000));
                                poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                                    @Override
                                    public void onPoiSearched(PoiResult result, int rCode) {
                                        // Only result code 1000 with a non-null result is mapped;
                                        // any other outcome emits an empty list so the fragment is
                                        // cleared rather than left stale.
                                        if (1000 == rCode && result != null) {
                                            List<FLNearAddressModel> list = new ArrayList<>();

                                            for (PoiItem poiItem : result.getPois()) {
                                                FLNearAddressModel model = new FLNearAddressModel();

                                                model.setPointName(poiItem.getTitle());
                                                // Longitude goes into pointx and latitude into
                                                // pointy, both as strings.
                                                model.setPointx("" + poiItem.getLatLonPoint().getLongitude());
                                                model.setPointy("" + poiItem.getLatLonPoint().getLatitude());
                                                // The region joins province code, a derived city
                                                // code and the area code with underscores; for
                                                // example, area code "123456" with province code
                                                // "120000" gives "120000_123400_123456", while an
                                                // area code of four or fewer characters is used
                                                // unchanged as the middle part.
                                                model.setRegion(poiItem.getProvinceCode() + "_" + (poiItem.getAdCode().length() > 4 ? poiItem.getAdCode().substring(0, 4) + "00" : poiItem.getAdCode()) + "_" + poiItem.getAdCode());
                                                model.setRegionName(poiItem.getSnippet());
                                                model.setCityName(poiItem.getCityName());
                                                // The city code uses the same rule as the middle
                                                // part of the region: the first four characters plus
                                                // "00" when the area code is longer than four
                                                // characters.
                                                model.setCityCode(poiItem.getAdCode().length() > 4 ? poiItem.getAdCode().substring(0, 4) + "00" : poiItem.getAdCode());
                                                list.add(model);
                                            }
                                            emitter.onNext(list);
                                        } else {
                                            emitter.onNext(new ArrayList<FLNearAddressModel>());
                                        }
                                    }

                                    @Override
                                    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

                                    }
                                });
                                // The search runs asynchronously and reports back through the
                                // listener above, which emits a single list and never completes
                                // the emitter.
                                poiSearch.searchPOIAsyn();
                            }
                        });

                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<FLNearAddressModel>>() {
                    @Override
                    public void accept(List<FLNearAddressModel> poiItems) throws Exception {
                        setResult(poiItems);
                    }

                    // Re-checks the field because a result can arrive after the user has cleared
                    // the text, and showing it then would refill an emptied list.
                    void setResult(List<FLNearAddressModel> result) throws Exception {
                        if (nearAddressFragment != null && !TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                            nearAddressFragment.setDataList(result);
                        }
                    }

                }));
    }

    private void performSearch() {
        // Clearing the list right away and sending an empty key lets the pipeline cancel any
        // pending search without waiting for the debounce.
        if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
            nearAddressFragment.clearList();
            searchSubject.onNext("");
        } else {
            searchSubject.onNext(etSearch.getText().toString().trim());
        }
    }

    @OnClick(R2.id.tv_cancle)
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_cancle) {
            onBackPressed();
        }
    }

    /**
     * Creates a new container when none exists or the old one was disposed, so later subscriptions
     * are still tracked.
     */
    private void addDisposable(Disposable disposable) {
        if (disposables == null || disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are unbound and subscriptions cleared so a late search result cannot reach views
        // of a destroyed activity.
        unbinder.unbind();
        if (disposables != null) {
            disposables.clear();
        }
        EventBus.unregister(this);
    }

    /**
     * Any non-null address selection posted on the bus closes this screen, since the selection is
     * handled by whoever receives the event.
     */
    public void onEventMainThread(AddressSelectEvent event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * Prefers the city list cached as JSON under "fl_city_list" and falls back to a network
     * request when nothing usable is cached.
     */
    public void loadCityList() {
        try {
            cityList = JSONObject.parseArray(SpUtil.getString("fl_city_list")).toJavaList(FLStoreCityListModel.class);
        } catch (Exception e) {
            cityList = null;
        }
        if (cityList == null || cityList.size()==0) {
            cityListRequest.getStoreCityList(new HashMap<>(), new FLStroreRespCallBack<FLStoreListBaseBean<FLStoreCityListModel>>(this){
                @Override
                public void onSuccess(FLStoreListBaseBean<FLStoreCityListModel> response, boolean isCache) {
                    // The response is cached before use, so later calls read it from storage
                    // instead of repeating the request.
                    SpUtil.putString("fl_city_list", JSONObject.toJSONString(response.getData()));
                    cityList = response.getData();
                    nearAddressFragment.setCityList(cityList);
                }

                @Override
                public void onFail(KidException kidException) {
                    super.onFail(kidException);
                    // On failure the fragment keeps whatever city list it already had, and only
                    // the error message is shown.
                    ToastUtils.showToast(kidException.getMessage());
                }
            });
        }else {
            nearAddressFragment.setCityList(cityList);
        }
    }
}
