/*
 * Holds the state of the order confirmation screen and rebuilds its derived parts whenever a
 * confirmation result arrives. applyOrderConfirm copies the result's goods, pickup locations,
 * points data and coupon code list into the nested models, adds the price of checked shopping
 * bags, then calls updateCoupons and updateAmount to refresh the coupon list and the price
 * breakdown. Bag changes go through applyShoppingBags, replaceShoppingBag or applyOrderBags; the
 * last two re-run applyOrderConfirm on the stored confirmation so the totals follow the bag
 * selection. The nested models are inner classes, so each instance belongs to one FLOrderModel.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import android.text.TextUtils;

import com.quarinex.component.base.KidProguardBean;

import java.util.ArrayList;
import java.util.List;

public class FLOrderModel {
    public static final int DELIVERY_TYPE_SELF = 1;//自提
    public static final int DELIVERY_TYPE_EXPRESS = 4;//配送
    public static final int PAY_TYPE_ONLINE = 5;//在线支付
    public static final int PAY_TYPE_COD = 6;//货到付款

    public static final int ORDER_STATUS_CONFIRMED = 8;

    public Couponcodelist getCouponcodelist() {
        return couponCodeList;
    }

    public void setCouponcodelist(Couponcodelist couponCodeList) {
        this.couponCodeList = couponCodeList;
    }

    /**
     * Overwritten from the type-2 block on each applyOrderConfirm, and may become null if that
     * block carries none.
     */
    private Couponcodelist couponCodeList;//优惠券。

    public LastArrivalInfoBean getmLastArrivalInfoBean() {
        return lastArrivalInfo;
    }

    public void setmLastArrivalInfoBean(LastArrivalInfoBean lastArrivalInfo) {
        this.lastArrivalInfo = lastArrivalInfo;
    }

    /**
     * Set from the sub-list with pkgType 1 during applyOrderConfirm; it keeps its old value when
     * no such sub-list exists.
     */
    private LastArrivalInfoBean lastArrivalInfo;

    public PackageModle getmPackageModle() {
        return packageModel;
    }

    public void setmPackageModle(PackageModle packageModel) {
        this.packageModel = packageModel;
    }

    public PointsModel getmPointsModel() {
        return pointsModel;
    }

    public void setmPointsModel(PointsModel pointsModel) {
        this.pointsModel = pointsModel;
    }

    /**
     * Number of the most recent type-2 block handled by applyOrderConfirm.
     */
    private int no;

    public int getmNo() {
        return no;
    }

    public void setmNo(int no) {
        this.no = no;
    }

    public OrderBagsModel getmOrderBagsModel() {
        return orderBagsModel;
    }

    public void setmOrderBagsModel(OrderBagsModel orderBagsModel) {
        this.orderBagsModel = orderBagsModel;
    }

    private OrderBagsModel orderBagsModel;

    public List<FLOrderShoppingBagsModel> getmBagsList() {
        return bagsList;
    }

    public void setmBagsList(List<FLOrderShoppingBagsModel> bagsList) {
        this.bagsList = bagsList;
    }

    /**
     * Bags with stock left, refilled in place by applyShoppingBags; the same list object is handed
     * to orderBagsModel, so a change through either reference shows in both.
     */
    private List<FLOrderShoppingBagsModel> bagsList = new ArrayList<>();//购物袋；

    public AmountModel getmAmountModle() {
        return amountModel;
    }

    public void setmAmountModle(AmountModel amountModel) {
        this.amountModel = amountModel;
    }

    public FLCouponModel getmCouponModel() {
        return couponModel;
    }

    public void setmCouponModel(FLCouponModel couponModel) {
        this.couponModel = couponModel;
    }

    private AmountModel amountModel;
    private FLCouponModel couponModel;

    public long getPay() {
        return pay;
    }

    public void setPay(long pay) {
        this.pay = pay;
    }

    /**
     * Confirmed payable amount plus the price of checked bags, set by applyOrderConfirm;
     * updateAmount computes amountModel.pay the same way.
     */
    private long pay;


    /**
     * Created up front so setReceiveModel and getDeveliryType work before any confirmation
     * arrives; getDeveliryType then yields 3.
     */
    private PackageModle packageModel = new PackageModle();
    /**
     * Last non-null result passed to applyOrderConfirm, replayed by replaceShoppingBag and
     * applyOrderBags; while it is null the replay does nothing.
     */
    private FLOrderConfirmModel confirmModel;
    private PointsModel pointsModel = new PointsModel();

    /**
     * Only stores the address on packageModel; totals are not recomputed here.
     */
    public void applyReceiveAddress(FLOrderReceiveAddressModel receiveAddress) {//更新新收货地址相关的信息：简单；
        packageModel.setReceiveModel(receiveAddress);
    }


    /**
     * Does nothing for null. The block list must be non-null, since it is iterated here and sized
     * in updateAmount.
     */
    public void applyOrderConfirm(FLOrderConfirmModel confirmModel) {//确认下单的接口；
        if (confirmModel != null) {
            int bagPrice = 0;
            this.confirmModel = confirmModel;

            // Only blocks of type 2 feed packageModel; if several are present, each later one
            // rebuilds the sub-list again and its no, coupon code list and pointPay overwrite the
            // earlier ones.
            for (BlockListBean blockListBean : confirmModel.getBlockList()) {
                if (blockListBean.getType() == 2) {
                    if (packageModel.getSubListBeans() == null) {
                        packageModel.setSubListBeans(new ArrayList<>());
                    }
                    // Cleared so packageModel ends up holding exactly one merged sub-list per run.
                    packageModel.getSubListBeans().clear();
                    SubListBean shopSubBean = null;//商品列表；
                    SubListBean packageSubBean = null;
                    // With several pkgType 1 sub-lists the last one becomes shopSubBean; likewise
                    // the last other one becomes packageSubBean. Every sub-list gets the
                    // confirmation's entity name as its store name.
                    for (SubListBean subListBean : blockListBean.getSubList()) {
                        if (subListBean.getPkgType() == 1) {
                            shopSubBean = subListBean;
                            lastArrivalInfo = subListBean.getLastArrivalInfo();
                        } else {
                            packageSubBean = subListBean;
                        }
                        subListBean.setStoreName(confirmModel.getEntityName());
                    }
                    // Without a pkgType 1 sub-list an empty one is built so package items still
                    // have a list to join.
                    if (shopSubBean == null) {
                        shopSubBean = new SubListBean();
                        shopSubBean.setItems(new ArrayList<>());
                    }
                    // removeAll before addAll moves the package items to the end of the goods list
                    // without duplicating them, because a replay of the same confirmation finds
                    // the items added last time and removes them first. E.g. goods [A, B] with
                    // package [C] give [A, B, C], and a replay still gives [A, B, C].
                    if (packageSubBean != null && packageSubBean.getItems() != null && packageSubBean.getItems().size() > 0) {
                        shopSubBean.getItems().removeAll(packageSubBean.getItems());
                        shopSubBean.getItems().addAll(packageSubBean.getItems());
                    }
                    packageModel.getSubListBeans().add(shopSubBean);
                    // Copies each store's pick and time labels onto all of its pickup locations so
                    // every location carries them on its own.
                    for (SubListBean subListBean : blockListBean.getSubList()) {
                        if (subListBean.getStoreInfo() != null && subListBean.getStoreInfo().getAvailDeliveryLocal() != null) {
                            for (StoreInfoBean.AvailDeliveryLocalBean availDeliveryLocalBean : subListBean.getStoreInfo().getAvailDeliveryLocal()) {
                                availDeliveryLocalBean.setPickLabel(subListBean.getStoreInfo().getPickLabel());//每一个都加上label
                                availDeliveryLocalBean.setTimeLabel(subListBean.getStoreInfo().getTimeLabel());
                            }
                        }

                        // Overwritten per sub-list, so the value from the last sub-list of the
                        // block is kept.
                        pointsModel.setPointPay(subListBean.getPointsPay());

                    }
                    setmNo(blockListBean.getNo());
                    setCouponcodelist(blockListBean.getCouponcodelist());
                }
            }
            // A null rule keeps the previous rule instead of clearing it.
            if (confirmModel.getPointsRule() != null) {
                pointsModel.setPointsRule(confirmModel.getPointsRule());
            }
            // Bags count only when a bags model exists, the delivery type is 3 and bags are
            // wanted; each checked bag adds selectNum times multiprice, so checked bags of 2 x 50
            // and 1 x 30 add 130.
            if (orderBagsModel != null && packageModel.getDeveliryType() == 3 && orderBagsModel.isNeedBags() && orderBagsModel.getBagsList() != null) {
                for (FLOrderShoppingBagsModel bagsModel : orderBagsModel.getBagsList()) {
                    if (bagsModel.isChecked()) {
                        bagsModel.getSelectNum();
                        bagPrice += bagsModel.getSelectNum() * bagsModel.getMultiprice();
                    }
                }
            }
            pay = confirmModel.getPay() + bagPrice;

            // Runs after packageModel is rebuilt, so updateAmount's bag check and send type use
            // the new delivery type.
            updateCoupons(this.confirmModel);
            updateAmount(this.confirmModel);
        }
    }

    /**
     * Null leaves both lists untouched. Otherwise the bags model is created on first use, bagsList
     * is refilled with only bags whose stock is above zero, and the bags model is pointed at that
     * same list. Totals are not recomputed here; applyOrderBags or replaceShoppingBag does that.
     */
    public void applyShoppingBags(List<FLOrderShoppingBagsModel> bags) {
        if (orderBagsModel == null && bags != null) {
            orderBagsModel = new OrderBagsModel();
        }
        if (bags == null) {
            return;
        }
        bagsList.clear();
        for (FLOrderShoppingBagsModel bagsModel : bags) {
            if (bagsModel.getStockNum() > 0) { //筛选有库存的
                bagsList.add(bagsModel);
            }
        }
        orderBagsModel.setBagsList(bagsList);
    }

    /**
     * Reads only the first block's selected coupons, which need not be the type-2 block. When that
     * list is missing or empty the existing coupon list is left as it is; otherwise its contents
     * are replaced in place.
     */
    public void updateCoupons(FLOrderConfirmModel confirmModel) {
        if (confirmModel != null && confirmModel.getBlockList() != null && confirmModel.getBlockList().size() > 0 && confirmModel.getBlockList().get(0).getCSelected() != null && confirmModel.getBlockList().get(0).getCSelected().size() > 0) {
            if (couponModel == null) {
                couponModel = new FLCouponModel();
            }
            if (couponModel.getmCouponList() == null) {
                couponModel.setmCouponList(new ArrayList<>());
            } else {
                couponModel.getmCouponList().clear();
            }

            couponModel.getmCouponList().addAll(confirmModel.getBlockList().get(0).getCSelected());
        }

    }

    /**
     * confirmModel and its block list must be non-null. The bag price is recomputed the same way
     * as in applyOrderConfirm and added to both pay and goods price, e.g. pay 1000 and price 1200
     * with 130 of bags become 1130 and 1330.
     */
    public void updateAmount(FLOrderConfirmModel confirmModel) {
        if (amountModel == null) {
            amountModel = new AmountModel();
        }
        amountModel.setCoupon(confirmModel.getCPayment());//优惠券抵用的金额；
        amountModel.setDiscount(confirmModel.getDiscount());//满减抵用的金额；
        amountModel.setFare(confirmModel.getFare());//运费；
        amountModel.setPackPrice(confirmModel.getPackPrice());//包装费；
        int bagPrice = 0;
        if (orderBagsModel != null && packageModel.getDeveliryType() == 3 && orderBagsModel.isNeedBags() && orderBagsModel.getBagsList() != null) {
            for (FLOrderShoppingBagsModel bagsModel : orderBagsModel.getBagsList()) {
                if (bagsModel.isChecked()) {
                    bagPrice += bagsModel.getSelectNum() * bagsModel.getMultiprice();
                }
            }
        }
        amountModel.setPay(confirmModel.getPay() + bagPrice);//真实支付的金额
        amountModel.setPrice(confirmModel.getPrice() + bagPrice);//商品总价；
        // With no blocks fareMsg keeps its previous value.
        if (confirmModel.getBlockList().size() > 0) {
            amountModel.setFareMsg(confirmModel.getBlockList().get(0).getFDesc());//运费提示信息
        }
        amountModel.setFreightDetailBeans(confirmModel.getFreightDetail());
        amountModel.setSendType(packageModel.getDeveliryType());
    }


    /**
     * index must lie within the bags list or List.set throws. After applyShoppingBags that list is
     * bagsList itself, so getmBagsList sees the swap too. The recompute runs even when no bags
     * model exists.
     */
    public void replaceShoppingBag(FLOrderShoppingBagsModel bag, int index) {
        if (orderBagsModel != null) {
            orderBagsModel.getBagsList().set(index, bag);
        }
        applyOrderConfirm(confirmModel);
    }

    /**
     * A null argument keeps the current bags model but still recomputes totals from the stored
     * confirmation.
     */
    public void applyOrderBags(OrderBagsModel orderBagsModel) {
        if (orderBagsModel != null) {
            setmOrderBagsModel(orderBagsModel);
        }
        applyOrderConfirm(confirmModel);
    }

    /**
     * Price breakdown filled entirely by updateAmount; amounts are copied from the confirmation as
     * longs without conversion.
     */
    public class AmountModel implements KidProguardBean {

        private String orderMark;

        /**
         * Never returns null: a null or empty mark gives an empty string.
         */
        public String getOrderMark() {
            return TextUtils.isEmpty(orderMark) ? "" : orderMark;
        }

        public void setOrderMark(String orderMark) {
            this.orderMark = orderMark;
        }

        private long packPrice;

        public long getPackPrice() {
            return packPrice;
        }

        public void setPackPrice(long packPrice) {
            this.packPrice = packPrice;
        }

        /**
         * Copy of the package delivery type taken at the last updateAmount; it does not follow
         * later selection changes.
         */
        private int sendType;

        public int getSendType() {
            return sendType;
        }

        public void setSendType(int sendType) {
            this.sendType = sendType;
        }

        /**
         * Goods total from the confirmation plus the checked bag price.
         */
        private long price;

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        private long discount;//优惠折扣金额；

        public long getDiscount() {
            return discount;
        }

        public void setDiscount(long discount) {
            this.discount = discount;
        }

        private long coupon;


        public long getCoupon() {
            return coupon;
        }

        public void setCoupon(long coupon) {
            this.coupon = coupon;
        }

        /**
         * Payable total from the confirmation plus the checked bag price.
         */
        private long pay;

        public long getPay() {
            return pay;
        }

        public void setPay(long pay) {
            this.pay = pay;
        }

        private long fare;//运费；

        public long getFare() {
            return fare;
        }

        public void setFare(long fare) {
            this.fare = fare;
        }

        private String fareMsg;//运费提示信息；

        public String getFareMsg() {
            return fareMsg;
        }

        public void setFareMsg(String fareMsg) {
            this.fareMsg = fareMsg;
        }

        private List<FreightDetailBean> freightDetailBeans;

        public List<FreightDetailBean> getFreightDetailBeans() {
            return freightDetailBeans;
        }

        public void setFreightDetailBeans(List<FreightDetailBean> freightDetailBeans) {
            this.freightDetailBeans = freightDetailBeans;
        }
    }

    /**
     * Wraps the merged goods sub-list built by applyOrderConfirm together with the chosen address
     * and times; most getters read the first sub-list and, when there are no sub-lists, return
     * null or the default delivery type.
     */
    public class PackageModle implements KidProguardBean {

        private List<SubListBean> subListBeans;


        public StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean receiveTime) {
            this.receiveTime = receiveTime;
        }

        private StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean receiveTime;

        public StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean getSelfTime() {
            return selfTime;
        }

        public void setSelfTime(StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean selfTime) {
            this.selfTime = selfTime;
        }

        private StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean selfTime;

        /**
         * Returns the first sub-list's selected type on the loop's first pass; 3 when the list is
         * null or empty, which is also the value that enables bag pricing.
         */
        public int getDeveliryType() {
            if (subListBeans != null) {
                for (SubListBean subListBean : subListBeans) {
                    return subListBean.getSelectDeliveryType();
                }
            }
            return 3;
        }

        /**
         * Pickup locations of the first sub-list that has store info; null when none has it.
         */
        public List<StoreInfoBean.AvailDeliveryLocalBean> getPicks() {
            if (subListBeans != null) {
                for (SubListBean subListBean : subListBeans) {
                    if (subListBean.getStoreInfo() != null) {
                        return subListBean.getStoreInfo().getAvailDeliveryLocal();
                    }
                }
            }
            return null;
        }

        public StoreInfoBean.AvailDeliveryLocalBean getSelectPick() {
            if (subListBeans != null) {
                for (SubListBean subListBean : subListBeans) {
                    if (subListBean.getStoreInfo() != null) {
                        return subListBean.getStoreInfo().getSelectAvailDeliveryLocal();
                    }
                }
            }
            return null;
        }

        /**
         * Marks the location with the same pickId as selected (isCd 1) and clears every other one.
         * getPicks must return a list here, or the loop throws.
         */
        public void changeSelectPick(StoreInfoBean.AvailDeliveryLocalBean pick) {
            for (StoreInfoBean.AvailDeliveryLocalBean oldPick : getPicks()) {
                if (pick.getPickId() == oldPick.getPickId()) {
                    oldPick.setIsCd(1);
                } else {
                    oldPick.setIsCd(0);
                }
            }

        }


        /**
         * Times of the selected location, unlike getReceiveTimes, which reads the first location.
         */
        public List<StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean> getPickTimes() {
            if (subListBeans != null) {
                for (SubListBean subListBean : subListBeans) {
                    if (subListBean.getStoreInfo() != null && subListBean.getStoreInfo().getSelectAvailDeliveryLocal() != null) {
                        return subListBean.getStoreInfo().getSelectAvailDeliveryLocal().getDeliveryTimeV2();
                    }
                }
            }
            return null;
        }

        public StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean getSeletPickTime() {
            if (subListBeans != null) {
                for (SubListBean subListBean : subListBeans) {
                    if (subListBean.getStoreInfo() != null && subListBean.getStoreInfo().getSelectAvailDeliveryLocal() != null) {
                        return subListBean.getStoreInfo().getSelectAvailDeliveryLocal().getSelectDeliveryTime();
                    }
                }
            }
            return null;
        }


        /**
         * Reads index 0 of the locations regardless of which one is selected; null when no
         * sub-list has store info with at least one location.
         */
        public List<StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean> getReceiveTimes() {
            if (subListBeans != null) {
                for (SubListBean subListBean : subListBeans) {
                    if (subListBean.getStoreInfo() != null && subListBean.getStoreInfo().getAvailDeliveryLocal() != null && subListBean.getStoreInfo().getAvailDeliveryLocal().size() > 0) {
                        return subListBean.getStoreInfo().getAvailDeliveryLocal().get(0).getDeliveryTimeV2();
                    }
                }
            }
            return null;
        }

        /**
         * Returns the first time flagged isCd 1, falling back to the first time when none is
         * flagged, and null when there are no times. E.g. flags [0, 1, 1] give the second entry
         * and [0, 0] the first.
         */
        public StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean getSelectReceiveTime() {
            if (getReceiveTimes() != null && getReceiveTimes().size() > 0) {
                for (StoreInfoBean.AvailDeliveryLocalBean.DeliveryTimeBean time : getReceiveTimes()) { //循环选择
                    if (time.getIsCd() == 1) {
                        return time;
                    }
                }
                return getReceiveTimes().get(0);//防止全部都没选中；
            }
            return null;
        }

        /**
         * Items of the first sub-list, which applyOrderConfirm fills with the merged goods and
         * package items.
         */
        public List<ItemsBean> getGoodsList() {
            if (subListBeans != null) {
                for (SubListBean subListBean : subListBeans) {
                    return subListBean.getItems();
                }
            }
            return null;
        }


        private FLOrderReceiveAddressModel receiveModel;

        public FLOrderReceiveAddressModel getReceiveModel() {
            return receiveModel;
        }

        public void setReceiveModel(FLOrderReceiveAddressModel receiveModel) {
            this.receiveModel = receiveModel;
        }

        public List<SubListBean> getSubListBeans() {
            return subListBeans;
        }

        public void setSubListBeans(List<SubListBean> subListBeans) {
            this.subListBeans = subListBeans;
        }
    }

    /**
     * needBags starts false, so bag prices are charged only after it is set true.
     */
    public class OrderBagsModel implements KidProguardBean {
        private List<FLOrderShoppingBagsModel> bagsList = new ArrayList<>();

        public List<FLOrderShoppingBagsModel> getBagsList() {
            return bagsList;
        }

        public void setBagsList(List<FLOrderShoppingBagsModel> bagsList) {
            this.bagsList = bagsList;
        }

        private boolean needBags;

        public boolean isNeedBags() {
            return needBags;
        }

        public void setNeedBags(boolean needBags) {
            this.needBags = needBags;
        }


    }

    public class PointsModel implements KidProguardBean {

        private PointsRuleBean pointsRule;//积分使用规则；

        /**
         * Smaller of the rule's maximum and the account balance, e.g. a maximum of 500 and a
         * balance of 350 give 350; 0 without a rule.
         */
        public long getUseabelPoint() {//可使用的积分：
            if (pointsRule != null) {
                long maxCanUse = pointsRule.getMaxCanUse();
                long accountPoint = pointsRule.getAccountPoints();
                return maxCanUse > accountPoint ? pointsRule.getAccountPoints() : pointsRule.getMaxCanUse();
            }
            return 0;
        }

        /**
         * Builds the choices as multiples of the exchange rate below the usable points, then the
         * usable points themselves: rate 100 with usable 350 gives [100, 200, 300, 350], rate 100
         * with usable 300 gives [100, 200, 300], and rate 500 with usable 350 gives [350]. Empty
         * when there is no rule, the rate is 0 or nothing is usable. The same list object is
         * cleared and refilled on every call, so an earlier result changes too.
         */
        public List<Long> getPoints() {
            points.clear();
            if (pointsRule != null && pointsRule.getExchangeRate() != 0 && getUseabelPoint() != 0) {
                Long rate = pointsRule.getExchangeRate();
                if (rate >= getUseabelPoint()) {
                    points.add(getUseabelPoint());
                } else {
                    while (rate < getUseabelPoint()) {
                        points.add(rate);
                        rate += pointsRule.getExchangeRate();
                        if (rate >= getUseabelPoint()) {
                            points.add(getUseabelPoint());
                        }
                    }
                }
                return points;
            }
            return points;
        }

        private List<Long> points = new ArrayList<>();//按兑换比例生成的可选积分；

        public PointsRuleBean getPointsRule() {
            return pointsRule;
        }

        public void setPointsRule(PointsRuleBean pointsRule) {
            this.pointsRule = pointsRule;
        }

        public long getPointPay() {
            return pointPay;
        }

        public void setPointPay(long pointPay) {
            this.pointPay = pointPay;
        }

        /**
         * Set from the last sub-list's pointsPay during applyOrderConfirm.
         */
        private long pointPay;//可以抵用的金额数；

        private boolean usePoint;

        public boolean isUsePoint() {
            return usePoint;
        }

        public void setUsePoint(boolean usePoint) {
            this.usePoint = usePoint;
        }

        public long getSelectPoint() {
            return selectPoint;
        }

        public void setSelectPoint(long selectPoint) {
            this.selectPoint = selectPoint;
        }

        private long selectPoint;
    }


}
