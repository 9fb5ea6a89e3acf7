/*
 * Shows the user's bound payment cards in a list and lets them pick one to pay with, add a card,
 * reload the list after entering the pay password, or unbind a card by long press. initActivity
 * reads the intent extras and builds the list from locally saved cards or from seed items. For
 * logged-in users it calls fetchRandomKey, whose success calls loadBindCardList, which fetches the
 * server list and redraws it through refreshCardView; for pageType "2", "4" or "5" loadSalesInfo
 * adds per-card promotions to the adapter. Password screens report back through onActivityResult:
 * request code 0 unbinds selectedCard and request code 1 reloads the list with bindFlag "1".
 * Shared state includes cardList, keyData and bindStatus, plus static fields of PayLoadingActivity
 * and AccountInfo. A tap on a card or on back ends in a result for the caller, a jump to another
 * pay screen, or the end of the pay flow.
 */
package com.chinaums.pppay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.model.BankCardInfo;
import com.chinaums.pppay.model.BankCardInfo2;
import com.chinaums.pppay.model.CardInfo;
import com.chinaums.pppay.model.SalesInfo;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetBindBankCardListAction;
import com.chinaums.pppay.net.action.GetRandomKeyAction;
import com.chinaums.pppay.net.action.GetSalesInfoForQuickPayAction;
import com.chinaums.pppay.net.action.RemoveBindCardAndUpdateAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.quickpay.DialogQuickPayActivity;
import com.chinaums.pppay.util.DialogCallback;
import com.chinaums.pppay.util.MyListView;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.chinaums.securitykeypad.SecureKeypad;
import com.quarinex.appcashier.data.PosInfoProvider;
import com.quarinex.appcashier.net.CashierManager;
import com.quarinex.appcashier.net.NetManager;
import com.quarinex.appcashier.status.StatusValue;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行列表界面
 */
