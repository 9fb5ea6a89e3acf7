package walletapi;

import app.config.ConfigManager;
import app.core.DefaultApiClient;

import com.quarinex.component.function.net.NetCallbacks.RequestCallback;
import com.quarinex.freshlegend.app.ApiUrls;

import java.util.Map;

/**
 * Wallet requests: wallet summary, balance, pay password, red packets, transactions and top-up.
 * The wallet server calls are POSTs of the caller's form map (uid, skey, ...); the amount lists
 * and the top-up rules are CMS files read with GET. Some endpoints have two names because the
 * pages that call them name them differently. cancel() drops every pending request of this
 * instance.
 */
public class ActiveRechargeApi extends DefaultApiClient {

    /** 钱包首页：总资产、现金余额、红包余额 */
    public void getWalletInit(Map<String, String> params, RequestCallback callback) {
        post(ApiUrls.WALLET_INIT_URL, params, callback);
    }

    /** 设置支付密码（password 为 RSA 密文，verifycode 为短信验证码） */
    public void setPayPassword(Map<String, String> params, RequestCallback callback) {
        post(ApiUrls.SET_PASSWORD_URL, params, callback);
    }

    /** 红包列表，flag "1" 可用，"0" 历史 */
    public void queryRedPacketList(Map<String, String> params, RequestCallback callback) {
        post(ApiUrls.BONUSES_URL, params, callback);
    }

    /** 交易记录，按 pageNo 分页 */
    public void getTransactionRecords(Map<String, String> params, RequestCallback callback) {
        post(ApiUrls.WALLET_TRANSACTION_URL, params, callback);
    }

    /** 交易详情（orderNo, operateType） */
    public void getTransactionInfo(Map<String, String> params, RequestCallback callback) {
        post(ApiUrls.TRANSACTION_DETAIL_URL, params, callback);
    }

    /** 钱包余额 */
    public void queryBalance(Map<String, String> params, RequestCallback callback) {
        post(ApiUrls.WALLET_BALANCE_URL, params, callback);
    }

    public void getWalletBalance(Map<String, String> params, RequestCallback callback) {
        queryBalance(params, callback);
    }

    /** 门店充值活动（shopId） */
    public void queryActivityRecharge(Map<String, String> params, RequestCallback callback) {
        post(ApiUrls.RECHARGE_ACTIVITY_URL, params, callback);
    }

    public void getRechargeActivity(Map<String, String> params, RequestCallback callback) {
        queryActivityRecharge(params, callback);
    }

    /** 充值下单，返回 rechargeNo 交给收银台 */
    public void addRecharge(Map<String, String> params, RequestCallback callback) {
        post(ApiUrls.ADD_RECHARGE_URL, params, callback);
    }

    /** 本平台的常规充值金额（CMS） */
    public void queryCmsRechargeList(RequestCallback callback) {
        get(ApiUrls.NORMAL_RECHARGE_CONFIG_URL + "?_platform_num=" + platformNum(), callback);
    }

    public void getCommonRechargeConfig(RequestCallback callback) {
        queryCmsRechargeList(callback);
    }

    /** 各平台共用的默认充值金额（CMS），本平台没有配置时使用 */
    public void queryDefaultRechargeList(RequestCallback callback) {
        get(ApiUrls.NORMAL_RECHARGE_CONFIG_URL, callback);
    }

    public void getCommonRechargeList(RequestCallback callback) {
        queryDefaultRechargeList(callback);
    }

    /** 钱包充值说明（CMS），data.openWallet 为说明的各行 */
    public void queryWalletRuler(RequestCallback callback) {
        get(ApiUrls.WALLET_RULE_CONFIG_URL + platformNum(), callback);
    }

    private static String platformNum() {
        String num = ConfigManager.getInstance().getPlatformNum();
        return num == null ? "" : num;
    }
}
