/*
 * Enum of four server environments, each of which builds its full set of service base URLs once in
 * its constructor. The int passed to the constructor picks one of four private builders; each
 * derives basic from ConfigManager's API host and appends a fixed path per service, while wxmini
 * and omc are fixed absolute URLs. Constructors run when the enum class is initialized, so all
 * four constants read the API host at that moment, and ConfigManager must already hold its config
 * by then. The fields are public and non-final, so any caller can overwrite a URL after
 * construction.
 */
package com.quarinex.freshlegend.app;

import app.config.ConfigManager;

public enum FLServerHost {
    /**
     * Numbers 1 to 4 map to developHost, debugHost, previewHost and releaseHost in the
     * constructor; any other number would leave every field null.
     */
    DEVELOP(1),DEBUG(2),PREVIEW(3),RELEASE(4);

    /**
     * address is set to basic plus "/client/", not to the bare host.
     */
    public String address;
    public String basic;
    public String h5Host;
    public String kidUserHost;
    public String kidCodeHost;
    public String cmsHost;
    public String walletHost;
    public String uploadPicHost;
    public String kidVCHost;
    public String categoryHost;
    public String cityHost;
    public String cart;
    public String coupon;
    public String evalute;
    public String product;
    public String shopowner;
    public String search;
    public String orderevalute;
    public String attention;
    public String recaddr;
    public String orderQuery;
    public String aftersales;
    public String appsubmit;
    public String buy;
    public String coc;
    public String pay;
    public String track;
    public String msg;
    public String wxmini;
    public String bts;
    public String omc;
    public String omnicoupon;

    /**
     * All four builders assign the same field set, so the constant chosen changes only the scheme
     * of basic and the omc value.
     */
    FLServerHost(int severType){
        if(severType == 1){
            developHost();
        }else if(severType == 2){
            debugHost();
        }else if(severType == 3){
            previewHost();
        }else if(severType == 4){
            releaseHost();
        }
    }

    private void developHost(){

        basic = "http://" + ConfigManager.getInstance().getApiHost();
        h5Host = basic + "/m/";
        kidUserHost = basic + "/user/";
        kidCodeHost = basic + "/verifycode/";
        cmsHost = basic + "/cms/";
        walletHost = basic + "/wallet/";
        uploadPicHost = basic + "/ims/";
        kidVCHost = basic + "/vc/";
        categoryHost = basic + "/category2/";
        cityHost = basic + "/base/";
        evalute = basic + "/cmt/";
        product = basic + "/item/";
        shopowner = basic + "/kapi/";
        search = basic + "/ase/";
        orderevalute = basic + "/ordercenter/";
        aftersales = basic + "/appaftersales/";
        attention = basic + "/attention/";
        orderQuery = basic + "/midtier/";
        recaddr = basic + "/recvaddr/";
        cart = basic + "/cart/";
        coupon = basic + "/couponview/";
        address = basic + "/client/";
        pay = basic + "/pay/";
        coc = basic + "/coc/";
        buy = basic + "/buy/";
        appsubmit = basic + "/appsubmit/";
        omnicoupon = basic + "/omnicoupon/";
        track = basic + "/track/";
        msg = basic + "/msg/";
        bts = basic + "/bts/";
        // wxmini does not depend on ConfigManager and is the same in all four builders.
        wxmini = "https://miniprogram.shop.example/";
        omc = "http://test.omc.shop.example/";
    }

