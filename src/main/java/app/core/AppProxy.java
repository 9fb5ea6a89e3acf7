/*
 * Lists what the host app must supply to this module: device and session identity, city and
 * location, share and feature switches, login video paths, third-party app ids, and callbacks to
 * handle commands, build urls, show fragments and dialogs, and launch login or logout. Internal
 * keeps one instance, stored by setAppProxy and read back by getAppProxy. Only handleBack has a
 * default body, which does nothing; every other method must be implemented by the host.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description 集成的宿主app映射关系，实际项目应由宿主app实现该接口</p>
 **/

public interface AppProxy {

    String getDeviceId();

    String getVisitkey();

    String getCityCode();

    String getCityName();

    String getShareEarn();

    String getShareKey();

    String getDefaultShareIcon();

    boolean getCartFlag();

    /**
     * Counterpart of getCartFlag; the host decides where the flag lives.
     */
    void setCartFlag(boolean showFlag);

    String getPlatformNum();

    boolean isChannelCMDSwitch();

    boolean isShareServerOpen();

    boolean isMiniCodeShareOpen();

    boolean isMiniWechatShareOpen();

    boolean isExposureEnable();

    String getSplashActivityName();

    boolean isAppOnBackground();

    boolean isLoggedIn();

    void clearSession();

    /** 当前定位地址 */
    String getLocation();

    /** 收银台配置 */
    String getCashierConfig();

    /** 处理指令 */
    void handleCommand(int cmd, String data);

    /** 构造url */
    String buildUrl(int cmd, Map<String, String> params);

    /** 显示Fragment */
    void showFragment(String cmd, int res, FragmentManager fragmentManager);

    /** 显示对话框 */
    void showDialog(FragmentManager manager, String cmd);

    void initialize(Context context);

    /**启动登录*/
    void launchLogin(Context context,String title,String redirect, boolean isClearTop);

    /**获取最后一次选择的门店*/
    String getLastStore();

    /**获取登录视频*/
    String getLoginVideoUrl();

    String getLoginVideoImageUrl();

    String getLoginVideoUri();

    void setLoginVideoUri(String videoPath);

    String getLoginVideoImageUri();

    void setLoginVideoImageUri(String imagePath);

    /**
     * ThirdAccount is a plain holder of the WeChat, QQ and Sina app ids plus the Sina redirect url
     * and scope.
     */
    ThirdAccount getThirdAccount();

    /**
     * The region id comes as an RxJava Observable, so callers subscribe instead of reading a value
     * directly.
     */
    Observable<String> getRegionId();

    Context getAppContext();

    void shareTo(Activity activity, String title, String desc, String link);

    int getShareDrawable();

    void logoutUser(Context context);

    H5Ability getKidH5Ability();

    /**
     * 获取最新 当前位置
     */
    HashMap<String, String> getLocationRightNow();

    /**
     * A login-flow result screen is being left by its back button; the screen finishes itself
     * afterwards, so a host only overrides this to go somewhere else first.
     */
    default void handleBack(Activity activity) {
    }
}
