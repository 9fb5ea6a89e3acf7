/*
 * Shows a CMS page, fetched from a URL, in a RecyclerView. onCreate turns the argument into the
 * request URL and title; initView then binds the views, builds the adapter and client, and starts
 * loadData. Each successful response fills the share info, the page style and the adapter data.
 * The fragment is also the adapter's listener, so taps on CMS items go through Router and their
 * images load with Glide. Pull-to-refresh and the empty view's reload both call loadData again.
 */
package com.quarinex.freshlegend.template;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.model.ShareInfo;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;
import com.quarinex.freshlegend.view.title.BaseTitleAction;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;
import com.quarinex.template.CmsData;
import com.quarinex.template.CmsDataParser2;
import com.quarinex.template.CmsUtil;
import com.quarinex.template.adapter.Cms4Adapter;
import com.quarinex.template.core.floating.CmsFloatViewClickListener;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.style.PageInfoEntity;
import com.quarinex.template.view.ImageSizeType;

import app.core.DefaultApiClient;
import app.core.Internal;

import java.net.URLDecoder;

import org.json.JSONObject;

public class BaseCmsFragment extends BaseFragment implements CmsFloatViewClickListener {
    protected ViewGroup rootView;
    protected TitleBarLayout titleBar;
    protected RecyclerView recyclerView;
    protected RefreshLayout refreshLayout;
    protected EmptyViewLayout emptyView;

    /**
     * Gets this fragment as its listener and rootView as a container; its item count decides which
     * empty-view state loadData shows.
     */
    private Cms4Adapter adapter;
    private DefaultApiClient httpClient;
    /**
     * Starts as the "requestUrl" argument and is rewritten in onCreate before initView uses it to
     * fetch.
     */
    private String requestUrl;
    private String title;
    private ShareInfo shareInfo;


