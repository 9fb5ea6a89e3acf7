/*
 * Runs first when a payment is launched and decides which screen comes next. It checks the launch
 * parameters and copies them into static fields that other plugin screens read. It then gets a
 * server timestamp and, once that succeeds, sends a token login. handleTokenResponse routes on the
 * returned status code. Navigation goes through openPage, which holds any target until a
 * two-second wait set in initActivity has passed; messageHandler then replays it. Results leave
 * one of two ways. Modes "2" and "5" hand a result bundle to QuickPayService. Other modes use
 * setResult with errCode/errInfo extras, and resultReceiver listens for the local payResultAction
 * broadcast.
 */
package com.chinaums.pppay;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.model.BankCardInfo;
import com.chinaums.pppay.model.CardInfo;
import com.chinaums.pppay.model.LoginConfig;
import com.chinaums.pppay.model.SavedAccount;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetTimeStampAction;
import com.chinaums.pppay.net.action.TokenLoginAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.quickpay.DialogQuickPayActivity;
import com.chinaums.pppay.quickpay.QuickPayActivity;
import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.chinaums.pppay.util.DialogCallback;
import com.chinaums.pppay.util.LocationChecker;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.quarinex.appcashier.data.CacheUtils;
import com.quarinex.appcashier.data.CashierSession;
import com.quarinex.appcashier.data.PosInfoProvider;
import com.quarinex.appcashier.net.CardStorage;
import com.quarinex.appcashier.net.CashierManager;
import com.quarinex.appcashier.net.NetManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Most launch values are static, so they outlive this activity instance and are shared with other
 * screens; initActivity resets most of them before reading a new launch.
 */
public class PayLoadingActivity extends BaseCouponActivity {
	/**
	 * Message code for the end of the navigation wait. Messages with what 1000 call
	 * requestTimeStamp instead, and messageHandler is also handed to LocationChecker.
	 */
	private final int waitMessage = 1111; // 延迟消息
	private final long retryDelay = 150;// 延迟间隔
	/**
	 * initActivity posts waitMessage after this many milliseconds, so no page opened through
	 * openPage appears sooner than two seconds after launch.
	 */
	private final long delayMillis = 2000;// 延迟时间

	/**
	 * cancelTimers accepts these being null, because onDestroy calls it whether or not a timer was
	 * ever created.
	 */
	Timer timeoutTimer;
	TimerTask timeoutTask;

	// 获取交易的必要参数
	public static String merOrderId = ""; // 商户订单号
	/**
	 * Each of these is set back to "" in initActivity and then filled from whichever launch bundle
	 * is present.
	 */
	public static String amount = "";// 订单金额
	public static String mobile = "";// 手机号
	public static String sign = "";// 签名数据
	public static String signType = "";//签名方式
	public static String merchantId = "";// 商户号
	public static String merchantUserId = "";
	public static String notifyUrl = ""; // 后台通知地址
	public static String specifiedPaymentMedium = "";// 指定的支付账户
	public static String specifiedAddtionMode = ""; // 指定的附加信息
	/**
	 * Has no initial value and is not reset in initActivity. Only an extra_args launch assigns it
	 * (to "" when the key is absent), so before that it is null.
	 */
	public static String timeOut;// 超时时间
	/**
	 * Filled only from plain intent extras. For an extra_args launch the "mode" value goes into
	 * pageType instead, and this stays "".
	 */
	public static String mode = "";

	public static String orderId;
	public static String extraData;
	public static String agentMerchantId = ""; // 代理商户号
	/**
	 * Each network callback below checks this flag. When it is set, the callback clears it and
	 * drops its response, so one set consumes exactly one callback.
	 */
	public static boolean responseHandled = false;//标识网络返回数据已被处理
	// Read by the other plugin screens and set while a payment launch is handled.
	public static String payType = "";
	public static String payMode = "";
	public static String orderNo = "";
	public static String orderAmount = "0";
	public static String channel = "";
	public static String channelType = "";
	public static String launchType = "";
	public static String keystring = "";
	public static String bindKeystring = "";
	public static String bindResultAction = "qmfBindResult";
	public static String coordinate = "";
	public static String appDeviceType = "";
	public static String lastSourceSerial = "";
	public static String extraValue = "";
	public static String specifiedCardNum;
	public static String passwordLessAmt = "";
	public static boolean bindCard = false;
	/**
	 * Built by prepareCardInfo and openCardSelection for modes other than "2" and "5"; openPage
	 * reads its fields when mode "1" opens the password dialog.
	 */
	public static BankCardInfo selectedCard;
	/**
	 * Built by prepareCardInfo for modes "2" and "5", in place of selectedCard.
	 */
	public static BankCardInfo quickPayCard;
	private String userToken = "";
	private String customerType = "";
	private LoginConfig loginConfig;
	/**
	 * When true, initActivity lets the launch bundle's isProductEnv flag switch
	 * PayUtils.currentEnv between PROD and TEST. If the flag is absent, the current environment is
	 * kept.
	 */
	private boolean useProductEnv = false;
	/**
	 * Keys of the result bundle that finishWithResult hands to QuickPayService.
	 */
	private String resultStatusKey = "resultStatus";
	private String resultInfoKey = "resultInfo";
	private Bundle payParams;

	/**
	 * Set just before the network dialog opens system settings. The delayed check in
	 * registerActivity reads it on the next resume and clears it, so the network is rechecked only
	 * after that trip.
	 */
	private boolean returnedFromSettings = false;
	/**
	 * Set once token login succeeds. The resume path and startTokenLogin check it so that a second
	 * resume does not repeat the login.
	 */
	protected boolean tokenLoginDone = false;
	Dialog confirmDialog;


