/*
 * A coupon picker screen with three tabs in a ViewPager: usable coupons, expired coupons and used
 * coupons, each shown as a list backed by its own CouponAdapter. initActivity builds all three
 * pages up front. When a user system id was passed in, it sends one coupon query and fills the
 * expired and used lists from the response. Tapping a usable coupon checks that it has the
 * required fields and returns them to the caller in the result intent. The pageFrom extra decides
 * two things: whether POS data is read and sent with the query, and which fields count as required
 * and are returned.
 */
package com.chinaums.pppay;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chinaums.pppay.model.Coupon;
import com.chinaums.pppay.model.PosInfo;
import com.chinaums.pppay.net.ActionCallback;
import com.chinaums.pppay.net.action.GetCouponInfoAction;
import com.chinaums.pppay.net.base.BaseResponse;
import com.chinaums.pppay.util.MyListView;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.ToastUtils;
import com.quarinex.appcashier.data.PosInfoProvider;
import com.quarinex.appcashier.net.NetManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class CouponSelectActivity2 extends BaseCouponActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private TextView titleView;
	private ImageView returnButtonView;
	
	private Button unusedCouponButton;
	private Button expiredCouponButton;
	private Button usedCouponButton;
	private View unusedTabLine;
	private View expiredTabLine;
	private View usedTabLine;
	private ViewPager tabPager;
	
	/**
	 * These tab constants double as ViewPager page indices, so they must match the order in which
	 * the pages are added to pageViews.
	 */
	final int tabUnused = 0;
	final int tabExpired = 1;
	final int tabUsed = 2;
	
	/**
	 * Mode values passed to CouponAdapter; getView treats 1 and 2 as inactive rows and 0 as the
	 * selectable list.
	 */
	final int typeEnable = 0;
	final int typeExpired = 1;
	final int typeUsed = 2;
	
	/**
	 * Stays empty unless the intent carries the extra; it is compared against CardPayActivity's
	 * simple name to switch to the POS-backed flow.
	 */
	private String pageFrom = "";
	
    private MyListView enabledListView;
	private CouponAdapter enabledAdapter;
	/**
	 * Refers to the same list as the inherited enabledCoupons, and the item and arrow click
	 * handlers index into it by list position.
	 */
	private ArrayList<Coupon> enableCoupons = null;

    private MyListView expiredListView;
	CouponAdapter expiredAdapter;
	/**
	 * Null until a successful query reports at least one expired coupon; while null, the adapter's
	 * count is 0.
	 */
	ArrayList<Coupon> expiredCoupons = null;
	
	private MyListView usedListView;
	CouponAdapter usedAdapter;	
	ArrayList<Coupon> usedCoupons2 = null;	
	
	/**
	 * Holds the three inflated pages in tab order; CouponPagerAdapter adds and removes these same
	 * view instances instead of creating new ones.
	 */
	private ArrayList<View> pageViews = new ArrayList<View>();
	private CouponPagerAdapter pagerAdapter;
	private String usrSysId = "";
	
	/**
	 * Filled only in the CardPayActivity flow; otherwise its fields keep their defaults and are
	 * never sent.
	 */
	private PosInfo posInfo = new PosInfo();
	
	@Override
	protected void initActivity(Bundle savedInstanceState) 
	{
		super.initActivity(savedInstanceState);
		setContentView(R.layout.activity_select_coupon);
		if (getIntent().hasExtra("pageFrom"))
		{
			pageFrom = getIntent().getStringExtra("pageFrom");
		}
		usrSysId = getIntent().hasExtra("usrsysid") ? getIntent().getStringExtra("usrsysid") : "";
		// Only callers from CardPayActivity get POS data loaded; other callers skip straight to
		// building the views.
		if(pageFrom.equals(CardPayActivity.class.getSimpleName()))
		{
			String posInfoJson = PosInfoProvider.getPosInfoJson(this.getApplicationContext());
			if (posInfoJson != null && !posInfoJson.equals(""))
			{
				try
				{
					JSONObject objPosInfo = new JSONObject(posInfoJson);
					// getString throws on a missing key, so the empty catch stops filling at the
					// first missing field; fields already set stay, and the rest keep their
					// defaults.
					posInfo.payAmount = objPosInfo.getString("payAmount");
					
					
					posInfo.posCurrentTime = objPosInfo.getString("posCurrentTime");
					posInfo.securityModuleNum = objPosInfo.getString("securityModuleNum");
					posInfo.posVersionNum = objPosInfo.getString("posVersionNum");
					//优惠信息
					posInfo.salesDiscountInfo = objPosInfo.has("salesDiscountInfo")?objPosInfo.getString("salesDiscountInfo"):"";
				}
				catch (Exception e)
				{
					
				}
			}
		}
		titleView = (TextView) findViewById(R.id.uptl_title);
		titleView.getPaint().setFakeBoldText(true);
		titleView.setText(R.string.ppplugin_select_coupon_title);
		returnButtonView = (ImageView) findViewById(R.id.uptl_return);
		returnButtonView.setOnClickListener(this);
		
		returnButtonView.setVisibility(View.VISIBLE);
		
		unusedCouponButton = (Button) findViewById(R.id.unused_coupon_btn);
		unusedCouponButton.setOnClickListener(this);
		unusedTabLine = findViewById(R.id.unused_coupon_btn_line);
		// The first tab starts highlighted and the other two start with a transparent line,
		// matching the pager's initial page 0.
		unusedTabLine.setBackgroundDrawable(new ColorDrawable(0xffe47f4d));
		
		expiredCouponButton = (Button) findViewById(R.id.expired_coupon_btn);
		expiredCouponButton.setOnClickListener(this);
		expiredTabLine = findViewById(R.id.expired_coupon_btn_line);
		expiredTabLine.setBackgroundDrawable(new ColorDrawable(0));
		
		usedCouponButton = (Button) findViewById(R.id.used_coupon_btn);
		usedCouponButton.setOnClickListener(this);
		usedTabLine = findViewById(R.id.used_coupon_btn_line);
		usedTabLine.setBackgroundDrawable(new ColorDrawable(0));
		
		tabPager = (ViewPager) findViewById(R.id.tab_pager);
		
		LayoutInflater inflater = getLayoutInflater();
		
		View page1 = inflater.inflate(R.layout.select_enable_coupon_page, null);
		enabledListView = (MyListView) page1.findViewById(R.id.coupon_listview);
		enabledListView.setOnItemClickListener(this);
		enabledListView.setOnItemLongClickListener(this);
		
		RelativeLayout btnCancelLayout = (RelativeLayout) page1.findViewById(R.id.btn_cancel_layout);
		btnCancelLayout.setVisibility(View.VISIBLE);
		
		Button btnCancel = (Button) page1.findViewById(R.id.coupon_btn_cancel);
		btnCancel.setOnClickListener(this);
		
		// Only the usable-coupons page gets item and long-click listeners and a visible cancel
		// button; the other two pages are display-only.
		enableCoupons = enabledCoupons;
		unusedCouponButton.setText(R.string.coupon_tab_title_enable);
		enabledAdapter =  new CouponAdapter(this, enableCoupons, typeEnable);
		enabledListView.setAdapter(enabledAdapter);
		enabledAdapter.notifyDataSetChanged();
		
		View page2 = inflater.inflate(R.layout.select_coupon_page, null);
		expiredListView = (MyListView) page2.findViewById(R.id.coupon_listview);		
		expiredCouponButton.setText(R.string.coupon_tab_title_expired);
		// expiredCoupons is still null here, so this list shows nothing until the network callback
		// swaps in data.
		expiredAdapter = new CouponAdapter(this, expiredCoupons, typeExpired);
		expiredListView.setAdapter(expiredAdapter);
	    
		expiredAdapter.notifyDataSetChanged();
		
		View page3 = inflater.inflate(R.layout.select_coupon_page, null);
		usedListView = (MyListView) page3.findViewById(R.id.coupon_listview);
		usedCouponButton.setText(R.string.coupon_tab_title_used);
		usedAdapter = new CouponAdapter(this, usedCoupons2, typeUsed);
		
		usedListView.setAdapter(usedAdapter);
		
	    usedAdapter.notifyDataSetChanged();
		
		// Insertion order fixes page indices 0, 1 and 2, which updateTabHighlight and onClick rely
		// on.
		pageViews.add(page1);
		pageViews.add(page2);
		pageViews.add(page3);
		
		pagerAdapter = new CouponPagerAdapter();
		tabPager.setAdapter(pagerAdapter);
		tabPager.setOnPageChangeListener(pageChangeListener);
		
		// Without a user system id no query is sent, so the expired and used tabs stay empty.
		if (!PayUtils.isNullOrEmpty(usrSysId))
		{
				GetCouponInfoAction.Request2 reqCoupRequest = new GetCouponInfoAction.Request2();
				reqCoupRequest.bizNo = "71000646";
				reqCoupRequest.usrSysId = usrSysId;
				reqCoupRequest.partnerIsvId = PayUtils.partnerIsvId;
				// Asks for the first page of at most 50 coupons; any beyond that are not fetched.
				reqCoupRequest.couponType = "1|2";
				reqCoupRequest.pageNum = "1";
				reqCoupRequest.countPerPage = "50";
				// POS amount and discount info are attached only when non-empty and only in the
				// CardPayActivity flow.
				if (pageFrom.equals(CardPayActivity.class.getSimpleName())) {
					if (!PayUtils.isNullOrEmpty(posInfo.salesDiscountInfo)) {
						reqCoupRequest.salesDiscountInfo = posInfo.salesDiscountInfo;
					}
					if (!PayUtils.isNullOrEmpty(posInfo.payAmount)) {
						reqCoupRequest.payAmount = posInfo.payAmount;
					}
				}

				NetManager.send(this, reqCoupRequest, NetManager.TimeoutLevel.SLOW,
						GetCouponInfoAction.Response.class, false,
						new ActionCallback() {

							@Override
							public void onTimeout(Context ctx) {
								ToastUtils.showToast(ctx,
										ctx.getResources()
												.getString(
														R.string.connect_timeout));
							}

							@Override
							public void onSuccess(Context ctx,
									BaseResponse response) {
								GetCouponInfoAction.Response couponInfoRespons = (GetCouponInfoAction.Response) response;

								// Any result code other than "0000" is ignored silently; the lists
								// keep their current contents.
								if (!TextUtils.isEmpty(couponInfoRespons.resultCode)
										&& couponInfoRespons.resultCode.equals("0000")) {
									ArrayList<Coupon> usedCoupons = couponInfoRespons.usedCouponList;
									// The used list is replaced only when both the reported total
									// and the returned list are positive, so a zero count leaves
									// usedCoupons2 as it was (initially null).
									if (!PayUtils
											.isNullOrEmpty(couponInfoRespons.totalUsedNum)
											&& usedCoupons != null
											&& Integer
													.valueOf(couponInfoRespons.totalUsedNum) > 0
											&& usedCoupons.size() > 0) {
										usedCoupons2 = usedCoupons;
									}

									ArrayList<Coupon> expiredCoupons = couponInfoRespons.expiredCouponList;
									if (!PayUtils
											.isNullOrEmpty(couponInfoRespons.totalExpiredNum)
											&& expiredCoupons != null
											&& Integer
													.valueOf(couponInfoRespons.totalExpiredNum) > 0
											&& expiredCoupons.size() > 0) {
										CouponSelectActivity2.this.expiredCoupons = expiredCoupons;
									}

									// The adapters hold their own list reference, so the new list
									// must be assigned to the adapter before notifyDataSetChanged,
									// or the list view keeps showing the old data.
									CouponSelectActivity2.this.expiredAdapter.coupons = CouponSelectActivity2.this.expiredCoupons;
									CouponSelectActivity2.this.expiredAdapter
											.notifyDataSetChanged();

									CouponSelectActivity2.this.usedAdapter.coupons = usedCoupons2;
									CouponSelectActivity2.this.usedAdapter
											.notifyDataSetChanged();

								}
							}

							@Override
							public void onFailure(Context ctx, String errCode,
									String errMsg,
									BaseResponse errResponse) {
								ToastUtils.showToast(ctx,
										errMsg);
							}

						});
		}

	}

    
	/**
	 * Caches the row's child views in the row's tag so recycled rows skip the findViewById
	 * lookups.
	 */
	final class CouponViewHolder {
		LinearLayout itemLayout;
		TextView valueView;
		TextView merchantView;
		TextView useRuleView;
		TextView expDateView;
		LinearLayout arrowLayout; 
	}
	
	
	/**
	 * One instance per tab; the mode chooses the row background and whether the arrow opens the
	 * coupon detail page.
	 */
	final class CouponAdapter extends BaseAdapter
	{
		private Context context;
		private ArrayList<Coupon> coupons;
		private int mode = 0;

		CouponAdapter(Context context, ArrayList<Coupon> coupons, int mode) {
			this.context = context;
			this.coupons = coupons;
			this.mode = mode;
		}

		@Override
		public int getCount() {
			// A null list is treated as empty, which is what the expired and used adapters hold
			// before data arrives.
			if (this.coupons != null && this.coupons.size() > 0)
			{
				return this.coupons.size();
			}
			else
			{
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			// No null guard here; it is only reached when getCount was positive.
			return this.coupons.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final CouponViewHolder holder;
			// A new row is inflated only when there is no recycled view; otherwise the holder
			// stored in the tag is reused.
			if (convertView == null)
			{
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.adapter_coupon_item, null);

				holder = new CouponViewHolder();

				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.coupon_layout);

				holder.valueView = (TextView) convertView.findViewById(R.id.coupon_value);

				holder.merchantView = (TextView) convertView.findViewById(R.id.coupon_merchant);
				holder.useRuleView = (TextView) convertView.findViewById(R.id.coupon_use_rule);
				holder.expDateView = (TextView) convertView.findViewById(R.id.coupon_exp_date);
				
				holder.arrowLayout = (LinearLayout) convertView.findViewById(R.id.coupon_right_arrow_layout);

				convertView.setTag(holder);
			} 
			else
			{
				holder = (CouponViewHolder) convertView.getTag();
			}
			

			// Modes 1 and 2 (expired, used) get the greyed background and no arrow listener.
			if (this.mode == 1 || this.mode == 2)
			{
				holder.itemLayout.setBackgroundResource(R.drawable.coupon_used_item__bg);
			}
			else
			{
				holder.itemLayout.setBackgroundResource(R.drawable.coupon_item_bg);
				
				holder.arrowLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// position is the final parameter captured when the row was bound, and it
						// indexes the usable list because only mode 0 reaches this branch.
						Coupon coupon = enableCoupons.get(position);
						Boolean couponSimple = !TextUtils.isEmpty(coupon.couponNo) && 
								!TextUtils.isEmpty(coupon.couponValue);
						
						if (couponSimple)
						{
							// The detail page opens only if the coupon has both a number and a
							// value and a network is available.
							if (PayUtils.isNetworkAvailable(CouponSelectActivity2.this, true))
							{
								Intent intent = new Intent(CouponSelectActivity2.this, WebViewActivity.class);
								intent.putExtra("webViewCode", 100);
								intent.putExtra("couponNo", coupon.couponNo);
								
								startActivity(intent);
							}
						}
						else
						{
							ToastUtils.showToast(CouponSelectActivity2.this, "优惠券信息缺失！");
						}
					}
				});
			}
			
			
			String valueText = this.coupons.get(position).couponValue;
			holder.valueView.setText(valueText);
			
			String merchantText = this.coupons.get(position).couponSubtitle;
			holder.merchantView.setText(merchantText);
			
			// Shows an empty string unless both begin and end times are present and parse.
			String expDate = CouponSelectActivity2.formatCouponDateRange(this.coupons.get(position).beginTime, 
					this.coupons.get(position).endTime);
			holder.expDateView.setText(expDate);
			
			
			return convertView;
		}
		
	}

	/**
	 * Serves the three prebuilt pages; instantiateItem returns the page view itself, which is why
	 * isViewFromObject can compare by identity.
	 */
	final class CouponPagerAdapter extends PagerAdapter
	{
	
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}
	
		@Override
		public int getCount() {
			return pageViews.size();
		}
	
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
	
			return pageViews.get(position);
		}
	
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The object returned by instantiateItem is the page view, so an identity check is
			// enough.
			return view == object;
		}
	
	}
	

	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
	
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	
		@Override
		public void onPageSelected(int pos) {
			// Keeps the underline in step when the user swipes rather than tapping a tab button.
			updateTabHighlight(pos);
		}
	};
	
	
	/**
	 * Exactly one underline gets the highlight colour and the others become transparent; an index
	 * outside 0 to 2 changes nothing.
	 */
	private void updateTabHighlight(int pos)
	{
		switch (pos)
		{
			case tabUnused:
				unusedTabLine.setBackgroundDrawable(new ColorDrawable(0xffe47f4d));
				expiredTabLine.setBackgroundDrawable(new ColorDrawable(0));
				usedTabLine.setBackgroundDrawable(new ColorDrawable(0));
				break;
			case tabExpired:
				unusedTabLine.setBackgroundDrawable(new ColorDrawable(0));
				expiredTabLine.setBackgroundDrawable(new ColorDrawable(0xffe47f4d));
				usedTabLine.setBackgroundDrawable(new ColorDrawable(0));
				break;
			case tabUsed:
				unusedTabLine.setBackgroundDrawable(new ColorDrawable(0));
				expiredTabLine.setBackgroundDrawable(new ColorDrawable(0));
				usedTabLine.setBackgroundDrawable(new ColorDrawable(0xffe47f4d));
				break;
			default:
				break;
		}
	}
	
	// 格式化优惠券的日期范围
	private static String formatCouponDateRange(String from, String to)
	{
		// Both ends must be non-empty; otherwise the result is an empty string.
		if ( (!PayUtils.isNullOrEmpty(from)) && (!PayUtils.isNullOrEmpty(to)) )
		{
			
			String formatedFrom = "";
			String formatedTo = "";
			// Expects a 14-digit year-month-day-hour-minute-second string, for example a month
			// part of 03 and a day part of 07.
			SimpleDateFormat bf  = new SimpleDateFormat("yyyyMMddHHmmss");
			try 
			{
				Date fromDate = bf.parse(from);
				Calendar fromCal = Calendar.getInstance();
				fromCal.setTime(fromDate);
				
				int day = fromCal.get(Calendar.DAY_OF_MONTH);
				// Calendar months start at 0, hence the +1; the values are joined without zero
				// padding, so the example above becomes 3 and 7, not 03 and 07.
				int month = fromCal.get(Calendar.MONTH) + 1;
				int year = fromCal.get(Calendar.YEAR);
				
				formatedFrom = year+ "." + month + "." + day;
				
			} catch (ParseException e) 
			{
				e.printStackTrace();
				formatedFrom = "";
			}
			
			try 
			{
				Date toDate = bf.parse(to);
				Calendar toCal = Calendar.getInstance();
				toCal.setTime(toDate);
				
				int day = toCal.get(Calendar.DAY_OF_MONTH);
				int month = toCal.get(Calendar.MONTH) + 1;
				int year = toCal.get(Calendar.YEAR);
				
				formatedTo = year+ "." + month + "." + day;
				
			} catch (ParseException e) 
			{
				e.printStackTrace();
				formatedTo = "";
			}
			
			// If either end failed to parse, the whole range is dropped rather than shown
			// half-filled.
			if ((!PayUtils.isNullOrEmpty(formatedFrom)) && (!PayUtils.isNullOrEmpty(formatedTo)))
			{
				return formatedFrom + "-" + formatedTo;
			}
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if (id == R.id.uptl_return)
		{
			// The back arrow finishes with RESULT_OK but no data, while the cancel button further
			// down uses RESULT_CANCELED.
			this.setResult(RESULT_OK, null);
			this.finish();
		}
		else if (id == R.id.unused_coupon_btn)
		{
			updateTabHighlight(tabUnused);
			// The highlight is set directly as well as through onPageSelected, so the underline
			// updates even when the pager is already on that page.
			tabPager.setCurrentItem(tabUnused);
		}
		else if (id == R.id.expired_coupon_btn)
		{
			updateTabHighlight(tabExpired);
			tabPager.setCurrentItem(tabExpired);
		}
		else if (id == R.id.used_coupon_btn)
		{
			updateTabHighlight(tabUsed);
			tabPager.setCurrentItem(tabUsed);
		}
		else if (id == R.id.coupon_btn_cancel)
		{
			this.setResult(RESULT_CANCELED, null);
			this.finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the usable list has this listener, so position always indexes enableCoupons.
		Coupon coupon = enableCoupons.get(position);

		Boolean couponSimple = !TextUtils.isEmpty(coupon.couponNo) && !TextUtils.isEmpty(coupon.couponValue);
		// The CardPayActivity flow also needs the hex number and at least one of the discount
		// amount or the pay amount.
		Boolean couponComplex = !TextUtils.isEmpty(coupon.couponNo) &&
				!TextUtils.isEmpty(coupon.couponHexNo) &&
				!TextUtils.isEmpty(coupon.couponValue) &&
				(!TextUtils.isEmpty(coupon.discountAmt) ||
						!TextUtils.isEmpty(coupon.payAmt)) ;
		// Which check applies depends only on pageFrom; a coupon that fails it shows a toast, and
		// the screen stays open.
		Boolean isValidCoupon = pageFrom.equals(CardPayActivity.class.getSimpleName()) ? couponComplex : couponSimple;
		
		if (isValidCoupon)
		{
			Intent i = new Intent();

			i.putExtra("couponValue", coupon.couponValue);
			i.putExtra("couponNo", coupon.couponNo);
			i.putExtra("couponSubtitle", coupon.couponSubtitle);

			// The extra amount fields are returned only to CardPayActivity callers, matching the
			// stricter check above.
			if (pageFrom.equals(CardPayActivity.class.getSimpleName()))
			{
				i.putExtra("couponHexNo", coupon.couponHexNo);
				i.putExtra("origAmt", coupon.origAmt);
				i.putExtra("discountAmt", coupon.discountAmt);
				i.putExtra("payAmt", coupon.payAmt);
			}

			setResult(RESULT_OK, i);
			finish();
		}
		else
		{
			ToastUtils.showToast(this, "优惠券信息缺失！");
		}
	
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false reports the long press as not handled, so no long-press action is
		// defined.
		return false;
	}


}
