/*
 * Holds one product's detail data as mutable fields with getters and setters, plus four nested
 * holder classes for its sub-object and list entries. No method computes or validates anything: a
 * getter returns exactly what its setter last stored, and an unset field keeps its Java default, 0
 * for ints and null for strings, lists and objects. detail_list, nca_list, nca_detail_list and
 * related_skulist each hold entries of one of the nested types below, while pic_list holds plain
 * strings.
 */
package com.quarinex.freshlegend.ui.product.model;

import com.quarinex.freshlegend.model.base.FLProdBaseBean;
import com.quarinex.freshlegend.model.base.FLProguardBean;

import java.util.ArrayList;
import java.util.List;

public class FLProductDetailsModel extends FLProdBaseBean implements FLProguardBean {

    /**
     * Stored as an int, so it holds only whole numbers in whatever unit the caller uses; setPrice
     * applies no rounding, conversion or range check, and an unset price reads as 0.
     */
    private int price;
    private String prid;
    private String promotion_text;
    private String referer;
    private String rel_store_name;
    private String skey;
    private String skuid;
    private String skutitle;
    private String skuunit;
    /**
     * setStock_num stores any int unchanged, including 0 or negative values, so callers decide
     * what a non-positive stock means.
     */
    private int stock_num;
    private int uid;
    private String user_agent;
    private String visit_key;
    private PminfoBean pminfo;
    private int is_combined;
    private int is_groupbuy;
    private int is_store_join;
    private int cankill;
    private int bt_state;
    private Object limitdelivery;
    private String freight;
    private String brandid;
    private String categoryid;
    private String channelid;
    private String client_ip;
    private String curtime;
    private String erpcode;
    private String is_login;
    private int is_store_deliver;
    private int is_store_o2o;
    private String pic_url;
    /**
     * List fields are shared by reference: each list setter keeps the caller's list and the getter
     * hands back that same instance. Adding to a returned list therefore changes this model, and a
     * list that was never set reads as null, not as an empty list.
     */
    private List<DetailListBean> detail_list;
    /**
     * nca_list and nca_detail_list use the same element type but are independent fields with their
     * own accessors, so filling one leaves the other null.
     */
    private List<NcaDetailListBean> nca_list;
    private List<NcaDetailListBean> nca_detail_list;
    /**
     * Typed as ArrayList rather than List, so setPic_list only compiles with an ArrayList argument
     * and getPic_list returns one without a cast.
     */
    private ArrayList<String> pic_list;
    private List<RelatedSkulistBean> related_skulist;


    public List<NcaDetailListBean> getNca_detail_list() {
        return nca_detail_list;
    }

