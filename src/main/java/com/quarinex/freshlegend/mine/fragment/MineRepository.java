/*
 * Supplies data to the mine screen. It loads the CMS config through ProductApi and parses it into
 * a MineModel. First it delivers the copy stored under "mine_cms_data", then the network result,
 * which replaces the stored copy. Order counts come from OrderNumberLoader. User info and login
 * state go to a UserProvider obtained from ProviderRouter when the repository is constructed.
 */
package com.quarinex.freshlegend.mine.fragment;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.NetCallbacks;
import com.quarinex.component.function.net.SimpleRequestCallback;
import com.quarinex.freshlegend.mine.adapter.OrderNumberLoader;
import com.quarinex.freshlegend.mine.model.MineBackInfo;
import com.quarinex.freshlegend.mine.model.MineModel;
import com.quarinex.freshlegend.mine.model.MineTitleInfo;
import com.quarinex.freshlegend.mine.model.MineUserConfig;
import com.quarinex.freshlegend.mine.templet.model.CmsModel60101;
import com.quarinex.freshlegend.template.CmsModelParser;
import com.quarinex.freshlegend.ui.base.LoadingView;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.template.CmsData;
import com.quarinex.template.model.CmsModel;

import catalogmodel.CategoryState;
import usermodel.UserInfo;
import usermodel.UserProvider;
import search.ProductApi;
import routing.ProviderRouter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MineRepository {
    ProductApi mineApi = new ProductApi();

    /**
     * Stays null until ProviderRouter delivers a provider; while it is null, loadUserInfo does
     * nothing and isLogin returns false.
     */
    UserProvider userProvider;

    public MineRepository() {
        bindUserProvider();
    }

    public void loadMine(final NetCallbacks.RequestCallback<MineModel> callback) {
        mineApi.getMineConfig(null, new SimpleRequestCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
                try {
                    // The stored copy is parsed and delivered as a cache model before the network
                    // result, so the callback can receive onSuccess twice. A stored copy that
                    // fails to parse is removed.
                    parseMine(SpUtil.getString("mine_cms_data"), callback, true);
                } catch (Exception e) {
                    SpUtil.remove("mine_cms_data");
                }
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // The response is stored only after parseMine returns without throwing. An
                    // exception thrown from the callback's onSuccess is also caught and reported
                    // as onFail.
                    parseMine(response, callback, false);
                    SpUtil.putString("mine_cms_data", response);
                } catch (Exception pe) {
                    callback.onFail(new KidException("解析异常"));
                }

            }

            @Override
            public void onFail(KidException e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * The top-level "data" object is required, and getJSONObject throws without it. The "header",
     * "header_center" and "userConfig" entries are optional and become null when absent. The
     * templates themselves come from CmsModelParser reading the whole response.
     */
    private void parseMine(String response, NetCallbacks.RequestCallback<MineModel> callback, boolean isCache) throws Exception {
        CmsData data = new CmsData();
        ArrayList<CmsModel> result = CmsModelParser.parseModels(response);
        data.setList(result);
        JSONObject obj = new JSONObject(response);
        JSONObject cobj = obj.getJSONObject("data");
        MineBackInfo mineBackInfo = cobj.has("header") ? JSON.parseObject(cobj.getJSONObject("header").toString(), MineBackInfo.class) : null;
        List<MineTitleInfo> titleInfos = cobj.has("header_center") ? JSON.parseArray(cobj.getJSONArray("header_center").toString(), MineTitleInfo.class) : null;
        MineUserConfig userConfig = cobj.has("userConfig") ? JSON.parseObject(cobj.getJSONObject("userConfig").toString(), MineUserConfig.class) : null;
        // Every CmsModel60101 gets the same userConfig, which may be null.
        for (CmsModel model : result) {
            if (model instanceof CmsModel60101) {
                ((CmsModel60101) model).setUserConfig(userConfig);
            }
        }
        MineModel mineModel = new MineModel(data, mineBackInfo, titleInfos);
        // MineFragment reads this flag to decide whether to fetch fresh data later.
        mineModel.setCache(isCache);
        callback.onSuccess(mineModel);
    }

    public void loadOrderNumbers(final NetCallbacks.RequestCallback<List<CategoryState>> callback, LoadingView loadingView) {
        // Uses a new loader on each call; when the user is logged out, the callback is never
        // called.
        new OrderNumberLoader().fetchOrderNumbers(callback, loadingView);
    }

    public void loadUserInfo(NetCallbacks.RequestCallback<UserInfo> callback, boolean isForce) {
        if (userProvider != null) {
            userProvider.loadUserInfo(callback, isForce);
        }
    }


    public boolean isLogin() {
        if (userProvider != null) {
            return userProvider.isLogin();
        }
        return false;
    }


    private void bindUserProvider() {
        // Requests a provider only when none is set; the constructor calls this once.
        if (userProvider == null) {
            ProviderRouter.loadProvider("IUserProvider", new ProviderRouter.ProviderCallback<UserProvider>() {
                @Override
                public void onProvider(UserProvider provider) {
                    userProvider = provider;
                }
            });
        }
    }


    /**
     * Cancels through mineApi and drops the provider, so isLogin returns false and loadUserInfo
     * does nothing afterwards.
     */
    public void release() {
        mineApi.cancel();
        userProvider = null;
    }
}
