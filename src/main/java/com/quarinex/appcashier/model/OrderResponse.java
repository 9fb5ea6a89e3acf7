/*
 * Maps the order query reply onto nested beans. OrderResponse adds one data field to the RespModel
 * base, and OrderData holds the order sums, two time values, a notice text, security info and the
 * list of pay types. Each PayType may carry a list of PayDetail entries and a PromotionGroup that
 * splits PromotionItem entries into two lists. Only PayDetail has logic of its own: it turns its
 * int selected and status fields into booleans by comparing each with 1. Every other member is a
 * plain getter or setter, so an absent value stays null, false or zero, and a caller checks each
 * nested level before going deeper.
 */
package com.quarinex.appcashier.model;

import com.quarinex.component.base.RespModel;

import java.util.List;

/**
 * Answer of cashier_query_new.php: the order's amounts and the pay types the cashier may offer,
 * each with its state (selected, usable, opened, amount it pays) and details (bound cards,
 * stored-value cards, instalment plans). Amounts are in fen.
 */
public class OrderResponse extends RespModel {

    /**
     * Null until set, so code calling getData checks it before reaching any OrderData field.
     */
    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public void setData(OrderData data) {
        this.data = data;
    }

    /**
     * OrderData is a static nested class, so it can be created and filled on its own, without an
     * OrderResponse around it.
     */
    public static class OrderData {
        /**
         * Both sums are ints. Counted in fen, the largest value they hold is 2147483647, which is
         * 21474836.47 in whole units. needPayFee is its own field and is never worked out from
         * totalFee here.
         */
        private int totalFee;
        private int needPayFee;
        /**
         * dealGenTime and timeLeft are longs whose unit is not fixed by this class. Both read 0
         * when unset, so a missing timeLeft cannot be told apart from one that has run out.
         */
        private long dealGenTime;
        private long timeLeft;
        private String orderNoticeDesc;
        /**
         * secInfo may be null. When it is present but its flag was never set, the flag reads 0.
         */
        private SecInfo secInfo;
        /**
         * The list keeps the order it was set with. Nothing here sorts it or checks that only one
         * PayType is selected.
         */
        private List<PayType> payTypeList;

        public int getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(int totalFee) {
            this.totalFee = totalFee;
        }

        public int getNeedPayFee() {
            return needPayFee;
        }

        public void setNeedPayFee(int needPayFee) {
            this.needPayFee = needPayFee;
        }

        public long getDealGenTime() {
            return dealGenTime;
        }

        public void setDealGenTime(long dealGenTime) {
            this.dealGenTime = dealGenTime;
        }

        public long getTimeLeft() {
            return timeLeft;
        }

        public void setTimeLeft(long timeLeft) {
            this.timeLeft = timeLeft;
        }

        public String getOrderNoticeDesc() {
            return orderNoticeDesc;
        }

        public void setOrderNoticeDesc(String orderNoticeDesc) {
            this.orderNoticeDesc = orderNoticeDesc;
        }

        public SecInfo getSecInfo() {
            return secInfo;
        }

        public void setSecInfo(SecInfo secInfo) {
            this.secInfo = secInfo;
        }

        public List<PayType> getPayTypeList() {
            return payTypeList;
        }

        public void setPayTypeList(List<PayType> payTypeList) {
            this.payTypeList = payTypeList;
        }

        /**
         * The wallet security password state: a non-zero flag blocks paying until it is set.
         */
        public static class SecInfo {
            /**
             * An int, not a boolean, so readers test it against zero. dialogMsg and passwdSetUrl
             * are plain strings with no check and may be null whatever the flag holds.
             */
            private int flag;
            private String dialogMsg;
            private String passwdSetUrl;

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public String getDialogMsg() {
                return dialogMsg;
            }

            public void setDialogMsg(String dialogMsg) {
                this.dialogMsg = dialogMsg;
            }

            public String getPasswdSetUrl() {
                return passwdSetUrl;
            }

