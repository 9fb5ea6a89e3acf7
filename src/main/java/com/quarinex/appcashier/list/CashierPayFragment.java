/*
 * Builds the cashier's list of payment rows for one order and keeps the user's choices in step
 * with the server. In onCreate, initArguments reads the ids, creates and attaches a
 * CashierPresenter, and asks it for jump links. Each page load first asks the UnionPay SDK for the
 * SE type, then sends a pay request carrying the selection state held in the PayTypeAdapter. The
 * presenter answers through showOrderData, which turns the OrderData into row models. Click
 * listeners and dialog callbacks write new choices into the adapter and then either patch rows in
 * place or call onRefresh to load again.
 */
package com.quarinex.appcashier.list;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.quarinex.appcashier.R;
import com.quarinex.appcashier.adapter.PayTypeAdapter;
import com.quarinex.appcashier.common.PayUtils;
import com.quarinex.appcashier.dialog.BxhPromotionDialog;
import com.quarinex.appcashier.dialog.CardListDialog;
import com.quarinex.appcashier.model.AmountModel;
import com.quarinex.appcashier.model.BlankModel;
import com.quarinex.appcashier.model.CashierCodeModel;
import com.quarinex.appcashier.model.CashierSwitchModel;
import com.quarinex.appcashier.model.CashierTipsModel;
import com.quarinex.appcashier.model.CashierOrderView;
import com.quarinex.appcashier.model.DisableNoticeItem;
import com.quarinex.appcashier.model.KeyModel;
import com.quarinex.appcashier.model.OrderResponse.OrderData;
import com.quarinex.appcashier.model.OrderResponse.OrderData.PayType;
import com.quarinex.appcashier.model.OrderResponse.OrderData.PayType.PayDetail;
import com.quarinex.appcashier.model.OrderResponse.OrderData.PayType.PromotionGroup;
import com.quarinex.appcashier.model.PartnerConfigResponse.PartnerConfigData.PartnerConfig;
import com.quarinex.appcashier.model.PayMethodModel;
import com.quarinex.appcashier.model.PayTypeGroupModel;
import com.quarinex.appcashier.model.PayTypeModel;
import com.quarinex.appcashier.model.PayTypeModel.InstalmentOption;
import com.quarinex.appcashier.model.PlaceholderModel;
import com.quarinex.appcashier.model.PromotionTypeModel;
import com.quarinex.appcashier.model.AmountTimeModel;
import com.quarinex.appcashier.model.CashierSwitchModel.SwitchItemModel;
import com.quarinex.appcashier.presenter.CashierPresenter;
import com.quarinex.appcashier.adapter.PayTypeAdapter.PayActionListener;
import com.quarinex.appcashier.dialog.BxhPromotionDialog.PromotionSelectListener;
import com.quarinex.component.base.ItemAdapter;
import com.quarinex.component.base.ItemListFragment;
import com.quarinex.component.base.ItemPlaceHolder;
import com.quarinex.component.base.PageCallback;
import com.quarinex.component.base.PageService;
import com.quarinex.component.function.net.NetCallbacks.RequestCallback;

import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;

import app.core.Internal;

import util.AnalyticsUtil;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as three parties at once: the adapter's action listener (onToggleMore, onSelectPayType),
 * the promotion dialog's listener (onPromotionSelected), and the presenter's view (showOrderData
 * and the loading, message and relogin hooks).
 */
