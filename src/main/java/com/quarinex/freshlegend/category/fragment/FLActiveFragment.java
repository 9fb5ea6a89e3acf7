/*
 * Shows a CMS-driven activity page built from a JSON document that is fetched from the "link"
 * argument. loadData downloads the document and applies its background colour to the container. It
 * then parses the models and drops any whose Condition test returns true. The remaining models are
 * split into recycler rows, one top view pinned over the list, and popup-type models. The top and
 * banner views are added directly to the container as overlays. Popups are built only while the
 * "pop_show" preference is false. When the store code changes between loads, that flag is removed
 * and the overlays are cleared, so they can appear again.
 */
package com.quarinex.freshlegend.category.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.freshlegend.module_category.R;
import com.quarinex.freshlegend.template.CmsModelParser;
import com.quarinex.freshlegend.template.FLCmsAdapter;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonOverlayFragment;
import com.quarinex.freshlegend.ui.home.model.CmsModel60009;
import com.quarinex.freshlegend.ui.home.model.CmsModel60010;
import com.quarinex.freshlegend.ui.home.model.CmsModel60012;
import com.quarinex.freshlegend.ui.home.model.CmsModel60013;
import com.quarinex.freshlegend.ui.home.model.Condition;
import com.quarinex.freshlegend.ui.home.view.CmsView60010;
import com.quarinex.freshlegend.ui.home.view.CmsView60012;
import com.quarinex.freshlegend.ui.home.view.CmsView60013;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.template.CmsViewFactoryImpl2;
import com.quarinex.template.model.CmsModel;

import api.map.MapApi;

