/*
 * Drives the order detail RecyclerView from one mixed list of Object rows: package, shopping bags,
 * coupon, amount and points models. getItemViewType picks a view type from each row's class,
 * onCreateItemViewHolder inflates the matching layout and holder, and onBindItemViewHolder casts
 * the row back and binds it, so these three methods must stay in step. Every holder reports user
 * actions to the single OrderActionListener given to the constructor. Package rows go through an
 * OrderDeliveryAdapter whose PackageListener events are forwarded to that listener. Holders write
 * user choices, such as the bags flag, back into the row models before notifying the listener.
 */
package app.order.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.view.font.TypeFaceEditText;
import com.quarinex.component.view.font.TypeFaceTextView;
import com.quarinex.component.view.xlinearlayout.XLinearLayout;
import com.quarinex.freshlegend.order.R;
import com.quarinex.freshlegend.order.order.ui.model.CSelectedBean;
import com.quarinex.freshlegend.order.order.ui.model.FLCouponModel;
import com.quarinex.freshlegend.order.order.ui.model.FLOrderModel;
import com.quarinex.freshlegend.order.order.ui.model.FLOrderShoppingBagsModel;
import com.quarinex.freshlegend.order.order.ui.model.FreightDetailBean;
import com.quarinex.freshlegend.util.FreshLegendUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends base.BaseRecyclerAdapter<Object> {

    /**
     * View type ids only need to be distinct from each other and from the -1 that getItemViewType
     * returns for unknown rows.
     */
    private static final int ITEM_VIEWTYPE_PACKAGE = 1; // 包裹
    private static final int ITEM_VIEWTYPE_BAGS = 4; // 购物袋
    private static final int ITEM_VIEWTYPE_COUPONS = 5; // 优惠券
    private static final int ITEM_VIEWTYPE_AMOUNT = 6; //总金额
    private static final int ITEM_VIEWTYPE_POINTS = 8; // 积分抵现

    /**
     * Passed to every holder on bind. Some holders check it for null before use and others call it
     * directly.
     */
    private OrderActionListener listener;

    public OrderDetailAdapter(Context context, OrderActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case ITEM_VIEWTYPE_PACKAGE: {
                // Inflated with no parent; inflater and context are inherited from
                // base.BaseRecyclerAdapter.
                View view = inflater.inflate(R.layout.item_order_package, null, false);
                return new PackageViewHolder(view);
            }
            case ITEM_VIEWTYPE_BAGS: {
                View view = inflater.inflate(R.layout.item_order_shopping_bags, null, false);
                return new BagsViewHolder(view);
            }
            case ITEM_VIEWTYPE_COUPONS: {
                View view = inflater.inflate(R.layout.item_order_coupon, null, false);
                return new CouponViewHolder(view, context);
            }
            case ITEM_VIEWTYPE_AMOUNT: {
                View view = inflater.inflate(R.layout.item_order_amount, null, false);
                return new AmountViewHolder(view, context);
            }
            case ITEM_VIEWTYPE_POINTS: {
                View view = inflater.inflate(R.layout.item_order_points, null, false);
                return new PointsViewHolder(view);
            }
            // No holder is created for a view type outside the five above, such as the -1 given to
            // an unrecognised row.
            default:
                break;
        }

        return null;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch casts items.get(position) to the class that produced this view type in
        // getItemViewType. If the two methods disagree, the cast throws ClassCastException.
        switch (holder.getItemViewType()) {
            case ITEM_VIEWTYPE_PACKAGE:
                PackageViewHolder packageViewHolder = (PackageViewHolder) holder;
                packageViewHolder.bind((FLOrderModel.PackageModle) items.get(position), context, listener);
                break;
            case ITEM_VIEWTYPE_BAGS:
                BagsViewHolder bagsViewHolder = (BagsViewHolder) holder;
                bagsViewHolder.bind((FLOrderModel.OrderBagsModel) items.get(position), context, listener);
                break;
            case ITEM_VIEWTYPE_COUPONS:
                CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
                couponViewHolder.bind((FLCouponModel) items.get(position), listener);
                break;
            case ITEM_VIEWTYPE_AMOUNT:
                AmountViewHolder amountViewHolder = (AmountViewHolder) holder;
                amountViewHolder.bind((FLOrderModel.AmountModel) items.get(position), listener);
                break;
            case ITEM_VIEWTYPE_POINTS:
                PointsViewHolder pointsViewHolder = (PointsViewHolder) holder;
                pointsViewHolder.bind((FLOrderModel.PointsModel) items.get(position), listener);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first matching instanceof wins, and a row of any other class maps to -1.
        if (items.get(position) instanceof FLOrderModel.PackageModle) {
            return ITEM_VIEWTYPE_PACKAGE;
        } else if (items.get(position) instanceof FLOrderModel.OrderBagsModel) {
            return ITEM_VIEWTYPE_BAGS;
        } else if (items.get(position) instanceof FLCouponModel) {
            return ITEM_VIEWTYPE_COUPONS;
        } else if (items.get(position) instanceof FLOrderModel.AmountModel) {
            return ITEM_VIEWTYPE_AMOUNT;
        } else if (items.get(position) instanceof FLOrderModel.PointsModel) {
            return ITEM_VIEWTYPE_POINTS;
        }
        return -1;
    }

    public static class PackageViewHolder extends RecyclerView.ViewHolder {

        private XLinearLayout childList;
        /**
         * Replaced with a new OrderDeliveryAdapter on every bind, built over the package's sub
         * list.
         */
        OrderDeliveryAdapter packageAdapter;

        public PackageViewHolder(View view) {
            super(view);
            childList = view.findViewById(R.id.xl_package);
        }

        public void bind(FLOrderModel.PackageModle packageModle, Context context, OrderActionListener listener) {
            // Each PackageListener event is forwarded to the host callback of the same name, and a
            // delivery-type item to onTabSelected. Every forward is skipped when the host listener
            // is null.
            packageAdapter = new OrderDeliveryAdapter(context, R.layout.item_order_package_childen, (ArrayList) packageModle.getSubListBeans(), new PackageListener() {

                @Override
                public void onPickSiteClick() {
                    if (listener != null) {
                        listener.onPickSiteClick();
                    }
                }

                @Override
                public void onItemClick(int position) {
                    if (listener != null) {
                        listener.onTabSelected(position);
                    }
                }

                @Override
                public void onPickTimeClick() {
                    if (listener != null) {
                        listener.onPickTimeClick();
                    }
                }

                @Override
                public void onLastArrivalCheckClick() {
                    if (listener != null) {
                        listener.onLastArrivalCheckClick();
                    }
                }

                @Override
                public void onReceiveAddressClick() {
                    if (listener != null) {
                        listener.onReceiveAddressClick();
                    }
                }

                @Override
                public void onReceiveTimeClick() {
                    if (listener != null) {
                        listener.onReceiveTimeClick();
                    }
                }

                @Override
                public void onLastArrivalDateClick() {
                    if (listener != null) {
                        listener.onLastArrivalDateClick();
                    }
                }
            });
            // The receive model is handed to the child adapter before childList gets that adapter
            // through setAdapter.
            packageAdapter.setReceive(packageModle.getReceiveModel());
            childList.setAdapter(packageAdapter);
        }
    }

    public static class BagsViewHolder extends RecyclerView.ViewHolder {
        private XLinearLayout bagsList;
        private CheckBox checkBox;

        public BagsViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.cb_need_bags);
            bagsList = view.findViewById(R.id.xl_bags);
        }

        public void bind(FLOrderModel.OrderBagsModel model, Context context, OrderActionListener listener) {
            // The whole row is hidden when the model is null or has no bags. The lines below still
            // read model, so model must be non-null when bind is called.
            if (model != null && model.getBagsList() != null && model.getBagsList().size() != 0) {
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
            }
            if (model.isNeedBags()) {
                bagsList.setVisibility(View.VISIBLE);
            } else {
                bagsList.setVisibility(View.GONE);
            }
            // The old listener is removed first because setChecked on a recycled holder would
            // otherwise fire it and report a bags change the user did not make. The new listener
            // is attached only after the box matches the model.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(model.isNeedBags());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Writes the new choice into the model and shows or hides the list, then
                    // passes the same model to onBagsChanged. listener must be non-null here
                    // because it is called unchecked.
                    if (b) {
                        model.setNeedBags(true);
                        bagsList.setVisibility(View.VISIBLE);
                    } else {
                        model.setNeedBags(false);
                        bagsList.setVisibility(View.GONE);
                    }
                    listener.onBagsChanged(model);
                }
            });
            // A new ShoppingBagAdapter is built on each bind over the bag list, cast to a raw
            // ArrayList as in PackageViewHolder, and it receives the host listener too.
            ShoppingBagAdapter bagsAdapter = new ShoppingBagAdapter(context, R.layout.item_order_bags, (ArrayList) model.getBagsList(), listener);
            bagsList.setAdapter(bagsAdapter);
        }
    }

    public static class CouponViewHolder extends RecyclerView.ViewHolder {

        private TypeFaceTextView couponText;
        private ImageView arrowIcon;
        private Context context;

        public CouponViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            couponText = view.findViewById(R.id.tv_coupon_payment);
            arrowIcon = view.findViewById(R.id.iv_coupon_right_arrow);
        }

        public void bind(FLCouponModel couponModel, OrderActionListener listener) {
            // More than one selected coupon shows the selected count, and exactly one shows that
            // coupon's trimmed name. Otherwise, getNum() > 0 shows the available count in dark
            // text, and zero or less shows the none-available message in grey. For example, two
            // selected coupons show the count text with 2, whatever getNum() is.
            if (couponModel != null && couponModel.getmCouponList() != null && couponModel.getmCouponList().size() != 0) {
                if (couponModel.getmCouponList().size() > 1) {
                    couponText.setText("已选择使用" + couponModel.getmCouponList().size() + "张优惠券");
                    couponText.setTextColor(ContextCompat.getColor(context, R.color.fl_color_333333));
                } else {
                    // The single list entry must be a CSelectedBean, or the cast throws.
                    couponText.setText(((CSelectedBean) couponModel.getmCouponList().get(0)).getCName().trim());
                    couponText.setTextColor(ContextCompat.getColor(context, R.color.fl_color_333333));
                }
            } else {
                // couponModel must be non-null here; the null test above only guards the list
                // check.
                if (couponModel.getNum() > 0) {
                    couponText.setText(couponModel.getNum() + "张可用优惠券");
                    couponText.setTextColor(ContextCompat.getColor(context,R.color.fl_color_333333));
                } else {
                    couponText.setText("暂无可用优惠券");
                    couponText.setTextColor(ContextCompat.getColor(context, R.color.fl_color_999999));
                }
            }
            // Tapping anywhere on the row calls onCouponClick with no null check on listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onCouponClick();
                }
            });
        }
    }

    public static class AmountViewHolder extends RecyclerView.ViewHolder {

        private TypeFaceEditText markInput;
        private TypeFaceTextView numText;
        private TypeFaceTextView fareText;
        private TypeFaceTextView couponText;
        private TypeFaceTextView discountText;
        private TypeFaceTextView payText;
        private TypeFaceTextView priceText;
        private ImageView freightIcon;
        private RelativeLayout fareLayout;
        private RelativeLayout packLayout;
        private TypeFaceTextView packPriceText;
        private Context context;
        /**
         * The watcher attached by the last bind, kept so the next bind can detach it.
         */
        private TextWatcher markWatcher;

        public AmountViewHolder(View view, Context context) {
            super(view);
            this.context = context;
            payText = view.findViewById(R.id.tv_pay);
            priceText = view.findViewById(R.id.tv_price);
            discountText = view.findViewById(R.id.tv_discount);
            couponText = view.findViewById(R.id.tv_coupon);
            fareText = view.findViewById(R.id.tv_fare);
            fareLayout = view.findViewById(R.id.rl_fare);
            freightIcon = view.findViewById(R.id.iv_fare_msg);
            markInput = view.findViewById(R.id.et_mark);
            numText = view.findViewById(R.id.tv_num);
            packLayout = view.findViewById(R.id.rl_pack);
            packPriceText = view.findViewById(R.id.tv_pack_price);
            markInput = view.findViewById(R.id.et_mark);
            numText = view.findViewById(R.id.tv_num);
        }

        public void bind(FLOrderModel.AmountModel model, OrderActionListener listener) {
            // A null model leaves every view, and its listeners, as set by the previous bind.
            if (model != null) {
                // All money values go through formatFenToYuan. Discount and coupon are shown as
                // deductions with a leading minus, and pack price and fare as additions with a
                // plus.
                priceText.setText("¥" + FreshLegendUtils.formatFenToYuan(model.getPrice()));
                payText.setText("¥" + FreshLegendUtils.formatFenToYuan(model.getPay()));
                discountText.setText("-¥" + FreshLegendUtils.formatFenToYuan(model.getDiscount()));
                couponText.setText("-¥" + FreshLegendUtils.formatFenToYuan(model.getCoupon()));

                if(model.getPackPrice() == 0){
                    packLayout.setVisibility(View.GONE);
                }else{
                    packLayout.setVisibility(View.VISIBLE);
                    packPriceText.setText("+¥" + FreshLegendUtils.formatFenToYuan(model.getPackPrice()));
                }

                // A zero fare shows the free-shipping text in fl_color_333333. Any other value,
                // including a negative one, shows the formatted amount in fl_color_ff3600.
                if (0 == model.getFare()) {
                    fareText.setTextColor(ContextCompat.getColor(context, R.color.fl_color_333333));
                    fareText.setText("免运费");
                } else {
                    fareText.setTextColor(ContextCompat.getColor(context, R.color.fl_color_ff3600));
                    fareText.setText("+¥" + FreshLegendUtils.formatFenToYuan(model.getFare()));
                }
                // The icon only signals that freight details exist. The row click below passes
                // getFreightDetailBeans() to onFreightDetailClick even when it is null or empty.
                if (model.getFreightDetailBeans() == null || model.getFreightDetailBeans().size() == 0) {
                    freightIcon.setVisibility(View.GONE);
                } else {
                    freightIcon.setVisibility(View.VISIBLE);
                }
                fareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onFreightDetailClick(model.getFreightDetailBeans());
                        }
                    }
                });
                // sendType 3 hides the whole fare row, click handler included; every other send
                // type shows it.
                if (model.getSendType() == 3) {
                    fareLayout.setVisibility(View.GONE);
                } else {
                    fareLayout.setVisibility(View.VISIBLE);
                }
                // The previous watcher must be detached before setText. Otherwise, setting the
                // stored mark would fire onOrderMarkChanged, and repeated binds would stack
                // watchers that all report.
                if (markWatcher != null) {
                    markInput.removeTextChangedListener(markWatcher);
                }
                markInput.setText(TextUtils.isEmpty(model.getOrderMark()) ? "" : model.getOrderMark());
                // The counter shows the current length over 128; a stored mark "abc" gives
                // "3/128".
                numText.setText(markInput.getText().toString().length() + "/128");
                markInput.addTextChangedListener(markWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    // Runs after every edit, updates the counter and reports the full text each
                    // time. listener is used without a null check.
                    @Override
                    public void afterTextChanged(Editable s) {
                        numText.setText(s.toString().length() + "/128");
                        listener.onOrderMarkChanged(s.toString());
                    }
                });
                markInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        // On losing focus the current text is reported again, so the host can
                        // receive the same mark twice: once from the watcher and once here.
                        if (!b) {
                            listener.onOrderMarkChanged(markInput.getText().toString());
                        }
                    }
                });
            }
        }
    }

    /**
     * Unlike the other holders, this is an inner, non-static class, so each instance keeps a
     * reference to its adapter.
     */
    public class PointsViewHolder extends RecyclerView.ViewHolder {
        private TypeFaceTextView pointsDesc;
        private TypeFaceTextView selectPoint;
        private TypeFaceTextView pointUsed;
        private ImageView switchIcon;
        private LinearLayout selectLayout;

        public PointsViewHolder(View view) {
            super(view);
            pointsDesc = view.findViewById(R.id.tv_point_desc);
            selectPoint = view.findViewById(R.id.tv_select_point);
            pointUsed = view.findViewById(R.id.tv_point_used);
            switchIcon = view.findViewById(R.id.iv_points_switch);
            selectLayout = view.findViewById(R.id.ll_select_points);
        }

        public void bind(FLOrderModel.PointsModel pointsModel, OrderActionListener listener) {
            // getPointsRule() must be non-null. The text combines the account's total points, the
            // usable points and the maximum deduction formatted through formatFenToYuan.
            pointsDesc.setText("共" + pointsModel.getPointsRule().getAccountPoints()
                    + "积分，可用" + pointsModel.getUseabelPoint() + "积分，抵扣 ¥"
                    + FreshLegendUtils.formatFenToYuan(pointsModel.getPointsRule().getMaxPointsPay()));
            // With points switched on, the selection row shows the chosen point count and its
            // deduction. Switched off, the row is hidden and its texts keep their earlier values.
            if (pointsModel.isUsePoint()) {
                switchIcon.setImageResource(R.drawable.radio_switch_on);
                selectLayout.setVisibility(View.VISIBLE);
                selectPoint.setText(pointsModel.getSelectPoint() + "");
                pointUsed.setText("积分，抵扣 ¥" + FreshLegendUtils.formatFenToYuan(pointsModel.getPointPay()));
            } else {
                switchIcon.setImageResource(R.drawable.radio_switch_off);
                selectLayout.setVisibility(View.GONE);
            }
            // The click only calls onPointsSwitchClick. bind is the only place here that changes
            // the icon, so the view shows a new state only after a rebind.
            switchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onPointsSwitchClick();
                    }
                }
            });
            // Unlike the switch, this click calls the listener without a null check.
            selectPoint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onPointsSelectClick();
                }
            });
        }
    }

    /**
     * Callbacks from every row type to the host screen. Several are reached through
     * PackageListener.
     */
    public interface OrderActionListener {
        void onTabSelected(int position);

        void onPickSiteClick();

        void onPickTimeClick();

        void onReceiveTimeClick();

        void onLastArrivalCheckClick();

        void onLastArrivalDateClick();

        void onCouponClick();

        /**
         * Called after the model's needBags flag has already been set to the new check state.
         */
        void onBagsChanged(FLOrderModel.OrderBagsModel model);

        void onReceiveAddressClick();

        void onBagsItemChanged(FLOrderShoppingBagsModel bagsAdapter, int position);

        /**
         * Receives the full mark text after each edit and again when the mark field loses focus.
         */
        void onOrderMarkChanged(String mark);

        void onPointsSwitchClick();

        void onPointsSelectClick();

        /**
         * May receive a null or empty list, because the fare row is clickable whether or not
         * details exist.
         */
        void onFreightDetailClick(List<FreightDetailBean> freightDetailModelList);
    }

    /**
     * Events raised by OrderDeliveryAdapter rows. PackageViewHolder forwards each one to the
     * OrderActionListener method of the same name, and onItemClick to onTabSelected.
     */
    public interface PackageListener {
        void onReceiveTimeClick();

        void onLastArrivalCheckClick();

        void onPickTimeClick();

        void onPickSiteClick();

        void onLastArrivalDateClick();

        void onReceiveAddressClick();

        void onItemClick(int position);
    }
}
