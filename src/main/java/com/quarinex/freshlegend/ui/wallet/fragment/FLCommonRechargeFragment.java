/*
 * Offers a fixed set of recharge amounts in a three-column grid and starts a payment for the one
 * the user selects. requestData fills the list locally with five amounts and one extra entry, then
 * preselects an item and reports success. No network call is made to load these options. A tap
 * with a selection calls addRecharge, which sends the amount with empty shop and activity ids,
 * then opens the cashier route with the returned recharge number.
 */
package com.quarinex.freshlegend.ui.wallet.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.freshlegend.R;
import com.quarinex.freshlegend.account.AccountManager;
import com.quarinex.freshlegend.model.FLWalletObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.ui.base.wrapper.common.ScrollCommonFragment;
import com.quarinex.freshlegend.ui.wallet.adapter.FLCommonRechargeAdapter;
import com.quarinex.freshlegend.ui.wallet.model.FLRechargeAddModel;
import com.quarinex.freshlegend.ui.wallet.model.FLWalletRechargeModel;
import com.quarinex.freshlegend.ui.wallet.service.FLWalletService;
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
 * @des 充值通用部分
 */
public class FLCommonRechargeFragment extends ScrollCommonFragment {

	@BindView(R.id.scroll_view)
	ScrollView scrollView;
	@BindView(R.id.gv_type)
	NoScrollGridView gvType;
	@BindView(R.id.empty_view)
	EmptyViewLayout emptyView;
	@BindView(R.id.tv_recharge)
	TypeFaceTextView tvRecharge;
	private Unbinder unbinder;
	/**
	 * Protected so subclasses can reach the list, adapter and service.
	 */
	protected List<FLWalletRechargeModel.RuleDataBean> commonLists = new ArrayList<>();
	protected FLCommonRechargeAdapter mAdapter;
	protected FLWalletService mFLWalletService;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		unbinder = ButterKnife.bind(this, view);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fl_fragment_common_recharge;
	}

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		mFLWalletService = new FLWalletService();
		// The adapter is built with commonLists, and requestData refills that same list object and
		// then notifies the adapter.
		mAdapter = new FLCommonRechargeAdapter(getActivity(), commonLists);
		// Six options in three columns give two rows.
		gvType.setNumColumns(3);
		gvType.setAdapter(mAdapter);
	}

	@Override
	public void requestData(final boolean isRefresh) {
		// 固定的充值金额选项
		FLWalletRechargeModel.RuleDataBean model1 = new FLWalletRechargeModel.RuleDataBean();
		// The amounts are stored as text conditions: 30, 50, 100, 200 and 500.
		model1.setCondition("30");
		FLWalletRechargeModel.RuleDataBean model2 = new FLWalletRechargeModel.RuleDataBean();
		model2.setCondition("50");
		FLWalletRechargeModel.RuleDataBean model3 = new FLWalletRechargeModel.RuleDataBean();
		model3.setCondition("100");
		FLWalletRechargeModel.RuleDataBean model4 = new FLWalletRechargeModel.RuleDataBean();
		model4.setCondition("200");
		FLWalletRechargeModel.RuleDataBean model5 = new FLWalletRechargeModel.RuleDataBean();
		model5.setCondition("500");
		FLWalletRechargeModel.RuleDataBean model6 = new FLWalletRechargeModel.RuleDataBean();
		// The sixth entry has no amount and is marked with type 1.
		model6.setCondition("");
		model6.setType(1);
		commonLists.clear();
		commonLists.add(model1);
		commonLists.add(model2);
		commonLists.add(model3);
		commonLists.add(model4);
		commonLists.add(model5);
		commonLists.add(model6);
		// Index 2 is the third entry, so "100" starts out selected.
		mAdapter.setSelectPostion(2);
		mAdapter.notifyDataSetChanged();
		// Reports success right away, because the options are built locally on every call.
		onRequestDataSuccess();
	}

	@Override
	public RefreshLayout getRefreshLayout() {
		return null;
	}

	@Override
	public EmptyViewLayout getEmptyViewLayout() {
		emptyView.setEmptyImageRes(R.mipmap.fl_icon_wallet_noactivity);
		emptyView.setEmptyText("目前无充值活动，敬请期待");
		return emptyView;
	}

	@Override
	public ScrollView getScrollView() {
		return scrollView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		if (mFLWalletService != null) {
			mFLWalletService.cancel();
		}

	}

	@OnClick(R.id.tv_recharge)
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_recharge:
				// The adapter returns -1 when nothing is selected; the user then gets a prompt and
				// no request is sent.
				if (mAdapter.getSelectMoney() == -1) {
					ToastUtils.showToast("请选择充值金额");
				} else {
					addRecharge();
				}
				break;
		}
	}

	private void addRecharge() {
		Map<String, String> params = new HashMap<>();
		params.put("uid", AccountManager.getInstance().getAccount().getUid());
		params.put("skey", AccountManager.getInstance().getAccount().getSkey());
		params.put("money", "" + mAdapter.getSelectMoney());
		params.put("source", "android");
		// Unlike the activity screen, shopId and activityId are sent as empty strings here.
		params.put("shopId", "");
		params.put("activityId", "");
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
							bundle.putString("partnerid", "1000");
							bundle.putInt("key_platformid", 6);
							bundle.putString("dealcode", response.getData().getRechargeNo());
							bundle.putString("key_eventid", "" + provideId());
							bundle.putString("key_skuname", "");
							// On success the cashier route receives the recharge number as
							// dealcode. A non-success response instead goes through onFail, which
							// hides progress and shows the message as a toast.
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
}