	/**
	 * Gate for openPage. It is false until waitMessage arrives; a target requested earlier is
	 * stored in the three fields below and pendingNavigation is raised.
	 */
	private boolean delayElapsed = false;
	private boolean pendingNavigation = false;
	private Class<?> nextPageClass;
	private String nextPageFrom;
	private String nextStatusCode;
	private boolean initialized = false;
	/**
	 * Raised by the first requestTimeStamp call. checkLocation reads it so that a successful
	 * location reply does not request a second timestamp.
	 */
	boolean timeStampRequested = false;
	/**
	 * Used as the intent action for the local result broadcast and for the result intents of back
	 * and cancel.
	 */
	public static String payResultAction = "qmfPayResult";
	/**
	 * Turns a result broadcast into this activity's own result. Both errCode and errInfo must be
	 * non-empty to be passed on. Otherwise modes "2"/"5" report "fail" with the param_fault text,
	 * and other modes report "2000" with the server_exception text.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registered in initActivity holds only this action; the check keeps any
			// other intent from finishing the page.
			if (intent.getAction().equals(payResultAction)) {
				String errCode = intent.getExtras().getString("errCode");
				String errInfo = intent.getExtras().getString("errInfo");
				if (pageType.equals("2") || pageType.equals("5")) {
					Bundle resultNotify = new Bundle();
					if (!TextUtils.isEmpty(errCode) && !TextUtils.isEmpty(errInfo)) {
						resultNotify.putString(resultStatusKey, errCode);
						resultNotify.putString(resultInfoKey, errInfo);
					} else {
						resultNotify.putString(resultStatusKey, "fail");
						resultNotify.putString(resultInfoKey, getResources().getString(R.string.param_fault));
					}
					finishWithResult(resultNotify);
				} else {
					Intent intent2 = new Intent();
					if (!TextUtils.isEmpty(errCode) && !TextUtils.isEmpty(errInfo)) {
						intent2.putExtra("errCode",errCode);
						intent2.putExtra("errInfo",errInfo);
					} else {
						intent2.putExtra("errCode","2000");
						intent2.putExtra("errInfo",getResources().getString(R.string.server_exception));
					}
					PayLoadingActivity.this.setResult(RESULT_OK,intent2);
					finish();

				}
			}
		}
	};

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds the activity, which is the main thread.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			int what = message.what;
			// Code 1000 starts the timestamp request; waitMessage ends the navigation wait.
			if (what == 1000) {
				requestTimeStamp();
			} else if (what == waitMessage) {
				// 等待时间已到，执行之前暂存的页面跳转
				delayElapsed = true;
				// Only replays a target that openPage stored while the wait was still running.
				if (pendingNavigation) {
					pendingNavigation = false;
					openPendingPage();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All setup, including the layout and reading the parameters, happens in initActivity.
		initActivity(savedInstanceState);
	}

	@Override
	protected void onResume() {
		// Registration and unregistration follow the visible lifetime: registerActivity on resume
		// and unregisterActivity on pause.
		registerActivity();
	}

	@Override
	protected void onPause() {
		unregisterActivity();
	}

	@Override
	protected void registerActivity() {
		super.registerActivity();

		if (PayUtils.currentEnv.equals(EnvConfig.EnvUrls.PROD)) {
			CashierManager.getInstance();
		}

			// Waits half a second after each resume. Back from settings with still no network, the
			// dialog is shown again. Back from settings with a network, the location check starts
			// and the timestamp is requested unless login is done. On a normal resume, modes other
			// than "2"/"5" first need a location fix through checkLocation; modes "2"/"5" go
			// straight to the timestamp.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (returnedFromSettings) {
						returnedFromSettings = false;
						if (!PayUtils.isNetworkAvailable(PayLoadingActivity.this, false)) {
							// The first-visit text is shown only when saving info is enabled and
							// the mode is not "2" or "5".
							if (PayUtils.isSaveInfoEnabled(getApplicationContext())
							&& !(pageType.equals("2") || pageType.equals("5"))) {
							showNetworkDialog(getResources().getString(R.string.ppplugin_firstvisit_no_network_prompt));
						} else {
							showNetworkDialog(getResources().getString(R.string.ppplugin_no_network_prompt));
						}
					} else {
						startLocationCheck();
						if (!tokenLoginDone) {
							requestTimeStamp();
						}
					}
				} else if (!(pageType.equals("2") || pageType.equals("5"))){
					// For these modes the timestamp request waits for the location reply inside
					// checkLocation.
					checkLocation();
				} else {
					startLocationCheck();
					if (!tokenLoginDone) {
						requestTimeStamp();
					}
				}
				}
			}, 500);

	}

	private void startLocationCheck() {
		// PayUtils.locationChecked keeps the checker from starting twice during one process.
		if (!PayUtils.locationChecked) {
			new LocationChecker(this, messageHandler).start();
		}
	}

	private void checkLocation() {
		// The location request goes ahead only when the permission check returns true; the
		// listener given to it cancels the payment.
		if (PayUtils.checkLocationPermission(PayLoadingActivity.this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelPay();
			}
		})) {
			PayUtils.requestLocation(PayLoadingActivity.this, new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					ToastUtils.dismissLoading();
					// A reply with what 9010 starts the location check and requests the timestamp
					// once, using timeStampRequested as the guard. Any other reply shows an alert
					// whose button opens location settings and cancels the payment.
					if (msg.what == 9010) {
						startLocationCheck();
						if (!timeStampRequested) {
							requestTimeStamp();
						}
					} else {
						ToastUtils.showAlertDialog(PayLoadingActivity.this, getResources().getString(R.string.location_get_fail_title),
								getResources().getString(R.string.location_get_fail_prompt),
								Gravity.CENTER, null, getResources().getString(R.string.confirm), null, new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										PayUtils.openLocationSettings(PayLoadingActivity.this);
										cancelPay();
									}
								});
					}
					// Returning false leaves the message unhandled for the Handler's own
					// handleMessage.
					return false;
				}
			}));
		}
	}

	private void cancelPay() {
		// Reports errCode "1000" with the pos_pay_status_1000 text through setResult, the same
		// result the back key gives outside modes "2"/"5".
		Intent intent = new Intent(payResultAction);
		intent.putExtra("errCode","1000");
		intent.putExtra("errInfo",getResources().getString(R.string.pos_pay_status_1000));
		PayLoadingActivity.this.setResult(RESULT_OK,intent);
		PayLoadingActivity.this.finish();
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState);

		// The compact layout keeps the default theme. Otherwise the transparent theme is set
		// before setContentView, because a theme applied after inflation has no effect on views
		// already built.
		int pageRes = R.layout.activity_welcome_empty;
		if (PayUtils.useCompactLayout) {
			pageRes = R.layout.activity_welcome;
		} else{
			setTheme(R.style.myTransparent);
		}
		setContentView(pageRes);

		// Drops seed lists left in the base class by an earlier payment.
		allSeedItems = null;
		seedItems = null;

		// Restarts the navigation gate, so every launch waits the full delayMillis before its
		// first page opens.
		delayElapsed = false;
		pendingNavigation = false;
		initialized = true;
		messageHandler.sendEmptyMessageDelayed(waitMessage, delayMillis);

		// 获取交易的必要参数
		merOrderId = ""; // 商户订单号
		amount = "";// 订单金额
		merchantId = "";// 商户号
		merchantUserId = "";
		mobile = "";// 手机号
		agentMerchantId = ""; // 代理商户号
		notifyUrl = ""; // 后台通知地址
		sign = "";// 签名数据
		specifiedPaymentMedium = "";// 指定的支付账户
		specifiedAddtionMode = ""; // 指定的附加信息
		mode = "";
		signType = "";//签名方式
		payParams = null;
		// Default mode for both launch shapes; only an accepted extra_args launch replaces it.
		pageType = "1";
		PayUtils.saveCardInfo(new CardInfo());//目的是清空上一笔交易的数据

		// Clears the submit flag of the quick-pay screen so that a new payment is not blocked by
		// an earlier one.
		QuickPayActivity.isSubmitting = false;

		boolean paramsRejected = false;
		// There are two launch shapes: an extra_args bundle that is checked strictly, and plain
		// intent extras read leniently, key by key.
		Bundle extra = getIntent().getBundleExtra("extra_args");
		if (extra != null) {
			// A bundle without functioncode counts as 1000 and passes on to the key checks; any
			// other value is rejected at once.
			int orderType = extra.getInt("functioncode", 1000);
			Bundle errParams = new Bundle();
			String extraDesc = PayUtils.describeBundle(extra);
			boolean paramErr = false;
			if (orderType != 1000) {
				paramErr = true;
			} else {
				// Presence is checked for seven keys, including notifyUrl. Emptiness is then
				// checked for a different set that drops notifyUrl and adds sign. An empty
				// notifyUrl therefore passes, while a missing or empty sign fails, because
				// getString returns null for an absent key.
				if (!extra.containsKey("merchantId")
						|| !extra.containsKey("merchantUserId")
						|| !extra.containsKey("mobile")
						|| !extra.containsKey("merOrderId")
						|| !extra.containsKey("amount")
						|| !extra.containsKey("mode")
						|| !extra.containsKey("notifyUrl")) {
					paramErr = true;
				} else {
					paramErr = TextUtils.isEmpty(extra.getString("merchantId"))
							|| TextUtils.isEmpty(extra.getString("merchantUserId"))
							|| TextUtils.isEmpty(extra.getString("merOrderId"))
							|| TextUtils.isEmpty(extra.getString("mobile"))
							|| TextUtils.isEmpty(extra.getString("amount"))
							|| TextUtils.isEmpty(extra.getString("mode"))
							|| TextUtils.isEmpty(extra.getString("sign"));
				}
			}
			if (paramErr) {
				// The rejection text ends with a description of the whole extras bundle, built by
				// PayUtils.describeBundle.
				errParams.putString(resultStatusKey, "fail");
				errParams.putString(resultInfoKey,
						getResources().getString(R.string.param_fault)
								+ extraDesc);
				finishWithResult(errParams);
				// A rejected launch skips session setup and the network check, but still reaches
				// the receiver registration below before the finishing activity is destroyed.
				paramsRejected = true;
			} else {
				payParams = extra;
				merchantId = payParams.getString("merchantId");
				agentMerchantId = payParams.containsKey("agentMerchantId") ? payParams.getString("agentMerchantId") : "";
				merchantUserId = payParams.getString("merchantUserId");
				merOrderId = payParams.getString("merOrderId");
				mobile = payParams.getString("mobile");
				amount = payParams.getString("amount");
				// The default "1" cannot apply here, because the key check above already required
				// "mode" to be present.
				pageType = payParams.getString("mode", "1");
				sign = payParams.getString("sign");
				signType = payParams.containsKey("signType") ? payParams.getString("signType") : "";
				notifyUrl = payParams.getString("notifyUrl");
				specifiedPaymentMedium = payParams.containsKey("specifiedPaymentMedium") ? payParams.getString("specifiedPaymentMedium") : "";
				specifiedAddtionMode = payParams.containsKey("specifiedAddtionMode") ? payParams.getString("specifiedAddtionMode") : "";
				timeOut = payParams.containsKey("timeOut") ? payParams.getString("timeOut") : "";
				orderId = payParams.containsKey("orderId") ? payParams.getString("orderId") : "";
			}
		} else {// 如果参数为空的时候
				// This path forces mode "1", copies merOrderId into orderId as well, and is the
				// only place bindCard is read. Missing keys become "" (bindCard becomes false).
				payParams = getIntent().getExtras();
				if (payParams != null) {
					merOrderId = payParams.containsKey("merOrderId") ? payParams.getString("merOrderId") : ""; // 商户订单号
					mode = payParams.containsKey("mode") ? payParams.getString("mode") : "";
					pageType = "1";
					mobile = payParams.containsKey("mobile") ? payParams.getString("mobile") : "";
					merchantId = payParams.containsKey("merchantId") ? payParams.getString("merchantId") : "";
					merchantUserId = payParams.containsKey("merchantUserId") ? payParams.getString("merchantUserId") : "";

					sign = payParams.containsKey("sign") ? payParams.getString("sign") : "";
					signType = payParams.containsKey("signType") ? payParams.getString("signType") : "";
					notifyUrl = payParams.containsKey("notifyUrl") ? payParams.getString("notifyUrl") : "";
					specifiedPaymentMedium = payParams.containsKey("specifiedPaymentMedium") ? payParams.getString("specifiedPaymentMedium") : "";
					specifiedAddtionMode = payParams.containsKey("specifiedAddtionMode") ? payParams.getString("specifiedAddtionMode") : "";

					bindCard = payParams.containsKey("bindCard") ? payParams.getBoolean("bindCard") : false;
					orderId = payParams.containsKey("merOrderId") ? payParams.getString("merOrderId") : "";
				}
			}
		if (!paramsRejected) {
			// The session is initialised first, and then loaded with the accepted parameter
			// bundle, which may be null on the plain-extras path.
			CashierSession.init();
			CashierSession.init(payParams);//将参数对象设置到参数包装器中

			if (useProductEnv) {
				PayUtils.currentEnv = payParams.getBoolean("isProductEnv", PayUtils.currentEnv.equals(EnvConfig.EnvUrls.PROD)) ? EnvConfig.EnvUrls.PROD
						: EnvConfig.EnvUrls.TEST;
			}

			if (!PayUtils.isNetworkAvailable(getApplicationContext(), false)) {
				//打开收银台的时候没有网络
				if (pageType.equals("2") || pageType.equals("5")) {
					showNetworkDialog(getResources().getString(R.string.ppplugin_no_network_prompt));
				} else {
					// A stored POS info string containing both "cardNum" and "usrsysid" counts as
					// a saved member, who gets the disconnect text one second later; anyone else
					// gets the first-visit text at once.
					String reqInfo = PosInfoProvider.getStoredInfo(this);
					if (!TextUtils.isEmpty(reqInfo)
							&& reqInfo.contains("cardNum")
							&& reqInfo.contains("usrsysid")) {// 存过会员信息
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								showNetworkDialog(getResources().getString(R.string.title_dialog_disconnect_network));
							}
						}, 1000);
					} else {// 没有会员，直接显示无网络
						showNetworkDialog(getResources().getString(R.string.ppplugin_firstvisit_no_network_prompt));
					}
				}
			}
		}
		// Registration happens even for a rejected launch. onDestroy or finishWithError
		// unregisters it.
		IntentFilter f = new IntentFilter();
		f.addAction(payResultAction);
		// A local receiver: only this app's own result broadcasts reach it, on every API level.
		LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, f);
	}

	// 通知更新页面
	public static void sendResultBroadcast(String resultStatusCode, String resultInfo) {
		// Static, so any screen can report a result. The context comes from CashierManager rather
		// than from an activity. errCode and errInfo are sent as given, with no fallback values.
		Intent it = new Intent(payResultAction);
		it.putExtra("errCode",resultStatusCode);
		it.putExtra("errInfo",resultInfo);
		Context context = CashierManager.getContext();
		// A local broadcast stays in this process: it reaches the receiver registered in
		// initActivity and PayLauncher's, and no other app can see or forge it.
		LocalBroadcastManager.getInstance(context).sendBroadcast(it);
		// LocalBroadcastManager.sendBroadcast only queues delivery on the main thread, so this
		// close runs before any receiver sees the broadcast.
		CashierManager.getInstance().close();
	}


	/**
	 * 传递订单错误信息
	 *
	 * @param errCode
	 * @param errInfo
	 */
	final void finishWithError(String errCode,String errInfo) {
		// Modes "2"/"5" report through QuickPayService and also broadcast. Other modes use
		// setResult. For example, finishWithError("2000", "") gives "fail" with param_fault in
		// mode "2", and "2000" with server_exception in mode "1".
		if (pageType.equals("2") || pageType.equals("5")) {
			Bundle resultNotify = new Bundle();
			if (!TextUtils.isEmpty(errCode) && !TextUtils.isEmpty(errInfo)) {
				resultNotify.putString(resultStatusKey, errCode);
				resultNotify.putString(resultInfoKey, errInfo);
			} else {
				resultNotify.putString(resultStatusKey, "fail");
				resultNotify.putString(resultInfoKey, getResources().getString(R.string.param_fault));
			}
			// The receiver is removed before the broadcast below, so this activity's own message
			// cannot trigger resultReceiver and finish it a second time.
			if (resultReceiver != null) {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
				resultReceiver = null;
			}
			// The broadcast carries the raw errCode/errInfo, while the bundle above may carry the
			// fallback values.
			sendResultBroadcast(errCode, errInfo);//发送本地广播
			finishWithResult(resultNotify);
		} else {
			Intent intent = new Intent();

			if (!TextUtils.isEmpty(errCode) && !TextUtils.isEmpty(errInfo)) {
				intent.putExtra("errCode",errCode);
				intent.putExtra("errInfo",errInfo);
			} else {
				intent.putExtra("errCode","2000");
				intent.putExtra("errInfo",getResources().getString(R.string.server_exception));
			}
			setResult(RESULT_OK,intent);
			finish();

		}
	}

