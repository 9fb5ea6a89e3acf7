package com.quarinex.appcashier.thirdpay;

/**
 * A payment handed to the card-payment plugin (pay type 16). content is the server's merchant
 * request as json (merchantId, merchantUserId, mobile, merOrderId, amount, mode, notifyUrl, sign,
 * ...); type is the pay channel the server asked for ("02").
 */
public class PayRequest {
    public String type;
    public String content;
}
