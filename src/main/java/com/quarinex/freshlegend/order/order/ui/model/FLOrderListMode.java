/*
 * Models an order list as a tree of plain beans: FLOrderListMode holds a count and a list of
 * BdeallistBean, each BdeallistBean holds DeallistBean entries, each of those holds TradelistBean
 * entries, and each TradelistBean holds one TradeBean plus a list of GiftlistBean. BdeallistBean
 * is a static nested class. DeallistBean, TradelistBean, GiftlistBean and TradeBean are inner
 * classes, so each instance is bound to the object that created it and keeps a reference to it.
 * TradeBean reads bdealcode and dealcode from its enclosing objects when it is constructed, so
 * those codes must be set before trades are built. Each count is stored beside its list with
 * nothing keeping the two in step.
 */
package com.quarinex.freshlegend.order.order.ui.model;

import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level holder whose two fields are independent: setTotalnum never looks at bdeallist, so a
 * totalnum of 20 can sit beside a list of 5 entries or a null list. Both start as 0 and null until
 * set.
 */
public class FLOrderListMode implements FLProguardBean {

    private int totalnum;

    public int getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }

    /**
     * The list reference is stored and returned as given, so later changes to the caller's list,
     * or to the list returned by the getter, show up here.
     */
    private List<BdeallistBean> bdeallist;

    public List<BdeallistBean> getBdeallist() {
        return bdeallist;
    }

    public void setBdeallist(List<BdeallistBean> bdeallist) {
        this.bdeallist = bdeallist;
    }

    /**
     * Declared static, so a BdeallistBean can be created without an FLOrderListMode and holds no
     * reference to one. It is the outermost object that every DeallistBean, TradelistBean,
     * GiftlistBean and TradeBean below it is chained to.
     */
    public static class BdeallistBean implements Serializable {

        /**
         * activeType, groupId and groupState also exist in DeallistBean as separate fields.
         * Setting them here does not change a sub-order's copies, and inside DeallistBean the bare
         * names refer to its own fields, not these.
         */
        private int activeType;
        /**
         * Read by every TradeBean built under this object at the moment of construction; changing
         * it afterwards does not update trades that already exist.
         */
        private String bdealcode;
        /**
         * Only a stored number: nothing derives it from deallist, so a deallist of three entries
         * can sit beside a dealnum of 0.
         */
        private int dealnum;
        private int groupId;
        private int groupState;
        private List<DeallistBean> deallist;

        public int getActiveType() {
            return activeType;
        }

        public void setActiveType(int activeType) {
            this.activeType = activeType;
        }

        public String getBdealcode() {
            return bdealcode;
        }

        /**
         * Call this before building any TradeBean under this object. For example, if bdealcode is
         * "B1" when a trade is constructed and is later set to "B2", that trade still returns "B1"
         * from getGroupbdealcode.
         */
        public void setBdealcode(String bdealcode) {
            this.bdealcode = bdealcode;
        }

        public int getDealnum() {
            return dealnum;
        }

        public void setDealnum(int dealnum) {
            this.dealnum = dealnum;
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

        /**
         * Returns the stored list itself, or null when setDeallist was never called, so callers
         * that iterate it must handle null.
         */
        public List<DeallistBean> getDeallist() {
            return deallist;
        }

        /**
         * Each entry passed in should have been created from this same instance. A DeallistBean's
         * enclosing reference, and so the group code its trades copy, comes from the object used
         * to construct it, not from the list it is placed in.
         */
        public void setDeallist(List<DeallistBean> deallist) {
            this.deallist = deallist;
        }

        /**
         * Inner class: an instance can only be made through a BdeallistBean, written as group.new
         * DeallistBean(), and it keeps a reference to that group. Because it is Serializable,
         * serializing it also serializes the enclosing group, which works here because
         * BdeallistBean is Serializable too.
         */
        public class DeallistBean implements Serializable {

            private int activeType;
            private int channelId;
            private int confirmtime;
            /**
             * Copied as groupdealcode into each TradeBean built under this sub-order, at the time
             * that trade is constructed.
             */
            private String dealcode;
            private int dealsrc;
            private int dealtype;
            private int deliveryType;
            private int entityId;
            private int gentime;
            private int groupId;
            private int groupState;
            private int payment;
            private int paytype;
            private String pickMark;
            private String recvaddr;
            private int recvaddr1;
            private int recvaddr2;
            private int recvaddr3;
            private int sellerid;
            private String sellername;
            private int sellertype;
            private int shipfee;
            private int shiptime;
            private int state;
            private int storeio;
            private String storename;
            /**
             * Stored independently of tradelist; nothing here counts the list to fill or check it.
             */
            private int tradenum;
            private int visiblestate;
            /**
             * Null until setTradelist is called; the getter returns the same reference that was
             * stored.
             */
            private List<TradelistBean> tradelist;

            public int getActiveType() {
                return activeType;
            }

            public void setActiveType(int activeType) {
                this.activeType = activeType;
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

            public String getDealcode() {
                return dealcode;
            }

            /**
             * Set this before creating this sub-order's trades. A TradeBean built while dealcode
             * is still null keeps a null groupdealcode even after this is called.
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

            public int getEntityId() {
                return entityId;
            }

            public void setEntityId(int entityId) {
                this.entityId = entityId;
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
             * Entries should come from this same DeallistBean, since each TradeBean under them
             * copies dealcode from the sub-order that built its TradelistBean, not from the list
             * holding it.
             */
            public void setTradelist(List<TradelistBean> tradelist) {
                this.tradelist = tradelist;
            }

            /**
             * Inner class of DeallistBean, so it reaches the group two levels up through that
             * sub-order; it pairs one TradeBean with its gift entries.
             */
            public class TradelistBean implements Serializable {

                /**
                 * Not tied to giftlist: a giftnum of 2 with an empty or null giftlist is accepted
                 * as is.
                 */
                private int giftnum;
                private TradeBean trade;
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

                /**
                 * The TradeBean passed here carries codes from the chain that constructed it,
                 * which may be a different TradelistBean, sub-order and group from this object's
                 * own.
                 */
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
                 * Inner class that reads nothing from its enclosing objects, yet still holds a
                 * reference to the enclosing TradelistBean. Serializing a gift therefore also
                 * serializes the whole chain up to the group.
                 */
                public class GiftlistBean implements Serializable {

                    private String id;
                    private String logo;
                    private int number;
                    private int skuid;
                    private String title;
                    private int type;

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

                    public int getType() {
                        return type;
                    }

                    public void setType(int type) {
                        this.type = type;
                    }
                }

                /**
                 * Inner class of TradelistBean. Its two code fields are filled by field
                 * initializers from the enclosing DeallistBean and BdeallistBean, and these run as
                 * part of construction, before any setter can be called on the new trade.
                 */
                public class TradeBean implements Serializable {

                    private String attr;
                    // Codes copied from the enclosing order and sub-order when this trade is created
                    private String groupbdealcode = BdeallistBean.this.bdealcode;
                    private String groupdealcode = DeallistBean.this.dealcode;
                    private int isnoresonret;
                    private int isomnipop;
                    private String logo;
                    private int number;
                    private int price;
                    private int skuid;
                    private int tradetype;
                    private int eval;
                    private String title;
                    private String omnipopdesc;
                    private int refundnum;
                    private int tradeid;

                    /**
                     * No setter exists for groupbdealcode or groupdealcode, so after construction
                     * they keep the values read then. If the group's bdealcode was null at that
                     * moment, this returns null.
                     */
                    public String getGroupbdealcode() {
                        return groupbdealcode;
                    }

                    /**
                     * Returns the enclosing DeallistBean's dealcode as it was when this trade was
                     * built, for example "D7" even if dealcode was later changed to "D8".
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

                    /**
                     * Stored as given; no relation to number is enforced by this setter or
                     * anywhere else in this class.
                     */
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

                    /**
                     * tradeid is only a stored value; nothing in these classes uses it to look up
                     * or match a trade.
                     */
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
            }
        }
    }

}