	private void finishWithResult(Bundle resultNotify) {
		// The result bundle travels to QuickPayService under "pay_result"; this activity finishes
		// without calling setResult.
		Intent intent = new Intent(this, QuickPayService.class);
		intent.putExtra("pay_result", resultNotify);
		startService(intent);
		this.finish();
	}

	// 无网络提示框
	private void showNetworkDialog(String message) {
		// The first button opens system settings and the second closes CashierManager. The
		// remaining arguments are passed to PayUtils.showPromptDialog as they are.
		PayUtils.showPromptDialog(this, message, getResources().getString(R.string.ppplugin_gotoset_network_prompt),
				getResources().getString(R.string.ppplugin_notdeal_network_prompt), Gravity.CENTER, 60, false, new DialogCallback() {
					@Override
					public void onAction() {
						try { // 跳转至网络设置界面
							Intent networkIntent = null;
							// Above API level 10 the general settings screen is opened. Older
							// systems are sent to the wireless settings component by name.
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) { // 3.0以上打开设置界面
								networkIntent = new Intent(android.provider.Settings.ACTION_SETTINGS);
							} else {
								networkIntent = new Intent();
								networkIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
								networkIntent.setAction(Intent.ACTION_VIEW);
							}
							// Raised before startActivity, so the resume that follows the return
							// from settings rechecks the network.
							returnedFromSettings = true;
							startActivity(networkIntent);
						} catch (Exception e2) {
						}
					}
				}, new DialogCallback() {
					@Override
					public void onAction() {
						// Declining only closes CashierManager; this activity is not finished
						// here.
						CashierManager.getInstance().close();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// finishWithError may already have unregistered the receiver and set it to null; the null
		// check prevents a second unregister.
		if (resultReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
			resultReceiver = null;
		}
		// Stops any pending dialog timer so that it cannot open a page after the activity is gone.
		cancelTimers();
	}

	final void cancelTimers() {
		// Cancelling the task and then the timer discards the scheduled run and ends the timer
		// thread.
		if (timeoutTask != null) {
			timeoutTask.cancel();
		}
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
		}
	}

	// 返回键取消支付
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reports "cancel" with param_cancel in modes "2"/"5", or errCode "1000" with the
		// pos_pay_status_1000 text otherwise. Both cases then close CashierManager and consume the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (pageType.equals("2") || pageType.equals("5")) {
				Bundle resultNotify = new Bundle();
				resultNotify.putString(resultStatusKey, "cancel");
				resultNotify.putString(resultInfoKey, getResources().getString(R.string.param_cancel));
				finishWithResult(resultNotify);
			} else {
				Intent intent = new Intent(payResultAction);
				intent.putExtra("errCode","1000");
				intent.putExtra("errInfo",getResources().getString(R.string.pos_pay_status_1000));
				PayLoadingActivity.this.setResult(RESULT_OK,intent);
				PayLoadingActivity.this.finish();
			}
			CashierManager.getInstance().close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Synchronized, so overlapping calls from the resume path, the location reply and
	 * messageHandler send one at a time. The flag is only raised, never cleared, so each call
	 * still sends a request.
	 */
	public final synchronized void requestTimeStamp() {
		if (!timeStampRequested) {
			timeStampRequested = true;
		}
		// Both layouts use the same text; the compact layout only changes the loading style to
		// wide.
		int tipTxt = R.string.connect_internet_special;
		int style = ToastUtils.styleNarrow;
		if (PayUtils.useCompactLayout) {
			tipTxt = R.string.connect_internet_special;
			style = ToastUtils.styleWide;
		}
		ToastUtils.showLoading(this, tipTxt, false, style);
		NetManager.send(this, new GetTimeStampAction.Request(), NetManager.TimeoutLevel.SLOW, GetTimeStampAction.Response.class, false,
				new ActionCallback() {
					@Override
					public void onSuccess(Context context, BaseResponse response) {
						ToastUtils.dismissLoading();
						// A dropped response still dismisses the loading view before returning.
						if (responseHandled) {
							responseHandled = false;
							return;
						} else {
							GetTimeStampAction.Response resObj = (GetTimeStampAction.Response) response;
							// A non-empty timestamp leads to startTokenLogin. An empty timestamp
							// with a message ends with "2000" and that message. If both are empty,
							// only the loading view is dismissed.
							if (!TextUtils.isEmpty(resObj.timestamp)) {
								// 获取到时间戳，发起token登录请求
								startTokenLogin();
							} else if (!TextUtils.isEmpty(resObj.message)) {
								finishWithError("2000", resObj.message);
							}
						}
					}

					@Override
					public void onTimeout(Context context) {
						ToastUtils.dismissLoading();
						if (responseHandled) {
							responseHandled = false;
							return;
						}
						// A timeout maps to "1006" with the connect_timeout text; any failure maps
						// to "2000" with the server's errInfo.
						finishWithError("1006", context.getResources().getString(R.string.connect_timeout));
					}

					@Override
					public void onFailure(Context context, String errCode, String errInfo, BaseResponse response) {
						ToastUtils.dismissLoading();
						if (responseHandled) {
							responseHandled = false;
							return;
						}
						finishWithError("2000", errInfo);
					}
				});
	}

