/*
 * Pairs the presenter and view interfaces for the pay-code screen. The presenter loads or
 * initialises a pay code, fetches pay and member info, and disables code pay. The view shows the
 * results and opens password, enable or login steps, and it hands the current pay code back
 * through getPayCode.
 */
package recharge;

import com.quarinex.freshlegend.wallet.membercard.model.FLCodePayInitMode;

import mvp.BasePresenterContract;
import mvp.BaseView;

public interface CodePayContract {

    /**
     * Presenter contract bound to CodePayView.
     */
    interface MemberCardView extends BasePresenterContract<CodePayView> {
        void getPayInfo(String payCode);

        void disableCodePay();

        void initPayCode();
        void getMemberInfo();
    }

    interface CodePayView extends BaseView {
        void openValidPassword();
        void showPaySuccess(FLCodePayInitMode payInfo);
        void showPayCode(String payCode);
        void showCardInfo(String scoreValue, String money, String score, String couponNum);
        void showDisableResult(boolean success, String errMsg);
        void openEnableCodePay();
        void openLogin();
        String getPayCode();
    }
}
