/*
 * Two-level category browser. A ListView on the left shows sub-categories. A scrollable tab strip
 * sits over a ViewPager that holds one FLPageFragment per node. On first visibility, the "navid"
 * category is read from a preference cache, or fetched from the network when no cache exists; a
 * network response is then written to the cache. Either way the list is filled, and nodes is
 * replaced with the first sub-category's node list. Tapping a list row swaps in that row's nodes.
 * The pager adapter, its tab titles and the tab listener all index into the shared nodes list.
 * Every cache entry this fragment read or wrote is deleted in onDestroyView.
 */
package com.quarinex.freshlegend.category.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.freshlegend.module_category.R;
import com.quarinex.freshlegend.module_category.R2;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.view.NoScrollViewPager;

import api.map.MapApi;

import category.model.SubCategoryResponse;
import category.ui.SelectableListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class FLCategoryFragment extends BaseFragment {

    @BindView(R2.id.top_line_view)
    View topLineView;
    @BindView(R2.id.category_head)
    RelativeLayout categoryHead;
    @BindView(R2.id.list_view_category)
    ListView listViewCategory;
    @BindView(R2.id.progress)
    ProgressBar progress;
    @BindView(R2.id.info_loading)
    RelativeLayout infoLoading;
    @BindView(R2.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R2.id.view_pager)
    NoScrollViewPager mViewPager;
    private SelectableListAdapter categoryAdapter;
    /**
     * Set by the pager adapter's setPrimaryItem. The tab listener forwards category changes to it,
     * so it must be set before a tab is selected.
     */
    public FLPageFragment currentPage;
    private MapApi netTask;
    protected CategoryPagerAdapter pagerAdapter;
    private Unbinder unbinder;
    /**
     * Ids whose cache entry was read or written, kept so that onDestroyView can delete exactly
     * those entries.
     */
    private Set<Integer> loadedIds = new HashSet<>();
    /**
     * Shared backing list for the pager's count, titles and pages and for the tab lookups. It is
     * replaced in place, never reassigned.
     */
    private ArrayList<SubCategoryResponse.NodeItem> nodes = new ArrayList<>();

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
    public void onInitData(Bundle bundle) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        netTask = new MapApi();

        mTabLayout.setSelectedTabIndicatorColor(getIndicatorColor());
        mTabLayout.setTabTextColors(getTextUnSelectColor(), getTextSelectedColor());
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // With the indicator height set to 0, the indicator colour set above is not visible.
        mTabLayout.setSelectedTabIndicatorHeight(0);
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // Turns off swiping while keeping smooth scrolling, so pages change only through the tabs.
        // Subclasses may override this.
        configViewPager();
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String url = nodes.get(tab.getPosition()).getSearchUrl();
                if (url.contains("=") && url.contains("&")) {
                    // Takes the text between the first "=" and the first "&". For example,
                    // "list?cat=123&p=1" gives "123". A URL without both characters is passed on
                    // whole. The first "=" must come before the first "&", or substring throws.
                    url = url.substring(url.indexOf("=") + 1, url.indexOf("&"));
                }
                currentPage.changeCategory(url);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        listViewCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Highlights the tapped row and scrolls it to the top over 500 ms.
                categoryAdapter.setItemSelColor(position);
                listViewCategory.smoothScrollToPositionFromTop(position, 0, 500);

                SubCategoryResponse.SubCategory category = (SubCategoryResponse.SubCategory) categoryAdapter.getItem(position);
                // A category with no nodes is only highlighted, and the pager keeps the previous
                // nodes.
                if (category.getNodeList() != null && category.getNodeList().size() > 0) {
                    showSubCategory(category);
                }

            }
        });
        // The click listener above reads categoryAdapter only when a row is clicked, so creating
        // the adapter after the listener is fine.
        categoryAdapter = new SelectableListAdapter(getActivity());
        listViewCategory.setAdapter(categoryAdapter);

        // Tabs are built from the pager's titles, which come from nodes, and follow the pager when
        // its data changes.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onFirstVisible() {
        // "navid" must be a numeric string, because both load paths pass it to Integer.valueOf.
        loadCategory(getArguments().getString("navid"));
    }

    protected void configViewPager() {
        if (pagerAdapter != null) {
            mViewPager.setScrollble(false);
            mViewPager.setSmoothScrollble(true);
        }
    }

    /**
     * The generated binding sets this as the click listener of the root view. The body is empty.
     */
    @OnClick
    public void onViewClicked() {

    }


    /**
     * Builds a fresh FLPageFragment for each position in nodes. setPrimaryItem records which page
     * is current.
     */
    public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return createPage(position);
        }

        public FLPageFragment createPage(int position) {
            Bundle bundle = new Bundle();
            String url = nodes.get(position).getSearchUrl();
            if (url.contains("=") && url.contains("&")) {
                // Uses the same "=" to "&" extraction as the tab listener. If the URL lacks either
                // character, the page receives no "searchpath" argument.
                bundle.putString("searchpath", url.substring(url.indexOf("=") + 1, url.indexOf("&")));
            }
            return FLPageFragment.newInstance(bundle);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The cast holds because getItem only ever returns FLPageFragment instances.
            currentPage = (FLPageFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            return nodes.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return nodes.get(position).getName();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    private void loadCategory(String id) {
        // For id "12" the key is "fl_category_cache12".
        String text = SpUtil.getString("fl_category_cache" + id);
        if (!TextUtils.isEmpty(text)) {
            try {
                // Any failure here, such as a non-numeric id or missing data, is swallowed, and no
                // network request follows.
                loadedIds.add(Integer.valueOf(id));
                SubCategoryResponse response = JSON.parseObject(text, SubCategoryResponse.class);
                categoryAdapter.setItems(response.getData().getSubCategoryList());
                // The list shows every sub-category, but the pager starts with only the first
                // one's nodes.
                if (response.getData().getSubCategoryList().size() > 0) {
                    nodes.clear();
                    nodes.addAll(response.getData().getSubCategoryList().get(0).getNodeList());
                    if (nodes.size() > 0) {
                        pagerAdapter.notifyDataSetChanged();
                        mViewPager.setCurrentItem(0);
                    }
                }
            } catch (Exception e) {

            }

        } else {
            // No cached text, so the category is fetched; onSuccess then writes the cache.
            requestCategory(id);
        }

    }


    /**
     * Called from the row click only when the node list is non-empty. It replaces nodes in place,
     * refreshes the pager and tabs, and returns to page 0.
     */
    private void showSubCategory(SubCategoryResponse.SubCategory category) {
        nodes.clear();
        nodes.addAll(category.getNodeList());
        if (nodes.size() > 0) {
            pagerAdapter.notifyDataSetChanged();
            mViewPager.setCurrentItem(0);
        }
    }

    private void requestCategory(final String categoryId) {

        NetCallbacks.RequestCallback<SubCategoryResponse> requestCallback = new NetCallbacks.RequestCallback<SubCategoryResponse>() {

            @Override
            public void onStart() {
                infoLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(SubCategoryResponse response) {
                try {
                    // The response is cached before it is used, so reloading this id while the
                    // view lives reads it from the cache.
                    SpUtil.putString("fl_category_cache" + categoryId, JSON.toJSONString(response));
                    loadedIds.add(Integer.valueOf(categoryId));
                    categoryAdapter.setItems(response.getData().getSubCategoryList());
                    if (response.getData().getSubCategoryList().size() > 0) {
                        nodes.clear();
                        nodes.addAll(response.getData().getSubCategoryList().get(0).getNodeList());
                        if (nodes.size() > 0) {
                            pagerAdapter.notifyDataSetChanged();
                            mViewPager.setCurrentItem(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception is sent to onFail. The finally block hides the loading view on
                    // every path.
                    onFail(new KidException(""));
                } finally {
                    infoLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(KidException t) {
                t.printStackTrace();
                infoLoading.setVisibility(View.GONE);
            }
        };
        // Cancels any earlier request first, so only the latest one delivers its callback.
        netTask.cancel();
        netTask.loadSearchNavDetail("2", Integer.valueOf(categoryId), requestCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Deletes every cache entry read or written while this view existed, so the next view
        // fetches the data again.
        for (Integer id : loadedIds) {
            SpUtil.remove("fl_category_cache" + id);
        }

        if (netTask != null) {
            netTask.cancel();
        }
    }

    public int getIndicatorColor() {
        if (!TextUtils.isEmpty(FreshLegendUtils.getMainColor())) {
            // The theme colour string goes through Color.parseColor, which throws if the string is
            // non-empty but invalid. An empty string falls back to the resource colour.
            return Color.parseColor(FreshLegendUtils.getMainColor());
        }
        return getResources().getColor(R.color.fl_color_44BF3B);
    }

    public int getTextUnSelectColor() {
        return getResources().getColor(R.color.baselib_tablayout_normal);
    }

    public int getTextSelectedColor() {
        // Same rule as getIndicatorColor, so the selected tab text matches the indicator colour.
        if (!TextUtils.isEmpty(FreshLegendUtils.getMainColor())) {
            return Color.parseColor(FreshLegendUtils.getMainColor());
        }
        return getResources().getColor(R.color.fl_color_44BF3B);
    }

}
