/*
 * Builds and opens user card URLs. openUserCardWithRule picks a click rule template in this order:
 * one based on the origin type, then a global avatar rule, then a fixed card template for one app
 * code. It fills in user id, user type, contact uid and scene type with UrlBuilder.
 * openUserCardUrl then strips any #(name)# placeholders left unfilled before ChatManager opens the
 * URL. Login is opened separately through the Internal router.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import imcore.ChatManager;
import app.config3.DirectChannelHelper;
import app.core.Internal;
import app.paramrule.ParamRuleResolver;
import app.rule.AvatarRuleResolver;
import app.rule.BoxRuleResolver;
import app.rule.ClickRuleConfig;
import app.rule.GroupRuleResolver;
import app.rule.UrlBuilder;

/**
 * 跳转用户名片辅助类
 */
public class UserCardHelper {
    //用户名片
    private static final String userCardUrl = "https://w.shop.example?cmd=usercard&userid=#(uid)#&userType=#(userType)#";


    /**
     * 打开用户名片URL
     */
    public static void openUserCardUrl(Activity activity, String url) {
        // Stripping happens only here, so URLs passed in directly are cleaned the same way as
        // built ones.
        ChatManager.getInstance().openUrl(activity, null, stripPlaceholders(url), null);
    }

    /**
     * 默认登录跳转
     */
    public static void openLoginDefault(Activity activity) {
        openLogin(activity, null);
    }

    /**
     * 打开登录
     */
    public static void openLogin(Activity activity, Bundle data) {
        if (activity == null) {
            return;
        }
        if (Internal.getInstance() == null) {
            return;
        }

        if (Internal.getInstance().getRouter() != null) {
            Internal.getInstance().getRouter().open(activity, "login", data);
        }
    }

    /**
     * 打开用户名片
     */
    public static void openUserCardWithParams(Context context, String uid, String contacterUid, String sceneType) {
        openUserCardWithRule(context, uid, null, null, contacterUid, sceneType, null);
    }

    /**
     * 打开用户名片 - 根据用户类型
     */
    public static void openUserCardWithType(Context context, String uid, int userType, String contacterUid, String sceneType) {
        // The int user type becomes a string by concatenation, so 2 becomes "2".
        openUserCardWithRule(context, uid, "" + userType, null, contacterUid, sceneType, null);
    }

    /**
     * 通过ID打开用户名片
     */
    public static void openUserCardById(Context context, String userid, int type) {
        openUserCardWithRule(context, userid, "" + type, null, null, null, null);
    }

    /**
     * 打开用户名片
     */
    public static void openUserCard(Context context, String url) {
        // The given string is passed in the user id slot, with every other field null.
        openUserCardWithRule(context, url, null, null, null, null, null);
    }

    /**
     * 打开用户名片
     */
    public static void openUserCardWithRule(Context context, String userId, String userType, String imId, String contacterUid,
                                               String sceneType, Boolean chatGroupEnable) {
        // Every other public opener passes a null imId and chatGroupEnable, so for them
        // resolveClickRule returns null and the global rule decides.
        String clickUrl = resolveClickRule(imId, chatGroupEnable);
        if (TextUtils.isEmpty(clickUrl)) {
            clickUrl = ClickRuleConfig.getMaxBoxDDAvatarClickRule();
        }
        if (TextUtils.isEmpty(clickUrl) && TextUtils.equals(ChatManager.getInstance().getAppCode(), "HZW_MALL")) {
            clickUrl = userCardUrl;
        }
        if (TextUtils.isEmpty(clickUrl)) {
            return;
        }

        // The URL template is chosen before the context checks, but opening needs an Activity, so
        // a plain application context ends the call here.
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            return;
        }
        String url = UrlBuilder.fillUserId(clickUrl, userId);
        url = UrlBuilder.fillUserType(url, userType);
        url = UrlBuilder.fillContacterUid(url, contacterUid);
        url = UrlBuilder.fillSceneType(url, sceneType);

        openUserCardUrl((Activity) context, url);
    }

    private static String resolveClickRule(String originType, Boolean chatGroupEnable) {
        // A rule is looked up only when both an origin type and a group-enable flag are given.
        if (TextUtils.isEmpty(originType) || chatGroupEnable == null) {
            return null;
        }

        // The channel code from DirectChannelHelper is checked first, so an origin type that maps
        // to "10B" uses the box rule even if it also equals one of the literal types below.
        String channel = DirectChannelHelper.resolveChannelCode(originType);
        if (TextUtils.equals(channel, "10B")) {
            return BoxRuleResolver.getClickRule(chatGroupEnable);
        }

        if (TextUtils.equals(originType, "10")) {
            return AvatarRuleResolver.getClickRule(chatGroupEnable);
        }

        if (TextUtils.equals(originType, "11") || TextUtils.equals(originType, "12")) {
            return GroupRuleResolver.getClickRule(chatGroupEnable);
        }

        if (TextUtils.equals(originType, "15")) {
            return ParamRuleResolver.getClickRule(chatGroupEnable);
        }
        return null;
    }

    // 去掉URL中未替换的 #(name)# 占位符
    private static String stripPlaceholders(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Removes each #(word)# token, so "...userid=42&userType=#(userType)#" becomes
        // "...userid=42&userType=".
        return text.replaceAll("#\\(\\w+\\)#", "");
    }
}