public class SelectBankCardActivity extends BaseCouponActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	public static String tag = "";

	private TextView titleView; // 标题
	private ImageView returnButton; // 返回按钮
	private View textButton; // 支付设置按钮

	private LinearLayout cardListLayout; // 卡列表和添加银行卡布局
	private MyListView cardListView; // 卡列表
	/**
	 * Replaced on every loadCardList call; the adapter keeps the list instance it was built with,
	 * so a reload only shows after refreshCardView builds a new adapter.
	 */
	private ArrayList<BankCardInfo2> cardList;

	private View footerView; // 添加银行卡布局
	private TextView updateCardListView; // 刷新卡列表
	/**
	 * Filled from the password screen's result for request codes 0 and 1, then sent with unbind
	 * requests and with list requests made after binding.
	 */
	private String keyData; // 随机密钥
	private BankCardAdapter adapter;

	/**
	 * Simple class name of the calling activity; compared with the names of CardPayActivity,
	 * InputPwdDialogActivity and DialogQuickPayActivity throughout to pick the behavior.
	 */
	String pageFrom = ""; // 页面来源
	private String mobile; // 用户手机号
	/**
	 * Card number of the card in use when the screen opened; isCardInList and the adapter's row
	 * marking compare against it.
	 */
	private String cardNum = ""; // 卡号
	private String selectedCardNum = ""; // 已选卡
	/**
	 * Medium of the card in use; adapter rows with the same medium are marked, and onItemClick
	 * overwrites it before opening the password dialog.
	 */
	private String paymentMedium; // 支付方式
	/**
	 * Set by a long press and read by onActivityResult for request code 0 to build the unbind
	 * request.
	 */
	private BankCardInfo2 selectedCard;
	private String merchantId; // 商户编号
	private String merchantUserId; // 商户用户编号
	/**
	 * Holds the result of the latest buildPaymentInfo call from onItemClick or goBack.
	 */
	private BankCardInfo paymentInfo = new BankCardInfo(); // 匹配的卡

	/**
	 * 0 lets onItemClick send logged-in users to InputPwdDialogActivity; 1 routes them on and adds
	 * a status-machine value to the intent. loadBindCardList sets it to 1 when a request starts or
	 * fails and to 0 after a successful load outside pageType "2", "4" and "5".
	 */
	int bindStatus = 0; // 绑定状态
	/**
	 * Built by PayUtils.encodeSeedItems from the latest seed items and empty until a list or
	 * unbind response arrives; the adapter and onItemClick parse it with BigDecimal.
	 */
	String accBalance = ""; // 账户余额

	private boolean removeMode = false; // 是否是删绑定卡

	private String orderId = ""; // 由商户提供传进来的orderId

	/**
	 * 界面接口
	 */
	Handler handler = new Handler() {
		@Override
		public final void handleMessage(final Message msg) {
		}
	};

	/**
	 * Fields such as pageType, requestInfo, loading, seedItems and allSeedItems are inherited from
	 * BaseCouponActivity. Setup reads the extras, fills the user header and title bar, builds the
	 * list and footer, and for logged-in users starts the key and list requests.
	 */
	@Override
	protected void initActivity(final Bundle savedInstanceState) {

		super.initActivity(savedInstanceState);
		setContentView(R.layout.activity_select_bankcard);

		// Each extra falls back to an empty string when it is absent, so the equals calls on these
		// fields below need no null check in that case.
		pageFrom = getIntent().hasExtra("pageFrom") ? getIntent()
				.getStringExtra("pageFrom") : "";
		mobile = getIntent().hasExtra("mobile") ? getIntent().getStringExtra(
				"mobile") : "";
		merchantId = getIntent().hasExtra("merchantId") ? getIntent()
				.getStringExtra("merchantId") : "";
		merchantUserId = getIntent().hasExtra("merchantUserId") ? getIntent()
				.getStringExtra("merchantUserId") : "";
		cardNum = getIntent().hasExtra("cardNum") ? getIntent()
				.getStringExtra("cardNum") : "";
		paymentMedium = getIntent().hasExtra("paymentMedium") ? getIntent()
				.getStringExtra("paymentMedium") : "";
		orderId = getIntent().hasExtra("orderId") ? getIntent()
				.getStringExtra("orderId") : "";
		// Fills cardList before the views exist; refreshCardView at the end of setup loads it
		// again and binds it to the list.
		loadCardList();

		/** 用户信息 **/
		TextView nameText = (TextView) findViewById(R.id.tv_user_name);
		TextView telText = (TextView) findViewById(R.id.tv_user_tel);

		String realName = "";
		String mobileAccount = "";
		// CardPayActivity callers read name and mobile from values saved through PayUtils; all
		// other callers use the static AccountInfo session.
		if (pageFrom.equals(CardPayActivity.class.getSimpleName())) {
			realName = PayUtils.getSavedValue(getApplicationContext(),
					"realName");
			mobileAccount = PayUtils.getSavedValue(getApplicationContext(),
					"mobile");
		} else {
			realName = AccountInfo.realName;
			mobileAccount = AccountInfo.mobile;
		}
		if (!PayUtils.isBlank(realName)) {
			// Replaces the first character of the name with "*", so a three-character name shows
			// "*" followed by its last two characters.
			nameText.setText("*" + realName.substring(1, realName.length()));
		}
		if (!PayUtils.isBlank(mobileAccount)) {
			telText.setText(PayUtils.maskMobile(mobileAccount));
		}

		/** 设置titleBar **/
		titleView = (TextView) findViewById(R.id.uptl_title);
		titleView.setText(R.string.ppplugin_select_bankcard_title);
		returnButton = (ImageView) findViewById(R.id.uptl_return);
		returnButton.setVisibility(View.VISIBLE);
		textButton = findViewById(R.id.uptl_text_btn);
		// 支付设置开关控制是否显示文字按钮
		Boolean flag = (requestInfo == null || PayUtils
				.isBlank(requestInfo.paySettingSwitch)) ? true : (requestInfo.paySettingSwitch
				.equals("0") ? false : true);
		// The pay-settings button is never shown to CardPayActivity callers, even when the switch
		// allows it.
		if (!pageFrom.equals(CardPayActivity.class.getSimpleName()) && flag) {
			textButton.setVisibility(View.VISIBLE);
		}

		cardListLayout = (LinearLayout) findViewById(R.id.credit_card_layout);
		cardListView = (MyListView) findViewById(R.id.credit_card_listview);

		updateCardListView = (TextView) findViewById(R.id.ppplugin_update_cardlist);
		updateCardListView.setOnClickListener(this);

		returnButton.setOnClickListener(this);
		textButton.setOnClickListener(this);

		// Stays hidden until refreshCardView makes it visible.
		cardListLayout.setVisibility(View.GONE); // 卡列表和添加银行卡布局

		// 添加银行卡布局
		footerView = LayoutInflater.from(this).inflate(
				R.layout.adapter_bindcard_item_footer, null);
		View footerLayoutRoot = footerView
				.findViewById(R.id.bindCard_item_layout_root);
		TextView addCardText = (TextView) footerView
				.findViewById(R.id.bindCard_name_and_cardtype_tv);
		addCardText.setText(getResources().getString(
				R.string.ppplugin_add_cardnum_title));
		footerView.findViewById(R.id.bindCard_item_arrow_img).setVisibility(
				View.VISIBLE);
		ImageView bankImg = (ImageView) footerView
				.findViewById(R.id.bindCard_banklogo);
		bankImg.setImageResource(R.drawable.pos_zhifufangshi_add);
		bankImg.setVisibility(View.VISIBLE);
		// Same rule as the pay-settings flag, applied to bindCardSwitch: only "0" turns adding
		// off.
		boolean isAutoAdd = requestInfo == null ? true
				: (PayUtils.isBlank(requestInfo.bindCardSwitch) ? true : (requestInfo.bindCardSwitch
						.equals("0") ? false : true));
		// The footer is attached only for non-CardPayActivity callers with isAutoAdd true and when
		// specifiedAddtionMode passes this check; showGiveUpDialog uses the opposite check to skip
		// its dialog.
		if ((PayLoadingActivity.specifiedAddtionMode == null || !PayLoadingActivity.specifiedAddtionMode
				.equals(""))
				&& !pageFrom.equals(CardPayActivity.class.getSimpleName())
				&& isAutoAdd) {
			cardListView.addFooterView(footerView);
		}
		footerLayoutRoot.setOnClickListener(this);

		cardListView.setOnItemClickListener(this);
		// onItemLongClick compares the pressed view with footerView so the footer cannot start an
		// unbind.
		cardListView.setOnItemLongClickListener(SelectBankCardActivity.this);

		refreshCardView();

		// 查询随机密钥
		if (PayUtils.checkLogin(SelectBankCardActivity.this, false)
				&& !TextUtils
						.isEmpty(AccountInfo.usrSysId)) {
			if (pageType.equals("1")
					&& (!pageFrom.equals(CardPayActivity.class.getSimpleName()))
					|| pageType.equals("2")
					|| pageType
							.equals("5")
					|| pageType
							.equals("4")) {
				fetchRandomKey();
				if (pageType.equals("2")
						|| pageType
								.equals("5")
						|| pageType
								.equals("4")) {
					// Sales info is requested here in addition to the request already made by
					// refreshCardView above.
					loadSalesInfo();
				}
			}
		}
	}

	/**
	 * 验证当前的卡是否存在于当前卡列表
	 */
	private Boolean isCardInList(final String selectedCard,
			final ArrayList<BankCardInfo2> cardList) {
		// The blank check reads the field cardNum, not the parameter; a blank card number or an
		// empty list counts as found, so goBack keeps the current choice. For example, cardNum ""
		// returns true at once.
		if (PayUtils.isBlank(cardNum) || cardList.size() <= 0) {
			return true;
		}
		for (BankCardInfo2 item : cardList) {
			// Needs an exact match on the card number string.
			if (item.cardNum
					.equals(selectedCard)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 显示是否放弃本次 银联支付 或 绑定卡的对话框
	 */
	private void showGiveUpDialog(final Context context) {
		// When specifiedAddtionMode is non-null and passes this equality check, the pay flow ends
		// at once without asking; otherwise a dialog offers to exit the cashier or to add a card.
		if (PayLoadingActivity.specifiedAddtionMode != null
				&& PayLoadingActivity.specifiedAddtionMode
						.equals("")) {
			PayUtils.finishPayFlow(this, SelectBankCardActivity.class.getSimpleName());
		} else {

			PayUtils.showColorConfirmDialog(
					context,
					context.getResources().getString(
							R.string.ppplugin_if_giveup_app_or_bindcard_prompt),
					context.getResources().getString(R.string.exit), context.getResources()
							.getString(R.string.ppplugin_bindcard_add_prompt),
					getResources().getColor(R.color.bg_red),
					getResources().getColor(R.color.color_blue_light_3295E8),
					Gravity.CENTER, 30, false, new DialogCallback() {

						@Override
						public void onClick() {
							// Exits the whole cashier, not just this screen.
							CashierManager.getInstance()
									.finishCashier();
						}

					}, new DialogCallback() {

						@Override
						public void onClick() {
							// 添加银行卡
							startBindCardActivity();
						}

					});
		}
	}

	/**
	 * 获取卡信息
	 *
	 * @param bindStatus
	 *            true 绑定卡后
	 */
	private void loadBindCardList(final String keyId, final Boolean bindStatus) {
		// 调用绑卡查询接口
		GetBindBankCardListAction.Request req = new GetBindBankCardListAction.Request();
		// The sign is sent blank; keyId comes from fetchRandomKey or from the password screen
		// result.
		req.sign = "";
		req.pageType = pageType;
		req.keyId = keyId;

		// CardPayActivity callers identify the user with saved values, all others with the
		// AccountInfo session; every request in this class follows the same split.
		if (pageFrom.equals(CardPayActivity.class.getSimpleName())) {
			req.accountNo = PayUtils.getSavedValue(getApplicationContext(),
					"accountNo");
			req.usrSysId = PayUtils.getSavedValue(getApplicationContext(),
					"usrsysid");
		} else {
			req.usrSysId = AccountInfo.usrSysId;
			req.accountNo = AccountInfo.accountNo;
		}

		if (!PayUtils.isBlank(PayLoadingActivity.merchantId)) {
			req.merchantId = PayLoadingActivity.merchantId;
		}

		// The order amount is sent only for pageType "2", "4" and "5", the same types that get
		// sales info.
		if (pageType.equals("2")
				|| pageType.equals("5")
				|| pageType
						.equals("4")) {
			req.amount = PayLoadingActivity.amount;
		}

		// The parameter bindStatus hides the field of the same name, so the callbacks below write
		// SelectBankCardActivity.this.bindStatus to reach the field. After binding, the request
		// carries keyData and bindFlag "1"; otherwise it may filter by the specified payment
		// medium.
		if (bindStatus) { // 绑定卡后
			req.keyData = keyData;
			req.bindFlag = "1";
		} else {
			if (!PayUtils.isBlank(PayLoadingActivity.specifiedPaymentMedium)) {
				req.paymentMedium = PayLoadingActivity.specifiedPaymentMedium;
			}
		}

		NetManager.send(
				this, req, NetManager.TimeoutLevel.SLOW,
				GetBindBankCardListAction.Response.class,

				new ActionCallback() {

					@Override
					public void onStart(final Context context) {
						super.onStart(context);
						// Marks a load in progress, so onItemClick skips the password-dialog path
						// until the list arrives.
						SelectBankCardActivity.this.bindStatus = 1;
					}

					@Override
					public void onSuccess(final Context context,
							final BaseResponse response) {

						final GetBindBankCardListAction.Response res = (GetBindBankCardListAction.Response) response;
						// Only respCode "0000" is treated as success; any other code leaves
						// bindStatus at 1 and shows errMsg.
						if (!TextUtils.isEmpty(res.respCode)
								&& res.respCode.equals("0000")) {

							ArrayList<SeedItemInfo> itemList = res.seedItems;
							if (itemList != null && itemList.size() > 0) {

								// The session balance is updated only when the encoded value is
								// non-blank, so an empty result does not clear an earlier balance.
								accBalance = PayUtils.encodeSeedItems(itemList);
								if (!PayUtils.isBlank(accBalance)) {
									AccountInfo.accBalance = accBalance;
								}

								// 保存绑卡信息
								CardInfo cardInfo = new CardInfo();
								if (pageFrom
										.equals(CardPayActivity.class.getSimpleName())) {
									cardInfo.accountNo = PayUtils
											.getSavedValue(
													getApplicationContext(),
													"accountNo");
									cardInfo.usrSysId = PayUtils
											.getSavedValue(
													getApplicationContext(),
													"usrsysid");
								} else {
									cardInfo.accountNo = AccountInfo.accountNo;
									cardInfo.usrSysId = AccountInfo.usrSysId;
								}
								cardInfo.realName = AccountInfo.realName;
								cardInfo.mobile = AccountInfo.mobile;
								// For pageType "2", "4" and "5" the items go to allSeedItems for
								// loadCardList to filter, and bindStatus stays at 1 from onStart.
								if (pageType
										.equals("2")
										|| pageType
												.equals("5")
										|| pageType
												.equals("4")) {
									allSeedItems = itemList;
								} else {
									// After binding, the cards are saved locally only when not
									// loading or when called from CardPayActivity, and only if the
									// first item has a seed value; seedItems is not replaced in
									// that branch.
									if (bindStatus) {
										if (!loading
												|| pageFrom
														.equals(CardPayActivity.class
																.getSimpleName())) {
											if (!TextUtils
													.isEmpty(itemList
															.get(0).seedValue)) {
												PayUtils.saveCardInfo(
														SelectBankCardActivity.this,
														cardInfo, itemList,
														res.cardListInfo);
											}
										}
									} else {
										seedItems = itemList;
									}
									// Clears the loading mark so later taps may open the password
									// dialog.
									SelectBankCardActivity.this.bindStatus = 0;
								}

								// 更新卡列表视图
								refreshCardView();
							} else {
								// An empty item list leaves the list unchanged and bindStatus at
								// 1.
								SelectBankCardActivity.this.bindStatus = 1;
							}

						} else {
							SelectBankCardActivity.this.bindStatus = 1;
							ToastUtils.showToast(context, res.errMsg);
						}
					}

					@Override
					public void onError(final Context context,
							final String errorCode, final String message,
							final BaseResponse response) {
						super.onError(context, errorCode, message, response);
						// Any network error leaves bindStatus at 1, so taps keep skipping the
						// password-dialog path.
						SelectBankCardActivity.this.bindStatus = 1;
					}

				});
	}

	private void loadCardList() {
		// seedItems为空时从本地取全部卡
		if (pageType.equals("2")
				|| pageType.equals("5")
				|| pageType
						.equals("4")) {
			cardList = PayUtils.filterCards(this, allSeedItems,
					PayLoadingActivity.specifiedPaymentMedium);
		} else {
			if (seedItems == null
					|| pageFrom.equals(CardPayActivity.class.getSimpleName())) {
				if (pageFrom
						.equals(CardPayActivity.class.getSimpleName())
						|| seedItems == null) {
					cardList = PayUtils.loadAllCards(this);
				}
			} else {
				cardList = PayUtils.filterCards(this, seedItems,
						PayLoadingActivity.specifiedPaymentMedium);
			}
		}
	}

	/**
	 * 刷新卡列表
	 */
	final void refreshCardView() {
		BankCardInfo cur = null;
		// For CardPayActivity callers bindStatus is forced to 1, and the refresh link is shown
		// only when a default card exists and the user is logged in.
		if (pageFrom
				.equals(CardPayActivity.class.getSimpleName())) {
			bindStatus = 1;
			cur = PayUtils.getDefaultCard(getApplicationContext());
			if (cur != null) {
				if (PayUtils.checkLogin(SelectBankCardActivity.this, false)) {
					updateCardListView.setVisibility(View.VISIBLE);
					ArrayList<BankCardInfo2> list = PayUtils.loadAllCards(this);
					// The link is hidden again when exactly one card is saved and the default card
					// has medium "8" with bank code "9901".
					if (list != null && 1 == list.size()
							&& !TextUtils.isEmpty(cur.paymentMedium)
							&& ("8").equals(cur.paymentMedium)
							&& !TextUtils.isEmpty(cur.bankCode)
							&& ("9901").equals(cur.bankCode)) {
						updateCardListView.setVisibility(View.GONE);
					}
				}
			}
		}

		loadCardList();

		cardListLayout.setVisibility(View.VISIBLE);
		// Whenever cardList is non-null, a new adapter replaces the old one, which drops any sales
		// info until loadSalesInfo below fills it again.
		if (cardList != null && cardList.size() >= 0) {
			adapter = new BankCardAdapter(this, cardList);
			adapter.notifyDataSetChanged();
			cardListView.setAdapter(adapter);
		} else if (seedItems != null
				&& !PayUtils
						.isBlank(PayLoadingActivity.specifiedPaymentMedium)
				&& seedItems.size() > 0
				&& !pageFrom
						.equals(CardPayActivity.class.getSimpleName())) {
			adapter = new BankCardAdapter(this, cardList);
			adapter.notifyDataSetChanged();
			cardListView.setAdapter(adapter);
		}

		// Each refresh for these page types requests the promotions again for the new adapter.
		if (pageType.equals("2")
				|| pageType.equals("5")
				|| pageType.equals("4")) {
			loadSalesInfo();
		}
	}

	private void loadSalesInfo() {
		// Asks for promotions for this order amount and account; the response is keyed by card
		// number and passed to the adapter.
		GetSalesInfoForQuickPayAction.Request req = new GetSalesInfoForQuickPayAction.Request();
		/* 调用银联支付验证营销信息接口 */
		if (!PayUtils.isBlank(PayLoadingActivity.merchantId)) {
			req.merchantId = PayLoadingActivity.merchantId;
		}
		req.amount = PayLoadingActivity.amount;
		// Uses the request's own default pay type.
		req.payType = req.defaultPayType;
		req.accountNo = AccountInfo.accountNo;
		if (!PayUtils.isBlank(PayLoadingActivity.agentMerchantId)) {
			req.agentMerchantId = PayLoadingActivity.agentMerchantId;
		}
		NetManager.send(
				this, req, NetManager.TimeoutLevel.SLOW,
				GetSalesInfoForQuickPayAction.Response.class,
				true,
				new ActionCallback() {
					@Override
					public void onStart(final Context context) {
						// The loading indicator is toggled on start and again on success or error,
						// so each request shows and hides it once.
						ToastUtils.toggleLoading();
					}

					@Override
					public void onSuccess(final Context context,
							final BaseResponse response) {
						ToastUtils.toggleLoading();
						GetSalesInfoForQuickPayAction.Response res = (GetSalesInfoForQuickPayAction.Response) response;
						if (!TextUtils.isEmpty(res.respCode)
								&& res.respCode.equals("0000")) {
							if (res.salesInfoList != null) {
								// Keyed by card number; when two entries share a number, the later
								// one wins.
								HashMap<String, SalesInfo> salesInfoMap = new HashMap<String, SalesInfo>();
								for (int i = 0; i < res.salesInfoList.size(); i++) {
									SalesInfo salesInfo = res.salesInfoList.get(i);
									salesInfoMap.put(salesInfo.cardNum,
											salesInfo);
								}
								// An empty list goes to updateSalesInfo as an empty map, which
								// clears the promotions without a redraw.
								adapter.updateSalesInfo(salesInfoMap);
							}
						} else {
							// A non-"0000" code shows the server message and leaves the current
							// promotions as they are.
							ToastUtils.showToast(context, res.errMsg);
						}
					}

					@Override
					public void onError(final Context context,
							final String errorCode, final String message,
							final BaseResponse response) {
						ToastUtils.toggleLoading();
					}
				});
	}

	private void startBindCardActivity() {
		// Opens AddCardActivity in bind mode with the extras this screen received, not with
		// PayLoadingActivity's values.
		Intent intent = new Intent(
				SelectBankCardActivity.this,
				AddCardActivity.class);
		intent.putExtra("pageFrom", "bindCard");
		intent.putExtra("mobile", mobile);
		intent.putExtra("merchantId", merchantId);
		intent.putExtra("merchantUserId", merchantUserId);
		startActivity(intent);
	}

	/**
	 * Dispatches on the clicked view's id: back, pay settings, add card, forgotten password, or
	 * reload list.
	 */
	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.uptl_return) { // 返回
			goBack();
		} else if (v.getId() == R.id.uptl_text_btn) { // 支付设置
			// Pay settings open only for real-name verified users; others get a dialog whose
			// second button starts registration or real-name entry.
			if (PayUtils.isRealNameVerified()) {
				startActivity(new Intent(this, PaySettingActivity.class));
			} else {
				PayUtils.showConfirmDialog(
						this,
						getResources().getString(
								R.string.ppplugin_real_name_prompt),
						getResources().getString(R.string.ppplugin_no_prompt),
						getResources().getString(R.string.ppplugin_yes_prompt),
						Gravity.CENTER, 30, false, new DialogCallback() {

							// The first button takes no action.
							@Override
							public void onClick() {
							}

						}, new DialogCallback() {

							@Override
							public void onClick() {
								Intent intent = new Intent(
										SelectBankCardActivity.this,
										AddCardActivity.class);
								intent.putExtra("pageFrom", "registerOrRealName");
								intent.putExtra("mobile",
										PayLoadingActivity.mobile);
								intent.putExtra("merchantId",
										PayLoadingActivity.merchantId);
								intent.putExtra("merchantUserId",
										PayLoadingActivity.merchantUserId);
								// The status code depends only on PayUtils.isAccountBound.
								intent.putExtra(
										"statusCode",
										PayUtils.isAccountBound() ? "0005" : "0004");
								startActivity(intent);
							}

						});
			}
		} else if (v.getId() == R.id.bindCard_item_layout_root) {
			// 添加卡
			if (PayUtils.isRealNameVerified()) {
				startBindCardActivity();
			} else {
				Intent intent = new Intent(
						SelectBankCardActivity.this,
						AddCardActivity.class);
				intent.putExtra("pageFrom", "registerOrRealName");
				intent.putExtra("mobile",
						PayLoadingActivity.mobile);
				intent.putExtra("merchantId",
						PayLoadingActivity.merchantId);
				intent.putExtra("merchantUserId",
						PayLoadingActivity.merchantUserId);
				intent.putExtra("statusCode",
						PayUtils.isAccountBound() ? "0005" : "0004");
				startActivity(intent);
			}
		} else if (v.getId() == R.id.posplugin_forget_pwd_prompt) {
			// Opens AddCardActivity in forgotten-password mode with no other extras.
			Intent intent = new Intent(this, AddCardActivity.class);
			intent.putExtra("pageFrom", "forgetPwd");
			startActivity(intent);
		} else if (v.getId() == R.id.ppplugin_update_cardlist) {
			// Request code 1 makes onActivityResult reload the list with the returned key and
			// bindFlag "1".
			removeMode = false;
			Intent intent = new Intent(this, InputPayPasswordActivity.class);
			intent.putExtra("pageFrom", SelectBankCardActivity.class.getSimpleName());
			intent.putExtra("display_forget_password_button", false);
			this.startActivityForResult(intent, 1);
		}
	}

	/**
	 * resultCode is not checked; any result with non-null data is handled. Code 0 comes from the
	 * unbind dialog and its retry, code 1 from the reload link.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		if (requestCode == 0 && data != null) {
			keyData = data.getStringExtra("keyData");
			String keyId = data.getStringExtra("keyId");
			// 调用删除绑卡接口
			final BankCardInfo2 info = selectedCard;
			final String keyData = this.keyData;
			RemoveBindCardAndUpdateAction.Request req = new RemoveBindCardAndUpdateAction.Request();
			req.sign = "";
			req.keyId = keyId;

			if (pageFrom
					.equals(CardPayActivity.class.getSimpleName())) {
				req.accountNo = PayUtils.getSavedValue(getApplicationContext(),
						"accountNo");
				req.usrSysId = PayUtils.getSavedValue(getApplicationContext(),
						"usrsysid");
			} else {
				req.usrSysId = AccountInfo.usrSysId;
				req.accountNo = AccountInfo.accountNo;
			}

			req.bankCode = info.bankCode;
			req.cardNum = info.cardNum;
			req.keyData = keyData;

			req.pageType = pageType;
			// When an agent merchant id is present, it is sent as both agentMerchantId and
			// merchantId; otherwise merchantId is sent if non-blank.
			if (!PayUtils.isBlank(PayLoadingActivity.agentMerchantId)) {
				req.agentMerchantId = PayLoadingActivity.agentMerchantId;
				req.merchantId = PayLoadingActivity.agentMerchantId;
			} else if (!PayUtils
					.isBlank(PayLoadingActivity.merchantId)) {
				req.merchantId = PayLoadingActivity.merchantId;
			}
			if (!PayUtils
					.isBlank(PayLoadingActivity.merchantUserId)) {
				req.merchantUserId = PayLoadingActivity.merchantUserId;
			}
			NetManager.send(
					this, req, NetManager.TimeoutLevel.SLOW,
					RemoveBindCardAndUpdateAction.Response.class,
					new ActionCallback() {

						@Override
						public void onSuccess(final Context context,
								final BaseResponse response) {
							final RemoveBindCardAndUpdateAction.Response res = (RemoveBindCardAndUpdateAction.Response) response;
							if (!TextUtils.isEmpty(res.respCode)
									&& res.respCode.equals("0000")) {
								// The response lists the remaining cards and is handled like a
								// list response.
								ArrayList<SeedItemInfo> itemList = res.seedItems;
								if (itemList != null && itemList.size() > 0) {

									accBalance = PayUtils.encodeSeedItems(itemList);
									if (!PayUtils.isBlank(accBalance)) {
										AccountInfo.accBalance = accBalance;
									}

									// 保存绑卡信息
									CardInfo cardInfo = new CardInfo();
									if (pageFrom
											.equals(CardPayActivity.class
													.getSimpleName())) {
										cardInfo.accountNo = PayUtils
												.getSavedValue(
														getApplicationContext(),
														"accountNo");
										cardInfo.usrSysId = PayUtils
												.getSavedValue(
														getApplicationContext(),
														"usrsysid");
									} else {
										cardInfo.accountNo = AccountInfo.accountNo;
										cardInfo.usrSysId = AccountInfo.usrSysId;
									}
									cardInfo.realName = AccountInfo.realName;
									cardInfo.mobile = AccountInfo.mobile;
									if (pageType
											.equals("2")
											|| pageType
													.equals("5")
											|| pageType
													.equals("4")) {
										// Quick-pay page types redraw at once from the new items.
										allSeedItems = itemList;
										// 刷新卡列表
										refreshCardView();
									} else {
										// Other page types save the remaining cards locally under
										// the same loading and CardPayActivity rule as after
										// binding, then fetchRandomKey reloads and redraws the
										// list.
										if (!loading
												|| pageFrom
														.equals(CardPayActivity.class
																.getSimpleName())) {
											if (!TextUtils
													.isEmpty(itemList
															.get(0).seedValue)) {
												PayUtils.saveCardInfo(
														SelectBankCardActivity.this,
														cardInfo, itemList,
														res.cardListInfo);
											}
										}
										// 重新查询随机密钥
										fetchRandomKey();
										SelectBankCardActivity.this.bindStatus = 0;
									}
								} else {
									// No cards left leaves bindStatus at 1, but the success toast
									// below still shows.
									SelectBankCardActivity.this.bindStatus = 1;
								}
							} else {
								ToastUtils.showToast(context, res.errMsg);
								// Returning here skips the success toast.
								return;
							}
							ToastUtils
									.showToast(
											context,
											context.getResources()
													.getString(
															R.string.ppplugin_remove_bindcard_ok));
						}

						@Override
						public void onError(final Context context,
								final String errorCode, final String message,
								final BaseResponse response) {
							ToastUtils.showToast(context, message);
							Toast.makeText(getApplicationContext(), message,
									Toast.LENGTH_SHORT).show();
							// After 500 ms the password screen is reopened with request code 0, so
							// entering the password again retries the unbind for the same
							// selectedCard.
							handler.postDelayed(new Runnable() {
								public void run() {
									// 验证密码
									Intent intent = new Intent(
											SelectBankCardActivity.this,
											InputPayPasswordActivity.class);
									intent.putExtra("pageFrom",
											SelectBankCardActivity.class
													.getSimpleName());
									intent.putExtra("keyUnbindCard", true);
									startActivityForResult(intent, 0);
								}
							}, 500);
						}
					});
		} else if (requestCode == 1 && data != null) {

			keyData = data.getStringExtra("keyData");
			String keyId = data.getStringExtra("keyId");

			// 绑卡后密钥
			loadBindCardList(keyId, true);
		}

		// The base class sees every result after this class has handled it.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back is consumed here and routed through goBack, so the caller gets a result or the pay
		// flow moves on instead of a plain finish.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 结束当前页面
	 */
	private void goBack() {
		// Callers from InputPwdDialogActivity get a result: with no cards the give-up dialog
		// shows; if the current card is gone, the first card is returned, or the second when the
		// first has medium "9". For example, with a medium-"9" row followed by card A and cardNum
		// missing, card A is returned. With only one row, and that row medium "9", the give-up
		// dialog shows instead.
		int size = 0;
		if (pageFrom
				.equals(InputPwdDialogActivity.class.getSimpleName())) {
			// cardList is read without a null check on this path.
			size = cardList.size();
			if (size <= 0) {
				showGiveUpDialog(this);
			} else {
				// 当前卡不存在，获取卡列表里的第一个使用
				if (!isCardInList(cardNum, cardList)) {
					int i = 0;
					String paymentMedium = cardList.get(0).paymentMedium;
					if (!TextUtils.isEmpty(paymentMedium)
							&& (paymentMedium
									.equals("9"))) {
						if (1 == size) {
							showGiveUpDialog(this);
							return;
						} else {
							i = 1;
						}
					}
					this.paymentInfo = buildPaymentInfo(cardList.get(i));
					Intent intent = new Intent();
					intent.putExtra("paymentMedium", paymentInfo.paymentMedium);
					if ("9"
							.equals(paymentInfo.paymentMedium)) {
						intent.putExtra("accBalance", accBalance);
					}
					intent.putExtra("cardNum", paymentInfo.cardNum);
					intent.putExtra("cardType", paymentInfo.cardType);
					intent.putExtra("bankName", paymentInfo.bankName);
					setResult(Activity.RESULT_OK, intent);

					finish();
					return;
				}
				// When the current card is still listed, RESULT_OK is sent with no data, so the
				// caller keeps its card.
				setResult(Activity.RESULT_OK, null);
				finish();
			}
		} else {
			if (pageFrom
					.equals(CardPayActivity.class.getSimpleName())) {
				// CardPayActivity callers just close this screen.
				finish();
			} else if (((pageType
					.equals("2") || pageType
							.equals("5"))
					&& pageFrom.equals(DialogQuickPayActivity.class.getSimpleName()))
					|| pageType
							.equals("4")) {
				// Quick-pay applies to types "2" and "5" only when called from
				// DialogQuickPayActivity, but to type "4" from any caller. The intent brings the
				// order values from PayLoadingActivity back to an existing DialogQuickPayActivity
				// through FLAG_ACTIVITY_CLEAR_TOP.
				Intent quickPayIntent = new Intent(this,
						DialogQuickPayActivity.class);
				Bundle args = new Bundle();
				args.putString("amount", PayLoadingActivity.amount);
				args.putString("merchantId", PayLoadingActivity.merchantId);
				args.putString("",
						PayLoadingActivity.merOrderId);
				args.putString("merchantUserId",
						PayLoadingActivity.merchantUserId);
				args.putString("notifyUrl", PayLoadingActivity.notifyUrl);
				args.putString("sign", PayLoadingActivity.sign);
				args.putString("orderId", orderId);
				quickPayIntent.putExtra("extra_args", args);
				quickPayIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				size = cardList.size();
				if (size <= 0) {
					showGiveUpDialog(this);
				} else {
					// 当前卡不存在，获取卡列表里的第一个使用
					if (!isCardInList(cardNum, cardList)) {
						int i = 0;
						String paymentMedium = cardList.get(0).paymentMedium;
						if (!TextUtils.isEmpty(paymentMedium)
								&& (paymentMedium
										.equals("9"))) {
							if (1 == size) {
								showGiveUpDialog(this);
								return;
							} else {
								i = 1;
							}
						}
						this.paymentInfo = buildPaymentInfo(cardList.get(i));
						quickPayIntent.putExtra("paymentMedium",
								paymentInfo.paymentMedium);
						if ("9"
								.equals(paymentInfo.paymentMedium)) {
							quickPayIntent.putExtra("accBalance", accBalance);
						}
						quickPayIntent.putExtra("cardNum",
								paymentInfo.cardNum);
						quickPayIntent.putExtra("cardType",
								paymentInfo.cardType);
						quickPayIntent.putExtra("bankName",
								paymentInfo.bankName);
					}
					startActivity(quickPayIntent);
					finish();
				}
			} else {
				// Any other caller ends the pay flow.
				PayUtils.finishPayFlow(SelectBankCardActivity.this, SelectBankCardActivity.class.getSimpleName());
			}
		}
	}

	/**
	 * 重构绑卡信息
	 */
	private BankCardInfo buildPaymentInfo(final BankCardInfo2 cardInfo) {

		// Copies the row into a BankCardInfo with the user identity, time-stamps it, and then,
		// depending on page type and caller, stores it as selectedInfo, saves it as the last pay
		// info, or keeps it as pendingInfo. The built object is returned in every case.
		BankCardInfo info = new BankCardInfo();
		// The session identity is used only while loading and not from CardPayActivity; otherwise
		// saved values are used.
		if (loading
				&& !pageFrom.equals(CardPayActivity.class.getSimpleName())) {
			info.accountNo = AccountInfo.accountNo;
			info.usrSysId = AccountInfo.usrSysId;
			info.mobile = AccountInfo.mobile;
		} else {
			info.accountNo = PayUtils.getSavedValue(getApplicationContext(),
					"accountNo");
			info.usrSysId = PayUtils.getSavedValue(getApplicationContext(),
					"usrsysid");
			info.mobile = PayUtils.getSavedValue(getApplicationContext(), "mobile");
		}

		info.bankName = cardInfo.bankName; // 银行名称
		info.cardNum = cardInfo.cardNum; // 卡number
		info.bankCode = cardInfo.bankCode; // 银行code
		info.cardType = cardInfo.cardType; // 卡类型
		info.seedValue = cardInfo.seedValue; // seedValue
		info.expDate = cardInfo.expDate; // 有效期
		// savedTime is the current time in milliseconds when the card is chosen.
		info.savedTime = String.valueOf(System.currentTimeMillis()); // 时间
		info.obfuscatedId = cardInfo.obfuscatedId; // obfuscatedID
		info.paymentMedium = cardInfo.paymentMedium; // 支付方式

		/* 营销信息 */
		if (pageType.equals("2")
				|| pageType.equals("5")
				|| pageType
						.equals("4")) {
			// Quick-pay types carry the promotion fields and hand the card to the base class as
			// selectedInfo.
			info.salesId = cardInfo.salesId; // 营销ID
			info.salesCode = cardInfo.salesCode;
			SelectBankCardActivity.this.selectedInfo = info;
		} else {
			if (pageFrom.equals(CardPayActivity.class.getSimpleName())) {
				// 登记上次支付信息
				try {
					String seed = PayUtils.getSeed(info.seedValue);
					// Each flag needs every listed field non-empty; isUmsPayFlag and
					// isSinglePayFlag test the same fields.
					Boolean isAccountPayFlag = !TextUtils.isEmpty(info.accountNo)
							&& !TextUtils.isEmpty(info.usrSysId)
							&& !TextUtils.isEmpty(info.cardNum)
							&& !TextUtils.isEmpty(info.expDate)
							&& !TextUtils.isEmpty(seed)
							&& !TextUtils.isEmpty(info.obfuscatedId)
							&& !TextUtils.isEmpty(info.paymentMedium);
					Boolean isCardFlag = !TextUtils.isEmpty(info.accountNo)
							&& !TextUtils.isEmpty(info.usrSysId)
							&& !TextUtils.isEmpty(info.cardNum)
							&& !TextUtils.isEmpty(info.expDate)
							&& !TextUtils.isEmpty(info.cardType)
							&& !TextUtils.isEmpty(info.bankName)
							&& !TextUtils.isEmpty(seed)
							&& !TextUtils.isEmpty(info.obfuscatedId)
							&& !TextUtils.isEmpty(info.paymentMedium);
					Boolean isSinglePayFlag = !TextUtils.isEmpty(info.accountNo)
							&& !TextUtils.isEmpty(info.usrSysId)
							&& !TextUtils.isEmpty(info.cardNum)
							&& !TextUtils.isEmpty(info.expDate)
							&& !TextUtils.isEmpty(info.bankName)
							&& !TextUtils.isEmpty(seed)
							&& !TextUtils.isEmpty(info.obfuscatedId)
							&& !TextUtils.isEmpty(info.paymentMedium);
					Boolean isUmsPayFlag = !TextUtils.isEmpty(info.accountNo)
							&& !TextUtils.isEmpty(info.usrSysId)
							&& !TextUtils.isEmpty(info.cardNum)
							&& !TextUtils.isEmpty(info.expDate)
							&& !TextUtils.isEmpty(info.bankName)
							&& !TextUtils.isEmpty(seed)
							&& !TextUtils.isEmpty(info.obfuscatedId)
							&& !TextUtils.isEmpty(info.paymentMedium);
					// && binds tighter than ||, so a medium-specific flag counts only with its
					// medium, while isCardFlag accepts any medium that has every card field.
					if (isAccountPayFlag && info.paymentMedium.equals("9")
							|| isUmsPayFlag && info.paymentMedium.equals("8")
							|| isSinglePayFlag && info.paymentMedium.equals("6")
							|| isCardFlag) {

						/* 保存绑卡信息 */
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("accountNo", info.accountNo);
						jsonObject.put("usrsysid", info.usrSysId);
						jsonObject.put("mobile",
								!TextUtils.isEmpty(info.mobile) ? PayUtils
										.maskMobile(info.mobile) : "");
						jsonObject.put("cardType", info.cardType);
						// The card number and mobile are masked before they are stored.
						jsonObject.put("cardNum",
								PayUtils.maskCardNum(info.cardNum));
						jsonObject.put("bankCode", info.bankCode);
						jsonObject.put("bankName", info.bankName);

						jsonObject.put("seed", seed);
						jsonObject.put("expDate", info.expDate);
						jsonObject.put("savedTime", info.savedTime);
						jsonObject.put("obfuscatedId", info.obfuscatedId);
						jsonObject.put("paymentMedium", info.paymentMedium);

						String cardListPeteration = jsonObject.toString();
						// Medium "7" is stored as order pay info, all others as the default pay
						// info.
						if (info.paymentMedium
								.equals("7")) {
							PosInfoProvider.saveOrderPayInfo(
									getApplicationContext(),
									cardListPeteration);
						} else {
							PosInfoProvider.savePayInfo(
									getApplicationContext(),
									cardListPeteration);
						}

					}
				} catch (JSONException e) {

				}
			} else {
				// 需要支付才发送支付信息
				if (loading) {
					pendingInfo = info;
				}
			}
		}
		return info;
	}

	/**
	 * 卡适配器
	 */
	final class BankCardAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<BankCardInfo2> cardList;
		/**
		 * Keyed by card number; null until updateSalesInfo receives a non-empty map.
		 */
		private HashMap<String, SalesInfo> salesInfo;

		BankCardAdapter(final Context context,
				final ArrayList<BankCardInfo2> cardList) {
			this.context = context;
			this.cardList = cardList;
		}

		public void updateSalesInfo(
				final HashMap<String, SalesInfo> salesInfoMap) {
			// An empty map clears the promotions without notifyDataSetChanged, so rows already
			// drawn keep their coupon text until they are redrawn.
			if (salesInfoMap.isEmpty()) {
				salesInfo = null;
			} else {
				salesInfo = salesInfoMap;
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			// A null or empty list reports zero rows, which is how an adapter built with a null
			// list stays empty.
			if (cardList != null && cardList.size() > 0) {
				return cardList.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(final int index) {
			return cardList.get(index);
		}

		@Override
		public long getItemId(final int index) {
			return index;
		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			// Rows are inflated once and reused through a view holder stored as the view's tag;
			// every branch below sets its views again because recycled rows keep the previous
			// row's state.
			BankCardViewHolder holder = null;
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.adapter_bindcard_item, null);
				holder = new BankCardViewHolder();
				holder.bankLogo = (ImageView) view
						.findViewById(R.id.bindCard_banklogo);
				holder.cardNameText = (TextView) view
						.findViewById(R.id.bindCard_name_and_cardtype_tv);
				holder.tailText = (TextView) view
						.findViewById(R.id.bindCard_tail_text);
				holder.balanceLayout = (LinearLayout) view
						.findViewById(R.id.bindCard_balance_able_lay);
				holder.balanceText = (TextView) view
						.findViewById(R.id.bindCard_balance_able);
				holder.arrowImage = (ImageView) view
						.findViewById(R.id.bindCard_item_arrow_img);
				holder.couponText = (TextView) view
						.findViewById(R.id.bindCard_coupon_tv);
				view.setTag(holder);
			} else {
				holder = (BankCardViewHolder) view.getTag();
			}

			String payWay = cardList.get(position).paymentMedium;
			String cardType = cardList.get(position).cardType;
			// Bank names are formatted with 4 by PayUtils; medium-"6" rows format them again with
			// 6.
			String bankName = PayUtils.formatBankName(
					cardList.get(position).bankName,
					4);
			/* 余额支付显示 */
			if (!TextUtils.isEmpty(payWay)
					&& payWay
							.equals("9")) {
				holder.bankLogo.setVisibility(View.VISIBLE);
				holder.bankLogo.setImageResource(R.drawable.qmf_icon);
				holder.cardNameText.setText(this.context.getResources()
						.getString(R.string.ppplugin_accountpay_prompt));
				// 折扣与优惠
				boolean isDiscountFlag = pageType
						.equals("2")
						|| pageType
								.equals("5")
						|| pageType
								.equals("4")
						|| pageFrom.equals(DialogQuickPayActivity.class
								.getSimpleName());
				// The row is grayed and the balance notice shown when the balance is below the
				// order amount; for example, balance "5.00" against amount "10.00" compares to -1.
				if (isDiscountFlag && !PayUtils.isBlank(accBalance)) {
					// 有金额返回
					String balance = PayUtils.formatBalance(accBalance, 1);
					// The formatted balance is followed by a closing parenthesis.
					balance = "" + balance + ")";
					holder.tailText.setText(balance);
					if (new BigDecimal(accBalance)
							.compareTo(new BigDecimal(PayLoadingActivity.amount)) == -1) {
						// 暗显示
						holder.cardNameText
								.setTextColor(SelectBankCardActivity.this
										.getResources().getColor(
												R.color.gray));
						holder.tailText
								.setTextColor(SelectBankCardActivity.this
										.getResources().getColor(
												R.color.gray));
						holder.balanceLayout.setVisibility(View.VISIBLE);
					} else {
						// 正常显示
						holder.cardNameText
								.setTextColor(SelectBankCardActivity.this
										.getResources()
										.getColor(
												R.color.public_color_textcolor_gray_one));
						holder.tailText
								.setTextColor(SelectBankCardActivity.this
										.getResources()
										.getColor(
												R.color.public_color_textcolor_gray_one));
						holder.balanceLayout.setVisibility(View.GONE);
					}
					// 优惠
					if (salesInfo != null
							&& salesInfo.containsKey(cardList.get(position).cardNum)) {
						String promoteAmt = salesInfo.get(
								cardList.get(position).cardNum).promoteAmt;
						promoteAmt = PayUtils.formatBalance(promoteAmt, 1);
						holder.couponText.setText("" + promoteAmt + "");
						holder.couponText.setVisibility(View.VISIBLE);
					} else {
						holder.couponText.setVisibility(View.GONE);
					}
				} else if (!PayUtils.isBlank(accBalance)
						&& pageType.equals("1")) {
					// 有金额返回&单独收银
					String balance = PayUtils.formatBalance(accBalance, 1);
					balance = "" + balance + ")";
					holder.tailText.setText(balance);
					// For pageType "1" the row is normal only when the balance is above zero;
					// "0.00" compares to 0, so it is grayed.
					if (new BigDecimal(accBalance)
							.compareTo(new BigDecimal("0")) == 1) {
						// 余额大于0正常显示
						holder.cardNameText
								.setTextColor(SelectBankCardActivity.this
										.getResources()
										.getColor(
												R.color.public_color_textcolor_gray_one));
						holder.tailText
								.setTextColor(SelectBankCardActivity.this
										.getResources()
										.getColor(
												R.color.public_color_textcolor_gray_one));
						holder.balanceLayout.setVisibility(View.GONE);
					} else {
						// 余额不大于0暗显示
						holder.cardNameText
								.setTextColor(SelectBankCardActivity.this
										.getResources().getColor(
												R.color.gray));
						holder.tailText
								.setTextColor(SelectBankCardActivity.this
										.getResources().getColor(
												R.color.gray));
						holder.balanceLayout.setVisibility(View.VISIBLE);
					}
				} else if (!pageFrom
						.equals(CardPayActivity.class.getSimpleName())
						&& !TextUtils.isEmpty(accBalance)) {
					// Other non-CardPayActivity callers show the balance tail with no color
					// change.
					String balance = PayUtils.formatBalance(accBalance,
							1);
					balance = "" + balance + ")";
					holder.tailText.setText(balance);
				} else {
					// 无返回暂时不显示
					holder.tailText.setText("");
				}
			} else {
				// Colors are reset here because a recycled row may have been grayed as a balance
				// row.
				holder.cardNameText
						.setTextColor(SelectBankCardActivity.this
								.getResources().getColor(
										R.color.public_color_textcolor_gray_one));
				holder.tailText
						.setTextColor(SelectBankCardActivity.this
								.getResources()
								.getColor(
										R.color.public_color_textcolor_gray_one));
				// Medium "7" rows show no logo, only the name and the masked card number in
				// parentheses.
				if (!TextUtils.isEmpty(payWay)
						&& "7"
								.equals(payWay)) {
					holder.bankLogo.setVisibility(View.GONE);
					holder.balanceLayout.setVisibility(View.GONE);

					String cardNameStr = "";
					String maskedCardNo = PayUtils
							.maskCardNum(cardList.get(position).cardNum);
					if (!PayUtils.isBlank(maskedCardNo)) {
						cardNameStr = "(" + maskedCardNo + ")";
					}
					holder.cardNameText.setText(bankName + cardNameStr);
				} else if (!TextUtils.isEmpty(payWay)
						&& "8".equals(payWay)) {// 支持全民花
					// 已绑定全民花
					if (bankName.indexOf("") != -1) {
						holder.bankLogo.setVisibility(View.VISIBLE);
						holder.bankLogo
								.setImageResource(R.drawable.bankimg_quanminhua);
					} else {
						holder.bankLogo.setVisibility(View.GONE);
					}
					holder.balanceLayout.setVisibility(View.GONE);
					holder.cardNameText.setText(bankName);
				} else if (!TextUtils.isEmpty(payWay)
						&& "6"
								.equals(payWay)) {
					// Medium "6" rows use the longer name format and the masked number, with no
					// logo.
					holder.bankLogo.setVisibility(View.GONE);
					holder.balanceLayout.setVisibility(View.GONE);
					bankName = PayUtils.formatBankName(
							cardList.get(position).bankName,
							6);

					String cardNameStr = "";
					String maskedCardNo = PayUtils
							.maskCardNum(cardList.get(position).cardNum);
					if (!PayUtils.isBlank(maskedCardNo)) {
						cardNameStr = "(" + maskedCardNo + ")";
					}

					holder.cardNameText.setText(bankName + cardNameStr);
				} else {
					// Other rows use the bank logo that PayUtils finds for the name, or the
					// default logo when there is no name.
					holder.bankLogo.setVisibility(View.VISIBLE);
					holder.bankLogo
							.setImageResource(TextUtils.isEmpty(bankName) ? R.drawable.bank_logo_default
									: PayUtils.getBankLogoRes(bankName));
					holder.balanceLayout.setVisibility(View.GONE);
					String cardNameStr = "";
					String maskedCardNo = PayUtils
							.maskCardNum(cardList.get(position).cardNum);
					if (!PayUtils.isBlank(maskedCardNo)) {
						cardNameStr = "(" + maskedCardNo + ")";
					}
					// Card type "1" adds the string named ..._supportcard_credit and "0" the one
					// named ..._supportcard_debit; type "8" adds neither, and any other type
					// leaves the label unchanged.
					if (cardType.equals("1") || cardType.equalsIgnoreCase("")) {
						holder.cardNameText.setText(bankName
								+ this.context.getResources().getString(
										R.string.ppplugin_add_card_supportcard_credit)
								+ cardNameStr);
					} else if (cardType.equals("0") || cardType.equalsIgnoreCase("")) {
						holder.cardNameText.setText(bankName
								+ this.context.getResources().getString(
										R.string.ppplugin_add_card_supportcard_debit)
								+ cardNameStr);
					} else if (cardType.equals("8")) {
						holder.cardNameText.setText(bankName + "" + cardNameStr);
					}

					// 优惠
					if (salesInfo != null
							&& salesInfo.containsKey(cardList.get(position).cardNum)) {
						String promoteAmt = salesInfo.get(
								cardList.get(position).cardNum).promoteAmt;
						promoteAmt = PayUtils.formatBalance(promoteAmt, 1);
						holder.couponText.setText("" + promoteAmt + "");
						holder.couponText.setVisibility(View.VISIBLE);
					} else {
						holder.couponText.setVisibility(View.GONE);
					}
				}
				// Every non-balance row ends with an empty tail, after any text set above.
				holder.tailText.setText("");
			}
			// 选中的卡项
			if (!TextUtils.isEmpty(payWay)
					&& payWay.equals(paymentMedium)) {
				if (payWay
						.equals("9")) {
					holder.arrowImage
							.setImageResource(R.drawable.pos_zhifufangshi_choice);
					holder.arrowImage.setVisibility(View.VISIBLE);
					holder.cardNameText.setTextColor(SelectBankCardActivity.this
							.getResources().getColor(R.color.btn_text_red));
					holder.tailText.setTextColor(SelectBankCardActivity.this
							.getResources().getColor(R.color.btn_text_red));
				} else {
					if (!cardList.get(position).cardNum
							.equals(cardNum)) {
						holder.arrowImage.setVisibility(View.GONE);
						holder.cardNameText
								.setTextColor(SelectBankCardActivity.this
										.getResources()
										.getColor(R.color.black_282626));
					} else {
						holder.arrowImage
								.setImageResource(R.drawable.pos_zhifufangshi_choice);
						holder.arrowImage.setVisibility(View.VISIBLE);
						holder.cardNameText
								.setTextColor(SelectBankCardActivity.this
										.getResources()
										.getColor(R.color.btn_text_red));
					}
				}
			} else {
				// Unmatched rows lose the check mark and go back to the default text color.
				holder.arrowImage.setVisibility(View.GONE);
				holder.cardNameText.setTextColor(SelectBankCardActivity.this
						.getResources().getColor(R.color.black_282626));
				holder.tailText.setTextColor(SelectBankCardActivity.this
						.getResources().getColor(R.color.black_282626));
			}
			return view;
		}

	}

	/**
	 * Caches the views of one inflated row so getView finds them only once.
	 */
	final class BankCardViewHolder {
		ImageView bankLogo;
		TextView cardNameText;
		TextView balanceText;
		ImageView arrowImage;
		TextView tailText;
		LinearLayout balanceLayout;
		TextView couponText;
	}

	/**
	 * 请求随机密钥
	 */
	public final void fetchRandomKey() {
		// The request carries the secure keypad version. Only success is handled: its keyId goes
		// to loadBindCardList with bindStatus false, so every key fetch also reloads and redraws
		// the card list.
		SecureKeypad secureKeypad = new SecureKeypad();
		GetRandomKeyAction.Request req = new GetRandomKeyAction.Request();
		req.extra = "";
		req.version = secureKeypad.getVersion();
		NetManager.send(
				this, req, NetManager.TimeoutLevel.SLOW,
				GetRandomKeyAction.Response.class,
				new ActionCallback() {

					@Override
					public void onSuccess(final Context context,
							final BaseResponse response) {
						final GetRandomKeyAction.Response res = (GetRandomKeyAction.Response) response;
						String keyId = res.keyId;
						loadBindCardList(keyId, false);
					}

				});
	}

	/**
	 * Runs the checks that may ignore a tap, builds the payment info, then routes by caller: a
	 * result for InputPwdDialogActivity, the password dialog for logged-in users when bindStatus
	 * is 0, or the quick-pay, install or display screens.
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {

		/* 实名校验接口 */
		if (pageType.equals("1")) {
			/** 实名限制 */
			if (!pageFrom.equals(CardPayActivity.class.getSimpleName())) {
				BankCardInfo2 selectedCard = cardList.get(position);
				final String merchantId = PayLoadingActivity.merchantId.trim();
				final String payWay = selectedCard.paymentMedium == null ? null : selectedCard.paymentMedium.trim();
				// For pageType "1", a medium-"9" row tapped under this one merchant id without
				// identity verification shows a dialog; its first button starts real-name
				// verification, and the tap goes no further.
				if (!TextUtils.isEmpty(merchantId)
						&& merchantId
								.equals("000000000000000")
						&& !TextUtils.isEmpty(payWay)
						&& "9"
								.equals(payWay)
						&& !PayUtils.isIdentityVerified()) {
					PayUtils.showConfirmDialog(
							SelectBankCardActivity.this,
							getResources().getString(
									R.string.ppplugin_qmf_idcard_realname_title),
							getResources().getString(R.string.return_qmf),
							getResources().getString(R.string.cancel),
							Gravity.CENTER, 0, false, new DialogCallback() {

								@Override
								public void onClick() {
									PayUtils.verifyRealName(SelectBankCardActivity.this);
								}

							}, null);
					return;
				}
			}
		}

		/** 余额不足无法选择 */
		if (pageType.equals("2")
				|| pageType.equals("5")
				|| pageType
						.equals("4")) {
			BankCardInfo2 selectedCard = cardList.get(position);
			if (!TextUtils.isEmpty(selectedCard.paymentMedium)
					&& selectedCard.paymentMedium
							.equals("9")) {
				// For quick-pay types a medium-"9" row is ignored when the session balance is
				// blank or below the amount; for example, "3.50" against "10.00" compares to -1.
				if (PayUtils.isBlank(AccountInfo.accBalance)) {
					return;
				} else {
					if (new BigDecimal(AccountInfo.accBalance)
							.compareTo(new BigDecimal(PayLoadingActivity.amount)) == -1) {
						return;
					}
				}
			}
		}

		/** 如果余额是0,无法选择 */
		if (pageType.equals("1")
				&& PayUtils.checkLogin(SelectBankCardActivity.this, false)
				&& !TextUtils.isEmpty(AccountInfo.usrSysId)) {
			if (!pageFrom.equals(CardPayActivity.class.getSimpleName())) {

				BankCardInfo2 selectedCard = cardList.get(position);
				if (!TextUtils.isEmpty(selectedCard.paymentMedium)
						&& selectedCard.paymentMedium
								.equals("9")) {
					if (!PayUtils.isBlank(accBalance)) {
						if (!PayUtils.isBlank(accBalance)) {
							// For pageType "1" a medium-"9" row is ignored unless accBalance is
							// above zero; a blank accBalance lets the tap through.
							if (new BigDecimal(accBalance)
									.compareTo(new BigDecimal("0")) != 1) {
								return;
							}
						}
					}
				}
			}
		}

		// Building the info may also save it, set selectedInfo or set pendingInfo, depending on
		// page type and caller.
		paymentInfo = buildPaymentInfo(cardList.get(position));
		if (pageFrom
				.equals(InputPwdDialogActivity.class.getSimpleName())) {
			Intent intent = new Intent();
			intent.putExtra("paymentMedium", paymentInfo.paymentMedium);
			if ("9"
					.equals(paymentInfo.paymentMedium)) {
				intent.putExtra("accBalance", accBalance);
			}
			intent.putExtra("cardNum", paymentInfo.cardNum);
			intent.putExtra("cardType", paymentInfo.cardType);
			intent.putExtra("bankName", paymentInfo.bankName);
			// This result also carries the bank code, which goBack's result does not.
			intent.putExtra("bankCode", paymentInfo.bankCode);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (PayUtils.checkLogin(SelectBankCardActivity.this, false)
				&& !pageFrom.equals(CardPayActivity.class.getSimpleName())
				&& !pageFrom.equals(DialogQuickPayActivity.class.getSimpleName())
				&& bindStatus == 0) {
			// Remembers the chosen card before handing it to the password dialog, then closes this
			// screen.
			selectedCardNum = paymentInfo.cardNum;
			paymentMedium = paymentInfo.paymentMedium;

			// 验证支付密码
			removeMode = false;
			Intent intent = new Intent(this, InputPwdDialogActivity.class);
			intent.putExtra("pageFrom", SelectBankCardActivity.class.getSimpleName());
			// 可用余额
			intent.putExtra("accBalance",
					AccountInfo.accBalance);
			// 支付方式
			intent.putExtra("paymentMedium",
					paymentInfo.paymentMedium);
			intent.putExtra("cardNum",
					paymentInfo.cardNum);
			// 手机号
			intent.putExtra("mobile",
					paymentInfo.mobile);
			intent.putExtra("bankName", paymentInfo.bankName);
			intent.putExtra("cardType", paymentInfo.cardType);
			startActivity(intent);
			finish();
		} else {
			// A medium "8" row with bank code "9902" tapped from DialogQuickPayActivity opens
			// ActivitySelectInstall with this screen's merchantId extra and stops.
			if (paymentInfo.paymentMedium != null && paymentInfo.paymentMedium.trim().equals(
					"8")
					&& paymentInfo.bankCode.trim().equals("9902")
					&& pageFrom
							.equals(DialogQuickPayActivity.class.getSimpleName())) { // 安装全民花app

				Intent quanmhIntent = new Intent(getApplicationContext(),
						ActivitySelectInstall.class);
				quanmhIntent.putExtra("merchantId",
						merchantId);
				startActivity(quanmhIntent);
				return;
			}

			boolean flag = false;
			// Type "2" goes to quick-pay from any caller, types "5" and "4" only from
			// DialogQuickPayActivity, which differs from goBack, where type "4" goes there from
			// any caller.
			if (pageType.equals("2")
					|| (pageType.equals("5")
							&& pageFrom.equals(DialogQuickPayActivity.class.getSimpleName()))
					|| (pageType.equals("4")
							&& pageFrom.equals(DialogQuickPayActivity.class.getSimpleName()))) {
				flag = true;
			}

			if (flag) {
				Intent quickPayIntent = new Intent(this,
						DialogQuickPayActivity.class);

				Bundle args = new Bundle();
				args.putString("amount", PayLoadingActivity.amount);
				args.putString("merchantId", PayLoadingActivity.merchantId);
				args.putString("",
						PayLoadingActivity.merOrderId);
				args.putString("merchantUserId",
						PayLoadingActivity.merchantUserId);
				args.putString("notifyUrl", PayLoadingActivity.notifyUrl);
				args.putString("sign", PayLoadingActivity.sign);
				args.putString("orderId", orderId);
				// Unlike goBack's intent, this one adds reOrderFlag "1" and no card extras; the
				// card reaches the base class through selectedInfo.
				args.putString("reOrderFlag", "1");

				quickPayIntent.putExtra("extra_args", args);
				quickPayIntent
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(quickPayIntent);
				finish();
			} else {
				if (pageFrom
						.equals(CardPayActivity.class.getSimpleName())) {
					// For CardPayActivity callers buildPaymentInfo has already saved the choice,
					// so the screen just closes.
					finish();
				} else {
					Intent intent = new Intent();
					/** 根据自动跳动时带入的状态机初始值加上支付状态参数 **/
					if (bindStatus == 1) {
						StatusValue sv = null;
						if (PayUtils
								.isQuickPayEnabled(getApplicationContext())) {
							sv = new StatusValue(20);
						} else {
							sv = new StatusValue(18);
						}
						intent.putExtra(
								"statusMachineValue",
								sv.getValue());
					}

					intent.putExtra("DefaultPayInfo", paymentInfo);
					intent.putExtra("pageFrom",
							SelectBankCardActivity.class.getSimpleName());
					intent.putExtra("cardNum", selectedCardNum);

					intent.setClass(this, DisplayViewPayActivity.class);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Always returns true, so a long press never also fires a click. Unbinding is blocked for
	 * CardPayActivity callers, when unbindCardSwitch is "0", for the footer and for medium-"9"
	 * rows; otherwise confirming opens the password screen with request code 0.
	 */
	@Override
	public boolean onItemLongClick(final AdapterView<?> parent,
			final View view, final int position, final long id) {

		/**
		 * 从CardPayActivity进入时不可删卡
		 */
		if (pageFrom
				.equals(CardPayActivity.class.getSimpleName())) {
			return true;
		}

		if (requestInfo != null
				&& !PayUtils.isBlank(requestInfo.unbindCardSwitch)
				&& ("0").equals(requestInfo.unbindCardSwitch)) {
			// 不能删除
			return true;
		}
		if (footerView != view && position >= 0 && cardList != null
				&& cardList.size() > 0) {
			removeMode = true; // 是否是删绑定卡
			// Kept for onActivityResult, which builds the unbind request from it.
			selectedCard = cardList.get(position);
			if (!TextUtils.isEmpty(selectedCard.paymentMedium)
					&& selectedCard.paymentMedium
							.equals("9")) {
				return true;
			}

			PayUtils.showColorConfirmDialog(
					this,
					getResources().getString(
							R.string.ppplugin_remove_bindcard_prompt),
					getResources().getString(R.string.confirm),
					getResources().getString(R.string.cancel), getResources()
							.getColor(R.color.color_blue_light_3295E8),
					getResources().getColor(R.color.color_blue_light_3295E8),
					Gravity.CENTER, 60, false, new DialogCallback() {

						@Override
						public void onClick() {
							// 密码键盘
							Intent intent = new Intent(
									SelectBankCardActivity.this,
									InputPayPasswordActivity.class);
							intent.putExtra("pageFrom",
									SelectBankCardActivity.class
											.getSimpleName());
							intent.putExtra("keyUnbindCard", true);
							startActivityForResult(intent, 0);
						}

					}, new DialogCallback() {

						@Override
						public void onClick() {
						}

					});
		}
		return true;
	}
}
