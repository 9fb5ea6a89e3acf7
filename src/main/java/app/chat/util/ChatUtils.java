/*
 * Static helpers for chat messages. They build temporary names with one shared suffix, key
 * ThreadMessages and adjust their dates and send status, inspect the top activity to decide
 * whether to notify, and pick titles and H5 links from a message's scene type. They also read the
 * socket heartbeat interval. The title, push and link helpers resolve sceneType to a channel code
 * through DirectChannelHelper and branch on it, and shouldPush builds on isOnKfChat and
 * isTopActivityIn. The activity checks query ActivityManager on each call and keep no state.
 */
package app.chat.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.quarinex.kidim.R;
import com.quarinex.kidim.base.config.submodule.SocketConfig;
import com.quarinex.kidim.bi.kfb.activity.KfChatActivity;
import com.quarinex.kidim.external.ThreadMessage;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.util.ShareConfig;
import com.quarinex.kidim.util.SystemUtils;
import com.quarinex.kidim.util.TimeUtils;
import com.quarinex.kidim.util.EncodeUtils;

import app.config3.AppConfigs;
import app.config3.DirectChannelHelper;
import imcore.ChatManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

import clock.ClockUtils;

/** 聊天相关工具方法。 */
public class ChatUtils {

    /**
     * Every name built here ends with this one suffix, and getTmpSuffix exposes the same value, so
     * a check elsewhere matches exactly what these builders produce.
     */
    private static final String TMP_SUFFIX = "_tmp";

    /**
     * 临时消息 id。
     */
    public static String newTempName() {
        // A random UUID string has 36 characters, 4 of them hyphens. Removing those leaves 32 hex
        // characters, and the suffix brings the result back to 36.
        return UUID.randomUUID().toString().replaceAll("-", "")
                + TMP_SUFFIX;
    }

    /**
     * 临时消息 name。
     */
    public static String buildTempName(String username) {
        String encById = EncodeUtils.encode(username);
        // The name starts with the current time as formatted by TimeUtils, followed by the encoded
        // username, so its length depends on both helpers' output.
        String deviceId = TimeUtils.formatTime(ClockUtils.getCurrentTimeMillis());
        return deviceId + encById + TMP_SUFFIX;
    }

    /**
     * 临时 name 后缀。
     */
    public static String getTmpSuffix() {
        return TMP_SUFFIX;
    }

    /**
     * username + _tmp 拼接入口。
     */
    public static String withTmpSuffix(String username) {
        // String concatenation turns a null username into "null_tmp" rather than throwing.
        return username + TMP_SUFFIX;
    }

    /**
     * msgKey 生成。
     */
    public static String getMsgKey(ThreadMessage message) {
        // Joins thread and id with a hyphen; for example, thread "t1" and id 42 give "t1-42". A
        // thread value that itself contains "-" cannot be split back unambiguously.
        return message.getThread() + "-" + message.getId();
    }

    /**
     * 消息事件时间自兜底。
     */
    public static void alignDate(ThreadMessage message) {
        alignDateTo(message, null);
    }

    /**
     * 消息事件时间按参考对齐。
     */
    public static void alignDateTo(ThreadMessage message, ThreadMessage ref) {
        long refDate = message.getDate();
        if (ref != null) {
            refDate = ref.getDate();
        }
        // The date only ever moves forward to the reference. A message at 1000 with a reference at
        // 1500 becomes 1500, while a message at 2000 keeps 2000.
        if (message.getDate() < refDate) {
            message.setDate(refDate);
        }
    }

    /**
     * 发送中超时自修正。
     */
    public static void markSendTimeout(ThreadMessage message) {

        // Only status 0 is affected by this check, and any other status is left untouched.
        boolean sending = message.getMsgSendStatus() == 0;
        // The threshold is 60 000 ms. A message 60 001 ms old moves to status 2, while one exactly
        // 60 000 ms old stays at 0.
        boolean expired =
                ClockUtils.getCurrentTimeMillis()
                        - message.getDate() > 1000 * 60;

        if (sending && expired) {
            message.setMsgSendStatus(2);
        }
    }

    /**
     * 应用是否处于前台。
     */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks;
        boolean result = false;
        try {
            // Any exception from getRunningTasks, for example a refused permission, makes the
            // method report false.
            tasks = am.getRunningTasks(1);
        } catch (Exception e) {
            return result;
        }

