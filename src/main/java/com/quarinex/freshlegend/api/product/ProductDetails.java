/*
 * Holds product-detail data and is the type handed to the callback of
 * ProductService.getProductDetails. ProductDetails carries a flat set of String, int and boolean
 * fields plus one ProductPminfo, which owns an ArrayList of Promotion entries, so the three types
 * form a single object tree with no other shared state. Every field is private and reached through
 * a getter and setter pair that only returns or assigns the value, with no checks, conversions or
 * copies, so a value read back is exactly the reference or number last stored. All three types
 * implement KidProguardBean and declare no constructor.
 */
package com.quarinex.freshlegend.api.product;

import com.quarinex.component.base.KidProguardBean;

import java.util.ArrayList;

/**
 * With only the implicit constructor, a new instance starts with null strings, 0 for every int,
 * false for follow and a null pminfo, and stays so until setters run.
 */
public class ProductDetails implements KidProguardBean {
    /**
     * amount is a String while price, sum_price and barcode_price are int, so any arithmetic
     * mixing them needs a parse by the caller.
     */
    private String amount;
    private String barcode;
    private int barcode_price;
    private int bt_state;
    private int buy_max;
    private int cankill;
    private String channelid;
    private String client_ip;
    private int code;
    private String curtime;
    private String entity;
    private boolean follow;
    private String freight;
    private int is_combined;
    private int is_groupbuy;
    /**
     * is_login is a String, unlike the int is_combined, is_groupbuy and is_store_* flags, so it
     * must be compared as text rather than as a number.
     */
    private String is_login;
    private int is_store_deliver;
    private int is_store_join;
    private int is_store_o2o;
    private String message;
    private int mesureType;
    private String modify_state;
    private String pic_url;
    /**
     * No default object is created, so getPminfo returns null until setPminfo is called, and
     * callers must check it before reaching the promotion list.
     */
    private ProductPminfo pminfo;
    private int price;
    private String prid;
    private String promotion_text;
    private String referer;
    private String rel_store_name;
    private String skey;
    private String skuid;
    private String skutitle;
    private String skuunit;
    private int stock_num;
    private int sum_price;
    private String uid;
    private String user_agent;
    private String visit_key;

    public String getSkuid() {
        return skuid;
    }

    /**
     * Setters in this class store their argument unchanged; null and empty strings are accepted.
     */
    public void setSkuid(String str) {
        this.skuid = str;
    }
    public String getEntity() {
        return this.entity;
    }
    public void setEntity(String str) {
        this.entity = str;
    }

    /**
     * The field is a boolean, so the accessor is isFollow rather than getFollow; it reads false
     * until setFollow(true) is called.
     */
    public boolean isFollow() {
        return this.follow;
    }

    public void setFollow(boolean followed) {
        this.follow = followed;
    }

    public int getBt_state() {
        return this.bt_state;
    }

    public void setBt_state(int bt_state) {
        this.bt_state = bt_state;
    }

    public int getBuy_max() {
        return this.buy_max;
    }

    public void setBuy_max(int buy_max) {
        this.buy_max = buy_max;
    }

    public int getCankill() {
        return this.cankill;
    }

    public void setCankill(int cankill) {
        this.cankill = cankill;
    }