    public void setNca_detail_list(List<NcaDetailListBean> nca_detail_list) {
        this.nca_detail_list = nca_detail_list;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPrid() {
        return prid;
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
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getRel_store_name() {
        return rel_store_name;
    }

    public void setRel_store_name(String rel_store_name) {
        this.rel_store_name = rel_store_name;
    }

    public String getSkey() {
        return skey;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getSkutitle() {
        return skutitle;
    }

    public void setSkutitle(String skutitle) {
        this.skutitle = skutitle;
    }

    public String getSkuunit() {
        return skuunit;
    }

    public void setSkuunit(String skuunit) {
        this.skuunit = skuunit;
    }

    public int getStock_num() {
        return stock_num;
    }

    public void setStock_num(int stock_num) {
        this.stock_num = stock_num;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public String getVisit_key() {
        return visit_key;
    }

    public void setVisit_key(String visit_key) {
        this.visit_key = visit_key;
    }


    public List<DetailListBean> getDetail_list() {
        return detail_list;
    }

    public void setDetail_list(List<DetailListBean> detail_list) {
        this.detail_list = detail_list;
    }

    public List<NcaDetailListBean> getNca_list() {
        return nca_list;
    }

    public void setNca_list(List<NcaDetailListBean> nca_list) {
        this.nca_list = nca_list;
    }

    public ArrayList<String> getPic_list() {
        return pic_list;
    }

    public void setPic_list(ArrayList<String> pic_list) {
        this.pic_list = pic_list;
    }


    public List<RelatedSkulistBean> getRelated_skulist() {
        return related_skulist;
    }

    public String getBrandid() {
        return brandid;
    }

    public void setBrandid(String brandid) {
        this.brandid = brandid;
    }

    /**
     * categoryid is a String here but an int in RelatedSkulistBean, so matching a related entry
     * needs a conversion, e.g. Integer.parseInt("12") gives 12. parseInt throws
     * NumberFormatException when the String is null, empty or not a whole number.
     */
    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getErpcode() {
        return erpcode;
    }

    public void setErpcode(String erpcode) {
        this.erpcode = erpcode;
    }

    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public void setRelated_skulist(List<RelatedSkulistBean> related_skulist) {
        this.related_skulist = related_skulist;
    }

    /**
     * Holder with a single int multiprice, read as 0 when never set; the outer class keeps it in
     * pminfo.
     */
    public static class PminfoBean {

        private int multiprice;

        public int getMultiprice() {
            return multiprice;
        }

        public void setMultiprice(int multiprice) {
            this.multiprice = multiprice;
        }
    }

    /**
     * Entry type of detail_list: one text value, detailinfo, tagged with two int codes,
     * detailchannel and detailtype, that read as 0 when not set.
     */
    public static class DetailListBean {

        private int detailchannel;
        private String detailinfo;
        private int detailtype;

        public int getDetailchannel() {
            return detailchannel;
        }

        public void setDetailchannel(int detailchannel) {
            this.detailchannel = detailchannel;
        }

        public String getDetailinfo() {
            return detailinfo;
        }

        public void setDetailinfo(String detailinfo) {
            this.detailinfo = detailinfo;
        }

        public int getDetailtype() {
            return detailtype;
        }

        public void setDetailtype(int detailtype) {
            this.detailtype = detailtype;
        }
    }

    /**
     * Entry type for both nca_list and nca_detail_list; every field is a String, including the ids
     * and both ordering fields, and none is parsed here.
     */
    public static class NcaDetailListBean {

        private String attr_id;
        private String attr_name;
        private String group_id;
        private String group_name;
        /**
         * group_order and order are Strings, so comparing them directly is lexicographic: "10"
         * sorts before "9". Numeric ordering needs a parse first, which fails with
         * NumberFormatException on null or non-digit values.
         */
        private String group_order;
        private String option;
        private String order;

        public String getAttr_id() {
            return attr_id;
        }

        public void setAttr_id(String attr_id) {
            this.attr_id = attr_id;
        }

        public String getAttr_name() {
            return attr_name;
        }

        public void setAttr_name(String attr_name) {
            this.attr_name = attr_name;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getGroup_order() {
            return group_order;
        }

        public void setGroup_order(String group_order) {
            this.group_order = group_order;
        }

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }
    }

    /**
     * Entry type of related_skulist. Three attributes come as a code plus a matching text field
     * (categoryattr, skukeyattr, skusaleattr and their ...text partners); each field is set on its
     * own, so nothing keeps a code and its text in step.
     */
    public static class RelatedSkulistBean {

        private String categoryattr;
        private String categoryattrtext;
        private int categoryid;
        private String skuid;
        private String skukeyattr;
        private String skukeyattrtext;
        private String skulocalcode;
        private String skusaleattr;
        private String skusaleattrtext;
        /**
         * A List<?> lets any list be stored, but reading yields Object and nothing except null can
         * be added through this reference, so callers must know and cast the element type.
         */
        private List<?> attrlist;

        public String getCategoryattr() {
            return categoryattr;
        }

        public void setCategoryattr(String categoryattr) {
            this.categoryattr = categoryattr;
        }

        public String getCategoryattrtext() {
            return categoryattrtext;
        }

        public void setCategoryattrtext(String categoryattrtext) {
            this.categoryattrtext = categoryattrtext;
        }

        public int getCategoryid() {
            return categoryid;
        }

        public void setCategoryid(int categoryid) {
            this.categoryid = categoryid;
        }

        public String getSkuid() {
            return skuid;
        }

        public void setSkuid(String skuid) {
            this.skuid = skuid;
        }

        public String getSkukeyattr() {
            return skukeyattr;
        }

        public void setSkukeyattr(String skukeyattr) {
            this.skukeyattr = skukeyattr;
        }

        public String getSkukeyattrtext() {
            return skukeyattrtext;
        }

        public void setSkukeyattrtext(String skukeyattrtext) {
            this.skukeyattrtext = skukeyattrtext;
        }

        public String getSkulocalcode() {
            return skulocalcode;
        }

        public void setSkulocalcode(String skulocalcode) {
            this.skulocalcode = skulocalcode;
        }

        public String getSkusaleattr() {
            return skusaleattr;
        }

        public void setSkusaleattr(String skusaleattr) {
            this.skusaleattr = skusaleattr;
        }

        public String getSkusaleattrtext() {
            return skusaleattrtext;
        }

        public void setSkusaleattrtext(String skusaleattrtext) {
            this.skusaleattrtext = skusaleattrtext;
        }

        public List<?> getAttrlist() {
            return attrlist;
        }

        public void setAttrlist(List<?> attrlist) {
            this.attrlist = attrlist;
        }
    }
}
