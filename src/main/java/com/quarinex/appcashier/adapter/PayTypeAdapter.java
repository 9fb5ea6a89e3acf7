/*
 * Renders a cashier screen as a list of typed rows and turns taps on those rows into callbacks.
 * Each item's getOrder() value is its view type (1 to 11). createHolder inflates the matching
 * holder, and onBindViewHolder hands the item to that holder's bind, which acts only when the item
 * has the class it expects. Taps go either to the View.OnClickListeners given to the constructor,
 * which read pay type, instalment total and card tags stored on the tapped view, or to
 * PayActionListener for the switch and "more" rows. The adapter also keeps selection values (card,
 * instalment total, promotion, amounts, expand flag) that the owner sets and reads; binding never
 * reads them.
 */
package com.quarinex.appcashier.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinex.appcashier.R;
import com.quarinex.appcashier.activity.CashierActivity;
import com.quarinex.appcashier.activity.WalletAuthH5Activity;
import com.quarinex.appcashier.common.PayUtils;
import com.quarinex.appcashier.eventbus.PayTimeCountEvent;
import com.quarinex.appcashier.model.AmountModel;
import com.quarinex.appcashier.model.AmountTimeModel;
import com.quarinex.appcashier.model.CashierSwitchModel;
import com.quarinex.appcashier.model.CashierTipsModel;
import com.quarinex.appcashier.model.DisableNoticeItem;
import com.quarinex.appcashier.model.OrderResponse;
import com.quarinex.appcashier.model.PayMethodModel;
import com.quarinex.appcashier.model.PayTypeGroupModel;
import com.quarinex.appcashier.model.PayTypeModel;
import com.quarinex.appcashier.model.PromotionTypeModel;
import com.quarinex.component.base.IdProvider;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.dialog.ConfirmDialog;
import com.quarinex.component.eventbus.EventBus;

import app.core.Internal;
import config.CashierConfig;
import util.AnalyticsUtil;

/**
 * Bind methods set each view they show from the model every time. PayWayViewHolder, for example,
 * hides openView and cardListIcon before its type branches. This way a holder bound again with
 * another item does not keep the earlier item's state.
 */
public class PayTypeAdapter extends ItemAdapter<ItemPlaceHolder> {

    /**
     * Used to inflate rows, read strings and dimensions, and start screens. PayWayViewHolder casts
     * it to CashierActivity, and AmountViewHolder checks it for IdProvider.
     */
    private Context context;
    /**
     * Set on every payment method row. The view it receives carries tag_pay_type, and for pay type
     * 32 it also carries tag_card_id and tag_card_name.
     */
    private View.OnClickListener wayClickListener;
    /**
     * Attached only for pay type 10000 when that row is selected and has detail, to both the card
     * list icon and the amount text.
     */
    private View.OnClickListener adClickListener;
    private String currentCardName;
    /**
     * Shared by every instalment option container. Each container carries tag_pay_type and
     * tag_instalment_total so one listener can tell the options apart.
     */
    private View.OnClickListener detailClickListener;
    private View.OnClickListener promotionClickListener;
    private LayoutInflater layoutInflater;
    /**
     * Stays null until setOrderPayModel is called; getOrderPayModel hides that null from callers.
     */
    private OrderResponse.OrderData orderPayModel;
    /**
     * Starts at -1 until a caller stores a chosen instalment total.
     */
    private Integer selectedInstalmentTotal = -1;
    private String promotionCfs;
    /**
     * This field and bxhPayAmount start as empty strings, so getters return "" rather than null
     * before the first set.
     */
    private String selectedTotalPayBack = "";
    private String bxhPayAmount = "";
    /**
     * Starts as the string "-1" until a card id is stored.
     */
    private String currentCardId = "-1";
    private int clickedPayType;
    private boolean expand = false;
    private String xbParam;
    private String seType;
    /**
     * Shared by MorePayViewHolder and XbViewHolder, which call it rather than a
     * View.OnClickListener.
     */
    private PayActionListener payActionListener;

    public PayTypeAdapter(Context context, View.OnClickListener wayClickListener, View.OnClickListener detailClickListener,
                          View.OnClickListener adClickListener, View.OnClickListener promotionClickListener, PayActionListener payActionListener) {
        this.context = context;
        // Fetched once and reused by every holder. Each inflate passes the parent for layout
        // parameters but false for attachToRoot, so the list attaches the row itself.
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.wayClickListener = wayClickListener;
        this.detailClickListener = detailClickListener;
        this.adClickListener = adClickListener;
        this.promotionClickListener = promotionClickListener;
        this.payActionListener = payActionListener;
    }

