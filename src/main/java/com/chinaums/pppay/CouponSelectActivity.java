/*
 * Shows the coupons the user can pick for a payment and returns the choice to the calling activity
 * as its result. initActivity reads the launch extras, may load POS data, fills the masked user
 * header and binds CouponAdapter to the list. The adapter lays out each position as one of these
 * rows, in order: a no-coupon row, the enabled coupons, a divider, then the used and unavailable
 * coupons. Tapping a row or the back icon goes through selectCoupon, which cancels for row 0 or
 * checks the coupon's fields and sends them back in an Intent. selectedPosition is shared by the
 * click handlers and getView, which uses it to draw the checked box.
 */
package com.chinaums.pppay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONObject;

import com.chinaums.pppay.model.AccountInfo;
import com.chinaums.pppay.model.Coupon;
import com.chinaums.pppay.model.PosInfo;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.quarinex.appcashier.data.PosInfoProvider;

/**
 * 选择优惠券界面
 */
public class CouponSelectActivity extends BaseCouponActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView couponListView;
	private CouponAdapter couponAdapter2;

	private String userSysId = "";
	
	/**
	 * 启动方式
	 */
	private String pageFrom = "";
	
	/**
	 * POS信息
	 */
	private PosInfo posInfo = new PosInfo();
	
	private ArrayList<Coupon> availableCoupons = null;
	
	private ArrayList<Coupon> unavailableCoupons2 = null;

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		super.initActivity(savedInstanceState);
		setContentView(R.layout.activity_select_coupon_layout);

		// pageFrom decides whether POS data is loaded and which coupon fields are required and
		// returned; a missing extra becomes an empty string.
		pageFrom = getIntent().hasExtra("pageFrom") ? getIntent().getStringExtra("pageFrom")
				: "";
						
		userSysId = getIntent().hasExtra("usrsysid") ? getIntent().getStringExtra("usrsysid")
				: "";

		// Only a launch from CardPayActivity reads the POS JSON from PosInfoProvider; other
		// launches leave posInfo as constructed.
		if(pageFrom.equals(CardPayActivity.class.getSimpleName())){
			// 接收POS信息
			String posInfoJson = PosInfoProvider.getPosInfo(getApplicationContext());
			if(posInfoJson != null && !posInfoJson.equals("")){
				// payAmount, posCurrentTime, securityModuleNum and posVersionNum are required
				// keys: getString throws on a missing one, and the catch then stops parsing while
				// keeping any fields already copied. salesDiscountInfo is optional and falls back
				// to an empty string.
				try {
					JSONObject posInfoJosnObj = new JSONObject(posInfoJson);					
					posInfo.payAmount = posInfoJosnObj.getString("payAmount");
					posInfo.posCurrentTime = posInfoJosnObj.getString("posCurrentTime");
					posInfo.securityModuleNum = posInfoJosnObj.getString("securityModuleNum");
					posInfo.posVersionNum = posInfoJosnObj.getString("posVersionNum");
					posInfo.salesDiscountInfo = posInfoJosnObj.has("salesDiscountInfo") ? posInfoJosnObj.getString("salesDiscountInfo") : "";
				} catch (Exception e) {
				}
			}
		}

		View header = findViewById(R.id.layout_pay_header);
		TextView userNameTextView = (TextView) header
				.findViewById(R.id.tv_user_name);
		TextView userTelTextView = (TextView) header
				.findViewById(R.id.tv_user_tel);

		String oriUserName = AccountInfo.userName;
		String tel = AccountInfo.userTel;
		if (!PayUtils.isEmpty(oriUserName)) {
			// Masks the first character of the name; for example, a three-character name shows as
			// an asterisk followed by its last two characters.
			String name = "*" + oriUserName.substring(1, oriUserName.length());
			userNameTextView.setText(name);
		}
		if (!PayUtils.isEmpty(tel)) {
			userTelTextView.setText(PayUtils.formatTel(tel));
		}

		findViewById(R.id.iv_back).setOnClickListener(this);

		couponListView = (ListView) findViewById(R.id.lv);
		couponAdapter2 = new CouponAdapter();
		couponListView.setAdapter(couponAdapter2);
		couponListView.setOnItemClickListener(this);

	}

	@Override
	protected final void refreshAdapter() {
		couponAdapter2.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			// The back icon returns whatever row is currently selected, so backing out while row 0
			// is selected cancels, just like tapping the no-coupon row.
			selectCoupon(selectedPosition);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Only rows 0 through enabledCoupons.size() can be picked, so taps on the divider, used
		// and unavailable rows are ignored. With two enabled coupons, positions 0, 1 and 2 pass
		// and positions 3 and above return here.
		if(position > enabledCoupons.size()){
			return;
		}
		// Redraws only when the selection moves, so the check box follows the newly tapped row
		// before the activity finishes.
		if (selectedPosition != position) {
			selectedPosition = position;
			couponAdapter2.notifyDataSetChanged();
		}

		selectCoupon(position);
	}

	/**
	 * Position 0 is the no-coupon row, so it finishes with RESULT_CANCELED and no data. Any other
	 * position must map to a coupon whose fields pass the check below; if they don't, a toast is
	 * shown and the screen stays open.
	 */
	private void selectCoupon(int position){
		if(position == 0){ 
			setResult(RESULT_CANCELED, null); 
			finish();
			return;
		}
		
		// 判断优惠券信息的有效性
		Coupon coupon = CouponAdapter.getCouponAt(position);
		Boolean couponValid = false;
		// A card payment launch needs couponNo, couponHexNo, value, and either discountAmt or
		// payAmt. Other launches need only couponNo and value.
		if(pageFrom.equals(CardPayActivity.class.getSimpleName())){
			couponValid = !TextUtils.isEmpty(coupon.couponNo) 
					&& !TextUtils.isEmpty(coupon.couponHexNo) 
					&& !TextUtils.isEmpty(coupon.value)
					&& (!TextUtils.isEmpty(coupon.discountAmt) || !TextUtils.isEmpty(coupon.payAmt));
		}else{
			couponValid = !TextUtils.isEmpty(coupon.couponNo) 
					&& !TextUtils.isEmpty(coupon.value);
		}
		
		if (couponValid) {
			Intent backData = new Intent();
			backData.putExtra("couponValue", coupon.value);
			backData.putExtra("couponNo", coupon.couponNo);
			backData.putExtra("couponSubtitle",coupon.subtitle);
			// The extra card payment fields are sent only for a CardPayActivity launch, matching
			// the stricter check above.
			if(pageFrom.equals(CardPayActivity.class.getSimpleName())){
				backData.putExtra("couponHexNo", coupon.couponHexNo);
				backData.putExtra("origAmt", coupon.origAmt);
				backData.putExtra("discountAmt", coupon.discountAmt);
				backData.putExtra("payAmt", coupon.payAmt);			
			}
			setResult(RESULT_OK, backData);
			finish();
		} else {
			ToastUtils.showToast(this, "优惠券信息缺失！");
		}
	}
	
	/**
	 * Maps positions onto rows: 0 is the no-coupon row, 1..E the enabledCoupons, E+1 the divider,
	 * E+2..E+U+1 the usedCoupons and the rest the unavailableCoupons, where E and U are those list
	 * sizes. With E=2, U=1 and one unavailable coupon there are six rows: 0 none, 1-2 enabled, 3
	 * divider, 4 usedCoupons[0], 5 unavailableCoupons[0].
	 */
	final class CouponAdapter extends BaseAdapter {

		/**
		 * These view type ids must stay within 0..4 to match getViewTypeCount. viewTypeExpired
		 * marks usedCoupons rows, while viewTypeUsed marks unavailableCoupons rows.
		 */
		public final int viewTypeNoCoupon = 0;
		public final int viewTypeCoupon = 1;
		public final int viewTypeDivider = 2;
		public final int viewTypeExpired = 3;
		public final int viewTypeUsed = 4;
		
		@Override
		public final int getCount() {
			int result = 0;
			// Returns zero only when all three lists are null. Otherwise the count is the three
			// sizes plus two, one for the no-coupon row and one for the divider.
			if (enabledCoupons == null && usedCoupons == null
					&& unavailableCoupons == null) {
				result = 0;
			} else
				result = enabledCoupons.size() + usedCoupons.size()
						+ unavailableCoupons.size() + 2;
			return result;
		}

		@Override
		public final Object getItem(int position) {
			return getCouponAt(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}
		
		public final int getViewTypeCount(){
			return 5;
		}
		
		/**
		 * The branch order matters: the divider test for E+1 runs first, so the next range, which
		 * starts above E, in effect covers only E+2..E+U+1.
		 */
		public final int getItemViewType(int position){
			int type= -1;
			if(position == 0){
				type = viewTypeNoCoupon;
			}
			else if(position >0 && position <= enabledCoupons.size()){
				type = viewTypeCoupon;
			}
			else if(position == enabledCoupons.size()+1){
				type = viewTypeDivider;
			}
			else if(position > enabledCoupons.size() && position <= enabledCoupons.size() + usedCoupons.size()+1){
				type = viewTypeExpired;
			}
			else if(position > enabledCoupons.size() + usedCoupons.size()+1 && 
					position <= enabledCoupons.size() + usedCoupons.size() + unavailableCoupons.size()+2){
				type = viewTypeUsed;
			}
			
			return type;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			View view = convertView;
			CouponViewHolder holder = null;
			CheckBox cb = null;
			Coupon coupon = getCouponAt(position);
			
			switch (getItemViewType(position)) {
			// The no-coupon row's texts are set only when its view is first inflated. Its check
			// box is looked up on every call so the selection state below is refreshed.
			case viewTypeNoCoupon:
				if (view == null) {
					// 第一张优惠券默认放一张没有优惠券的“券”，即不使用优惠券
					view = View.inflate(getApplicationContext(), R.layout.layout_item_coupon_list, null);
					holder = new CouponViewHolder();
					holder.valueView = (TextView) view.findViewById(R.id.tv_coupon_value);
					holder.titleView = (TextView) view.findViewById(R.id.tv_coupon_title);
					holder.durationView = (TextView) view.findViewById(R.id.tv_coupon_duration);
					holder.checkBox = (CheckBox) view.findViewById(R.id.cb_choiced);
					view.setTag(holder);
					holder.valueView.setBackgroundResource(R.drawable.coupon_disuse);
					holder.valueView.setText(""); 
					holder.titleView.setText(coupon.subtitle);
					holder.durationView.setText("");
				}
				cb = (CheckBox) view.findViewById(R.id.cb_choiced);
				break;
			case viewTypeCoupon:
				if (view == null) {
					view = View.inflate(getApplicationContext(), R.layout.layout_item_coupon_list, null);						
					holder = new CouponViewHolder();
					holder.valueView = (TextView) view.findViewById(R.id.tv_coupon_value);
					holder.titleView = (TextView) view.findViewById(R.id.tv_coupon_title);
					holder.durationView = (TextView) view.findViewById(R.id.tv_coupon_duration);
					view.setTag(holder);					
				} else
					holder = (CouponViewHolder) view.getTag();
				holder.valueView.setText(coupon.value);
				holder.titleView.setText(coupon.subtitle);
				holder.durationView.setText(formatValidity(coupon.startTime, coupon.endTime));
				cb = (CheckBox) view.findViewById(R.id.cb_choiced);
				break;
			case viewTypeDivider:
				// The divider row is inflated from its own layout and carries no coupon data.
				if (view == null) {
					view = View.inflate(getApplicationContext(), R.layout.layout_item_coupon_list_disable_diver, null);
				}
				break;
			// This row grays out its value and swaps the check box's button for a stamp
			// background. cb stays null here, so this row never shows a selection.
			case viewTypeExpired:
				if (view == null) {
					view = View.inflate(getApplicationContext(), R.layout.layout_item_coupon_list, null);		
					holder = new CouponViewHolder();
					holder.valueView = (TextView) view.findViewById(R.id.tv_coupon_value);
					holder.titleView = (TextView) view.findViewById(R.id.tv_coupon_title);
					holder.durationView = (TextView) view.findViewById(R.id.tv_coupon_duration);
					holder.checkBox = (CheckBox) view.findViewById(R.id.cb_choiced);
					holder.layoutChoiced = view.findViewById(R.id.layout_choiced);
					view.setTag(holder);					
					holder.valueView.setBackgroundResource(R.drawable.item_coupon_gray);
					holder.checkBox.setButtonDrawable(null);
					holder.checkBox.setBackgroundResource(R.drawable.coupon_expired);

				} else
					holder = (CouponViewHolder) view.getTag();
				holder.valueView.setText(coupon.value);
				holder.titleView.setText(coupon.subtitle);
				holder.durationView.setText(formatValidity(coupon.startTime, coupon.endTime));
				break;
			// Drawn the same way as the row type above, but with the used stamp in place of the
			// expired one.
			case viewTypeUsed:
				if (view == null) {
					view = View.inflate(getApplicationContext(), R.layout.layout_item_coupon_list, null);		
					holder = new CouponViewHolder();
					holder.valueView = (TextView) view.findViewById(R.id.tv_coupon_value);
					holder.titleView = (TextView) view.findViewById(R.id.tv_coupon_title);
					holder.durationView = (TextView) view.findViewById(R.id.tv_coupon_duration);
					holder.checkBox = (CheckBox) view.findViewById(R.id.cb_choiced);
					holder.layoutChoiced = view.findViewById(R.id.layout_choiced);
					view.setTag(holder);					
					holder.valueView.setBackgroundResource(R.drawable.item_coupon_gray);
					holder.checkBox.setButtonDrawable(null);
					holder.checkBox.setBackgroundResource(R.drawable.coupon_used);
				} else
					holder = (CouponViewHolder) view.getTag();
				holder.valueView.setText(coupon.value);
				holder.titleView.setText(coupon.subtitle);
				holder.durationView.setText(formatValidity(coupon.startTime, coupon.endTime));
				break;
			default:
				break;
			}

			// Only the no-coupon and enabled rows set cb, so only those rows have their check
			// state synced with selectedPosition. A recycled view is unchecked when its row is not
			// the selected one.
			if (cb != null && cb.isEnabled()) {
				if (selectedPosition == position) {
					cb.setChecked(true);
				} else {
					cb.setChecked(false);
				}
			}

			return view;
		}

		final class CouponViewHolder {
			public TextView valueView;
			public TextView titleView;
			public TextView durationView;
			public CheckBox checkBox;
			public View layoutChoiced;
		}
		
		/**
		 * Uses the same ranges as getItemViewType. Row 0 and the divider get a new Coupon that
		 * holds only a subtitle, which getView shows as the title. Each index subtracts the rows
		 * above its group: at E+2 the usedCoupons index is E+2-(E+1)-1 = 0, and at E+U+2 the
		 * unavailableCoupons index is 0. Positions past the last range return null.
		 */
		public static Coupon getCouponAt(int position){
			Coupon coupon = null;
			
			if(position == 0){ 
				coupon = new Coupon();
				coupon.subtitle = "有钱就是任性，\n不使用优惠券！";		
			}
			else if(position >0 && position <= enabledCoupons.size()){
				coupon = enabledCoupons.get(position-1);
			}
			else if(position == enabledCoupons.size()+1){
				coupon = new Coupon();
				coupon.subtitle = "已失效的优惠券";
			}
			else if(position > enabledCoupons.size() && position <= enabledCoupons.size() + usedCoupons.size()+1){
				coupon = usedCoupons.get(position-(enabledCoupons.size()+1)-1);
			}
			else if(position > enabledCoupons.size() + usedCoupons.size()+1 && 
					position <= enabledCoupons.size() + usedCoupons.size() + unavailableCoupons.size()+2){
				coupon = unavailableCoupons.get(position-(enabledCoupons.size() + usedCoupons.size()+2));
			}
			
			return coupon;
		}
	}

	@Override
	protected final String formatValidity(String startTime, String endTime) {
		// Converts two yyyyMMddHHmmss timestamps into a validity label of the form start to end,
		// showing only yyyy.MM.dd. A ParseException from either value leaves the label empty.
		SimpleDateFormat in = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat out = new SimpleDateFormat("yyyy.MM.dd");

		String validity = "";
		try {
			validity = "有效期：" + out.format(in.parse(startTime)) + "至"
					+ out.format(in.parse(endTime));
		} catch (ParseException e) {
		}
		return validity;
	}
}
