/*
 * Defines the instalment query. The Request names the card, amount, merchant and device, and
 * reports function code 71000610 with msgType also handed to code(). The Response answers the
 * instalment list, a default plan code and the interest-free amount.
 */
package com.chinaums.pppay.net.action;

import com.chinaums.pppay.model.InstallmentInfo;
import com.chinaums.pppay.net.base.BaseRequest;
import com.chinaums.pppay.net.base.BaseResponse;

import java.util.ArrayList;

/**
 * The instalment plans a card offers for an amount. Function code 71000610.
 */
public class GetInstallInfoAction {

    public static final String FUNCTION_CODE = "71000610";

    public static class Request extends BaseRequest {
        public String amount;
        public String bankCode;
        public String cardNum;
        public String cardType;
        public String channelCode;
        public String deviceId;
        public String merchantId;
        public String merchantNo;
        public String msgType;
        public String queryFlag;
        public String reqTime;
        public String terminalInfo;

        /** This terminal as the instalment query names it: the device id and model. */
        public String getTerminalInfo(android.content.Context context) {
            // Reads the shared DeviceInfo instance and does not use the context argument. The
            // result is returned rather than stored, so terminalInfo changes only when a caller
            // assigns it.
            com.quarinex.appcashier.device.DeviceInfo device = com.quarinex.appcashier.device.DeviceInfo.getInstance();
            // Joins the id and the model with a bar, so id A1 and model X2 give A1|X2.
            return device.getTerminalId() + "|" + device.getDeviceModel();
        }

        @Override
        public String getFunctionCode() {
            return code(FUNCTION_CODE, msgType);
        }
    }

    public static class Response extends BaseResponse {
        public String defaultInstallCode;
        public ArrayList<InstallmentInfo> installList;
        public String interestFreeAmt;
        public String respCode;
    }
}
