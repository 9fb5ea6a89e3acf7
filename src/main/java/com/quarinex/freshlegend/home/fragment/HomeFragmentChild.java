/*
 * Shows the CMS-driven content of one home tab. It reads the saved store record for the store code
 * and coordinates, checks whether the last known location falls inside the store's radius, and
 * asks the presenter to load content for that store code, URL template and inside flag. The result
 * arrives in setCmsModel, which puts ordinary models into the recycler and builds separate overlay
 * views that are added to the container. Location events flip the inside flag and trigger a
 * reload, and the lifecycle hooks report enter and exit to Monitor with the current URL.
 */
package com.quarinex.freshlegend.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.LatLng;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.home.R;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.home.presenter.CmsPagePresenter;
import com.quarinex.freshlegend.location.LocationManager;
import com.quarinex.freshlegend.template.FLCmsAdapter;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonOverlayFragment;
import com.quarinex.freshlegend.ui.home.event.FLLocationChangedEvent;
import com.quarinex.freshlegend.ui.home.event.FLScrollTopEvent;
import com.quarinex.freshlegend.ui.home.model.Condition;
import com.quarinex.freshlegend.ui.home.model.CmsModel60009;
import com.quarinex.freshlegend.ui.home.model.CmsModel60010;
import com.quarinex.freshlegend.ui.home.model.CmsModel60012;
import com.quarinex.freshlegend.ui.home.model.CmsModel60013;
import com.quarinex.freshlegend.ui.home.view.CmsView60010;
import com.quarinex.freshlegend.ui.home.view.CmsView60012;
import com.quarinex.freshlegend.ui.home.view.CmsView60013;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.monitor.Monitor;
import com.quarinex.template.CmsViewFactoryImpl2;
import com.quarinex.template.model.CmsModel;

import recycler.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页主体页面
 */

public class HomeFragmentChild extends RecyclerCommonOverlayFragment implements HomeCmsContract.HomeChildView {
    /**
     * Preference flag for the one-time overlays: while it is set, setCmsModel builds no 60010 or
     * 60012 views. loadStoreInfo removes it when the store code changes, so a new store shows them
     * again.
     */
    public static final String POP_SHOW_KEY = "pop_show";
    public static final String HOME_DATA_URL_KEY = "HOME_DATA_URL";
    public static final String HOME_TAB_POSITION_KEY = "HOME_TAB_POSITION";
    private HomeCmsContract.HomePresenter presenter;

    private FLCmsAdapter cmsAdapter;

    /**
     * Starts empty rather than null so the first equals comparison in loadStoreInfo has a
     * receiver.
     */
    private String storeCode = "";
    /**
     * Format string that takes the store code and then a suffix (see getCmsUrl). The default is
     * replaced by the arguments, and after recreation by the saved state.
     */
    private  String urlTemplate = ApiUrls.HOMEPAGE_URL;
    private int tabPosition;
    /**
     * Recomputed by updateLocation and updateInStoreState; it selects the "_in" suffix and is
     * passed to the presenter.
     */
    private boolean inStoreArea = false;

    /**
     * Store coordinates parsed from the saved store record; isInsideStore compares positions
     * against them.
     */
    private double longitude;
    private double latitude;
    /**
     * Radius passed to ptInCircle as the store boundary.
     */
    private float storeDistance;

    /**
     * Overlay views that live outside the recycler and are created in setCmsModel; removeCmsViews
     * detaches or clears them.
     */
    private CmsView60010 popView;

    private CmsView60012 cmsView60012;
    private CmsView60013 cmsView60013;

