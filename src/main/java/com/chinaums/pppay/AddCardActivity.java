/*
 * Collects a cardholder name and a card number, checks them, and sends one of two network requests
 * whose callbacks open InputCardInfoActivity. initActivity copies the launch extras into fields
 * and derives businessType and subBizType from pageFrom, signFlag and the inherited pageType. It
 * also sets the title and hints to match. The two input watchers make the next button clickable
 * once both fields hold text. On next, the forgetPwd page compares the number with the stored
 * AccountInfo card and asks for bind-card config through BindCardCallback; other pages reject a
 * card that is already bound and verify the number through VerifyCardCallback.
 */
package com.chinaums.pppay;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.net.action.DynamicBindCardConfigAction;
import com.chinaums.pppay.net.action.VerifyCardAddAction;
import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.chinaums.pppay.util.CardNumFormatWatcher;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.quarinex.appcashier.task.LoadingTask;
import com.quarinex.appcashier.net.CashierManager;
import com.quarinex.appcashier.net.NetManager;

import java.util.ArrayList;

public class AddCardActivity extends BaseCouponActivity implements OnClickListener{
	private TextView titleView;
	private TextView supportCardTextView;
	private ImageView returnImage;
	// 以绑定用户名
	private LinearLayout savedNameLayout;
	/**
	 * These fields are package-private because CardNumInputWatcher, NameInputWatcher and both
	 * callbacks read them directly, and VerifyCardCallback also writes userName.
	 */
	EditText cardNameEdit;
	EditText cardNumEdit;
	ImageView clearImage;
	Button nextButton;
	String mobile, merchantId, merchantUserId;
	String statusCode, signFlag;
	private String payChannel, cardNum;
	
	//页面来源：bindCard、bindFirstCard--绑卡，forgetPwd--忘记密码，registerOrRealName
	String pageFrom = "";
	private String businessType = "06"; // 标志业务类型-- 06:绑卡， 07：消费， 20:签约
	private String subBizType = "";//2-绑卡，1-快捷
	private String cardType = "2"; // 卡类型 0-- 借记卡； 1-- 信用卡； 2-- 借记卡和信用卡
	
	String userName, appendMemo, umsOrderId;
	/**
	 * timeOut is static and is read as AddCardActivity.timeOut by both callbacks, so each new
	 * instance overwrites the value that earlier instances' callbacks will forward.
	 */
	static String timeOut;

