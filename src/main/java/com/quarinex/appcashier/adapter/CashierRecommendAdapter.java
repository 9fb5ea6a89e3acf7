/*
 * Builds the rows of the cashier's pay-success screen from ItemPlaceHolder items, choosing each
 * row's holder from the item's getOrder() value. onCreateViewHolder maps that value to one of four
 * holders, and onBindViewHolder passes the item to BaseHolder.bind. Each holder overrides bind and
 * checks the item's concrete model type before filling its views. Taps leave through the two
 * listener interfaces given to the constructor: the pay-info row forwards red-packet, coupon and
 * dian-zong taps, and the product row forwards the tapped sku id and logs an analytics event.
 */
package com.quarinex.appcashier.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.appcashier.R;
import com.quarinex.appcashier.common.PayUtils;
import com.quarinex.appcashier.model.CashierSiteInfoModel;
import com.quarinex.appcashier.model.RecommendRespModel;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.view.recommend.KwRecommendView;
import com.quarinex.component.view.recommend.ProductClickListener;
import com.quarinex.component.view.recommend.RecommendModel;

import imageloader.ImageLoader2;

import util.AnalyticsUtil;

/**
 * 支付成功界面
 *
 */
public class CashierRecommendAdapter extends ItemAdapter<ItemPlaceHolder> {

    /**
     * Obtained once in the constructor from the context's system service and shared by every row
     * this adapter inflates.
     */
    private LayoutInflater inflater;
    private Context context;
    /**
     * Both listeners are handed to the holders when they are created and may be null; the holders
     * check before calling them.
     */
    private OnSkuClickListener skuListener;
    private OnPayInfoClickListener payInfoListener;

    public CashierRecommendAdapter(Context context, OnSkuClickListener skuListener,
                                   OnPayInfoClickListener payInfoListener) {
        this.context = context;
        this.skuListener = skuListener;
        this.payInfoListener = payInfoListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected int onGetItemViewType(int position) {
        // The view type is the item's own order value, so the order decides the layout, and only
        // 9, 11, 12 and 17 have a holder in onCreateViewHolder.
        return getItem(position).getOrder();
    }

    @Override
    protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        // view types: 9 pay info, 11 recommend head, 12 recommend end, 17 recommended products
        switch (viewType) {
            case 9:
                // Inflating with attachToRoot false lets the parent supply layout params while the
                // list itself adds the view.
                return new PayInfoHolder(inflater.inflate(R.layout.item_pay_payinfo, parent, false),
                        payInfoListener);
            case 11:
                return new HeadHolder(inflater.inflate(R.layout.item_cashier_recommend_head,
                        parent, false));
            case 12:
                return new RecommendEndHolder(inflater.inflate(R.layout.item_pay_recommend_end,
                        parent, false));
            case 17:
                // The product row has no layout file; the view is built in code, and
                // RecommendHolder relies on it being a KwRecommendView.
                return new RecommendHolder(new KwRecommendView(parent.getContext()), skuListener);
            default:
                break;
        }
        return null;
    }

    @Override
    protected void onBindViewHolder(int position, ViewHolder holder) {
        // Only BaseHolder subclasses are bound, and all four holders created above are BaseHolder
        // subclasses, so every row receives its item here.
        if (holder instanceof BaseHolder) {
            ItemPlaceHolder model = getItem(position);
            ((BaseHolder) holder).bind(model);
        }
    }

