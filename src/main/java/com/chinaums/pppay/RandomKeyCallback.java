/*
 * Handles the random key reply that fetchRandomKey requests, after both keypad entry and wallet
 * entry. On success it encrypts the input under the returned key and routes the result by
 * paymentMedium, showCardInfo, pageFrom and pwdType. Timeouts and errors only show a toast.
 */
package com.chinaums.pppay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetRandomKeyAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.quickpay.DialogQuickPayActivity;
import com.chinaums.pppay.util.ToastUtils;

final class RandomKeyCallback extends ActionCallback {
	final InputPayPasswordActivity activity;
	RandomKeyCallback(InputPayPasswordActivity inputPayPasswordActivity)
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
		GetRandomKeyAction.Response response = (GetRandomKeyAction.Response) baseResponse;
		String keyId = response.keyId;
		String serverKey = response.randomKey;
		// Replaces passwordData with the keypad's encryption under serverKey and keyId, also in
		// the wallet flow.
		activity.passwordData = activity.passwordInput.getEncryptedData(serverKey, keyId);
		boolean flag = (!TextUtils.isEmpty(activity.paymentMedium))
				&& (activity.paymentMedium.equals("8"));
		// Direct routing applies only when the medium is not "8", card info is not shown and the
		// caller is not DisplayViewPayActivity; the other cases go on to the pwdType check below.
		if (!flag && !activity.showCardInfo && ( activity.pageFrom == null || !activity.pageFrom.equals(DisplayViewPayActivity.class.getSimpleName())))
		{
			if (activity.pageFrom == null) { activity.finish(); return; }
			// 免密设置
			if (activity.pageFrom.equals(MicroFreePwdActivity.class.getSimpleName()))
			{
				// Returns without finishing, because FreePasswordThresholdCallback closes the
				// screen once the server replies.
				activity.setFreePasswordThreshold(keyId);
				return;
			}
			else if (activity.pageFrom.equals(SelectBankCardActivity.class.getSimpleName()))
			{
				// unbindcard需要特殊处理
				Intent inputIntent = activity.getIntent();
				// When keyUnbindCard is present and false, the screen closes with no result; when
				// it is absent or true, the encrypted data is returned.
				if (inputIntent.hasExtra("keyUnbindCard") && !Boolean.valueOf(inputIntent.getBooleanExtra("keyUnbindCard", false)))
				{
					activity.finish();
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("keyData", activity.passwordData);
				intent.putExtra("keyId", keyId);
				// The password comes back to the caller as RESULT_CANCELED with keyData and keyId
				// extras.
				activity.setResult(Activity.RESULT_CANCELED, intent);
			}
			else if (activity.pageFrom.equals(CardVerifyActivity.class.getSimpleName()))
			{
				Intent intent = new Intent();
				intent.putExtra("keyData", activity.passwordData);
				intent.putExtra("keyId", keyId);
				activity.setResult(Activity.RESULT_CANCELED, intent);
			}
			else if (activity.pageFrom.equals(DialogQuickPayActivity.class.getSimpleName()))
			{
				Intent intent = new Intent();
				intent.putExtra("keyData", activity.passwordData);
				// Only keyData is returned here, without keyId.
				activity.setResult(Activity.RESULT_CANCELED, intent);
			}
			else if (activity.pageFrom.equals(CardSelectPage.class.getSimpleName()))
			{
				Intent intent = new Intent();
				intent.putExtra("keyData", activity.passwordData);
				intent.putExtra("keyId", keyId);
				activity.setResult(Activity.RESULT_CANCELED, intent);
			}
			// Any other pageFrom value reaches this finish with no result set.
			activity.finish();
			return;
		}
		// pwdType 1 starts the token request with this keyId; any other value broadcasts the
		// encrypted data and keyId and then finishes.
		if (activity.pwdType == 1)
		{
			activity.requestStrCodeAndToken(keyId);
		}
		else
		{
			activity.sendPasswordResult(activity.passwordData, keyId);
		}
	}
	@Override
	public final void onError(Context context, String errorCode, String mainMessage, BaseResponse baseResponse)
	{
		ToastUtils.show(context, mainMessage);
	}
}
