/*
 * Shows a CMS-built store page in a RecyclerView under a title bar styled from a navigation config
 * and labelled with the current store's name. onCreate reads the page type and the saved store.
 * initView wires the views, applies any nav style cached under the "key_reachstore_cms"
 * preference, and asks the presenter for the page. The presenter answers through the StoreView
 * callbacks setCmsModel, onError and setInStoreUICms, which fill the adapter, switch the
 * empty-view state and restyle the title bar. Tab-change, scroll-to-top and home-refresh events
 * arrive over EventBus between registration in onCreate and unregistration in onDestroy.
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

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.quarinex.component.eventbus.EventBusHelper;
import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.event.HomeRefreshEvent;
import com.quarinex.freshlegend.event.OnTabChangeEvent;
import com.quarinex.freshlegend.home.R;
import com.quarinex.freshlegend.home.presenter.VersionedStorePresenter;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.ui.home.event.FLScrollTopEvent;
import com.quarinex.freshlegend.ui.home.model.CmsResponse;
import com.quarinex.freshlegend.ui.home.model.NavBar;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.util.DisplayUtils;
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;
import com.quarinex.template.CmsData;
import com.quarinex.template.CmsUtil;
import com.quarinex.template.adapter.Cms4Adapter;
import com.quarinex.template.core.floating.CmsFloatViewClickListener;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.style.PageInfoEntity;
import com.quarinex.template.view.ImageSizeType;

import java.util.ArrayList;
import java.util.List;

import mvp.BasePresenterContract;

public class StoreFragment extends BaseFragment implements StoreContract.StoreView, CmsFloatViewClickListener {

    protected ViewGroup rootLayout;
    protected TitleBarLayout titleBar;
    protected LinearLayout titleBarLayout;
    protected LinearLayout titleSearchLayout;
    protected RefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected EmptyViewLayout emptyView;

    private Cms4Adapter cmsAdapter;
    private TextView titleNameView;
    private ImageView mapView;
    private ImageView arrowView;
    private LinearLayout rightLayout;
    private StoreContract.Presenter presenter;
    private NavBar.NavStyle inStoreUiModel;
    private ImageView logoView;
    private View dividerView;

    /**
     * Page type sent to the presenter. It is 4 unless the arguments carry another value, and type
     * 5 also shows the search bar in initView.
     */
    private int type = 4;
    /**
     * Set by refreshStoreInfo from the saved store model; it stays empty when that model can't be
     * parsed.
     */
    private String storeCode = "";


    /**
     * The type is kept in the arguments so that onCreate can read it back after the system
     * recreates the fragment.
     */
    public static StoreFragment newInstance(int type) {
        StoreFragment fragment = new StoreFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_cms_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any view exists, so the event handlers below check their
        // views for null before using them.
        EventBusHelper.register(this);
        if (getArguments() != null) {
            type = getArguments().getInt("type", 4);
        }
        // This runs before initView, so titleNameView is still null and only storeCode gets set.
        // onResume repeats the call once the title view exists.
        refreshStoreInfo();
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // With the host activity gone or finishing, every view field below stays null. loadData's
        // null check on the adapter covers that case.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        rootLayout = (ViewGroup) findView(R.id.rl_root);
        titleBar = (TitleBarLayout) findView(R.id.title_bar);
        titleBarLayout = (LinearLayout) findView(com.quarinex.freshlegend.R.id.ll_title_bar);
        titleSearchLayout = (LinearLayout) findView(com.quarinex.freshlegend.R.id.ll_title_search);
        if (type == 5) {
            titleSearchLayout.setVisibility(View.VISIBLE);
            titleSearchLayout.findViewById(com.quarinex.freshlegend.R.id.tv_search_hint).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Router.getInstance().path("kwsearch").param("search_category", "1").start(mContext);
                }
            });
        } else {
            titleSearchLayout.setVisibility(View.GONE);
        }
        refreshLayout = (RefreshLayout) findView(R.id.refresh);
        recyclerView = (RecyclerView) findView(R.id.rv_content);
        emptyView = (EmptyViewLayout) findView(R.id.empty_view);

        // The fragment itself is the adapter's listener for CMS clicks, image loading and report
        // events, and rootLayout is handed over as well.
        cmsAdapter = new Cms4Adapter(getContext(), this, rootLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(cmsAdapter);

        // Pull-to-refresh stays off until setCmsModel delivers the first page.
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

        // The cached nav style styles the title bar before any network reply arrives. A missing or
        // malformed cache is swallowed and leaves the default look.
        CmsResponse cmsResponse = null;
        try {
            String cmsInStoreStr = SpUtil.getString("key_reachstore_cms");
            cmsResponse = JSONObject.parseObject(cmsInStoreStr, CmsResponse.class);
        } catch (Exception e) {
        }
        if (cmsResponse != null && cmsResponse.getData() != null && cmsResponse.getData().getInterfaceConfig() != null) {
            if (cmsResponse.getData().getInterfaceConfig().getTitle() != null) {
                inStoreUiModel = cmsResponse.getData().getInterfaceConfig().getTitle();
                renderInStoreUi(inStoreUiModel);
            }
        }
        // Passing null selects the default #dbdbdb background until page info is available.
        applyPageBackground(null);
        loadData();
    }

    @Override
    public BasePresenterContract getPresenter() {
        // A new presenter is made on every call and kept in presenter, which loadData needs to be
        // non-null.
        presenter = new VersionedStorePresenter();
        return presenter;
    }


    /**
     * Starts both presenter requests and sets the empty view in the meantime: state 1 when the
     * adapter has no items yet, and state 4 when content is already on screen. It returns at once
     * if initView has not built the adapter.
     */
    public void loadData() {
        if (presenter == null || cmsAdapter == null) {
            return;
        }
        presenter.loadStoreCms(type);
        if (cmsAdapter.getItemCount() == 0) {
            emptyView.setState(1);
        } else {
            emptyView.setState(4);
        }
        if (presenter == null) {
            return;
        }
        presenter.loadStoreCmsPage(StoreUtils.getEntityid(), type);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshStoreInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On becoming visible with no selected store entity id, the store list opens with pBack
        // set to true.
        if (isVisibleToUser && TextUtils.isEmpty(StoreUtils.getEntityid())) {
            Router.getInstance().path("fl_store_list").param("pBack", true).start(mContext);
        }

        // The store info is refreshed here only when the fragment is already resumed; otherwise
        // onResume does it.
        if (isVisibleToUser && isResumed()) {
            refreshStoreInfo();
        }
    }

    /**
     * Reads the store saved under fl_store_model. A missing or unparsable value throws inside the
     * try and leaves storeCode and the title unchanged, and an empty name shows a fixed fallback
     * text.
     */
    private void refreshStoreInfo() {
        try {
            String json = SpUtil.getString("fl_store_model");
            FLStoreInfo storeInfo = JSONObject.parseObject(json, FLStoreInfo.class);
            storeCode = storeInfo.getStore_code();
            String storeName = storeInfo.getStore_name();
            if (titleNameView != null) {
                titleNameView.setText(TextUtils.isEmpty(storeName) ? "未知门店" : storeName);
            }
        } catch (Exception e) {
        }
    }

    /**
     * With no page info or no background, the page uses #dbdbdb. Otherwise it sets the title when
     * one is given and converts the page color, again with #dbdbdb as the fallback for that
     * conversion.
     */
    private void applyPageBackground(PageInfoEntity pageInfo) {
        if (pageInfo == null || pageInfo.getBackground() == null) {
            rootLayout.setBackgroundColor(Color.parseColor("#dbdbdb"));
            return;
        }
        if (!TextUtils.isEmpty(pageInfo.getTitle())) {
            titleBar.setTitle(pageInfo.getTitle());
        }
        rootLayout.setBackgroundColor(CmsUtil.convertColor(pageInfo.getBackground().getColor(), "#dbdbdb"));
    }

    @Override
    public void onCmsViewClickListener(CmsModel item, String link, boolean isVisitor) {
        // The link is routed as a path, whereas nav buttons and the logo go through openUrl.
        Router.getInstance().path(link).start(mContext);
    }

    @Override
    public void onCmsViewDisplayImage(ImageView imageView, String imgUrl, ImageSizeType imageSizeType, int width) {
        RequestBuilder<Drawable> builder;
        RequestOptions requestOptions;
        // MENU images get the default icon as placeholder and every other size type gets the
        // generic holder. Both use center crop, high priority and automatic disk caching.
        if (imageSizeType == ImageSizeType.MENU) {
            requestOptions = new RequestOptions().centerCrop().placeholder(com.quarinex.freshlegend.R.mipmap.fl_icon_defalute).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        } else {
            requestOptions = new RequestOptions().centerCrop()
                    .placeholder(com.quarinex.freshlegend.R.drawable.fl_bg_holder2)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }
        // Both callbacks return false so Glide handles the result as usual
        builder = Glide
                .with(this)
                .load(imgUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean b) {
                        return false;
                    }
                });
        builder.apply(requestOptions)
                .into(imageView);
    }

    @Override
    public void onCmsFloatViewReportEvent(Object sender, int eventType, String link, String logText) {

    }


    /**
     * Clears and rebuilds the right-side buttons on every call, so repeated calls from initView
     * and setInStoreUICms don't stack up duplicate views.
     */
    private void renderInStoreUi(final NavBar.NavStyle model) {
        List<NavBar.NavStyle.NavButton> list = new ArrayList<>(3);
        collectNavButtons(model, list);
        // With no configured buttons, the list stays empty and the right side ends up with no
        // views.
        if (list.isEmpty()) {
            list.addAll(emptyNavButtons());
        }
        // Each button is a 16dp square with a 13dp left margin, centered vertically in the row.
        int buttonSize = DisplayUtils.dpToPx(16.0F);
        int marginLeft = DisplayUtils.dpToPx(13.0F);
        rightLayout.removeAllViews();
        // Added last to first, so the first button ends up rightmost
        for (int i = list.size() - 1; i >= 0; i--) {
            final NavBar.NavStyle.NavButton button = list.get(i);
            ImageView buttonView = new ImageView(mContext);
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own final button, so every view opens the link of
                    // the entry it was built from.
                    Router.getInstance().openUrl(mContext, button.getLink());
                }
            });
            if (!TextUtils.isEmpty(button.getImage())) {
                ImageLoaderUtils.displayOriginal(buttonView, button.getImage());
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonSize, buttonSize);
            params.setMargins(marginLeft, 0, 0, 0);
            params.gravity = Gravity.CENTER_VERTICAL;
            buttonView.setLayoutParams(params);
            rightLayout.addView(buttonView);
        }
        // Tapping the store name opens the store list whatever the config says.
        titleNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Router.getInstance().openUrl(mContext, "sxstorelist");
            }
        });
    }

    /**
     * Applies the logo, divider color, text color, location image and arrow image from the model
     * to the title bar, then appends at most three nav buttons to list. For example, a config with
     * five buttons adds only the first three.
     */
    private void collectNavButtons(NavBar.NavStyle model, List list) {
        if (model == null) {
            return;
        }
        final NavBar.NavStyle.Logo logo = model.getLogo();
        if (logo != null && !TextUtils.isEmpty(logo.getImage())) {
            ((RequestBuilder) Glide.with(mContext)
                    .load(logo.getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(logoView);
            // The logo becomes clickable only when a link is configured; otherwise it is just an
            // image.
            if (!TextUtils.isEmpty(logo.getLink())) {
                logoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Router.getInstance().openUrl(mContext, logo.getLink());
                    }
                });
            }
        }
        // Color.parseColor throws on a malformed color string, and the catch then skips the rest
        // of this block, including updateNavBar.
        try {
            if (!TextUtils.isEmpty(model.getNavLineColor())) {
                dividerView.setBackgroundColor(Color.parseColor(model.getNavLineColor()));
            }
            if (!TextUtils.isEmpty(model.getNavTextColor())) {
                titleNameView.setTextColor(Color.parseColor(model.getNavTextColor()));
            }
            // updateNavBar reads inStoreUiModel rather than model. Both callers of renderInStoreUi
            // assign that field first, so the two are the same object here.
            updateNavBar();
        } catch (Exception e) {
        }

        if (!TextUtils.isEmpty(model.getNavLocationImage())) {
            ((RequestBuilder) Glide.with(mContext)
                    .load(model.getNavLocationImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(mapView);
        }
        if (!TextUtils.isEmpty(model.getNavArrowImage())) {
            ((RequestBuilder) Glide.with(mContext)
                    .load(model.getNavArrowImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(arrowView);
        }
        List<NavBar.NavStyle.NavButton> buttonList = model.getNavButtonList();
        if (buttonList != null && buttonList.size() > 0) {
            // subList returns a view of the source list, and addAll copies its first three
            // elements into list.
            list.addAll(buttonList.size() > 3 ? buttonList.subList(0, 3) : buttonList);
        }
    }

    private ArrayList emptyNavButtons() {
        return new ArrayList<>(0);
    }

    /**
     * Three cases. With a background image, status bar padding is on and the title bar background
     * is set once the image loads. With a nav color, that color fills the title bar and is also
     * passed to StatusBarCompat.setStatusBarColor. Otherwise, and when there is no model, padding is off and fl_color_000000
     * is used.
     */
    public void updateNavBar() {
        if (inStoreUiModel == null) {
            titleBar.setStatusBarPadding(false);
            qiu.niorgai.StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.fl_color_000000));
            return;
        }
        if (!TextUtils.isEmpty(inStoreUiModel.getNavBackgroundImage())) {
            ((RequestBuilder) Glide.with(mContext)
                    .load(inStoreUiModel.getNavBackgroundImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(new CustomTarget() {
                        @Override
                        public void onResourceReady(Object resource, Transition transition) {
                            applyBackground((Drawable) resource, transition);
                        }

                        public void applyBackground(Drawable drawable, Transition<? super Drawable> transition) {
                            titleBarLayout.setBackground(drawable);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                    });
            // Padding goes on and the status bar turns translucent at once, before the image
            // arrives, so the title bar keeps its old background until the load finishes.
            titleBar.setStatusBarPadding(true);
            qiu.niorgai.StatusBarCompat.translucentStatusBar(getActivity(), true);
        } else if (!TextUtils.isEmpty(inStoreUiModel.getNavColor())) {
            titleBar.setStatusBarPadding(false);
            // A malformed color leaves the title bar and status bar colors unchanged, but padding
            // has already been turned off.
            try {
                int navColor = Color.parseColor(inStoreUiModel.getNavColor());
                titleBarLayout.setBackgroundColor(navColor);
                qiu.niorgai.StatusBarCompat.setStatusBarColor(getActivity(), navColor);
            } catch (IllegalArgumentException e) {
            }
        } else {
            titleBar.setStatusBarPadding(false);
            qiu.niorgai.StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.fl_color_000000));
        }
    }

    @Override
    public void setCmsModel(CmsData cmsData) {
        // The page data comes from the presenter. Refresh is enabled only now, and any running
        // refresh spinner is stopped.
        cmsAdapter.setCmsData(cmsData);
        refreshLayout.setEnabled(true);
        refreshLayout.setRefreshing(false);
        emptyView.setState(4);
    }

    @Override
    public void setBackgroundColor(int color) {
        rootLayout.setBackgroundColor(color);
    }

    @Override
    public void onError(KidException e) {
        // Shows the error message. Existing content stays visible with state 4, and state 3 is
        // used only when nothing has loaded yet.
        hideLoadingProgress();
        ToastUtils.showToast(e.getMessage());
        if (cmsAdapter.getItemCount() == 0) {
            emptyView.setState(3);
        } else {
            emptyView.setState(4);
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefreshDone() {
    }

    @Override
    public void setInStoreUICms(NavBar.NavStyle navStyle) {
        // The presenter's nav style replaces the cached one and restyles the title bar.
        inStoreUiModel = navStyle;
        renderInStoreUi(inStoreUiModel);

    }

    @Override
    public void closeFloatView(View view, CmsModel item) {

    }

    @Override
    public void onCmsReportEvent(Object sender, int eventType, String link, String logText) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    public void onEventMainThread(OnTabChangeEvent event) {
        // Only the reachstore command reapplies the bar styling. A null titleBar means initView
        // has not run yet.
        if ("reachstore".equals(event.getCmd()) && titleBar != null) {
            updateNavBar();
        }
    }

    public void onEventMainThread(FLScrollTopEvent event) {
        if (recyclerView != null) {
            // Jumps to the top without animation; nothing happens before the list exists.
            recyclerView.scrollToPosition(0);
        }
    }

    public void onEventMainThread(HomeRefreshEvent event) {
        // loadData itself returns early until the adapter exists.
        loadData();
    }
}
