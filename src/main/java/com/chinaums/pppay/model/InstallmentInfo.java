package com.chinaums.pppay.model;

/**
 * One instalment plan of a card: number of instalments, amount each, first month amount.
 */
public class InstallmentInfo {

    public String firstMonthAmount;
    public String installAmount;
    public String installCount;
    public String installPlanId;

    /** The plan code sent with the payment: the plan id, else the number of instalments. */
    public String getInstallCode() {
        return installPlanId != null && installPlanId.length() > 0 ? installPlanId : installCount;
    }
}
