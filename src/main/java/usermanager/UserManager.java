/*
 * A singleton front for user data, backed by a user provider obtained through ProviderRouter.
 * Every getter first calls refreshUserInfo. That method asks for the provider if none is held,
 * then either replaces the data with an empty UserInfo or lets the provider merge into the current
 * one. isLogin and logout go straight to the provider; without one they return false or do
 * nothing.
 */
package usermanager;

import providers.ProviderNames;
import routing.ProviderRouter;
import usermodel.UserInfo;
import usermodel.UserProvider;

/**
 * 用户管理，外部调用如下：
 * <pre>
 * private UserManager userManager;
 * userManager = UserManager.getInstance();
 * </pre>
 */
public class UserManager {
    private UserInfo userInfo;
    private UserProvider userProvider;

    private static class UserManagerHolder {
        static UserManager INSTANCE = new UserManager();
    }

    public static UserManager getInstance() {
        return UserManagerHolder.INSTANCE;
    }

    /**
     * The first refresh runs as soon as the singleton is created.
     */
    private UserManager() {
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        // The provider is only looked up while none is held. Once it is set, it is kept for the
        // life of the singleton.
        if (null == userProvider) {
            ProviderRouter.loadProvider(ProviderNames.USER_PROVIDER, new ProviderRouter.ProviderCallback<UserProvider>() {
                @Override
                public void onProvider(UserProvider provider) {
                    userProvider = provider;
                }
            });
        }
        // 没有Provider时使用空的用户信息
        if (userProvider == null) {
            // Reached when no provider has been delivered yet; any earlier info is replaced by a
            // fresh empty object.
            userInfo = new UserInfo();
        } else {
            // The provider receives the currently cached object and returns the one to keep.
            userInfo = userProvider.mergeUserInfo(userInfo);
        }

    }

    /**
     * 获取用户基本信息
     */
    public UserInfo getUserInfo() {
        refreshUserInfo();
        return userInfo;
    }

    /**
     * 获取user key
     */
    public String getSkey() {
        refreshUserInfo();
        return userInfo.getSkey();
    }

    /**
     * 获取用户ID
     */
    public String getUid() {
        refreshUserInfo();
        return userInfo.getUserId();

    }

    /**
     * 获取用户电话号码
     */
    public String getPhone() {
        refreshUserInfo();
        return userInfo.getUserPhone();
    }

    /**
     * 获取用户名称
     */
    public String getUserName() {
        refreshUserInfo();
        return userInfo.getUserName();
    }


    /**
     * 获取用户头像
     */
    public String getUserAvatar() {
        refreshUserInfo();
        return userInfo.getUserAvatar();
    }

    /**
     * 获取用户性别
     */
    public String getUserSex() {
        refreshUserInfo();
        return userInfo.getUserSex();
    }

    /**
     * 获取用户等级编码
     */
    public String getUserLevel() {
        refreshUserInfo();
        return userInfo.getUserLevel();
    }

    /**
     * 获取会员卡
     */
    public String getMemberCard() {
        refreshUserInfo();
        return userInfo.getMemberCard();
    }

    /**
     * 是否登录
     */
    public boolean isLogin() {
        // False whenever no provider is held, whatever the provider would report.
        return null != userProvider && userProvider.isLogin();
    }

    /**
     * 注销
     */
    public void logout() {
        if (null != userProvider) {
            userProvider.logout();
        }
    }
}