    /**
     * Packs the template and tab index into the arguments bundle that onCreate reads back.
     */
    public static HomeFragmentChild newInstance(String urlTemplate, int position) {
        HomeFragmentChild fragment = new HomeFragmentChild();
        Bundle bundle = new Bundle();
        bundle.putString(HOME_DATA_URL_KEY, urlTemplate);
        bundle.putInt(HOME_TAB_POSITION_KEY, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            urlTemplate = bundle.getString(HOME_DATA_URL_KEY);
            tabPosition = bundle.getInt(HOME_TAB_POSITION_KEY, 0);
        }
        // Saved state is read after the arguments, so after recreation it wins; both use the keys
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            urlTemplate = savedInstanceState.getString(HOME_DATA_URL_KEY);
            tabPosition = savedInstanceState.getInt(HOME_TAB_POSITION_KEY, 0);
        }
        // Order matters: the radius and the store coordinates must be set before updateLocation
        // compares the last known position against them.
        storeDistance = FreshLegendUtils.getInsertStoreDistance();
        loadStoreInfo();
        updateLocation();
    }

    /**
     * Example: storeCode "A1" with inStoreArea true formats the template with "A1" and "_in"; when
     * outside, the second argument is "".
     */
    public String getCmsUrl() {
        // 门店内时使用"_in"后缀
        return String.format(urlTemplate, storeCode, inStoreArea ? "_in" : "");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(HOME_DATA_URL_KEY, urlTemplate);
        outState.putInt(HOME_TAB_POSITION_KEY, tabPosition);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleBar.setVisibility(View.GONE);
        container = (RelativeLayout) findView(R.id.root_layout);
        final ImageView flipIconView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tab 0 gets a left-pointing icon on the right edge; any other tab gets a right-pointing
        // icon on the left edge, vertically centred.
        if (tabPosition == 0) {
            flipIconView.setImageResource(R.drawable.fl_flip_to_left);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            flipIconView.setImageResource(R.drawable.fl_flip_to_right);
        }
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        container.addView(flipIconView, layoutParams);
        emptyView.setEmptyImageRes(R.drawable.fl_bg_store_no_data);
        emptyView.setEmptyText("店铺正在装修中，敬请等待～～");
    }

    @Override
    public HomeCmsContract.HomePresenter getPresenter() {
        // Creates a new presenter on every call and keeps the latest one in the field that
        // loadData uses.
        presenter = new CmsPagePresenter();
        return presenter;
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Loading does nothing until getPresenter has stored a presenter.
        if(presenter == null)
            return;
        // A refresh re-reads the last known location first, so pulling to refresh can switch
        // between the inside and outside pages.
        if(isRefresh)
            updateLocation();
        presenter.loadCms(storeCode, urlTemplate, inStoreArea);
    }

    @Override
    public BaseRecyclerAdapter<CmsModel> getRecyclerAdapter() {
        // Created lazily once, so the adapter returned here is the same one that setCmsModel and
        // onError clear.
        if (cmsAdapter == null) {
            cmsAdapter = new FLCmsAdapter(context, new CmsViewFactoryImpl2());
        }
        return cmsAdapter;
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
        if (cmsAdapter != null) {
            cmsAdapter.clear();
        }
        removeCmsViews();
    }

    /**
     * Overlays 60012 and 60013 are children of the container and are removed from it; the pop view
     * is not added there and is dismissed through clearDialog instead.
     */
    private void removeCmsViews(){
        if(container==null)
            return;
        if(cmsView60012!=null)
            container.removeView(cmsView60012);
        if(cmsView60013!=null)
            container.removeView(cmsView60013);
        if(popView!=null)
            popView.clearDialog();
    }

    /**
     * Scrolls the recycler to the top when an FLScrollTopEvent arrives; a no-op until
     * overlayRecyclerView exists.
     */
    public void onEventMainThread(FLScrollTopEvent event) {
        if (overlayRecyclerView != null) {
            overlayRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * The event supplies longitude then latitude. A reload happens only when the inside or outside
     * state actually flips, and that reload calls updateLocation again from the last known
     * location.
     */
    public void onEventMainThread(FLLocationChangedEvent event) {
        // 门店内外状态改变，更新内外状态
        boolean changed = updateInStoreState(event.getLng(), event.getLat());
        if (changed) {
            loadData(true);
        }
    }

    /**
     * Re-reads the store record and location, then loads without the refresh path.
     */
    public void updateTitleBackground(){
        loadStoreInfo();
        updateLocation();
        loadData(false);
    }

    /**
     * 加载门店信息
     */
    private void loadStoreInfo() {
        // Any exception, such as a missing record or an unparsable coordinate, is swallowed;
        // fields assigned before the failing step keep their new values.
        try {
            FLStoreInfo storeInfo = JSONObject.parseObject(SpUtil.getString("fl_store_model"), FLStoreInfo.class);
            final String newCode = storeInfo.getStore_code();
            // The pop flag is cleared only when a different store code arrives, so switching
            // stores re-enables the one-time overlays.
            if(!storeCode.equals(newCode) && SpUtil.contains(POP_SHOW_KEY)){
                SpUtil.remove(POP_SHOW_KEY);
            }
            removeCmsViews();
            storeCode = storeInfo.getStore_code();
            longitude = Double.parseDouble(storeInfo.getLongitude());
            latitude = Double.parseDouble(storeInfo.getLatitude());
        } catch (Exception e) {
        }
    }

    /**
     * 根据最近一次定位，判断是否进入门店范围
     */
    private void updateLocation() {
        // With no last known location the fragment counts as outside the store.
        AMapLocation location = LocationManager.getInstance().getLastKnownLocation();
        inStoreArea = location != null && isInsideStore(location.getLatitude(), location.getLongitude());
    }

    /**
     * 更新门店内外状态
     *
     * @param lng
     * @param lat
     * @return 是否发生变化
     */
    private boolean updateInStoreState(double lng, double lat) {
        // Returns true only on a transition. For example, if inStoreArea is false and the point is
        // inside, it becomes true and the method returns true; a second inside point returns
        // false.
        if (inStoreArea) {
            if (!isInsideStore(lat, lng)) {
                inStoreArea = false;
                return true;
            }
        } else {
            if (isInsideStore(lat, lng)) {
                inStoreArea = true;
                return true;
            }
        }
        return false;
    }

    private boolean shouldSkipModel(CmsModel model){
        // A Condition model whose test() returns true is dropped from both the list and the
        // overlays.
        if (model instanceof Condition) {
            return ((Condition) model).test();
        }
        return false;
    }

    @Override
    public void setCmsModel(ArrayList<CmsModel> cmsModel) {
        // Example: [A, 60013, 60010, B] gives a list of [A, 60013, B] and overlays of [60010]. A
        // 60013 model is still added to the list, while 60012, 60009 and 60010 models go only to
        // the overlay list.
        List<CmsModel> modelList = new ArrayList<CmsModel>();
        CmsModel cms60013Model = null;
        List<CmsModel> cmsModelList = new ArrayList<CmsModel>();
        List<CmsModel> removeModelList = new ArrayList<CmsModel>();
        for (int i = 0;i<cmsModel.size();i++) {
            CmsModel cmsModel1 = cmsModel.get(i);
            boolean ss = shouldSkipModel(cmsModel1);
            if(ss){
                continue;
            }

            if (cmsModel1 instanceof CmsModel60013) {
                cms60013Model = cmsModel1;
            } else if (cmsModel1 instanceof CmsModel60012||
                    cmsModel1 instanceof CmsModel60009||
                    cmsModel1 instanceof CmsModel60010) {
                cmsModelList.add(cmsModel1);
                continue;
            }
            modelList.add(cmsModel1);
        }

        // The adapter is cleared first, so each load replaces the previous rows instead of
        // appending to them.
        if (cmsAdapter != null) {
            cmsAdapter.clear();
        }
        if (modelList.size() > 0) {
            modelList.addAll(removeModelList);
        }
        appendData(modelList);

        // The flag is set before the views are built, so overlays appear only on the first load
        // after the flag is cleared. Only 60010 and 60012 models produce views here.
        if (!SpUtil.getBoolean(POP_SHOW_KEY)) {
            SpUtil.putBoolean(POP_SHOW_KEY, true);

            for (int j = 0; j < cmsModelList.size(); j++) {
                CmsModel cmsModel1 = cmsModelList.get(j);
                boolean ss = cmsModel1 instanceof CmsModel60009;
                if (cmsModel1 instanceof CmsModel60010) {
                    popView = new CmsView60010(getActivity());
                    popView.setData(cmsModel1);
                }
                if (cmsModel1 instanceof CmsModel60012) {
                    cmsView60012 = new CmsView60012(getActivity());
                    cmsView60012.setData(cmsModel1);
                    container.addView(cmsView60012);
                }
            }
        }

        // Only the last 60013 model in the response is used; any earlier 60013 view is removed
        // before the new one is added, so just one exists at a time.
        if (cms60013Model != null) {
            if (cmsView60013 != null) {
                container.removeView(cmsView60013);
            }
            cmsView60013 = new CmsView60013(getActivity());
            cmsView60013.setData(cms60013Model);
            container.addView(cmsView60013);
        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // The container is assigned in onViewCreated; an exception, such as calling this before
        // then, is ignored.
        try {
            container.setBackgroundColor(backgroundColor);
        } catch (Exception e) {
        }
    }

    @Override
    public void onLoadComplete() {
        // do nothing
    }

    @Override
    public void onError(KidException e) {
        // Clears the rows and overlays so that no content from a previous load stays on screen
        // after a failure.
        if (cmsAdapter != null) {
            cmsAdapter.clear();
        }
        removeCmsViews();
        appendData(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A tab that becomes shown reports enter, and one that becomes hidden reports exit, each
        // with the current CMS URL as the parameter.
        if (!hidden) {
            String[] params = {String.valueOf(getCmsUrl())};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.home.fragment.HomeFragmentChild",
                    "com.quarinex.freshlegend.home.fragment.HomeFragmentChild", "onHiddenChanged", false,
                    new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "10000", "10001", "001",
                    new String[]{"param"}, params, new String[]{"this.getCmsUrl()"});
        } else {
            String[] params = {String.valueOf(getCmsUrl())};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.home.fragment.HomeFragmentChild",
                    "com.quarinex.freshlegend.home.fragment.HomeFragmentChild", "onHiddenChanged", false,
                    new Object[]{new Boolean(hidden)}, new Class[]{boolean.class}, void.class, 0, "10000", "10001", "001",
                    new String[]{"param"}, params, new String[]{"this.getCmsUrl()"});
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Exit is reported only for a fragment that is shown and user-visible, mirroring the check
        // in onResume, so hidden tabs send no pause events.
        if (isHidden() || !getUserVisibleHint()) {
            return;
        }
        String[] params = {String.valueOf(getCmsUrl())};
        Monitor.onMonitorExit(this, "com.quarinex.freshlegend.home.fragment.HomeFragmentChild",
                "com.quarinex.freshlegend.home.fragment.HomeFragmentChild", "onPause", false, new Object[0], null,
                void.class, 0, "10000", "10001", "001", new String[]{"param"}, params, new String[]{"this.getCmsUrl()"});
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isHidden() || !getUserVisibleHint()) {
            return;
        }
        String[] params = {String.valueOf(getCmsUrl())};
        Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.home.fragment.HomeFragmentChild",
                "com.quarinex.freshlegend.home.fragment.HomeFragmentChild", "onResume", false, new Object[0], null,
                void.class, 0, "10000", "10001", "001", new String[]{"param"}, params, new String[]{"this.getCmsUrl()"});
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports only while resumed; when the fragment is not resumed, onResume and onPause cover
        // the report instead.
        if (getUserVisibleHint() && isResumed()) {
            String[] params = {String.valueOf(getCmsUrl())};
            Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.home.fragment.HomeFragmentChild",
                    "com.quarinex.freshlegend.home.fragment.HomeFragmentChild", "setUserVisibleHint", false,
                    new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0, "10000", "10001", "001",
                    new String[]{"param"}, params, new String[]{"this.getCmsUrl()"});
        } else if (!getUserVisibleHint() && isResumed()) {
            String[] params = {String.valueOf(getCmsUrl())};
            Monitor.onMonitorExit(this, "com.quarinex.freshlegend.home.fragment.HomeFragmentChild",
                    "com.quarinex.freshlegend.home.fragment.HomeFragmentChild", "setUserVisibleHint", false,
                    new Object[]{new Boolean(isVisibleToUser)}, new Class[]{boolean.class}, void.class, 0, "10000", "10001", "001",
                    new String[]{"param"}, params, new String[]{"this.getCmsUrl()"});
        }
    }

    /**
     * The point built from the arguments goes into storeLatLng, and the store's saved coordinates
     * go into mylatlng. The check passes if the two lie within storeDistance; any exception counts
     * as outside.
     */
    private boolean isInsideStore(double latitude, double longitude) {
        try {
            LatLng storeLatLng = new LatLng(latitude, longitude);
            LatLng mylatlng = new LatLng(this.latitude, this.longitude);
            return LocationManager.ptInCircle(storeLatLng, mylatlng, storeDistance);
        } catch (Exception e) {
            return false;
        }
    }

}
