/*
 * Holds one order's detail: identity and state codes; seller, receiver, invoice and store text;
 * money amounts and times as plain ints; and a tradelist of line entries. Each TradelistBean
 * carries one TradeBean and a list of GiftlistBean gifts. All three nested classes are non-static
 * inner classes, so each instance keeps a hidden reference to its enclosing object. A TradeBean
 * copies the order's dealcode into groupdealcode when it is constructed. Getters return fields as
 * stored, and setters overwrite them without checks.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer object must exist before any nested bean: TradelistBean instances are created through
 * an FLOrderDetailModel instance, and TradeBean and GiftlistBean instances through a TradelistBean
 * instance (outer.new Inner()).
 */
public class FLOrderDetailModel implements FLProguardBean {

    /**
     * Every TradeBean constructor reads dealcode once, so set it before the trade entries are
     * built, or they capture the earlier value, which is null by default.
     */
    private String dealcode;
    private int dealsrc;
    private int dealtype;
    /**
     * gentime, shiptime, confirmtime and canceltime are plain ints while expectdate and sellerTime
     * are Strings, and nothing here converts between the two forms.
     */
    private int gentime;
    private int sellerid;
    private String sellername;
    private int sellertype;
    /**
     * state, visiblestate and groupState are independent int codes, and no setter checks a
     * transition or keeps them consistent.
     */
    private int state;
    /**
     * tradenum is a stored count, not computed from tradelist, so it can differ from
     * tradelist.size() if only one of them is updated.
     */
    private int tradenum;
    /**
     * payment is stored beside refundpay, couponpay, scorepay, shipfee, discountpay, overseastax
     * and tradetotfee; no method derives payment from the others, so each must be set explicitly.
     */
    private int payment;
    private String expectdate;
    private String buyernote;
    /**
     * invoicetype is an int code while invoicetxt and invoicehead are Strings, and the texts are
     * not tied to the type.
     */
    private int invoicetype;
    private String invoicetxt;
    private String invoicehead;
    private String recvname;
    private String recvmobile;
    /**
     * recvaddr is text while recvaddr1 to recvaddr3 are ints, and setting one does not update the
     * others.
     */
    private String recvaddr;
    private int shiptime;
    private int refundpay;
    /**
     * entityId shares a name with FLOrderConfirmModel's EntityId, but nothing here copies one into
     * the other.
     */
    private int entityId;
    private int channelId;
    private int paytype;
    private int couponpay;
    private int scorepay;
    private int shipfee;
    private int visiblestate;
    private String pickMark;
    /**
     * deliveryType is a bare int, kept apart from DeliveryTypeBean's Type.
     */
    private int deliveryType;
    private int discountpay;
    private int groupState;
    private int overseastax;
    private int groupId;
    private int tradetotfee;
    private int recvaddr1;
    private int recvaddr2;
    private int recvaddr3;
    /**
     * sellerTime, sellerPhone and sellerPerson are Strings stored beside sellerid and sellername,
     * with no formatting or validation.
     */
    private String sellerTime;
    private String sellerPhone;
    private String sellerPerson;
    private int activeType;// 订单业务类型
    /**
     * tradelist reads null until set, and the getter returns the stored reference, so callers that
     * add entries change this order's list directly.
     */
    private List<TradelistBean> tradelist;
    /**
     * recvid is held as a String, so compare it with equals rather than ==.
     */
    private String              recvid;
    private int                 storeio;
    private String              storename;
    private int                 confirmtime;
    private int                 canceltime;
    private String              canceldes;

