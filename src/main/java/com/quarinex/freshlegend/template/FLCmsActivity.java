/*
 * Shows a CMS page in the list of RecyclerCommonActivity, with some blocks drawn as views stacked
 * over the list in the root layout. initView reads the request URL and title from the intent.
 * loadData fetches the page, sets the background, parses models with CmsModelParser, and sorts
 * them into list items, one top banner and header views. Each load clears the adapter and removes
 * the previous load's overlay views before adding new ones.
 */
package com.quarinex.freshlegend.template;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonActivity;
import com.quarinex.freshlegend.ui.home.model.CmsModel60009;
import com.quarinex.freshlegend.ui.home.model.CmsModel60010;
import com.quarinex.freshlegend.ui.home.model.CmsModel60012;
import com.quarinex.freshlegend.ui.home.model.CmsModel60013;
import com.quarinex.freshlegend.ui.home.model.Condition;
import com.quarinex.freshlegend.ui.home.view.CmsView60012;
import com.quarinex.freshlegend.ui.home.view.CmsView60013;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.monitor.Monitor;
import com.quarinex.template.CmsViewFactoryImpl2;
import com.quarinex.template.model.CmsModel;

import adapter.BaseRecyclerAdapter;

import app.core.DefaultApiClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class FLCmsActivity extends RecyclerCommonActivity<CmsModel> {
    private String requestUrl;
    private DefaultApiClient httpClient;
    /**
     * Created lazily by getRecyclerAdapter; loadData and onDestroy clear it only if it exists.
     */
    private FLCmsAdapter recyclerAdapter;
    private CmsView60012 headerView;
    /**
     * headerView holds only the latest header, while this list holds every header added in a load;
     * hideLoading removes both.
     */
    private final List<CmsView60012> headerViews = new ArrayList<>();
    private CmsView60013 topBannerView;
    private RelativeLayout rootLayout;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        httpClient = new DefaultApiClient();
        // The URL comes from the string extra keyed "UkFXX1BBVEg"; missing extras or a null value
        // close the activity.
        if(getIntent() != null && getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
            requestUrl=bundle.getString("UkFXX1BBVEg");
        }else{
            finish();
            return ;
        }
        if(requestUrl == null){
            finish();
            return ;
        }
        String title = "";
        // The title is the "sqtitle" extra decoded as UTF-8; on an encoding error it stays empty.
        try {
            title = URLDecoder.decode(getIntent().getStringExtra("sqtitle"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        FreshLegendUtils.setupTitleBar(this, titleBar,title);
    }

    @Override
    public void loadData(final boolean isRefresh) {
        httpClient.get(requestUrl, new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Empty responses are routed to onFail.
                if(!TextUtils.isEmpty(response)){
                    List<CmsModel> modelList = new ArrayList<>();
                    hideLoadingProgress();
                    String bgColor = CmsModelParser.parseBgColor(response);
                    // The background is set only when data.pageConfig.bgColor exists and
                    // Color.parseColor accepts it; a malformed color is ignored.
                    if(!TextUtils.isEmpty(bgColor))
                        try {
                            rootLayout.setBackgroundColor(Color.parseColor(bgColor));
                        }catch (Exception e){
                        }
                    ArrayList<CmsModel> models = CmsModelParser.parseModels(response);
                    ArrayList<CmsModel> bodyList = new ArrayList<>();
                    ArrayList<CmsModel> headerList = new ArrayList<>();
                    CmsModel topModel = null;
                    for (int i = 0; i < models.size(); i++) {
                        CmsModel model = models.get(i);
                        // Models whose Condition test passes are dropped entirely.
                        if (shouldHide(model)) {
                            continue;
                        }
                        // A CmsModel60013 goes into the list and also becomes the top banner; when
                        // there are several, the last one is used for the banner.
                        if (model instanceof CmsModel60013) {

                            topModel = model;
                            bodyList.add(model);
                            continue;
                        }
                        // These three types are kept out of the list. Only CmsModel60012 later
                        // gets a header view, so CmsModel60009 and CmsModel60010 are not shown
                        // here.
                        if (model instanceof CmsModel60012 || model instanceof CmsModel60009 || model instanceof CmsModel60010) {
                            headerList.add(model);
                        } else {
                            bodyList.add(model);
                        }
                    }
                    // Clearing first makes each load replace the list rather than extend it.
                    if(recyclerAdapter != null){
                        recyclerAdapter.clear();
                    }
                    if(bodyList.size() > 0){
                        modelList.addAll(bodyList);
                    }
                    appendData(modelList);
                    // The fields keep the added banner and header views so hideLoading can
                    // remove them.
                    hideLoading();
                    // The banner and headers are added to rootLayout after the list, in response
                    // order, so later ones are drawn over earlier ones.
                    if(topModel != null ){
                        topBannerView = new CmsView60013(context);
                        topBannerView.setData(topModel);
                        rootLayout.addView(topBannerView);
                    }
                    for (int i= 0; i < headerList.size(); i++) {
                        CmsModel headerModel = headerList.get(i);
                        if (headerModel instanceof CmsModel60012) {
                            headerView = new CmsView60012(context);
                            headerView.setData(headerModel);
                            rootLayout.addView(headerView);
                            headerViews.add(headerView);
                        }
                    }
                }else{
                    onFail(new KidException());
                }
            }
            @Override
            public void onFail(KidException e) {
                // On failure the list and overlays are emptied and the error message is shown as a
                // toast.
                onLoadError();
                if(recyclerAdapter != null){
                    recyclerAdapter.clear();
                }
                hideLoading();
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    /**
     * Returns true, meaning hide, only for Condition models whose test() returns true.
     */
    private boolean shouldHide(CmsModel cmsModel) {
        if (cmsModel instanceof Condition) {
            return ((Condition) cmsModel).test();
        }
        return false;
    }

    /**
     * The null checks let this run from onDestroy or onFail before any view was added. Clearing
     * headerViews makes the next load start with an empty list.
     */
    private void hideLoading() {
        if(headerView != null && rootLayout != null)
            rootLayout.removeView(headerView);
        if(topBannerView != null && rootLayout != null)
            rootLayout.removeView(topBannerView);
        if(rootLayout != null){
            for (CmsView60012 view : headerViews) {
                rootLayout.removeView(view);
            }
        }
        headerViews.clear();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(recyclerAdapter != null){
            recyclerAdapter.clear();
        }
        hideLoading();

    }

    @Override
    public void onReload() {
    }

    @Override
    public boolean isLoadMoreEnable() {
        // Loading more is off; the whole page comes from one request.
        return false;
    }

    @Override
    public BaseRecyclerAdapter<CmsModel> getRecyclerAdapter() {
        // The single instance is made on the first call, so later calls return the same adapter
        // that loadData clears.
        if (recyclerAdapter == null) {
            recyclerAdapter = new FLCmsAdapter(context, new CmsViewFactoryImpl2());

        }
        return recyclerAdapter;
    }

    @Override
    public void onPause() {
        super.onPause();
        String[] paramValues = {""};
        // Reports leaving the screen to Monitor with fixed class, method and code arguments;
        // onResume reports the matching entry.
        Monitor.onMonitorExit(this, "com.quarinex.freshlegend.template.FLCmsActivity",
                "com.quarinex.freshlegend.template.FLCmsActivity", "onPause", false, new Object[0], null, void.class, 0,
                "11000", "10001", "001", new String[]{"param"}, paramValues, new String[]{""});
    }

    @Override
    public void onResume() {
        super.onResume();
        String[] paramValues = {""};
        Monitor.onMonitorEnter(this, "com.quarinex.freshlegend.template.FLCmsActivity",
                "com.quarinex.freshlegend.template.FLCmsActivity", "onResume", false, new Object[0], null, void.class,
                0, "11000", "10001", "001", new String[]{"param"}, paramValues, new String[]{""});
    }
}
