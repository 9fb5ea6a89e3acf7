/*
 * Loads the recharge options, wallet balance and wallet rules for a recharge view, and submits a
 * chosen recharge. Options come from a CMS query, with a default query as the fallback when the
 * CMS query is empty or fails. A non-empty result is copied into rechargeList, and the flow then
 * moves on to the store's activity query. When that query answers while the view is attached, zero
 * amounts are removed, the list is sorted and it is passed to setDataList, with activity entries
 * merged in only on success. A submit sends the amount in yuan and opens the cashier with the
 * returned recharge number.
 */
package com.quarinex.freshlegend.wallet.presenter;

import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.function.net.SimpleCallback;
import com.quarinex.freshlegend.model.FLWalletObjectBaseBean;
import com.quarinex.freshlegend.model.callback.FLWalletCommonRespCallBack;
import com.quarinex.freshlegend.util.FreshLegendUtils;
import com.quarinex.freshlegend.util.StoreUtils;
import com.quarinex.freshlegend.util.ToastUtils;
import com.quarinex.freshlegend.wallet.wallet.model.FLCommonRechargeCmsModel;
import com.quarinex.freshlegend.wallet.wallet.model.FLRechargeAddModel;
import com.quarinex.freshlegend.wallet.wallet.model.FLRechargeModel;
import com.quarinex.freshlegend.wallet.wallet.model.FLWalletBalanceModel;
import com.quarinex.freshlegend.wallet.wallet.model.FLWalletRechargeModel;
import com.quarinex.freshlegend.wallet.wallet.model.WalletRulerModel;
import mvp.BasePresenter;
import walletapi.ActiveRechargeApi;
import recharge.RechargeContract;
import usermanager.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WalletRechargePresenter extends BasePresenter<RechargeContract.RechargeView> implements RechargeContract.RechargePresenter {

    /**
     * The options given to the view. The list stays between calls, so a load that fails at both
     * sources leaves the previous contents in place.
     */
    private List<FLRechargeModel> rechargeList = new ArrayList<>();
    /**
     * The entries built from the latest activity rules. They are kept in a field so that equal
     * items can be removed from rechargeList before these are added again.
     */
    private List<FLRechargeModel> activityRechargeList = new ArrayList<>();
    private ActiveRechargeApi rechargeApi = new ActiveRechargeApi();

    @Override
    public void onViewCreated() {

    }

    /**
     * Delegates to getBalance, which is public as well.
     */
    @Override
    public void getWalletBalance() {
        getBalance();
    }

    public void getBalance() {

        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUid());
        map.put("skey", UserManager.getInstance().getSkey());

        rechargeApi.queryBalance(map, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLWalletBalanceModel>>(getView()) {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<FLWalletBalanceModel> balanceBeanFLWalletObjectBaseBean, boolean isFromCache) {

                if (!isViewAttached()) {
                    return;
                }

                // The balance string from the data is shown as it is; a null, unsuccessful or
                // data-less response goes to onFail.
                if (balanceBeanFLWalletObjectBaseBean != null && balanceBeanFLWalletObjectBaseBean.isSuccess() && balanceBeanFLWalletObjectBaseBean.getData() != null) {

                    getView().showWalletBalance(balanceBeanFLWalletObjectBaseBean.getData().getBalance(), true);
                } else {

                    onFail(new KidException(""));
                }
            }

            @Override
            public void onFail(KidException e) {
                // A failure passes a fixed text with the flag false in place of a balance.
                getView().showWalletBalance("获取余额失败", false);

            }
        });
    }

    @Override
    public void getRechargeList() {
        loadCmsRecharge();
    }

    /**
     * The CMS list is tried first; a null, empty or failed result hands over to
     * loadFallbackRecharge.
     */
    private void loadCmsRecharge() {

        rechargeApi.queryCmsRechargeList(new SimpleCallback<FLCommonRechargeCmsModel>() {
            @Override
            public void onStart() {
                if (isViewAttached()) {
                    getView().showLoadingProgress();
                }
            }

            @Override
            public void onSuccess(FLCommonRechargeCmsModel model) {

                if (!isViewAttached()) {
                    return;
                }

                getView().hideLoadingProgress();

                // A list of size 0 counts as failure, the same as a null list.
                if (model != null && model.getData() != null && model.getData().getList() != null && model.getData().getList().size() > 0) {
                    updateRechargeList(model.getData().getList());
                } else {
                    onFail(new KidException());
                }

            }

            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                loadFallbackRecharge();
            }
        });
    }

    /**
     * Replaces the contents of rechargeList with the money, title and type of each item. It then
     * always calls the activity query, which is the only path by which the list reaches the view.
     */
    private void updateRechargeList(List<FLCommonRechargeCmsModel.DataBean.ListBean> list) {
        rechargeList.clear();
        for (int i = 0; i < list.size(); i++) {
            FLRechargeModel model = new FLRechargeModel();
            model.setMoney(list.get(i).getMoney());
            model.setTitle(list.get(i).getTitle());
            model.setType(list.get(i).getType());
            rechargeList.add(model);
        }
        getActivieRecharge();
    }

    /**
     * The second source. If it is also empty or fails, getActivieRecharge runs on whatever
     * rechargeList already holds, which is empty on a first load.
     */
    private void loadFallbackRecharge() {
        rechargeApi.queryDefaultRechargeList(new SimpleCallback<FLCommonRechargeCmsModel>() {
            @Override
            public void onStart() {
                if (isViewAttached()) {
                    getView().showLoadingProgress();
                }
            }

            @Override
            public void onSuccess(FLCommonRechargeCmsModel model) {

                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoadingProgress();
                if (model != null && model.getData() != null && model.getData().getList() != null && model.getData().getList().size() > 0) {
                    updateRechargeList(model.getData().getList());
                } else {
                    onFail(new KidException(""));
                }
            }

            @Override
            public void onFail(KidException e) {
                // No view call is made here; the activity query shows the loader again and hides
                // it in its own callbacks.
                getActivieRecharge();
            }
        });
    }

    public void getActivieRecharge() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUid());
        map.put("skey", UserManager.getInstance().getSkey());
        // The store id makes the activity rules specific to the current shop.
        map.put("shopId", StoreUtils.getEntityid());

        rechargeApi.queryActivityRecharge(map, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLWalletRechargeModel>>(getView()) {

            @Override
            public void onStart() {
                if (isViewAttached()) {
                    getView().showLoadingProgress();
                }
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<FLWalletRechargeModel> modelFLWalletObjectBaseBean, boolean isFromCache) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoadingProgress();

                // Success needs a non-empty rule list; an empty one goes to onFail, which still
                // shows the base list.
                if (modelFLWalletObjectBaseBean != null && modelFLWalletObjectBaseBean.isSuccess() && modelFLWalletObjectBaseBean.getData() != null && modelFLWalletObjectBaseBean.getData().getRuleData() != null && modelFLWalletObjectBaseBean.getData().getRuleData().size() > 0) {

                    mergeActivityRules(modelFLWalletObjectBaseBean.getData().getRuleData(), modelFLWalletObjectBaseBean.getData().getActivityId(), modelFLWalletObjectBaseBean.getData().getActivityType());
                    // Zero amounts are removed after the merge, so an activity entry whose
                    // converted condition is 0 is removed as well.
                    removeZeroMoney(rechargeList);
                    getView().setDataList(rechargeList);
                } else {
                    KidException exception = new KidException(modelFLWalletObjectBaseBean == null ? "" : modelFLWalletObjectBaseBean.getMsg());
                    onFail(exception);
                }
            }

            @Override
            public void onFail(KidException e) {
                // This path sorts here because mergeActivityRules, which sorts on success, was
                // skipped.
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoadingProgress();

                removeZeroMoney(rechargeList);
                Collections.sort(rechargeList);
                getView().setDataList(rechargeList);
            }
        });
    }

    /**
     * Removes through the iterator so the list can change during the loop without a
     * ConcurrentModificationException. For example, amounts 0, 500, 0 leave only 500.
     */
    private void removeZeroMoney(List<FLRechargeModel> rechargeList) {
        for (Iterator<FLRechargeModel> it = rechargeList.iterator(); it.hasNext(); ) {
            FLRechargeModel model = it.next();
            if (model.getMoney() == 0) {
                it.remove();
            }
        }
    }


    /**
     * Builds one entry per rule, with the shared activity id, the condition converted by
     * yuanToFenLong as its amount, and a description made from condition, addition and
     * activityType. For example, condition 100 and addition 20 give a description that starts with
     * 充100返20元. The base list is then merged with these entries and sorted by FLRechargeModel's
     * natural order.
     */
    private void mergeActivityRules(List<FLWalletRechargeModel.RuleDataBean> ruleData, int activityId, String activityType) {
        //活动
        activityRechargeList.clear();
        for (FLWalletRechargeModel.RuleDataBean ruleDataBean : ruleData) {
            FLRechargeModel model = new FLRechargeModel();
            // activityId is an int here and is stored as its decimal string.
            model.setActivityId(activityId + "");
            model.setMoney(FreshLegendUtils.yuanToFenLong(ruleDataBean.getCondition()));
            model.setDesc("充" + ruleDataBean.getCondition() + "返" + ruleDataBean.getAddition() + "元" + activityType);
            activityRechargeList.add(model);
        }
        // removeAll uses FLRechargeModel's equals, so any base entry it treats as equal to an
        // activity entry is replaced by the activity entry.
        rechargeList.removeAll(activityRechargeList);
        rechargeList.addAll(activityRechargeList);
        Collections.sort(rechargeList);
    }

    @Override
    public void recharge(long money, String activityId) {
        submitRecharge(money, activityId);
    }

    /**
     * money is in fen and is sent in yuan via formatFenToYuan, along with source "android", the
     * store id and activityId. Success requires a non-empty recharge number, which is passed to
     * openCashier.
     */
    private void submitRecharge(long money, String activityId) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserManager.getInstance().getUid());
        map.put("skey", UserManager.getInstance().getSkey());
        map.put("money", FreshLegendUtils.formatFenToYuan(money));
        map.put("source", "android");
        map.put("shopId", StoreUtils.getEntityid());
        map.put("activityId", activityId);

        rechargeApi.addRecharge(map, new FLWalletCommonRespCallBack<FLWalletObjectBaseBean<FLRechargeAddModel>>(getView()) {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(FLWalletObjectBaseBean<FLRechargeAddModel> fLRechargeAddModelFLWalletObjectBaseBean, boolean isFromCache) {
                if (!isViewAttached()) {
                    return;
                }
                // A success without a recharge number is treated as a failure.
                if (fLRechargeAddModelFLWalletObjectBaseBean != null && fLRechargeAddModelFLWalletObjectBaseBean.isSuccess() && fLRechargeAddModelFLWalletObjectBaseBean.getData() != null && !TextUtils.isEmpty(fLRechargeAddModelFLWalletObjectBaseBean.getData().getRechargeNo())) {
                    getView().openCashier(fLRechargeAddModelFLWalletObjectBaseBean.getData().getRechargeNo());
                } else {
                    // Code 3142 with a non-empty activityId shows a fixed notice instead of the
                    // toast; with no activity, the same code goes to onFail.
                    if (!TextUtils.isEmpty(activityId) && fLRechargeAddModelFLWalletObjectBaseBean != null && TextUtils.equals(fLRechargeAddModelFLWalletObjectBaseBean.getCode(), "3142")) {
                        getView().showActivityUsedUp("您参加的活动次数已用完，当前为原价充值，无优惠活动!");
                    } else {
                        // A null response gets a fixed message; otherwise the server's msg is
                        // used.
                        KidException exception = new KidException(fLRechargeAddModelFLWalletObjectBaseBean == null ? "失败" : fLRechargeAddModelFLWalletObjectBaseBean.getMsg());
                        onFail(exception);
                    }

                }
            }


            @Override
            public void onFail(KidException e) {
                super.onFail(e);
                // Every failure path ends in a toast of the exception message.
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    @Override
    public void getWalletRuler() {
        rechargeApi.queryWalletRuler(new NetCallbacks.RequestCallback<WalletRulerModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(WalletRulerModel model) {
                if (!isViewAttached()) {
                    return;
                }

                // A null or empty openWallet list counts as failure, and failure passes null to
                // setWalletRuler.
                if (model != null && model.getData() != null && model.getData().getOpenWallet() != null && model.getData().getOpenWallet().size() != 0) {
                    getView().setWalletRuler(model.getData().getOpenWallet());
                } else {
                    onFail(new KidException(""));
                }

            }

            @Override
            public void onFail(KidException e) {
                if (!isViewAttached()) {
                    return;
                }
                getView().setWalletRuler(null);
            }
        });

    }
    @Override
    public void detachView() {
        // After the base detach, the requests issued through rechargeApi are cancelled.
        super.detachView();
        rechargeApi.cancel();
    }
}