import recycler.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FLActiveFragment extends RecyclerCommonOverlayFragment {

    /**
     * Store code from the previous load. It starts empty, so the first load with a non-empty code
     * counts as a store change.
     */
    private String lastStoreCode = "";
    /**
     * URL of the CMS document. When it is empty, loadData sends no request and the list stays as
     * it was.
     */
    private String linkUrl = "";
    private FLCmsAdapter cmsAdapter;
    private MapApi netTask;

    /**
     * The overlay views are kept in fields so that a later load or a store change can remove them
     * from the container.
     */
    private CmsView60013 topView;
    private CmsView60012 bannerView;
    private CmsView60010 popView;


    public static FLActiveFragment newInstance(Bundle bundles) {
        FLActiveFragment liveFragment = new FLActiveFragment();
        liveFragment.setArguments(bundles);
        return liveFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects newInstance to have been given a non-null Bundle; without arguments this line
        // throws.
        linkUrl = getArguments().getString("link");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar.setVisibility(View.GONE);
        // Overlays are added to this root RelativeLayout. netTask is created here as well, so
        // loadData can only run after onViewCreated.
        container = (RelativeLayout) findView(R.id.root_layout);
        netTask = new MapApi();

    }

    @Override
    public void loadData(boolean more) {

        // If reading the store code throws, the exception is swallowed, lastStoreCode keeps its
        // old value, and the page still loads.
        try {
            String storeCode = StoreUtils.getQzcStoreCode();
            // a different store resets the popup flag and removes the overlays
            if (!lastStoreCode.equals(storeCode)) {
                if (SpUtil.contains("pop_show")) {
                    SpUtil.remove("pop_show");
                }
                updateTitleBackground();
            }
            // Recorded after the reset, so the next load compares against this store and does not
            // reset again.
            lastStoreCode = StoreUtils.getQzcStoreCode();
        } catch (Exception e) {

        }

        if (!TextUtils.isEmpty(linkUrl)) {
            netTask.fetchUrl(linkUrl, new RequestCallback<String>() {
                @Override
                public void onSuccess(String response) {

                    // An empty body is treated as a failure and sent to onFail, which clears the
                    // rows and the overlays.
                    if (!TextUtils.isEmpty(response)) {
                        List<CmsModel> datas = new ArrayList<>();

                        hideLoadingProgress();

                        String bgColor = CmsModelParser.parseBgColor(response);
                        if (!TextUtils.isEmpty(bgColor)) {
                            try {
                                // Color.parseColor accepts strings such as "#RRGGBB". An
                                // unparseable value throws IllegalArgumentException, which is
                                // swallowed here, leaving the previous background.
                                container.setBackgroundColor(Color.parseColor(bgColor));
                            } catch (Exception e) {

                            }

                        }

                        ArrayList<CmsModel> list = CmsModelParser.parseModels(response);

                        ArrayList<CmsModel> otherList = new ArrayList<>();
                        ArrayList<CmsModel> pops = new ArrayList<>();
                        CmsModel topModel = null;
                        // Example: [A, top T, banner B, C] gives rows [A, T, C], topModel T and
                        // pops [B]. A 60013 model has no continue, so it becomes the overlay and
                        // is also kept as a row. If there are several, the last one wins as
                        // topModel. Popup-type models never become rows.
                        for (int i = 0; i < list.size(); i++) {
                            CmsModel cmsModel = list.get(i);
                            if (isHiddenModel(cmsModel)) {
                                continue;
                            }
                            if (cmsModel instanceof CmsModel60013) {
                                topModel = cmsModel;
                            } else if (cmsModel instanceof CmsModel60012 || cmsModel instanceof CmsModel60009 || cmsModel instanceof CmsModel60010) {
                                pops.add(cmsModel);
                                continue;
                            }
                            otherList.add(cmsModel);
                        }

                        // The single adapter is cleared before appendData, so a reload replaces
                        // the rows instead of adding to them.
                        if (cmsAdapter != null) {
                            cmsAdapter.clear();
                        }

                        if (otherList.size() > 0) {
                            datas.addAll(otherList);
                        }
                        appendData(datas);

                        // The old top view is always removed first, so repeated loads do not stack
                        // overlays. If the new document has no top model, no overlay remains.
                        if (topView != null) {
                            container.removeView(topView);
                        }
                        if (topModel != null) {
                            topView = new CmsView60013(getActivity());
                            topView.setData(topModel);
                            container.addView(topView);
                        }

                        // popups are shown only once until the flag is reset
                        if (!SpUtil.getBoolean("pop_show")) {
                            SpUtil.putBoolean("pop_show", true);
                            for (int i = 0; i < pops.size(); i++) {
                                CmsModel cmsModel = pops.get(i);
                                if (cmsModel instanceof CmsModel60012) {
                                    bannerView = new CmsView60012(getActivity());
                                    bannerView.setData(cmsModel);
                                    container.addView(bannerView);
                                }
                                if (cmsModel instanceof CmsModel60009) {

                                }
                                if (cmsModel instanceof CmsModel60010) {
                                    popView = new CmsView60010(getActivity());
                                    popView.setData(cmsModel);
                                }
                            }
                        }

                    } else {
                        onFail(new KidException());
                    }

                }

                @Override
                public void onFail(KidException t) {
                    // Clears the rows and overlays, then hands appendData null rather than an
                    // empty list.
                    if (cmsAdapter != null) {
                        cmsAdapter.clear();
                    }
                    updateTitleBackground();
                    appendData(null);
                }
            });
        }

    }

    /**
     * Removes the banner and top overlays and clears the popup dialog; it changes no title. It
     * does nothing before the container exists.
     */
    private void updateTitleBackground() {
        if (container == null) {
            return;
        }
        if (bannerView != null) {
            container.removeView(bannerView);
        }
        if (topView != null) {
            container.removeView(topView);
        }

        if (popView != null) {
            popView.clearDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (netTask != null) {
            // Cancels the request started in loadData when the fragment is destroyed.
            netTask.cancel();
        }
    }

    @Override
    public BaseRecyclerAdapter<CmsModel> getRecyclerAdapter() {
        // Created lazily once and reused. loadData and onFail clear this same instance.
        if (cmsAdapter == null) {
            cmsAdapter = new FLCmsAdapter(mContext, new CmsViewFactoryImpl2());
        }
        return cmsAdapter;
    }


    /**
     * Only models that implement Condition can be hidden, and only when test() returns true. All
     * other models are always shown.
     */
    private boolean isHiddenModel(CmsModel cmsModel) {
        boolean isModelEmpty = false;
        if (cmsModel instanceof Condition) {
            isModelEmpty = ((Condition) cmsModel).test();
        }
        return isModelEmpty;
    }

    @Override
    public boolean isLoadMoreEnable() {
        // The whole page comes from one document, so paging is turned off.
        return false;
    }

    @Override
    public void onLoadComplete() {

    }


}