    /**
     * The URL reaches onCreate only through the arguments, stored under "requestUrl", which
     * survive fragment recreation.
     */
    public static BaseCmsFragment newInstance(String requestUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("requestUrl", requestUrl);
        BaseCmsFragment baseCmsFragment = new BaseCmsFragment();
        baseCmsFragment.setArguments(bundle);
        return baseCmsFragment;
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
        if(getArguments() != null) {
            requestUrl = getArguments().getString("requestUrl");
        }
        // An empty URL ends the host activity, since there is nothing to fetch.
        if(TextUtils.isEmpty(requestUrl) && getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
            return;
        }
        try {
            Uri uri = Uri.parse(requestUrl);
            // getQueryParameter returns the decoded value, so an encoded nested http(s) URL can be
            // used as it is.
            String innerPath= uri.getQueryParameter("path");
            //遇到嵌套 path 直接用path 的url 做请求
            if(!TextUtils.isEmpty(innerPath) && (URLUtil.isHttpUrl(innerPath) || URLUtil.isHttpsUrl(innerPath))) {
                requestUrl = innerPath;
            } else {
                String requestPath = uri.getPath();
                if(!TextUtils.isEmpty(requestPath)) {
                    if (requestPath.endsWith(".html")) {
                        requestUrl = requestUrl.replaceFirst("\\.html", ".json");
                    }
                }
            }

            // The title comes from "title" and falls back to "sqtitle". It is read from the
            // original uri, so a nested or rewritten URL does not change it.
            title = uri.getQueryParameter("title");
            if(TextUtils.isEmpty(title)) {
                title = uri.getQueryParameter("sqtitle");
            }
            // The chosen URL is decoded once more as UTF-8 before use, e.g. %2F becomes /.
            requestUrl = URLDecoder.decode(requestUrl, "utf-8");
        } catch(Exception e) {
            // Any parse or decode failure closes the host activity.
            if(getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Skips setup when the host is already finishing, e.g. after onCreate found no URL.
        if(getActivity() == null || getActivity().isFinishing())
            return;
        rootView = (ViewGroup) findView(R.id.rl_root);
        titleBar = (TitleBarLayout) findView(R.id.title_bar);
        refreshLayout = (RefreshLayout) findView(R.id.refresh);
        recyclerView = (RecyclerView) findView(R.id.rv_content);
        emptyView = (EmptyViewLayout) findView(R.id.empty_view);

        adapter = new Cms4Adapter(getContext(), this, rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh stays off until the first successful load enables it.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        emptyView.setOnReloadListener(new EmptyViewLayout.OnReloadListener() {
            @Override
            public void onReload(int type) {
                loadData();
            }
        });
        httpClient = new DefaultApiClient();
        FreshLegendUtils.setupTitleBar(getActivity(),titleBar,title);
        // Passing null applies the default #f7f7f7 background before any data arrives.
        applyPageStyle((PageInfoEntity)null);
        loadData();
    }

    /**
     * Must run after initView, which creates the adapter, empty view and client used here. It
     * shows state 1 while nothing is listed, otherwise state 4, the same state a success ends in.
     */
    public void loadData() {
        if(adapter.getItemCount() == 0 ) {
            emptyView.setState(1);
        } else {
            emptyView.setState(4);
        }
        httpClient.get(requestUrl, new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // An empty body is handled as a failure with a new KidException.
                if (TextUtils.isEmpty(response)) {
                    onFail(new KidException());
                    return;
                }
                hideLoadingProgress();
                // Share info is read from the raw response before CmsDataParser2 builds the page
                // data.
                parseShareInfo(response);
                CmsData cmsData = CmsDataParser2.parse(response);
                // Page style is reapplied only when parsing gave data; the adapter receives the
                // result either way.
                if(cmsData != null)
                    applyPageStyle(cmsData.getPageInfoEntity());
                adapter.setCmsData(cmsData);
                refreshLayout.setEnabled(true);
                refreshLayout.setRefreshing(false);
                emptyView.setState(4);
            }

            @Override
            public void onFail(KidException e) {
                hideLoadingProgress();
                ToastUtils.showToast(e.getMessage());
                // After a failure, state 3 shows only when the list is empty; otherwise the
                // earlier items stay, because the adapter is not cleared.
                if(adapter.getItemCount() == 0) {
                    emptyView.setState(3);
                } else {
                    emptyView.setState(4);
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Replaces shareInfo on every call. Any exception, such as a missing "data" or "share" object,
     * is caught; shareInfo is then left as a new empty ShareInfo and the title bar is unchanged.
     */
    private void parseShareInfo(String json) {
        shareInfo = new ShareInfo();
        try {
            JSONObject jsonObjectData = new JSONObject(json);
            JSONObject data = jsonObjectData.getJSONObject("data");
            JSONObject shareJson = data.optJSONObject("share");
            shareInfo.setLink(shareJson.optString("link"));
            shareInfo.setDesc(shareJson.optString("desc"));
            shareInfo.setTitle(shareJson.optString("title"));
            shareInfo.setMiniProgramImgUrl(shareJson.optString("miniProgramImgUrl"));
            shareInfo.setImgUrl(shareJson.optString("imgUrl"));
            shareInfo.setDisable(shareJson.optBoolean("disable"));
            // The share action appears only when both link and title are non-empty. Removing the
            // existing actions first keeps repeated loads from adding a second button.
            if(!TextUtils.isEmpty(shareInfo.getLink()) && !TextUtils.isEmpty(shareInfo.getTitle())) {
                titleBar.removeAllActions();
                final ShareInfo current = shareInfo;
                titleBar.addAction(new BaseTitleAction(R.drawable.product_share2) {
                    @Override
                    public void onActionClick(View v) {
                        // Shares the values that were parsed when this action was added.
                        Internal.getInstance().getShare().setTitle(current.getTitle())
                                .setContent(current.getDesc())
                                .setIcon(current.getImgUrl())
                                .setLink(current.getLink())
                                .setShareType("4")
                                .enableFriends()
                                .enableTimeline().enableCopyLink().share(getActivity().getSupportFragmentManager());
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyPageStyle(PageInfoEntity entity) {
        // A missing entity or background falls back to #f7f7f7 and leaves the title as it is.
        if(entity == null || entity.getBackground() == null) {
            rootView.setBackgroundColor(Color.parseColor("#f7f7f7"));
            return;
        }
        // A non-empty page title replaces the one set from the URL.
        if (!TextUtils.isEmpty(entity.getTitle())) {
            titleBar.setTitle(entity.getTitle());
        }
        // convertColor gets #f7f7f7 as its fallback color.
        rootView.setBackgroundColor(CmsUtil.convertColor(entity.getBackground().getColor(),"#f7f7f7"));
    }

    @Override
    public void closeFloatView(View view,CmsModel model) {
        return ;
    }

    @Override
    public void onCmsViewClickListener(CmsModel cmsModel, String url, boolean isBtnClick) {
        // Item taps go straight to Router with the tapped URL, whether or not they came from a
        // button.
        Router.getInstance().build(url).navigate(context);

    }

    @Override
    public void onCmsFloatViewReportEvent(Object o, int i, String s, String s1) {

    }

    @Override
    public void onCmsReportEvent(Object o, int i, String s, String s1) {

    }

    @Override
    public void onCmsViewDisplayImage(ImageView imageView, String url, ImageSizeType type, int position) {
        // Menu images use the icon placeholder and every other size type uses the generic holder;
        // both center-crop and cache all disk variants.
        if(type == ImageSizeType.MENU) {
            Glide.with(context).asBitmap().load(url)
                    .transform(new CenterCrop()).placeholder(R.mipmap.fl_icon_defalute)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            Glide.with(context).asBitmap().load(url)
                    .transform(new CenterCrop()).placeholder(R.drawable.fl_bg_holder2)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);

        }
    }

    @Override
    public void onVisibleToUser() {

    }
}
