/*
 * Shows the in-store CMS page: a styled title bar, a list of CMS rows and floating overlay views
 * stacked in the root container. The title bar is first drawn from a CMS response cached in
 * SpUtil, then redrawn when the presenter calls setInStoreUICms. setCmsModel splits the models it
 * receives into list rows, popup overlays and one rule view. The stored store record drives the
 * title text and the POP_SHOW_KEY flag, so popups come back only after the store code changes.
 * Event bus events reapply the title style, scroll to the top or trigger a refresh.
 */
package com.quarinex.freshlegend.home.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quarinex.component.eventbus.EventBus;
import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.event.HomeRefreshEvent;
import com.quarinex.freshlegend.event.OnTabChangeEvent;
import com.quarinex.freshlegend.home.R;
import com.quarinex.freshlegend.home.presenter.ReachStorePresenter;
import com.quarinex.freshlegend.template.FLCmsAdapter;
import com.quarinex.freshlegend.ui.base.wrapper.common.RecyclerCommonOverlayFragment;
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
import com.quarinex.freshlegend.util.ImageLoaderUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.router.Router;
import com.quarinex.template.CmsViewFactoryImpl2;
import com.quarinex.template.model.CmsModel;

import java.util.ArrayList;
import java.util.List;

import recycler.BaseRecyclerAdapter;

public class InStoreFragment extends RecyclerCommonOverlayFragment implements InStoreContract.View {

    /**
     * Key of a boolean flag in SpUtil; while it is true, setCmsModel builds no popup overlays, and
     * reloadStoreInfo removes it when the stored store code differs from storeCode.
     */
    public static final String POP_SHOW_KEY = "pop_show";

    /**
     * Assigned only in getPresenter; loadData returns early while it is still null.
     */
    private InStoreContract.Presenter presenter;
    private TextView titleText;
    private ImageView logoView, mapView, arrowView;
    private View dividerView;
    private LinearLayout rightLayout;
    /**
     * Style that applyNavStyle reads; when it is null, the title bar is opaque and the status bar
     * takes the fl_color_000000 resource.
     */
    private NavBar.NavStyle titleConfig;
    private FLCmsAdapter cmsAdapter;
    /**
     * Starts empty, so the first reloadStoreInfo that reads any other code treats it as a store
     * change.
     */
    private String storeCode = "";
    /**
     * Overlay views are created in setCmsModel and detached in clearOverlays; each field keeps
     * only the most recent instance.
     */
    private CmsView60012 cmsView60012;
    private CmsView60013 cmsView60013;
    private CmsView60010 dialogView60010;

    public static InStoreFragment newInstance() {
        return new InStoreFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy; the onEventMainThread methods are the
        // receivers.
        EventBus.register(this);
        // The views are not bound yet, so only storeCode and the popup flag are updated here;
        // onResume runs this again once titleText exists.
        reloadStoreInfo();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Until this assignment, clearOverlays returns at once and setBackgroundColor fails inside
        // its catch.
        container = (RelativeLayout) findView(R.id.root_layout);
        emptyView.setEmptyImageRes(R.drawable.fl_bg_store_no_data);
        emptyView.setEmptyText("店铺正在装修中，敬请等待～～");
        titleBar.setCustomLayout(R.layout.fl_view_titlebar);
        titleText = (TextView) titleBar.findViewById(R.id.tv_title_name);
        logoView = (ImageView) titleBar.findViewById(R.id.iv_logo);
        dividerView = titleBar.findViewById(R.id.v_divider);
        mapView = (ImageView) titleBar.findViewById(R.id.iv_map);
        arrowView = (ImageView) titleBar.findViewById(R.id.iv_arrow);
        rightLayout = (LinearLayout) titleBar.findViewById(R.id.ll_right);
        // 本地缓存优化
        CmsResponse response = null;
        try {
            // If the cached JSON is missing or fails to parse, response stays null and the title
            // waits for setInStoreUICms.
            response = JSONObject.parseObject(SpUtil.getString("key_reachstore_cms"), CmsResponse.class);
        } catch (Exception e) {

        }
        if (response != null && response.getData() != null) {
            if (response.getData().getInterfaceConfig() != null && response.getData().getInterfaceConfig().getTitle() != null) {
                titleConfig = response.getData().getInterfaceConfig().getTitle();
                // Gives the title bar its cached style at once; a later setInStoreUICms call
                // replaces it.
                renderTitle(titleConfig);
            }
        }
        presenter.getInStoreUICms();
    }

