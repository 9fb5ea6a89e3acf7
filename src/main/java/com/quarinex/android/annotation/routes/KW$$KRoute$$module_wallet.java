/*
 * Registers sixteen command strings for classes from the wallet and membercard packages, each
 * mapped to one class, and resolves them by exact key. loadInto creates the routes map on its
 * first call and fills it. kwFindValueByCmd reads the map and throws NullPointerException if
 * loadInto has not run. Unregistered commands yield null.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.freshlegend.wallet.membercard.FLCodePayActivity;
import com.quarinex.freshlegend.wallet.membercard.FLCodePayPwdActivity;
import com.quarinex.freshlegend.wallet.membercard.FLCodePayResultActivity;
import com.quarinex.freshlegend.wallet.membercard.FLCodeZoomActivity;
import com.quarinex.freshlegend.wallet.membercard.FLMyCardActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLMyWalletActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLMyWalletDisableActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLPaymentManageActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLRechargeActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLRechargeResultActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLRedPacketHistoryListActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLRedPacketListActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLSettingPwdActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLTransactionInfoActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLTransactionRecordListActivity;
import com.quarinex.freshlegend.wallet.wallet.activity.FLUserAgreementActivity;

import delegate.IKwRootViewDelegate;

import java.util.HashMap;
import java.util.Map;

import adapter.ItemAdapter;

public class KW$$KRoute$$module_wallet implements IKwRootViewDelegate,ItemAdapter{
    /**
     * The field is private and written only in loadInto, so once loadInto has run it holds exactly
     * the sixteen entries below.
     */
    private Map<String,Class> routes;

    @Override
	public void loadInto() {
		// A repeated loadInto call reuses this map and overwrites each key with the same class, so
		// no entry is duplicated.
		if (routes == null) {
			routes = new HashMap();
		}
        // Two keys start with "fl" rather than "sx". Lookups compare the full string, so no prefix
        // is implied or stripped.
        routes.put("flcodepaypwd", FLCodePayPwdActivity.class);
        routes.put("flwalletdisable", FLMyWalletDisableActivity.class);
        routes.put("sxcodepay", FLCodePayActivity.class);
        routes.put("sxflmycard", FLMyCardActivity.class);
        routes.put("sxflwalletmy", FLMyWalletActivity.class);
        routes.put("sxlargecodeimage", FLCodeZoomActivity.class);
        routes.put("sxmybonus", FLRedPacketListActivity.class);
        routes.put("sxoldbonus", FLRedPacketHistoryListActivity.class);
        routes.put("sxpayrecord", FLTransactionRecordListActivity.class);
        // "sxpayrecord" and "sxpayrecorddetail" are separate keys, as are "sxtopup" and
        // "sxtopupsuccess", and neither key of a pair is ever resolved through the other.
        routes.put("sxpayrecorddetail", FLTransactionInfoActivity.class);
        routes.put("sxpaysetting", FLPaymentManageActivity.class);
        routes.put("sxpaysuccess", FLCodePayResultActivity.class);
        routes.put("sxpurseprotocol", FLUserAgreementActivity.class);
        routes.put("sxsetpaypassword", FLSettingPwdActivity.class);
        routes.put("sxtopup", FLRechargeActivity.class);
        routes.put("sxtopupsuccess", FLRechargeResultActivity.class);
	}



    @Override
    public Class kwFindValueByCmd(String cmd) {
        // Returns the registered class or null, so the caller must check for null before using the
        // result.
        return routes.get(cmd);
    }

}