    /**
     * Only stores the reference. Nothing here redraws rows, so visible rows change only when they
     * are bound again.
     */
    public void setOrderPayModel(OrderResponse.OrderData orderPayModel) {
        this.orderPayModel = orderPayModel;
    }

    public OrderResponse.OrderData getOrderPayModel() {
        // Returns a new empty OrderData when none is set, so callers never see null. Changes made
        // to that empty object are lost, because the next call creates another.
        return orderPayModel == null ? new OrderResponse.OrderData() : orderPayModel;
    }

    public int getClickedPayType() {
        return clickedPayType;
    }

    public void setClickedPayType(int clickedPayType) {
        // Plain storage for the owner; no holder reads this value.
        this.clickedPayType = clickedPayType;
    }

    @Override
    protected ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        // Forwards to the protected createHolder. It returns a BaseViewHolder, which is the type
        // onBindViewHolder casts to.
        return createHolder(viewType, parent);
    }

    /**
     * Maps each view type to a layout and holder: 1 tips, 2 amount with countdown, 3 payment
     * method, 4 amount title, 5 pair of instalment options, 6 promotion, 7 disable message, 8
     * spacer, 9 other-pay title, 10 more toggle, 11 left/right switch. For example, an item whose
     * getOrder() is 5 gets a BxhDetailViewHolder inflated from item_cashier_bxh_detail.
     */
    protected BaseViewHolder createHolder(int viewType, ViewGroup parent) {
        BaseViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new TopTipsViewHolder(context, layoutInflater.inflate(R.layout.item_cashier_top_tips, parent, false));
                break;
            case 2:
                holder = new AmountViewHolder(layoutInflater.inflate(R.layout.item_cashier_order_amount, parent, false), context);
                break;
            case 3:
                holder = new PayWayViewHolder(context, layoutInflater.inflate(R.layout.item_cashier_way, parent, false), wayClickListener, adClickListener);
                break;
            case 4:
                holder = new BxhTitleViewHolder(context, layoutInflater.inflate(R.layout.item_cashier_bxh_title, parent, false));
                break;
            case 5:
                holder = new BxhDetailViewHolder(context, layoutInflater.inflate(R.layout.item_cashier_bxh_detail, parent, false), detailClickListener);
                break;
            case 6:
                holder = new BxhPromotionViewHolder(layoutInflater.inflate(R.layout.item_cashier_bxh_promotion_type, parent, false), promotionClickListener);
                break;
            case 7:
                holder = new BxhDisableViewHolder(layoutInflater.inflate(R.layout.item_cashier_bxh_disable_msg, parent, false));
                break;
            case 8:
                // The spacer layout reuses the AmountViewHolder class. Its bind only changes views
                // when it is handed an AmountTimeModel.
                holder = new AmountViewHolder(layoutInflater.inflate(R.layout.item_cashier_space, parent, false), context);
                break;
            case 9:
                holder = new OtherPayTitleViewHolder(layoutInflater.inflate(R.layout.item_cashier_other_pay_type_title, parent, false));
                break;
            case 10:
                holder = new MorePayViewHolder(layoutInflater.inflate(R.layout.item_cashier_more_pay_type, parent, false), payActionListener);
                break;
            case 11:
                holder = new XbViewHolder(layoutInflater.inflate(R.layout.item_cashier_xing_bei_amount, parent, false), payActionListener);
                break;
            // Any view type outside 1 to 11 yields a null holder, and onBindViewHolder then skips
            // binding.
            default:
                break;
        }
        return holder;
    }

    @Override
    protected int onGetItemViewType(int position) {
        // The item's order value doubles as the view type, so getOrder() must return one of the
        // cases handled in createHolder.
        return getItem(position).getOrder();
    }

    @Override
    protected void onBindViewHolder(int position, ViewHolder holder) {
        // A null holder from an unknown view type is skipped. Every other holder receives the raw
        // item and filters it by class with instanceof.
        if (holder != null) {
            ((BaseViewHolder) holder).bind(getItem(position));
        }
    }

    /**
     * Common base with a no-op bind. Rows that show only fixed layout content, such as
     * OtherPayTitleViewHolder, use it as is.
     */
    static class BaseViewHolder extends ViewHolder {

        BaseViewHolder(View view) {
            super(view);
        }

        public void bind(ItemPlaceHolder model) {

        }
    }

    /**
     * Returns PayUtils.getFirstPayId of the stored order. If no order has been set, it uses a new
     * empty OrderData instead.
     */
    public Integer getSelectOtherPayType() {
        OrderResponse.OrderData orderPayModel = getOrderPayModel();
        if (orderPayModel == null) {
            return 0;
        }
        return PayUtils.getFirstPayId(orderPayModel);
    }

    public String getCurrentCardID() {
        return currentCardId;
    }

    public void setCurrentCardID(String cardId) {
        this.currentCardId = cardId;
    }

    public void setCurrentCardName(String currentCardName) {
        this.currentCardName = currentCardName;
    }

    public String getCurrentCardName() {
        return currentCardName;
    }

    public Integer getSelectedInstalmentTotal() {
        return selectedInstalmentTotal;
    }

    public void setSelectedInstalmentTotal(Integer selectedInstalmentTotal) {
        this.selectedInstalmentTotal = selectedInstalmentTotal;
    }

    public String getPromotionCfs() {
        return promotionCfs;
    }

    public void setPromotionCfs(String promotionCfs) {
        this.promotionCfs = promotionCfs;
    }

    public String getSelectedTotalPayBack() {
        return selectedTotalPayBack;
    }

    public void setSelectedTotalPayBack(String selectedTotalPayBack) {
        this.selectedTotalPayBack = selectedTotalPayBack;
    }

    public String getBxhPayAmount() {
        return bxhPayAmount;
    }

    public void setBxhPayAmount(String bxhPayAmount) {
        this.bxhPayAmount = bxhPayAmount;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public String getXbParam() {
        return xbParam;
    }

    public void setXbParam(String xbParam) {
        this.xbParam = xbParam;
    }

    public String getSeType() {
        return seType;
    }

    public void setSeType(String seType) {
        this.seType = seType;
    }

    /**
     * Two side-by-side choices taken from a CashierSwitchModel. Tapping the side that is not
     * selected selects it, clears the other, redraws both sides and reports the chosen side's key.
     */
    private static class XbViewHolder extends BaseViewHolder implements View.OnClickListener {


        private ViewGroup leftContainer;
        private ViewGroup rightContainer;
        private TextView leftAmount;
        private TextView leftPromotion;
        private TextView rightAmount;
        private TextView rightPromotion;
        private PayActionListener listener;
        private CashierSwitchModel.SwitchItemModel leftModel;
        private CashierSwitchModel.SwitchItemModel rightModel;

        XbViewHolder(View itemView, PayActionListener listener) {
            super(itemView);
            this.listener = listener;
            leftContainer = (ViewGroup) itemView.findViewById(R.id.rl_xb_left);
            leftAmount = (TextView) itemView.findViewById(R.id.tv_amount_left);
            leftPromotion = (TextView) itemView.findViewById(R.id.tv_promotion_left);


            rightContainer = (ViewGroup) itemView.findViewById(R.id.rl_xb_right);
            rightAmount = (TextView) itemView.findViewById(R.id.tv_amount_right);
            rightPromotion = (TextView) itemView.findViewById(R.id.tv_promotion_right);

            // This one holder listens to both containers, and onClick tells the sides apart by
            // view id.
            leftContainer.setOnClickListener(this);
            rightContainer.setOnClickListener(this);

        }

        @Override
        public void bind(ItemPlaceHolder model) {
            super.bind(model);
            if (model instanceof CashierSwitchModel) {
                CashierSwitchModel switchModel = (CashierSwitchModel) model;
                // Both sides are kept for onClick. A null side is neither redrawn nor clickable.
                leftModel = switchModel.getLeftModel();
                rightModel = switchModel.getRightModel();
                refreshSelection();
            }
        }

        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            int viewId = v.getId();

            if (viewId == R.id.rl_xb_left) {
                if (leftModel == null) {
                    return;
                }
                if (leftModel.isSelected()) {//已经是选中状态
                    return;
                }
                // Selection is set with 1 or 0 but read back as a boolean. For example, tapping
                // left while right is selected sets left to 1 and right to 0. Both sides are then
                // redrawn and onSelectPayType gets the left key.
                leftModel.setSelected(1);
                if (rightModel != null) {
                    rightModel.setSelected(0);
                }
                // The sides are redrawn before the listener runs, so the new choice is already on
                // screen when the owner reacts.
                refreshSelection();
                listener.onSelectPayType(leftModel.getKey());
                return;
            }

            if (viewId == R.id.rl_xb_right) {
                if (rightModel == null) {
                    return;
                }
                if (rightModel.isSelected()) {//已经是选中状态
                    return;
                }
                rightModel.setSelected(1);
                if (leftModel != null) {
                    leftModel.setSelected(0);
                }
                refreshSelection();
                // Mirrors the left branch for the right side.
                listener.onSelectPayType(rightModel.getKey());
            }

        }

        private void refreshSelection() {
            bindSide(leftModel, leftContainer, leftAmount, leftPromotion);
            bindSide(rightModel, rightContainer, rightAmount, rightPromotion);
        }

        /**
         * The container's selected and enabled states drive its drawable states.
         * PayUtils.setTextColorState chooses the amount color from the same two flags. A null
         * model leaves that side's views as they were.
         */
        private void bindSide(CashierSwitchModel.SwitchItemModel model, ViewGroup container, TextView amount, TextView promotion) {
            if (model == null) {
                return;
            }

            container.setSelected(model.isSelected());
            container.setEnabled(model.isEnabled());

            amount.setText(model.getAmount());
            PayUtils.setTextColorState(amount, model.isSelected(), model.isEnabled());

            promotion.setText(model.getPromotion());
            // TextUtils.isEmpty also treats null as empty, so a missing promotion hides the label.
            promotion.setVisibility(TextUtils.isEmpty(model.getPromotion()) ? View.GONE : View.VISIBLE);

        }
    }

    /**
     * The "more pay types" toggle row. Its arrow is rotated 180 degrees when the group is expanded
     * and 0 when collapsed, and each tap flips the group's expand flag.
     */
    private static class MorePayViewHolder extends BaseViewHolder implements View.OnClickListener {

        private ViewGroup moreContainer;
        private ImageView arrowImage;
        private PayActionListener listener;
        private PayTypeGroupModel model;
        private Animator expandAnimator;
        private Animator collapseAnimator;

        MorePayViewHolder(View itemView, PayActionListener listener) {
            super(itemView);
            moreContainer = (ViewGroup) itemView.findViewById(R.id.cashier_more_pay);
            arrowImage = (ImageView) itemView.findViewById(R.id.more_pay_iv);
            this.listener = listener;

            moreContainer.setOnClickListener(this);
        }

        @Override
        public void bind(ItemPlaceHolder model) {
            super.bind(model);
            if (model instanceof PayTypeGroupModel) {
                this.model = (PayTypeGroupModel) model;
                // Bind sets the rotation directly, with no animation, so a rebound row shows the
                // group's current state at once.
                arrowImage.setRotation(this.model.isExpand() ? 180f : 0f);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }
            int viewID = v.getId();
            if (R.id.cashier_more_pay == viewID) {
                if (listener == null) {
                    return;
                }
                if (model == null) {
                    return;
                }
                // The old state picks the animation, the model is flipped, and only then is the
                // listener called. So onToggleMore sees the new state. Example: isExpand false
                // leads to expandArrow rotating to 180, setExpand(true), then onToggleMore with
                // the flag now true.
                boolean isExpand = model.isExpand();
                if (isExpand) {
                    collapseArrow();
                } else {
                    expandArrow();
                }
                model.setExpand(!isExpand);
                listener.onToggleMore(model);
            }
        }

        /**
         * A running collapse is cancelled first so two animators do not drive rotation at once.
         * Cancelling fires its onAnimationCancel, which clears collapseAnimator.
         */
        private void expandArrow() {
            if (null != collapseAnimator) {
                if (collapseAnimator.isRunning()) {
                    collapseAnimator.cancel();
                }
            }
            // Starts from the current angle, so a tap during a half-finished collapse turns back
            // from where the arrow is, over 200 ms.
            Animator animator = ObjectAnimator.ofFloat(arrowImage, "rotation", arrowImage.getRotation(), 180f).setDuration(200);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The running animator is recorded only once it starts and is cleared when it
                    // ends or is cancelled. This lets collapseArrow cancel it.
                    expandAnimator = animation;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    expandAnimator = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    expandAnimator = null;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }

        /**
         * Mirror of expandArrow: it cancels a running expand and rotates from the current angle
         * back to 0 degrees.
         */
        private void collapseArrow() {
            if (null != expandAnimator) {
                if (expandAnimator.isRunning()) {
                    expandAnimator.cancel();
                }
            }
            Animator collapse = ObjectAnimator.ofFloat(arrowImage, "rotation", arrowImage.getRotation(), 0f).setDuration(200);
            collapse.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    collapseAnimator = animation;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    collapseAnimator = null;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    collapseAnimator = null;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            collapse.start();
        }
    }

    /**
     * Shows fixed layout content only and keeps the base no-op bind.
     */
    private static class OtherPayTitleViewHolder extends BaseViewHolder {

        OtherPayTitleViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Shows up to two instalment options from a PayTypeModel in one row. Each option is a
     * clickable container tagged for detailClickListener.
     */
    private static class BxhDetailViewHolder extends BaseViewHolder {

        ViewGroup leftContainer;
        TextView leftInstalment;
        TextView leftServiceCharge;
        ViewGroup rightContainer;
        TextView rightInstalment;
        TextView rightServiceCharge;
        private TextView leftTag;
        private TextView rightTag;
        private View.OnClickListener clickListener;
        private Context context;

        BxhDetailViewHolder(Context context, View itemView, View.OnClickListener clickListener) {
            super(itemView);
            leftContainer = (ViewGroup) itemView.findViewById(R.id.left_bxh_detail);
            rightContainer = (ViewGroup) itemView.findViewById(R.id.right_bxh_detail);
            leftInstalment = (TextView) itemView.findViewById(R.id.left_cashier_instalment);
            leftServiceCharge = (TextView) itemView.findViewById(R.id.left_cashier_service_charge);
            rightInstalment = (TextView) itemView.findViewById(R.id.right_cashier_instalment);
            rightServiceCharge = (TextView) itemView.findViewById(R.id.right_cashier_service_charge);
            //tag
            leftTag = (TextView) itemView.findViewById(R.id.left_tag);
            rightTag = (TextView) itemView.findViewById(R.id.right_tag);

            this.clickListener = clickListener;
            this.context = context;
        }

        @Override
        public void bind(ItemPlaceHolder model) {
            super.bind(model);
            if (model instanceof PayTypeModel) {
                PayTypeModel payTypeModel = (PayTypeModel) model;
                // bindPayItem reads the option directly, so getLeftModel must not return null for
                // a PayTypeModel bound here.
                bindPayItem(leftContainer, payTypeModel.getPayType(), leftInstalment, leftServiceCharge, leftTag, payTypeModel.getLeftModel());
                // If there is no right option, the right container is hidden by this bind.
                if (payTypeModel.getRightModel() != null) {
                    rightContainer.setVisibility(View.VISIBLE);
                    bindPayItem(rightContainer, payTypeModel.getPayType(), rightInstalment, rightServiceCharge, rightTag, payTypeModel.getRightModel());
                } else {
                    // INVISIBLE rather than GONE, so the empty right slot still takes its space in
                    // the layout.
                    rightContainer.setVisibility(View.INVISIBLE);
                }
            }
        }

        private void bindPayItem(ViewGroup container, int payType, TextView tvInstalment, TextView tvServiceCharge,
                                 TextView tvTag, PayTypeModel.InstalmentOption model) {
            // The listener and tags are set on every bind, so a reused container always reports
            // the pay type and instalment total of its current option.
            container.setOnClickListener(clickListener);
            container.setTag(R.id.tag_pay_type, payType);
            container.setTag(R.id.tag_instalment_total, model.getInstalmentTotal());
            // PayUtils.setPayItemStyle styles the container and both texts from the selected and
            // enabled flags. Setting the container disabled also stops it from delivering clicks.
            PayUtils.setPayItemStyle(context, model.isSelected(), model.isEnable(), container, tvInstalment, tvServiceCharge);
            container.setEnabled(model.isEnable());
            // The instalment label is passed through PayUtils.checkedPrefix together with the
            // selected flag before it is shown.
            tvInstalment.setText(PayUtils.checkedPrefix(model.isSelected(), model.getInstalment()));
            tvServiceCharge.setText(model.getServiceCharge());
            // A null or empty tag becomes "" and hides the tag view.
            tvTag.setText(TextUtils.isEmpty(model.getTag()) ? "" : model.getTag());
            tvTag.setVisibility(TextUtils.isEmpty(model.getTag()) ? View.GONE : View.VISIBLE);

        }
    }

    /**
     * Shows the message from a DisableNoticeItem; other models leave the text unchanged.
     */
    private static class BxhDisableViewHolder extends BaseViewHolder {

        private TextView disableTitle;

        BxhDisableViewHolder(View itemView) {
            super(itemView);
            disableTitle = (TextView) itemView.findViewById(R.id.bxh_promotion_disable_title_tv);
        }

        @Override
        public void bind(ItemPlaceHolder model) {
            super.bind(model);
            if (model instanceof DisableNoticeItem) {
                DisableNoticeItem disableModel = (DisableNoticeItem) model;
                disableTitle.setText(disableModel.getDisableMsg());
            }
        }
    }

    /**
     * Shows an AmountModel's amount, formatted by PayUtils.highlightAmount with the stored
     * context.
     */
    private static class BxhTitleViewHolder extends BaseViewHolder {

        private TextView amountView;
        private Context context;

        BxhTitleViewHolder(Context context, View itemView) {
            super(itemView);
            amountView = (TextView) itemView.findViewById(R.id.bxh_amount);
            this.context = context;
        }

        @Override
        public void bind(ItemPlaceHolder model) {
            super.bind(model);
            if (model instanceof AmountModel) {
                AmountModel amountModel = (AmountModel) model;
                amountView.setText(PayUtils.highlightAmount(amountModel.getAmount(), context));
            }
        }
    }

    /**
     * Shows a PromotionTypeModel's description. The whole container forwards taps to
     * promotionClickListener, and no tag is set on it here.
     */
    private static class BxhPromotionViewHolder extends BaseViewHolder {

        private ViewGroup container;
        private TextView descView;
        private View.OnClickListener clickListener;

        BxhPromotionViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            container = (ViewGroup) itemView.findViewById(R.id.bxh_promotion_ll);
            descView = (TextView) itemView.findViewById(R.id.cashier_bxh_promotion_type_desc_tv);
            this.clickListener = clickListener;
        }

        @Override
        public void bind(ItemPlaceHolder model) {
            super.bind(model);
            if (model instanceof PromotionTypeModel) {
                PromotionTypeModel promotion = (PromotionTypeModel) model;
                container.setOnClickListener(clickListener);
                descView.setText(promotion.getPromotionType());
            }
        }
    }

    /**
     * One payment method row. Common fields are bound first, then a branch on pay type adds the
     * card tags, detail icon or open button, and finally a configured select icon may replace the
     * default selector.
     */
    private static class PayWayViewHolder extends BaseViewHolder {
        View.OnClickListener clickListener;
        View.OnClickListener adListener;
        Context context;
        ViewGroup container;
        TextView selectView;
        ImageView icon;
        TextView accountName;
        TextView leftView;
        TextView amountView;
        TextView openView;
        TextView discountView;
        ImageView cardListIcon;
        /**
         * Pixel size of the _30dp dimension, used as both width and height when the icon is
         * loaded.
         */
        int iconSize;

        PayWayViewHolder(Context context, View itemView, View.OnClickListener clickListener, View.OnClickListener adListener) {
            super(itemView);
            this.clickListener = clickListener;
            this.adListener = adListener;
            this.context = context;

            container = (ViewGroup) itemView.findViewById(R.id.cashier_Item_RL);
            selectView = (TextView) itemView.findViewById(R.id.sel_tv);
            icon = (ImageView) itemView.findViewById(R.id.pay_image);
            accountName = (TextView) itemView.findViewById(R.id.account_name_tv);
            leftView = (TextView) itemView.findViewById(R.id.account_left_tv);
            amountView = (TextView) itemView.findViewById(R.id.pay_amount_tv);
            discountView = (TextView) itemView.findViewById(R.id.discountTv);
            openView = (TextView) itemView.findViewById(R.id.pay_open_tv);
            cardListIcon = (ImageView) itemView.findViewById(R.id.card_list_tv);
            // Resolved once per holder, not on every bind.
            iconSize = context.getResources().getDimensionPixelOffset(R.dimen._30dp);

        }

        @Override
        public void bind(ItemPlaceHolder model) {
            super.bind(model);
            if (model instanceof PayMethodModel) {
                final PayMethodModel payMethodModel = (PayMethodModel) model;

                container.setEnabled(payMethodModel.isEnable());
                container.setOnClickListener(clickListener);
                // The shared wayClickListener reads the pay type from this tag to know which
                // method was tapped.
                container.setTag(R.id.tag_pay_type, payMethodModel.getPayType());
                icon.setEnabled(payMethodModel.isEnable());
                selectView.setSelected(payMethodModel.isSelected());
                selectView.setBackgroundResource(R.drawable.icon_wallet_selector);

                // A disabled method shows its unable icon URL. getIconResource is passed to
                // PayUtils.loadImage along with that URL.
                String url = payMethodModel.isEnable() ? payMethodModel.getIcon() : payMethodModel.getIconUnable();
                PayUtils.loadImage(url, icon, payMethodModel.getIconResource(), iconSize, iconSize);
                accountName.setText(payMethodModel.getName());
                leftView.setText(payMethodModel.getLeft());
                leftView.setVisibility(TextUtils.isEmpty(payMethodModel.getLeft()) ? View.GONE : View.VISIBLE);

                // The amount shows when the method is selected with a non-empty amount, or when
                // paid is above 0 even if unselected. Example: an unselected row with paid 5 still
                // shows getAmount's text.
                boolean needShowAmount = payMethodModel.isSelected() && !TextUtils.isEmpty(payMethodModel.getAmount());
                boolean needShowPaid = payMethodModel.getPaid() > 0;
                if (needShowAmount || needShowPaid) {
                    amountView.setText(payMethodModel.getAmount());
                    amountView.setVisibility(View.VISIBLE);
                } else {
                    amountView.setVisibility(View.GONE);
                }

                // The open button, card list icon and amount click are reset here. Only the
                // branches below switch them back on for specific pay types.
                openView.setVisibility(View.GONE);

                if (TextUtils.isEmpty(payMethodModel.getDiscount())) {
                    discountView.setVisibility(View.GONE);
                } else {
                    discountView.setText(payMethodModel.getDiscount());
                    discountView.setVisibility(View.VISIBLE);
                }
                cardListIcon.setVisibility(View.GONE);
                amountView.setOnClickListener(null);
                int payType = payMethodModel.getPayType();
                // Extra handling depends on the pay type. Only 10000 can show the card list icon,
                // 32 adds card tags, and 66, 60 and 68 show an open button while isOpen() is
                // false.
                if (10000 == payType) {
                    selectView.setBackgroundResource(R.drawable.icon_wallet_selector);
                    if (payMethodModel.isSelected() && payMethodModel.isHasDetail()) {
                        cardListIcon.setVisibility(View.VISIBLE);
                        cardListIcon.setOnClickListener(adListener);
                        amountView.setOnClickListener(adListener);
                    } else {
                        cardListIcon.setVisibility(View.GONE);
                        amountView.setOnClickListener(null);
                    }
                } else if (1000 == payType) {
                    selectView.setBackgroundResource(R.drawable.icon_wallet_selector);
                } else if (32 == payType) {
                    // The card id and card number are stored on the container for wayClickListener
                    // to read when this row is tapped.
                    container.setTag(R.id.tag_card_id, payMethodModel.getCardId());
                    container.setTag(R.id.tag_card_name, payMethodModel.getCardNo());
                } else if (66 == payType) {
                    if (openView == null) {
                        // Returning here also skips the configured select icon applied after the
                        // branches.
                        return;
                    }
                    if (context == null) {
                        return;
                    }
                    openView.setText(context.getString(R.string.open_now));
                    openView.setVisibility(payMethodModel.isOpen() ? View.GONE : View.VISIBLE);
                    openView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsUtil.track("110401", "001", "10018", "", "200120", "1");
                            // Logs an analytics event and then shows the model's ad description in
                            // a ConfirmDialog. The cast requires the adapter's context to be a
                            // CashierActivity.
                            ConfirmDialog.newInstance(payMethodModel.getAdDesc(), context.getString(R.string.i_know), null).show(((CashierActivity) context).getSupportFragmentManager(), null);
                        }
                    });
                } else if (60 == payType) {
                    if (openView == null) {
                        return;
                    }
                    if (context == null) {
                        return;
                    }
                    // The button label comes from the model when set, otherwise from the
                    // active_now string.
                    openView.setText(TextUtils.isEmpty(payMethodModel.getButtonName()) ? context.getString(R.string.active_now) : payMethodModel.getButtonName());
                    openView.setVisibility(payMethodModel.isOpen() ? View.GONE : View.VISIBLE);
                    openView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsUtil.track("110401", "001", "10018", "", "200120", "2");
                            // Opens WalletAuthH5Activity with the model's button URL after logging
                            // the event.
                            WalletAuthH5Activity.start(context, payMethodModel.getButtonUrl());
                        }
                    });
                } else if (68 == payType) {
                if (openView == null) {
                    return;
                }
                if (context == null) {
                    return;
                }
                openView.setText(TextUtils.isEmpty(payMethodModel.getButtonName()) ? context.getString(R.string.active_now) : payMethodModel.getButtonName());
                openView.setVisibility(payMethodModel.isOpen() ? View.GONE : View.VISIBLE);
                openView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows the same description dialog as pay type 66 and needs the same
                        // CashierActivity context.
                        ConfirmDialog.newInstance(payMethodModel.getAdDesc(), context.getString(R.string.i_know), null).show(((CashierActivity) context).getSupportFragmentManager(), null);
                    }
                });
            }
                CashierConfig config = Internal.getInstance().getCashierConfig();
                // A positive drawable id from the cashier config replaces the default selector for
                // every row that reaches this point.
                if (config != null && config.getSelectIconDrawable() > 0) {
                    selectView.setBackgroundResource(config.getSelectIconDrawable());
                }
            }
        }
    }

    /**
     * Shows the order amount and, when enabled, a payment countdown.
     */
    private static class AmountViewHolder extends BaseViewHolder {

        private TextView amountView;
        private TextView timeView;
        private Context context;
        private View timeCounterView;

        AmountViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            amountView = (TextView) itemView.findViewById(R.id.amount_tv);
            timeCounterView = itemView.findViewById(R.id.ll_time_counter);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);

        }

        @Override
        public void bind(ItemPlaceHolder model) {
            super.bind(model);
            if (model instanceof AmountTimeModel) {
                AmountTimeModel amountModel = (AmountTimeModel) model;
                CashierConfig config = Internal.getInstance().getCashierConfig();
                // The config color applies only when non-zero; otherwise the layout's own text
                // color stays.
                if (config != null && config.getSumTextColor() != 0) {
                    amountView.setTextColor(config.getSumTextColor());
                }
                amountView.setText(amountModel.getAmount());
                // The countdown row appears only if the config turns it on, the time left is above
                // 0, and the context provides an id. Otherwise it is hidden.
                if (config != null && config.isShowTimeCount() && amountModel.getTimeLeft() > 0 && context instanceof IdProvider) {
                    timeCounterView.setVisibility(View.VISIBLE);
                    // This holder does not count down itself. It posts the screen's id, the time
                    // left and the TextView to update, and a subscriber drives the countdown. Each
                    // bind posts a new event.
                    EventBus.post(new PayTimeCountEvent(((IdProvider) context).provideId(), amountModel.getTimeLeft(), timeView));
                } else {
                    timeCounterView.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Shows the tip text of a CashierTipsModel.
     */
    private static class TopTipsViewHolder extends BaseViewHolder {

        TextView tipView;
        Context context;

        TopTipsViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            tipView = (TextView) itemView.findViewById(R.id.tip_tv);
        }

        @Override
        public void bind(ItemPlaceHolder model) {
            super.bind(model);
            if (model instanceof CashierTipsModel) {
                CashierTipsModel tipsModel = (CashierTipsModel) model;
                tipView.setText(tipsModel.getTips());
            }
        }
    }

    /**
     * Callbacks for the rows that do not use View.OnClickListeners.
     */
    public interface PayActionListener {

        /**
         * Receives the key of the switch side just selected in XbViewHolder.
         */
        void onSelectPayType(int payType);

        /**
         * Receives the group after its expand flag has already been flipped.
         */
        void onToggleMore(PayTypeGroupModel model);

    }

}