    private void renderTitle(NavBar.NavStyle navStyle) {
        // A capacity of three matches the cap applied in collectNavButtons.
        List<NavBar.NavStyle.NavButton> btnList = new ArrayList<>(3);
        collectNavButtons(navStyle, btnList);
        // emptyNavButtons adds nothing, so with no configured buttons the loop creates no views.
        if (btnList.isEmpty()) {
            btnList.addAll(emptyNavButtons());
        }
        int size = DisplayUtils.dpToPx(16.0F);
        int margin = DisplayUtils.dpToPx(13.0F);
        // Cleared first because renderTitle runs once from the cache and again with fresh data;
        // otherwise the buttons would be doubled.
        rightLayout.removeAllViews();
        // Walks the list backwards, so for buttons A, B, C the children are added as C, B, A. Each
        // child is a 16dp square with a 13dp left margin.
        for (int i = btnList.size() - 1; i >= 0; i--) {
            NavBar.NavStyle.NavButton navButton = btnList.get(i);
            ImageView btnView = new ImageView(context);
            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Router.getInstance().open(context, navButton.getLink());
                }
            });
            // A button without an image still takes space and still opens its link when tapped.
            if (!TextUtils.isEmpty(navButton.getImage())) {
                ImageLoaderUtils.displayOriginal(btnView, navButton.getImage());
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.setMargins(margin, 0, 0, 0);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            btnView.setLayoutParams(layoutParams);
            rightLayout.addView(btnView);
        }
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title always opens the store list, whatever the nav style says.
                Router.getInstance().open(context, "sxstorelist");
            }
        });
    }

    private void collectNavButtons(final NavBar.NavStyle navStyle, List<NavBar.NavStyle.NavButton> btnList) {
        // With a null style, nothing is loaded or recolored, applyNavStyle is not reached, and
        // btnList stays empty.
        if (navStyle == null) {
            return;
        }
        final NavBar.NavStyle.Logo logo = navStyle.getLogo();
        if (logo != null && !TextUtils.isEmpty(logo.getImage())) {
            Glide.with(context).load(logo.getImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(logoView);
            // The listener is set only when a link exists; a listener set by an earlier render is
            // not removed.
            if (!TextUtils.isEmpty(logo.getLink())) {
                logoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Router.getInstance().open(context, logo.getLink());
                    }
                });
            }
        }

        // 标题样式
        try {
            if (!TextUtils.isEmpty(navStyle.getNavLineColor())) {
                // Color.parseColor throws IllegalArgumentException on an unparseable string. A bad
                // line color therefore skips the text color and applyNavStyle, because all three
                // share this try block.
                dividerView.setBackgroundColor(Color.parseColor(navStyle.getNavLineColor()));
            }
            if (!TextUtils.isEmpty(navStyle.getNavTextColor())) {
                titleText.setTextColor(Color.parseColor(navStyle.getNavTextColor()));
            }
            // applyNavStyle reads the titleConfig field, not navStyle; both callers store the
            // style in the field before rendering, so the two match.
            applyNavStyle();
        } catch (Exception e) {
        }

        if (!TextUtils.isEmpty(navStyle.getNavLocationImage())) {
            Glide.with(context).load(navStyle.getNavLocationImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(mapView);
        }
        if (!TextUtils.isEmpty(navStyle.getNavArrowImage())) {
            Glide.with(context).load(navStyle.getNavArrowImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(arrowView);
        }
        List<NavBar.NavStyle.NavButton> buttonList = navStyle.getNavButtonList();
        if (buttonList != null && buttonList.size() > 0) {
            // Caps the list at three buttons: with five configured, only the first three are
            // copied into btnList.
            btnList.addAll(buttonList.size() > 3 ? buttonList.subList(0, 3) : buttonList);
        }
    }

    private ArrayList<NavBar.NavStyle.NavButton> emptyNavButtons() {
        return new ArrayList<>(0);
    }

    /**
     * Picks one of three title looks in order. With a background image, the title bar and status
     * bar become translucent and the image is set once loaded. With a nav color, that color fills
     * both. Otherwise both use the fl_color_000000 resource.
     */
    public void applyNavStyle() {
        if (titleConfig == null) {
            titleBar.setTranslucent(false);
            qiu.niorgai.StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.fl_color_000000));
            return;
        }

        if (!TextUtils.isEmpty(titleConfig.getNavBackgroundImage())) {
            // The load is asynchronous, so the translucent settings below take effect before the
            // image arrives.
            Glide.with(context).load(titleConfig.getNavBackgroundImage()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new CustomTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    setBackgroundDrawable(((Drawable) resource), transition);
                }

                public void setBackgroundDrawable(Drawable background, Transition<? super Drawable> transition) {
                    titleBar.setBackground(background);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
            titleBar.setTranslucent(true);
            qiu.niorgai.StatusBarCompat.translucentStatusBar(getActivity(), true);
        } else if (!TextUtils.isEmpty(titleConfig.getNavColor())) {
            titleBar.setTranslucent(false);
            try {
                // With an unparseable color, the exception is swallowed and the background and
                // status bar keep their previous colors.
                int navColor = Color.parseColor(titleConfig.getNavColor());
                titleBar.setBackgroundColor(navColor);
                qiu.niorgai.StatusBarCompat.setStatusBarColor(getActivity(), navColor);
            } catch (IllegalArgumentException e) {
            }
        } else {
            titleBar.setTranslucent(false);
            qiu.niorgai.StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.fl_color_000000));
        }
    }

    @Override
    public InStoreContract.Presenter getPresenter() {
        // Creates a new presenter on each call and replaces the field.
        presenter = new ReachStorePresenter();
        return presenter;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Re-requests only the CMS UI; store info is loaded separately through loadData.
        presenter.getInStoreUICms();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadStoreInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With no stored entity id, the store list opens every time this page becomes visible.
        if (isVisibleToUser && TextUtils.isEmpty(StoreUtils.getEntityid())) {
            Router.getInstance().open(context, "fl_store_list");
        }
        // The isResumed check avoids a double reload, because onResume reloads on its own.
        if (isVisibleToUser && isResumed()) {
            reloadStoreInfo();
        }

    }

    @Override
    public void loadData(boolean bCache) {
        if (presenter == null) {
            return;
        }
        // bCache is ignored; the store code always comes from StoreUtils.
        presenter.loadStoreInfo(StoreUtils.getQzcStoreCode());
    }

    private void reloadStoreInfo() {
        try {
            // If parsing fails or yields null, the exception is caught and nothing below runs, so
            // the title and storeCode keep their old values.
            FLStoreInfo storeInfo = JSONObject.parseObject(com.quarinex.freshlegend.util.SpUtil.getString("fl_store_model"), FLStoreInfo.class);
            String code = storeInfo.getStore_code();
            // a different store shows its popups again
            if (!storeCode.equals(code) && com.quarinex.freshlegend.util.SpUtil.contains(POP_SHOW_KEY)) {
                com.quarinex.freshlegend.util.SpUtil.remove(POP_SHOW_KEY);
            }
            // Overlays are detached on every reload, not only on a store change, and the rule view
            // stays gone until the next setCmsModel call.
            clearOverlays();
            storeCode = storeInfo.getStore_code();
            String name = storeInfo.getStore_name();
            if (titleText != null) {
                titleText.setText(TextUtils.isEmpty(name) ? "未知门店" : name);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only models implementing Condition can be hidden, and only when test() returns true.
     */
    private boolean shouldHide(CmsModel model) {
        if (model instanceof Condition) {
            return ((Condition) model).test();
        }
        return false;
    }

    @Override
    public BaseRecyclerAdapter<CmsModel> getRecyclerAdapter() {
        // Created lazily once and reused, so the clear calls elsewhere reach the same adapter.
        if (cmsAdapter == null) {
            cmsAdapter = new FLCmsAdapter(context, new CmsViewFactoryImpl2());
        }
        return cmsAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
        if (cmsAdapter != null) {
            cmsAdapter.clear();
        }
        clearOverlays();
    }

    /**
     * Detaches the views but keeps the references. The 60010 dialog is never added to container,
     * so it is released through clearDialog instead.
     */
    private void clearOverlays() {
        if (container == null) {
            return;
        }
        if (cmsView60012 != null) {
            container.removeView(cmsView60012);
        }
        if (cmsView60013 != null) {
            container.removeView(cmsView60013);
        }
        if (dialogView60010 != null) {
            dialogView60010.clearDialog();
        }
    }

    /**
     * Reloads store info only; the CMS UI request is not repeated here.
     */
    public void refreshAll() {
        reloadStoreInfo();
        loadData(false);
    }

    /**
     * Sorts each visible model into one or two buckets. 60012, 60009 and 60010 go only to
     * overlayList. A 60013 model becomes ruleModel and also stays a row, since no continue follows
     * it. Example: [A, R(60013), P(60012), B] gives the rows A, R, B, the overlay P and the rule
     * R; with two 60013 models, the last one becomes ruleModel.
     */
    @Override
    public void setCmsModel(ArrayList<CmsModel> cmsModels) {
        List<CmsModel> list = new ArrayList<>();
        List<CmsModel> noraml = new ArrayList<>();
        List<CmsModel> overlayList = new ArrayList<>();
        CmsModel ruleModel = null;
        for (int i = 0; i < cmsModels.size(); i++) {
            CmsModel model = cmsModels.get(i);
            if (!shouldHide(model)) {
                if (model instanceof CmsModel60013) {
                    ruleModel = model;
                } else if (model instanceof CmsModel60012 || model instanceof CmsModel60009 || model instanceof CmsModel60010) {
                    overlayList.add(model);
                    continue;
                }
                noraml.add(model);
            }
        }
        // The list is cleared first so appendData replaces the rows instead of adding to them.
        if (cmsAdapter != null) {
            cmsAdapter.clear();
        }
        if (noraml.size() > 0) {
            list.addAll(noraml);
        }
        appendData(list);
        // popups are shown only once until the store changes
        boolean popShow = com.quarinex.freshlegend.util.SpUtil.getBoolean(POP_SHOW_KEY);
        // The flag is set before the loop, so a response with no overlays still uses it up; later
        // calls skip popups until reloadStoreInfo removes the flag.
        if (!popShow) {
            com.quarinex.freshlegend.util.SpUtil.putBoolean(POP_SHOW_KEY, true);
            for (int i = 0; i < overlayList.size(); i++) {
                CmsModel cmsModel = overlayList.get(i);
                boolean bool = cmsModel instanceof CmsModel60009;
                if (cmsModel instanceof CmsModel60010) {
                    // Not added to container; clearOverlays releases it with clearDialog.
                    dialogView60010 = new CmsView60010(getActivity());
                    dialogView60010.setData(cmsModel);
                }
                if (cmsModel instanceof CmsModel60012) {
                    cmsView60012 = new CmsView60012(getActivity());
                    cmsView60012.setData(cmsModel);
                    container.addView(cmsView60012);
                }
            }
        }
        // Rebuilt on every call, even when popups are skipped. The old view is removed first so
        // only one stays attached.
        if (ruleModel != null) {
            if (cmsView60013 != null) {
                container.removeView(cmsView60013);
            }
            cmsView60013 = new CmsView60013(getActivity());
            cmsView60013.setData(ruleModel);
            container.addView(cmsView60013);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        try {
            container.setBackgroundColor(color);
        } catch (Exception e) {

        }
    }

    @Override
    public void onError(KidException e) {
        // Clears both the rows and the overlays before appending an empty result.
        if (cmsAdapter != null) {
            cmsAdapter.clear();
        }
        clearOverlays();
        appendData(null);
    }

    @Override
    public void setInStoreUICms(NavBar.NavStyle navStyle) {
        // Stored before rendering because applyNavStyle, reached through collectNavButtons, reads
        // this field.
        this.titleConfig = navStyle;
        renderTitle(navStyle);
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
    public void onLoadComplete() {

    }


    public void onEventMainThread(OnTabChangeEvent event) {
        // Reapplies the title and status-bar colors only for the reachstore command.
        if ("reachstore".equals(event.getCmd())) {
            applyNavStyle();
        }
    }

    public void onEventMainThread(FLScrollTopEvent event) {
        if (overlayRecyclerView != null) {
            // Jumps to the first row without animation.
            overlayRecyclerView.scrollToPosition(0);
        }
    }

    public void onEventMainThread(HomeRefreshEvent event) {
        // Takes the same path as a pull-to-refresh.
        this.onRefresh();
    }

}