	/**
	 * 校验参数后进行token登录
	 */
	private void startTokenLogin() {
		// Checks run in a fixed order, and the first failure ends the payment: no bundle gives
		// 2000, empty mobile in mode "2"/"5" gives 1001, a malformed mobile gives 1002, then empty
		// merchantId 1003, merchantUserId 1004 and sign 1005. Mobile is optional in other modes
		// but must be valid when present.
		if (payParams == null) {
			finishWithError("2000", getResources().getString(R.string.params_empty_prompt));
			return;
		}
		if (TextUtils.isEmpty(mobile) && (pageType.equals("2") || pageType.equals("5"))) {
			finishWithError("1001", getResources().getString(R.string.mobile_empty_prompt));
			return;
		}
		if (!TextUtils.isEmpty(mobile) && !PayUtils.isValidMobile(mobile)) {
			finishWithError("1002",getResources().getString(R.string.mobile_error_prompt));
			return;
		}
		if (TextUtils.isEmpty(merchantId)) {
			finishWithError("1003", getResources().getString(R.string.merchantId_empty_prompt));
			return;
		}
		if (TextUtils.isEmpty(merchantUserId)) {
			finishWithError("1004", getResources().getString(R.string.merchantUserId_empty_prompt));
			return;
		}
		if (TextUtils.isEmpty(sign)) {
			finishWithError("1005", getResources().getString(R.string.sign_empty_prompt));
			return;
		}
		// Placed after the checks, so a repeated call still revalidates but never sends a second
		// login once one has succeeded.
		if (tokenLoginDone) {
			return;
		}
		int tipTxt = R.string.connect_internet;
		int style = ToastUtils.styleNarrow;
		if (PayUtils.useCompactLayout) {
			style = ToastUtils.styleWide;
		}
		ToastUtils.showLoading(this, tipTxt, false, style);
		// Only non-blank optional values are set on the request. Amount goes only in modes
		// "2"/"5", and notifyUrl in mode "5".
		TokenLoginAction.Request request = new TokenLoginAction.Request();
		request.sign = sign;
		if (!PayUtils.isBlankValue(mobile)) {
			request.mobile = mobile;
		}
		request.mode = pageType;
		if (pageType.equals("2") || pageType.equals("5")) {
			request.amount = amount;
		}
		if (pageType.equals("5") && !PayUtils.isBlankValue(notifyUrl)) {
			request.notifyUrl = notifyUrl;
		}
		// With RSA signing, notifyUrl, merOrderId and (in modes "2"/"5") agentMerchantId travel as
		// separate fields. Otherwise the signed values go in the extraParams string built below.
		if (!PayUtils.isBlankValue(signType) && "RSA".equals(signType)) {
			if (!PayUtils.isBlankValue(notifyUrl)) {
				request.notifyUrl = notifyUrl;
			}
			if (!PayUtils.isBlankValue(merOrderId)) {
				request.merOrderId = merOrderId;
			}
			if ((pageType.equals("2") || pageType.equals("5")) && !PayUtils.isBlankValue(agentMerchantId)) {
				request.agentMerchantId = agentMerchantId;
			}
		} else {
			// Mode "5" sends no extraParams at all.
			if (!pageType.equals("5")) {
				// 拼接参与签名的参数串
				StringBuilder builder = new StringBuilder();
				// Stays "" when nothing was appended, which the length check below guarantees.
				String params = "";
				// Other modes include only non-blank mode and notifyUrl. The leading '&' is cut
				// off, so mode "3" with notifyUrl "n" gives "mode=3&notifyUrl=n", and both blank
				// gives "".
				if (!pageType.equals("2")) {
					if (!PayUtils.isBlankValue(mode)) {
						builder.append("&mode=");
						builder.append(mode);
					}
					if (!PayUtils.isBlankValue(notifyUrl)) {
						builder.append("&notifyUrl=");
						builder.append(notifyUrl);
					}
					if (builder.length() > 1) {
						params = builder.substring(1);
					}
				} else {
					// Mode "2" always lists every key, even when its value is blank, with mode
					// fixed at 2. For example, merOrderId "A1" with blank amount and notifyUrl
					// gives "merOrderId=A1&amount=&mode=2&notifyUrl=".
					builder.append("&merOrderId=");
					if (!PayUtils.isBlankValue(merOrderId)) {
						builder.append(merOrderId);
					}
					builder.append("&amount=");
					if (!PayUtils.isBlankValue(amount)) {
						builder.append(amount);
					}
					builder.append("&mode=2");
					builder.append("&notifyUrl=");
					if (!PayUtils.isBlankValue(notifyUrl)) {
						builder.append(notifyUrl);
					}
					if (builder.length() > 1) {
						params = builder.substring(1);
					}
				}
				request.extraParams = params;
			}
			// Mode "2" already carries merOrderId inside extraParams, so the field is left unset
			// for it.
			if (!PayUtils.isBlankValue(merOrderId) && !pageType.equals("2")) {
				request.merOrderId = merOrderId;
			}
		}
		request.deviceInfo = PayUtils.getDeviceInfo(this);
		request.merchantId = merchantId;
		request.merchantUserId = merchantUserId;
		request.appInfo = PayUtils.getAppInfo(this);
		// Assigned again with the same pageType value set at the start of the request.
		request.mode = pageType;
		if (!PayUtils.isBlankValue(specifiedPaymentMedium)) {
			request.specifiedPaymentMedium = specifiedPaymentMedium;
		}
		request.clientInfo = PayUtils.clientInfo;
		// Only mode "5" sends orderId; it holds the orderId key of an extra_args launch.
		if (pageType.equals("5")) {
			request.orderId = orderId;
		}
		// Timeouts give "1006". Server codes 8002 and 8003 reach the caller unchanged, and every
		// other failure becomes "2000". For example, respCode "8003" leads to
		// finishWithError("8003", errInfo), and "9999" leads to finishWithError("2000", errInfo).
		NetManager.send(this, request, NetManager.TimeoutLevel.SLOW, TokenLoginAction.ResponseToken.class, false,
				new ActionCallback() {
					@Override
					public void onTimeout(Context context) {
						ToastUtils.dismissLoading();
						if (responseHandled) {
							responseHandled = false;
							return;
						}
						finishWithError("1006", getResources().getString(R.string.connect_timeout));
					}

					@Override
					public void onSuccess(Context context, BaseResponse response) {
						ToastUtils.dismissLoading();
						// Raised before the responseHandled check, so even a dropped success marks
						// login as done and stops later resumes from logging in again.
						tokenLoginDone = true;
						if (responseHandled) {
							responseHandled = false;
							return;
						}
						TokenLoginAction.ResponseToken token = (TokenLoginAction.ResponseToken) response;
						// Only non-empty values replace the stored token, password-less amount and
						// customer type. A present config is also written to the cache before
						// respCode is examined.
						if (!TextUtils.isEmpty(token.userToken)) {
							userToken = token.userToken;
							PosInfoProvider.saveUserToken(context, userToken);
						}
						if (!TextUtils.isEmpty(token.passwordLessAmt)) {
							passwordLessAmt = token.passwordLessAmt;
						}
						if (!TextUtils.isEmpty(token.customerType)) {
							customerType = token.customerType;
						}
						if (token.config != null) {
							loginConfig = token.config;
							CacheUtils.save(loginConfig, LoginConfig.class);
						}
						ArrayList<SeedItemInfo> seeds = token.seedItems;
						// Only respCode "0000" goes on to status handling; that path returns at
						// once.
						if (token.respCode.equals("0000")) {
							if (!TextUtils.isEmpty(token.statusCode)) {
								String statusCode = token.statusCode;
							}
							handleTokenResponse(token);
							return;
						}
						if (!token.respCode.equals("8002") && !token.respCode.equals("8003")) {
							finishWithError("2000", token.errInfo);
							return;
						}
						finishWithError(token.respCode, token.errInfo);
					}

					@Override
					public void onFailure(Context context, String errCode, String errInfo, BaseResponse response) {
						ToastUtils.dismissLoading();
						if (responseHandled) {
							responseHandled = false;
							return;
						}
						// Uses the same 8002/8003 passthrough as the success path.
						if (!errCode.equals("8002") && !errCode.equals("8003")) {
							finishWithError("2000", errInfo);
						} else {
							finishWithError(errCode, errInfo);
						}
					}
				});
	}

