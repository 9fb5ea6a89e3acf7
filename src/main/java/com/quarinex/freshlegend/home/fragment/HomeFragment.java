/*
 * Shows the home CMS page of the chosen store under a styled title bar. loadData drives
 * everything. It asks the presenter for the nav config, which is answered in setInHomeUICms, and
 * for the store's page, first looking up the nearest store when none is stored, which is answered
 * in setQzcInfo. The page arrives in setCmsModel, which splits its modules between the list
 * adapter and views laid over rootLayout. The store JSON under STORE_MODEL_KEY and the entity id
 * under POP_SHOW_KEY persist in SpUtil between runs.
 */
package com.quarinex.freshlegend.home.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps2d.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.event.HomeRefreshEvent;
import com.quarinex.freshlegend.event.OnTabChangeEvent;
import com.quarinex.freshlegend.home.R;
import com.quarinex.freshlegend.home.presenter.HomeCmsDataPresenter;
import com.quarinex.freshlegend.location.LocationManager;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.ui.home.event.FLScrollTopEvent;
import com.quarinex.freshlegend.ui.home.model.CmsModel60009;
import com.quarinex.freshlegend.ui.home.model.CmsModel60010;
import com.quarinex.freshlegend.ui.home.model.CmsModel60012;
import com.quarinex.freshlegend.ui.home.model.CmsModel60013;
import com.quarinex.freshlegend.ui.home.model.CmsResponse;
import com.quarinex.freshlegend.ui.home.model.Condition;
import com.quarinex.freshlegend.ui.home.model.NavBar;
import com.quarinex.freshlegend.ui.home.view.CmsView60010;
import com.quarinex.freshlegend.ui.home.view.CmsView60012;
import com.quarinex.freshlegend.ui.home.view.CmsView60013;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;
import com.quarinex.template.CmsData;
import com.quarinex.template.adapter.Cms4Adapter;
import com.quarinex.template.core.floating.CmsFloatViewClickListener;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.ImageSizeType;

import java.util.ArrayList;
import java.util.List;

import mvp.BasePresenterContract;
import qiu.niorgai.StatusBarCompat;

/**
 * Home tab ("sxstore"): the chosen store's home CMS page (cmsList.do, v 5) under a title bar with
 * the store name and a search box, styled from the home nav config (kwhome.json, cached as
 * key_kwhome_cms). With no store chosen yet, the store nearest to the last fix is taken
 * (queryBunkerList.do); when there is none either, the store list opens.
 */
public class HomeFragment extends BaseFragment implements HomeCmsDataContract.HomeCmsDataView, CmsFloatViewClickListener {
    /**
     * SpUtil key holding the chosen store as FLStoreInfo JSON; setQzcInfo writes it and
     * refreshStoreInfo reads it.
     */
    public static final String STORE_MODEL_KEY = "fl_store_model";
    /**
     * This class only reads this cache, to style the title bar before the network answers.
     */
    public static final String HOME_CMS_KEY = "key_kwhome_cms";
    /**
     * Entity id of the store whose popups were shown last.
     */
    public static final String POP_SHOW_KEY = "home_pop_show";

    /**
     * Holds the page background and every overlay view added by addOverlay.
     */
    private ViewGroup rootLayout;
    private TitleBarLayout titleBar;
    private LinearLayout titleBarLayout;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EmptyViewLayout emptyView;
    private TextView titleNameView;
    private ImageView logoView;
    private ImageView mapView;
    private ImageView arrowView;
    private View dividerView;
    private LinearLayout rightLayout;

    private Cms4Adapter cmsAdapter;
    private HomeCmsDataContract.HomeCmsDataPresenterContract presenter;
    private NavBar.NavStyle navStyle;
    /**
     * Views that setCmsModel lays over rootLayout, remembered so that the next page load or
     * onDestroy can take them off again.
     */
    private final List<View> overlays = new ArrayList<>();
    /**
     * Popup built from a 60010 module and never added to rootLayout; it is kept so removeOverlays
     * can clear its dialog.
     */
    private CmsView60010 popView;

    @Override
    public int getLayoutId() {
        return R.layout.common_cms_layout;
    }

