/*
 * Flat model of a product detail record: identity, flags, prices, stock, barcode values and
 * request context, all in one object. The nested parts are detail_list, pic_list, related_skulist
 * and pminfo, built from this package's other models. Every member is a plain getter or setter, so
 * the object does no checks or calculations of its own. Totals and flags must be computed and kept
 * consistent by the code that fills it.
 */
package com.quarinex.freshlegend.product.ui.model;

import com.quarinex.component.base.KidProguardBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Also Serializable, so it can be written with Java serialization. That walks every non-transient
 * field, including the lists and pminfo, and fails if any non-null object reached is not
 * serializable.
 */
public class ProductDetails implements KidProguardBean, Serializable {

    private String skuid;//SKU ID
    private String entity;//SKU实体编码
    private boolean follow;// 关注状态
    private int bt_state;// 购买提醒1 表示已提醒 0 表示未提醒
    /**
     * Stored as given; nothing here limits a purchase quantity with it, and an unset value reads
     * as 0.
     */
    private int buy_max;// 最大购买数量
    private int cankill;// 1 杀熟商品 0表示否
    /**
     * Reads 0 when the field was never set, which cannot be told apart from an explicit 0.
     */
    private int code;// 部分状态码
    /**
     * Starts as an empty list, so getDetail_list returns non-null unless setDetail_list was given
     * null. The getter hands out this same list, so adding to it changes this object.
     */
    private ArrayList<ProductPicInfo> detail_list = new ArrayList<ProductPicInfo>();// 商品详情列表
    private String freight;// 配送费
    private int is_combined;// 是否组合
    private int is_groupbuy;// 是否团购
    /**
     * A String, unlike the other int flags, so callers compare text; it is null when absent.
     */
    private String is_login;// 是否登陆
    private int is_store_deliver;// 是否门店派送
    private int is_store_join;// 是否门店参与
    private int is_store_o2o;// 是否门店自提
    private String message;// 消息提示
    /**
     * Like detail_list, it starts empty and is shared by reference through its getter and setter.
     */
    private ArrayList<ProductBannerPic> pic_list =  new ArrayList<ProductBannerPic>();// 顶部循环展示的图片地址列表
    private String pic_url;// 顶部默认展示的图片地址
    /**
     * Has no default, unlike the list fields, so it is null until set and readers must null-check
     * it before using promotion data.
     */
    private ProductPminfo pminfo;// 营销规则相关内容
    private String channelid;// 城市ID
    private String client_ip;// 客户端IP
    private String curtime;// 显示当前日期格式化，yyyyMMdd
    /**
     * Whole number with no unit or scale kept in this class; sum_price and barcode_price are
     * separate ints and are not derived from it here.
     */
    private int price;// 商品价格
    private String prid;// 商户号
    private String promotion_text;// 营销文本
    private String referer;// 请求列表页的商品列表地址
    private String rel_store_name;// 门店名称
    /**
     * Starts empty; the ProductSpecInfo entries use isChoice to mark which of them is the current
     * SKU.
     */
    private ArrayList<ProductSpecInfo> related_skulist =  new ArrayList<ProductSpecInfo>();// 规格相关的sku信息
    private String skey;// 秘钥
    private String skutitle;// SKU标题
    private String skuunit;// SKU计量单位
    /**
     * Reads 0 both when unset and when there is no stock.
     */
    private int stock_num;// 库存数量
    private String uid;// 用户ID
    private String user_agent;// 浏览器信息等
    private String visit_key;// 关键请求参传递数
    /**
     * Stored as given and never recomputed here. The caller must apply the formula: for example,
     * price 250 bought 4 times should be stored as 1000.
     */
    private int sum_price;//商品总价，应付金额 = 购买数量*价格
    private int barcode_price; //条形码中的价格，包含了cankill和称重
    /**
     * A String, unlike the int price fields, so any arithmetic with it needs parsing by the
     * caller.
     */
    private String amount;// 条形码中的数量
    private String modify_state;// 是否需要修改
    private String barcode;// 条形码
    private int mesureType;// 包装方式


    public String getSkuid() {
        return skuid;
    }

    public void setSkuid(String skuid) {
        this.skuid = skuid;
    }

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public int getBt_state() {
        return bt_state;
    }

    public void setBt_state(int bt_state) {
        this.bt_state = bt_state;
    }

    public int getBuy_max() {
        return buy_max;
    }

    public void setBuy_max(int buy_max) {
        this.buy_max = buy_max;
    }

    public int getCankill() {
        return cankill;
    }

    public void setCankill(int cankill) {
        this.cankill = cankill;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<ProductPicInfo> getDetail_list() {
        return detail_list;
    }

    /**
     * Keeps the reference passed in; passing null replaces the empty default, and getDetail_list
     * then returns null.
     */
    public void setDetail_list(ArrayList<ProductPicInfo> detail_list) {
        this.detail_list = detail_list;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public int getIs_combined() {
        return is_combined;
    }

    public void setIs_combined(int is_combined) {
        this.is_combined = is_combined;
    }

    public int getIs_groupbuy() {
        return is_groupbuy;
    }

    public void setIs_groupbuy(int is_groupbuy) {
        this.is_groupbuy = is_groupbuy;
    }

    public String getIs_login() {
        return is_login;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public int getIs_store_deliver() {
        return is_store_deliver;
    }

    public void setIs_store_deliver(int is_store_deliver) {
        this.is_store_deliver = is_store_deliver;
    }

    public int getIs_store_join() {
        return is_store_join;
    }

    public void setIs_store_join(int is_store_join) {
        this.is_store_join = is_store_join;
    }

    public int getIs_store_o2o() {
        return is_store_o2o;
    }

    public void setIs_store_o2o(int is_store_o2o) {
        this.is_store_o2o = is_store_o2o;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<ProductBannerPic> getPic_list() {
        return pic_list;
    }

    /**
     * Same reference semantics as setDetail_list: null here makes getPic_list return null.
     */
    public void setPic_list(ArrayList<ProductBannerPic> pic_list) {
        this.pic_list = pic_list;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public ProductPminfo getPminfo() {
        return pminfo;
    }

    public void setPminfo(ProductPminfo pminfo) {
        this.pminfo = pminfo;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getClient_ip() {
        return client_ip;
    }

    public void setClient_ip(String client_ip) {
        this.client_ip = client_ip;
    }

    public String getCurtime() {
        return curtime;
    }

    public void setCurtime(String curtime) {
        this.curtime = curtime;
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

    public ArrayList<ProductSpecInfo> getRelated_skulist() {
        return related_skulist;
    }

    /**
     * Same reference semantics as the other list setters; null removes the empty default.
     */
    public void setRelated_skulist(ArrayList<ProductSpecInfo> related_skulist) {
        this.related_skulist = related_skulist;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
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

    public int getSum_price() {
        return sum_price;
    }

    public void setSum_price(int sum_price) {
        this.sum_price = sum_price;
    }

    public int getBarcode_price() {
        return barcode_price;
    }

    public void setBarcode_price(int barcode_price) {
        this.barcode_price = barcode_price;
    }

    public String getAmount() {
        return amount;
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

    public int getMesureType() {
        return mesureType;
    }

    public void setMesureType(int mesureType) {
        this.mesureType = mesureType;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