    public int getActiveType() {
        return activeType;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public String getBuyernote() {
        return buyernote;
    }

    public void setBuyernote(String buyernote) {
        this.buyernote = buyernote;
    }

    public String getCanceldes() {
        return canceldes;
    }

    public void setCanceldes(String canceldes) {
        this.canceldes = canceldes;
    }

    public int getCanceltime() {
        return canceltime;
    }

    public void setCanceltime(int canceltime) {
        this.canceltime = canceltime;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getConfirmtime() {
        return confirmtime;
    }

    public void setConfirmtime(int confirmtime) {
        this.confirmtime = confirmtime;
    }

    public int getCouponpay() {
        return couponpay;
    }

    public void setCouponpay(int couponpay) {
        this.couponpay = couponpay;
    }

    public String getDealcode() {
        return dealcode;
    }

    /**
     * Changing dealcode after trades exist leaves each TradeBean's groupdealcode at the old value,
     * because the copy is taken only when the TradeBean is constructed.
     */
    public void setDealcode(String dealcode) {
        this.dealcode = dealcode;
    }

    public int getDealsrc() {
        return dealsrc;
    }

    public void setDealsrc(int dealsrc) {
        this.dealsrc = dealsrc;
    }

    public int getDealtype() {
        return dealtype;
    }

    public void setDealtype(int dealtype) {
        this.dealtype = dealtype;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(int deliveryType) {
        this.deliveryType = deliveryType;
    }

    public int getDiscountpay() {
        return discountpay;
    }

    public void setDiscountpay(int discountpay) {
        this.discountpay = discountpay;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public String getExpectdate() {
        return expectdate;
    }

    public void setExpectdate(String expectdate) {
        this.expectdate = expectdate;
    }

    public int getGentime() {
        return gentime;
    }

    public void setGentime(int gentime) {
        this.gentime = gentime;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupState() {
        return groupState;
    }

    public void setGroupState(int groupState) {
        this.groupState = groupState;
    }

    public String getInvoicehead() {
        return invoicehead;
    }

    public void setInvoicehead(String invoicehead) {
        this.invoicehead = invoicehead;
    }

    public String getInvoicetxt() {
        return invoicetxt;
    }

    public void setInvoicetxt(String invoicetxt) {
        this.invoicetxt = invoicetxt;
    }

    public int getInvoicetype() {
        return invoicetype;
    }

    public void setInvoicetype(int invoicetype) {
        this.invoicetype = invoicetype;
    }

    public int getOverseastax() {
        return overseastax;
    }

    public void setOverseastax(int overseastax) {
        this.overseastax = overseastax;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public int getPaytype() {
        return paytype;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public String getPickMark() {
        return pickMark;
    }

    public void setPickMark(String pickMark) {
        this.pickMark = pickMark;
    }

    public String getRecvaddr() {
        return recvaddr;
    }

    public void setRecvaddr(String recvaddr) {
        this.recvaddr = recvaddr;
    }

    public int getRecvaddr1() {
        return recvaddr1;
    }

    public void setRecvaddr1(int recvaddr1) {
        this.recvaddr1 = recvaddr1;
    }

    public int getRecvaddr2() {
        return recvaddr2;
    }

    public void setRecvaddr2(int recvaddr2) {
        this.recvaddr2 = recvaddr2;
    }

    public int getRecvaddr3() {
        return recvaddr3;
    }

    public void setRecvaddr3(int recvaddr3) {
        this.recvaddr3 = recvaddr3;
    }

    public String getRecvid() {
        return recvid;
    }

    public void setRecvid(String recvid) {
        this.recvid = recvid;
    }

    public String getRecvmobile() {
        return recvmobile;
    }

    public void setRecvmobile(String recvmobile) {
        this.recvmobile = recvmobile;
    }

    public String getRecvname() {
        return recvname;
    }

    public void setRecvname(String recvname) {
        this.recvname = recvname;
    }

    public int getRefundpay() {
        return refundpay;
    }

    public void setRefundpay(int refundpay) {
        this.refundpay = refundpay;
    }

    public int getScorepay() {
        return scorepay;
    }

    public void setScorepay(int scorepay) {
        this.scorepay = scorepay;
    }

    public String getSellerPerson() {
        return sellerPerson;
    }

    public void setSellerPerson(String sellerPerson) {
        this.sellerPerson = sellerPerson;
    }

    public String getSellerPhone() {
        return sellerPhone;
    }

    public void setSellerPhone(String sellerPhone) {
        this.sellerPhone = sellerPhone;
    }

    public String getSellerTime() {
        return sellerTime;
    }

    public void setSellerTime(String sellerTime) {
        this.sellerTime = sellerTime;
    }

    public int getSellerid() {
        return sellerid;
    }

    public void setSellerid(int sellerid) {
        this.sellerid = sellerid;
    }

    public String getSellername() {
        return sellername;
    }

    public void setSellername(String sellername) {
        this.sellername = sellername;
    }

    public int getSellertype() {
        return sellertype;
    }

    public void setSellertype(int sellertype) {
        this.sellertype = sellertype;
    }

    public int getShipfee() {
        return shipfee;
    }

    public void setShipfee(int shipfee) {
        this.shipfee = shipfee;
    }

    public int getShiptime() {
        return shiptime;
    }

    public void setShiptime(int shiptime) {
        this.shiptime = shiptime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStoreio() {
        return storeio;
    }

    public void setStoreio(int storeio) {
        this.storeio = storeio;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public int getTradenum() {
        return tradenum;
    }

    public void setTradenum(int tradenum) {
        this.tradenum = tradenum;
    }

    public int getTradetotfee() {
        return tradetotfee;
    }

    public void setTradetotfee(int tradetotfee) {
        this.tradetotfee = tradetotfee;
    }

    public int getVisiblestate() {
        return visiblestate;
    }

    public void setVisiblestate(int visiblestate) {
        this.visiblestate = visiblestate;
    }

    public List<TradelistBean> getTradelist() {
        return tradelist;
    }

    /**
     * Stores the list as given, and the TradeBean items inside keep the groupdealcode they
     * captured from whichever FLOrderDetailModel enclosed them when built, which need not be this
     * one.
     */
    public void setTradelist(List<TradelistBean> tradelist) {
        this.tradelist = tradelist;
    }

    /**
     * Non-static inner class: each instance keeps a reference to its FLOrderDetailModel, and Java
     * serialization of an instance writes that enclosing object too.
     */
    public class TradelistBean implements Serializable {

        /**
         * giftnum is stored apart from giftlist and is not kept equal to giftlist.size().
         */
        private int         giftnum;
        /**
         * trade is null until set, and a TradeBean for it has to be built through a TradelistBean
         * instance.
         */
        private TradeBean   trade;
        private List<GiftlistBean> giftlist;

        public int getGiftnum() {
            return giftnum;
        }

        public void setGiftnum(int giftnum) {
            this.giftnum = giftnum;
        }

        public TradeBean getTrade() {
            return trade;
        }

        public void setTrade(TradeBean trade) {
            this.trade = trade;
        }

        public List<GiftlistBean> getGiftlist() {
            return giftlist;
        }

        public void setGiftlist(List<GiftlistBean> giftlist) {
            this.giftlist = giftlist;
        }

        /**
         * Also a non-static inner class, of TradelistBean; it reaches dealcode through that
         * instance's enclosing FLOrderDetailModel.
         */
        public class TradeBean implements Serializable {

            /**
             * isomnipop and isnoresonret are ints, not booleans, so callers compare them against
             * numbers.
             */
            private int isomnipop;
            private String attr;
            private int tradetype;
            private int eval;
            /**
             * number and refundnum are separate counts, and refundnum is not bounded by number
             * here.
             */
            private int number;
            /**
             * price is an int per trade, and no total of price times number is computed here.
             */
            private int    price;
            private int    isnoresonret;
            private String title;
            private int refundnum;
            private String logo;
            /**
             * tradeid and skuid are ints, whereas GiftlistBean keeps its id as a String.
             */
            private int tradeid;
            private int skuid;
            /**
             * omnipopdesc is free text stored beside isomnipop, and setting one does not change
             * the other.
             */
            private String omnipopdesc;
            //团队订单字段,取外层订单的 dealcode

            private String groupdealcode = dealcode;

            /**
             * Read-only, since there is no setter: groupdealcode holds whatever dealcode was when
             * this TradeBean was created, for example null if the order's dealcode was still unset
             * then.
             */
            public String getGroupdealcode() {
                return groupdealcode;
            }

            public String getAttr() {
                return attr;
            }

            public void setAttr(String attr) {
                this.attr = attr;
            }

            public int getEval() {
                return eval;
            }

            public void setEval(int eval) {
                this.eval = eval;
            }

            public int getIsnoresonret() {
                return isnoresonret;
            }

            public void setIsnoresonret(int isnoresonret) {
                this.isnoresonret = isnoresonret;
            }

            public int getIsomnipop() {
                return isomnipop;
            }

            public void setIsomnipop(int isomnipop) {
                this.isomnipop = isomnipop;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public String getOmnipopdesc() {
                return omnipopdesc;
            }

            public void setOmnipopdesc(String omnipopdesc) {
                this.omnipopdesc = omnipopdesc;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getRefundnum() {
                return refundnum;
            }

            public void setRefundnum(int refundnum) {
                this.refundnum = refundnum;
            }

            public int getSkuid() {
                return skuid;
            }

            public void setSkuid(int skuid) {
                this.skuid = skuid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getTradeid() {
                return tradeid;
            }

            public void setTradeid(int tradeid) {
                this.tradeid = tradeid;
            }

            public int getTradetype() {
                return tradetype;
            }

            public void setTradetype(int tradetype) {
                this.tradetype = tradetype;
            }
        }

        /**
         * Inner class of TradelistBean holding one gift; unlike TradeBean, it copies nothing from
         * its enclosing objects.
         */
        public class GiftlistBean implements Serializable {

            private String logo;
            private int    number;
            private String title;
            /**
             * id is a String and type is an int code, and neither one is checked.
             */
            private String id;
            private int    type;
            private int    skuid;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public int getSkuid() {
                return skuid;
            }

            public void setSkuid(int skuid) {
                this.skuid = skuid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            /**
             * Returns 0 when type was never set, the same value as an explicit zero.
             */
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
