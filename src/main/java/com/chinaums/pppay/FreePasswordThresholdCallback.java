/*
 * Handles the server's reply to the free-password threshold request sent by
 * InputPayPasswordActivity.setFreePasswordThreshold. A "0000" response code saves the threshold,
 * returns it to the caller with result code 1000 and closes the screen. A timeout or error runs
 * the base handling and then also closes the screen.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.SetUserFreePasswordThreshold;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.quarinex.appcashier.data.PosInfoProvider;

final class FreePasswordThresholdCallback extends ActionCallback {
	final InputPayPasswordActivity activity;
	FreePasswordThresholdCallback( InputPayPasswordActivity inputPayPasswordActivity)
	{
		activity = inputPayPasswordActivity; // Activity类外部访问
	}
	@Override
	public final void onTimeout(Context context)
	{
		// The base handling runs before finish so it still has a live activity to work with.
		super.onTimeout(context);
		activity.finish();
	}
	@Override
	public final void onSuccess(Context context, BaseResponse baseResponse)
	{
		SetUserFreePasswordThreshold.Response response = (SetUserFreePasswordThreshold.Response) baseResponse;
		// Only "0000" counts as success; any other code falls through with no toast, no result and
		// no finish, so the password screen stays open.
		if (!TextUtils.isEmpty(response.respCode) && response.respCode.equals("0000"))
		{
			ToastUtils.show(context, activity.getResources().getString( R.string.Set_free_password_threshold_success));
			// The value is saved locally only when it is non-null and PayUtils does not report POS
			// info as disabled, but it is returned in the result Intent either way.
			if (activity.userFreePwdValue != null && !PayUtils.isPosInfoDisabled(activity))
			{
				PosInfoProvider.saveUserFreePwdValue(context, activity.userFreePwdValue);
			}
			Intent intent = new Intent();
			intent.putExtra("userFreePwdSetResult", 1);
			intent.putExtra("userFreePwdValue", activity.userFreePwdValue);
			// Result code 1000 with userFreePwdSetResult = 1 is how the calling screen learns that
			// the threshold was set.
			activity.setResult(1000, intent);
			activity.finish();
		}
	}
	@Override
	public final void onError(Context context, String errorCode, String mainMessage, BaseResponse baseResponse)
	{
		super.onError(context, errorCode, mainMessage, baseResponse);
		activity.finish();
	}
}
