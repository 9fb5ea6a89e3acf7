/*
 * Builds a fixed table from command names to classes when the object is created, and answers
 * lookups against it through the CmdValueFinder interface. The constructor fills the map once, and
 * kwFindValueByCmd only reads it afterwards. Several command names resolve to the same class.
 * Names that were never registered resolve to null.
 */
package com.quarinex.freshlegend.app;

import com.quarinex.appcashier.activity.PaySuccessActivity;
import com.quarinex.freshlegend.location.MapActivity;
import com.quarinex.freshlegend.template.BaseCmsActivity;
import com.quarinex.freshlegend.ui.FLCahsierActivitity;
import com.quarinex.freshlegend.ui.address.activity.FLAddLabelActivity;
import com.quarinex.freshlegend.ui.address.activity.FLAddRecAddrActivity;
import com.quarinex.freshlegend.ui.address.activity.FLAddressSearchActivity;
import com.quarinex.freshlegend.ui.address.activity.FLMapSelectActivity;
import com.quarinex.freshlegend.ui.address.activity.FLMyReceiveAddressActivity;
import com.quarinex.freshlegend.ui.h5.FLH5Activity;
import com.quarinex.freshlegend.ui.search.activity.FLSearchActivity;
import com.quarinex.freshlegend.ui.setting.FLSettingActivity;
import com.quarinex.freshlegend.ui.share.FLShareActivity;
import com.quarinex.freshlegend.ui.shopowner.FLConsultApplyActivity;
import com.quarinex.freshlegend.ui.shopowner.FLShopownerConsultActivity;
import com.quarinex.freshlegend.ui.shopowner.FLShopownerDetailActivity;
import com.quarinex.freshlegend.ui.shopowner.FLShopownerKouBeiActivity;
import com.quarinex.freshlegend.ui.store.activity.FLStoreListActivity;
import com.quarinex.freshlegend.ui.store.activity.FLStoreMapActivity;
import com.quarinex.freshlegend.ui.store.activity.FLStoreSelectAddressActivity;
import com.quarinex.freshlegend.ui.store.activity.FLStoreSelectCityActivity;
import com.quarinex.freshlegend.zxing.activity.NoResultActivity;
import com.quarinex.freshlegend.zxing.activity.QrAndBarcodeActivity;

import cmd.CmdValueFinder;

import java.util.HashMap;

/**
 * Maps cmd names to the classes that handle them.
 */
public class MainCmdValue implements CmdValueFinder {

    /**
     * Keys are matched exactly and case-sensitively by HashMap. Every key below is distinct, so no
     * later put overwrites an earlier one. Adding a repeated key would silently replace its class.
     */
    private HashMap<String, Class<?>> activityMap = new HashMap<String, Class<?>>();

    public MainCmdValue() {
        // Registration runs inside the constructor, so the map is already full before any lookup
        // can happen.
        registerCmd();
    }

    private void registerCmd() {
        // Both search commands map to the same class. The returned class alone cannot tell them
        // apart, so only the cmd string tells which one was asked for.
        activityMap.put("kwsearch", FLSearchActivity.class);
        activityMap.put("sxallsearchresult", FLSearchActivity.class);

        activityMap.put("setting", FLSettingActivity.class);
        activityMap.put("khzwcashier", FLCahsierActivitity.class);
        activityMap.put("kwpaysuccess", PaySuccessActivity.class);

        activityMap.put("sxshopkeeperdetail", FLShopownerDetailActivity.class);
        activityMap.put("sxshopkeepercommentlist", FLShopownerKouBeiActivity.class);
        activityMap.put("sxselectcity", FLStoreSelectCityActivity.class);
        activityMap.put("fl_store_list", FLStoreListActivity.class);
        activityMap.put("sxstoremap", MapActivity.class);
        activityMap.put("sxstorelist", FLStoreMapActivity.class);
        activityMap.put("sxscancode", QrAndBarcodeActivity.class);
        activityMap.put("sxqrnodata", NoResultActivity.class);
        // Two unrelated command names share BaseCmsActivity, just as the search pair above shares
        // one class.
        activityMap.put("sqmodule", BaseCmsActivity.class);
        activityMap.put("nractivity", BaseCmsActivity.class);
        activityMap.put("kwsharing", FLShareActivity.class);
        activityMap.put("kwh5", FLH5Activity.class);


        activityMap.put("sxselectsaddress", FLStoreSelectAddressActivity.class);
        activityMap.put("sxaddressedit", FLAddRecAddrActivity.class);
        activityMap.put("sxmapsiteselect", FLMapSelectActivity.class);
        activityMap.put("sxaddlabel", FLAddLabelActivity.class);

        activityMap.put("sxmineaddress", FLMyReceiveAddressActivity.class);
        activityMap.put("sxaddresssearch", FLAddressSearchActivity.class);

        activityMap.put("sxshopmanagerconsult", FLConsultApplyActivity.class);
        activityMap.put("sxshopkeeperconsultlist", FLShopownerConsultActivity.class);

        // This entry's value is String.class, not an activity class. Callers cannot assume that
        // every non-null result is an activity.
        activityMap.put("openminip", String.class);
    }

    @Override
    public Class<?> kwFindValueByCmd(String cmd) {
        // For example, "sxstoremap" returns MapActivity.class. "SXSTOREMAP", an unknown name or
        // null all return null, because nothing is stored under those keys.
        return activityMap.get(cmd);
    }

}
