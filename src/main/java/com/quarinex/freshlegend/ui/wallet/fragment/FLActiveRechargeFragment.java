/*
 * Loads the recharge activity for the stored shop and shows its offers in a two-column grid, with
 * the activity's rule text below. requestData reads the shop code from preferences and asks the
 * wallet service for the activity. The response either fills the grid or switches to the empty
 * view, and haveActivie records which of the two happened. That flag picks the recharge button's
 * background and decides whether a tap does anything. A tap with a chosen amount calls
 * addRecharge, which sends the amount and activity id, then opens the cashier route with the
 * returned recharge number.
 */
package com.quarinex.freshlegend.ui.wallet.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.model.FLWalletObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.wrapper.common.ScrollCommonFragment;
import com.quarinex.freshlegend.ui.store.model.FLStoreInfo;
import com.quarinex.freshlegend.ui.wallet.adapter.FLActivieRechargeAdapter;
import com.quarinex.freshlegend.ui.wallet.model.FLRechargeAddModel;
import com.quarinex.freshlegend.ui.wallet.model.FLWalletRechargeModel;
import com.quarinex.freshlegend.ui.wallet.service.FLWalletService;
import com.quarinex.freshlegend.util.PreferencesUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.view.empty.EmptyViewLayout;
import com.quarinex.freshlegend.view.gridview.NoScrollGridView;
import com.quarinex.freshlegend.view.refresh.RefreshLayout;
import com.quarinex.router.Router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @des 充值活动
 */
public class FLActiveRechargeFragment extends ScrollCommonFragment {

