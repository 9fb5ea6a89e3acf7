/*
 * Base response that reads a string code and message and answers the ApiResult checks by comparing
 * the code with two constants.
 */
package com.quarinex.freshlegend.wallet.membercard.model;

import android.text.TextUtils;

import com.quarinex.freshlegend.model.upload.ApiResult;

public class MemberCardResponse implements ApiResult {

	public static final String SUCCESS_CODE = "0";
	public static final String RELOGIN_CODE = "8001";


	private String code;
	private String msg;


	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public boolean success() {
		// TextUtils.equals treats a null code as unequal, so a missing code counts as neither
		// success nor re-login.
		return TextUtils.equals(code, SUCCESS_CODE);
	}

	@Override
	public String getMessage() {
		return msg;
	}

	@Override
	public boolean reLogin() {
		return TextUtils.equals(code, RELOGIN_CODE);
	}
}