            public void setPasswdSetUrl(String passwdSetUrl) {
                this.passwdSetUrl = passwdSetUrl;
            }
        }

        /**
         * One pay type: id 1 WeChat, 2/9 Alipay, 3/15 UnionPay, 32 bound bank card, 60/66/68
         * credit, 1000 wallet balance, 10000 stored-value cards, ... .
         */
        public static class PayType {
            /**
             * A plain int with no check against a known set of ids, so an id this code does not
             * know passes through unchanged.
             */
            private int id;
            private String name;
            /**
             * selected, available and topLevel are three independent booleans. Nothing here keeps
             * selected false on a PayType whose available is false.
             */
            private boolean selected;
            private boolean available;
            private boolean topLevel;
            /**
             * amount, paid and balance are kept apart as ints. None of them is derived from
             * another here, so they hold exactly what was set.
             */
            private int amount;
            private int paid;
            private int balance;
            private String accountInfo;
            private String discountInfo;
            /**
             * discountId sits next to the discountInfo text, but neither is derived from the
             * other. An unset id reads 0.
             */
            private int discountId;
            /**
             * Two separate image strings. This class does not tie either one to available, so the
             * reader of a PayType picks which one to show.
             */
            private String icon;
            private String iconUnable;
            private String seType;
            private String adDesc;
            private String alertMsg;
            /**
             * The open state is held twice: opened is a boolean and isOpen is an int. They are set
             * separately, and nothing here keeps them in step.
             */
            private boolean opened;
            private int isOpen;
            /**
             * Both are int flags rather than booleans, and both read 0 when unset.
             */
            private int authFlag;
            private int checkBox;
            private String activateUrl;
            private String buttonName;
            private String buttonUrl;
            /**
             * list and addCard are single Strings, not collections; the structured entries of a
             * pay type live in detail instead.
             */
            private String list;
            private String addCard;
            /**
             * One PayDetail class, with card, balance, instalment and text fields, serves every
             * entry in this list. The list is null until set.
             */
            private List<PayDetail> detail;
            /**
             * May be null. PromotionGroup sorts its items into two lists rather than marking each
             * item with a usable flag.
             */
            private PromotionGroup promotion;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public boolean isAvailable() {
                return available;
            }

            public void setAvailable(boolean available) {
                this.available = available;
            }

            public boolean isTopLevel() {
                return topLevel;
            }

