/*
 * Shows a three-column grid of goods categories, loaded once from the network when the fragment
 * first becomes visible. A title bar carries a search action that opens a keyword search through
 * the Router. A successful response is cached under a fixed preference key, and its entries are
 * appended to items. The adapter reads items directly, so it only needs notifyDataSetChanged.
 */
package com.quarinex.freshlegend.category.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.freshlegend.app.ApiUrls;
import com.quarinex.freshlegend.module_category.R;
import com.quarinex.freshlegend.module_category.R2;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.util.AddressUtils;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.freshlegend.view.title.BaseTitleAction;
import com.quarinex.freshlegend.view.title.TitleBarLayout;
import com.quarinex.router.Router;

import api.map.MapApi;

import category.model.PageResponse;
import category.ui.GoodsCategoryAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FLGoodCategoryFragment extends BaseFragment {

    private Unbinder unbinder;
    private MapApi netTask;

    GoodsCategoryAdapter adapter;
    ArrayList<PageResponse.PageData.PageEntry> items = new ArrayList<>();

    /**
     * Default title, used when the "title" argument is missing or empty.
     */
    private String title = "好货";
    @BindView(R2.id.recyclerView_category)
    RecyclerView recyclerViewCategory;
    private TitleBarLayout titleBar;

    public static FLGoodCategoryFragment newInstance(Bundle bundle) {
        FLGoodCategoryFragment fragment = new FLGoodCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_good_fragment_category;
    }


    @Override
    public void onInitData(Bundle bundle) {
        Bundle arg = getArguments();
        if (arg == null) {
            // Without arguments, the method returns before the title bar is configured, so the bar
            // keeps its layout defaults.
            return;
        }

        if (!TextUtils.isEmpty(arg.getString("title"))) {
            title = arg.getString("title");
        }
        titleBar = (TitleBarLayout) findView(R.id.title_bar);
        titleBar.setTitleColor(getResources().getColor(R.color.fl_color_333333));
        titleBar.setBackgroundColor(getResources().getColor(R.color.fl_color_ffffff));
        titleBar.setDividerColor(getResources().getColor(R.color.divider_line));
        titleBar.setTitle(title);
        titleBar.addAction(new BaseTitleAction(R.mipmap.fl_search) {
            @Override
            public void onActionClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("cmd", "kwsearch");
                params.put("search_category", "1");

                // Builds the search URI by appending cmd=kwsearch and search_category=1 to the
                // basic host, then opens it through the Router.
                String pushUrl = AddressUtils.appendQueryParams(ApiUrls.HostConfig.BASIC_HOST, params);
                Router.getInstance().openUri(mContext, pushUrl);
                onCategoryLoaded();
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        netTask = new MapApi();

        // Three items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerViewCategory.setLayoutManager(layoutManager);

        // The adapter is given the items list itself, so appending to items and notifying is
        // enough to refresh it.
        adapter = new GoodsCategoryAdapter(getActivity(), R.layout.fl_item_category, items);
        recyclerViewCategory.setAdapter(adapter);

    }

    @Override
    public void onFirstVisible() {
        requestGoodCategories();
    }


    private void requestGoodCategories() {
        RequestCallback<PageResponse> callback = new RequestCallback<PageResponse>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(PageResponse response) {
                try {
                    // The fixed key is overwritten on each success. It differs from
                    // FLCategoryFragment's keys, which add an id suffix.
                    SpUtil.putString("fl_category_cache", JSON.toJSONString(response));
                    // Entries are appended without clearing. This runs from onFirstVisible.
                    items.addAll(response.getData().getList());
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    // Failures such as missing data are turned into a KidException, and onFail
                    // only prints it.
                    onFail(new KidException(String.valueOf(e)));
                }

            }

            @Override
            public void onFail(KidException t) {
                t.printStackTrace();
            }
        };
        // Cancels any earlier request, so only the latest callback runs.
        netTask.cancel();
        netTask.loadCategoryConfig(callback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (netTask != null) {
            netTask.cancel();
        }
    }

    private void onCategoryLoaded() {

    }

}
