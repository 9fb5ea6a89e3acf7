/*
 * Lets the user pick a coupon, pick none, or browse unusable coupons, and returns the choice to
 * the caller with result code 3. It works on state kept by BaseCouponActivity: the enabled and
 * unavailable coupon lists, selectedPosition (-1 for none), reverseOrder and the current
 * couponAdapter. The handler swaps between the enabled list (adapter kind 0) and a combined list
 * (kind 1). onItemClick reads the adapter's kind to decide what the last row does.
 */
package com.chinaums.pppay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinaums.pppay.model.Coupon;
import com.chinaums.pppay.util.ToastUtils;

import java.util.ArrayList;

public class CouponListActivity extends BaseCouponActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ListView enableList;
    private ListView expiredList;
    private ImageView backButton;
    private ImageView checkIcon;
    private RelativeLayout clearContainer;

    /**
     * Message 1 shows the enabled coupons. Message 0 shows the unavailable coupons followed by the
     * enabled ones, in the other ListView. Each switch builds a new adapter and stores it in
     * couponAdapter, which onItemClick then reads.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    expiredList.setVisibility(View.GONE);
                    enableList.setVisibility(View.VISIBLE);
                    couponAdapter = new CouponListAdapter(enabledCoupons, 0);
                    enableList.setAdapter(couponAdapter);
                }
                break;
                case 0: {
                    enableList.setVisibility(View.GONE);
                    expiredList.setVisibility(View.VISIBLE);
                    ArrayList<Coupon> couponLists = new ArrayList<Coupon>(unavailableCoupons);
                    couponLists.addAll(enabledCoupons);
                    couponAdapter = new CouponListAdapter(couponLists, 1);
                    expiredList.setAdapter(couponAdapter);
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        setContentView(R.layout.activity_coupon_display);

        TextView titleText = (TextView) findViewById(R.id.uptl_title);
        titleText.getPaint().setFakeBoldText(true);
        titleText.setTextSize(16);
        titleText.setText(getResources().getString(R.string.title_coupon));

        backButton = (ImageView) findViewById(R.id.uptl_return);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        checkIcon = (ImageView) findViewById(R.id.unselect_coupon_container_check_box);
        // When a coupon is already selected, the no-coupon check box starts with the not-selected
        // icon.
        if (selectedPosition != -1) {
            checkIcon.setImageResource(R.drawable.icon_not_select_coupon);
        }

        enableList = (ListView) findViewById(R.id.list_coupon_enable);
        expiredList = (ListView) findViewById(R.id.list_coupon_expired);
        clearContainer = (RelativeLayout) findViewById(R.id.unselect_coupon_container);
        clearContainer.setOnClickListener(this);

        couponAdapter = new CouponListAdapter(enabledCoupons, 0);
        enableList.setAdapter(couponAdapter);

        enableList.setOnItemClickListener(this);
        expiredList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == clearContainer) {
            // Choosing no coupon returns result 3 with no extras; any earlier selection is cleared
            // to -1 and reverseOrder is set.
            Intent data = new Intent();
            setResult(3, data);
            if (selectedPosition != -1) {
                selectedPosition = -1;
                reverseOrder = true;
            }
            this.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions above the enabled count are ignored: with 3 enabled coupons, positions 0 to 3
        // go on, and 4 or more return at once.
        if (position > enabledCoupons.size()) {
            return;
        }
        checkIcon.setImageResource(R.drawable.icon_not_select_coupon);
        // The adapter's last row is not treated as a coupon. In the kind 0 list it opens
        // CouponSelectActivity2; in the kind 1 list it switches back to the enabled list through
        // the handler.
        int bottomIndex = couponAdapter.getCount() - 1;
        if (position == bottomIndex) {
            if (couponAdapter.kind == 0) {
                Intent iGoToCouponFragment = new Intent(CouponListActivity.this, CouponSelectActivity2.class);
                iGoToCouponFragment.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(iGoToCouponFragment);
                return;
            } else {
                handler.sendEmptyMessage(1);
            }
            return;
        }

        // A new choice is stored and the list is redrawn. Choosing the same row again changes
        // nothing here but still returns that coupon.
        if (selectedPosition != position) {
            selectedPosition = position;
            couponAdapter.notifyDataSetChanged();
            reverseOrder = true;
        }

        Coupon selectCoupon = couponAdapter.getCouponAt(position);
        boolean isValid = false;
        // A coupon needs both couponNo and couponValue. If either is missing, a toast is shown and
        // the screen stays open without setting a result.
        if (!TextUtils.isEmpty(selectCoupon.couponNo) && !TextUtils.isEmpty(selectCoupon.couponValue)) {
            isValid = true;
        }

        if (isValid) {
            Intent data = new Intent();
            data.putExtra("couponValue", selectCoupon.couponValue);
            data.putExtra("couponNo", selectCoupon.couponNo);
            data.putExtra("couponSubtitle", selectCoupon.subtitle);
            setResult(3, data);
        } else {
            ToastUtils.show(this, "优惠券信息缺失！");

            return;
        }
        this.finish();
    }
}
