/*
 * Shows a district-based store picker on top of FLBaseStoreMapActivity. It loads the province,
 * city and district tree, either from AddressUtils or from the bundled provinceList.json asset. It
 * lists the districts for the current cityCode beside a FLStoreListWithoutPictureFragment that
 * loads stores for the tapped district. selectCity drives the base hooks onCityChanged and
 * onLocationResolved to refresh the fragment and rebuild the district list. Event handlers apply
 * cities from address or city events and route away after a store is picked.
 */
package com.quarinex.freshlegend.ui.store.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.store.event.FLStoreSelectedEvent;
import com.quarinex.freshlegend.ui.store.event.StoreCityEvent;
import com.quarinex.freshlegend.ui.store.fragment.FLStoreListWithoutPictureFragment;
import com.quarinex.freshlegend.util.AddressUtils;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.view.title.BaseTitleAction;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.monitor.Monitor;
import com.quarinex.router.Router;

import event.AddressSelectEvent;

import java.util.ArrayList;
import java.util.List;

import region.CityModel;
import region.DistrictModel;
import region.ProvinceModel;

import storeui.DistrictListAdapter;

public class FLStoreMapActivity extends FLBaseStoreMapActivity {

    public static final String cityKey = "city";
    public static final String cityCodeKey = "cityCode";

    /**
     * Stays null until initView. onLocationResolved does nothing while it is null.
     */
    private List<ProvinceModel> provinceList;

    private Unbinder unbinder;

    @BindView(R.id.list_view_category)
    ListView listViewCategory;

    private FLStoreListWithoutPictureFragment listFragment;
    private boolean fromStoreSelected;
    private BaseTitleAction searchAction;
    private boolean goMain = true;

    @Override
    public int getLayoutId() {
        return R.layout.fl_activity_stroe_map;
    }