    @Override
    public BasePresenterContract getPresenter() {
        // The presenter is also kept in a field because loadData and setQzcInfo call it directly;
        // loadData does nothing while it is null.
        presenter = new HomeCmsDataPresenter();
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // An early return here leaves every view field null; loadData and onDestroy check for
        // that.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        rootLayout = (ViewGroup) findView(R.id.rl_root);
        titleBar = (TitleBarLayout) findView(R.id.title_bar);
        titleBarLayout = (LinearLayout) findView(R.id.ll_title_bar);
        refreshLayout = (RefreshLayout) findView(R.id.refresh);
        recyclerView = (RecyclerView) findView(R.id.rv_content);
        emptyView = (EmptyViewLayout) findView(R.id.empty_view);

        // The home page searches all products, so the search box is always shown.
        View searchLayout = findView(R.id.ll_title_search);
        searchLayout.setVisibility(View.VISIBLE);
        searchLayout.findViewById(R.id.tv_search_hint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.getInstance().path("kwsearch").param("search_category", "1").start(mContext);
            }
        });

        // Cms4Adapter receives this fragment, which answers the CmsFloatViewClickListener
        // callbacks further down.
        cmsAdapter = new Cms4Adapter(mContext, this, rootLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(cmsAdapter);
        // Pull to refresh stays off until setCmsModel delivers the first page.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        emptyView.setOnReloadListener(new EmptyViewLayout.OnReloadListener() {
            @Override
            public void onReload(int state) {
                loadData();
            }
        });
        emptyView.setEmptyImageRes(R.drawable.fl_bg_store_no_data);
        emptyView.setEmptyText("店铺正在装修中，敬请等待～～");

        titleBar.setLeftLayout(R.layout.fl_view_titlebar);
        titleNameView = titleBar.findViewById(R.id.tv_title_name);
        logoView = titleBar.findViewById(R.id.iv_logo);
        dividerView = titleBar.findViewById(R.id.v_divider);
        mapView = titleBar.findViewById(R.id.iv_map);
        arrowView = titleBar.findViewById(R.id.iv_arrow);
        rightLayout = titleBar.findViewById(R.id.ll_right);
        titleNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.getInstance().openUrl(mContext, "sxstorelist");
            }
        });

        // The cached nav config styles the title bar before the network answers.
        try {
            // A missing or malformed cache is ignored and leaves navStyle null. renderNavStyle
            // then leaves the bar's views unstyled and updateNavBar sets a black status bar.
            CmsResponse response = JSONObject.parseObject(SpUtil.getString(HOME_CMS_KEY), CmsResponse.class);
            if (response != null && response.getData() != null && response.getData().getInterfaceConfig() != null) {
                navStyle = response.getData().getInterfaceConfig().getTitle();
            }
        } catch (Exception e) {
        }
        renderNavStyle();
        // Grey default background; the presenter may replace it through setBackgroundColor.
        rootLayout.setBackgroundColor(Color.parseColor("#f7f7f7"));
        loadData();
    }

    /**
     * Reloads the nav config and the page of the stored store; without a stored store the nearest
     * one is looked up first.
     */
    public void loadData() {
        if (presenter == null || cmsAdapter == null) {
            return;
        }
        // The empty view shows state 1 only while the list has no rows; with rows it shows state
        // 4, which keeps the current page visible during the reload.
        emptyView.setState(cmsAdapter.getItemCount() == 0 ? 1 : 4);
        // The nav config is requested on every load, separately from the store lookup below.
        presenter.getInHomeUICms();
        // A stored store skips the location lookup, and the page request uses
        // StoreUtils.getEntityid().
        if (refreshStoreInfo()) {
            presenter.loadStoreInfo(StoreUtils.getEntityid());
            return;
        }
        LatLng latLng = LocationManager.getInstance().getLastLatLng();
        // Without a last location fix there is nothing to search near, so setQzcInfo(null) opens
        // the store list.
        if (latLng != null) {
            presenter.loadNearestStore(String.valueOf(latLng.latitude), String.valueOf(latLng.longitude));
        } else {
            setQzcInfo(null);
        }
    }

    /**
     * Shows the stored store's name; false when no store is stored.
     */
    private boolean refreshStoreInfo() {
        FLStoreInfo storeInfo = null;
        try {
            // A missing or unparsable cache counts as no store. Only store_code decides; an empty
            // name is shown as a fixed placeholder.
            storeInfo = JSONObject.parseObject(SpUtil.getString(STORE_MODEL_KEY), FLStoreInfo.class);
        } catch (Exception e) {
        }
        if (storeInfo == null || TextUtils.isEmpty(storeInfo.getStore_code())) {
            return false;
        }
        // titleNameView is null when initView returned early.
        if (titleNameView != null) {
            titleNameView.setText(TextUtils.isEmpty(storeInfo.getStore_name()) ? "未知门店" : storeInfo.getStore_name());
        }
        return true;
    }

    @Override
    public void setQzcInfo(FLStoreInfo info) {
        // A null info, or one without a store_code, counts as no store.
        if (info == null || TextUtils.isEmpty(info.getStore_code())) {
            // No store near the user: the store list lets them pick one.
            emptyView.setState(3);
            // Stops any pull to refresh that is running, then opens the store list with pBack set
            // to true.
            refreshLayout.setRefreshing(false);
            Router.getInstance().path("fl_store_list").param("pBack", true).start(mContext);
            return;
        }
        // Once the store is saved, the next loadData takes the stored-store path instead of
        // searching again.
        SpUtil.putString(STORE_MODEL_KEY, JSONObject.toJSONString(info));
        refreshStoreInfo();
        presenter.loadStoreInfo(StoreUtils.getEntityid());
    }

    /**
     * The popup (60010) and floating icon (60012) show once per store, the corner buttons (60013)
     * every time; they are laid over the page, the other modules go to the list.
     */
    @Override
    public void setCmsModel(CmsData cmsData) {
        // The overlays and popup of the previous load go first, so repeated loads do not stack
        // them.
        removeOverlays();
        if (cmsData != null && cmsData.getList() != null) {
            String shownFor = SpUtil.getString(POP_SHOW_KEY);
            // Popups show only when the saved entity id differs from the current one. After a
            // switch from store A to store B, B's id is saved, so later reloads of B skip the
            // 60010 and 60012 modules until another store is chosen.
            boolean showPops = !TextUtils.equals(shownFor, StoreUtils.getEntityid());
            ArrayList<CmsModel> rows = new ArrayList<>();
            for (CmsModel model : cmsData.getList()) {
                // A Condition whose test() returns true is left out entirely: it is neither laid
                // over nor listed.
                if (model instanceof Condition && ((Condition) model).test()) {
                    continue;
                }
                if (model instanceof CmsModel60013) {
                    CmsView60013 view = new CmsView60013(getActivity());
                    view.setData(model);
                    addOverlay(view);
                } else if (model instanceof CmsModel60012) {
                    if (showPops) {
                        CmsView60012 view = new CmsView60012(getActivity());
                        view.setData(model);
                        addOverlay(view);
                    }
                } else if (model instanceof CmsModel60010) {
                    if (showPops) {
                        popView = new CmsView60010(getActivity());
                        popView.setData(model);
                    }
                } else if (!(model instanceof CmsModel60009)) {
                    // 60009 modules never reach here, so they appear nowhere; every other model
                    // becomes a list row.
                    rows.add(model);
                }
            }
            // The entity id is saved once, after the loop, and only when popups were allowed.
            if (showPops) {
                SpUtil.putString(POP_SHOW_KEY, StoreUtils.getEntityid());
            }
            // The adapter receives a new CmsData with the original page info but only the list
            // rows. A null cmsData, or one with a null list, is passed through unchanged.
            CmsData page = new CmsData();
            page.setPageInfoEntity(cmsData.getPageInfoEntity());
            page.setList(rows);
            cmsData = page;
        }
        cmsAdapter.setCmsData(cmsData);
        // From the first page on, pull to refresh is allowed; the empty view shows state 2 when no
        // rows remain, otherwise state 4.
        refreshLayout.setEnabled(true);
        refreshLayout.setRefreshing(false);
        emptyView.setState(cmsAdapter.getItemCount() == 0 ? 2 : 4);
    }

    private void addOverlay(View view) {
        rootLayout.addView(view);
        overlays.add(view);
    }

    private void removeOverlays() {
        for (View view : overlays) {
            rootLayout.removeView(view);
        }
        overlays.clear();
        if (popView != null) {
            popView.clearDialog();
            popView = null;
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        rootLayout.setBackgroundColor(color);
    }

    @Override
    public void setInHomeUICms(NavBar.NavStyle startHomeStyle) {
        navStyle = startHomeStyle;
        renderNavStyle();
    }

    @Override
    public void onError(KidException e) {
        hideLoadingProgress();
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            ToastUtils.showToast(e.getMessage());
        }
        // After an error, existing rows stay visible in state 4; state 3 is shown only when the
        // list is empty.
        emptyView.setState(cmsAdapter.getItemCount() == 0 ? 3 : 4);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Logo, colours, icons and at most three right-hand buttons from the nav style; the title bar
     * colours are applied by updateNavBar.
     */
    private void renderNavStyle() {
        // Clearing first makes repeated calls replace the buttons instead of appending more.
        rightLayout.removeAllViews();
        if (navStyle != null) {
            final NavBar.NavStyle.Logo logo = navStyle.getLogo();
            if (logo != null && !TextUtils.isEmpty(logo.getImage())) {
                Glide.with(mContext).load(logo.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(logoView);
                if (!TextUtils.isEmpty(logo.getLink())) {
                    // A click listener is set only when the logo has a link.
                    logoView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Router.getInstance().openUrl(mContext, logo.getLink());
                        }
                    });
                }
            }
            try {
                // Color.parseColor throws on a malformed colour. Both colours share one try, so an
                // unparsable line colour also skips the text colour.
                if (!TextUtils.isEmpty(navStyle.getNavLineColor())) {
                    dividerView.setBackgroundColor(Color.parseColor(navStyle.getNavLineColor()));
                }
                if (!TextUtils.isEmpty(navStyle.getNavTextColor())) {
                    titleNameView.setTextColor(Color.parseColor(navStyle.getNavTextColor()));
                }
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(navStyle.getNavLocationImage())) {
                Glide.with(mContext).load(navStyle.getNavLocationImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(mapView);
            }
            if (!TextUtils.isEmpty(navStyle.getNavArrowImage())) {
                Glide.with(mContext).load(navStyle.getNavArrowImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(arrowView);
            }
            List<NavBar.NavStyle.NavButton> buttons = navStyle.getNavButtonList();
            // Each button is 16dp square with a 13dp left margin. The loop counts down from
            // min(size, 3) - 1: with five buttons it adds 2, then 1, then 0, and buttons 3 and 4
            // are never shown. A null list starts at -1 and adds nothing.
            int size = DisplayUtils.dpToPx(16.0F);
            // The first button ends up rightmost.
            for (int i = buttons == null ? -1 : Math.min(buttons.size(), 3) - 1; i >= 0; i--) {
                final NavBar.NavStyle.NavButton button = buttons.get(i);
                ImageView buttonView = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMargins(DisplayUtils.dpToPx(13.0F), 0, 0, 0);
                params.gravity = Gravity.CENTER_VERTICAL;
                buttonView.setLayoutParams(params);
                if (!TextUtils.isEmpty(button.getImage())) {
                    Glide.with(mContext).load(button.getImage()).into(buttonView);
                }
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.getInstance().openUrl(mContext, button.getLink());
                    }
                });
                rightLayout.addView(buttonView);
            }
        }
        // Runs even without a nav style, and then sets the default black status bar.
        updateNavBar();
    }

    /**
     * Background image over a translucent status bar, else the nav colour, else black.
     */
    public void updateNavBar() {
        // Also called from the tab-change event, when the title bar or activity may not exist.
        if (titleBar == null || getActivity() == null) {
            return;
        }
        try {
            if (navStyle != null && !TextUtils.isEmpty(navStyle.getNavBackgroundImage())) {
                // The image is applied when it finishes loading; until then the layout keeps its
                // previous background.
                Glide.with(mContext).load(navStyle.getNavBackgroundImage()).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                titleBarLayout.setBackground(resource);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                            }
                        });
                // With padding and a translucent status bar, the background image reaches under
                // the status bar.
                titleBar.setStatusBarPadding(true);
                StatusBarCompat.translucentStatusBar(getActivity(), true);
                return;
            }
            if (navStyle != null && !TextUtils.isEmpty(navStyle.getNavColor())) {
                // A malformed nav colour throws here, and the catch falls through to the black
                // default below.
                int color = Color.parseColor(navStyle.getNavColor());
                titleBar.setStatusBarPadding(false);
                titleBarLayout.setBackgroundColor(color);
                StatusBarCompat.setStatusBarColor(getActivity(), color);
                return;
            }
        } catch (Exception e) {
        }
        titleBar.setStatusBarPadding(false);
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.fl_color_000000));
    }

    @Override
    public void onCmsViewClickListener(CmsModel cmsModel, String url, boolean isBtnClick) {
        if (!TextUtils.isEmpty(url)) {
            Router.getInstance().openUrl(mContext, url);
        }
    }

    @Override
    public void onCmsViewDisplayImage(ImageView imageView, String url, ImageSizeType imageSizeType, int position) {
        // Menu icons get the mipmap placeholder; every other image gets the drawable placeholder.
        int placeholder = imageSizeType == ImageSizeType.MENU ? R.mipmap.fl_icon_defalute : R.drawable.fl_bg_holder2;
        Glide.with(this).load(url)
                .apply(new RequestOptions().placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                .into(imageView);
    }

    @Override
    public void onCmsReportEvent(Object sender, int position, String elementName, String params) {
    }

    @Override
    public void onCmsFloatViewReportEvent(Object sender, int position, String elementName, String params) {
    }

    @Override
    public void closeFloatView(View view, CmsModel model) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Updates the title in case the stored store changed while the fragment was paused.
        refreshStoreInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // rootLayout is null when initView returned early, and in that case no overlays exist.
        if (rootLayout != null) {
            removeOverlays();
        }
    }

    public void onEventMainThread(OnTabChangeEvent event) {
        // The status bar belongs to the activity, so its colour and padding are applied again each
        // time this tab is selected.
        if ("sxstore".equals(event.getCmd())) {
            updateNavBar();
        }
    }

    public void onEventMainThread(FLScrollTopEvent event) {
        if (recyclerView != null) {
            // Jumps to the first row without animating.
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Sent after a store pick: the page of the new store is loaded.
     */
    public void onEventMainThread(HomeRefreshEvent event) {
        loadData();
    }
}