    public static class BaseHolder extends ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }

        /**
         * The empty default lets the head and end rows, whose content does not depend on the item,
         * skip binding.
         */
        public void bind(ItemPlaceHolder itemPlaceHolder) {
        }
    }

    /**
     * 推荐结束
     */
    public static class RecommendEndHolder extends BaseHolder {

        private TextView recommendEnd;

        public RecommendEndHolder(View itemView) {
            super(itemView);
            // The end text is set once at creation because it is the same for every item, so bind
            // has nothing to do for this row.
            recommendEnd = itemView.findViewById(R.id.tv_recomment_end);
            recommendEnd.setText(R.string.cashier_recommend_end);
        }
    }

    /**
     * 头：为您推荐
     */
    public static class HeadHolder extends BaseHolder {
        private TextView recommendHead;

        HeadHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A single click handler serves the three tappable views, and onClick tells them apart by view
     * id.
     */
    public static class PayInfoHolder extends BaseHolder implements View.OnClickListener {
        private Context context;
        private TextView priceView;
        private TextView orderCodeView;
        private TextView timeView;
        private TextView paymentView;
        private TextView discountView;
        private LinearLayout paymentLayout;
        private LinearLayout discountLayout;
        private ImageView redImageView;
        private ImageView couponImageView;
        private ViewGroup dianZongLayout;
        private OnPayInfoClickListener payInfoListener;

        public PayInfoHolder(View itemView, OnPayInfoClickListener payInfoListener) {
            super(itemView);
            this.payInfoListener = payInfoListener;
            context = itemView.getContext();
            priceView = itemView.findViewById(R.id.tv_price);
            orderCodeView = itemView.findViewById(R.id.tv_order_code);
            timeView = itemView.findViewById(R.id.tv_time);
            paymentView = itemView.findViewById(R.id.tv_order_payment);
            discountView = itemView.findViewById(R.id.tv_order_discount);
            redImageView = itemView.findViewById(R.id.red_iv);
            couponImageView = itemView.findViewById(R.id.pay_success_coupon_iv);
            paymentLayout = itemView.findViewById(R.id.ll_layout_payment);
            discountLayout = itemView.findViewById(R.id.ll_layout_discount);
            dianZongLayout = itemView.findViewById(R.id.rl_dian_zong_wx);
            // This holder is registered for all three tappable views, and onClick routes each tap
            // by its id.
            redImageView.setOnClickListener(this);
            couponImageView.setOnClickListener(this);
            dianZongLayout.setOnClickListener(this);
        }

        @Override
        public void bind(ItemPlaceHolder itemPlaceHolder) {
            super.bind(itemPlaceHolder);
            // Items of any other type leave the row's views as they were.
            if (itemPlaceHolder instanceof RecommendRespModel.PaymentRecordItem) {
                RecommendRespModel.PaymentRecordItem model = (RecommendRespModel.PaymentRecordItem) itemPlaceHolder;
                // The price text comes from a format resource, and the span then shrinks only the
                // character at index 0 to 10sp. SPAN_EXCLUSIVE_EXCLUSIVE keeps text added at
                // either edge from inheriting the smaller size.
                SpannableStringBuilder ssb = new SpannableStringBuilder(
                        String.format(context.getString(R.string.cashier_price_no_space), PayUtils.formatAmount(model.getPrice())));
                ssb.setSpan(new AbsoluteSizeSpan(PayUtils.spToPx(context, 10.0f)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceView.setText(ssb);
                orderCodeView.setText(model.getOrdercode());
                timeView.setText(PayUtils.formatTime(model.getTime()));
                // The payment text is filled here, but the row holding it is hidden two lines
                // below.
                paymentView.setText(String.format(context.getString(R.string.cashier_price_no_space),
                        String.valueOf(PayUtils.formatAmount(model.getPayment()))));
                discountView.setText(String.format("", String.valueOf(PayUtils.formatAmount(model.getDiscount()))));
                paymentLayout.setVisibility(View.GONE);
                // The discount row is shown only for a discount strictly above zero, so 0 or a
                // negative value hides it.
                discountLayout.setVisibility(model.getDiscount() > 0 ? View.VISIBLE : View.GONE);
                // The dian-zong entry is shown only when the record carries that sub-model, and it
                // is hidden again on a rebind without it.
                if(model.getCashierPaySuccessDianZongModel() != null){
                    dianZongLayout.setVisibility(View.VISIBLE);
                }else {
                    dianZongLayout.setVisibility(View.GONE);
                }

                // 红包
                RecommendRespModel.RedShareInfo model2 = model.getRedShareInfo();
                // With no red-packet info, the view is hidden and its bitmap is cleared so a
                // reused holder does not keep the previous record's picture.
                if (model2 != null) {
                    redImageView.setVisibility(View.VISIBLE);
                    ImageLoader2.load(ImageLoader2.createRequest(model2.getImage()), redImageView);
                } else {
                    redImageView.setVisibility(View.GONE);
                    redImageView.setImageBitmap(null);
                }

                // 优惠券
                CashierSiteInfoModel.BannerModel model3 = model.getCouponInfo();
                // The coupon image follows the same rule as the red packet, using the banner's pic
                // field.
                if (model3 != null) {
                    couponImageView.setVisibility(View.VISIBLE);
                    ImageLoader2.load(ImageLoader2.createRequest(model3.getPic()), couponImageView);
                } else {
                    couponImageView.setVisibility(View.GONE);
                    couponImageView.setImageBitmap(null);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // With no listener, taps are ignored, and a view id outside the three handled ones
            // also does nothing.
            if (payInfoListener != null) {
                int i = v.getId();
                if (i == R.id.red_iv) {
                    payInfoListener.onRedClick();

                } else if (i == R.id.pay_success_coupon_iv) {
                    payInfoListener.onCouponClick();

                } else if (i == R.id.rl_dian_zong_wx) {
                    payInfoListener.onDianZongClick();

                }
            }
        }
    }

    /**
     * Shows one recommended-product item through the KwRecommendView created for type 17.
     */
    public static class RecommendHolder extends BaseHolder {

        private KwRecommendView recommendView;
        private Context context;
        private OnSkuClickListener skuListener;

        public RecommendHolder(View itemView, OnSkuClickListener skuListener) {
            super(itemView);
            context = itemView.getContext();
            // recommendView stays null if the view is not a KwRecommendView, but
            // onCreateViewHolder always passes one.
            if (itemView instanceof KwRecommendView) {
                recommendView = (KwRecommendView) itemView;
            }
            this.skuListener = skuListener;
        }

        @Override
        public void bind(ItemPlaceHolder itemPlaceHolder) {
            super.bind(itemPlaceHolder);
            if (itemPlaceHolder instanceof RecommendModel) {
                RecommendModel model = (RecommendModel) itemPlaceHolder;
                // On every bind, the cart is hidden and the horizontal padding is reset to 10dp on
                // each side with no vertical padding.
                recommendView.showCart(false);

                recommendView.setRecPadding(context.getResources().getDimensionPixelOffset(R.dimen._10dp), 0,
                        context.getResources().getDimensionPixelOffset(R.dimen._10dp), 0);
                // A new click listener is set on each bind, so taps always refer to the model
                // bound most recently.
                recommendView.setData(model, new ProductClickListener() {
                    @Override
                    public void onProductClick(RecommendModel productModel) {
                        // A click is forwarded only with a listener, a non-null product and a
                        // non-empty sku id. It is then tracked with sku, position and msgid joined
                        // by underscores, so sku "123", position 2 and msgid "m" give "123_2_m".
                        if (skuListener != null && productModel != null && !TextUtils.isEmpty(productModel.getSkuid())) {
                            skuListener.onSkuClick(productModel.getSkuid());
                            AnalyticsUtil.track("", "001", "10020", "", "20482", productModel.getSkuid()+ "_" +
                                    productModel.getPosition() + "_" + productModel.getMsgid());
                        }
                    }
                });
            }
        }
    }


    /**
     * Receives the sku id of a tapped recommended product.
     */
    public interface OnSkuClickListener {
        void onSkuClick(String skuid);
    }

    /**
     * Receives taps on the red-packet image, the coupon image and the dian-zong entry of the
     * pay-info row.
     */
    public interface OnPayInfoClickListener {

        void onRedClick();

        void onCouponClick();

        void onDianZongClick();
    }
}