	//处理token请求返回的数据
	private void handleTokenResponse(final TokenLoginAction.ResponseToken token) {
		// Every value is read through a null guard. A null token or statusCode returns with no
		// page opened and no result set.
		String statusCode = token != null ? token.statusCode : null;
		CardInfo cardInfo = token != null ? token.cardInfo : null;
		ArrayList<SeedItemInfo> seeds = token != null ? token.seedItems : null;
		String selectedIndex = token != null ? token.selectedIndex : null;
		String amt = token != null ? token.passwordLessAmt : null;
		String cardToken = token != null ? token.cardToken : null;
		// The save prompt is wanted unless the config says saveInfoFlag "1"; a missing config also
		// asks.
		boolean showSavePrompt = token != null && (token.config == null || !"1".equals(token.config.saveInfoFlag));
		if (statusCode == null) {
			return;
		}
		// Status "0000" needs both card info and seeds, otherwise it ends with "2000" and
		// empty_response. The seeds are packed into the card info before it is stored, both under
		// custId and as the current card.
		if (statusCode.equals("0000")) {
			if (cardInfo != null && seeds != null) {
				cardInfo.seedData = PayUtils.packSeedItems(seeds);
				CardStorage.save(cardInfo, cardInfo.custId);
				PayUtils.saveCardInfo(cardInfo);
				// A bind-card launch goes straight to adding a card, whatever the seed state.
				if (bindCard) {
					openPage(AddCardActivity.class, "bindCard", statusCode);
					return;
				}
				// The password-less amount is stored only when it equals the stored "accountNo"
				// value. The card token is stored when that value equals the card's accountNo.
				String accountNo = PayUtils.getStoredString(this, "accountNo");
				if (!TextUtils.isEmpty(amt) && accountNo.equals(amt)) {
					passwordLessAmt = amt;
					PosInfoProvider.savePasswordLessAmt(this, passwordLessAmt);
				}
				if (!TextUtils.isEmpty(cardToken) && accountNo.equals(cardInfo.accountNo)) {
					PosInfoProvider.storeCardToken(getApplicationContext(), cardToken);
				}
				// This branch needs a selectedIndex other than "-1" and a valid seed list;
				// anything else falls through to the add-first-card handling further down.
				if (!"-1".equals(selectedIndex) && PayUtils.isSeedListValid(seeds)) {
					if (!pageType.equals("2") && !pageType.equals("5")) {
						// The seed list is already known to be valid here, so this branch runs
						// when containsInvalidSeed reports true: the user is sent to bind a first
						// card.
						if (seeds != null && PayUtils.containsInvalidSeed(seeds) || !PayUtils.isSeedListValid(seeds)) {
							needRefresh = true;
							seedItems = seeds;
							prepareCardInfo(cardInfo, seeds, selectedIndex, true);
							openPage(AddCardActivity.class, "bindFirstCard", statusCode);
							return;
						}
						// Plain-extras launches with mode "1" pay at once from the token. The card
						// index defaults to "0" when blank. needRefresh is true unless saving is
						// enabled and user info is already saved.
						if (mode.equals("1")) {
							if (PayUtils.isSaveInfoEnabled(getApplicationContext())) {
								needRefresh = !PosInfoProvider.isUserInfoSaved(getApplication());
							} else {
								needRefresh = true;
							}
							if (token.cardInfo != null) {
								CardStorage.save(token.cardInfo, token.cardInfo.custId);
								PayUtils.saveCardInfo(token.cardInfo);
							}
							String index;
							if (PayUtils.isBlankValue(token.selectedIndex)) {
								index = "0";
							} else {
								index = token.selectedIndex;
							}
							selectedCard = PayUtils.buildSelectedCard(this, token.cardInfo, token.seedItems, index);
							seedItems = token.seedItems;
							// paySn, payToken and payOrderId must all be non-empty to open the pay
							// screen. If any is missing, a fixed toast is shown and the activity
							// finishes without a result.
							if (!TextUtils.isEmpty(token.paySn) && !TextUtils.isEmpty(token.payToken)
									&& !TextUtils.isEmpty(token.payOrderId)) {
								PayUtils.saveSeedItems(this, token.seedItems, token.selectedIndex);
								Intent intent = new Intent(this, DisplayViewPayActivity.class);
								intent.putExtra("pageFrom", PayLoadingActivity.class.getSimpleName());
								intent.putExtra("isUseParamCode", true);
								intent.putExtra("cardNum", selectedCard.cardNum);
								intent.putExtra("paySn", token.paySn);
								intent.putExtra("payToken", token.payToken);
								intent.putExtra("payOrderId", token.payOrderId);
								intent.putExtra("payTokenInvalidTime", token.payTokenInvalidTime);
								intent.putExtra("passwordLessAmt", token.passwordLessAmt);
								intent.putExtra("merchantUserId", merchantUserId);
								startActivity(intent);
								return;
							}
							Toast.makeText(this, "\u53c2\u6570\u4e0d\u5b8c\u6574", Toast.LENGTH_LONG).show();
							finish();
							return;
						}
						ArrayList<SavedAccount> savedAccounts = PayUtils.getSavedAccounts(getApplicationContext());
						// && binds tighter than ||. Card selection opens when the stored account
						// matches and saved accounts exist, or saving is disabled, or no prompt is
						// wanted. Otherwise the user is asked whether to save their info.
						if (accountNo.equals(cardInfo.accountNo) && savedAccounts.size() != 0
								|| !PayUtils.isSaveInfoEnabled(getApplicationContext()) || !showSavePrompt) {
							seedItems = seeds;
							prepareCardInfo(cardInfo, seeds, selectedIndex, true);
							openPage(SelectBankCardActivity.class, PayLoadingActivity.class.getSimpleName(), "");
						} else if (token != null) {
							// 询问用户是否保存信息
							PayUtils.showColorPromptDialog(this,
									getResources().getString(R.string.ppplugin_save_userinfo_prompt),
									getResources().getString(R.string.confirm),
									getResources().getString(R.string.cancel),
									getResources().getColor(R.color.bg_red),
									getResources().getColor(R.color.color_blue_light_3295E8), Gravity.CENTER, 30, false,
									new DialogCallback() {
										@Override
										public void onAction() {
											// Confirming saves the user info and card token only
											// for customerType "1" or "6". Other types have the
											// card storage cleared and go to identity verification
											// with status "0000".
											if (!PayUtils.isBlankValue(customerType) && ("1".equals(customerType) || "6".equals(customerType))) {
												PayUtils.saveUserInfo(PayLoadingActivity.this, token.cardInfo, token.seedItems, token.selectedIndex);
												PayUtils.saveCardToken(PayLoadingActivity.this, token.cardToken);
												prepareCardInfo(token.cardInfo, token.seedItems, token.selectedIndex, true);
												openPage(SelectBankCardActivity.class, PayLoadingActivity.class.getSimpleName(), "");
											} else {
												getApplicationContext();
												CardStorage.clear();
												openPage(IdentityVerifyActivity.class, PayLoadingActivity.class.getSimpleName(), "0000");
											}
										}
									}, new DialogCallback() {
										@Override
										public void onAction() {
											// Declining still continues to card selection, with
											// needRefresh raised and the card taken from the
											// token.
											needRefresh = true;
											seedItems = token.seedItems;
											prepareCardInfo(token.cardInfo, token.seedItems, token.selectedIndex, true);
											openPage(SelectBankCardActivity.class, PayLoadingActivity.class.getSimpleName(), "");
										}
									});
							return;
						}
						return;
					}
					// Modes "2" and "5" fill quickPayCard rather than selectedCard. Zero or one
					// seed leads to adding a first card.
					allSeedItems = seeds;
					prepareCardInfo(cardInfo, seeds, selectedIndex, false);
					if (seeds.size() <= 1) {
						if (specifiedAddtionMode != null) {
							specifiedAddtionMode.equals("NAN");
						}
						openPage(AddCardActivity.class, "bindFirstCard", statusCode);
						return;
					}
					// Two or more seeds open the quick-pay dialog with the order values in an
					// extra_args bundle. This start does not go through openPage, so it ignores
					// the navigation wait.
					Intent intent = new Intent(this, DialogQuickPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("amount", amount);
					bundle.putString("merchantId", merchantId);
					bundle.putString("merOrderId", merOrderId);
					bundle.putString("merchantUserId", merchantUserId);
					bundle.putString("notifyUrl", notifyUrl);
					bundle.putString("sign", sign);
					bundle.putString("timeOut", timeOut);
					if (pageType.equals("5")) {
						bundle.putString("orderId", orderId);
					}
					intent.putExtra("extra_args", bundle);
					// NEW_TASK lets the dialog start in its own task, and this activity finishes
					// right after.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
					return;
				}
				// Reached when selectedIndex is "-1" or the seed list is not valid. Both mode
				// groups are sent to add a first card, after building their own kind of card
				// record.
				if (!pageType.equals("2") && !pageType.equals("5")) {
					needRefresh = true;
					seedItems = seeds;
					prepareCardInfo(cardInfo, seeds, selectedIndex, true);
					openPage(AddCardActivity.class, "bindFirstCard", statusCode);
					return;
				}
				allSeedItems = seeds;
				prepareCardInfo(cardInfo, seeds, selectedIndex, false);
				openPage(AddCardActivity.class, "bindFirstCard", statusCode);
				return;
			}
			finishWithError("2000", getResources().getString(R.string.empty_response));
			return;
		}
		// Statuses "0001" and "0003" take the else branch below. The card is stored when present,
		// and the user goes to bind a card or to identity verification, carrying the status.
		if (!statusCode.equals("0003") && !statusCode.equals("0001")) {
			// Statuses "0002", "0004" and "0005" all lead to registration or real-name setup.
			if (statusCode.equals("0002")) {
				openPage(AddCardActivity.class, "registerOrRealName", statusCode);
				return;
			}
			if (statusCode.equals("0003")) {
				if (cardInfo != null && seeds != null) {
					cardInfo.seedData = PayUtils.packSeedItems(seeds);
				}
				if (bindCard) {
					CardStorage.save(cardInfo, cardInfo.custId);
					PayUtils.saveCardInfo(cardInfo);
					openPage(AddCardActivity.class, "bindCard", statusCode);
					return;
				}
				if (seeds != null && PayUtils.containsInvalidSeed(seeds) && cardInfo != null
						|| seeds != null && !PayUtils.isSeedListValid(seeds) || "-1".equals(selectedIndex)) {
					CardStorage.save(cardInfo, cardInfo.custId);
					PayUtils.saveCardInfo(cardInfo);
					needRefresh = true;
					seedItems = seeds;
					prepareCardInfo(cardInfo, seeds, selectedIndex, true);
					openPage(AddCardActivity.class, "bindFirstCard", statusCode);
					return;
				}
				if (!pageType.equals("2") && !pageType.equals("5")) {
					boolean showPrompt = showSavePrompt;
					if (PayUtils.isSaveInfoEnabled(getApplicationContext()) && showPrompt) {
						// 提示框60秒无操作时按不保存处理
						timeoutTimer = new Timer();
						timeoutTask = new TimerTask() {
							@Override
							public void run() {
								cancelTimers();
								if (confirmDialog != null && confirmDialog.isShowing()) {
									confirmDialog.dismiss();
								}
								openCardSelection(token);
							}
						};
						timeoutTimer.schedule(timeoutTask, 60000L);
						if (confirmDialog == null) {
							confirmDialog = PayUtils.showColorPromptDialog(this,
									getResources().getString(R.string.ppplugin_save_userinfo_prompt),
									getResources().getString(R.string.confirm),
									getResources().getString(R.string.cancel),
									getResources().getColor(R.color.bg_red),
									getResources().getColor(R.color.color_blue_light_3295E8), Gravity.CENTER, 30, false,
									new DialogCallback() {
										@Override
										public void onAction() {
											cancelTimers();
											PayUtils.saveCardInfo(token.cardInfo);
											getApplicationContext();
											CardStorage.clear();
											openPage(IdentityVerifyActivity.class, "", "0003");
										}
									}, new DialogCallback() {
										@Override
										public void onAction() {
											cancelTimers();
											openCardSelection(token);
										}
									});
						}
						confirmDialog.show();
						return;
					}
					openCardSelection(token);
					return;
				}
				PayUtils.saveCardInfo(cardInfo);
				openPage(IdentityVerifyActivity.class, "", statusCode);
				return;
			}
			if (statusCode.equals("0004")) {
				openPage(AddCardActivity.class, "registerOrRealName", statusCode);
				return;
			}
			if (statusCode.equals("0005")) {
				openPage(AddCardActivity.class, "registerOrRealName", statusCode);
				return;
			}
			// Status "0007" needs card info. It leads to binding a card or to setting a password
			// for account activation; without card info the payment ends with empty_response.
			if (statusCode.equals("0007")) {
				if (cardInfo != null) {
					PayUtils.saveCardInfo(cardInfo);
					if (bindCard) {
						openPage(AddCardActivity.class, "bindCard", statusCode);
						return;
					}
					openPage(SetPasswordActivity.class, "accountActivate", statusCode);
					return;
				}
				finishWithError("2000", getResources().getString(R.string.empty_response));
				return;
			}
			// Any status not handled above ends with "2000" and statuecode_error_prompt.
			finishWithError("2000", getResources().getString(R.string.statuecode_error_prompt));
		} else {
			if (cardInfo != null) {
				PayUtils.saveCardInfo(cardInfo);
			}
			if (bindCard) {
				openPage(AddCardActivity.class, "bindCard", statusCode);
				return;
			}
			openPage(IdentityVerifyActivity.class, "", statusCode);
		}
	}

	private void openCardSelection(TokenLoginAction.ResponseToken token) {
		ArrayList<SeedItemInfo> seeds = token.seedItems;
		// Needs both card info and seeds. The selected card is built from token.selectedIndex as
		// it is; unlike prepareCardInfo, a blank index is not turned into "0".
		if (token.cardInfo != null && seeds != null) {
			CardStorage.save(token.cardInfo, token.cardInfo.custId);
			PayUtils.saveCardInfo(token.cardInfo);
			String index = token.selectedIndex;
			needRefresh = true;
			seedItems = seeds;
			selectedCard = PayUtils.buildSelectedCard(this, token.cardInfo, seeds, index);
			openPage(SelectBankCardActivity.class, PayLoadingActivity.class.getSimpleName(), "");
			return;
		}
		// With card info or seeds missing, the payment ends with code "2000". Because the text is
		// empty, finishWithError substitutes its fallback message.
		finishWithError("2000", "");
		finish();
	}

	final void prepareCardInfo(CardInfo cardInfo, ArrayList<SeedItemInfo> seeds, String index, Boolean buildSelected) {
		// Outside modes "2"/"5", selectedCard is built only when buildSelected is true, and a
		// blank index becomes "0". In modes "2"/"5", quickPayCard is always built and the flag is
		// ignored. For example, index "" in mode "1" with true selects card "0".
		if (!pageType.equals("2") && !pageType.equals("5")) {
			if (buildSelected) {
				if (PayUtils.isBlankValue(index)) {
					selectedCard = PayUtils.buildSelectedCard(this, cardInfo, seeds, "0");
					return;
				}
				selectedCard = PayUtils.buildSelectedCard(this, cardInfo, seeds, index);
			}
			return;
		}
		if (PayUtils.isBlankValue(index)) {
			quickPayCard = PayUtils.buildQuickPayCard(this, cardInfo, seeds, "0");
			return;
		}
		quickPayCard = PayUtils.buildQuickPayCard(this, cardInfo, seeds, index);
	}

	// 等待时间未到时先暂存跳转目标
	final void openPage(Class<?> pageClass, String pageFrom, String statusCode) {
		// Before the wait ends only the target is stored, and a later call replaces an earlier
		// one, so just the last request opens. After the wait, the target page opens with mobile,
		// merchantId and merchantUserId.
		if (!delayElapsed) {
			nextPageClass = pageClass;
			nextPageFrom = pageFrom;
			nextStatusCode = statusCode;
			pendingNavigation = true;
			return;
		}
		Intent intent = new Intent(this, pageClass);
		// Only the add-card and card-selection pages receive pageFrom here; SetPasswordActivity
		// gets it below.
		if (pageClass == AddCardActivity.class || pageClass == SelectBankCardActivity.class) {
			intent.putExtra("pageFrom", pageFrom);
			// In mode "1", card selection is replaced by the password dialog, which is filled from
			// selectedCard. The method returns there, so selectedCard must already be built, and
			// this activity stays open.
			if (pageType.equals("1") && pageClass == SelectBankCardActivity.class) {
				Intent confirmIntent = new Intent(this, InputPwdDialogActivity.class);
				confirmIntent.putExtra("pageFrom", PayLoadingActivity.class.getSimpleName());
				confirmIntent.putExtra("accBalance", AccountInfo.accBalance);
				confirmIntent.putExtra("paymentMedium", selectedCard.paymentMedium);
				confirmIntent.putExtra("cardNum", selectedCard.cardNum);
				confirmIntent.putExtra("mobile", selectedCard.mobile);
				confirmIntent.putExtra("bankName", selectedCard.bankName);
				confirmIntent.putExtra("bankCode", selectedCard.bankCode);
				confirmIntent.putExtra("cardType", selectedCard.cardType);
				startActivity(confirmIntent);
				return;
			}
		}
		if (pageClass == SetPasswordActivity.class) {
			intent.putExtra("pageFrom", pageFrom);
		}
		// An empty status, as card selection passes, is left out of the intent.
		if (!TextUtils.isEmpty(statusCode)) {
			intent.putExtra("statusCode", statusCode);
		}
		intent.putExtra("mobile", mobile);
		intent.putExtra("merchantId", merchantId);
		intent.putExtra("merchantUserId", merchantUserId);
		startActivity(intent);
		// Mode "1" keeps this activity under the new page; every other mode finishes it.
		if (pageType.equals("1")) {
			return;
		}
		finish();
	}

	private void openPendingPage() {
		// Called only after delayElapsed is raised, so the openPage call below starts the page
		// rather than storing it again.
		Class<?> pageClass = nextPageClass;
		if (pageClass != null) {
			String pageFrom = nextPageFrom;
			if (pageFrom != null) {
				String statusCode = nextStatusCode;
				if (statusCode != null) {
					// All three stored values must be non-null. An empty status code is allowed,
					// because only null stops the replay.
					openPage(pageClass, pageFrom, statusCode);
				}
			}
		}
	}
}
