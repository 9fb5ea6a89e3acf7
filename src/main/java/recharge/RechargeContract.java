/*
 * Pairs the recharge presenter and view interfaces. The presenter starts a recharge from a long
 * amount and an activity id and loads the recharge list, balance and rules. The view answers with
 * openCashier(rechargeNo), the balance result, an activity-used-up message and the loaded lists.
 */
package recharge;

import com.quarinex.freshlegend.wallet.wallet.model.FLRechargeModel;

import mvp.BasePresenterContract;
import mvp.BaseView;

import java.util.List;

public interface RechargeContract {

    interface RechargePresenter extends BasePresenterContract<RechargeView> {

        void recharge(long money, String activityId);
        void getRechargeList();
        void getWalletBalance();
        void getWalletRuler();
    }


    public interface RechargeView extends BaseView {
        void openCashier(String rechargeNo);

        /**
         * A true result shows the balance amount; a false one shows the balance failure layout.
         */
        void showWalletBalance(String amount, boolean result);

        void showActivityUsedUp(String msg);

        void setDataList(List<FLRechargeModel> datas);
        void setWalletRuler(List<String> datas);
    }
}