	@BindView(R.id.scroll_view)
	ScrollView scrollView;
	@BindView(R.id.gv_type)
	NoScrollGridView gvType;
	@BindView(R.id.empty_view)
	EmptyViewLayout emptyView;
	@BindView(R.id.tv_recharge)
	TypeFaceTextView tvRecharge;
	@BindView(R.id.tv_rule)
	TypeFaceTextView tvRule;
	private Unbinder unbinder;
	/**
	 * Cleared and refilled from the rule list on each successful non-empty response, then passed
	 * to the adapter through setDataList.
	 */
	private List<FLWalletRechargeModel.RuleDataBean> commonLists = new ArrayList<>();
	private FLActivieRechargeAdapter mAdapter;
	private FLWalletService mFLWalletService;
	/**
	 * Assigned only in the non-empty branch of the activity response. addRecharge reads its
	 * activity id and is reached only while haveActivie is true, so it is set whenever it is read
	 * there.
	 */
	private FLWalletRechargeModel mFLWalletRechargeModel;
	//判断是否有活动
	private boolean haveActivie = false;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Binding runs before the base call so the bound view fields are already set for any setup
		// the base onViewCreated triggers.
		unbinder = ButterKnife.bind(this, view);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fl_fragment_active_recharge;
	}

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		mFLWalletService = new FLWalletService();
		mAdapter = new FLActivieRechargeAdapter(getActivity());
		// Two offers per row, so four rules make two rows.
		gvType.setNumColumns(2);
		gvType.setAdapter(mAdapter);
	}

	@Override
	public RefreshLayout getRefreshLayout() {
		// This screen supplies no refresh layout.
		return null;
	}

	@Override
	public EmptyViewLayout getEmptyViewLayout() {
		// The empty image and text are set on each call before the view is returned.
		emptyView.setEmptyImageRes(R.mipmap.fl_icon_wallet_noactivity);
		emptyView.setEmptyText("目前无充值活动，敬请期待");
		return emptyView;
	}

	@Override
	public ScrollView getScrollView() {
		return scrollView;
	}

	@Override
	public void requestData(final boolean isRefresh) {
		// Stays empty if the stored shop JSON is missing or fails to parse, because any exception
		// in the block is caught and ignored.
		String storeId = "";
		try {
			FLStoreInfo storeInfo = JSONObject.parseObject(PreferencesUtils.getString("fl_store_model"), FLStoreInfo.class);
			// Prefixing "" turns the store code into a string whatever its type.
			storeId = "" + storeInfo.getStore_code();
		} catch (Exception e) {

		}
		Map<String, String> params = new HashMap<>();
		params.put("uid", AccountManager.getInstance().getAccount().getUid());
		params.put("skey", AccountManager.getInstance().getAccount().getSkey());
		params.put("shopId", storeId);
		// The account uid and skey identify the user, and shopId scopes the activity lookup to the
		// stored shop.
		mFLWalletService.getRechargeActivity(
				params, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLWalletRechargeModel>>(this) {
					@Override
					public void onStart() {
						super.onStart();
						showLoadingProgress();
					}

					@Override
					public void onSuccess(FLWalletObjectBaseBean<FLWalletRechargeModel> response, boolean isPretreatmentError) {
						if (response.isSuccess()) {
							hideLoadingProgress();
							// Both outcomes below count as a finished load. Null data, a null rule
							// list and an empty rule list are all treated the same way, as no
							// activity.
							onRequestDataSuccess();
							//如果没有充值活动
							if (response.getData() == null || (response.getData().getRuleData() == null || response.getData().getRuleData().size() <= 0)) {
								emptyViewLayout.setState(2);
								haveActivie = false;
							} else {
								mFLWalletRechargeModel = response.getData();
								commonLists.clear();
								commonLists.addAll(response.getData().getRuleData());
								tvRule.setText(response.getData().getRuleRemark());
								// The adapter gets the activity type together with the new rule
								// list, and then a redraw.
								mAdapter.setActivityType(mFLWalletRechargeModel.getActivityType());
								mAdapter.setDataList(commonLists);
								mAdapter.notifyDataSetChanged();
								haveActivie = true;
							}
							// Runs after both branches, so the button style follows the latest
							// successful response; on failure it is not called and the previous
							// style stays.
							changeButStatus();
						} else {
							// A non-success response goes through onFail, so progress is hidden
							// and the server message is shown as a toast, the same as for a failed
							// request.
							onFail(new KidException(response.getMsg()));
						}
					}

					@Override
					public void onFail(KidException ex) {
						super.onFail(ex);
						hideLoadingProgress();
						ToastUtils.showToast(ex.getMessage());
					}
				});
	}

	private void changeButStatus() {
		// Shows one background when an activity exists and a grey-outlined one when it does not.
		if (haveActivie) {
			tvRecharge.setBackground(getResources().getDrawable(R.drawable.fl_shape_rectangle));
		} else {
			tvRecharge.setBackground(getResources().getDrawable(R.drawable.fl_shape_stoke_3dp_c6c6c6));
		}
	}

	@OnClick(R.id.tv_recharge)
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_recharge:
				// With no activity loaded, the tap does nothing.
				if (haveActivie) {
					// The adapter returns -1 when no amount is selected.
					if (mAdapter.getSelectMoney() == -1) {
						ToastUtils.showToast("请选择充值金额");
					} else {
						addRecharge();
					}
				}
				break;
		}
	}

	private void addRecharge() {
		// Same shop-code lookup as in requestData; on any failure the shop id is sent as the empty
		// string.
		String storeId = "";
		try {
			FLStoreInfo storeInfo = JSONObject.parseObject(PreferencesUtils.getString("fl_store_model"), FLStoreInfo.class);
			storeId = "" + storeInfo.getStore_code();
		} catch (Exception e) {

		}
		Map<String, String> params = new HashMap<>();
		params.put("uid", AccountManager.getInstance().getAccount().getUid());
		params.put("skey", AccountManager.getInstance().getAccount().getSkey());
		// The selected amount is sent as text, for example 100 becomes "100".
		params.put("money", "" + mAdapter.getSelectMoney());
		params.put("source", "android");
		params.put("shopId", storeId);
		// Reads the activity id saved by the last non-empty activity response.
		params.put("activityId", "" + mFLWalletRechargeModel.getActivityId());
		mFLWalletService.addRecharge(params,
				new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLRechargeAddModel>>(this) {
					@Override
					public void onStart() {
						super.onStart();
						showLoadingProgress();
					}

					@Override
					public void onSuccess(FLWalletObjectBaseBean<FLRechargeAddModel> response, boolean isPretreatmentError) {
						if (response.isSuccess()) {
							hideLoadingProgress();
							Bundle bundle = new Bundle();
							// The cashier route receives the returned recharge number as dealcode
							// and this fragment's provideId() as key_eventid.
							bundle.putString("partnerid", "1000");
							bundle.putInt("key_platformid", 6);
							bundle.putString("dealcode", response.getData().getRechargeNo());
							bundle.putString("key_eventid", "" + provideId());
							bundle.putString("key_skuname", "");
							Router.getInstance().openRouter(mContext, "khzwcashier", bundle);
						} else {
							onFail(new KidException(response.getMsg()));
						}
					}

					@Override
					public void onFail(KidException ex) {
						super.onFail(ex);
						hideLoadingProgress();
						ToastUtils.showToast(ex.getMessage());
					}
				});
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound views, then calls cancel() on the wallet service if it was created.
		unbinder.unbind();
		if (mFLWalletService != null) {
			mFLWalletService.cancel();
		}

	}


}
