/*
 * Reuses the parent's order query with type 2, so requests send state 5. It returns a new
 * FLWaitListAdapter on every getRecyclerAdapter call.
 */
package com.quarinex.kidsoder.ui.order.fragment;

import com.quarinex.kidsoder.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.kidsoder.ui.order.adapter.FLWaitListAdapter;
import com.quarinex.freshlegend.order.order.ui.model.FLOrderListMode;

public class FLWaitEvaluteFragment extends FLAllOrderListFragment {

    @Override
    public RecyclerListAdapter<FLOrderListMode.BdeallistBean.DeallistBean> getRecyclerAdapter() {
        return new FLWaitListAdapter(mContext);
    }

    @Override
    public int getType() {
        return 2;
    }
}
