/*
 * The contract for the routed user provider that UserManager consults. It covers loading and
 * caching user info, merging into a cached object, login state and logout.
 */
package usermodel;

import com.quarinex.component.function.net.NetCallbacks;

import service.BaseProvider;

public interface UserProvider extends BaseProvider {

    /**
     * 获取用户信息
     */
    void loadUserInfo(final NetCallbacks.RequestCallback<UserInfo> callback, boolean isRefresh);

    /**
     * 获取用户信息
     */
    UserInfo getUserInfoCache();

    UserInfo mergeUserInfo(UserInfo cache);

    /**
     * 是否已经认证
     */
    boolean isLogin();

    /**
     * 注销
     */
    void logout();


}
