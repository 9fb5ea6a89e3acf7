/*
 * Result bean for a scanned product: response code and message, title, price, picture, stock,
 * purchase limit, ERP identifiers, barcode and flags, plus a nested MultiPriceInfo that carries a
 * list of PromotionInfo. Every member is a plain getter or setter with no checks. In the two
 * nested classes the accessor names differ from the field names, for example getMultiprice_endtime
 * reads endTime. A mapper that works by accessor sees the underscored names, while one that works
 * by field sees the camel-case ones.
 */
package com.quarinex.freshlegend.velvoro.ui.objbean;

import com.quarinex.component.base.KidProguardBean;

import java.util.List;

public class ScanProductDetailModel implements KidProguardBean {

    private int code;
    private String message;
    private String bt_state;
    private String is_combined;
    private String skutitle;
    /**
     * Held as an int, so it cannot carry a fractional amount, and the bean does no unit
     * conversion.
     */
    private int price;
    private String pic_url;
    private MultiPriceInfo pminfo;
    private int stock_num;
    private int buy_max;
    private String erp_code;
    private String erp_brandid;
    private String erp_categoryid;
    private int is_selfarea;
    private String bar_code;
    /**
     * Explicitly set to 0, the same value an int field gets anyway.
     */
    private int is_supplier_deliver = 0;


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBt_state() {
        return bt_state;
    }

    public void setBt_state(String bt_state) {
        this.bt_state = bt_state;
    }

    public String getIs_combined() {
        return is_combined;
    }

    public void setIs_combined(String is_combined) {
        this.is_combined = is_combined;
    }

    public String getSkutitle() {
        return skutitle;
    }

    public void setSkutitle(String skutitle) {
        this.skutitle = skutitle;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public MultiPriceInfo getPminfo() {
        return pminfo;
    }

    public void setPminfo(MultiPriceInfo pminfo) {
        this.pminfo = pminfo;
    }

    public int getStock_num() {
        return stock_num;
    }

    public void setStock_num(int stock_num) {
        this.stock_num = stock_num;
    }

    public int getBuy_max() {
        return buy_max;
    }

    public void setBuy_max(int buy_max) {
        this.buy_max = buy_max;
    }

    public String getErp_code() {
        return erp_code;
    }

    public void setErp_code(String erp_code) {
        this.erp_code = erp_code;
    }

    public String getErp_brandid() {
        return erp_brandid;
    }

    public void setErp_brandid(String erp_brandid) {
        this.erp_brandid = erp_brandid;
    }

    public String getErp_categoryid() {
        return erp_categoryid;
    }

    public void setErp_categoryid(String erp_categoryid) {
        this.erp_categoryid = erp_categoryid;
    }

    public int getIs_selfarea() {
        return is_selfarea;
    }

    public void setIs_selfarea(int is_selfarea) {
        this.is_selfarea = is_selfarea;
    }

    public String getBar_code() {
        return bar_code;
    }

    /**
     * The parameter is named na_barcode but simply replaces bar_code.
     */
    public void setBar_code(String na_barcode) {
        this.bar_code = na_barcode;
    }

    public int getIs_supplier_deliver() {
        return is_supplier_deliver;
    }

    public void setIs_supplier_deliver(int is_supplier_deliver) {
        this.is_supplier_deliver = is_supplier_deliver;
    }

    /**
     * Holds one multi-price offer. Its accessors carry a multiprice_ prefix that the fields lack,
     * for example setMultiprice_limitdesc writes limitDesc.
     */
    public static class MultiPriceInfo {

        private int multiPrice;
        private String endTime;
        private String limitDesc;
        private String name;
        private List<PromotionInfo> promotionList;

        /**
         * getMultiprice and setMultiprice read and write multiPrice, whose capital P differs from
         * the accessor name.
         */
        public int getMultiprice() {
            return multiPrice;
        }

        public void setMultiprice(int multiPrice) {
            this.multiPrice = multiPrice;
        }

        public String getMultiprice_endtime() {
            return endTime;
        }

        public void setMultiprice_endtime(String endTime) {
            this.endTime = endTime;
        }

        public String getMultiprice_limitdesc() {
            return limitDesc;
        }

        public void setMultiprice_limitdesc(String limitDesc) {
            this.limitDesc = limitDesc;
        }

        public String getMultiprice_name() {
            return name;
        }

        public void setMultiprice_name(String name) {
            this.name = name;
        }

        public List<PromotionInfo> getPromotion_list() {
            return promotionList;
        }

        /**
         * Stores the given list reference as is, without copying it.
         */
        public void setPromotion_list(List<PromotionInfo> promotionList) {
            this.promotionList = promotionList;
        }
    }

    /**
     * One promotion entry in MultiPriceInfo's list. Each accessor adds a pm_ prefix, for example
     * getPm_ruletypedesc returns ruleTypeDesc.
     */
    public static class PromotionInfo {

        private String ruleType;
        private String ruleTypeDesc;
        private String info;
        private String url;
        private String limitDesc;
        private String endTime;

        public String getPm_ruletype() {
            return ruleType;
        }

        public void setPm_ruletype(String ruleType) {
            this.ruleType = ruleType;
        }

        public String getPm_ruletypedesc() {
            return ruleTypeDesc;
        }

        public void setPm_ruletypedesc(String ruleTypeDesc) {
            this.ruleTypeDesc = ruleTypeDesc;
        }

        public String getPm_info() {
            return info;
        }

        public void setPm_info(String info) {
            this.info = info;
        }

        public String getPm_url() {
            return url;
        }

        public void setPm_url(String url) {
            this.url = url;
        }

        public String getPm_limitdesc() {
            return limitDesc;
        }

        public void setPm_limitdesc(String limitDesc) {
            this.limitDesc = limitDesc;
        }

        public String getPm_endtime() {
            return endTime;
        }

        public void setPm_endtime(String endTime) {
            this.endTime = endTime;
        }
    }
}
