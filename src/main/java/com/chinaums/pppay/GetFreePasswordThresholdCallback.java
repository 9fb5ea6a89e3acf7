/*
 * Handles the answer to the free-password threshold query for a DisplayViewPayActivity: a
 * successful answer stores the threshold on the activity and refreshes its password-free view,
 * other outcomes show a toast.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.text.TextUtils;

import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetUserFreePasswordThreshold;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;

final class GetFreePasswordThresholdCallback extends ActionCallback {
	
	private final DisplayViewPayActivity activity;
	
	GetFreePasswordThresholdCallback(final DisplayViewPayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onTimeout(final Context context) {
		ToastUtils.show(context, context.getResources()
				.getString(R.string.connect_timeout));
	}
	
	@Override
	public final void onSuccess(final Context context,
			final BaseResponse response) {
		final GetUserFreePasswordThreshold.Response res = (GetUserFreePasswordThreshold.Response) response;
		// Any respCode other than "0000", an empty one included, ends here without any message.
		if (TextUtils.isEmpty(res.respCode) || !res.respCode.equals("0000")) {
			return;
		}
		
		// An empty threshold keeps the activity's earlier value, and the check below then tests
		// that value.
		if (!PayUtils.isEmpty(res.freePwdAmt)) {
			this.activity.passwordLessAmt = res.freePwdAmt;
		}
		// A blank value or one of the four fixed values refreshes the view; any other value, e.g.
		// "15000", only shows the toast.
		if (PayUtils.isBlank(this.activity.passwordLessAmt)
				|| "10000".equals(this.activity.passwordLessAmt)
				|| "20000".equals(this.activity.passwordLessAmt)
				|| "30000".equals(this.activity.passwordLessAmt)
				|| "50000".equals(this.activity.passwordLessAmt)) {
			this.activity.updatePasswordLessView();
		} else {
			ToastUtils.show(context, "查询小额免密支付设置,获取数据异常!");
		}
	}
	
	@Override
	public final void onFailure(final Context context, final String code, final String msg, final BaseResponse response) {
		ToastUtils.show(context, msg);
	}
}