    public int getCode() {
        return this.code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getFreight() {
        return this.freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public int getIs_combined() {
        return this.is_combined;
    }

    public void setIs_combined(int is_combined) {
        this.is_combined = is_combined;
    }

    public int getIs_groupbuy() {
        return this.is_groupbuy;
    }

    public void setIs_groupbuy(int is_groupbuy) {
        this.is_groupbuy = is_groupbuy;
    }

    public String getIs_login() {
        return this.is_login;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public int getIs_store_deliver() {
        return this.is_store_deliver;
    }

    public void setIs_store_deliver(int is_store_deliver) {
        this.is_store_deliver = is_store_deliver;
    }

    public int getIs_store_join() {
        return this.is_store_join;
    }

    public void setIs_store_join(int is_store_join) {
        this.is_store_join = is_store_join;
    }

    public int getIs_store_o2o() {
        return this.is_store_o2o;
    }

    public void setIs_store_o2o(int is_store_o2o) {
        this.is_store_o2o = is_store_o2o;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPic_url() {
        return this.pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    /**
     * Returns the stored reference itself, so edits to the returned ProductPminfo show up in this
     * ProductDetails.
     */
    public ProductPminfo getPminfo() {
        return this.pminfo;
    }

    public void setPminfo(ProductPminfo pminfo) {
        this.pminfo = pminfo;
    }

    public String getChannelid() {
        return this.channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getClient_ip() {
        return this.client_ip;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public String getCurtime() {
        return this.curtime;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
    }

    /**
     * An int that was never set reads as 0, which cannot be told apart from a real zero price
     * here.
     */
    public int getPrice() {
        return this.price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPrid() {
        return this.prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public String getPromotion_text() {
        return promotion_text;
    }

    public void setPromotion_text(String promotion_text) {
        this.promotion_text = promotion_text;
    }

    public String getReferer() {
        return this.referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getRel_store_name() {
        return this.rel_store_name;
    }

    public void setRel_store_name(String rel_store_name) {
        this.rel_store_name = rel_store_name;
    }

    public String getSkey() {
        return this.skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getSkutitle() {
        return this.skutitle;
    }

    public void setSkutitle(String skutitle) {
        this.skutitle = skutitle;
    }

    public String getSkuunit() {
        return this.skuunit;
    }

    public void setSkuunit(String skuunit) {
        this.skuunit = skuunit;
    }

    /**
     * stock_num and buy_max are separate ints; nothing here checks that one bounds the other or
     * that either is non-negative.
     */
    public int getStock_num() {
        return this.stock_num;
    }

    public void setStock_num(int stock_num) {
        this.stock_num = stock_num;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_agent() {
        return this.user_agent;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public String getVisit_key() {
        return this.visit_key;
    }

    public void setVisit_key(String visit_key) {
        this.visit_key = visit_key;
    }

    /**
     * sum_price is stored independently; nothing in this class keeps it consistent with price,
     * stock_num or amount.
     */
    public int getSum_price() {
        return this.sum_price;
    }

    public void setSum_price(int sum_price) {
        this.sum_price = sum_price;
    }

    public int getBarcode_price() {
        return this.barcode_price;
    }

    public void setBarcode_price(int barcode_price) {
        this.barcode_price = barcode_price;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getModify_state() {
        return modify_state;
    }

    public void setModify_state(String modify_state) {
        this.modify_state = modify_state;
    }

    public int getMesureType() { return mesureType;}

    public void setMesureType(int mesureType) {this.mesureType = mesureType;}

    public String getBarcode() {return barcode;}

    public void setBarcode(String barcode) {this.barcode = barcode;}

    /**
     * This class is static nested, so it is created without any ProductDetails and is linked only
     * through setPminfo.
     */
    public static class ProductPminfo implements  KidProguardBean {
        private int multiprice;
        /**
         * multiprice_endtime is a String whereas Promotion.pm_endtime is a long, so comparing the
         * two needs a conversion.
         */
        private String multiprice_endtime;
        private String multiprice_limitdesc;
        private String multiprice_name;
        private int ordernum;
        /**
         * Starts as an empty list, so getPromotion_list is non-null on a new instance until
         * setPromotion_list stores null.
         */
        private ArrayList<Promotion> promotion_list = new ArrayList();
        private String remarks;
        public int getMultiprice() {
            return this.multiprice;
        }
        public void setMultiprice(int multiprice) {
            this.multiprice = multiprice;
        }

        public String getMultiprice_endtime() {
            return this.multiprice_endtime;
        }
        public void setMultiprice_endtime(String multiprice_endtime) {
            this.multiprice_endtime = multiprice_endtime;
        }

        public String getMultiprice_limitdesc() {
            return this.multiprice_limitdesc;
        }
        public void setMultiprice_limitdesc(String multiprice_limitdesc) {
            this.multiprice_limitdesc = multiprice_limitdesc;
        }

        public String getMultiprice_name() {
            return this.multiprice_name;
        }
        public void setMultiprice_name(String multiprice_name) {
            this.multiprice_name = multiprice_name;
        }

        /**
         * ordernum defaults to 0 and is not tied to the size of promotion_list.
         */
        public int getOrdernum() {
            return this.ordernum;
        }
        public void setOrdernum(int ordernum) {
            this.ordernum = ordernum;
        }

        /**
         * Returns the live list, not a copy: adding or removing entries through it changes this
         * object.
         */
        public ArrayList<Promotion> getPromotion_list() {
            return this.promotion_list;
        }
        /**
         * Keeps the caller's list reference, so the caller and this object share one list
         * afterward; null is stored as given.
         */
        public void setPromotion_list(ArrayList<Promotion> promotion_list) {
            this.promotion_list = promotion_list;
        }
        public String getRemarks() {
            return this.remarks;
        }
        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        /**
         * Static nested promotion entry held in ProductPminfo's list; like the outer types, it
         * only stores values.
         */
        public static class Promotion implements  KidProguardBean {
            /**
             * A long that defaults to 0 when never set; this class neither interprets nor compares
             * it.
             */
            private long pm_endtime;
            private String pm_info;
            private String pm_limitdesc;
            private String pm_ruleid;
            /**
             * An int code kept alongside the String pm_ruletypedesc; no mapping between the two is
             * held or checked here.
             */
            private int pm_ruletype;
            private String pm_ruletypedesc;
            private String pm_url;

            public long getPm_endtime() {
                return pm_endtime;
            }

            public void setPm_endtime(long pm_endtime) {
                this.pm_endtime = pm_endtime;
            }
            public String getPm_info() {
                return this.pm_info;
            }
            public void setPm_info(String pm_info) {
                this.pm_info = pm_info;
            }

            public String getPm_limitdesc() {
                return this.pm_limitdesc;
            }
            public void setPm_limitdesc(String pm_limitdesc) {
                this.pm_limitdesc = pm_limitdesc;
            }

            public String getPm_ruleid() {
                return this.pm_ruleid;
            }
            public void setPm_ruleid(String pm_ruleid) {
                this.pm_ruleid = pm_ruleid;
            }

            public int getPm_ruletype() {
                return this.pm_ruletype;
            }
            public void setPm_ruletype(int pm_ruletype) {
                this.pm_ruletype = pm_ruletype;
            }

            public String getPm_ruletypedesc() {
                return this.pm_ruletypedesc;
            }

            public void setPm_ruletypedesc(String pm_ruletypedesc) {
                this.pm_ruletypedesc = pm_ruletypedesc;
            }

            public String getPm_url() {
                return this.pm_url;
            }

            /**
             * pm_url is stored as plain text; no URL parsing or validation happens on set.
             */
            public void setPm_url(String pm_url) {
                this.pm_url = pm_url;
            }
        }
    }
}