    @Override
    public void initView(Bundle bundle) {
        // The tree is loaded before super.initView, so it is already set when the base setup runs.
        provinceList = AddressUtils.getAddressList(context);
        if (provinceList == null) {
            provinceList = JSON.parseArray(AddressUtils.readAssetFile("provinceList.json", context), ProvinceModel.class);
        }

        super.initView(bundle);
        unbinder = ButterKnife.bind(this);
        EventBus.register(this);

        goMain = getIntent().getBooleanExtra("goMain", true);

        listViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter marks the tapped row, then the fragment loads stores for that
                // district's code.
                DistrictListAdapter categoryListAdapter = (DistrictListAdapter) listViewCategory
                        .getAdapter();
                categoryListAdapter.setPosition(position);
                if (listFragment != null) {
                    listFragment.loadStores(categoryListAdapter.getItem(position).getCode());
                }
            }
        });

        tvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The search action opens "kwsearch" with "search_store" set to "2" and forwards goMain,
        // so a store found there leads to the same destination.
        searchAction = new BaseTitleAction(R.mipmap.fl_icon_search) {
            @Override
            public void onActionClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("search_store", "2");
                bundle.putBoolean("goMain", goMain);
                Router.getInstance().openUriWithExtras(FLStoreMapActivity.this.context, "kwsearch", bundle);

            }

            @Override
            public ViewGroup.LayoutParams getActionLayoutParams() {
                // Makes a 40 dp square, vertically centred in the bar.
                int size = TitleBarLayout.dpToPx(40);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                return layoutParams;
            }
        };
        titleBar.addAction(searchAction);
    }

    @Override
    protected void onCityChanged() {
        if (listFragment != null) {
            listFragment.setCityAndRefresh(city, cityCode);
        }
    }

    /**
     * First compares cityCode with each province code. On a match it gathers the districts of
     * every city in that province and stops. Otherwise it compares against each city, and a
     * matching city shows only its own districts. The break leaves only the city loop, so later
     * provinces are still checked.
     */
    @Override
    protected void onLocationResolved() {
        if (provinceList == null) {
            return;
        }
        if (TextUtils.isEmpty(cityCode)) {
            return;
        }

        // the code may name a whole province or a single city
        for (ProvinceModel provinceModel : provinceList) {
            if (TextUtils.equals(provinceModel.getCode(), cityCode)) {
                List<DistrictModel> list = new ArrayList<>();
                for (CityModel cityModel : provinceModel.getCityList()) {
                    list.addAll(cityModel.getDistrictList());
                }
                showDistricts(list);
                return;
            }
            for (CityModel cityModel : provinceModel.getCityList()) {
                if (cityModel.getCode().equals(cityCode)) {
                    showDistricts(cityModel.getDistrictList());
                    break;
                }
            }
        }
    }

    /**
     * Prepends a placeholder entry named by the fixed string unless the list is empty or already
     * starts with it. The list may belong to a CityModel in provinceList, so this check keeps
     * repeated calls from adding it again. A new adapter is then set and the fragment reloads.
     */
    public void showDistricts(List<DistrictModel> list) {

        if (list.size() > 0 && !list.get(0).getName().equals("推荐")) {
            DistrictModel allandReccommendModel = new DistrictModel();
            allandReccommendModel.setName("推荐");
            list.add(0, allandReccommendModel);
        }

        listViewCategory.setAdapter(new DistrictListAdapter(context, list));

        if (listFragment != null) {
            listFragment.requestData(false);
        }
    }

    @Override
    public void initData() {
        // city and cityCode come from the base activity and may be null when passed to the
        // fragment.
        fromStoreSelected = getIntent().getBooleanExtra("fromStoreSelected", true);
        Bundle bundle = new Bundle();
        bundle.putString(cityKey, city);
        bundle.putString(cityCodeKey, cityCode);
        listFragment = FLStoreListWithoutPictureFragment.newInstance(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_content, listFragment).commitAllowingStateLoss();
    }

    /**
     * Routes the same way as the list screen, passing "to_tag" in a bundle, and then finishes.
     */
    public void onEventMainThread(FLStoreSelectedEvent event) {

        if (goMain) {
            Bundle bundle = new Bundle();
            bundle.putString("to_tag", StoreUtils.isQzc() ? "reachstore" : "kwhome");
            Router.getInstance().build("kwhome")
                    .withBundle(bundle)
                    .navigate(context);
        } else {
            Router.getInstance().build("sxtopup")
                    .navigate(context);
        }


        finish();
    }

    public void onEventMainThread(AddressSelectEvent addressEvent) {
        if (addressEvent != null && addressEvent.getFlNearAddressModel() != null) {
            // Only type 0 addresses change the city and the location line.
            if (addressEvent.getType() == 0) {
                selectCity(addressEvent.getFlNearAddressModel().getCityCode(), addressEvent.getFlNearAddressModel()
                        .getCityName());
                tvLocation.setText("当前定位位置：" + addressEvent.getFlNearAddressModel().getRegionName());
            }
        }
    }

    public void onEventMainThread(StoreCityEvent cityEvent) {
        if (cityEvent != null) {
            selectCity(cityEvent.getCityCode(), cityEvent.getCity());
        }

    }

    /**
     * Stores the city, updates the fragment with false as its third argument, then lets
     * onCityChanged call setCityAndRefresh. After that the district list is rebuilt for the new
     * code and the title is set.
     */
    private void selectCity(String selectedCityCode, String cityName) {
        city = cityName;
        cityCode = selectedCityCode;
        if (listFragment != null) {
            listFragment.setCity(city, cityCode, false);
        }
        onCityChanged();
        onLocationResolved();
        setTitle(city);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.unregister(this);
    }

    /**
     * Value 1 marks this screen's city selections; the select-address screen returns 2.
     */
    @Override
    protected int getCitySelectEventId() {
        return 1;
    }

    /**
     * Reports leaving the screen to Monitor with fixed identifiers. onResume reports entering it
     * with the same identifiers.
     */
    @Override
    public void onPause() {
        super.onPause();
        String[] values = {""};
        Monitor.onMonitorExit(this, "com.quarinex.freshlegend.ui.store.activity.FLStoreMapActivity",
                "com.quarinex.freshlegend.ui.store.activity.FLStoreMapActivity", "onPause", false, new Object[0], null,
                void.class, 0, "14000", "10001", "001", new String[]{"param"}, values, new String[]{""});
    }

    @Override
    public void onResume() {
        super.onResume();
        String[] values = {""};
        Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.ui.store.activity.FLStoreMapActivity",
                "com.quarinex.freshlegend.ui.store.activity.FLStoreMapActivity", "onResume", false, new Object[0], null,
                void.class, 0, "14000", "10001", "001", new String[]{"param"}, values, new String[]{""});
    }
}