        if (tasks != null && tasks.size() > 0) {
            // Only the first task is inspected. The app counts as foreground when that task's top
            // activity belongs to this app's package name.
            String bottomActivityName = tasks.get(0).topActivity
                    .getPackageName();
            result = context.getPackageName().equals(
                    bottomActivityName);
        }
        return result;
    }

    /**
     * 顶层 activity 是否在白名单内。
     */
    public static boolean isTopActivityIn(Context context,
                                          List<Class> allowed) {
        ComponentName cn = null;
        // Takes the top activity of the first app task when SystemUtils.supportsAppTasks allows
        // it, and otherwise that of the first running task. Unlike isAppForeground, an exception
        // from getRunningTasks here is not caught and reaches the caller.
        if (SystemUtils.supportsAppTasks()) {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> list = am.getAppTasks();
            if (list != null && list.size() > 0) {
                cn = list.get(0).getTaskInfo().topActivity;
            }
        } else {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && tasks.size() > 0) {
                cn = tasks.get(0).topActivity;
            }
        }

        boolean result = false;

        if (cn != null) {
            String cls = cn.getClassName();
            try {
                if (allowed != null) {
                    for (Class clazz : allowed) {
                        // Class.forName loads the top activity's class by name. isAssignableFrom
                        // lets a subclass of an allowed class match as well. A null allowed list
                        // gives false, and a class that cannot be loaded is logged and also gives
                        // false.
                        if (clazz.isAssignableFrom(Class.forName(cls))) {
                            result = true;
                            break;
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 当前是否位于客服会话。
     */
    public static boolean isOnKfChat(Context context) {
        // An active chat session in ChatManager answers true without looking at activities at all.
        if (ChatManager.getInstance().isOnChatSession()) {
            return true;
        }
        ComponentName cn = null;
        if (SystemUtils.supportsAppTasks()) {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> list = am.getAppTasks();
            if (list != null && list.size() > 0) {
                cn = list.get(0).getTaskInfo().topActivity;
            }
        } else {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && tasks.size() > 0) {
                cn = tasks.get(0).topActivity;
            }
        }

        boolean result = false;

        if (cn != null) {
            String cls = cn.getClassName();
            try {
                // KfChatActivity or any subclass on top counts as being in the chat. In every
                // other case, including a class that fails to load, the result stays false.
                if (KfChatActivity.class.isAssignableFrom(Class.forName(cls))) {
                    return true;
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getChatTitle(Context context, ChatMsg chatMsg) {
        // A null context yields two spaces rather than null, so callers always receive a String.
        if (context == null) {
            return "  ";
        }
        try {
            if (chatMsg != null && !TextUtils.isEmpty(chatMsg.sceneType)) {
                String code = DirectChannelHelper.resolveChannelCode(chatMsg.sceneType);
                // Only channel code "10C" selects the im_kftitle_tmapp string. Every other code,
                // an empty sceneType, or an exception while resolving falls back to ShareConfig's
                // default title.
                if (TextUtils.equals(code, "10C")) {
                    return context.getString(R.string.im_kftitle_tmapp);
                }
            }
        } catch (Throwable e) {
        }
        return ShareConfig.getDefaultChatTitle(context);
    }

    /**
     * 按渠道码选取标题。
     */
    public static String pickChatTitle(Context context, ChatMsg chatMsg,
            String singleTitle, String groupTitle, String fallbackTitle) {
        // Context is only checked for null here, and the titles themselves come from the
        // arguments. A null context still returns two spaces even when titles are given.
        if (context == null) {
            return "  ";
        }
        try {
            // Once sceneType is non-empty, groupTitle is returned for code "15C" and singleTitle
            // for every other code. fallbackTitle is returned otherwise, including if resolving the
            // code throws.
            if (chatMsg != null && !TextUtils.isEmpty(chatMsg.sceneType)) {
                String code = DirectChannelHelper.resolveChannelCode(chatMsg.sceneType);
                if (TextUtils.equals(code, "15C")) {
                    return groupTitle;
                }
                return singleTitle;
            }
        } catch (Throwable e) {
        }
        return fallbackTitle;
    }

    public static boolean shouldPush(Context context, ChatMsg chatMsg,
            List<Class> allowed) {
        // A null message or empty sceneType means no push. This method has no try block, so an
        // exception from resolveChannelCode reaches the caller, unlike in the title helpers.
        boolean shouldPush = false;
        if (chatMsg != null && !TextUtils.isEmpty(chatMsg.sceneType)) {
            String code = DirectChannelHelper.resolveChannelCode(chatMsg.sceneType);
            // For code "10B" a push is suppressed only while the user is in the chat, meaning a
            // chat session or KfChatActivity on top. For any other code it is suppressed only
            // while an allowed activity is on top.
            if (TextUtils.equals(code, "10B")) {
                shouldPush = !isOnKfChat(context);
            } else {
                shouldPush = !isTopActivityIn(context, allowed);
            }
        }
        return shouldPush;
    }

    public static String buildH5Url(ChatMsg chatMsg) {
        String h5Url = "";

        if (chatMsg != null && !TextUtils.isEmpty(chatMsg.sceneType)) {

            String code = DirectChannelHelper.resolveChannelCode(chatMsg.sceneType);

            String encodeed = null;
            try {
                // URLEncoder uses form encoding, so a space in businessKey becomes "+" and "&"
                // becomes "%26", which keeps the key inside one query parameter.
                encodeed = URLEncoder.encode(chatMsg.businessKey, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Order matters in this chain. sceneType "15" is checked before the code, so it gets
            // the group link even if its code is "10B". Code "10B" then comes before sceneType
            // "10". Scene "18" and every other scene carry businesskey, userid taken from
            // targetId, and scenetype.
            if (TextUtils.equals(chatMsg.sceneType, "15")) {
                h5Url = "https://api.app.example?cmd=imgroup&businesskey=" + encodeed;
            } else if (TextUtils.equals(code, "10B")) {
                h5Url = "";
            } else if (TextUtils.equals(chatMsg.sceneType, "10")) {
                h5Url = "https://api.app.example?cmd=imktalk&businesskey=" + encodeed + "&targetId="
                        + chatMsg.targetId;
            } else if (TextUtils.equals(chatMsg.sceneType, "18")) {
                h5Url = "https://api.app.example?cmd=noticonversation&businesskey=" + encodeed + "&userid="
                        + chatMsg.targetId + "&scenetype=" + chatMsg.sceneType;
            } else {
                h5Url = "https://api.app.example?cmd=imconversation&businesskey=" + encodeed + "&userid="
                        + chatMsg.targetId + "&scenetype=" + chatMsg.sceneType;
            }
        }

        // After the first block, h5Url can be empty with a non-empty sceneType only when the code
        // was "10B" and sceneType was not "15". This block supplies the link for that case. A null
        // message or empty sceneType still returns "".
        if (TextUtils.isEmpty(h5Url) && chatMsg != null && !TextUtils.isEmpty(chatMsg.sceneType)) {
            String code = DirectChannelHelper.resolveChannelCode(chatMsg.sceneType);
            if (TextUtils.equals(code, "10B")) {
                h5Url = "https://api.app.example?cmd=imkfsmsgbox";
            } else if (TextUtils.equals(chatMsg.sceneType, "10")) {
                h5Url = "https://api.app.example?cmd=immsgbox";
            } else {
                h5Url = "https://api.app.example?cmd=imconversationlist";
            }
        }
        return h5Url;
    }

    /**
     * Returns true when the first task's top activity is clazz or a subclass of it. It uses the
     * same task lookup as isTopActivityIn, and a top class that cannot be loaded yields false.
     */
    public static boolean isTopActivityOf(Context context, Class clazz) {

        ComponentName cn = null;
        if (SystemUtils.supportsAppTasks()) {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> list = am.getAppTasks();
            if (list != null && list.size() > 0) {
                cn = list.get(0).getTaskInfo().topActivity;
            }
        } else {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && tasks.size() > 0) {
                cn = tasks.get(0).topActivity;
            }
        }

        boolean result = false;

        if (cn != null) {
            String cls = cn.getClassName();
            try {
                if (clazz.isAssignableFrom(Class.forName(cls))) {
                    result = true;
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static int getHeartBeatInterval() {
        int interval = 10;
        try {
            SocketConfig socketConfig = AppConfigs.getSocketConfig();
            // The default becomes 60 once reading the config succeeds. A null config or an empty
            // value keeps 60.
            interval = 60;
            if (socketConfig != null) {
                String time = socketConfig
                        .getSocketHeartBeatLowTimeInterval();
                if (!TextUtils.isEmpty(time)) {
                    interval = Integer.parseInt(time);
                }
            }

        } catch (Throwable e) {
            // Any failure, such as NumberFormatException for a value like "abc", resets the
            // interval to 10.
            interval = 10;
        }

        // The result is never below 10. For example, a configured "30" gives 30 and "5" gives 10.
        return interval < 10 ? 10 : interval;
    }
}
