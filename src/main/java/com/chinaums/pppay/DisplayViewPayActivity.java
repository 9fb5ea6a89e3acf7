/*
 * Shows a payment code for the chosen card as text, barcode and QR code, keeps it fresh and
 * watches the server until the order is paid or fails. initActivity reads the launching intent,
 * builds the views and picks the NFC panel or the scan-code panel. It then fetches the code,
 * coupons and the password-less threshold, and schedules repeating messages on handler: an order
 * status poll every 5 seconds and a new code every 4 minutes. NetManager callbacks write shared
 * fields such as sessionToken, payOrderId and the static payCode, then redraw the code or open
 * ActivityPayResult. Every exit reports back through setResultAndFinish, and onDestroy clears the
 * pending messages, the receivers and the static state.
 */
package com.chinaums.pppay;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.model.BankCardInfo;
import com.chinaums.pppay.model.BankCardInfo2;
import com.chinaums.pppay.model.Coupon;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetBindBankCardListAction;
import com.chinaums.pppay.net.action.GetCouponInfoAction;
import com.chinaums.pppay.net.action.GetPosStringCodeAction;
import com.chinaums.pppay.net.action.GetPosStringCodePayStatusAction;
import com.chinaums.pppay.net.action.GetSnAndPasswordStatusAction;
import com.chinaums.pppay.net.action.GetStrCodeAndTokenAction;
import com.chinaums.pppay.net.action.GetUserFreePasswordThreshold;
import com.chinaums.pppay.net.action.RemoveBindCardAndUpdateAction;
import com.chinaums.pppay.net.action.UploadPasswordAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.DialogCallback;
import com.chinaums.pppay.util.MyListView;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.quarinex.appcashier.bindcard.BankCardAdapter;
import com.quarinex.appcashier.net.CardStorage;
import com.quarinex.appcashier.net.CashierManager;
import com.quarinex.appcashier.net.NetManager;
import com.quarinex.appcashier.data.PosInfoProvider;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * Responsibility: Display pay code and give up current pay
 */
/**
 * 获取付款码
 */
