/*
 * Registers eight command strings for user and login classes. loadInto must run first, because it
 * creates the routes map if absent and puts every entry. kwFindValueByCmd only reads that map and
 * throws NullPointerException while it is still null.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.freshlegend.usercenter.login.activity.FLBindPhoneActivity;
import com.quarinex.freshlegend.usercenter.login.activity.FLLoginActivity;
import com.quarinex.freshlegend.usercenter.login.activity.FLResetPasswordActivity;
import com.quarinex.freshlegend.usercenter.login.activity.FLVerifyPhoneActivity;
import com.quarinex.freshlegend.usercenter.user.activity.FLGenderActivity;
import com.quarinex.freshlegend.usercenter.user.activity.FLRealNameAuthActivity;
import com.quarinex.freshlegend.usercenter.user.activity.FLUserInfoActivity;

import delegate.IKwRootViewDelegate;

import account.UserInfoProvider;

import java.util.HashMap;
import java.util.Map;

import adapter.ItemAdapter;

public class KW$$KRoute$$module_user implements IKwRootViewDelegate,ItemAdapter{
    private Map<String,Class> routes;

    @Override
	public void loadInto() {
		if (routes == null) {
			// Calling loadInto again keeps the existing map and rewrites the same eight keys, so
			// the count stays at eight.
			routes = new HashMap();
		}
        routes.put("IUserProvider", UserInfoProvider.class);
        routes.put("kwusercenter", FLUserInfoActivity.class);
        routes.put("login", FLLoginActivity.class);
        routes.put("resetpasswd", FLResetPasswordActivity.class);
        routes.put("sxauthenticate", FLRealNameAuthActivity.class);
        routes.put("sxbindaccount", FLBindPhoneActivity.class);
        routes.put("sxgender", FLGenderActivity.class);
        routes.put("sxsetpaycode", FLVerifyPhoneActivity.class);
	}



    @Override
    public Class kwFindValueByCmd(String cmd) {
        // Lookup is exact and case-sensitive, so "Login" or "IUSERPROVIDER" return null.
        return routes.get(cmd);
    }

}
