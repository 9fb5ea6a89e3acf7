/*
 * Handles the answer to the payment code's order status query for a DisplayViewPayActivity: a
 * successful answer closes the pay-success dialog and records the order state on the activity;
 * states "1" and "2" open ActivityPayResult with the order details, and other states show the
 * server's respInfo in a dialog.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetPosStringCodePayStatusAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;

final class PayStatusCallback extends ActionCallback {
	
	private final DisplayViewPayActivity activity;
	
	PayStatusCallback(final DisplayViewPayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onTimeout(final Context context) {
		ToastUtils.show(context, context.getResources()
				.getString(R.string.connect_timeout));
	}
	
	@Override
	public final void onSuccess(final Context context, final BaseResponse response) {
		final GetPosStringCodePayStatusAction.Response res = (GetPosStringCodePayStatusAction.Response) response;
		// A non-"0000" answer shows errMsg and leaves the dialog and the activity's order state as
		// they were.
		if (TextUtils.isEmpty(res.respCode)
				|| !res.respCode.equals("0000")) {
			ToastUtils.show(context, res.errMsg);
			
			return;
		}
		
		this.activity.dismissPaySuccessDialog();
		
		// An empty state keeps the activity's previous orderState.
		if (!PayUtils.isEmpty(res.orderInfo.orderState)) {
			this.activity.orderState = res.orderInfo.orderState;
		}
		if ("1".equals(res.orderInfo.orderState)) {
			// CLEAR_TOP, added below, removes screens above an existing ActivityPayResult instead
			// of stacking a second one.
			final Intent i_getvalue = new Intent(this.activity,
					ActivityPayResult.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i_getvalue.putExtra("orderState", "1");
			i_getvalue.putExtra("orderAmt", res.orderInfo.orderAmt);
			i_getvalue.putExtra("totalamt", res.orderInfo.totalAmt);
			i_getvalue.putExtra("bankName", res.orderInfo.bankName);
			i_getvalue.putExtra("orderId", res.orderInfo.orderId);
			i_getvalue.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.startActivity(i_getvalue);
		} else if ("2".equals(res.orderInfo.orderState)) {
			final Intent i_getvalue = new Intent(this.activity,
					ActivityPayResult.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i_getvalue
					.putExtra("orderState", "2");
			i_getvalue.putExtra("orderAmt", res.orderInfo.orderAmt);
			i_getvalue.putExtra("totalamt", res.orderInfo.totalAmt);
			i_getvalue.putExtra("bankName", res.orderInfo.bankName);
			i_getvalue.putExtra("orderId", res.orderInfo.orderId);
			i_getvalue.putExtra("respInfo", res.respInfo);
			i_getvalue.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.startActivity(i_getvalue);
		} else {
			PayUtils.showDialog(activity, res.respInfo, "", "");
		}
	}
	
	@Override
	public final void onFailure(final Context context, final String code, final String msg, final BaseResponse response) {
		// Error code "8001" gets a dialog with the message; any other code, or none, gets a toast.
		if (!PayUtils.isEmpty(code) && "8001".equals(code)) {
			PayUtils.showDialog(this.activity, msg, "", "");
		} else {
			ToastUtils.show(context, msg);
		}
	}
}
