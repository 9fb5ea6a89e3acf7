package imcore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.kidim.model.ConsultantInfo;

import app.config3.AppConfigs;
import app.config3.ConfigHolder;
import app.config3.ConfigProvider;
import app.core.Internal;
import usermanager.UserManager;

/**
 * Entry of the chat library: the application context, the host app's code and main screen, the
 * current user (ChatParams), the IM configuration and which chat is on screen.
 */
public class ChatManager {

    private static final ChatManager INSTANCE = new ChatManager();

    private Context context;
    private Class<?> mainActivityClass;
    private String appCode;
    private ConfigProvider configProvider;
    private final ChatParams chatParams = new ChatParams();
    private final KwimActivityLifecycleCallbacks lifecycleCallbacks = new KwimActivityLifecycleCallbacks();
    /**
     * Business key of the chat screen in front, null when none is.
     */
    private volatile String chatThread;

    private ChatManager() {
    }

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called once from the application; the lifecycle callbacks are registered on it.
     */
    public void init(Application application, Class<?> mainActivityClass, String appCode, ConfigProvider configProvider) {
        this.context = application.getApplicationContext();
        this.mainActivityClass = mainActivityClass;
        this.appCode = appCode;
        this.configProvider = configProvider;
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public Context getContext() {
        return context;
    }

    public Class<?> getMainActivityClass() {
        return mainActivityClass;
    }

    /**
     * The host app's code, else the one of the IM configuration.
     */
    public String getAppCode() {
        return TextUtils.isEmpty(appCode) ? AppConfigs.getAppCode() : appCode;
    }

    public String getUserId() {
        return chatParams.getUserId();
    }

    public String getSkey() {
        return chatParams.getSkey();
    }

    public ChatParams getChatParams() {
        return chatParams;
    }

    /**
     * The IM configuration, null before init or when it cannot be read.
     */
    public ConfigHolder getConfigHolder() {
        if (configProvider == null || context == null) {
            return null;
        }
        return configProvider.getConfig(context);
    }

    /**
     * Like getConfigHolder, but never null.
     */
    public ConfigHolder getConfig() {
        ConfigHolder holder = getConfigHolder();
        return holder == null ? new ConfigHolder() : holder;
    }

    public boolean isOnChatSession() {
        return chatThread != null;
    }

    public String getChatThread() {
        return chatThread;
    }

    /**
     * Set by the chat screen while it is in front (null when it leaves), so messages of that chat
     * are not counted as unread.
     */
    public void setChatThread(String thread) {
        chatThread = thread;
        lifecycleCallbacks.notifyListener();
    }

    /**
     * Opens url through the router; title, when given, goes along as the extra "title".
     */
    public void openUrl(Activity activity, String title, String url, Bundle extras) {
        if (activity == null || TextUtils.isEmpty(url) || Internal.getInstance().getRouter() == null) {
            return;
        }
        Bundle data = extras == null ? new Bundle() : new Bundle(extras);
        if (!TextUtils.isEmpty(title)) {
            data.putString("title", title);
        }
        Internal.getInstance().getRouter().open(activity, url, data);
    }

    public KwimActivityLifecycleCallbacks getKwimActivityLifecycleCallbacks() {
        return lifecycleCallbacks;
    }

    /**
     * The chat user is the app's logged-in user.
     */
    public static class ChatParams {
        private volatile ConsultantInfo consultantInfo;
        private String direct;
        private int placeholderRes;
        private KfParamCallBack kfParamCallBack = new KfParamCallBack() {
            @Override
            public String getUserCode() {
                return null;
            }

            @Override
            public String getCompanyCode() {
                return null;
            }
        };

        /**
         * Empty when no user is logged in.
         */
        public String getUserId() {
            String uid = UserManager.getInstance().getUid();
            return uid == null ? "" : uid;
        }

        public String getSkey() {
            return UserManager.getInstance().getSkey();
        }

        public String getUserName() {
            return UserManager.getInstance().getUserName();
        }

        public ConsultantInfo getConsultantInfo() {
            return consultantInfo;
        }

        public void setConsultantInfo(ConsultantInfo consultantInfo) {
            this.consultantInfo = consultantInfo;
        }

        /**
         * Scene types served directly by customer service, "10B:12B"; see DirectChannelHelper.
         */
        public String getDirect() {
            return direct;
        }

        public void setDirect(String direct) {
            this.direct = direct;
        }

        public int getPlaceholderRes() {
            return placeholderRes;
        }

        public void setPlaceholderRes(int placeholderRes) {
            this.placeholderRes = placeholderRes;
        }

        /**
         * The customer-service agent's identity; its codes are null in the customer app.
         */
        public KfParamCallBack getKfParamCallBack() {
            return kfParamCallBack;
        }

        public void setKfParamCallBack(KfParamCallBack kfParamCallBack) {
            if (kfParamCallBack != null) {
                this.kfParamCallBack = kfParamCallBack;
            }
        }
    }

    public interface KfParamCallBack {
        String getUserCode();

        String getCompanyCode();
    }

    /**
     * Counts the started activities to tell foreground from background; listener hears each
     * change.
     */
    public static class KwimActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        private int started;
        private volatile Runnable listener;

        public boolean isAppOnBackGround() {
            return started <= 0;
        }

        public void setListener(Runnable listener) {
            this.listener = listener;
        }

        void notifyListener() {
            Runnable l = listener;
            if (l != null) {
                l.run();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (started++ == 0) {
                notifyListener();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (started > 0 && --started == 0) {
                notifyListener();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