            public void setTopLevel(boolean topLevel) {
                this.topLevel = topLevel;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public int getPaid() {
                return paid;
            }

            public void setPaid(int paid) {
                this.paid = paid;
            }

            public int getBalance() {
                return balance;
            }

            public void setBalance(int balance) {
                this.balance = balance;
            }

            public String getAccountInfo() {
                return accountInfo;
            }

            public void setAccountInfo(String accountInfo) {
                this.accountInfo = accountInfo;
            }

            public String getDiscountInfo() {
                return discountInfo;
            }

            public void setDiscountInfo(String discountInfo) {
                this.discountInfo = discountInfo;
            }

            public int getDiscountId() {
                return discountId;
            }

            public void setDiscountId(int discountId) {
                this.discountId = discountId;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getIconUnable() {
                return iconUnable;
            }

            public void setIconUnable(String iconUnable) {
                this.iconUnable = iconUnable;
            }

            public String getSeType() {
                return seType;
            }

            public void setSeType(String seType) {
                this.seType = seType;
            }

            public String getAdDesc() {
                return adDesc;
            }

            public void setAdDesc(String adDesc) {
                this.adDesc = adDesc;
            }

            public String getAlertMsg() {
                return alertMsg;
            }

            public void setAlertMsg(String alertMsg) {
                this.alertMsg = alertMsg;
            }

            public boolean isOpened() {
                return opened;
            }

            public void setOpened(boolean opened) {
                this.opened = opened;
            }

            public int getIsOpen() {
                return isOpen;
            }

            public void setIsOpen(int isOpen) {
                this.isOpen = isOpen;
            }

            public int getAuthFlag() {
                return authFlag;
            }

            public void setAuthFlag(int authFlag) {
                this.authFlag = authFlag;
            }

            public int getCheckBox() {
                return checkBox;
            }

            public void setCheckBox(int checkBox) {
                this.checkBox = checkBox;
            }

            public String getActivateUrl() {
                return activateUrl;
            }

            public void setActivateUrl(String activateUrl) {
                this.activateUrl = activateUrl;
            }

            public String getButtonName() {
                return buttonName;
            }

            public void setButtonName(String buttonName) {
                this.buttonName = buttonName;
            }

            public String getButtonUrl() {
                return buttonUrl;
            }

            public void setButtonUrl(String buttonUrl) {
                this.buttonUrl = buttonUrl;
            }

            public String getList() {
                return list;
            }

            public void setList(String list) {
                this.list = list;
            }

            public String getAddCard() {
                return addCard;
            }

            public void setAddCard(String addCard) {
                this.addCard = addCard;
            }

            public List<PayDetail> getDetail() {
                return detail;
            }

            public void setDetail(List<PayDetail> detail) {
                this.detail = detail;
            }

            public PromotionGroup getPromotion() {
                return promotion;
            }

            public void setPromotion(PromotionGroup promotion) {
                this.promotion = promotion;
            }

            /**
             * One detail of a pay type: a bound card (32), a stored-value card (10000), an
             * instalment plan (60) or a "xing bei" option (68). selected is 1 for the chosen one.
             */
            public static class PayDetail {
                private String name;
                private String context;
                /**
                 * An int here, while KeyModel holds its key as a String, so moving a value between
                 * the two needs String.valueOf or parsing.
                 */
                private int key;
                /**
                 * Both are ints rather than booleans. isSelected and isAvailable read them, and
                 * only the exact value 1 counts as true, so 2 or -1 read as false just like 0.
                 */
                private int selected;
                private int status;
                /**
                 * money, balance, amount and orderAmount are separate int sums. None of them is
                 * computed from another in this class.
                 */
                private int money;
                private String activity;
                /**
                 * cardId and cardNo are independent strings; nothing here checks that they belong
                 * to the same card.
                 */
                private String cardId;
                private String cardNo;
                private int balance;
                private int amount;
                private int orderAmount;
                /**
                 * These three are stored as given. totalAmount is not worked out from orderAmount
                 * and totalInterest here, so the row shows whatever the reply held.
                 */
                private int instalmentTotal;
                private int totalAmount;
                private int totalInterest;
                /**
                 * Free text lines and a tag, each null when absent; this class neither formats nor
                 * joins them.
                 */
                private String pieceLine1;
                private String pieceLine2;
                private String tag;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getContext() {
                    return context;
                }

                public void setContext(String context) {
                    this.context = context;
                }

                public int getKey() {
                    return key;
                }

                public void setKey(int key) {
                    this.key = key;
                }

                public int getSelected() {
                    return selected;
                }

                public void setSelected(int selected) {
                    this.selected = selected;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public int getMoney() {
                    return money;
                }

                public void setMoney(int money) {
                    this.money = money;
                }

                public String getActivity() {
                    return activity;
                }

                public void setActivity(String activity) {
                    this.activity = activity;
                }

                public String getCardId() {
                    return cardId;
                }

                public void setCardId(String cardId) {
                    this.cardId = cardId;
                }

                public String getCardNo() {
                    return cardNo;
                }

                public void setCardNo(String cardNo) {
                    this.cardNo = cardNo;
                }

                public int getBalance() {
                    return balance;
                }

                public void setBalance(int balance) {
                    this.balance = balance;
                }

                public int getAmount() {
                    return amount;
                }

                public void setAmount(int amount) {
                    this.amount = amount;
                }

                public int getOrderAmount() {
                    return orderAmount;
                }

                public void setOrderAmount(int orderAmount) {
                    this.orderAmount = orderAmount;
                }

                public int getInstalmentTotal() {
                    return instalmentTotal;
                }

                public void setInstalmentTotal(int instalmentTotal) {
                    this.instalmentTotal = instalmentTotal;
                }

                public int getTotalAmount() {
                    return totalAmount;
                }

                public void setTotalAmount(int totalAmount) {
                    this.totalAmount = totalAmount;
                }

                public int getTotalInterest() {
                    return totalInterest;
                }

                public void setTotalInterest(int totalInterest) {
                    this.totalInterest = totalInterest;
                }

                public String getPieceLine1() {
                    return pieceLine1;
                }

                public void setPieceLine1(String pieceLine1) {
                    this.pieceLine1 = pieceLine1;
                }

                public String getPieceLine2() {
                    return pieceLine2;
                }

                public void setPieceLine2(String pieceLine2) {
                    this.pieceLine2 = pieceLine2;
                }

                public String getTag() {
                    return tag;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                /**
                 * True only when selected equals 1: with 1 it returns true, with 0 or 2 it returns
                 * false. PayType keeps its own selected as a boolean field, so the two classes
                 * store selection differently.
                 */
                public boolean isSelected() {
                    return 1 == selected;
                }

                /**
                 * Gives the same answer as isSelected by calling it, so a change to isSelected
                 * changes both.
                 */
                public boolean isChosen() {
                    return isSelected();
                }

                /**
                 * Tests status the same way. A status of 1 gives true; any other value, including
                 * an unset 0, gives false.
                 */
                public boolean isAvailable() {
                    return 1 == status;
                }
            }

            /**
             * The instalment promotions: those this order may use and those it may not.
             */
            public static class PromotionGroup {
                /**
                 * Either list may be null when unset. The two lists are independent, so nothing
                 * stops one promotionCode from appearing in both.
                 */
                private List<PromotionItem> enableList;
                private List<PromotionItem> unableList;

                public List<PromotionItem> getEnableList() {
                    return enableList;
                }

                public void setEnableList(List<PromotionItem> enableList) {
                    this.enableList = enableList;
                }

                public List<PromotionItem> getUnableList() {
                    return unableList;
                }

                public void setUnableList(List<PromotionItem> unableList) {
                    this.unableList = unableList;
                }

                /**
                 * The same class is used in both lists, so the list an item sits in, not a field
                 * of its own, tells whether it may be used.
                 */
                public static class PromotionItem {
                    /**
                     * Both are plain strings. type is free text rather than an enum, so any value
                     * in the reply is kept as is.
                     */
                    private String promotionCode;
                    private String type;
                    private String titleLabel;
                    private String timeLabel;
                    private String promotionDescLabel;
                    /**
                     * A boolean here, unlike PayDetail's int selected, and it starts false.
                     * Nothing keeps just one item selected across the two lists.
                     */
                    private boolean selected;
                    /**
                     * A string that is null until set; this class does not tie it to either list.
                     */
                    private String unableReason;

                    public String getPromotionCode() {
                        return promotionCode;
                    }

                    public void setPromotionCode(String promotionCode) {
                        this.promotionCode = promotionCode;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    public String getTitleLabel() {
                        return titleLabel;
                    }

                    public void setTitleLabel(String titleLabel) {
                        this.titleLabel = titleLabel;
                    }

                    public String getTimeLabel() {
                        return timeLabel;
                    }

                    public void setTimeLabel(String timeLabel) {
                        this.timeLabel = timeLabel;
                    }

                    public String getPromotionDescLabel() {
                        return promotionDescLabel;
                    }

                    public void setPromotionDescLabel(String promotionDescLabel) {
                        this.promotionDescLabel = promotionDescLabel;
                    }

                    public boolean isSelected() {
                        return selected;
                    }

                    public void setSelected(boolean selected) {
                        this.selected = selected;
                    }

                    public String getUnableReason() {
                        return unableReason;
                    }

                    public void setUnableReason(String unableReason) {
                        this.unableReason = unableReason;
                    }
                }
            }
        }
    }
}
