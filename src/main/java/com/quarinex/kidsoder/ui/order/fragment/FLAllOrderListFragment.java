/*
 * Loads a paged list of orders for the logged-in account and passes the rows to the base list
 * fragment. requestData builds the query from account fields, currentPage and getType, then calls
 * FLOrderService.appQueryList. Its callback flattens each group's deallist into one list for
 * onRequestDataSuccess. onCreateView must run before any request, because it creates the service
 * and the adapter; onDestroy cancels the service. Subclasses change the filter by overriding
 * getType and change the row display by overriding getRecyclerAdapter.
 */
package com.quarinex.kidsoder.ui.order.fragment;

import android.os.Bundle;

import com.quarinex.component.function.net.KidException;
import com.quarinex.kidsoder.OrderHelper;
import com.quarinex.kidsoder.ui.base.wrapper.adapter.RecyclerListAdapter;
import com.quarinex.kidsoder.ui.base.wrapper.common.RecyclerCommonNoTitleFragment;
import com.quarinex.kidsoder.ui.order.adapter.FLOrderListAdapter;
import com.quarinex.kidsoder.ui.order.callback.FLOrderCommonRespCallBack;
import com.quarinex.freshlegend.order.order.ui.model.FLOrderListMode;
import com.quarinex.kidsoder.ui.order.model.FLOrderObjectBaseBean;
import com.quarinex.kidsoder.ui.order.service.FLOrderService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FLAllOrderListFragment extends RecyclerCommonNoTitleFragment<FLOrderListMode.BdeallistBean.DeallistBean> {
	protected static final int ORDER_PAGE_SIZE = 10;
	private FLOrderService mFLOrderService;
	private FLOrderListAdapter mFlOrderListAdapter;

	/**
	 * Holds the rows of one response; it is cleared at the start of each success callback before
	 * the new rows are added.
	 */
	List<FLOrderListMode.BdeallistBean.DeallistBean> mylist = new ArrayList<>();
	@Override
	public void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		mFLOrderService = new FLOrderService();
		emptyViewLayout.setEmptyImageRes(com.quarinex.kidsoder.R.drawable.fl_icon_transaction_empty);
		emptyViewLayout.setEmptyText("暂无相关订单");
		mFlOrderListAdapter = new FLOrderListAdapter(mContext);
	}

	@Override
	public void requestData(boolean isRefresh) {
		final Map<String, String> params = new HashMap<>();
		params.put("uid", OrderHelper.getInstance().getAccountManager().getUid());
		params.put("ip","");
		params.put("version", "2");
		params.put("startidx", ""+currentPage);
		params.put("pagesz", ""+ORDER_PAGE_SIZE);
		// Type 1 sends an empty state and type 2 sends 5; any other type sends no state key at
		// all.
		switch (getType()) {
			case 1:
				params.put("state","");
				break;
			case 2:
				params.put("state","5");
				break;
		}
		params.put("skey", OrderHelper.getInstance().getAccountManager().getSkey());
		mFLOrderService.appQueryList(params, new FLOrderCommonRespCallBack<FLOrderObjectBaseBean<FLOrderListMode>>(this){
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFail(KidException ex) {
						super.onFail(ex);
						onRequestDataFail();
					}

					@Override
					public void onSuccess(FLOrderObjectBaseBean<FLOrderListMode> response, boolean isPretreatmentError) {

						mylist.clear();
						if (response.isSuccess()) {
							// When the data or its group list is missing, the result is reported
							// as null rather than as an empty list.
							if (response.getData()==null||response.getData().getBdeallist()==null)
							{
								onRequestDataSuccess(null);
								return;
							}
							// Groups whose deallist is null are skipped, so groups of 3, null and
							// 2 rows give 5 rows.
							for (int i=0;i<response.getData().getBdeallist().size();i++)
							{
								if (response.getData().getBdeallist().get(i).getDeallist()==null)
									continue;
								mylist.addAll(response.getData().getBdeallist().get(i).getDeallist());
							}
							onRequestDataSuccess(mylist);
						}
						else
						{
							// A server-reported error is routed through onFail, which calls
							// onRequestDataFail just as a transport failure does.
							onFail(new KidException(response.getErrmsg()));
						}
					}
				});
	}

	@Override
	public void requestDataLoadMore() {
		requestData(false);
	}

	@Override
	public RecyclerListAdapter<FLOrderListMode.BdeallistBean.DeallistBean> getRecyclerAdapter() {
		return mFlOrderListAdapter;
	}

	@Override
	public int getFirstPageIndex() {
		return 0;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mFLOrderService != null) {
			mFLOrderService.cancel();
		}
	}
	/**
	 * This is the default filter type; FLWaitEvaluteFragment overrides it to return 2.
	 */
	public int getType()
	{
		return 1;
	}
}
