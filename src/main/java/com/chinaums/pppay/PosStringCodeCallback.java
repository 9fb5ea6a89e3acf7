/*
 * Handles the POS string code reply requested by InputPayPasswordActivity.requestPosStringCode. On
 * success it opens DisplayViewPayActivity with the payment serial and token and closes the
 * password screen; timeouts, errors and incomplete replies only show a toast and leave the screen
 * open.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetPosStringCodeAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.ToastUtils;

final class PosStringCodeCallback extends ActionCallback {
	final InputPayPasswordActivity activity;
	PosStringCodeCallback(InputPayPasswordActivity inputPayPasswordActivity)
	{
		activity = inputPayPasswordActivity; // Activity类外部访问
	}
	@Override
	public final void onTimeout(Context context)
	{
		ToastUtils.show(context,
				context.getResources().getString(R.string.connect_timeout));
	}
	@Override
	public final void onSuccess(Context context, BaseResponse baseResponse)
	{
		GetPosStringCodeAction.Response response = (GetPosStringCodeAction.Response) baseResponse;
		// Success needs both a "0000" code and a non-empty paySn; a "0000" reply without paySn is
		// treated as a failure.
		boolean flag = (!TextUtils.isEmpty(response.respCode)) && response.respCode.equals("0000") && (!TextUtils.isEmpty(response.paySn));
		if (flag)
		{
			Intent intent = new Intent(activity, DisplayViewPayActivity.class);
			intent.putExtra("pageFrom", LoginSuccessPresenter.class.getSimpleName());
			intent.putExtra("isUseParamCode", true);
			intent.putExtra("cardNum", activity.cardNum);
			intent.putExtra("paySn", response.paySn);
			// The token comes from the activity, where StrCodeCallback stored it, not from this
			// response.
			intent.putExtra("payToken", activity.payToken);
			intent.putExtra("payTokenInvalidTime", response.payTokenInvalidTime);
			activity.startActivity(intent);
			activity.finish();
		}
		else
		{
			ToastUtils.show(context, context.getResources().getString(R.string.ppplugin_getstringcode_error_prompt));
		}
	}
	@Override
	public final void onError(Context context, String errorCode, String mainMessage, BaseResponse baseResponse)
	{
		ToastUtils.show(context, mainMessage);
	}
}
