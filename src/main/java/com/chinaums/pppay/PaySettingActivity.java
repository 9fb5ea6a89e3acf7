/*
 * Payment settings screen that shows the account's user name and masked mobile as read-only
 * fields, with entries for a forgotten password, a password change and, when pageType is "1", a
 * small-amount password-free threshold. initActivity builds the views and hides entries that
 * requestInfo flags with "0". For pageType "1" it also queries the current threshold over the
 * network and stores it in freePwdValue. Tapping the threshold row opens MicroFreePwdActivity
 * under request code 1000. handleFreePwdResult reads the value that screen returns, broadcasts it
 * when it changed, and refreshes freePwdValue and the label through updateFreePwdText.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetUserFreePasswordThreshold;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.quarinex.appcashier.net.NetManager;

public class PaySettingActivity extends BaseCouponActivity implements
		View.OnClickListener {

	private TextView titleView = null;
	private ImageView returnButton = null;

	private LinearLayout usernameLayout = null;
	private LinearLayout mobileLayout = null;
	private LinearLayout forgetPwdLayout = null;
	private LinearLayout pwdSettingsLayout = null;
	private View pwdChangeLine = null;
	private LinearLayout modifyPwdLayout = null;

	private LinearLayout microFreePwdLayout;
	private TextView microFreePwdSwitch;
	/**
	 * The switch's original text colors, captured once so a nonzero threshold can restore them
	 * after the gray "off" color has been applied.
	 */
	private ColorStateList microFreePwdSwitchColors;
	/**
	 * Current threshold as text, where zero or empty means off; it stays "0" until the query
	 * succeeds, and this value is what MicroFreePwdActivity receives.
	 */
	String freePwdValue = "0";

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState);

		setContentView(R.layout.activity_pay_setting);

		titleView = (TextView) findViewById(R.id.uptl_title);
		TextPaint paint = titleView.getPaint();
		paint.setFakeBoldText(true);
		titleView.setTextSize(16.0f);
		titleView.setText(R.string.ppplugin_paysetting_title);
		returnButton = (ImageView) findViewById(R.id.uptl_return);
		returnButton.setVisibility(View.VISIBLE);

		usernameLayout = (LinearLayout) findViewById(R.id.layout_item_username_layout);
		TextView usernameHint = (TextView) usernameLayout
				.findViewById(R.id.layout_item_rightedit_left);
		usernameHint.setText(R.string.ppplugin_input_cardinfo_username_hint);
		EditText usernameValue = (EditText) usernameLayout
				.findViewById(R.id.layout_item_rightedit_middle);
		// Both account fields are disabled, so they only display stored AccountInfo values.
		usernameValue.setEnabled(false);
		if (!TextUtils.isEmpty(AccountInfo.userName)) {
			usernameValue.setText(AccountInfo.userName);
		}
		mobileLayout = (LinearLayout) findViewById(R.id.layout_item_mobile_layout);
		TextView mobileHint = (TextView) mobileLayout
				.findViewById(R.id.layout_item_rightedit_left);
		mobileHint.setText(R.string.ppplugin_bindphone_prompt);
		EditText mobileValue = (EditText) mobileLayout
				.findViewById(R.id.layout_item_rightedit_middle);
		mobileValue.setEnabled(false);
		if (!TextUtils.isEmpty(AccountInfo.mobile)) {
			mobileValue.setText(PayUtils.maskMobile(AccountInfo.mobile));
		}

		pwdSettingsLayout = (LinearLayout) findViewById(R.id.layout_pwd_settings_layout);
		// 忘记密码
		forgetPwdLayout = (LinearLayout) findViewById(R.id.layout_item_forgetpwd_layout);
		TextView forgetPwdHint = (TextView) forgetPwdLayout
				.findViewById(R.id.layout_item_normaltext_left);
		forgetPwdHint.setText(R.string.ppplugin_forgetpwd_prompt);
		ImageView forgetPwdArrow = (ImageView) forgetPwdLayout
				.findViewById(R.id.layout_item_normal_rightarrow);
		forgetPwdArrow.setVisibility(View.VISIBLE);
		pwdChangeLine = findViewById(R.id.layout_item_pwd_change_line);
		// 修改密码
		modifyPwdLayout = (LinearLayout) findViewById(R.id.layout_item_modifypwd_layout);
		TextView modifyPwdHint = (TextView) modifyPwdLayout
				.findViewById(R.id.layout_item_normaltext_left);
		modifyPwdHint.setText(R.string.ppplugin_modifypwd_prompt);
		ImageView modifyPwdArrow = (ImageView) modifyPwdLayout
				.findViewById(R.id.layout_item_normal_rightarrow);
		modifyPwdArrow.setVisibility(View.VISIBLE);

		microFreePwdLayout = (LinearLayout) findViewById(R.id.layout_micro_freepwd_set);
		// microFreePwdSwitch and its colors are assigned only in this branch, so updateFreePwdText
		// depends on it having run.
		if (pageType.equals("1")) {
			microFreePwdLayout.setVisibility(View.VISIBLE);
			TextView microFreePwdHint = (TextView) findViewById(R.id.layout_micro_freepwd_text);
			microFreePwdHint.setText(R.string.ppplugin_microfreepwd_prompt);
			microFreePwdSwitch = (TextView) findViewById(R.id.layout_micro_freepwd_switch);
			// Read before any setTextColor call, so it holds the layout's own colors.
			microFreePwdSwitchColors = microFreePwdSwitch.getTextColors();
			microFreePwdSwitch.setText(R.string.ppplugin_microfreepwd_switchoff);
			microFreePwdSwitch.setVisibility(View.VISIBLE);
		} else {
			microFreePwdLayout.setVisibility(View.GONE);
		}

		// a value of "0" hides the corresponding entry
		if (requestInfo != null) {
			// Each flag is true only when the field is present and exactly "0"; an absent field or
			// any other value keeps the entry visible.
			boolean forgetPwdFlag = !PayUtils.isEmpty(requestInfo.showForgetPwd) && "0".equals(requestInfo.showForgetPwd)? true
					: false;
			boolean modifyPwdFlag = !PayUtils.isEmpty(requestInfo.showModifyPwd) && "0".equals(requestInfo.showModifyPwd)? true
					: false;
			boolean microFreePwdFlag = !PayUtils.isEmpty(requestInfo.showMicroFreePwd) && "0".equals(requestInfo.showMicroFreePwd)? true
					: false;
			// Example: showForgetPwd "0", showModifyPwd "0", pageType "2" and showMicroFreePwd "1"
			// leave the section visible; with pageType "1" or showMicroFreePwd "0" it is hidden.
			if (forgetPwdFlag && modifyPwdFlag && (pageType.equals("1") || microFreePwdFlag)) {
				pwdSettingsLayout.setVisibility(View.GONE);
			}
			if (forgetPwdFlag) {
				forgetPwdLayout.setVisibility(View.GONE);
				// The shared divider is hidden as soon as either password entry is hidden.
				pwdChangeLine.setVisibility(View.GONE);
			}
			if (modifyPwdFlag) {
				modifyPwdLayout.setVisibility(View.GONE);
				pwdChangeLine.setVisibility(View.GONE);
			}
			if (microFreePwdFlag) {
				microFreePwdLayout.setVisibility(View.GONE);
			}
		}

		returnButton.setOnClickListener(this);
		forgetPwdLayout.setOnClickListener(this);
		modifyPwdLayout.setOnClickListener(this);
		microFreePwdLayout.setOnClickListener(this);
		if (pageType.equals("1")) {
			GetUserFreePasswordThreshold.Request userFreePwdReq = new GetUserFreePasswordThreshold.Request();
			userFreePwdReq.userId = AccountInfo.userId;
			userFreePwdReq.bizCode = "71000645";
			// The request is asynchronous, so freePwdValue keeps "0" until onSuccess runs, and a
			// click before then passes "0".
			NetManager.send(this, userFreePwdReq, NetManager.TimeoutLevel.SLOW,
					GetUserFreePasswordThreshold.Response.class,
					new ActionCallback() {
						@Override
						public void onTimeout(Context context) {
							ToastUtils.showToast(context, context.getResources()
									.getString(R.string.connect_timeout));
						}

						@Override
						public void onSuccess(Context context,
								BaseResponse response) {
							GetUserFreePasswordThreshold.Response userFreePwdResp = (GetUserFreePasswordThreshold.Response) response;
							// Only code "0000" counts as success; any other code in a delivered
							// response changes nothing and shows no message.
							if (!TextUtils.isEmpty(userFreePwdResp.code)
									&& userFreePwdResp.code.equals("0000")) {
								// An empty threshold keeps the previous value instead of
								// overwriting it.
								if (!PayUtils.isEmpty(userFreePwdResp.threshold)) {
									freePwdValue = userFreePwdResp.threshold;
								}
								updateFreePwdText(freePwdValue);
								// A value other than zero or empty, 10000, 20000, 30000 or 50000
								// is still displayed but also raises a warning toast. For example,
								// "15000" is shown formatted, then the toast appears.
								if (!PayUtils.isZeroOrEmpty(freePwdValue)
										&& !"10000".equals(freePwdValue)
										&& !"20000".equals(freePwdValue)
										&& !"30000".equals(freePwdValue)
										&& !"50000".equals(freePwdValue)) {
									ToastUtils.showToast(context, "查询小额免密支付设置,获取数据异常!");
								}
							}
						}

						@Override
						public void onFailure(Context context,
								String errorCode, String errorDesc,
								BaseResponse response) {
							// The server's error description is shown as-is.
							ToastUtils.showToast(context, errorDesc);
						}

					});
		}
	}

	private void updateFreePwdText(String freePwdValue) {
		// Zero or empty shows the off text in gray; any other value is formatted by
		// PayUtils.formatAmount with argument 4 and suffixed with 元/笔, in the original colors.
		if (PayUtils.isZeroOrEmpty(freePwdValue)) {
			microFreePwdSwitch.setText(R.string.ppplugin_microfreepwd_switchoff);
			microFreePwdSwitch.setTextColor(getResources().getColor(R.color.public_color_textcolor_gray_one));
		} else {
			microFreePwdSwitch.setText(PayUtils.formatAmount(freePwdValue, 4)+"元/笔");
			microFreePwdSwitch.setTextColor(microFreePwdSwitchColors);
		}
		
	}

	@Override
	public void onClick(View v) {
		// One listener serves the return button and all three rows, so the view id picks the
		// action.
		int vId = v.getId();
		if (vId == R.id.uptl_return) {
			finish();
		} else if (vId == R.id.layout_item_forgetpwd_layout) {
			Intent addCardActivityIntent = new Intent(PaySettingActivity.this,
					AddCardActivity.class);
			// The forgotten-password flow reuses AddCardActivity, marked by the pageFrom extra.
			addCardActivityIntent.putExtra("pageFrom", "forgetPwd");
			startActivity(addCardActivityIntent);
		} else if (vId == R.id.layout_item_modifypwd_layout) {
			startActivity(new Intent(PaySettingActivity.this, ModifyPayPwdActivity.class));
		} else if (vId == R.id.layout_micro_freepwd_set) {
			Intent microFreePwdSetIntent = new Intent(PaySettingActivity.this, MicroFreePwdActivity.class);
			microFreePwdSetIntent.putExtra("userFreePwdSetValue", freePwdValue);
			// Request code 1000 must match the check in handleFreePwdResult, or the result is
			// ignored.
			startActivityForResult(microFreePwdSetIntent, 1000);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result goes through handleFreePwdResult, which calls the superclass implementation
		// itself.
		handleFreePwdResult(requestCode, resultCode, data);
	}

	protected void handleFreePwdResult(int requestCode, int resultCode,
			Intent data) {
		// The superclass sees every result before the threshold-specific handling runs.
		super.onActivityResult(requestCode, resultCode, data);
		if (1000 == requestCode && null != data) {
			// A missing result extra counts as 0, so only an explicit 1 applies a new value.
			int userFreePwdSetResult = data.hasExtra("userFreePwdSetResult") ? data
					.getIntExtra("userFreePwdSetResult", 0) : 0;
			if (1 == userFreePwdSetResult) {
				// A missing value defaults to "0", which means off.
				String userFreePwdValue = data.hasExtra("userFreePwdValue") ? data
						.getStringExtra("userFreePwdValue") : "0";
				// An unchanged value sends no broadcast and leaves the label untouched.
				if (!userFreePwdValue.equals(freePwdValue)) {
					Intent intent = new Intent("free.pwd.value.update");
					intent.putExtra("userFreePwdValue", userFreePwdValue);
					// Other receivers learn of the new threshold through the
					// "free.pwd.value.update" action.
					sendBroadcast(intent);
					if (PayUtils.isZeroOrEmpty(userFreePwdValue)
							|| PayUtils.isZeroOrEmpty(freePwdValue)) {
						updateFreePwdText(userFreePwdValue);
					}
					// Stored so the next launch of MicroFreePwdActivity starts from the new value.
					// For example, an old "0" and a new "20000" trigger the broadcast, and the
					// label then shows the formatted 20000 with the 元/笔 suffix in the original
					// colors.
					freePwdValue = userFreePwdValue;
					updateFreePwdText(freePwdValue);
				}
			}
		}
	}
}
