/*
 * Promotion data attached to a product. It holds single-item rule fields, multi-price fields, a
 * gift list and a list of Promotion objects. Each Promotion holds StageBean entries, and each
 * stage holds Pm_GiftBean gifts. The top-level gift_list reuses that same innermost type, so a
 * gift has one shape wherever it appears. promotion_list starts empty, while gift_list, stage and
 * pm_gift are null until set, so readers must null-check those three.
 */
package com.quarinex.freshlegend.product.ui.model;

import com.quarinex.component.base.KidProguardBean;

import java.util.ArrayList;
import java.util.List;

public class ProductPminfo implements KidProguardBean {
    private int ordernum;
    /**
     * Starts empty, so getPromotion_list returns non-null unless setPromotion_list was given null.
     */
    private ArrayList<Promotion> promotion_list =  new ArrayList<Promotion>();
    private String itemopinfo;
    private String single_label;
    /**
     * Any value not listed falls under "other"; for example, 5 is treated as an ordinary product.
     * The unset default 0 also falls there.
     */
    private int single_type; // 1: 单品购买 2: 极速达单品 3: 限时抢购单品 7: 散称 other: 普通商品
    private String single_rule;
    private String remarks;
    /**
     * No default, so getGift_list returns null until set. The element type is declared deep in
     * Promotion, hence the full nested name.
     */
    private ArrayList<Promotion.StageBean.Pm_GiftBean> gift_list;
    /**
     * Plain int whose meaning is not defined here; it reads 0 when absent.
     */
    private int multiprice;
    /**
     * A String, while Promotion.pm_endtime is a long, so comparing the two end times needs a
     * conversion by the caller.
     */
    private String multiprice_endtime;
    private String multiprice_limitdesc;
    private String multiprice_name;

    public String getSingle_label() {
        return single_label;
    }

    public void setSingle_label(String single_label) {
        this.single_label = single_label;
    }

    public int getSingle_type() {
        return single_type;
    }

    public void setSingle_type(int single_type) {
        this.single_type = single_type;
    }

    public String getSingle_rule() {
        return single_rule;
    }

    public void setSingle_rule(String single_rule) {
        this.single_rule = single_rule;
    }

    public String getItemopinfo() {
        return itemopinfo;
    }

    public void setItemopinfo(String itemopinfo) {
        this.itemopinfo = itemopinfo;
    }

    public ArrayList<Promotion.StageBean.Pm_GiftBean> getGift_list() {
        return gift_list;
    }

    public void setGift_list(ArrayList<Promotion.StageBean.Pm_GiftBean> gift_list) {
        this.gift_list = gift_list;
    }

    public int getMultiprice() {
        return multiprice;
    }

    public void setMultiprice(int multiprice) {
        this.multiprice = multiprice;
    }

    public String getMultiprice_endtime() {
        return multiprice_endtime;
    }

    public void setMultiprice_endtime(String multiprice_endtime) {
        this.multiprice_endtime = multiprice_endtime;
    }

    public String getMultiprice_limitdesc() {
        return multiprice_limitdesc;
    }

    public void setMultiprice_limitdesc(String multiprice_limitdesc) {
        this.multiprice_limitdesc = multiprice_limitdesc;
    }

    public String getMultiprice_name() {
        return multiprice_name;
    }

    public void setMultiprice_name(String multiprice_name) {
        this.multiprice_name = multiprice_name;
    }

    public int getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(int ordernum) {
        this.ordernum = ordernum;
    }

    public ArrayList<Promotion> getPromotion_list() {
        return promotion_list;
    }

    public void setPromotion_list(ArrayList<Promotion> promotion_list) {
        this.promotion_list = promotion_list;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Static nested class for one promotion rule: end time, info text, limit text, rule id, type
     * code with matching text, a URL and its stages.
     */
    public static class Promotion implements KidProguardBean {
        /**
         * A long with no unit fixed here; it reads 0 when absent.
         */
        private long pm_endtime;
        private String pm_info;
        private String pm_limitdesc;
        private String pm_ruleid;
        /**
         * Numeric rule type; pm_ruletypedesc carries its text, and nothing keeps the two in step.
         */
        private int pm_ruletype;
        private String pm_ruletypedesc;
        private String pm_url;
        /**
         * No default, so getStage returns null until set; each element describes one stage with
         * its own condition, discount type and gifts.
         */
        private List<StageBean> stage;

        public List<StageBean> getStage() {
            return stage;
        }

        public void setStage(List<StageBean> stage) {
            this.stage = stage;
        }

        public long getPm_endtime() {
            return pm_endtime;
        }

        public void setPm_endtime(long pm_endtime) {
            this.pm_endtime = pm_endtime;
        }

        public String getPm_info() {
            return pm_info;
        }

        public void setPm_info(String pm_info) {
            this.pm_info = pm_info;
        }

        public String getPm_limitdesc() {
            return pm_limitdesc;
        }

        public void setPm_limitdesc(String pm_limitdesc) {
            this.pm_limitdesc = pm_limitdesc;
        }

        public String getPm_ruleid() {
            return pm_ruleid;
        }

        public void setPm_ruleid(String pm_ruleid) {
            this.pm_ruleid = pm_ruleid;
        }

        public int getPm_ruletype() {
            return pm_ruletype;
        }

        public void setPm_ruletype(int pm_ruletype) {
            this.pm_ruletype = pm_ruletype;
        }

        public String getPm_ruletypedesc() {
            return pm_ruletypedesc;
        }

        public void setPm_ruletypedesc(String pm_ruletypedesc) {
            this.pm_ruletypedesc = pm_ruletypedesc;
        }

        public String getPm_url() {
            return pm_url;
        }

        public void setPm_url(String pm_url) {
            this.pm_url = pm_url;
        }

        /**
         * Static nested class; each instance is one stage of a Promotion.
         */
        public static class StageBean implements KidProguardBean {
            private String condition_desc;
            /**
             * Int code whose values are not defined here; it reads 0 when absent.
             */
            private int discount_type;
            /**
             * Null until set, unlike the list fields in ProductDetails, so iterate only after a
             * null check.
             */
            private List<Pm_GiftBean> pm_gift;


            public String getCondition_desc() {
                return condition_desc;
            }

            public void setCondition_desc(String condition_desc) {
                this.condition_desc = condition_desc;
            }

            public int getDiscount_type() {
                return discount_type;
            }

            public void setDiscount_type(int discount_type) {
                this.discount_type = discount_type;
            }

            public List<Pm_GiftBean> getPm_gift() {
                return pm_gift;
            }

            public void setPm_gift(List<Pm_GiftBean> pm_gift) {
                this.pm_gift = pm_gift;
            }

            /**
             * Innermost static class for a gift item, used both in stages and in
             * ProductPminfo.gift_list.
             */
            public static class Pm_GiftBean implements KidProguardBean {
                /**
                 * A double, so fractional quantities are representable. Equality tests on it
                 * follow floating-point rules.
                 */
                private double num;
                private String skuid;
                private String url;
                private String name;
                /**
                 * A double, unlike the int prices in ProductDetails, so mixing the two needs an
                 * explicit conversion.
                 */
                private double price;

                public double getNum() {
                    return num;
                }

                public void setNum(double num) {
                    this.num = num;
                }

                public String getSkuid() {
                    return skuid;
                }

                public void setSkuid(String skuid) {
                    this.skuid = skuid;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public double getPrice() {
                    return price;
                }

                public void setPrice(double price) {
                    this.price = price;
                }
            }
        }
    }
}
