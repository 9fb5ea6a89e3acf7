/*
 * A tab of the order list that keeps only orders whose getIsOverTime() is 1, marks itself as
 * expired, and passes type -1 to the base fragment. Load-more is off, so the first batch is all it
 * shows.
 */
package com.quarinex.freshlegend.order.order.ui.fragment;

import com.quarinex.freshlegend.order.order.ui.model.FLTwoOrderListMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 过期订单
 *
 */
public class FLOrderExpiredFragment extends FLTwoOrderListFragment {
    public static FLOrderExpiredFragment getInstance() {
        return new FLOrderExpiredFragment();
    }

    @Override
    protected void appendData(List<FLTwoOrderListMode> tList) {
        // 只保留过期订单。
        List<FLTwoOrderListMode> itemList = new ArrayList<>();
        // super always gets a new list, which is empty if no order is over time.
        for (FLTwoOrderListMode itemsBean : tList) {
            if (itemsBean.getIsOverTime() == 1) {
                itemList.add(itemsBean);
            }
        }
        super.appendData(itemList);
    }

    @Override
    public boolean isExpired() {
        return true;
    }

    @Override
    public int getType() {
        return -1;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }
}
