/*
 * Backs the coupon and payment screens: static fields hold the selection, coupon lists and card
 * data that every instance of this class and its subclasses shares, and CouponListAdapter renders
 * one coupon list plus a trailing footer row. The lifecycle helpers each call a superclass
 * lifecycle method themselves, so a subclass uses them instead of calling super directly.
 * initActivity sets up and registers with CashierManager. registerActivity and unregisterActivity
 * keep activityStack in step with resume and pause. saveStateFlag and restoreState mark a saved
 * instance so that its recreated copy closes itself.
 */
package com.chinaums.pppay;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.chinaums.pppay.model.BankCardInfo;
import com.chinaums.pppay.model.Coupon;
import com.chinaums.pppay.model.CouponRequest;
import com.chinaums.pppay.model.SeedItemInfo;
import com.quarinex.appcashier.net.CashierManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BaseCouponActivity extends FragmentActivity {
    /**
     * Static, so one value lives for the whole process and is seen by every screen of this class
     * and its subclasses, not just the one that set it.
     */
    public static String couponCode = "";
    public static String couponId = "";
    public static String pageType = "1";
    public static String couponKind = "0";

    public static BankCardInfo selectedInfo;
    public static String couponText = "";
    public static BankCardInfo pendingInfo;
    public static CouponRequest requestInfo;
    public static boolean loading = false;
    public static ArrayList<SeedItemInfo> seedItems;
    public static ArrayList<SeedItemInfo> allSeedItems;
    public static ArrayList<Coupon> enabledCoupons = new ArrayList<>();
    public static ArrayList<Coupon> usedCoupons = new ArrayList<>();
    public static ArrayList<Coupon> unavailableCoupons = new ArrayList<>();
    public static ArrayList<Coupon> expiredCoupons = new ArrayList<>();

    /**
     * Kind codes for CouponListAdapter; the adapter compares kind with the literals 0 and 1, so
     * these values must stay equal to those.
     */
    protected final int kindEnabled = 0;
    protected final int kindUsed = 1;
    protected final int kindExpired = 2;
    protected CouponListAdapter couponAdapter;
    /**
     * Index of the chosen row in the list, with -1 meaning none; being static, it survives moving
     * between screens and must be reset by whoever changes the list.
     */
    protected static int selectedPosition = -1;

    protected static boolean reverseOrder = false;

    public static boolean needRefresh = false;

    // Values of the last card binding, kept for the screens that follow it.
    public static String cacheKey;
    public static String cacheValue;
    public static String extraInfo;
    public static ArrayList<SeedItemInfo> payCardItems;

    /**
     * Parses both 14-digit timestamps and keeps only their year, month and day, joined by dots,
     * then wraps them in a validity label with a "to" separator between start and end.
     */
    protected String formatValidity(String from, String to) {
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat outDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        try {
            String fromDate = outDateFormat.format(inputDateFormat.parse(from));
            String toDate = outDateFormat.format(inputDateFormat.parse(to));
            return "有效期：" + fromDate + "至" + toDate;
        } catch (ParseException e) {
            // A timestamp in any other layout gives an empty string, so the row's duration text is
            // simply blank.
            return "";
        }
    }

    public static List<Activity> allActivities = new ArrayList<Activity>();
    /**
     * Holds the activities currently resumed; filled by registerActivity and emptied by
     * unregisterActivity.
     */
    public static List<Activity> activityStack = new ArrayList<Activity>();
    /**
     * 保存状态
     */
    protected void saveStateFlag(Bundle outState) {
        // The flag written here is what restoreState checks to recognise a recreated instance.
        outState.putBoolean("Saved", true);
        super.onSaveInstanceState(outState);
    }

    protected void refreshAdapter() {
        if (couponAdapter != null) {
            couponAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 恢复状态
     */
    protected void restoreState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Any instance rebuilt from a bundle carrying the flag finishes at once instead of showing
        // stale static state; a fresh start has a null bundle and carries on.
        if (savedInstanceState != null && savedInstanceState.getBoolean("Saved")) {
            finish();
        }
    }

    //注册Activity
    protected void registerActivity() {
        super.onResume();
        // Each call adds one entry and unregisterActivity removes one occurrence, so the two must
        // be called in pairs or the list keeps stale activities.
        activityStack.add(this);
    }

    /**
     * 注销Activity
     */
    protected void unregisterActivity() {
        super.onPause();
        activityStack.remove(this);
    }

    protected void initActivity(Bundle savedInstanceState) {
        // super.onCreate runs first, then CashierManager is initialised with the application
        // context before this activity is added to its instance.
        super.onCreate(savedInstanceState);

        CashierManager.init(getApplicationContext());

        CashierManager.getInstance().addActivity(this);

    }

    /**
     * Shows the given coupons followed by one footer row; kind 0 is the usable list, any other
     * value a history list drawn greyed out.
     */
    final class CouponListAdapter extends BaseAdapter {
        private ArrayList<Coupon> coupons;
        public final int kind;
        public final int typeItem = 0;
        public final int typeFooter = 1;

        public CouponListAdapter(ArrayList<Coupon> coupons, int kind) {
            this.coupons = coupons;
            this.kind = kind;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            if (coupons == null) {
                return 0;
            }
            // One extra row for the footer: three coupons give a count of 4, with positions 0–2 as
            // coupons and 3 as the footer; a null list gives 0 rows, so no position is ever asked
            // for.
            return coupons.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return getCouponAt(i);
        }

        /**
         * Positions inside the list return the real coupon; the position just past the end builds
         * a throwaway Coupon whose message is the "no more" text for the usable or the history
         * list.
         */
        public Coupon getCouponAt(int i) {
            if (i < coupons.size()) {
                return coupons.get(i);
            }
            if (i == coupons.size()) {
                Coupon coupon = new Coupon();
                coupon.message = kind == 0 ? BaseCouponActivity.this.getString(R.string.text_no_more_coupon) : BaseCouponActivity.this.getString(R.string.text_no_more_history_coupon);
                return coupon;
            }
            // Only reached for positions beyond the footer, which getCount never reports.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int position) {
            // Must agree with getCouponAt and getViewTypeCount, so recycled views are only handed
            // back to rows of the same layout.
            if (position < coupons.size()) {
                return typeItem;
            }
            return typeFooter;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final Coupon coupon = getCouponAt(position);

            int type = getItemViewType(position);
            switch (type) {
                case typeItem: {
                    CouponItemHolder holder;

                    // A new row view is inflated and its child views cached in a holder tag; a
                    // recycled view reuses that holder, which is valid because getItemViewType
                    // keeps the layouts apart.
                    if (null == view) {

                        view = View.inflate(getApplicationContext(), R.layout.list_coupon_enable_item, null);
                        holder = new CouponItemHolder();

                        holder.valueText = (TextView) view.findViewById(R.id.tv_coupon_value);
                        holder.titleText = (TextView) view.findViewById(R.id.tv_coupon_title);
                        holder.durationText = (TextView) view.findViewById(R.id.tv_coupon_duration);
                        holder.rootLayout = (LinearLayout) view.findViewById(R.id.root);
                        holder.expiredIcon = (ImageView) view.findViewById(R.id.iv_expired);
                        holder.usedIcon = (ImageView) view.findViewById(R.id.iv_used);

                        view.setTag(holder);
                    } else {
                        holder = (CouponItemHolder) view.getTag();
                    }

                    holder.valueText.setText(coupon.value);
                    holder.titleText.setText(coupon.title);
                    holder.durationText.setText(formatValidity(coupon.validFrom, coupon.validTo));

                    // The checkbox is looked up each time rather than cached, and the layout may
                    // lack it, hence the null check below.
                    CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_choiced);

                    // The highlighted background appears only in the usable list; history rows
                    // always get the plain one even if their index equals selectedPosition.
                    if (BaseCouponActivity.selectedPosition == position && kind == 0) {
                        holder.rootLayout.setBackgroundResource(R.drawable.bg_test);
                    } else {
                        holder.rootLayout.setBackgroundResource(R.drawable.bg_list_coupon_item);
                    }

                    if (kind == 0) {
                        holder.valueText.setTextColor(getResources().getColor(R.color.gray_3c));
                        holder.titleText.setTextColor(getResources().getColor(R.color.gray_3c));
                        holder.durationText.setTextColor(getResources().getColor(R.color.gray_3c));
                        holder.usedIcon.setVisibility(View.INVISIBLE);
                        holder.expiredIcon.setVisibility(View.INVISIBLE);
                    } else {
                        holder.valueText.setTextColor(getResources().getColor(R.color.gray_dc));
                        holder.titleText.setTextColor(getResources().getColor(R.color.gray_dc));
                        holder.durationText.setTextColor(getResources().getColor(R.color.gray_dc));

                        // Positions below the number of unavailable coupons get the used icon and
                        // the rest the expired icon, so a history list must put those coupons
                        // first: with 2 unavailable in 3 rows, rows 0 and 1 show used and row 2
                        // expired.
                        if (position < BaseCouponActivity.unavailableCoupons.size()) {
                            holder.usedIcon.setVisibility(View.VISIBLE);
                            holder.expiredIcon.setVisibility(View.INVISIBLE);
                        } else {
                            holder.expiredIcon.setVisibility(View.VISIBLE);
                            holder.usedIcon.setVisibility(View.INVISIBLE);
                        }
                    }

                    // A disabled checkbox keeps whatever state it had; an enabled one is checked
                    // only on the selected row.
                    if (checkBox != null && checkBox.isEnabled()) {
                        if (BaseCouponActivity.selectedPosition == position) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                    }
                    break;
                }
                case typeFooter: {
                    FooterHolder holder;

                    if (null == view) {
                        view = View.inflate(getApplicationContext(), R.layout.list_coupon_bottom, null);
                        holder = new FooterHolder();
                        holder.label = (TextView) view.findViewById(R.id.tv_switch_coupon_kind);
                        view.setTag(holder);
                    } else {
                        holder = (FooterHolder) view.getTag();
                    }

                    holder.label.setText(coupon.message);

                    // The history footer drops its compound drawables, leaving just the text.
                    if (kind == 1) {
                        holder.label.setCompoundDrawables(null,null,null,null);
                    }
                    break;
                }
            }
            // A new listener replaces the old one on each bind; it swaps the whole row's
            // background on press and restores it on release or cancel.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            v.setBackgroundResource(R.drawable.bg_shadow_blur);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            v.setBackgroundResource(R.drawable.bg_shadow_white);
                            break;
                    }
                    // Returning false leaves the event unconsumed, so the list's own click and
                    // selection handling still runs.
                    return false;
                }
            });
            return view;
        }

        public final class CouponItemHolder {
            public LinearLayout rootLayout;
            public TextView valueText;
            public TextView titleText;
            public TextView durationText;
            public ImageView expiredIcon;
            public ImageView usedIcon;
        }

        public final class FooterHolder {
            public TextView label;
        }
    }
}
