/*
 * Shows a search-results screen made of a three-way sort bar (default, sales, price) above a child
 * FLProdListFragment placed in fr_content. One arguments Bundle is built in onViewCreated, handed
 * to the child when it is created, and then edited on each sort tap before being passed to the
 * child's reloadWithSort. Each tap also moves the underline, the highlight colour and the price
 * icon to the chosen tab. Clicks depend on onViewCreated having run first, since that is where
 * arguments and listFragment are set.
 */
package com.quarinex.freshlegend.ui.search.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.R2;
import com.quarinex.freshlegend.ui.base.BaseFragment;
import com.quarinex.freshlegend.ui.search.activity.FLSearchActivity;

import app.search.api.SearchApi;

public class FLProdFragment extends BaseFragment {
    private Unbinder unbinder;
    /**
     * These keys must match the literal strings "sort_type" and "sort_desc" that
     * FLProdListFragment reads from its Bundle.
     */
    public static final String SORT_TYPE = "sort_type";
    public static final String SORT_DESC = "sort_desc";
    @BindView(R2.id.rl_sales)
    RelativeLayout rlSales;
    @BindView(R2.id.vLine1)
    View vLine1;
    @BindView(R2.id.tvNormal)
    TextView tvNormal;
    @BindView(R2.id.vLine3)
    View vLine3;
    @BindView(R2.id.tvAmount)
    TextView tvAmount;
    @BindView(R2.id.vLine2)
    View vLine2;
    @BindView(R2.id.tvPrice)
    TextView tvPrice;
    @BindView(R2.id.ll_default)
    RelativeLayout llDefault;
    @BindView(R2.id.rl_price)
    RelativeLayout rlPrice;
    @BindView(R2.id.fr_content)
    FrameLayout frContent;
    private SearchApi request;
    private String sortType = "";
    /**
     * Only the price tab changes this, and the other tabs never reset it, so the next price tap
     * flips whatever value was last used. From the start, the first price tap sends true and shows
     * fl_icon_arrow_up.
     */
    private boolean priceDesc = false;// 是否为降序 默认为升序
    /**
     * Shared with the child list, and changed in place on every sort tap.
     */
    private Bundle arguments;
    private FLProdListFragment listFragment;

    public static FLProdFragment newInstance(Bundle args) {
        FLProdFragment flProdFragment = new FLProdFragment();
        flProdFragment.setArguments(args);
        return flProdFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fl_fragment_search_prod;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        request = new SearchApi();
        // When no arguments were supplied, an empty Bundle is used instead, so the later
        // put/remove calls always have a target.
        arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        listFragment = FLProdListFragment.newInstance(arguments);
        // commitAllowingStateLoss lets the commit go through even after instance state has been
        // saved, rather than throwing. The cost is that the transaction may not be restored.
        getChildFragmentManager().beginTransaction().replace(R.id.fr_content, listFragment).commitAllowingStateLoss();
    }


    /**
     * Does nothing until the child list exists. The cast requires the host activity to be an
     * FLSearchActivity.
     */
    private void refreshList(Bundle bundle) {
        if (listFragment != null) {
            listFragment.reloadWithSort(bundle);
            ((FLSearchActivity) getActivity()).hideKeyboard();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (request != null) {
            request.cancel();
        }
    }

    @OnClick({R2.id.ll_default, R2.id.rl_sales, R2.id.rl_price})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.ll_default) {// 综合
            sortType = "";
            // With SORT_TYPE removed, the child reads null and sends no sort information. Any
            // SORT_DESC left over from a price tap stays in the Bundle, but it is ignored without
            // a sort type.
            arguments.remove(SORT_TYPE);
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.fl_icon_search_sort, 0);
            vLine1.setVisibility(View.VISIBLE);
            vLine2.setVisibility(View.INVISIBLE);
            vLine3.setVisibility(View.INVISIBLE);
            tvNormal.setTextColor(getResources().getColor(R.color.fl_color_44BF3B));
            tvAmount.setTextColor(getResources().getColor(R.color.fl_color_333333));
            tvPrice.setTextColor(getResources().getColor(R.color.fl_color_333333));
            refreshList(arguments);
        } else if (i == R.id.rl_sales) {// 销量
            // SORT_DESC is removed here, so this sort always uses the same direction as when price
            // was never tapped.
            sortType = "areaSaleCountTemp";
            arguments.putString(SORT_TYPE, sortType);
            arguments.remove(SORT_DESC);
            vLine1.setVisibility(View.INVISIBLE);
            vLine2.setVisibility(View.VISIBLE);
            vLine3.setVisibility(View.INVISIBLE);
            tvNormal.setTextColor(getResources().getColor(R.color.fl_color_333333));
            tvAmount.setTextColor(getResources().getColor(R.color.fl_color_44BF3B));
            tvPrice.setTextColor(getResources().getColor(R.color.fl_color_333333));
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.fl_icon_search_sort, 0);
            refreshList(arguments);
        } else if (i == R.id.rl_price) {// 价格排序
            priceDesc = !priceDesc;
            vLine1.setVisibility(View.INVISIBLE);
            vLine2.setVisibility(View.INVISIBLE);
            vLine3.setVisibility(View.VISIBLE);
            tvNormal.setTextColor(getResources().getColor(R.color.fl_color_333333));
            tvAmount.setTextColor(getResources().getColor(R.color.fl_color_333333));
            tvPrice.setTextColor(getResources().getColor(R.color.fl_color_44BF3B));
            tvPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    priceDesc ? R.mipmap.fl_icon_arrow_up : R.mipmap.fl_icon_arrow_down_sort, 0);
            sortType = "areaPriceSort";
            arguments.putString(SORT_TYPE, sortType);
            arguments.putBoolean(SORT_DESC, priceDesc);
            refreshList(arguments);
        }
    }

    @Override
    public void onFirstVisible() {

    }

    @Override
    public void onInitData(Bundle outState) {
    }
}