	/**
	 * Reads every launch extra with an empty-string fallback, which lets the equals calls below
	 * run without null checks. pageFrom is the exception: it falls back to "bindCard".
	 */
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState);
		setContentView(R.layout.activity_addcard);
		
		// 要求关闭当前页面时直接结束
		if (getIntent().getBooleanExtra("isFinishCurPage", false)) {
			finish();
		}

		// 标题内容、栏目按钮显示、返回事件、清空事件、确认事件
		titleView = (TextView) findViewById(R.id.uptl_title);
		titleView.getPaint().setFakeBoldText(true);		
		titleView.setTextSize(16);
		titleView.setText(R.string.ppplugin_add_cardnum_title);

		returnImage = (ImageView) findViewById(R.id.uptl_return);
		returnImage.setVisibility(View.VISIBLE);
		returnImage.setOnClickListener(this);
	
		// 持卡人姓名
		savedNameLayout = (LinearLayout) findViewById(R.id.ppplugin_addcard_savedname_layout);
		cardNameEdit = (EditText) findViewById(R.id.ppplugin_addcard_savedname_edit);
		
		// 银行卡号输入框
		clearImage = (ImageView) findViewById(R.id.ppplugin_input_card_clear_img);
		cardNumEdit = (EditText) findViewById(R.id.ppplugin_add_cardnum_input);
		cardNumEdit.addTextChangedListener(new CardNumFormatWatcher(cardNumEdit));
		supportCardTextView = (TextView) findViewById(R.id.ppplugin_add_card_supportcard_tv);
		supportCardTextView.getPaint().setFlags(supportCardTextView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);  
		nextButton = (Button) findViewById(R.id.ppplugin_add_cardnum_btn_next);
		nextButton.setBackgroundResource(R.drawable.bg_shape_btn_rounded_rect_gray);
		clearImage.setOnClickListener(this);
		supportCardTextView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		nextButton.setClickable(false);
		
		//姓名输入框监听
		cardNameEdit.addTextChangedListener(new NameInputWatcher(this));
		// Two watchers are registered on the card field, CardNumFormatWatcher and then this one.
		// Each watcher only updates the button when the other field already holds text, so the
		// button starts gray and unclickable.
		cardNumEdit.addTextChangedListener(new CardNumInputWatcher(this));

      	mobile = getIntent().hasExtra("mobile") ? getIntent().getStringExtra("mobile") : "";
		merchantId = getIntent().hasExtra("merchantId") ? getIntent().getStringExtra("merchantId") : "";
		merchantUserId = getIntent().hasExtra("merchantUserId") ? getIntent().getStringExtra("merchantUserId") : "";
		pageFrom = getIntent().hasExtra("pageFrom") ? getIntent().getStringExtra("pageFrom") : "bindCard";
		if(pageFrom.equals("bindCard") || pageFrom.equals("bindFirstCard")){
			cardNumEdit.setHint(getResources().getString(R.string.ppplugin_addcard_card_hint));
		}
		statusCode = getIntent().hasExtra("statusCode") ? getIntent().getStringExtra("statusCode") : "";
		signFlag = getIntent().hasExtra("signFlag") ? getIntent().getStringExtra("signFlag") : "";
		payChannel = getIntent().hasExtra("payChannel") ? getIntent().getStringExtra("payChannel") : "";
		//传入卡号时自动填充
		cardNum = getIntent().hasExtra("cardNum") ? getIntent().getStringExtra("cardNum") : "";
		if(!TextUtils.isEmpty(cardNum)){
			cardNumEdit.setText(cardNum);
		}
		
		umsOrderId = getIntent().hasExtra("umsOrderId") ? getIntent().getStringExtra("umsOrderId") : "";
	    appendMemo = getIntent().hasExtra("appendMemo") ? getIntent().getStringExtra("appendMemo") : "";
	    timeOut = getIntent().hasExtra("timeOut") ? getIntent().getStringExtra("timeOut"):"";
	    // For example, signFlag "0" with pageType "5" gives "07", and signFlag "1" gives "20"
	    // whatever pageType is. This line must run after signFlag has been read.
	    businessType = signFlag.equals("1") ? "20" : (pageType.equals("2") || pageType.equals("5") ? "07" : "06");
	    
	    // When a name is already known, the name field is filled and locked and focus moves to the
	    // card number. Otherwise the user types the name, and that text becomes the cardName
	    // request parameter.
	    userName = AccountInfo.userName;
        if (!TextUtils.isEmpty(userName)) {
            savedNameLayout.setVisibility(View.VISIBLE);
            cardNameEdit.setText(userName);
            cardNameEdit.setEnabled(false);
            cardNumEdit.requestFocus();
        }else{
            cardNameEdit.setEnabled(true);
        }
        
        // The bind pages send subBizType "2" and every other page sends "1". The check at the
        // signFlag block below can replace either value.
        if(pageFrom.equals("bindCard") || pageFrom.equals("bindFirstCard")){
        	subBizType = "2";
        }else{
        	subBizType = "1";
        	if(pageFrom.equals("forgetPwd")){
        		titleView.setText(R.string.ppplugin_forgetpwd_prompt);
        		supportCardTextView.setVisibility(View.GONE);
        		// With a stored card, a hint naming its formatted number and bank is shown.
        		// Without one, the card hint is cleared and onClick later accepts any number.
        		if(!TextUtils.isEmpty(AccountInfo.cardNum)){
        			findViewById(R.id.layout_forget_passord_hit).setVisibility(View.VISIBLE);    			
        			TextView hintTextView = (TextView) findViewById(R.id.tv_forget_passord_hit);
        			hintTextView.setVisibility(View.VISIBLE);
        			String hintPrompt = getResources().getString(R.string.ppplugin_cardinfo_card_prompt_front)+PayUtils.formatCardNum(AccountInfo.cardNum)+"的"+AccountInfo.bankName+getResources().getString(R.string.ppplugin_cardinfo_card_prompt_after);
        			hintTextView.setText(hintPrompt);
        		}else{
        			cardNumEdit.setHint("");
        		}
        	}
        } 
        
        // When signFlag is "1" and pageType is "1", "2" or "5", this block runs last. It therefore
        // overrides the forgetPwd title, and it replaces subBizType with the payChannel extra,
        // which may be an empty string.
        if(((pageType.equals("2")||pageType.equals("5")) && signFlag.equals("1")) || (pageType.equals("1") && signFlag.equals("1"))){
        	titleView.setText("补签约");
        	subBizType = payChannel;
        }
        
        cardType = "2";
		
		new LoadingTask(this, null, 40000L).start();
		allActivities.add(this);
	}

	/**
	 * Back key down on bindFirstCard or registerOrRealName asks for confirmation instead of
	 * leaving. Other pages go back normally, and in both cases the event is consumed. Every other
	 * key goes to super.onKeyDown.
	 */
	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
		    if(pageFrom.equals("bindFirstCard") || "registerOrRealName".equals(pageFrom)){
	    		showGiveUpDialog();
		    }else{
		    	onBackPressed();
		    }
		    return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * The first callback is empty, so choosing cancel leaves the page and the payment untouched.
	 * Only the confirm callback ends the transaction.
	 */
	private void showGiveUpDialog() {
    	String message=getResources().getString(R.string.ppplugin_if_giveup_pay);
		PayUtils.showConfirmDialog(this, message, getResources().getString(R.string.cancel), getResources().getString(R.string.confirm), getResources().getColor(R.color.bg_red), getResources().getColor(R.color.color_blue_light_3295E8), (int)Gravity.CENTER, 60, false, new com.chinaums.pppay.util.DialogCallback() {
			@Override
			public void onAction() {
			}
		}, new com.chinaums.pppay.util.DialogCallback() {
			@Override
			public void onAction() {
				//点击确认结束整个交易
				if(pageType.equals("2") || pageType.equals("5")){
					Bundle resultInfo = new Bundle();
	        		resultInfo.putString("resultStatus", "cancel");
	        		resultInfo.putString("resultInfo", getResources().getString(R.string.param_cancel));
	        		Intent intent = new Intent(getApplicationContext(), QuickPayService.class);
	        		intent.putExtra("pay_result", resultInfo);
	        		startService(intent);
	        		CashierManager.getInstance().finishCashier();
				}else{
					//不经过service处理，直接发送广播
					Intent intent=new Intent(PayLoadingActivity.payResultAction);
					intent.putExtra("errCode", "1000");
					intent.putExtra("errInfo", getResources().getString(R.string.pos_pay_status_1000));					
					sendBroadcast(intent);
					PayLoadingActivity.sendResultBroadcast("1000", getResources().getString(R.string.pos_pay_status_1000));
				}
			}
		});	
	}


	@Override
	public void onClick(View view) {
		// 校验持卡人姓名和卡号
		int id = view.getId();
		// Checks run in a fixed order, and each failure shows a toast and stops: name, then card
		// number, then length, then the page-specific checks.
		if (id == R.id.ppplugin_add_cardnum_btn_next){
			 if(TextUtils.isEmpty(cardNameEdit.getText().toString().trim())){
				 ToastUtils.showToast(this, getResources().getString(R.string.ppplugin_cardname_empty_prompt));
			 }else{ 			 
				// Spaces are removed before any check, so "1234 5678 9012 3456" counts as 16
				// digits. That passes the inclusive 14 to 19 length range below.
				cardNum = cardNumEdit.getText().toString().replace(" ", "");
			
				if (TextUtils.isEmpty(cardNum)) {
					ToastUtils.showToast(this, R.string.ppplugin_add_card_input_prompt);
					return;
				}
				
				if(cardNum.length() < 14 || cardNum.length() > 19){
					ToastUtils.showToast(this, R.string.ppplugin_add_card_input_wrong_prompt);
					return;
				}
				
				if(pageFrom.equals("forgetPwd")){
					// A mismatch is rejected only when a stored card number exists. When no number
					// is stored, any number of valid length goes on to the config request.
					if(!TextUtils.isEmpty(AccountInfo.cardNum) && !cardNum.equals(AccountInfo.cardNum)){	
						ToastUtils.showToast(this, getResources().getString(R.string.ppplugin_cardinfo_card_prompt_front)+PayUtils.formatCardNum(AccountInfo.cardNum)+"的"+AccountInfo.bankName+getResources().getString(R.string.ppplugin_cardinfo_card_prompt_after));
						return;
					}else{
						final String cardNumString = cardNum;
						final String cardType1 = AccountInfo.cardType;
						final String bankName1 = AccountInfo.bankName;
						final String bankCode1 = AccountInfo.bankCode;
						
						if(TextUtils.isEmpty(cardType1)){
			 				ToastUtils.showToast(this, getResources().getString(R.string.ppplugin_not_supportcard_prompt));
			 				return;
						}else{
							//对卡类型进行映射
			 				String clickCardType = cardType1;
			 				// The stored card type is mapped case-insensitively: "C" becomes "1"
			 				// and "d" becomes "0". Any other value, such as "2", is sent
			 				// unchanged.
			 				if(clickCardType.equalsIgnoreCase("1") || clickCardType.equalsIgnoreCase("c")){
			 					clickCardType = "1";
			 				}
			 			
			 				if(clickCardType.equalsIgnoreCase("0") || clickCardType.equalsIgnoreCase("d")){
			 					clickCardType = "0";
			 				}
			 						 				
			 				//获取卡绑定配置信息
			 				DynamicBindCardConfigAction.Params params = new DynamicBindCardConfigAction.Params();
			 				params.bankCode = bankCode1;
			 				params.cardType = clickCardType;
			 				params.businessType = businessType;
			 				// This page sends subBizType "1" whatever the field holds. The
			 				// callback gets flag "1" and an empty hint, so its own flag check
			 				// passes.
			 				params.subBizType = "1";
			 				NetManager.send(this, params, NetManager.TimeoutLevel.SLOW, DynamicBindCardConfigAction.Response.class,new BindCardCallback(this, "1", cardNumString, cardType1, bankName1, bankCode1, ""));    					
						}
					}
				}else{
					ArrayList<SeedItemInfo> seeds = null;
					PayUtils.hideSoftInput(this);
					// pageType "1" checks duplicates against seedItems; every other page type
					// checks against allSeedItems.
					if(pageType.equals("1")){
	        			seeds = seedItems;
	        		}else{
	        			seeds = allSeedItems;
	        		}
					
					//签约时不做重复绑卡校验
					if(!signFlag.equals("1") && seeds != null){
			    		for(SeedItemInfo seed : seeds){
			    			// A number matching a bound card is rejected unless that card's status
			    			// is "7". The whole check is skipped when signing (signFlag "1") or
			    			// when no list exists.
			    			if(seed.cardNum.equals(cardNum) && !seed.status.equals("7")){
			    				ToastUtils.showToast(this, "不能重复绑卡");
			    				return;
			    			}
			    		}
					}
									
					if (PayUtils.checkNetwork(this, true)) {				
						final String cardNumString = cardNum;
						
						VerifyCardAddAction.Params params = new VerifyCardAddAction.Params();
						params.cardNum = cardNumString;
						params.serviceCode = "71000074";
						params.businessType = businessType;
						params.subBizType = subBizType;
						params.cardName = cardNameEdit.getText().toString().trim();
						
						// On bind pages, specifiedAddtionMode is used unless it is "NAN"; in that
						// case specifiedPaymentMedium is used if set. If the addition mode is
						// empty, payMode stays unset. Other pages use only the payment medium.
						if(pageFrom.equals("bindCard") || pageFrom.equals("bindFirstCard")){
							if(!PayUtils.isNullOrEmpty(PayLoadingActivity.specifiedAddtionMode)){
								if(!PayLoadingActivity.specifiedAddtionMode.equals("NAN")){
									params.payMode = PayLoadingActivity.specifiedAddtionMode;
								}else if(!PayUtils.isNullOrEmpty(PayLoadingActivity.specifiedPaymentMedium)){
									params.payMode = PayLoadingActivity.specifiedPaymentMedium;
								}
							}
						}else{
							if(!PayUtils.isNullOrEmpty(PayLoadingActivity.specifiedPaymentMedium)){
								params.payMode = PayLoadingActivity.specifiedPaymentMedium;
							}
						}
						
						// The stripped card number travels with the callback, so later edits to
						// the field don't change what is forwarded.
						NetManager.send(this, params, NetManager.TimeoutLevel.SLOW, VerifyCardAddAction.Response.class, new VerifyCardCallback(this, cardNumString));					
					}
				}
			 }
			
		}else if(id == R.id.uptl_return){
	    	// Same rule as the back key in handleKeyDown.
	    	if(pageFrom.equals("bindFirstCard") || "registerOrRealName".equals(pageFrom)){
	    		showGiveUpDialog();
	    	}else{
	    	    onBackPressed();
	    	}
		}else if(id == R.id.ppplugin_input_card_clear_img){
			cardNumEdit.setText("");
		}else if(id == R.id.ppplugin_add_card_supportcard_tv){
			// The supported-card list gets the same business and sub-business types this page
			// would send, plus cardType "2".
			Intent intent = new Intent();
			intent.putExtra("pageFrom", pageFrom);
			intent.putExtra("businessType", businessType);
			intent.putExtra("subBizType", subBizType);
			intent.putExtra("cardType", cardType);
			intent.setClass(this, BankCardListActivity.class);
			startActivity(intent);
		}

	}
}
