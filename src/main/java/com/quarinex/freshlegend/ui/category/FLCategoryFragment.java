/*
 * Shows a two-pane category browser: a ListView of top-level categories and a RecyclerView of
 * sub-categories for the selected one. Each level is first filled from JSON stored through
 * PreferencesUtils, then refreshed over the network through one CategoryApiService, and each
 * successful response overwrites that JSON. initData starts the chain and relies on the adapters
 * and service built in onViewCreated. Selecting a category loads its sub-categories, tapping a
 * sub-category opens its search URL through Router, and onDestroyView deletes the stored JSON and
 * stops requests.
 */
package com.quarinex.freshlegend.ui.category;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.IKWApiClient;
import com.quarinex.component.function.net.KidException;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.ui.category.adapter.FLCategoryNavAdapter;
import com.quarinex.freshlegend.ui.category.adapter.FLCategorySubNavAdapter;
import com.quarinex.freshlegend.ui.category.model.NavMainBean;
import com.quarinex.freshlegend.ui.category.model.NavNodeBean;
import com.quarinex.freshlegend.ui.category.service.CategoryApiService;
import com.quarinex.freshlegend.util.PreferencesUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.router.Router;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FLCategoryFragment extends BaseFragment {


    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.top_line_view)
    View topLineView;
    @BindView(R.id.category_head)
    RelativeLayout categoryHead;
    @BindView(R.id.list_view_category)
    ListView listViewCategory;
    @BindView(R.id.recyclerView_sub_category)
    RecyclerView recyclerViewSubCategory;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.info_loading)
    RelativeLayout infoLoading;
    /**
     * Set by ButterKnife.bind in onViewCreated and released in onDestroyView.
     */
    private Unbinder unbinder;

    private FLCategoryNavAdapter categoryAdapter;
    private FLCategorySubNavAdapter subCategoryAdapter;
    private CategoryApiService categoryApiService;

    /**
     * Ids whose sub-category JSON was written by a successful fetch while this view lived, so
     * onDestroyView can delete those keys; the Set keeps one entry per id however often it is
     * refetched.
     */
    private Set<Integer> cachePageIdSet = new HashSet<Integer>();


    public static FLCategoryFragment newInstance(Bundle bundle) {
        FLCategoryFragment fragment = new FLCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_fragment_category;
    }

    @Override
    public void onCreateView(Bundle bundle) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        categoryApiService = new CategoryApiService();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerViewSubCategory.setLayoutManager(layoutManager);

        listViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                categoryAdapter.setItemSelColor(position);
                listViewCategory.smoothScrollToPositionFromTop(position, 0, 500);

                NavMainBean.Category cmsCategory = (NavMainBean.Category) categoryAdapter
                        .getItem(position);
                subCategoryList(cmsCategory.getId());
            }

        });

        categoryAdapter = new FLCategoryNavAdapter(getActivity());
        listViewCategory.setAdapter(categoryAdapter);
        // Tapping a category highlights it, scrolls it to the top over 500 ms, and loads its
        // sub-categories, from cache first and then from the network.
        listViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                categoryAdapter.setItemSelColor(position);
                listViewCategory.smoothScrollToPositionFromTop(position, 0, 500);

                NavMainBean.Category cmsCategory = (NavMainBean.Category) categoryAdapter
                        .getItem(position);
                subCategoryList(cmsCategory.getId());
            }

        });

        subCategoryAdapter = new FLCategorySubNavAdapter(getActivity());
        // The clicked view's tag must be a SubCategoryNode; its search URL is opened through
        // Router.
        subCategoryAdapter.setmOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavNodeBean.SubCategoryNode subCategoryNode = (NavNodeBean.SubCategoryNode) v.getTag();
                Router.getInstance().openRouter(mContext,subCategoryNode.getSearchUrl());
            }
        });
        recyclerViewSubCategory.setAdapter(subCategoryAdapter);

    }

    @Override
    public void initData() {
        // Starts the load chain: cached data first, then the network.
        categoryList();
    }

    private void categoryList() {
        // Reading the top-level cache also fills categoryAdapter when it holds items. hasCache
        // reflects only whether the first category's sub-categories were cached, and it decides
        // whether the top-level request shows the overlay. Example: the cache lists ids 5 and 8
        // and fl_category_cache5 holds sub-categories, so hasCache is true and the refresh runs
        // with no overlay.
        List<NavMainBean.Category> cmsCategorys = categoryListFromCache();
        boolean hasCache = false;
        if (cmsCategorys != null && cmsCategorys.size() > 0) {
            hasCache = subCategoryListFromCache(cmsCategorys.get(0).getId());
        }
        categoryListFromNetWork(hasCache);
    }

    /**
     * 获取一级分类
     */
    private void categoryListFromNetWork(final boolean hasCache) {
        IKWApiClient.Callback<NavMainBean> requestListener = new IKWApiClient.Callback<NavMainBean>() {
            @Override
            public void onStart() {
                // The overlay appears only when nothing cached is on screen, so cached content
                // stays visible during the refresh.
                if (!hasCache) {
                    infoLoading.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onSuccess(NavMainBean cmsCategoryBean) {
                try {
                    // The raw response is saved first. An empty category list makes get(0) below
                    // throw, which sends control to onFail, and finally hides the overlay either
                    // way.
                    PreferencesUtils.putString("fl_category_cache",
                            JSON.toJSONString(cmsCategoryBean));
                    categoryAdapter.setItems(cmsCategoryBean.getData().getCategoryList());
                    NavMainBean.Category cmsCategory = cmsCategoryBean.getData()
                            .getCategoryList().get(0);
                    // Loads the first category's sub-categories, matching the cached path in
                    // categoryList.
                    subCategoryList(cmsCategory.getId());
                } catch (Exception e) {
                    this.onFail(new KidException(""));
                } finally {
                    infoLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(KidException e) {
                e.printStackTrace();
                // With cached data shown, a failure is silent; without it, the list is cleared and
                // a network error toast is shown.
                if (!hasCache) {
                    categoryAdapter.setItems(null);
                    ToastUtils.showToast(R.string.network_error);
                }
                infoLoading.setVisibility(View.GONE);
            }
        };
        // The same service carries both top-level and sub-category requests, and cancel is called
        // on it before each one.
        categoryApiService.cancel();
        categoryApiService.topSearchNavList("2",requestListener);
    }

    /**
     * 从缓存获取一级分类
     */
    private List<NavMainBean.Category> categoryListFromCache() {
        // Returns null when nothing is stored or the JSON can't parse, since parse errors are
        // swallowed; it can also return an empty list, which the caller treats like no cache.
        List<NavMainBean.Category> cmsCategorys = null;
        String cacheJson = PreferencesUtils.getString("fl_category_cache");
        if (!TextUtils.isEmpty(cacheJson)) {
            try {
                NavMainBean cmsCategoryBean = JSON.parseObject(cacheJson,
                        NavMainBean.class);
                cmsCategorys = cmsCategoryBean.getData().getCategoryList();
                if (cmsCategorys != null && cmsCategorys.size() > 0) {
                    categoryAdapter.setItems( cmsCategoryBean.getData().getCategoryList());
                }
            } catch (Exception e) {
            }
        }
        return cmsCategorys;
    }

    /**
     * 获取二级分类
     */
    private void subCategoryList(int categoryId) {
        // The cache result only controls whether the network request shows the overlay; the
        // request always runs.
        boolean hasCache = subCategoryListFromCache(categoryId);
        subCategoryListFromNetWork(categoryId, hasCache);
    }

    /**
     * 从缓存获取二级分类
     */
    private boolean subCategoryListFromCache(int categoryId) {
        // Returns true only when the key fl_category_cache plus the id (fl_category_cache12 for id
        // 12) holds a non-empty sub-category list, which is then shown along with its ad data; any
        // parse error yields false.
        boolean hasNetWork = false;
        String cacheJson = PreferencesUtils.getString("fl_category_cache"
                + categoryId);
        if (!TextUtils.isEmpty(cacheJson)) {
            try {
                NavNodeBean toubCategoryBean = JSON.parseObject(cacheJson,
                        NavNodeBean.class);
                if (toubCategoryBean.getData().getSubCategoryList() != null
                        && toubCategoryBean.getData().getSubCategoryList().size() > 0) {
                    subCategoryAdapter.setItems(toubCategoryBean.getData().getSubCategoryList()
                            , toubCategoryBean.getData().getAd());
                    hasNetWork = true;
                }
            } catch (Exception e) {
            }
        }
        return hasNetWork;
    }

    /**
     * 获取二级分类
     */
    private void subCategoryListFromNetWork(final int categoryId,
                                            final boolean hasCache) {
        IKWApiClient.Callback<NavNodeBean> requestListener = new IKWApiClient.Callback<NavNodeBean>() {
            @Override
            public void onStart() {
                if (!hasCache) {
                    infoLoading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(NavNodeBean toubCategoryBean) {
                try {

                    // Unlike the cache path, this applies the response list even when it is empty
                    // or null.
                    subCategoryAdapter.setItems(toubCategoryBean.getData().getSubCategoryList(),toubCategoryBean.getData().getAd());
                    PreferencesUtils.putString("fl_category_cache"
                                    + categoryId,
                            JSON.toJSONString(toubCategoryBean));
                    // Recording the id lets onDestroyView remove the key just written.
                    cachePageIdSet.add(categoryId);
                } catch (Exception e) {
                    this.onFail(new KidException(""));
                }finally {
                    infoLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(KidException e) {
                e.printStackTrace();
                // Same rule as the top level: cleared list and toast only when nothing cached is
                // showing.
                if (!hasCache) {
                    subCategoryAdapter.setItems(null,null);
                    ToastUtils.showToast(R.string.network_error);

                }
                infoLoading.setVisibility(View.GONE);
            }
        };
        categoryApiService.cancel();
        categoryApiService.detailSearchNavList("2",categoryId,requestListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Removes the top-level key and every per-category key recorded in cachePageIdSet.
        PreferencesUtils.remove("fl_category_cache");
        for (int pageId : cachePageIdSet) {
            PreferencesUtils.remove("fl_category_cache" + pageId);
        }
        // categoryApiService is set only in onViewCreated, so it can be null here.
        if(categoryApiService!=null){
            categoryApiService.cancel();
        }
    }

    @OnClick(R.id.rl_search)
    public void onViewClicked() {
        // The search bar opens the "kwsearch" route.
        Router.getInstance().openRouter(mContext, "kwsearch");
    }
}
