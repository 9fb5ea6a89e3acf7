/*
 * Holds what a device reports at login (app code, device token, customer id, version, platform
 * number, and an optional sso user id and token) and serializes it to JSON with fastjson. The two
 * longer constructors derive loginState from whether a customer id was given. The two shorter ones
 * leave it at 0, the logged-out value, and setters change fields without recomputing it.
 */
package message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

public class DeviceLoginInfo implements JsonConvertible {

    /**
     * Integer values stored in loginState; the constructors here only ever assign the logged-out
     * or logged-in value.
     */
    public interface LoginState {
        int STATE_LOGGED_OUT = 0;
        int STATE_LOGGED_IN = 1;
        int STATE_PENDING = 2;
    }

    private String deviceToken;
    private String appCode;
    /**
     * Starts at 1 under every constructor until setDeviceType changes it.
     */
    private int deviceType = 1;
    private String customerId;
    private String appVersion;
    private String platformNo;
    private String ssoUserId;
    private String ssoToken;
    private int loginState;


    public DeviceLoginInfo() {
    }

    public DeviceLoginInfo(String appCode, String deviceToken) {
        this.appCode = appCode;
        this.deviceToken = deviceToken;
    }

    /**
     * The userId argument is stored as customerId and companyId as platformNo.
     */
    public DeviceLoginInfo(String appCode, String deviceToken, String userId, String appVersion, String companyId) {
        this.appCode = appCode;
        this.deviceToken = deviceToken;
        this.customerId = userId;
        this.appVersion = appVersion;
        this.platformNo = companyId;
        // TextUtils.isEmpty is true for null or "", so a missing or empty userId gives
        // STATE_LOGGED_OUT, while " " counts as logged in.
        if (TextUtils.isEmpty(userId)) {
            loginState = LoginState.STATE_LOGGED_OUT;
        } else {
            loginState = LoginState.STATE_LOGGED_IN;
        }

    }

    public DeviceLoginInfo(String appCode, String deviceToken, String userId, String appVersion, String ssoUserId, String ssoToken, String companyId) {
        this.appCode = appCode;
        this.deviceToken = deviceToken;
        this.customerId = userId;
        this.appVersion = appVersion;
        this.ssoUserId = ssoUserId;
        this.ssoToken = ssoToken;
        this.platformNo = companyId;
        if (TextUtils.isEmpty(userId)) {
            loginState = LoginState.STATE_LOGGED_OUT;
        } else {
            loginState = LoginState.STATE_LOGGED_IN;
        }

    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getCustomerId() {
        return customerId;
    }

    /**
     * Does not update loginState, so clearing the customer id after construction keeps the earlier
     * state.
     */
    public void setCustomerId(String userId) {
        this.customerId = userId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSsoUserId() {
        return ssoUserId;
    }

    public void setSsoUserId(String ssoUserId) {
        this.ssoUserId = ssoUserId;
    }

    public String getSsoToken() {
        return ssoToken;
    }

    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }

    public String getPlatformNo() {
        return platformNo;
    }

    public void setPlatformNo(String platformNo) {
        this.platformNo = platformNo;
    }

    public int getLoginState() {
        return loginState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    @Override
    public String toJson() {
        // fastjson serializes through the public getters, so every field with a getter, loginState
        // and deviceType included, appears in the output; null fields are left out by default.
        return JSON.toJSONString(this);
    }
}