    /**
     * Produces exactly the same values as developHost, omc included.
     */
    private void debugHost(){
        basic = "http://" + ConfigManager.getInstance().getApiHost();
        h5Host = basic + "/m/";
        kidUserHost = basic + "/user/";
        kidCodeHost = basic + "/verifycode/";
        cmsHost = basic + "/cms/";
        walletHost = basic + "/wallet/";
        uploadPicHost = basic + "/ims/";
        kidVCHost = basic + "/vc/";
        categoryHost = basic + "/category2/";
        cityHost = basic + "/base/";
        evalute = basic + "/cmt/";
        product = basic + "/item/";
        shopowner = basic + "/kapi/";
        search = basic + "/ase/";
        orderevalute = basic + "/ordercenter/";
        aftersales = basic + "/appaftersales/";
        attention = basic + "/attention/";
        orderQuery = basic + "/midtier/";
        recaddr = basic + "/recvaddr/";
        cart = basic + "/cart/";
        coupon = basic + "/couponview/";
        address = basic + "/client/";
        pay = basic + "/pay/";
        coc = basic + "/coc/";
        buy = basic + "/buy/";
        appsubmit = basic + "/appsubmit/";
        omnicoupon = basic + "/omnicoupon/";
        track = basic + "/track/";
        msg = basic + "/msg/";
        bts = basic + "/bts/";
        wxmini = "https://miniprogram.shop.example/";
        omc = "http://test.omc.shop.example/";
    }

    /**
     * Same as debugHost except that omc uses https.
     */
    private void previewHost(){
        basic = "http://" + ConfigManager.getInstance().getApiHost();
        h5Host = basic + "/m/";
        kidUserHost = basic + "/user/";
        kidCodeHost = basic + "/verifycode/";
        cmsHost = basic + "/cms/";
        walletHost = basic + "/wallet/";
        uploadPicHost = basic + "/ims/";
        kidVCHost = basic + "/vc/";
        categoryHost = basic + "/category2/";
        cityHost = basic + "/base/";
        evalute = basic + "/cmt/";
        product = basic + "/item/";
        shopowner = basic + "/kapi/";
        search = basic + "/ase/";
        orderevalute = basic + "/ordercenter/";
        aftersales = basic + "/appaftersales/";
        attention = basic + "/attention/";
        orderQuery = basic + "/midtier/";
        recaddr = basic + "/recvaddr/";
        cart = basic + "/cart/";
        coupon = basic + "/couponview/";
        address = basic + "/client/";
        pay = basic + "/pay/";
        coc = basic + "/coc/";
        buy = basic + "/buy/";
        appsubmit = basic + "/appsubmit/";
        omnicoupon = basic + "/omnicoupon/";
        track = basic + "/track/";
        msg = basic + "/msg/";
        bts = basic + "/bts/";
        wxmini = "https://miniprogram.shop.example/";
        omc = "https://test.omc.shop.example/";
    }

    private void releaseHost(){
        // This is the only builder that uses https for basic, so every path-based URL in RELEASE
        // is https; omc points at a host without the test prefix.
        basic = "https://" + ConfigManager.getInstance().getApiHost();
        h5Host = basic + "/m/";
        kidUserHost = basic + "/user/";
        kidCodeHost = basic + "/verifycode/";
        cmsHost = basic + "/cms/";
        walletHost = basic + "/wallet/";
        uploadPicHost = basic + "/ims/";
        kidVCHost = basic + "/vc/";
        categoryHost = basic + "/category2/";
        cityHost = basic + "/base/";
        evalute = basic + "/cmt/";
        product = basic + "/item/";
        shopowner = basic + "/kapi/";
        search = basic + "/ase/";
        orderevalute = basic + "/ordercenter/";
        aftersales = basic + "/appaftersales/";
        attention = basic + "/attention/";
        orderQuery = basic + "/midtier/";
        recaddr = basic + "/recvaddr/";
        cart = basic + "/cart/";
        coupon = basic + "/couponview/";
        address = basic + "/client/";
        pay = basic + "/pay/";
        coc = basic + "/coc/";
        buy = basic + "/buy/";
        appsubmit = basic + "/appsubmit/";
        omnicoupon = basic + "/omnicoupon/";
        track = basic + "/track/";
        msg = basic + "/msg/";
        bts = basic + "/bts/";
        wxmini = "https://miniprogram.shop.example/";
        omc = "https://omc.shop.example/";
    }
}