public class CashierPayFragment extends ItemListFragment<ItemPlaceHolder>
        implements PayActionListener, PromotionSelectListener, CashierOrderView {

    /**
     * Read from the "partnerid" argument and sent with every pay request and payment message; it
     * stays null when initArguments returns early.
     */
    private String partnerId;
    /**
     * Read from the "dealcode" argument; it goes into the same requests as partnerId.
     */
    private String dealCode;
    /**
     * Taken from the "platformid" argument when that is all digits, otherwise from the cashier
     * config; it stays 0 when initArguments returns early.
     */
    private int platformId;
    /**
     * Built in createAdapter; besides the rows, it holds the order model and every selection
     * (clicked pay type, current card, promotion and xb params, expand flag) that the next request
     * or rebuild reads back, so most methods do nothing while it is null.
     */
    private PayTypeAdapter payAdapter;
    /**
     * Created only when initArguments finds both the arguments and the cashier config; while it is
     * null or detached, requestPayDetails and sendPaymentMessage return without sending anything.
     */
    private CashierPresenter payPresenter;
    /**
     * Set in onAttach and used for string resources, amount formatting, toasts and the SDK query.
     */
    private Context context;

    /**
     * Lets the host screen react to loading, an empty list, finished data, a need to log in again,
     * and partner jump configs; every call into it is guarded, so a host that never sets it gets
     * no events.
     */
    public interface PayPageCallBack {
        void showOrderLoading();

        void hideOrderLoading();

        void onListEmpty();

        void onPayDataLoaded();

        void showReLogin();

        void setJumpUrlModel(List<PartnerConfig> configList);
    }

    private PayPageCallBack callBack;

    public void setCallBack(PayPageCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments and the presenter are set up during onCreate; if initArguments bails out, the
        // fragment keeps running with no presenter and no requests are ever made.
        initArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (payPresenter != null) {
            // Unhooks this view from the presenter; both request methods check isViewAttached
            // before they send.
            payPresenter.detachView();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        // On any missing piece, partnerId, dealCode and platformId keep their defaults and
        // payPresenter stays null.
        if (bundle == null || Internal.getInstance() == null || Internal.getInstance().getCashierConfig() == null) {
            return;
        }

        this.partnerId = bundle.getString("partnerid");
        this.dealCode = bundle.getString("dealcode");

        // For example, "12" gives 12, while an empty string or "12a" falls back to the config's
        // platform id.
        String pid = bundle.getString("platformid");
        if (!TextUtils.isEmpty(pid) && TextUtils.isDigitsOnly(pid)) {
            this.platformId = Integer.valueOf(pid);
        } else {
            this.platformId = Internal.getInstance().getCashierConfig().getPlatformId();
        }

        // Attaching must come before loadJumpLinks, because the presenter's answer comes back
        // through showPartnerConfigs on this view.
        payPresenter = new CashierPresenter();
        payPresenter.attachView(this);

        loadJumpLinks();

    }

    @Override
    protected ItemAdapter<ItemPlaceHolder> createAdapter() {
        // The four listeners are field initializers, so they already exist by the time the adapter
        // is built; the last argument routes adapter actions to onToggleMore and onSelectPayType
        // here.
        payAdapter = new PayTypeAdapter(context, payTypeClickListener, instalmentClickListener,
                cardListClickListener, promotionClickListener, this);
        return payAdapter;
    }

    @Override
    protected PageService<ItemPlaceHolder> createService() {
        // page and pageSize are ignored; each load fetches the whole list in one request.
        return new PageService<ItemPlaceHolder>() {
            @Override
            public void getPageData(int page, int pageSize, PageCallback<ItemPlaceHolder> pageCallback) {
                // query the UnionPay SE type before loading the pay page
                UPQuerySEPayInfoCallback seInfoCallback = new UPQuerySEPayInfoCallback() {
                    @Override
                    public void onResult(String seName, String seType, int cardNumbers, Bundle reserved) {
                        loadPayPage(seType, pageCallback);
                    }

                    @Override
                    public void onError(String seName, String seType, String errorCode, String errorDesc) {
                        loadPayPage("", pageCallback);
                    }
                };
                // Each path ends in exactly one loadPayPage call: the SDK result passes its
                // seType, while an SDK error or a thrown exception passes "", so the pay page
                // still loads when the SE query fails.
                try {
                    UPPayAssistEx.getSEPayInfo(context, seInfoCallback);
                } catch (Exception e) {
                    loadPayPage("", pageCallback);
                }
            }
        };
    }

    /**
     * Stores the SE type on the adapter and then sends the request using the selection state the
     * adapter holds from earlier clicks; with no adapter it returns, and pageCallback is never
     * answered.
     */
    private void loadPayPage(String seType, PageCallback<ItemPlaceHolder> pageCallback) {
        if (payAdapter == null) {
            return;
        }
        payAdapter.setSeType(seType);
        requestPayDetails(
                context,
                PayUtils.sumSelectedIds(payAdapter.getOrderPayModel()),
                payAdapter.getClickedPayType(),
                payAdapter.getPromotionCfs(),
                payAdapter.getSeType(),
                pageCallback);
    }

    /**
     * Rows are built in a fixed order: order notice, amount and time left, a placeholder, then
     * each pay type with its sub-rows. On null input it returns without calling pageCallback, so
     * the load gets no answer.
     */
    @Override
    public void showOrderData(OrderData orderData, PageCallback<ItemPlaceHolder> pageCallback) {
        List<ItemPlaceHolder> datas = new ArrayList<>();
        if (orderData == null || orderData.getPayTypeList() == null || payAdapter == null) {
            return;
        }

        // The order model is stored first, because the card-selection helpers and later clicks
        // read it from the adapter.
        payAdapter.setOrderPayModel(orderData);
        addNoticeItem(orderData, datas);
        addAmountItem(orderData, datas);

        datas.add(new PlaceholderModel());
        // One BlankModel separator goes in front of the first pay type, in the order left by
        // sortPayTypes, whose isTopLevel is false. For example, [top, top, not-top, top] gets the
        // separator between the second and third rows only.
        PayUtils.sortPayTypes(orderData);
        boolean hasAddedBlank = false;
        for (PayType payType : orderData.getPayTypeList()) {
            if (payType == null) {
                continue;
            }
            int payTypeId = payType.getId();
            if (!hasAddedBlank && !payType.isTopLevel()) {
                datas.add(new BlankModel());
                hasAddedBlank = true;
            }
            // These ids get a single header row; an id not named anywhere in this chain produces
            // no row at all.
            if (payTypeId == 1
                    || payTypeId == 2
                    || payTypeId == 3
                    || payTypeId == 9
                    || payTypeId == 41
                    || payTypeId == 63
                    || payTypeId == 66
                    || payTypeId == 103
                    || payTypeId == 15
                    || payTypeId == 16
                    || payTypeId == 44
                    || payTypeId == 45
                    || payTypeId == 30
                    || payTypeId == 31
                    || payTypeId == 33
                    || payTypeId == 34
                    || payTypeId == 35) {
                addPayTypeItem(payTypeId, payType, datas);
            } else if (payTypeId == 32) {
                // Pay type 32 gets its header row and then one row per card detail; the order
                // matters for selection, as addPayTypeItem explains.
                addPayTypeItem(payTypeId, payType, datas);
                addCardDetailItems(payType, datas);
            } else if (payTypeId == 68) {
                addPayTypeItem(payTypeId, payType, datas);
                // With details present, the xb param is set to the JSON of the type's key model,
                // but the switch rows are added only while the type is selected; with null details
                // both are skipped.
                List<PayDetail> bxhPayDetails = PayUtils.getPayTypeDetail(orderData, 68);
                if (bxhPayDetails == null) {
                    continue;
                }
                if (payAdapter != null) {
                    payAdapter.setXbParam(JSON.toJSONString(PayUtils.getKeyModel(payType)));
                }
                if (payType.isSelected()) {
                    addBxhItems(bxhPayDetails, datas);
                }
            } else if (payTypeId == 60) {
                addPayTypeItem(payTypeId, payType, datas);
                // The header row is always added; the promotion, total, alert and instalment rows
                // appear only when the type is selected and has details.
                List<PayDetail> bxhPayDetails = PayUtils.getPayTypeDetail(orderData, 60);
                if (bxhPayDetails == null || !payType.isSelected()) {
                    continue;
                }
                if (payType.getPromotion() != null) {
                    boolean hasEnable = payType.getPromotion().getEnableList() != null && payType.getPromotion().getEnableList().size() > 0;
                    boolean hasUnable = payType.getPromotion().getUnableList() != null && payType.getPromotion().getUnableList().size() > 0;
                    // The promotion title row needs at least one enabled or unabled entry, but the
                    // promotion code JSON is stored whenever a promotion exists.
                    if (hasEnable || hasUnable) {
                        PromotionTypeModel promotionTypeModel = new PromotionTypeModel();
                        promotionTypeModel.setPromotionType(PayUtils.getPromotionTitle(context, payType));
                        datas.add(promotionTypeModel);
                    }
                    if (payAdapter != null) {
                        payAdapter.setPromotionCfs(JSON.toJSONString(PayUtils.buildPromotionCode(payType)));
                    }
                }
                AmountModel amountModel = new AmountModel();
                // Besides returning the row text, buildBxhTotalText writes the selected instalment
                // total and the payback text onto the adapter.
                amountModel.setAmount(buildBxhTotalText(bxhPayDetails));
                datas.add(amountModel);
                if (!TextUtils.isEmpty(payType.getAlertMsg())) {
                    DisableNoticeItem noticeItem = new DisableNoticeItem();
                    noticeItem.setDisableMsg(payType.getAlertMsg());
                    datas.add(noticeItem);
                }
                addInstalmentItems(payTypeId, bxhPayDetails, datas);
            } else if (payTypeId == 1000
                    || payTypeId == 10000) {
                addPayTypeItem(payTypeId, payType, datas);
            }
        }

        // The adapter is cleared before onSuccess delivers the new list, so rows from the previous
        // load are dropped; the grouping step uses the adapter's saved expand state.
        PayUtils.groupExtraPayTypes(datas, payAdapter.isExpand());
        payAdapter.clear();
        pageCallback.onSuccess(0, 0, datas);
        if (null != callBack) {
            callBack.onPayDataLoaded();
        }
    }

    /**
     * Adds a tips row only when the order notice text is not empty.
     */
    private void addNoticeItem(OrderData orderData, List<ItemPlaceHolder> models) {
        if (orderData == null || models == null) {
            return;
        }
        String orderNotice = orderData.getOrderNoticeDesc();
        if (TextUtils.isEmpty(orderNotice)) {
            return;
        }
        CashierTipsModel tipsModel = new CashierTipsModel();
        tipsModel.setTips(orderNotice);
        models.add(tipsModel);
    }

    /**
     * Without a context no amount row is added, because formatting needs string resources.
     */
    private void addAmountItem(OrderData orderData, List<ItemPlaceHolder> models) {
        if (orderData == null || models == null || context == null) {
            return;
        }
        AmountTimeModel amountModel = new AmountTimeModel();
        amountModel.setAmount(PayUtils.formatAmountWithUnit(orderData.getTotalFee(), context));
        amountModel.setTimeLeft(orderData.getTimeLeft());
        models.add(amountModel);
    }

    /**
     * Copies the fields shared by all types into one row model, then applies per-id overrides. The
     * id comes in separately from the PayType, so the icon resource depends on both the id and the
     * type's SE type.
     */
    private void addPayTypeItem(int payType, PayType originPayType, List<ItemPlaceHolder> models) {
        if (originPayType == null || models == null) {
            return;
        }

        PayMethodModel payModel = new PayMethodModel();
        payModel.setPayType(payType);
        payModel.setSelected(originPayType.isSelected());
        payModel.setEnable(originPayType.isAvailable());
        payModel.setIconResource(PayUtils.getPayIcon(payType, originPayType.getSeType()));
        payModel.setIcon(originPayType.getIcon());
        payModel.setIconUnable(originPayType.getIconUnable());
        payModel.setDiscount(originPayType.getDiscountInfo());
        payModel.setName(originPayType.getName());
        payModel.setLeft(originPayType.getAccountInfo());
        // Only a positive amount gets text; a zero or negative amount leaves it unset.
        if (originPayType.getAmount() > 0) {
            payModel.setAmount(String.format(context.getString(R.string.cashier_pay_amount),
                    (PayUtils.formatAmount(originPayType.getAmount()))));
        }
        payModel.setAdDesc(originPayType.getAdDesc());
        payModel.setActivateUrl(originPayType.getActivateUrl());
        payModel.setOpen(originPayType.isOpened());
        payModel.setPaid(originPayType.getPaid());
        payModel.setBalance(originPayType.getBalance());
        payModel.setAuthFlag(originPayType.getAuthFlag());
        payModel.setCheckBox(originPayType.getCheckBox());
        payModel.setHasDetail(originPayType.getDetail() != null
                && originPayType.getDetail().size() > 0);

        if (1000 == payType
                || 10000 == payType) {
            // For 1000 and 10000, a positive paid value replaces the amount text, using a
            // different string resource; if paid is 0, the text from getAmount stays.
            if (originPayType.getPaid() > 0) {
                payModel.setAmount(String.format(context.getString(R.string.cashier_pay_money),
                        (PayUtils.formatAmount(originPayType.getPaid()))));
            }
        } else if (32 == payType) {
            // The 32 header row stands for card id "0". With no current card id, the header is
            // selected only when no detail is selected; otherwise it is selected when the current
            // id is "0". A selected header writes "0" back to the adapter, and because this runs
            // before addCardDetailItems, no detail row can then match.
            payModel.setCardId("0");
            payModel.setCardNo(originPayType.getName());
            if (originPayType.isSelected()) {
                if (payAdapter != null) {
                    boolean isBankCardSelected = PayUtils.isNoneValue(payAdapter.getCurrentCardID()) ?
                            !PayUtils.hasSelectedDetail(originPayType) :
                            TextUtils.equals("0", payAdapter.getCurrentCardID());
                    payModel.setSelected(isBankCardSelected);
                    if (isBankCardSelected) {
                        payAdapter.setCurrentCardID("0");
                        payAdapter.setCurrentCardName(originPayType.getName());
                    }
                }
            } else {
                payModel.setSelected(false);
            }
            payModel.setListUrl(originPayType.getList());
            payModel.setAddUrl(originPayType.getAddCard());
        } else if (66 == payType) {
            payModel.setOpen(originPayType.isOpened());
        } else if (60 == payType) {
            // Open here means getIsOpen equals 1. The formatted amount is also stored on the
            // adapter for later use.
            boolean isOpen = 1 == originPayType.getIsOpen();
            payModel.setOpen(isOpen);
            payModel.setButtonName(originPayType.getButtonName());
            payModel.setButtonUrl(originPayType.getButtonUrl());
            payAdapter.setBxhPayAmount(PayUtils.formatAmountWithUnit(originPayType.getAmount(), context));
        }
        models.add(payModel);
    }

    /**
     * Adds one pay-type-32 row per card detail. While the adapter has no current card id, a
     * detail's own flag decides, and the first selected detail becomes current. After that, rows
     * match by card id, so for details A and B both flagged selected, A is selected and B is not
     * (unless the two share an id).
     */
    private void addCardDetailItems(PayType originPayType, List<ItemPlaceHolder> models) {
        if (originPayType == null || models == null) {
            return;
        }
        List<PayDetail> payDetails = originPayType.getDetail();
        if (payDetails == null) {
            return;
        }
        for (PayDetail payDetail : payDetails) {
            PayMethodModel payModel = new PayMethodModel();

            payModel.setPayType(32);
            if (originPayType.isSelected()) {
                if (payAdapter != null) {
                    boolean isBankCardSelected = PayUtils.isNoneValue(payAdapter.getCurrentCardID()) ?
                            payDetail.isSelected() :
                            TextUtils.equals(payDetail.getCardId(), payAdapter.getCurrentCardID());
                    payModel.setSelected(isBankCardSelected);
                    if (isBankCardSelected) {
                        payAdapter.setCurrentCardID(payDetail.getCardId());
                        payAdapter.setCurrentCardName(payDetail.getCardNo());
                    }
                }
            } else {
                payModel.setSelected(false);
            }

            payModel.setEnable(originPayType.isAvailable());
            // Card rows use an empty SE type for their icon resource, whatever the parent's SE
            // type is.
            payModel.setIconResource(PayUtils.getPayIcon(32, ""));
            payModel.setIcon(originPayType.getIcon());
            payModel.setIconUnable(originPayType.getIconUnable());
            payModel.setDiscount(originPayType.getDiscountInfo());
            payModel.setName(payDetail.getCardNo());
            if (originPayType.getAmount() > 0) {
                payModel.setAmount(String.format(context.getString(R.string.cashier_pay_amount),
                        PayUtils.formatAmount(originPayType.getAmount())));
            }
            payModel.setCardId(payDetail.getCardId());
            payModel.setCardNo(payDetail.getCardNo());
            models.add(payModel);
        }
    }

    /**
     * Pairs details into two-column rows: an even index starts a row with its left option, and an
     * odd index fills the right option and adds the row. Five details give rows (0,1), (2,3) and
     * (4) with no right option; an empty list adds nothing, and the model created first is
     * replaced before it is ever used.
     */
    private void addInstalmentItems(int payType, List<PayDetail> payDetails, List<ItemPlaceHolder> models) {
        PayTypeModel leftRightModel = new PayTypeModel();
        for (int i = 0; i < payDetails.size(); i++) {
            PayDetail instalmentPay = payDetails.get(i);
            if (i % 2 == 0) {
                leftRightModel = new PayTypeModel();
                leftRightModel.setPayType(payType);
                InstalmentOption leftModel = new InstalmentOption();
                leftModel.setSelect(instalmentPay.isChosen());
                leftModel.setInstalmentTotal(instalmentPay.getInstalmentTotal());
                leftModel.setTotalAmount(instalmentPay.getTotalAmount());
                leftModel.setInstalment(instalmentPay.getPieceLine1());
                leftModel.setServiceCharge(instalmentPay.getPieceLine2());
                leftModel.setEnable(instalmentPay.isAvailable());
                leftModel.setTag(instalmentPay.getTag());
                leftRightModel.setLeftModel(leftModel);
                if (i == payDetails.size() - 1) {
                    models.add(leftRightModel);
                }
            } else if (i % 2 == 1) {
                InstalmentOption rightModel = new InstalmentOption();
                rightModel.setSelect(instalmentPay.isChosen());
                rightModel.setInstalmentTotal(instalmentPay.getInstalmentTotal());
                rightModel.setTotalAmount(instalmentPay.getTotalAmount());
                rightModel.setInstalment(instalmentPay.getPieceLine1());
                rightModel.setServiceCharge(instalmentPay.getPieceLine2());
                rightModel.setEnable(instalmentPay.isAvailable());
                rightModel.setTag(instalmentPay.getTag());
                leftRightModel.setRightModel(rightModel);
                models.add(leftRightModel);
            }
        }
    }

    /**
     * Uses the same two-per-row pairing as addInstalmentItems: three details give rows (0,1) and
     * (2) with the right side unset.
     */
    private void addBxhItems(List<PayDetail> payDetails, List<ItemPlaceHolder> models) {
        CashierSwitchModel bxhModel = new CashierSwitchModel();
        for (int i = 0; i < payDetails.size(); i++) {
            PayDetail bxhPayDetail = payDetails.get(i);
            if (i % 2 == 0) {
                bxhModel = new CashierSwitchModel();
                bxhModel.setLeftModel(toBxhItemModel(bxhPayDetail));
                if (i == payDetails.size() - 1) {
                    models.add(bxhModel);
                }
            } else if (i % 2 == 1) {
                bxhModel.setRightModel(toBxhItemModel(bxhPayDetail));
                models.add(bxhModel);
            }
        }
    }

    /**
     * A null detail still yields an empty item, so the row pairing never sees a gap; the amount
     * text reads name, then ":", then the formatted money.
     */
    private SwitchItemModel toBxhItemModel(PayDetail bxhPayDetail) {
        SwitchItemModel itemModel = new SwitchItemModel();
        if (bxhPayDetail == null) {
            return itemModel;
        }
        itemModel.setSelected(bxhPayDetail.getSelected());
        itemModel.setEnable(bxhPayDetail.getStatus());
        itemModel.setAmount(bxhPayDetail.getName() + ":" + PayUtils.formatAmountWithUnit(bxhPayDetail.getMoney(), context));
        itemModel.setPromotion(bxhPayDetail.getActivity());
        itemModel.setKey(bxhPayDetail.getKey());
        return itemModel;
    }

    /**
     * Uses the first chosen detail only. If none is chosen, both totals are 0 and the adapter's
     * instalment total keeps its old value, while the payback text is still rewritten with zeros.
     */
    private String buildBxhTotalText(List<PayDetail> bxhPayDetails) {
        if (bxhPayDetails == null) {
            return "";
        }
        int totalAmount = 0;
        int totalInterest = 0;
        for (PayDetail payDetail : bxhPayDetails) {
            if (payDetail.isChosen()) {
                totalAmount = payDetail.getTotalAmount();
                totalInterest = payDetail.getTotalInterest();
                payAdapter.setSelectedInstalmentTotal(payDetail.getInstalmentTotal());
                break;
            }
        }
        payAdapter.setSelectedTotalPayBack(String.format(context.getString(R.string.cashier_bxh_auth_total_amount),
                PayUtils.formatAmountWithUnit(totalAmount, context),
                PayUtils.formatAmountWithUnit(totalInterest, context)));
        return String.format(context.getString(R.string.cashier_bxh_total_amount),
                PayUtils.formatAmountWithUnit(totalAmount, context),
                PayUtils.formatAmountWithUnit(totalInterest, context));
    }

    /**
     * 加载支付页面跳转所需要的参数数据
     */
    private void loadJumpLinks() {
        // The presenter's answer reaches the host through showPartnerConfigs.
        payPresenter.getJumpLinks();
    }

    /**
     * A -1 sentinel or a missing order does nothing. Otherwise each type-60 detail whose
     * instalment total equals the clicked one is marked 1 and every other one 0; for totals 3, 6
     * and 12 and a click on 6, that gives 0, 1, 0. No match leaves all of them 0.
     */
    private void selectInstalment(int instalment, OrderData orderData) {
        if (orderData == null || DEFAULT_INSTALMENT == instalment) {
            return;
        }
        List<PayDetail> bxhPayDetails = PayUtils.getPayTypeDetail(orderData, 60);
        if (bxhPayDetails == null) {
            return;
        }
        for (PayDetail payDetail : bxhPayDetails) {
            if (instalment == payDetail.getInstalmentTotal()) {
                payDetail.setSelected(1);
            } else {
                payDetail.setSelected(0);
            }
        }
        payAdapter.setOrderPayModel(orderData);
    }

    /**
     * Returns null until the list framework has called createAdapter.
     */
    public PayTypeAdapter getFragmentAdapter() {
        return payAdapter;
    }

    //---------------------------- Network Request start ------------------------

    private void requestPayDetails(Context context, int platfromId,
                                   int xbOrderDetails, String promotionCfs, String seTye,
                                   PageCallback<ItemPlaceHolder> pageCallback) {
        // Returns when the presenter is missing or detached, and then pageCallback never gets an
        // answer.
        if (payPresenter == null || !payPresenter.isViewAttached()) {
            return;
        }
        // The ht flag sent with the request is the negation of PayUtils.isAlipayInstalled, checked
        // against the attached context.
        boolean ht = !PayUtils.isAlipayInstalled(this.context);
        payPresenter.pay(context, dealCode, partnerId, platfromId,
                xbOrderDetails, this.platformId, promotionCfs, seTye, ht, pageCallback);
    }

    /**
     * Called from outside; it does nothing while the fragment is not added or the presenter is
     * unavailable. The pay type and total fee come from the adapter's current state.
     */
    public void sendPaymentMessage(int instalmentListId, RequestCallback callback) {
        if (!isAdded()) {
            return;
        }
        if (payPresenter == null || !payPresenter.isViewAttached()) {
            return;
        }
        payPresenter.sendPaymentMessage(dealCode,
                payAdapter.getSelectOtherPayType().intValue(),
                partnerId,
                payAdapter.getOrderPayModel().getTotalFee(),
                instalmentListId,
                callback);
    }
    //---------------------------- Network Request end ------------------------

    @Override
    public void showPartnerConfigs(List<PartnerConfig> configList) {
        if (null != callBack) {
            callBack.setJumpUrlModel(configList);
        }
    }

    @Override
    public void showOrderLoading() {
        if (null != callBack) {
            callBack.showOrderLoading();
        }
    }

    @Override
    public void hideOrderLoading() {
        if (null != callBack) {
            callBack.hideOrderLoading();
        }
    }

    @Override
    public void showMessage(String msg) {
        // An empty message shows no toast, but the empty-list check below still runs.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showToast(context, msg);
        }
        if (payAdapter == null) {
            return;
        }
        // onListEmpty fires only when the adapter has no rows, so a failure on the first load lets
        // the host show an empty state, while a failure after data has loaded keeps the rows.
        if (payAdapter.getItemCount() < 1) {
            if (null != callBack) {
                callBack.onListEmpty();
            }
        }
    }

    @Override
    public void showReLogin() {
        if (null != callBack) {
            callBack.showReLogin();
        }
    }

    /**
     * Sentinel that selectInstalment treats as "no instalment chosen".
     */
    private static final int DEFAULT_INSTALMENT = -1;

    /**
     * Switches the instalment locally with no new request: it updates the order model, rewrites
     * the text of every AmountModel row (showOrderData builds these only for type 60), flips the
     * left and right options of every PayTypeModel row, and then puts the rows back into the
     * adapter.
     */
    private View.OnClickListener instalmentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.tag_instalment_total) == null || payAdapter == null) {
                return;
            }
            int instalmentListTotal = (int) v.getTag(R.id.tag_instalment_total);

            selectInstalment(instalmentListTotal, payAdapter.getOrderPayModel());

            List<ItemPlaceHolder> datas = payAdapter.getItems();
            for (ItemPlaceHolder model : datas) {
                if (model == null) {
                    continue;
                }
                if (model instanceof AmountModel) {
                    AmountModel amountModel = (AmountModel) model;
                    amountModel.setAmount(buildBxhTotalText(PayUtils.getPayTypeDetail(payAdapter.getOrderPayModel(), 60)));
                } else if (model instanceof PayTypeModel) {
                    PayTypeModel payTypeModel = (PayTypeModel) model;
                    refreshInstalmentSelection(instalmentListTotal, payTypeModel.getLeftModel());
                    refreshInstalmentSelection(instalmentListTotal, payTypeModel.getRightModel());
                }
            }
            // The copy is taken before clear so that the rows added back survive even if getItems
            // returns the adapter's own list.
            List<ItemPlaceHolder> refreshData = new ArrayList<>(datas);
            payAdapter.clear();
            payAdapter.addItems(refreshData);
            payAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Marks an option selected only when its total equals the click; after a click on 6, an option
     * of 6 becomes true and one of 3 becomes false.
     */
    private void refreshInstalmentSelection(int instalmentListTotal, InstalmentOption instalmentOption) {
        if (instalmentOption == null) {
            return;
        }
        instalmentOption.setSelect(instalmentListTotal == instalmentOption.getInstalmentTotal());
    }

    /**
     * A click on a pay type row. Clicking 32 while 32 is already the selected type switches the
     * card locally through PayUtils.selectCard, with no reload, and clicking the current card
     * again does nothing. Other types ignore a repeat click, and 1000 or 10000 ignore a click
     * while selected unless their checkbox is 1. Every other path stores the clicked type and
     * calls onRefresh.
     */
    private View.OnClickListener payTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.tag_pay_type) == null || payAdapter == null) {
                return;
            }
            int payType = (int) v.getTag(R.id.tag_pay_type);
            if (payType == 32) {
                if (payAdapter.getSelectOtherPayType() == 32) {
                    Object cardIdObj = v.getTag(R.id.tag_card_id);
                    Object cardNameObj = v.getTag(R.id.tag_card_name);
                    if (cardIdObj != null) {
                        String cardId = cardIdObj.toString();
                        if (TextUtils.equals(cardId, payAdapter.getCurrentCardID())) {
                            return;
                        }
                        payAdapter.setCurrentCardID(cardId);
                        if (cardNameObj != null) {
                            payAdapter.setCurrentCardName(cardNameObj.toString());
                        }
                        PayUtils.selectCard(cardId, payAdapter);
                    }
                    return;
                }
            } else {
                if (payType == payAdapter.getSelectOtherPayType()) {
                    return;
                }
                if (payType == 1000 || payType == 10000) {
                    PayType payModel = PayUtils.findPayType(payAdapter.getOrderPayModel(), payType);
                    if (1 != payModel.getCheckBox() && payModel.isSelected()) {
                        return;
                    }
                }
            }

            // Reports a click event for types 60, 2, 1 and 3, each with its own fixed code set.
            if (payType == 60) {
                AnalyticsUtil.reportClick("110401", "001", "10018", "", "200121", "");
            } else if (payType == 2) {
                AnalyticsUtil.reportClick("110401", "001", "10018", "", "20063", "");
            } else if (payType == 1) {
                AnalyticsUtil.reportClick("110401", "001", "10018", "", "20064", "");
            } else if (payType == 3) {
                AnalyticsUtil.reportClick("110401", "001", "10018", "", "20065", "");
            } else if (payType == 32) {
                // Switching into 32 only goes ahead when the order has that type; the card id and
                // name from the tags become current before the refresh.
                if (PayUtils.findPayType(payAdapter.getOrderPayModel(), 32) == null) {
                    return;
                }
                if (v.getTag(R.id.tag_card_id) != null) {
                    payAdapter.setCurrentCardID(v.getTag(R.id.tag_card_id).toString());
                }
                if (v.getTag(R.id.tag_card_name) != null) {
                    payAdapter.setCurrentCardName(v.getTag(R.id.tag_card_name).toString());
                }
            }

            // The next request reads this value through loadPayPage.
            payAdapter.setClickedPayType(payType);
            onRefresh();
        }
    };

    /**
     * Returns the details of pay type 10000; when the fragment is not ready or the type is absent,
     * it returns an empty list.
     */
    private List<PayDetail> getCardList() {
        if (payAdapter == null || !isAdded() || context == null) {
            return new ArrayList<>();
        }
        PayType payModel = PayUtils.findPayType(payAdapter.getOrderPayModel(), 10000);
        if (payModel == null) {
            return new ArrayList<>();
        }
        return payModel.getDetail();
    }

    /**
     * Without a fragment manager the click does nothing; otherwise it shows the card list as it
     * stands at the moment of the click.
     */
    private View.OnClickListener cardListClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getFragmentManager() == null) {
                return;
            }
            CardListDialog dialog = new CardListDialog();
            dialog.setCardList(getCardList());
            dialog.show(getFragmentManager(), null);
        }
    };

    /**
     * Returns the promotion group of pay type 60, or a new empty group when the fragment is not
     * ready or that type is absent.
     */
    private PromotionGroup getBxhPromotion2() {
        if (payAdapter == null || !isAdded() || context == null) {
            return new PromotionGroup();
        }
        PayType payModel = PayUtils.findPayType(payAdapter.getOrderPayModel(), 60);
        if (payModel == null) {
            return new PromotionGroup();
        }
        return payModel.getPromotion();
    }

    /**
     * The fragment registers itself as the dialog's callback, so the user's choice comes back in
     * onPromotionSelected.
     */
    private View.OnClickListener promotionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getFragmentManager() == null) {
                return;
            }
            BxhPromotionDialog dialog = new BxhPromotionDialog();
            dialog.setBxhPromotion(getBxhPromotion2());
            dialog.setCallBack(CashierPayFragment.this);
            dialog.show(getFragmentManager(), null);
        }
    };

    /**
     * Replaces the promotion code JSON stored during showOrderData with the chosen one. The
     * refresh runs even for a null model, in which case the request uses the previous codes.
     */
    @Override
    public void onPromotionSelected(CashierCodeModel promotionModel) {
        if (payAdapter != null && promotionModel != null) {
            payAdapter.setPromotionCfs(JSON.toJSONString(promotionModel));
        }
        onRefresh();
    }

    /**
     * Shows or hides a group's extra rows in place, starting at the group's index; for index 7 and
     * three rows, positions 7 to 9 are inserted or removed. The expand flag is saved on the
     * adapter so that the next showOrderData groups the rows the same way.
     */
    @Override
    public void onToggleMore(PayTypeGroupModel groupModel) {
        if (payAdapter == null || groupModel == null) {
            return;
        }
        List<ItemPlaceHolder> morePayTypeModels = groupModel.getPayTypes();
        if (morePayTypeModels == null || morePayTypeModels.isEmpty()) {
            return;
        }
        int start = groupModel.getIndex();

        boolean isExpand = groupModel.isExpand();
        payAdapter.setExpand(isExpand);
        if (isExpand) {
            payAdapter.addItemAll(morePayTypeModels, start);
            payAdapter.notifyItemRangeInserted(start, morePayTypeModels.size());
        } else {
            payAdapter.removeItemAll(morePayTypeModels);
            payAdapter.notifyItemRangeRemoved(start, morePayTypeModels.size());
        }
    }

    /**
     * Overwrites the xb param stored in showOrderData with a key model holding the id as text; for
     * example, 5 becomes key "5".
     */
    @Override
    public void onSelectPayType(int presentPayType) {
        if (payAdapter != null) {
            KeyModel keyModel = new KeyModel();
            keyModel.setKey(String.valueOf(presentPayType));
            payAdapter.setXbParam(JSON.toJSONString(keyModel));
        }
    }

    /**
     * After each load it takes the last group; a group that is not expanded goes through
     * onToggleMore, which removes its rows, while an expanded group keeps them.
     */
    @Override
    protected void loadDone() {
        super.loadDone();
        if (payAdapter == null) {
            return;
        }
        List<ItemPlaceHolder> datas = payAdapter.getItems();
        PayTypeGroupModel groupModel = PayUtils.getLastGroup(datas);
        if (groupModel == null) {
            return;
        }
        // collapse the extra pay types after loading
        if (!groupModel.isExpand()) {
            onToggleMore(groupModel);
        }
    }

}
