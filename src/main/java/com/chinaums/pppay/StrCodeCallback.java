/*
 * Handles the string code and token reply requested by
 * InputPayPasswordActivity.requestStrCodeAndToken. With a "0000" code it stores the pay token,
 * then either returns it to DisplayViewPayActivity, opens DisplayViewPayActivity with the string
 * code, or falls back to requestPosStringCode. Seed items are then saved. On error it clears the
 * input so the user can type again.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetStrCodeAndTokenAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;

import java.util.ArrayList;

final class StrCodeCallback extends ActionCallback {
	final InputPayPasswordActivity activity;
	StrCodeCallback(InputPayPasswordActivity inputPayPasswordActivity)
	{
		activity = inputPayPasswordActivity; // Activity类外部访问
	}
	@Override
	public final void onSuccess(Context context, BaseResponse baseResponse)
	{
		GetStrCodeAndTokenAction.Response response = (GetStrCodeAndTokenAction.Response) baseResponse;
		// Any code other than "0000" does nothing: no toast, no finish, and the input is not
		// cleared.
		if (response.respCode.equals("0000"))
		{
			activity.payToken = response.payToken;
			if (!TextUtils.isEmpty(activity.payToken))
			{
				// A caller that is DisplayViewPayActivity gets only the token, with result code 1.
				// The early return also skips saving the seed items below.
				if (activity.pageFrom != null && activity.pageFrom.equals(DisplayViewPayActivity.class.getSimpleName()))
				{
					Intent intent = new Intent();
					intent.putExtra("payToken", response.payToken);
					activity.setResult(1, intent);
					activity.finish();
					return;
				}
				String flag = response.strCodeRespCode;
				// The string code is used directly only when its own code is "0000" and PayUtils
				// judges the response complete; otherwise a second request fetches it by token.
				if (!TextUtils.isEmpty(flag) && flag.equals("0000") && PayUtils.isResponseComplete(response))
				{
					Intent intent = new Intent(activity, DisplayViewPayActivity.class);
					intent.putExtra("pageFrom", LoginSuccessPresenter.class.getSimpleName());
					intent.putExtra("isUseParamCode", true);
					intent.putExtra("cardNum", activity.cardNum);
					intent.putExtra("paySn", response.paySn);
					intent.putExtra("payToken", activity.payToken);
					intent.putExtra("payOrderId", response.payOrderId);
					intent.putExtra("payTokenInvalidTime", response.payTokenInvalidTime);
					activity.startActivity(intent);
					activity.finish();
				}
				else
				{
					activity.requestPosStringCode(activity.payToken);
				}
			}
			else
			{
				ToastUtils.show(context,
						context.getResources().getString(R.string.ppplugin_getstringcode_error_prompt));
			}
			ArrayList<SeedItemInfo> seedItemInfos = response.seedItems;
			// Seeds are saved unless BaseCouponActivity.loading is set or the list is null; this
			// runs even when the token was empty.
			if (!BaseCouponActivity.loading && seedItemInfos != null)
			{
				PayUtils.saveSeedItems(activity, seedItemInfos, response.seedVersion);
			}
		}
	}
	@Override
	public final void onError( Context context, String errorCode, String mainMessage, BaseResponse baseResponse)
	{
		ToastUtils.show(context, mainMessage);
		// 调用清空密码输入框
		activity.clearPasswordInput();
		// Focus is requested only if this activity is still on top, so it does not pull focus back
		// over another screen.
		boolean flag = PayUtils.isTopActivity( activity.getApplicationContext(), InputPayPasswordActivity.class.getName());
		if (flag)
		{
			activity.passwordInput.requestFocus();
		}
	}
}