public class DisplayViewPayActivity extends BaseCouponActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/**
	 * Message "what" values read by handler. msgRetry asks for a new string code, msgShowTimer
	 * redraws the remaining time, msgStatusPoll polls the order every delayMillis,
	 * msgCountdownTick counts countDownSeconds down once a second, and msgRefreshCode asks for a
	 * new code every timeoutMillis. handleMessage also reacts to the literal values 2, 5 and 6,
	 * which have no named constant.
	 */
	private final int msgRetry = 1;
	private final int msgShowTimer = 3;
	private final int msgStatusPoll = 4;
	private final int msgCountdownTick = 7;
	private final int msgRefreshCode = 8;
	
	/**
	 * Read from the intent extra "statusMachineValue" with a default of -1. initActivity requests
	 * an online code only when the value is still -1 and online mode is enabled.
	 */
	private int statusMachineValue;
	private ImageView backImage, bankLogoImage, changeBtImage, passwordLessTipImage, cardMoreImage, couponMoreImage, animationBg;
	private LinearLayout rootLayout, codeContainer, scanCodeLayout, animationContainer, cardDisplayContainer, passwordLessAmtContainer, scanFullScreenLayout, normalDisplayContainer;
	LinearLayout btnControlLayout, btnFinishLayout, topAmountLayout;
	private RelativeLayout topBarLayout, topBar, nfcBtLayout, fullScreenLayout, nfcContainer, nfcLayout;
	private TextView codeTextView, countdownTextView, nfcTitleView, switchPayView, bankNameView, scanUpdateTitle, settingsView, payHelpView, paySettingView, barcodeTextView, couponView, fullScreenCodeView, passwordLessAmtView, countDownView, fullScreenTextView, offlinePromptView;
	TextView amountView, origAmountView;
	private View cardFooterView;
	CheckBox nfcSwitchCheckBox;
	private MyListView cardListView;
	PopupWindow cardPopup;
	/**
	 * Countdown cap in seconds. startCountdown sets effectiveLimit to the smaller of baseLimit and
	 * the server timeout. For example, a server timeout of "300" gives 240 and "120" gives 120.
	 */
	private int defaultCountdown = 240;
	private int baseLimit = defaultCountdown;
	private int effectiveLimit  = baseLimit;
	boolean isWaiting = true;
	private int statusCode = 0;
	/**
	 * Set when the code-used dialog or the success dialog is shown. A "0001" failure opens the
	 * code-used dialog only while this is false, so repeated failures do not stack dialogs until a
	 * cancel or finish path clears the flag.
	 */
	boolean isCodeUsed = false;
	/**
	 * Chooses what onCancel reports. A value of 1 sends "1019" and a value of 2 sends "0000".
	 * showPaySuccessDialog turns 1 into 2 when it shows the toast-style dialog, so cancelling that
	 * dialog reports success.
	 */
	int cancelType = 0;
	private boolean hasPaid = false;
	private String lastCountdownText = "";
	// in seconds
	private int serverLimit = baseLimit;
	/**
	 * Static, so the value is shared by every instance of the screen. startCountdown writes
	 * effectiveLimit here and updateRemainingTimeText reads it.
	 */
	public static int remainingSeconds = 240;
	/**
	 * Static flag that is false between registerActivity and unregisterActivity. The cancel,
	 * finish and destroy paths set it back to true.
	 */
	public static boolean isPaused = true;
	Dialog paySuccessDialog;
	/**
	 * Static and reused across calls to showPaySuccessDialog. onCancel dismisses it and sets it to
	 * null, so the next success builds a fresh dialog bound to the current activity.
	 */
	static Dialog toastDialog;
	private ImageView qrCodeImage, fullScreenImage, scanFullScreenImage, barcodeImage;
	private Button closeButton, payStatusButton;
	Button finishButton;
	/**
	 * Gates the retry and status-poll messages. It is false while the user is away on the
	 * phone-number change or SMS check. The risk-verify broadcast, or request code 4 returning
	 * RESULT_OK, sets it back to true.
	 */
	private boolean isRiskVerifyFinish = true;
	private Dialog payPwdDialog;
	private Button payPwdCancelButton, payPwdConfirmButton;
	/**
	 * One-shot guards. Polls repeat every 5 seconds, so without isPwdPageShown and isPwdLessSet
	 * each poll would open the verification or password screen again.
	 */
	private boolean isPwdPageShown;
	private boolean isPwdLessSet;
	private boolean isFullScreen = false;
	private BankCardInfo defaultPayInfo = new BankCardInfo();
	/**
	 * 4 × 60 × 1000 = 240000 ms, the same span as defaultCountdown's 240 seconds; it is the
	 * interval between msgRefreshCode requests. delayMillis is the 5-second status poll interval.
	 */
	private final int timeoutMillis = 4 * 60 * 1000;
	private final int delayMillis = 5000;
	String paymentMedium;
	private String sessionToken;
	private BankCardInfo2 selectedCard;
	/**
	 * Index in cardList of the card in use, or -1 when none is set. It comes from the
	 * "defaultPayCard" extra or from a tap, and onItemClick ignores a tap on the same index.
	 */
	private int selectedCardIndex = -1;
	/**
	 * Seconds left before the screen asks for a new string code. startCountdown resets it to 60,
	 * and each msgCountdownTick lowers it by one.
	 */
	private int countDownSeconds = 60;
	String pageFrom;
	String passwordLessAmt;
	String keyData;
	String balance = "";

	//external parameters
	private String inputCardNum = "";
	private boolean isEnterPayResult = false;
	BroadcastReceiver dynamicReceiver = null;
	private String payOrderId = "";
	String orderState = "";
	/**
	 * Static holder of the code now on screen, written by startCountdown and the code callbacks.
	 * The cancel, failure and destroy paths reset it to "" so a stale code does not outlive the
	 * screen.
	 */
	public static String payCode = "";
	int sdkVersion;

	private String merchantUserId;
	private String paySn = "";
	private String payToken = "";
	private String payTokenEndDate = "";
	private String payTokenInvalidTime = "";
	private String payOrderIdExtra = "";
	/**
	 * Becomes true when the intent carries a non-empty "defaultCode", which is then shown at once
	 * with a 240-second timeout.
	 */
	private Boolean isDefaultCode = false;

	/**
	 * Handles the three actions that initActivity registers; the receiver is unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver payStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "free.pwd.value.update": when the extra is missing, the amount is treated as "0",
			// which updatePasswordLessView hides.
			if (intent.getAction().equals("free.pwd.value.update")) {
				if (intent.hasExtra("userFreePwdValue")) {
					passwordLessAmt = intent.getStringExtra("userFreePwdValue");
				} else {
					passwordLessAmt = "0";
				}
				updatePasswordLessView();
			} else if (intent.getAction().equals("get.password")) {
				String password = intent.getStringExtra("");
				String keyId = intent.getStringExtra("keyId");
				if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(keyId)) {
					uploadPassword(password, keyId);
				} else {
					Log.e("DisplayViewPayActivity", "PASSWORD GET ERROR:");
				}
			} else if (intent.getAction().equals("pay.code.enter.risk.verify")) {
				// When the extra is present, the user has gone to change the phone number, so
				// retries and status queries pause. A later broadcast without the extra, or result
				// code 4, resumes them.
				if (intent.hasExtra("isSkipToModifyPhoneNumber")) {// 进入修改手机号页面
					isRiskVerifyFinish = false;
					Log.d("ddebug", "");
				} else {
					isRiskVerifyFinish = true;
				}
				Log.d("ddebug", "来自付款码风控界面的广播消息");
			}
		}

	};

	/**
	 * Created as a field, so it is bound to the looper of the thread that builds the activity, and
	 * every message runs there. onDestroy removes all of its messages.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Retries only with a session token and after risk verification is done. Otherwise the
			// message is dropped and nothing reschedules it, so the countdown does not loop.
			if (msg.what == msgRetry) {
				if (!TextUtils.isEmpty(sessionToken) && isRiskVerifyFinish) {
					requestPosStringCode(sessionToken);
				}
				return;
			}
			if (msg.what == 2) {
				return;
			}
			if (msg.what == msgShowTimer) {
				updateRemainingTimeText();
				return;
			}
			// The poll reschedules itself only while payOrderId is non-blank, so a blank id ends
			// the chain. While risk verification is pending, the query is skipped but the next
			// poll is still scheduled.
			if (msg.what == msgStatusPoll) {
				if (!PayUtils.isBlank(payOrderId)) {
					if (isRiskVerifyFinish) {
						fetchPwdFlagAndOrderStatus();
					}
					handler.sendEmptyMessageDelayed(msgStatusPoll, delayMillis);
				}
				return;
			}
			// Messages 5 and 6 show or hide the view carried in msg.obj; the sender must put a
			// View there or the cast throws.
			if (msg.what == 5) {
				((View) msg.obj).setVisibility(View.VISIBLE);
				return;
			}
			if (msg.what == 6) {
				((View) msg.obj).setVisibility(View.INVISIBLE);
				return;
			}
			// Tick trace: the first tick shows 59, and each later tick a second after the previous
			// one shows one less. Once 0 has been shown, the next tick sends msgRetry instead of
			// rescheduling, so a new string code is asked for about 60 seconds after
			// startCountdown.
			if (msg.what == msgCountdownTick) {
				if (countDownSeconds > 0) {
					countDownView.setText(getFormattedString(R.string.format_count_down, --countDownSeconds));
					handler.sendEmptyMessageDelayed(msgCountdownTick, 1000L);
					return;
				}
				handler.sendEmptyMessage(msgRetry);
				return;
			}
			// Asks for a new code with pendingInfo and refresh false, then schedules the next
			// refresh. pendingInfo must be set, because requestPayCode reads its card fields.
			if (msg.what == msgRefreshCode) {
				requestPayCode(pendingInfo, false);
				handler.sendEmptyMessageDelayed(msgRefreshCode, timeoutMillis);
			}
		}
	};

	private boolean useParamCode = false;
	String cardNumber = "";
	private boolean isRemovingCard = false;

	// Set alpha of activity for example when pop a window
	public final void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.alpha = alpha;
		getWindow().setAttributes(layoutParams);
	}
	private static int requestCode = 101;
	private String defaultPayCard;

	/**
	 * Dispatches on request codes this class starts: 0 from startUnbindCardPassword, 2 from
	 * startInputPayPassword, 3 from CouponListActivity and 4 from the phone or SMS verification
	 * screens. Code 1 only stores a returned payToken.
	 */
	protected void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 0 && data != null) {
			keyData = data.getStringExtra("keyData");
			String keyId = data.getStringExtra("keyId");

			// send data to server
			BankCardInfo2 bankCard;
			// selectedCard is stored by onItemLongClick before the unbind password flow starts, so
			// it must be set when result 0 arrives.
			bankCard = selectedCard;
			RemoveBindCardAndUpdateAction.RemoveBindCardRequestBuilder builder = new RemoveBindCardAndUpdateAction.RemoveBindCardRequestBuilder();
			builder.extraInfo = "";
			builder.keyId = keyId;
			// The identity comes from stored preferences when the screen came from CardPayActivity
			// and from the AccountInfo statics otherwise; requestBindCardList uses the same rule.
			if (pageFrom.equals(CardPayActivity.class.getSimpleName())) {
				builder.accountNo = PayUtils.getPrefString(getApplicationContext(), "accountNo");
				builder.usrsysId = PayUtils.getPrefString(getApplicationContext(), "usrsysid");
			} else {
				builder.usrsysId = AccountInfo.usrsysId;
				builder.accountNo = AccountInfo.accountNo;
			}

			builder.bankCode = bankCard.bankCode;
			builder.cardNum = bankCard.cardNum;
			builder.keyData = keyData;
			builder.pageType = pageType;
			// A non-blank agent merchant id fills both the agent and the merchant field. Otherwise
			// the plain merchant id is used, but only when it is non-blank.
			if (!PayUtils.isBlank(PayLoadingActivity.agentMerchantId)) {
				builder.agentMerchantId = PayLoadingActivity.agentMerchantId;
				builder.merchantId = PayLoadingActivity.agentMerchantId;
			} else {
				if (!PayUtils.isBlank(PayLoadingActivity.merchantId)){
					builder.merchantId = PayLoadingActivity.merchantId;
				}
			}
			if (!PayUtils.isBlank(PayLoadingActivity.merchantUserId))
				builder.merchantUserId = PayLoadingActivity.merchantUserId;
			
			NetManager.send(this, builder,
					NetManager.TimeoutLevel.SLOW,
					RemoveBindCardAndUpdateAction.Response.class,
					new RemoveBindCardCallback(this));
		} else if (requestCode == 1 && data != null) {
			payToken = data.getStringExtra("payToken");
		} else if (requestCode == 2 && data != null) {
			String password = data.getStringExtra("");
			String keyId = data.getStringExtra("keyId");
			uploadPassword(password, keyId);
		} else if (requestCode == 3) {
			// reverseOrder is set elsewhere and is consumed here once. With data, a returned
			// couponValue is shown, or coupons are fetched again when it is empty, and a new code
			// is requested with refresh true so the coupon takes effect. Without data, only the
			// coupons are fetched again.
			if (reverseOrder && data != null) {
				reverseOrder = false;
				String couponValue = data.getStringExtra("couponValue");
				if (!TextUtils.isEmpty(couponValue)) {
					couponView.setText(couponValue);
				} else {
					fetchCouponInfo();
				}
				requestPayCode(pendingInfo, true);
			} else {
				if (reverseOrder) {
					reverseOrder = false;
					fetchCouponInfo();
				}
			}
		} else if (requestCode == 4 && resultCode == RESULT_OK) {
			// Verification succeeded, so retries are allowed again and a string code is requested
			// at once with the current session token.
			isRiskVerifyFinish = true;
			requestPosStringCode(sessionToken);
		}
	}

	/**
	 * Decodes a drawable as RGB_565, which uses 2 bytes per pixel and no alpha, to save memory for
	 * the panel toggle icons. The purgeable and input-shareable options are ignored since API 21.
	 */
	private static Bitmap decodeRawBitmap(Context context, int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream inputStream = context.getResources().openRawResource(id);
		return BitmapFactory.decodeStream(inputStream, null, options);
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// Steps run in order: read the extras, find the views, choose the panel, start the code
		// request, build the card list, start the network calls, then schedule the poll and
		// refresh messages. updatePasswordLessView and updateCardInfo touch views, so they must
		// run after findViewById.
		super.initActivity(savedInstanceState);
		// FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in the
		// recent-apps preview, so the payment code cannot be captured from the screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		sdkVersion = Build.VERSION.SDK_INT;
		// requestWindowFeature must come before setContentView, or the platform throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chinaums_pospassport_blue_theme_1);
		statusMachineValue = getIntent().getIntExtra("statusMachineValue", -1);
		pageFrom = getIntent().hasExtra("pageFrom") ? getIntent()
				.getStringExtra("pageFrom") : "";

		// Left null when the extra is absent; the fallback further down fills it from pendingInfo
		// or the stored default card.
		defaultPayInfo = getIntent().hasExtra("DefaultPayInfo") ? (BankCardInfo) getIntent()
				.getSerializableExtra("DefaultPayInfo") : null;

		sessionToken = getIntent().hasExtra("stringToken") ? getIntent()
				.getStringExtra("stringToken") : "";
		inputCardNum = getIntent().hasExtra("cardNum") ? getIntent()
				.getStringExtra("cardNum") : "";

		paySn = getIntent().hasExtra("paySn") ? getIntent().getStringExtra(
				"paySn") : "";
		payToken = getIntent().hasExtra("payToken") ? getIntent()
				.getStringExtra("payToken") : "";

		payTokenEndDate = getIntent().hasExtra("payTokenEndDate") ? getIntent()
				.getStringExtra("payTokenEndDate") : "";
		payTokenInvalidTime = getIntent().hasExtra("payTokenInvalidTime") ? getIntent()
				.getStringExtra("payTokenInvalidTime") : "";
		payOrderIdExtra = getIntent().hasExtra("payOrderId") ? getIntent()
				.getStringExtra("payOrderId") : "";
		
		useParamCode = getIntent().getBooleanExtra("isUseParamCode", false);
		cardNumber = getIntent().hasExtra("cardNum") ? getIntent()
				.getStringExtra("cardNum") : "";
		passwordLessAmt = getIntent().hasExtra("passwordLessAmt") ? getIntent()
				.getStringExtra("passwordLessAmt") : "";

		merchantUserId = getIntent().hasExtra("merchantUserId") ? getIntent()
				.getStringExtra("merchantUserId") : "";
		paymentMedium = getIntent().hasExtra("paymentMedium") ? getIntent()
				.getStringExtra("paymentMedium") : "";
		defaultPayCard = getIntent().hasExtra("defaultPayCard") ? getIntent()
				.getStringExtra("defaultPayCard") : "";
		// The extra is parsed as a list index; a non-numeric value throws NumberFormatException
		// here.
		if(!TextUtils.isEmpty(defaultPayCard)){
			selectedCardIndex = Integer.valueOf(defaultPayCard);
		}
		if (defaultPayInfo == null) {
			// loading is inherited. While it is set, the card from the loading flow in pendingInfo
			// is used; otherwise the default card saved by PayUtils is used.
			defaultPayInfo = loading? pendingInfo : PayUtils.getDefaultCard(getApplicationContext());
		}

		normalDisplayContainer = (LinearLayout) findViewById(R.id.normal_display_container);
		topBar = (RelativeLayout) findViewById(R.id.top_bar_layout);
		rootLayout = (LinearLayout) findViewById(R.id.root);
		passwordLessAmtContainer = (LinearLayout) findViewById(R.id.pwd_less_amt_container);
		couponMoreImage = (ImageView) findViewById(R.id.iv_coupon_more);
		cardMoreImage = (ImageView) findViewById(R.id.iv_card_more);
		passwordLessTipImage = (ImageView) findViewById(R.id.iv_tips_pwd_less_amt);
		passwordLessAmtView = (TextView) findViewById(R.id.tv_password_less_amt);
		fullScreenCodeView = (TextView) findViewById(R.id.tv_full_screen_paycode);
		countDownView = (TextView) findViewById(R.id.tv_count_down);
		couponView = (TextView) findViewById(R.id.tv_coupon);
		couponView.setOnClickListener(this);
		bankLogoImage = (ImageView) findViewById(R.id.iv_bankcard_logo);
		bankNameView = (TextView) findViewById(R.id.tv_bankname);
		nfcContainer = (RelativeLayout) findViewById(R.id.nfc_container);
		nfcContainer.setOnClickListener(this);
		// The NFC entry is hidden on devices without NFC. The same check below picks which panel
		// shows first.
		if (!PayUtils.isNfcSupported(getApplicationContext())) {
			nfcContainer.setVisibility(View.GONE);
		}
		cardFooterView = LayoutInflater.from(this).inflate(R.layout.list_bank_card_footer, null);
		topBarLayout = (RelativeLayout) findViewById(R.id.top_bar_layout);
		TextView titleView = (TextView) findViewById(R.id.uptl_title);
		titleView.getPaint().setFakeBoldText(true);
		settingsView = (TextView) findViewById(R.id.tv_settings);
		settingsView.setVisibility(View.VISIBLE);
		settingsView.setOnClickListener(this);
		cardDisplayContainer = (LinearLayout) findViewById(R.id.card_display_container);
		cardDisplayContainer.setOnClickListener(this);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(17);
		// The title depends on whether couponCode equals this literal string.
		titleView.setText("000000000000000".equals(couponCode) ? getResources()
				.getString(R.string.ppplugin_codepage_title) : getResources()
				.getString(R.string.ppplugin_pay_page_title));
		backImage = (ImageView) findViewById(R.id.uptl_return);
		backImage.setVisibility(View.VISIBLE);
		backImage.setOnClickListener(this);
		backImage.setBackgroundResource(R.color.transparent);
		backImage.setImageResource(R.drawable.icon_white_back);
		codeContainer = (LinearLayout) findViewById(R.id.codecontainer_layout);
		codeTextView = (TextView) findViewById(R.id.code_content);
		countdownTextView = (TextView) findViewById(R.id.countdownTime);
		nfcLayout = (RelativeLayout) findViewById(R.id.nfcLayout);
		nfcSwitchCheckBox = (CheckBox) findViewById(R.id.nfc_switch_checkbox_img);
		nfcSwitchCheckBox.setOnClickListener(new NfcToggleListener(this));
		nfcTitleView = (TextView) findViewById(R.id.nfcBtTitle);
		nfcBtLayout = (RelativeLayout) findViewById(R.id.nfcBt);
		changeBtImage = (ImageView) findViewById(R.id.change_bt_img);
		changeBtImage.setOnClickListener(this);
		switchPayView = (TextView) findViewById(R.id.tv_switch_nfc_pay);
		switchPayView.setOnClickListener(this);
		animationContainer = (LinearLayout) findViewById(R.id.animation_container);
		animationBg = (ImageView) findViewById(R.id.animation_user_bg);
		scanUpdateTitle = (TextView) findViewById(R.id.scancode_update_title);
		scanCodeLayout = (LinearLayout) findViewById(R.id.scancode_layout);
		barcodeImage = (ImageView) findViewById(R.id.scancode_barcode_img);
		barcodeTextView = (TextView) findViewById(R.id.scancode_barcode_text);
		barcodeImage.setOnClickListener(this);
		barcodeTextView.setOnClickListener(this);
		qrCodeImage = (ImageView) findViewById(R.id.scancode_qrcode_img);
		qrCodeImage.setOnClickListener(this);
		fullScreenLayout = (RelativeLayout) findViewById(R.id.code_fullscreen_layout);
		fullScreenLayout.setOnClickListener(this);
		fullScreenImage = (ImageView) findViewById(R.id.code_fullscreen_image);
		fullScreenTextView = (TextView) findViewById(R.id.code_fullscreen_text);
		scanFullScreenLayout = (LinearLayout) findViewById(R.id.scancode_fullscreen_layout);
		scanFullScreenLayout.setOnClickListener(this);
		scanFullScreenImage = (ImageView) findViewById(R.id.scancode_fullscreen_view);
		offlinePromptView = (TextView) findViewById(R.id.offline_pay_prompt);
		// NFC devices start on the NFC animation panel, and the switch text offers scan-code pay.
		// Other devices show the scan-code panel and hide the switch. onClick toggles between the
		// two panels.
		if (PayUtils.isNfcSupported(getApplicationContext())) {
			animationContainer.setVisibility(View.VISIBLE);
			nfcTitleView.setVisibility(View.VISIBLE);
			nfcBtLayout.setVisibility(View.VISIBLE);
			scanCodeLayout.setVisibility(View.GONE);
			scanUpdateTitle.setVisibility(View.GONE);
			switchPayView.setVisibility(View.VISIBLE);
			switchPayView.setText(getResources().getString(R.string.switch_scancode_pay));
			changeBtImage.setImageBitmap(decodeRawBitmap(this, R.drawable.button_status_nfc));
		} else {
			scanCodeLayout.setVisibility(View.VISIBLE);
			scanUpdateTitle.setVisibility(View.VISIBLE);
			animationContainer.setVisibility(View.GONE);
			nfcTitleView.setVisibility(View.GONE);
			nfcBtLayout.setVisibility(View.GONE);
			switchPayView.setVisibility(View.GONE);
		}
		// When a default card exists, its paymentMedium replaces the one from the intent. For any
		// medium other than "9", inputCardNum falls back to the card's number when the caller gave
		// none.
		if (defaultPayInfo != null) {
			PayUtils.shortenName(defaultPayInfo.bankName, 4);
			paymentMedium = defaultPayInfo.paymentMedium;
			if (TextUtils.isEmpty(paymentMedium)
					|| !paymentMedium.equals("9")) {
				if (TextUtils.isEmpty(inputCardNum)) {
					inputCardNum = defaultPayInfo.cardNum;
				}
				
				if (defaultPayInfo.cardType.equals("1")
						|| defaultPayInfo.cardType.equalsIgnoreCase("")) {
				} else if (defaultPayInfo.cardType.equals("0")
						|| defaultPayInfo.cardType.equalsIgnoreCase("")) {
				}
			}
		}
		updatePasswordLessView();
		// requestInfo is inherited. A value of "0" hides the help entry or the more-cards arrow;
		// INVISIBLE is used, so the layout keeps their space.
		if (requestInfo != null) {
			settingsView.setVisibility(requestInfo.supportPayHelp
					.equals("0") ? View.INVISIBLE : View.VISIBLE);// 是否支持付款帮助
			cardMoreImage.setVisibility(requestInfo.supportMultiCard.equals("0") ? View.INVISIBLE
					: View.VISIBLE);// 是否支持显示多卡
		}
		topBar.setBackgroundResource(R.color.transparent);
		Intent intent = getIntent();
		String defaultCode = intent.getStringExtra("defaultCode");
		// A non-empty defaultCode is shown before any network reply, using 240 as its timeout.
		if (defaultCode != null && !defaultCode.isEmpty()) {
			isDefaultCode = true;
			startCountdown(defaultCode, "240");
		}
		payOrderId = payOrderIdExtra;
		// In online mode with no status machine value, there are three routes. From
		// SelectBankCardActivity a string code is fetched with the token; with isUseParamCode the
		// code from the intent is shown; otherwise the pay-password dialog opens. Offline, NFC
		// devices with saved cards show the offline prompt.
		if (PayUtils.isOnlineEnabled(getApplicationContext(), false)
				&& statusMachineValue == -1) {
			if (pageFrom.equals(SelectBankCardActivity.class.getSimpleName())) {
				if (!TextUtils.isEmpty(sessionToken)) {
					requestPosStringCode(sessionToken);
				}
			} else {
				if (useParamCode) {
					// The intent's payToken becomes the session token that later polls and
					// password uploads use. paySn becomes the code, and payTokenInvalidTime must
					// be numeric because startCountdown parses it.
					sessionToken = payToken;
					DisplayViewPayActivity.payCode = paySn;
					payOrderId = payOrderIdExtra;
					startCountdown(paySn, payTokenInvalidTime);
					showPayCode(payCode);
				} else {
					// The dialog is reused if it already exists, shifted up by 30 dp, and cannot
					// be cancelled by back or an outside touch, so only its two buttons close it.
					if (payPwdDialog == null) {
						payPwdDialog = new Dialog(this, R.style.POSPassportDialog);
					}
					payPwdDialog.setContentView(R.layout.dialog_contains_paypwd);
					payPwdDialog.setCanceledOnTouchOutside(false);
					payPwdDialog.setCancelable(false);
					WindowManager.LayoutParams params = payPwdDialog.getWindow().getAttributes();
					params.x = 0;
					params.y = -PayUtils.dipToPx(this, 30);
					payPwdDialog.onWindowAttributesChanged(params);
					payPwdConfirmButton = (Button) payPwdDialog.findViewById(R.id.dialog_pwd_confirm);
					payPwdCancelButton = (Button) payPwdDialog.findViewById(R.id.dialog_pwd_cancel);
					payPwdConfirmButton.setOnClickListener(this);
					payPwdCancelButton.setOnClickListener(this);
					payPwdDialog.show();
				}
				
			}
		} else {
			if (PayUtils.isNfcSupported(getApplicationContext())) {
				if(PayUtils.loadCardList(this).size()>0){
					offlinePromptView.setVisibility(View.VISIBLE);
				}
			}
		}

		ArrayList<BankCardInfo2> cardList2 = null;
		// Where the card list comes from: pageType "2" or "5" builds it from allSeedItems; a
		// missing seedItems list or a start from CardPayActivity loads the saved cards; otherwise
		// it is built from seedItems, together with the balance text.
		if (pageType.equals("2") || pageType.equals("5")) {
			cardList2 = PayUtils.buildCardList(this, allSeedItems, PayLoadingActivity.specifiedPaymentMedium);
		} else {
			if(seedItems==null||pageFrom.equals(CardPayActivity.class.getSimpleName()))
				cardList2 = PayUtils.loadCardList(this);
			else {
				cardList2 = PayUtils.buildCardList(this, seedItems, PayLoadingActivity.specifiedPaymentMedium);
				balance = PayUtils.getBalanceText(seedItems);
			}
		}
		cardList = cardList2;
		// The adapter gets the current cardNumber and paymentMedium. The card popup builds a fresh
		// adapter each time it opens, so later card changes show there.
		cardAdapter = new BankCardAdapter(this, cardList, pageFrom, cardNumber, balance, paymentMedium);

		// The card row is drawn first. Then the order status, coupons and password-less threshold
		// are fetched, each handled by its own callback.
		updateCardInfo();
		fetchPwdFlagAndOrderStatus();
		fetchCouponInfo();
		GetUserFreePasswordThreshold.FreePasswordThresholdRequestBuilder builder = new GetUserFreePasswordThreshold.FreePasswordThresholdRequestBuilder();
		builder.usrSysId = AccountInfo.usrsysId;
		builder.extraParam = "";
		NetManager.send(this,
				builder, NetManager.TimeoutLevel.SLOW,
				GetUserFreePasswordThreshold.Response.class, false,
				new GetFreePasswordThresholdCallback(this));

		// Starts the self-rescheduling status poll. It continues only while payOrderId is
		// non-blank.
		handler.sendEmptyMessageDelayed(msgStatusPoll, delayMillis);

		IntentFilter filter = new IntentFilter("free.pwd.value.update");
		filter.addAction("get.password");
		filter.addAction("pay.code.enter.risk.verify");
		// From API 33 (TIRAMISU), a receiver registered at runtime must declare whether it is
		// exported. RECEIVER_NOT_EXPORTED limits these broadcasts to this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payStatusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payStatusReceiver, filter);
		}
		// When the default card is marked for signing in the seed items, the signing screen opens
		// on top of this one.
		if (isSignRequired()) {
			startSignActivity();
		}
		// Any pending refresh is removed before a new one is scheduled, so only one msgRefreshCode
		// chain runs.
		if (handler.hasMessages(msgRefreshCode)) {
			handler.removeMessages(msgRefreshCode);
		}
		handler.sendEmptyMessageDelayed(msgRefreshCode, timeoutMillis);
	}

	ArrayList<BankCardInfo2> cardList;
	private BankCardAdapter cardAdapter;

	/**
	 * Back first leaves full-screen code view. Otherwise it opens the give-up dialog. The key is
	 * consumed in both cases, so back never closes the screen directly.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isFullScreen) {
				isFullScreen = false;
				topBarLayout.setVisibility(View.VISIBLE);
				fullScreenLayout.setVisibility(View.GONE);
				scanFullScreenLayout.setVisibility(View.GONE);
				normalDisplayContainer.setVisibility(View.VISIBLE);
				rootLayout.setBackgroundResource(R.drawable.bg_shape_display_view_root);
			} else {
				showGiveUpDialog();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Resets the static payCode and flags so the next instance starts clean. It removes every
	 * pending message, so no poll, tick or refresh fires after destruction, then stops the
	 * CashierManager timers and drops both receivers.
	 */
	protected void onDestroy() {
		Log.d("demo", "----onDestroy---");
		if (dynamicReceiver != null) {
			unregisterReceiver(dynamicReceiver);
			dynamicReceiver = null;
		}
		payCode = "";
		isWaiting = false;
		isPaused = true;
		selectedPosition = -1;
		handler.removeCallbacksAndMessages(null);
		handler = null;
		CashierManager.getInstance().stopTimers();
		unregisterReceiver(payStatusReceiver);
		super.onDestroy();
	}

	PowerManager.WakeLock wakeLock;

	@Override
	public void registerActivity() {
		super.registerActivity();
		isPaused = false;
		PowerManager mgr = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = mgr.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "NFPay");
		wakeLock.acquire();
	}

	@Override
	public void unregisterActivity() {
		super.unregisterActivity();
		isPaused = true;
		// The null check covers an unregister without a matching register, and clearing the field
		// stops a second release; releasing an already released lock throws.
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (toastDialog != null && toastDialog.isShowing()) {
			try {
				toastDialog.dismiss();
			} catch (Exception e) {
				toastDialog = null;
			}
		}
		toastDialog = null;
		payCode = "";
		isWaiting = false;
		isPaused = true;
		isCodeUsed = false;

		if (1 == cancelType) {
			setResultAndFinish("1019",
					getResources().getString(R.string.pos_pay_status_1019));
		} else if (2 == cancelType) {
			setResultAndFinish("0000",
					getResources().getString(R.string.pos_pay_status_0000));
		}
		return;
	}

	/**
	 * Formats a resource string that takes one integer argument, as used for the countdown and
	 * password-less amount texts.
	 */
	private String getFormattedString(int resource, int second) {
		String format = getResources().getString(resource);
		return String.format(format, second);
	}

	private String getFormattedString(int resource, String str) {
		String format = getResources().getString(resource);
		return String.format(format, str);
	}

	/**
	 * Requests a code and token for the given card. On "0000" it stores the new session token,
	 * saves seed items when not loading, makes the card the pending one, redraws the card row, and
	 * starts the countdown and drawing for the returned code. Other response codes change nothing.
	 * The refresh flag is passed through to NetManager.send.
	 */
	private void requestPayCode(final BankCardInfo info, boolean refresh) {
		GetStrCodeAndTokenAction.StrCodeAndTokenRequestBuilder builder = new GetStrCodeAndTokenAction.StrCodeAndTokenRequestBuilder();
		builder.payType = "";
		builder.usrsysId = AccountInfo.usrsysId;
		builder.accountNo = AccountInfo.accountNo;
		builder.cardNum = info.cardNum;
		builder.bankCode = info.bankCode;
		builder.merchantUserId = PayLoadingActivity.merchantUserId;
		builder.keyData = keyData;
		builder.mobile = AccountInfo.mobile;
		builder.extraParam = "";

		builder.merchantId = PayLoadingActivity.merchantId;
		if (!PayUtils.isBlank(PayLoadingActivity.merOrderId))
			builder.merOrderId = PayLoadingActivity.merOrderId;
		if (!PayUtils.isBlank(PayLoadingActivity.notifyUrl))
			builder.notifyUrl = PayLoadingActivity.notifyUrl;
		// cardType is set to empty in each branch. For medium "8", a bank code other than "9901"
		// adds an error toast, and the request is sent either way.
		if (!TextUtils.isEmpty(info.paymentMedium) && info.paymentMedium.equals("9")) {
			builder.cardType = "";
		} else {
			if (!TextUtils.isEmpty(info.paymentMedium) && info.paymentMedium.equals("8")) {
				if (!TextUtils.isEmpty(info.bankCode)
						&& info.bankCode.equals("9901")) {
					builder.cardType = "";
				} else {
					ToastUtils.showToast(
							getApplicationContext(),
							getResources().getString(
									R.string.ppplugin_dialog_purse_bankcode_error));
				}
			} else {
				if (!TextUtils.isEmpty(info.paymentMedium)
						&& "6".equals(info.paymentMedium)) {
					builder.cardType = "";
				} else {
					if (info.cardType.equals("1")
							|| info.cardType
									.equalsIgnoreCase("")) {
						builder.cardType = "";
					} else if (info.cardType.equals("0")
							|| info.cardType
									.equalsIgnoreCase("")) {
						builder.cardType = "";
					}
				}
			}
		}
		// selectedPosition is the coupon chosen in the inherited coupon state, and -1 means none.
		// A coupon number is attached only when that coupon has a non-empty number.
		if (selectedPosition!= -1 && enabledCoupons!=null && !TextUtils.isEmpty(enabledCoupons.get(selectedPosition).couponNo)) {
			builder.couponNo = enabledCoupons.get(selectedPosition).couponNo;
		}
		NetManager.send(this, builder,
				NetManager.TimeoutLevel.SLOW,
				GetStrCodeAndTokenAction.Response.class, refresh,
				new ActionCallback() {
					@Override
					public void onFailure(Context context, String code,
							String msg, BaseResponse response) {
						ToastUtils.showToast(context, msg);
					}

					@Override
					public void onSuccess(Context context, BaseResponse info0) {
						GetStrCodeAndTokenAction.Response response = (GetStrCodeAndTokenAction.Response) info0;
						if (response.responseCode.equals("0000")) {							
							sessionToken = response.stringToken;
							ArrayList<SeedItemInfo> seedItems = response.seedItems;
							// Seed items from the reply are saved only outside the loading flow,
							// together with the returned seed key.
							if (!loading && seedItems != null) {
								PayUtils.saveSeedItems(
										DisplayViewPayActivity.this,
										seedItems, response.seedKey);
							}
							if (info != null) {
								pendingInfo = info;
								paymentMedium = info.paymentMedium;
							}
							bankLogoImage
									.setImageResource(PayUtils
											.getBankLogoRes(info.bankName));
							// The card text is the masked card number followed by ")"; it is
							// appended after the bank name and card type label.
							String cardStr = ""
									+ PayUtils.maskCardNo(info.cardNum) + ")";
							String cardType = info.cardType;
							String supportCardType = getResources().getString(
									R.string.ppplugin_add_card_supportcard_credit);// 默认信用卡
							if (cardType.equals("1")
									|| cardType.equalsIgnoreCase("")) {
								supportCardType = getResources().getString(
										R.string.ppplugin_add_card_supportcard_credit);
							} else if (cardType.equals("0")
									|| cardType.equalsIgnoreCase("")) {
								supportCardType = getResources().getString(
										R.string.ppplugin_add_card_supportcard_debit);
							} else if (cardType.equals("8")) {
								supportCardType = "";
							}
							// Medium "9" shows the account-pay prompt, adds the formatted balance
							// when it is non-blank, and uses qmf_icon as the logo.
							if (!TextUtils.isEmpty(paymentMedium)
									&& paymentMedium.equals("9")) {
								bankNameView
										.setText(getResources()
												.getString(
														R.string.ppplugin_accountpay_prompt));
								if (!PayUtils.isBlank(balance.trim())) {
									bankNameView
											.append(""
													+ PayUtils
															.formatAmount(
																	balance,
																	1) + ")");
								}
								bankLogoImage
										.setImageResource(R.drawable.qmf_icon);
							} else {
								bankNameView.setText(info.bankName + supportCardType
										+ cardStr);
							}
							// After a successful card switch, the card list popup is closed.
							if (cardPopup != null && cardPopup.isShowing()) {
								cardPopup.dismiss();
							}
							cardNumber = info.cardNum;
							startCountdown(response.payCode, response.timeout);
							showPayCode(response.payCode);
						}
					}
				});
	}

	/**
	 * Two dialogs are possible. When cancelType is 1, a cancelable toast-style dialog is shown,
	 * and cancelType becomes 2 so cancelling it reports "0000". Otherwise a fixed dialog shows the
	 * message, the amounts and a finish button that onClick handles.
	 */
	void showPaySuccessDialog(Context context, String msg, String orderAmt, String origAmt) {
		isCodeUsed = true;
		isWaiting = false;
		Dialog dialog;
		if (1 == cancelType) {
			cancelType = 2;
			String dialogTitle = getResources().getString(
					R.string.pay_success_online_dialog_title);
			if (toastDialog == null) {
				toastDialog = new Dialog(
						DisplayViewPayActivity.this,
						R.style.POSPassportDialog);
				toastDialog
						.setContentView(R.layout.dialog_seem_toast);
			}
			toastDialog.setCanceledOnTouchOutside(true);
			toastDialog.setCancelable(true);
			toastDialog
					.setOnCancelListener(DisplayViewPayActivity.this);
			TextView content = (TextView) toastDialog
					.findViewById(R.id.toast_dialog_content_textview);
			content.setText(dialogTitle);
			dialog = toastDialog;
		} else {
			if (paySuccessDialog == null) {
				paySuccessDialog = new Dialog(context,
						R.style.POSPassportDialog);
			}
			paySuccessDialog
					.setContentView(R.layout.dialog_online_pay_success_control);
			paySuccessDialog
					.setCanceledOnTouchOutside(false);
			paySuccessDialog.setCancelable(false);
			WindowManager.LayoutParams params = paySuccessDialog
					.getWindow().getAttributes();
			params.x = 0;
			params.y = -PayUtils.dipToPx(context, 30);
			paySuccessDialog
					.onWindowAttributesChanged(params);

			TextView content = (TextView) paySuccessDialog
					.findViewById(R.id.dialog_content_textview);
			if (!PayUtils.isBlank(msg)) {
				content.setText(msg);
			}
			topAmountLayout = (LinearLayout) paySuccessDialog
					.findViewById(R.id.top_amount_layout);
			// The amount row is hidden for a blank or "0" order amount. The original amount is
			// shown struck through only when it is non-blank and differs from the order amount.
			if (PayUtils.isBlank(orderAmt)
					|| "0".equals(orderAmt)) {
				topAmountLayout.setVisibility(View.GONE);
			} else {
				topAmountLayout.setVisibility(View.VISIBLE);
				amountView = (TextView) paySuccessDialog
						.findViewById(R.id.amount);
				if (!PayUtils.isBlank(orderAmt)) {
					amountView
							.setText(""
									+ PayUtils
											.formatAmount(
													orderAmt,
													1));
					// ARGB color with full opacity.
					amountView.setTextColor(0xffe47f4d);
				}
				origAmountView = (TextView) paySuccessDialog
						.findViewById(R.id.origAmt);
				if (!PayUtils.isBlank(origAmt)
						&& !origAmt.equals(orderAmt)) {
					origAmountView
							.setText(""
									+ PayUtils
											.formatAmount(
													origAmt,
													1));
					origAmountView.getPaint().setFlags(
							origAmountView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
					origAmountView
							.setVisibility(View.VISIBLE);
				}
			}
			btnControlLayout = (LinearLayout) paySuccessDialog
					.findViewById(R.id.btn_control_layout);
			btnFinishLayout = (LinearLayout) paySuccessDialog
					.findViewById(R.id.btn_finish_layout);
			btnControlLayout.setVisibility(View.GONE);
			btnFinishLayout.setVisibility(View.VISIBLE);
			finishButton = (Button) paySuccessDialog
					.findViewById(R.id.dialog_btn_finish);
			finishButton
					.setOnClickListener(DisplayViewPayActivity.this);
			dialog = paySuccessDialog;
		}
		dialog.show();
	}

	/**
	 * Fetches the bound card list. queryFlag is passed through. With withKeyData, keyData is sent;
	 * otherwise a specified payment medium is sent if one is set. BindCardListCallback receives
	 * withKeyData so it can tell the two calls apart.
	 */
	void requestBindCardList(String queryFlag, Boolean withKeyData) {
		GetBindBankCardListAction.BindBankCardListRequestBuilder builder = new GetBindBankCardListAction.BindBankCardListRequestBuilder();
		builder.extraInfo = "";
		builder.pageType = pageType;
		builder.queryFlag = queryFlag;
		if (pageFrom.equals(CardPayActivity.class.getSimpleName())) {
			builder.accountNo = PayUtils.getPrefString(getApplicationContext(), "accountNo");
			builder.usrsysId = PayUtils.getPrefString(getApplicationContext(), "usrsysid");
		} else {
			builder.usrsysId = AccountInfo.usrsysId;
			builder.accountNo = AccountInfo.accountNo;
		}
		if (!PayUtils.isBlank(PayLoadingActivity.merchantId)) {
			builder.merchantId = PayLoadingActivity.merchantId;
		}
		if (pageType.equals("2") || pageType.equals("5")) {
			builder.channelType = PayLoadingActivity.channelType;
		}
		if (withKeyData) {
			builder.keyData = keyData;
			builder.extraParam = "";
		} else if (!PayUtils.isBlank(PayLoadingActivity.specifiedPaymentMedium)) {
			builder.paymentMedium = PayLoadingActivity.specifiedPaymentMedium;
		}
		NetManager.send(this, builder,
				NetManager.TimeoutLevel.SLOW,
				GetBindBankCardListAction.Response.class,
				new BindCardListCallback(this, withKeyData));
	}

	/**
	 * The static payCode is set even when timeout is null, but then the countdown and code text
	 * are left unchanged. timeout must be numeric, or Integer.valueOf throws.
	 */
	private void startCountdown(String payCode, String timeout) {
		DisplayViewPayActivity.payCode = payCode;
		if(timeout == null) {
			return;
		}
		// Restarts the 60-second retry countdown. The pending tick is removed first, so only one
		// tick chain runs.
		countDownSeconds = 60;
		if (handler.hasMessages(msgCountdownTick)) {
			handler.removeMessages(msgCountdownTick);
		}
		handler.sendEmptyMessage(msgCountdownTick);
		serverLimit = Integer.valueOf(timeout);
		effectiveLimit  = baseLimit >= serverLimit ? serverLimit : baseLimit;
		remainingSeconds = effectiveLimit;
		// Shows whole minutes when more than 60 seconds remain and plain seconds otherwise: 240
		// gives "4", 90 gives "1", 45 gives "45". The view is updated only when the text differs
		// from the last one shown.
		String countdownText = remainingSeconds > 60 ? (effectiveLimit / 60 + "")
				: (effectiveLimit + "");
		if (!lastCountdownText.equals(countdownText)) {
			if (countdownText != null) {
				lastCountdownText = countdownText;
				countdownTextView.setText(lastCountdownText);
			}
		}
		// Builds a string with the same characters as payCode, then writes it to the normal and
		// full-screen code texts.
		String formatedPayCode = "";
		for (int i = 0; i < payCode.length(); i++) {
			formatedPayCode += payCode.toCharArray()[i];
		}
		codeTextView.setText(formatedPayCode);
		fullScreenCodeView.setText(getFormattedString(R.string.format_full_screen_paycode, formatedPayCode));
	}

	/**
	 * Over 60 seconds, the text is the whole minutes followed directly by the leftover seconds
	 * with no separator, so 125 shows "25"; 60 or less shows the seconds.
	 */
	void updateRemainingTimeText() {
		String countdownText = remainingSeconds > 60 ? (remainingSeconds / 60 + ""
				+ remainingSeconds % 60 + "") : (remainingSeconds + "");
		if (countdownText != null) {
			countdownTextView.setText(countdownText);
		}
	}

	/**
	 * Asks the POS service for a string code with the given session token. The reply can carry a
	 * new code or an order result that was already reached. The notify URL and merchant id are
	 * sent only as a pair, when both are non-blank.
	 */
	private void requestPosStringCode(final String sessionToken) {
		GetPosStringCodeAction.PosStringCodeRequestBuilder strCodeRequest = new GetPosStringCodeAction.PosStringCodeRequestBuilder();
		strCodeRequest.usrsysId = AccountInfo.usrsysId;
		strCodeRequest.sessionToken = sessionToken;
		strCodeRequest.subType = "";
		strCodeRequest.accountNo = AccountInfo.accountNo;
		strCodeRequest.mobile = AccountInfo.mobile;
		if (!PayUtils.isBlank(PayLoadingActivity.merOrderId))
			strCodeRequest.merOrderId = PayLoadingActivity.merOrderId;
		if (!PayUtils.isBlank(PayLoadingActivity.notifyUrl) && !PayUtils.isBlank(PayLoadingActivity.merchantId)) {
			strCodeRequest.notifyUrl = PayLoadingActivity.notifyUrl;
			strCodeRequest.merchantId = PayLoadingActivity.merchantId;
		}
		Log.d("ddebug", "mPaymentMedium = " + paymentMedium);
		if (defaultPayInfo != null) {
			Log.d("ddebug", "defaultPayInfo.cardType = " + defaultPayInfo.cardType + "---- defaultPayInfo.bankCode = " + defaultPayInfo.bankCode);
		}
		// The payment medium picks the token type branch. Medium "8" needs the default card's bank
		// code "9901", or an error toast is shown; the request is still sent.
		if (!TextUtils.isEmpty(paymentMedium) && paymentMedium.equals("9")) {
			strCodeRequest.tokenType = "";
		} else {
			if (!TextUtils.isEmpty(paymentMedium) && paymentMedium.equals("8")) {
				if (defaultPayInfo != null && !TextUtils.isEmpty(defaultPayInfo.bankCode) && defaultPayInfo.bankCode.equals("9901")) {
					strCodeRequest.tokenType = "";
				} else {
					Log.d("ddebug",
							getResources().getString(
									R.string.ppplugin_dialog_purse_bankcode_error));
					ToastUtils.showToast(
							getApplicationContext(),
							getResources().getString(
									R.string.ppplugin_dialog_purse_bankcode_error));
				}
			} else {
				if (!TextUtils.isEmpty(paymentMedium)
						&& "6".equals(paymentMedium)) {
					strCodeRequest.tokenType = "";
				} else {
					if(defaultPayInfo != null) {// 其他情况
						if (defaultPayInfo.cardType.equals("1")
								|| defaultPayInfo.cardType
										.equalsIgnoreCase("")) {
							strCodeRequest.tokenType = "";
						} else if (defaultPayInfo.cardType.equals("0")
								|| defaultPayInfo.cardType
										.equalsIgnoreCase("")) {
							strCodeRequest.tokenType = "";
						}
					}
				}
			}
		}
		if (TextUtils.isEmpty(strCodeRequest.tokenType)) {
			Log.e("DisplayViewPayActivity", "strCodeRequest.tokenType assert error");
			strCodeRequest.tokenType = "";
		}
		strCodeRequest.extraInfo = "";

		NetManager.send(this, strCodeRequest,
				NetManager.TimeoutLevel.SLOW,
				GetPosStringCodeAction.Response.class, new ActionCallback() {

					@Override
					public void onTimeout(Context context) {
						payCode = "";
						if (pageFrom.equals(SelectBankCardActivity.class
								.getSimpleName())) {
							ToastUtils.showToast(
									context,
									context.getResources().getString(
											R.string.connect_timeout));
							backToSelectBankCard();
						} else {
							showCodeUpdateErrorDialog(context
									.getResources().getString(
											R.string.connect_timeout));
						}
					}

					@Override
					public void onSuccess(Context context, BaseResponse info) {
						GetPosStringCodeAction.Response response = (GetPosStringCodeAction.Response) info;
						if (!TextUtils.isEmpty(response.responseCode)
								&& response.responseCode.equals("0000")) {
							// While the order has no result, a non-empty code is shown and its
							// countdown starts. payOrderId is taken from the reply only while it
							// is still blank, so the first order id is kept.
							if (response.orderResult == null) {// 还未完成付款
								if (!TextUtils.isEmpty(response.payCode)) {
									payCode = response.payCode;
									if (PayUtils.isBlank(payOrderId)
											&& !TextUtils
													.isEmpty(response.payOrderId)) {
										payOrderId = response.payOrderId;
									}
									String timeout = response.timeout;
									startCountdown(response.payCode, timeout);
									showPayCode(payCode);
								} else {
									showCodeUpdateErrorDialog(context
											.getResources()
											.getString(
													R.string.ppplugin_getstringcode_error_prompt));
								}
							} else {
								// Order state "1" or "2" opens ActivityPayResult with the amounts,
								// bank name and order id ("2" also passes respInfo), stops polling
								// and finishes. Any other state changes nothing.
								if (!PayUtils
										.isBlank(response.orderResult.orderState)) {
									orderState = response.orderResult.orderState;
									if ("1".equals(response.orderResult.orderState)) {// 代表付款成功
										Intent intent = new Intent(
												DisplayViewPayActivity.this,
												ActivityPayResult.class)
												.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.putExtra("orderState", "1");
										intent.putExtra("orderAmt",
												response.orderResult.orderAmt);
										intent.putExtra("totalamt",
												response.orderResult.totalAmt);
										intent.putExtra("bankName",
												response.orderResult.bankName);
										intent.putExtra("orderId",
												response.orderResult.orderId);
										// NEW_TASK plus CLEAR_TOP makes an existing result screen
										// come to the front with the activities above it closed,
										// instead of being stacked again.
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										DisplayViewPayActivity.this
												.startActivity(intent);
										DisplayViewPayActivity.this.handler
												.removeMessages(msgStatusPoll);
										finish();
									} else if ("2"
											.equals(response.orderResult.orderState)) {// 代表付款失败
										Intent intent = new Intent(DisplayViewPayActivity.this, ActivityPayResult.class)
												.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.putExtra("orderState", "2");
										intent.putExtra("orderAmt", response.orderResult.orderAmt);
										intent.putExtra("totalamt", response.orderResult.totalAmt);
										intent.putExtra("bankName", response.orderResult.bankName);
										intent.putExtra("orderId", response.orderResult.orderId);
										intent.putExtra("respInfo", response.respInfo);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										handler.removeMessages(msgStatusPoll);
										finish();
									}
								}
							}
						} else {
							// A reply that is not "0000" clears the code and takes the same two
							// routes as a timeout, with the string-code error message.
							payCode = "";
							if (pageFrom.equals(SelectBankCardActivity.class
									.getSimpleName())) {
								ToastUtils.showToast(
										context,
										context.getResources().getString(
												R.string.ppplugin_getstringcode_error_prompt));
								backToSelectBankCard();
							} else {
								showCodeUpdateErrorDialog(context
										.getResources()
										.getString(
												R.string.ppplugin_getstringcode_error_prompt));
							}
						}
					}

					@Override
					public void onFailure(Context context, String code,
							String msg, BaseResponse response) {
						// Failure codes: "0001" opens the code-used dialog unless one was already
						// shown, "8001" opens the success dialog with this failure's message and
						// no amounts, and any other code takes the pageFrom route with the server
						// message.
						payCode = "";
						if (!PayUtils.isBlank(code) && "0001".equals(code)) {
							if (!isCodeUsed) {
								showPayCodeUsedDialog();
							}
						} else if (!PayUtils.isBlank(code)
								&& "8001".equals(code)) {
							showPaySuccessDialog(DisplayViewPayActivity.this, msg, "", "");
						} else {
							if (pageFrom.equals(SelectBankCardActivity.class
									.getSimpleName())) {
								ToastUtils.showToast(context, msg);
								backToSelectBankCard();
							} else {
								showCodeUpdateErrorDialog(msg);
							}
						}
					}
				});
	}

	/**
	 * Display pay code with barcode
	 */
	private void showPayCode(String payCode) {
		// Builds a string with the same characters as payCode and shows it under the barcode and
		// on the full-screen view.
		String formatedPayCode = "";
		for (int i = 0; i < payCode.length(); i++) {
			formatedPayCode += payCode.toCharArray()[i];
		}
		barcodeTextView.setText(formatedPayCode);
		WindowManager manager = getWindowManager();
		int screenWidth = manager.getDefaultDisplay().getWidth();
		int screenHeight = manager.getDefaultDisplay().getHeight();
		// Sizes from the screen: on a 1080×1920 screen, the barcode is 864×216 (4/5 and 1/5 of the
		// width), the full-screen barcode 1440×480, the QR code 518 and the full-screen QR code
		// 604 pixels. A null bitmap hides its image view.
		int screenMin = 4 * screenWidth;
		Bitmap barcodeBitmap = PayUtils.createBarcode(payCode, screenMin / 5, 1 * screenWidth/5);
		if (barcodeBitmap != null) {
			barcodeImage.setImageBitmap(barcodeBitmap);
		} else {
			barcodeImage.setVisibility(View.GONE);
		}
		fullScreenTextView.setText(getFormattedString(R.string.format_full_screen_paycode, formatedPayCode));
		Bitmap fullScreenBarcode = PayUtils.createBarcode(payCode, screenHeight * 3 / 4, screenMin / 9);
		if (barcodeBitmap != null) {
			fullScreenImage.setImageBitmap(fullScreenBarcode);
		} else {
			fullScreenImage.setVisibility(View.GONE);
		}
		Bitmap qRBitmap = PayUtils.createQrCode(payCode, screenWidth * 12/25);
		if (qRBitmap != null) {
			qrCodeImage.setImageBitmap(qRBitmap);
		} else {
			qrCodeImage.setVisibility(View.GONE);
		}
		Bitmap fullScreenQrBitmap = PayUtils.createQrCode(payCode, screenWidth * 14/25);
		if (qRBitmap != null) {
			scanFullScreenImage.setImageBitmap(fullScreenQrBitmap);
		} else {
			scanFullScreenImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Send pay code result to app
	 */
	void setResultAndFinish(String resultCode, String result) {
		// Every exit that reports a result ends here. The code and text go out on
		// PayLoadingActivity's result action as errCode and errInfo, are also passed to
		// sendResultBroadcast, and then the screen finishes.
		Intent intent = new Intent(PayLoadingActivity.payResultAction);
		intent.putExtra("errCode", resultCode);
		intent.putExtra("errInfo", result);
		sendBroadcast(intent);
		PayLoadingActivity.sendResultBroadcast(resultCode, result);
		finish();
	}

	/**
	 * Sends the entered password with the current session token and the CardStorage secure key. On
	 * failure, only codes "11111111" and "0001" show the message and reopen password entry; other
	 * failures and timeouts change nothing.
	 */
	private void uploadPassword(String password, String keyId) {
		UploadPasswordAction.UploadPasswordRequestBuilder builder = new UploadPasswordAction.UploadPasswordRequestBuilder();
		builder.sessionToken = sessionToken;
		builder.password = password;
		builder.keyId = keyId;
		builder.secureKey = CardStorage.getSecureKey();
		builder.extra = "";
		NetManager.send(this, builder,
				NetManager.TimeoutLevel.SLOW,
				UploadPasswordAction.Response.class, false,
				new ActionCallback() {

					@Override
					public void onTimeout(Context context) {
						super.onTimeout(context);
					}

					@Override
					public void onFailure(Context context, String code,
							String msg, BaseResponse info) {
						if (code.equals("11111111") || code.equals("0001")) {
							Toast.makeText(DisplayViewPayActivity.this, msg,
									Toast.LENGTH_LONG).show();
							startInputPayPassword();
						}
					}

					@Override
					public void onSuccess(Context context, BaseResponse info) {
						UploadPasswordAction.Response response = (UploadPasswordAction.Response) info;
						
						// Polls the order at once instead of waiting for the next 5-second tick,
						// and closes a success dialog that is still open. An error response
						// reopens password entry.
						handler.sendEmptyMessage(msgStatusPoll);
						if (paySuccessDialog != null && paySuccessDialog.isShowing()) {
							paySuccessDialog.dismiss();
						}
						if (response.isError()) {
							Toast.makeText(DisplayViewPayActivity.this, "密码输入错误了", Toast.LENGTH_LONG).show();
							startInputPayPassword();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		if (v == backImage) {
			showGiveUpDialog();
		} else if (v == changeBtImage || v == switchPayView) {
			// show nfc status and code status
			if (animationContainer.getVisibility() == View.VISIBLE) {
				scanCodeLayout.setVisibility(View.VISIBLE);
				scanUpdateTitle.setVisibility(View.VISIBLE);
				animationContainer.setVisibility(View.GONE);
				nfcLayout.setVisibility(View.GONE);
				nfcTitleView.setVisibility(View.GONE);
				nfcBtLayout.setVisibility(View.GONE);
				changeBtImage.setImageBitmap(decodeRawBitmap(this,
						R.drawable.button_status_qr));
				switchPayView.setText(getResources().getString(
						R.string.switch_nfc_pay));
			} else {
				animationContainer.setVisibility(View.VISIBLE);
				nfcLayout.setVisibility(View.VISIBLE);
				nfcTitleView.setVisibility(View.VISIBLE);
				nfcBtLayout.setVisibility(View.VISIBLE);
				scanCodeLayout.setVisibility(View.GONE);
				scanUpdateTitle.setVisibility(View.GONE);
				changeBtImage.setImageBitmap(decodeRawBitmap(this,
						R.drawable.button_status_nfc));
				switchPayView.setText(getResources().getString(
						R.string.switch_scancode_pay));
			}
		} else if(v == payPwdConfirmButton) {
			// the confirm button has no action of its own
		} else if (v == payPwdCancelButton) {
			if (payPwdDialog != null && payPwdDialog.isShowing()) {
				payPwdDialog.dismiss();
			}
		} else if (v == closeButton) {
			dismissPaySuccessDialog();
			exitWithSuccess();
		} else if (v == payStatusButton) {
			// Asks for the pay status of the current payOrderId; PayStatusCallback handles the
			// reply.
			GetPosStringCodePayStatusAction.PosStringCodePayStatusRequestBuilder builder = new GetPosStringCodePayStatusAction.PosStringCodePayStatusRequestBuilder();
			builder.usrsysId = AccountInfo.usrsysId;
			builder.payOrderId = payOrderId;
			builder.extraInfo = "";
			NetManager.send(this,
					builder, NetManager.TimeoutLevel.SLOW,
					GetPosStringCodePayStatusAction.Response.class, false,
					new PayStatusCallback(this));
		} else if (v==finishButton) {
			// The finish button reports "0000" when the last order state seen was "1". Otherwise
			// it reports "1011" after clearing the receiver and the state.
			if (!PayUtils.isBlank(orderState) && "1".equals(orderState)) {
				exitWithSuccess();
			} else {
				if (dynamicReceiver != null) {
					unregisterReceiver(dynamicReceiver);
					dynamicReceiver = null;
				}
				payCode = "";
				isWaiting = false;
				isPaused = true;
				isCodeUsed = false;
				setResultAndFinish("1011", getResources().getString(
						R.string.pos_pay_status_1011));
			}
		} else if (v == barcodeImage || v == barcodeTextView) {
			// Tapping the barcode or its text shows the full-screen barcode on white. Back or a
			// tap on the full-screen layout returns to the normal view.
			isFullScreen = true;
			topBarLayout.setVisibility(View.GONE);
			normalDisplayContainer.setVisibility(View.GONE);
			rootLayout.setBackgroundColor(Color.WHITE);
			fullScreenLayout.setVisibility(View.VISIBLE);
		} else if (v == qrCodeImage) {
			isFullScreen = true;
			topBarLayout.setVisibility(View.GONE);
			normalDisplayContainer.setVisibility(View.GONE);
			rootLayout.setBackgroundColor(Color.WHITE);
			scanFullScreenLayout.setVisibility(View.VISIBLE);
		} else if (v == fullScreenLayout) {
			isFullScreen = false;
			rootLayout.setBackgroundResource(R.drawable.bg_shape_display_view_root);
			topBarLayout.setVisibility(View.VISIBLE);
			normalDisplayContainer.setVisibility(View.VISIBLE);
			fullScreenLayout.setVisibility(View.GONE);
		} else if (v == scanFullScreenLayout) {
			isFullScreen = false;
			rootLayout.setBackgroundResource(R.drawable.bg_shape_display_view_root);
			topBarLayout.setVisibility(View.VISIBLE);
			normalDisplayContainer.setVisibility(View.VISIBLE);
			scanFullScreenLayout.setVisibility(View.GONE);
		} else if (v == settingsView) {
			// Builds the settings popup each time it opens. It dims the window to 0.5, and
			// PopupAlphaRestoreListener handles dismissal. A background drawable is set so an
			// outside touch can dismiss it.
			View popupView = LayoutInflater.from(this).inflate(R.layout.popup_display_view_setting, null);
			payHelpView = (TextView) popupView.findViewById(R.id.tv_pay_help);
			paySettingView = (TextView) popupView.findViewById(R.id.tv_pay_setting);
			PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			setWindowAlpha(0.5f);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.Dislpay_View_Setting);
			popupWindow.showAtLocation(settingsView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
			popupWindow.setOnDismissListener(new PopupAlphaRestoreListener(this));
			payHelpView.setOnClickListener(new PopupHelpListener(this, popupWindow));
			paySettingView.setOnClickListener(new PopupServiceListener(this, popupWindow));
			View cancelView = popupView.findViewById(R.id.tv_cancel);
			cancelView.setOnClickListener(new PopupDismissClickListener(this, popupWindow));
		} else if (v == cardDisplayContainer) {
			// The card list popup opens only when multiple cards are supported and it is not
			// already showing. The add-card footer is added only when supportAddCard is "1".
			if (requestInfo!=null && requestInfo.supportMultiCard
					.equals("1")) {
				if (cardPopup == null || !cardPopup.isShowing()) {
					View popupView = LayoutInflater.from(this).inflate(R.layout.popup_display_view_card_list, null);
					cardPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT, true);
					cardPopup.setTouchable(true);
					cardPopup.setOutsideTouchable(true);
					setWindowAlpha(0.5f);
					cardPopup.setBackgroundDrawable(new BitmapDrawable());
					cardPopup.setAnimationStyle(R.style.Dislpay_View_Setting);
					cardPopup.showAtLocation(settingsView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
					cardPopup.setOnDismissListener(new PopupAlphaResetListener(this));
					cardListView = (MyListView) popupView.findViewById(R.id.credit_card_listview);
					if (requestInfo!=null && requestInfo.supportAddCard.equals("1")) {
						cardListView.addFooterView(cardFooterView);
					}
					cardListView.setOnItemClickListener(this);
					cardListView.setOnItemLongClickListener(this);
					if (cardList != null
							&& cardList.size() >= 0) {
						// A fresh adapter is built with the current cardNumber and paymentMedium
						// so the list marks the card now in use.
						cardAdapter = new BankCardAdapter(
								DisplayViewPayActivity.this, cardList,
								pageFrom, cardNumber, balance, paymentMedium);
						cardAdapter.notifyDataSetChanged();
						cardListView.setAdapter(cardAdapter);
					} else if (seedItems != null
							&& !PayUtils.isBlank(PayLoadingActivity.specifiedPaymentMedium)
							&& seedItems.size() > 0 && !pageFrom.equals(CardPayActivity.class.getSimpleName())) {// 余额
						cardAdapter = new BankCardAdapter(DisplayViewPayActivity.this, cardList, pageFrom, cardNumber, balance, paymentMedium);
						cardAdapter.notifyDataSetChanged();
						cardListView.setAdapter(cardAdapter);
					}
					ImageView backButton = (ImageView) popupView.findViewById(R.id.iv_back);
					backButton.setOnClickListener(new PopupCloseListener(this));
				}
			}
		} else if (v == nfcContainer) {
			// Opens AddBankCardActivity, passing couponCode under the "merchantId" key.
			Intent intent = new Intent(DisplayViewPayActivity.this, AddBankCardActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("mobile", AccountInfo.mobile);
			intent.putExtra("merchantId", couponCode);
			intent.putExtra("merchantUserId", merchantUserId);
			startActivity(intent);
		} else if (v == couponView) {
			// The coupon list returns with request code 3; handleActivityResult then updates the
			// coupon text and the code.
			startActivityForResult(new Intent(this, CouponListActivity.class), 3);
		}
	}

	private boolean isSignRequired() {
		// Returns true only when a seed item has the same card number as the default card and a
		// signFlag of "1". It returns false when either the default card or the seed items are
		// missing.
		if (defaultPayInfo == null || seedItems == null)
			return false;
		boolean flag = false;
		for (SeedItemInfo seedItem : seedItems) {
			String sn = seedItem.cardNum;
			String signNum = seedItem.signFlag;

			if (sn.equals(defaultPayInfo.cardNum) && !TextUtils.isEmpty(signNum) && signNum.equals("1")) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	private void startSignActivity() {
		// Opens AddCardActivity in signing mode for the default card. Callers check isSignRequired
		// first, which ensures defaultPayInfo is non-null.
		Intent intent = new Intent(DisplayViewPayActivity.this, AddCardActivity.class);
		intent.putExtra("signFlag", "1");
		Log.d("ddebug", "toSign    defaultPayInfo.payChannel = " + defaultPayInfo.payChannel);
		intent.putExtra("payChannel", defaultPayInfo.payChannel);
		intent.putExtra("cardNum", defaultPayInfo.cardNum);
		intent.putExtra("merchantId", PayLoadingActivity.merchantId);
		intent.putExtra("merchantUserId", merchantUserId);
		intent.putExtra("", payOrderId);
		startActivity(intent);
	}

	private void fetchPwdFlagAndOrderStatus() {
		// Asks the server for the password flag and order state of the current session and order.
		// pwdFlag "0", or an errorDesc without a flag, opens password entry once. pwdFlag "1"
		// opens phone or SMS verification once. Failures and timeouts change nothing.
		GetSnAndPasswordStatusAction.SnAndPasswordStatusRequestBuilder builder = new GetSnAndPasswordStatusAction.SnAndPasswordStatusRequestBuilder();
		builder.sessionToken = sessionToken;
		builder.payOrderId = payOrderId;
		builder.extra = "";// 预留字段
		NetManager.send(this, builder,
				NetManager.TimeoutLevel.SLOW,
				GetSnAndPasswordStatusAction.Response.class, false,
				new ActionCallback() {

					@Override
					public void onTimeout(Context context) {
						super.onTimeout(context);
					}

					@Override
					public void onFailure(Context context, String code,
							String msg, BaseResponse info) {
					}

					@Override
					public void onSuccess(Context context, BaseResponse info) {
						GetSnAndPasswordStatusAction.Response response = (GetSnAndPasswordStatusAction.Response) info;
						if (!TextUtils.isEmpty(response.pwdFlag)) {
							if (response.pwdFlag.equals("0") && !isPwdLessSet) {
								isPwdLessSet = true;
								// When PayUtils reports that a login is needed, the CashierManager
								// session is cleared before the password screen opens.
								if (PayUtils.needsLogin(DisplayViewPayActivity.this)) {
									CashierManager.getInstance().clearSession();
								}
								startInputPayPassword();
							} else if (response.pwdFlag.equals("1") && !isPwdPageShown) {
								isPwdPageShown = true;
								Intent intent;
								// Without a card phone number, the user must set one first, so
								// risk verification is marked unfinished and polling pauses. With
								// a number, the SMS check screen gets the card, the phone and the
								// session token.
								if (TextUtils.isEmpty(response.cardPhoneNum)) {
									isRiskVerifyFinish = false;
									intent = new Intent(DisplayViewPayActivity.this, ModifyPhoneNumberActivity.class);
									intent.putExtra("cardNum", response.cardNum);
									intent.putExtra("dcType", response.dcType);
									Log.d("ddebug", "respData.bankCardNo = " + response.cardNum);
								} else {
									intent = new Intent(DisplayViewPayActivity.this, VerifySmsCodeActivity.class);
									intent.putExtra("cardPhoneNum", response.cardPhoneNum);
									intent.putExtra("cardNum", response.cardNum);
									intent.putExtra("stringToken", sessionToken);
									intent.putExtra("dcType", response.dcType);
								}
								startActivityForResult(intent, 4);
							}
						} else if (!TextUtils.isEmpty(response.errorDesc) && !isPwdLessSet){
							isPwdLessSet = true;
							if (PayUtils.needsLogin(DisplayViewPayActivity.this)) {
								CashierManager.getInstance().clearSession();
							}
							startInputPayPassword();
						}
						Log.d("test", "fetchPwdFlagAndOrderStatus isEnterPayResult = " + isEnterPayResult);
						// isEnterPayResult makes the result screen open at most once. Later polls
						// that report "1" or "2" again are ignored.
						if (!TextUtils.isEmpty(response.orderState) && response.orderState.equals("1")
								&& !isEnterPayResult) {
							isEnterPayResult = true;
							CashierManager.getInstance().stopTimers();
							ToastUtils.dismissLoading();
							Intent intent = new Intent(DisplayViewPayActivity.this, ActivityPayResult.class)
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("orderState", "1");
							intent.putExtra("orderAmt", response.orderAmt);
							intent.putExtra("totalamt", response.totalAmt);
							intent.putExtra("bankName", response.bankName);
							intent.putExtra("orderId", response.orderId);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							handler.removeMessages(msgStatusPoll);
							finish();
						} else if (!TextUtils.isEmpty(response.orderState) && "2".equals(response.orderState)
								&& !isEnterPayResult) {
							CashierManager.getInstance().stopTimers();
							isEnterPayResult = true;
							ToastUtils.dismissLoading();
							Log.d("test123","fetchPwdFlagAndOrderStatus orderState 2 ---isRiskVerifyFinish = " + isRiskVerifyFinish);
							// On order state "2", a fresh string code is requested. If its reply
							// carries an order result, requestPosStringCode opens the result
							// screen.
							requestPosStringCode(sessionToken);
						} else if(!TextUtils.isEmpty(response.orderState) && "3".equals(response.orderState)) {
							// State "3" shows the paying loading indicator; each poll that still
							// reports "3" calls it again.
							ToastUtils.showLoading(DisplayViewPayActivity.this, getResources().getString(R.string.pay_code_order_state_paying_loading_title), false);
						}
					}
				});
	}

	private void fetchCouponInfo() {
		// Fetches coupons for PayUtils.orderInfo. On "0000", each list is replaced only when the
		// reply has both its info text and the list; otherwise the current list is cleared, so the
		// inherited lists must be non-null.
		GetCouponInfoAction.CouponInfoRequestBuilder builder = new GetCouponInfoAction.CouponInfoRequestBuilder();
		builder.extraInfo = "";
		builder.orderInfo = PayUtils.orderInfo;
		builder.queryType = "";
		builder.businessType = "";
		builder.channelType = "";
		NetManager.send(this, builder,
				NetManager.TimeoutLevel.SLOW,
				GetCouponInfoAction.Response.class, false,
				new ActionCallback() {

					@Override
					public void onTimeout(Context context) {
						ToastUtils.showToast(context, context.getResources().getString(R.string.connect_timeout));
					}

					@Override
					public void onSuccess(Context context, BaseResponse info) {
						GetCouponInfoAction.Response response = (GetCouponInfoAction.Response) info;
						if (!TextUtils.isEmpty(response.responseCode) && response.responseCode.equals("0000")) {
							ArrayList<Coupon> enabledList = response.enabledCoupons;
							if (!PayUtils.isBlank(response.enabledCouponsInfo) && enabledList != null) {
								enabledCoupons = enabledList;
							} else {
								enabledCoupons.clear();
							}
							ArrayList<Coupon> unavailableList = response.unavailableCoupons;
							if (!PayUtils.isBlank(response.unavailableCouponsInfo) && unavailableList != null) {
								unavailableCoupons = unavailableList;
							} else {
								unavailableCoupons.clear();
							}
							ArrayList<Coupon> expiredList = response.expiredCoupons;
							if (!PayUtils.isBlank(response.expiredCouponsInfo) && expiredList != null) {
								expiredCoupons = expiredList;
							} else {
								expiredCoupons.clear();
							}
							// The coupon entry is visible only when at least one enabled coupon
							// exists and shows their count. refreshAdapter then updates the
							// inherited coupon view.
							if (enabledCoupons != null && enabledCoupons.size() > 0) {
								couponView.setVisibility(View.VISIBLE);
								couponMoreImage.setVisibility(View.VISIBLE);
								String couponText = String.format(getResources().getString(R.string.format_num_coupon),
										enabledCoupons.size());
								couponView.setText(couponText);
							} else {
								couponView.setVisibility(View.INVISIBLE);
								couponMoreImage.setVisibility(View.INVISIBLE);
							}
							refreshAdapter();
						}
					}

					@Override
					public void onFailure(Context context, String code,
							String msg, BaseResponse info) {
						ToastUtils.showToast(context, msg);
					}
				});
	}

	void backToSelectBankCard() {
		// CLEAR_TOP returns to an existing SelectBankCardActivity and closes the screens above it.
		// pageFrom tells it where the user came from.
		Intent intent = new Intent(
				DisplayViewPayActivity.this,
				SelectBankCardActivity.class);
		intent.putExtra(
				"pageFrom",
				DisplayViewPayActivity.class
						.getSimpleName());
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	void showCodeUpdateErrorDialog(String errorMessage) {
		// A blank message falls back to the default code-update error text; confirming runs
		// RefreshAccountCallback.
		String defaultMessage = getResources().getString(R.string.pay_code_update_err_default_title);
		String message = !PayUtils.isBlank(errorMessage) ? errorMessage : defaultMessage;
		PayUtils.showAlertDialog(
				DisplayViewPayActivity.this,
				message,
				getResources()
						.getString(R.string.confirm),
				Gravity.CENTER, 30, false,
				new RefreshAccountCallback(
						DisplayViewPayActivity.this));
	}

	void showPayCodeUsedDialog() {
		// The flags are set before the dialog appears, so further "0001" failures do not open a
		// second one; confirming runs ResetCallback.
		isCodeUsed = true;
		isWaiting = false;
		PayUtils.showAlertDialog(
				DisplayViewPayActivity.this,
				getResources().getString(
						R.string.pay_code_used_dialog_title),
				getResources().getString(
						R.string.pay_code_used_dialog_dialog_return),
				Gravity.CENTER, 30, false,
				new ResetCallback(
						DisplayViewPayActivity.this));
	}

	void cancelPay() {
		// Both paths report "1000". The text is the pay-status message when a merchant order id
		// exists and the cancel parameter text otherwise.
		payCode = "";
		isWaiting = false;
		isPaused = true;
		isCodeUsed = false;
		if (!PayUtils.isBlank(PayLoadingActivity.merOrderId)) {
			setResultAndFinish("1000", getResources().getString(
					R.string.pos_pay_status_1000));
			return;
		}
		String message = getResources().getString(R.string.param_cancel);
		payCode = "";
		isWaiting = false;
		isPaused = true;
		isCodeUsed = false;
		setResultAndFinish("1000", message);
	}

	void startUnbindCardPassword() {
		// Opens password entry in unbind mode with request code 0. Its result sends the
		// remove-card request for selectedCard.
		Intent intent = new Intent(DisplayViewPayActivity.this, InputPayPasswordActivity.class);
		intent.putExtra("pageFrom", SelectBankCardActivity.class.getSimpleName());
		intent.putExtra("keyUnbindCard", true);
		startActivityForResult(intent, 0);
	}

	void startInputPayPassword() {
		// Opens password entry for the pending card with request code 2, whose result is uploaded
		// by uploadPassword. pendingInfo must be non-null here.
		Intent intent = new Intent(DisplayViewPayActivity.this, InputPayPasswordActivity.class);
		intent.putExtra("pageFrom", DisplayViewPayActivity.class.getSimpleName());
		intent.putExtra("paymentMedium", paymentMedium);
		intent.putExtra("bankCode", pendingInfo.bankCode);
		intent.putExtra("cardType", pendingInfo.cardType);
		intent.putExtra("", 2);
		intent.putExtra("cardNum", pendingInfo.cardNum);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivityForResult(intent, 2);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer row opens card binding. Any other row switches the paying card, unless it is
		// the one already selected.
		if (view == cardFooterView) {
			Intent intent = new Intent(DisplayViewPayActivity.this,AddCardActivity.class);
			intent.putExtra("pageFrom", "bindCard");
			intent.putExtra("mobile", AccountInfo.mobile);
			intent.putExtra("merchantId", PayLoadingActivity.merchantId);			
			intent.putExtra("merchantUserId", merchantUserId);		
			startActivity(intent);
		} else {
			if (selectedCardIndex == position) {
				return;
			}
			selectedCardIndex = position;
			if (pageType.equals("1") && !pageFrom.equals(CardPayActivity.class.getSimpleName())) {
				BankCardInfo2 card = cardList.get(position);
				String specifiedMerchantId = PayLoadingActivity.merchantId.trim();
				String paymentMedium = card.paymentMedium.trim();
				// For pageType "1" outside CardPayActivity, a card with medium "9" is refused when
				// the merchant id equals this literal and the user is not real-name verified. The
				// dialog offers real-name verification, and the selection is not applied.
				if (!TextUtils.isEmpty(specifiedMerchantId)
						&& specifiedMerchantId
								.equals("000000000000000")
						&& !TextUtils.isEmpty(paymentMedium)
						&& "9".equals(paymentMedium)
						&& !PayUtils.isRealNameVerified()) {// 未实名验证不允许余额
					PayUtils.showDialog(
							DisplayViewPayActivity.this,
							getResources().getString(
									R.string.ppplugin_qmf_idcard_realname_title),
							getResources().getString(
									R.string.return_qmf),
							getResources().getString(
									R.string.cancel),
							Gravity.CENTER, 0, false,
							new DialogCallback() {

								@Override
								public void onComplete() {
									PayUtils.startRealNameVerify(DisplayViewPayActivity.this);
								}
							}, null);
					return;
				}
			}
			// The tapped card becomes both the default and the pending card. A new code is
			// requested with refresh true, unless the card first needs signing.
			defaultPayInfo = buildPayInfo(cardList.get(position));
			pendingInfo = defaultPayInfo;
			if (isSignRequired()) {// 判断是否需要签约
				startSignActivity();
			} else {
				requestPayCode(defaultPayInfo, true);// 选择卡后重新获取付款码
			}
		}
	}

	private BankCardInfo buildPayInfo(BankCardInfo2 bankCardInfo) {
		// Copies a list card into a BankCardInfo. The identity comes from AccountInfo while
		// loading outside CardPayActivity and from stored preferences otherwise. Depending on
		// pageType and pageFrom, the result is also stored as selectedInfo, saved through
		// PosInfoProvider, or kept as pendingInfo. The copy is returned in every case.
		BankCardInfo tempInfo = new BankCardInfo();
		String encodedMobile;
		if(loading && !pageFrom.equals(CardPayActivity.class.getSimpleName())) {
			tempInfo.accountNo = AccountInfo.accountNo;
			tempInfo.usrsysId = AccountInfo.usrsysId;
			encodedMobile = AccountInfo.mobile;
		} else {
			tempInfo.accountNo = (PayUtils.getPrefString(getApplicationContext(), "accountNo"));
			tempInfo.usrsysId = (PayUtils.getPrefString(getApplicationContext(), "usrsysid"));
			encodedMobile = PayUtils.getPrefString(getApplicationContext(), "mobile");
		}
		tempInfo.mobile = (encodedMobile);
		tempInfo.bankName = (bankCardInfo.bankName);
		tempInfo.cardNum =  (bankCardInfo.cardNum);
		tempInfo.bankCode = (bankCardInfo.bankCode);
		tempInfo.cardType =  (bankCardInfo.cardType);
		tempInfo.seedId =  (bankCardInfo.seedId);
		tempInfo.expDate = (bankCardInfo.expDate);
		// The save time is the current epoch milliseconds as text.
		tempInfo.savedTime = String.valueOf(System.currentTimeMillis());// 卡保存的时间
		tempInfo.obfuscatedId =  (bankCardInfo.obfuscatedId);
		tempInfo.paymentMedium =  (bankCardInfo.paymentMedium);// 支付类型
		if (pageType.equals("2") || pageType.equals("5")) {
			tempInfo.payChannel = bankCardInfo.payChannel;
			tempInfo.cardId = bankCardInfo.cardId;
			selectedInfo = tempInfo;
		} else {
			if (pageFrom.equals(CardPayActivity.class.getSimpleName())) {
				try {
					String seed = PayUtils.getSeed(tempInfo.seedId);
                    Boolean validWhenLoading = !TextUtils.isEmpty(tempInfo.accountNo)
                            && !TextUtils.isEmpty(tempInfo.usrsysId)
                            && (!TextUtils.isEmpty(tempInfo.cardNum))
                            && (!TextUtils.isEmpty(tempInfo.expDate))
                            && (!TextUtils.isEmpty(seed))
                            && (!TextUtils.isEmpty(tempInfo.obfuscatedId))
                            && (!TextUtils.isEmpty(tempInfo.paymentMedium));
                    Boolean validImpl = !TextUtils.isEmpty(tempInfo.accountNo)
                            && !TextUtils.isEmpty(tempInfo.usrsysId)
                            && (!TextUtils.isEmpty(tempInfo.cardNum))
                            && (!TextUtils.isEmpty(tempInfo.expDate))
                            && (!TextUtils.isEmpty(tempInfo.cardType))
                            && (!TextUtils.isEmpty(tempInfo.bankName))
                            && (!TextUtils.isEmpty(seed))
                            && (!TextUtils.isEmpty(tempInfo.obfuscatedId))
                            && (!TextUtils.isEmpty(tempInfo.paymentMedium));
                    Boolean validDebit1 = !TextUtils.isEmpty(tempInfo.accountNo)
                            && !TextUtils.isEmpty(tempInfo.usrsysId)
                            && (!TextUtils.isEmpty(tempInfo.cardNum))
                            && (!TextUtils.isEmpty(tempInfo.expDate))
                            && (!TextUtils.isEmpty(tempInfo.bankName))
                            && (!TextUtils.isEmpty(seed))
                            && (!TextUtils.isEmpty(tempInfo.obfuscatedId))
                            && (!TextUtils.isEmpty(tempInfo.paymentMedium));
                    Boolean validDebit2 = !TextUtils.isEmpty(tempInfo.accountNo)
                            && !TextUtils.isEmpty(tempInfo.usrsysId)
                            && (!TextUtils.isEmpty(tempInfo.cardNum))
                            && (!TextUtils.isEmpty(tempInfo.expDate))
                            && (!TextUtils.isEmpty(tempInfo.bankName))
                            && (!TextUtils.isEmpty(seed))
                            && (!TextUtils.isEmpty(tempInfo.obfuscatedId))
                            && (!TextUtils.isEmpty(tempInfo.paymentMedium));
                    // Medium "9" needs the account, card, expiry, seed, id and medium fields;
                    // media "8" and "6" also need the bank name. Any medium passes when every
                    // field, cardType included, is filled. A card that fails these checks is not
                    // saved.
                    if ((validWhenLoading && tempInfo.paymentMedium.equals("9"))
                            || (validDebit2 && tempInfo.paymentMedium.equals("8"))
                            || (validDebit1 && tempInfo.paymentMedium.equals("6"))
                            || (validImpl)) {
                        JSONObject cardObj = new JSONObject();
                        cardObj.put("accountNo", tempInfo.accountNo);
                        cardObj.put("usrsysid", tempInfo.usrsysId);
                        // The stored mobile is decrypted before saving and stays empty when it was
                        // empty. The card number is saved masked.
                        cardObj.put("mobile", (!TextUtils.isEmpty(tempInfo.mobile) ? PayUtils
                                .decrypt(tempInfo.mobile) : ""));
                        cardObj.put("cardType", tempInfo.cardType);
                        cardObj.put("cardNum",
                                PayUtils.maskCardNo(tempInfo.cardNum));
                        cardObj.put("bankCode", tempInfo.bankCode);
                        cardObj.put("bankName", tempInfo.bankName);
                        cardObj.put("seed", seed);
                        cardObj.put("expDate", tempInfo.expDate);
                        cardObj.put("savedTime", tempInfo.savedTime);
                        cardObj.put("obfuscatedId", tempInfo.obfuscatedId);
                        cardObj.put("paymentMedium", tempInfo.paymentMedium);// 支付类型
                        // Medium "7" cards are saved as secondary info and all others as the main
                        // POS info. A JSONException from building the object means nothing is
                        // saved.
                        if (tempInfo.paymentMedium.equals("7")) {
                            PosInfoProvider
                                    .saveSecondaryInfo(
                                            getApplicationContext(),
                                            cardObj.toString());
                        } else {
                            PosInfoProvider.savePosInfo(
                                    getApplicationContext(),
                                    cardObj.toString());
                        }
                    }
                } catch (JSONException e) {
                    // storage fail;
                }
            } else {
                // In the loading flow outside CardPayActivity, the copy also becomes the pending
                // card.
                if(loading) {
                    pendingInfo = tempInfo;
               }
            }
		}
		return tempInfo;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning true consumes the long press, so no item click follows. Removal is off for
		// CardPayActivity and when supportRemoveCard is "0".
		if (pageFrom.equals(CardPayActivity.class.getSimpleName())){
			return true;
		} else if(requestInfo!=null && !PayUtils.isBlank(requestInfo.supportRemoveCard)
                && "0".equals(requestInfo.supportRemoveCard)) {
			return true;
		} else {
			// The footer and an empty list are excluded. The pressed card is stored for the unbind
			// flow, and a medium "9" card is not offered for removal.
			if (cardFooterView != view && position >= 0 && cardList != null
					&& cardList.size() > 0) {
				isRemovingCard = true;
				selectedCard = cardList.get(position);// 默认选中移除的银行卡
				if(!TextUtils.isEmpty(selectedCard.paymentMedium) && selectedCard.paymentMedium.equals("9")){
						return true;
				}else{
					// Asks whether to remove the card. DismissCallback handles the confirm button
					// and EmptyCallback the cancel button.
					PayUtils.showDialog(this,
						getResources().getString(R.string.ppplugin_remove_bindcard_prompt),
						getResources().getString(R.string.confirm),
						getResources().getString(R.string.cancel),
						getResources().getColor(R.color.bg_red),
						getResources().getColor(R.color.color_blue_light_3295E8),
						Gravity.CENTER, 60, false,
						new DismissCallback(this),
						new EmptyCallback(this));
                    return true;
				}
			}
		}
		return false;
	}

	private void showGiveUpDialog() {
		// The "pay again" button does nothing and keeps the screen. The "give up" button resets
		// the state and reports "1000".
		String confirmText = getResources().getString(R.string.pay_again);
		String cancelText = getResources().getString(R.string.giveup);
		String title = getResources().getString(R.string.give_up_pay_title);
		PayUtils.showDialog(this, title, confirmText, cancelText, getResources()
				.getColor(R.color.bg_red),
				getResources().getColor(R.color.color_blue_light_3295E8),
				Gravity.CENTER, 30, false, new DialogCallback() {
					@Override
					public void onComplete() {
					}
				}, new DialogCallback() {
					@Override
					public void onComplete() {
						payCode = "";
						isWaiting = false;
						isPaused = true;
						isCodeUsed = false;
						setResultAndFinish("1000", getResources().getString(
								R.string.pos_pay_status_1000));
					}

				});
	}

	final void dismissPaySuccessDialog() {
		if (paySuccessDialog != null && paySuccessDialog.isShowing()) {
			paySuccessDialog.dismiss();
		}
	}

	private void exitWithSuccess() {
		// Drops the dynamic receiver if one is set, resets the static and flag state, then reports
		// "0000".
		if (dynamicReceiver != null) {
			unregisterReceiver(dynamicReceiver);
			dynamicReceiver = null;
		}
		payCode = "";
		isWaiting = false;
		isPaused = true;
		isCodeUsed = false;
		setResultAndFinish("0000",
				getResources().getString(R.string.pos_pay_status_0000));
	}

	final void updatePasswordLessView() {
		// "0" hides the tip and the amount. Any other value shows them and divides by 100, so
		// "50000" displays 500. An empty string shows the views with no new text, and a
		// non-numeric value throws NumberFormatException.
		if (passwordLessAmt.equals("0")) {
			if (passwordLessTipImage != null && passwordLessAmtView != null) {
				passwordLessTipImage.setVisibility(View.INVISIBLE);
				passwordLessAmtView.setVisibility(View.INVISIBLE);
				return;
			}
		} else {
			if (passwordLessTipImage != null && passwordLessAmtView != null) {
				passwordLessTipImage.setVisibility(View.VISIBLE);
				passwordLessAmtView.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(passwordLessAmt)) {
				int amount = Integer.valueOf(passwordLessAmt) / 100;
				passwordLessAmtView.setText(getFormattedString(R.string.format_password_less_amt, amount));
			}
		}
	}

	// Used by the screen's dialog and request callbacks (DisplayViewPayActivity$*.java).

	/** The payment code was refused: ask for a fresh one with the current card. */
	void reset() {
		// Reloads the card list with queryFlag "1" and no key data, so a specified payment medium
		// is sent when one is set.
		requestBindCardList("1", false);
	}

	/** The card list changed: load it again. */
	void loadSeedInfo() {
		requestBindCardList("1", false);
	}

	/** After a key was fetched for the card check, the card list is loaded again. */
	void beginCheckCardFlow(String errCode, boolean refresh) {
		// errCode is not used. refresh becomes withKeyData, so true makes the request carry
		// keyData.
		requestBindCardList("1", refresh);
	}

	/** The NFC receiver was unregistered. */
	void finishListeningTag() {
		// Only drops the reference; the receiver is not unregistered here.
		dynamicReceiver = null;
	}

	void clear() {
		// Clears only the waiting and code-used flags, so payCode and isPaused keep their values.
		isWaiting = false;
		isCodeUsed = false;
	}

	/** The used code leaves the screen. */
	void resetPayView() {
		finish();
	}

	final void updateCardInfo() {
		// Without a pending card, nothing is drawn. Other media show the bank logo, a type label
		// and the masked number. Type "1" is credit, "0" debit, "8" no label, and other types keep
		// the add-card text. Medium "9" shows the account-pay prompt with the formatted balance.
		if(pendingInfo == null) {
			Log.e("DisplayViewPayActivity", "tempDefaultPayInfo initial error");
			return;
		}
		if(!"9".equals(pendingInfo.paymentMedium)) {
			bankLogoImage.setImageResource(PayUtils.getBankLogoRes(pendingInfo.bankName));
			String cardStr = "" + PayUtils.maskCardNo(pendingInfo.cardNum) + ")";
			String cardType = pendingInfo.cardType;
			String supportCardType = getResources().getString(R.string.text_add_bank_card);
			if (cardType.equals("1") || cardType.equalsIgnoreCase("")) {
				supportCardType = getResources().getString(R.string.ppplugin_add_card_supportcard_credit);
			} else if (cardType.equals("0") || cardType.equalsIgnoreCase("")) {
				supportCardType = getResources().getString(R.string.ppplugin_add_card_supportcard_debit);
			} else if (cardType.equals("8")) {
				supportCardType = "";
			}
			bankNameView.setText(pendingInfo.bankName + supportCardType + cardStr);
		} else {// 余额支付
			bankLogoImage.setImageResource(R.drawable.qmf_icon);
			String segment1 = getResources().getString(R.string.ppplugin_accountpay_prompt);
			String segment2 = "" + PayUtils.formatAmount(balance, 1) + "";
			bankNameView.setText(segment1 + segment2);
		}
	}
}
