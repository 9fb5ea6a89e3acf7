/*
 * Keeps at most one SocketClient, held in static fields under LOCK together with the user it was
 * made for. connect creates a client for the current user, registers the chat and notice handlers
 * by class and installs it into OpenBridge. A background thread then fetches the socket host and
 * logs in, and the login checks under LOCK that its client is still the current one, so a newer
 * connect or a disconnect wins over a login in flight. disconnect closes the client and marks the
 * session logged out; applyPriority picks the heartbeat from the chat-screen and background state.
 */
package com.quarinex.freshlegend.communication.im;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quarinex.component.eventbus.EventDispatcher;
import com.quarinex.component.eventbus.LoginEvent;
import com.quarinex.component.function.net.NetClient;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.kidim.base.bridge.open.OpenBridge;
import com.quarinex.kidim.base.bridge.socket.ImSocketHost;
import com.quarinex.kidim.base.config.submodule.SocketConfig;
import com.quarinex.kidim.model.ConsultantInfo;
import com.quarinex.kidim.model.base.KWIMChatTResponse;
import com.quarinex.kidsocket.core.SocketClient;
import com.quarinex.kidsocket.core.channel.SocketHost;

import java.util.HashMap;
import java.util.Map;

import app.channel.HighPriorityChannel;
import app.channel.LowPriorityChannel;
import app.channel.NormalPriorityChannel;
import app.chat.util.ChatUtils;
import app.config3.AppConfigs;
import app.heartbeat.HeartBeatHelper;
import app.socket.SocketApi;
import chat.api.ChatApi;
import common.AppInfo;
import common.DeviceUtils;
import common.LogUtil;
import imcore.ChatManager;
import message.DeviceLoginInfo;
import monitor.upload.MonitorReporter;
import retrofit2.Response;
import session.ChatSessionManager;

/**
 * Keeps the chat connection of the logged-in user: asks the server for the socket host (SocketApi),
 * connects and logs in with a DeviceLoginInfo, and sets the heartbeat of the priority the app is
 * in (chat in front, app in front, background); connection errors go to MonitorReporter.
 * Started at app start and again by the chat screens and after a login; without a logged-in user
 * it closes the connection.
 */
public class KWAppIMService extends Service {

    /**
     * Guards client and clientUser. disconnect re-enters this lock from inside connect and login,
     * which Java monitors allow.
     */
    private static final Object LOCK = new Object();
    private static SocketClient client;
    /**
     * The user id the current client was created for, so a repeated start for the same user keeps
     * the running connection.
     */
    private static String clientUser;

    public static void start(Context context) {
        context.startService(new Intent(context, KWAppIMService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventDispatcher.register(this);
        // The lifecycle callbacks reach applyPriority through this listener; onDestroy sets it
        // back to null.
        ChatManager.getInstance().getKwimActivityLifecycleCallbacks().setListener(KWAppIMService::applyPriority);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        connect(getApplicationContext());
        // START_STICKY lets the system restart the service after it is killed, and each restart
        // runs connect again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        EventDispatcher.unregister(this);
        ChatManager.getInstance().getKwimActivityLifecycleCallbacks().setListener(null);
        disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onEventMainThread(LoginEvent event) {
        // A login can change the user. The same user keeps the running client, a different user
        // gets a new one, and an empty user or skey closes the connection.
        connect(getApplicationContext());
    }

    /**
     * The running client, null when there is none.
     */
    public static SocketClient getClient() {
        synchronized (LOCK) {
            return client;
        }
    }

    private static void connect(final Context context) {
        final String uid = ChatManager.getInstance().getUserId();
        final String skey = ChatManager.getInstance().getSkey();
        synchronized (LOCK) {
            // Without a user id or session key there is nothing to log in with, so any existing
            // connection is closed.
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(skey)) {
                disconnect();
                return;
            }
            // When a client already exists for this user, whether still logging in or connected,
            // nothing is redone, and loadConsultant is skipped too.
            if (client != null && TextUtils.equals(uid, clientUser)) {
                return;
            }
            disconnect();
            client = new SocketClient(ChatManager.getInstance().getAppCode()) {
                @Override
                public void onError(String channelId, Throwable throwable) {
                    super.onError(channelId, throwable);
                    MonitorReporter.reportError(throwable, " " + channelId);
                }
            };
            clientUser = uid;
            Map<String, Class> handlers = new HashMap<>();
            handlers.put(ImBusHandlers.BUS_CHAT, ImBusHandlers.ChatHandler.class);
            handlers.put(ImBusHandlers.BUS_NOTICE, ImBusHandlers.NoticeHandler.class);
            client.registerHandlers(handlers);
            client.setHeartBeatInterval(ChatUtils.getHeartBeatInterval());
            OpenBridge.install(client);
        }
        final SocketClient target = client;
        // The host request uses the blocking execute(), so it runs on its own thread and not on
        // the caller's.
        new Thread(() -> login(context, target, uid, skey), "im-connect").start();
        loadConsultant();
    }

    private static void login(Context context, SocketClient target, String uid, String skey) {
        SocketHost host = null;
        try {
            Response<ImSocketHost> response = NetClient.create(SocketApi.class).fetchSocketHost(socketHostUrl()).execute();
            ImSocketHost body = response.body();
            if (body != null && body.isSuccess()) {
                host = target.findHost(body.getAddress(), null);
            }
        } catch (Exception e) {
            LogUtil.error("im socket host", e);
        }
        synchronized (LOCK) {
            // While the host was being fetched, another connect or a disconnect replaced this
            // client, so this stale login stops without touching the new one.
            if (target != client) {
                return;
            }
            // A failed or throwing host request leaves host null. The new client is then closed,
            // and the next start, login event or service restart tries again.
            if (host == null) {
                disconnect();
                return;
            }
            DeviceLoginInfo info = new DeviceLoginInfo(ChatManager.getInstance().getAppCode(), DeviceUtils.getDeviceId(context),
                    uid, String.valueOf(AppInfo.getVersionCode(context)), uid, skey,
                    app.config.ConfigManager.getInstance().getPlatformNum());
            target.connect(host, info.toJson(), success -> {
                // The session's logged-in flag follows the login result. On success the heartbeat
                // that fits the current screen state is applied and the session list is refreshed.
                ChatSessionManager.getInstance().setLoggedIn(success);
                if (success) {
                    applyPriority();
                    ChatSessionManager.getInstance().refresh();
                }
            });
        }
    }

    private static String socketHostUrl() {
        SocketConfig config = AppConfigs.getSocketConfig();
        // The socket config's URL is used when it is set; otherwise the host endpoint under the
        // KTalk domain is used.
        if (config != null && !TextUtils.isEmpty(config.getSocketHostUrl())) {
            return config.getSocketHostUrl();
        }
        return AppConfigs.getKTalkDomain() + "socket/host.do";
    }

    private static void disconnect() {
        synchronized (LOCK) {
            // Does nothing when there is no client, so repeated calls, such as connect with an
            // empty user, are harmless.
            if (client != null) {
                client.close();
                client = null;
                clientUser = null;
                OpenBridge.install(null);
                ChatSessionManager.getInstance().setLoggedIn(false);
            }
        }
    }

    /**
     * Heartbeat of the priority the app is in now.
     */
    static void applyPriority() {
        // An open chat session comes before background state: chat on screen gives high priority,
        // app in background gives low, and anything else gives normal.
        if (ChatManager.getInstance().isOnChatSession()) {
            HeartBeatHelper.applyHeartBeat(HighPriorityChannel.INSTANCE);
        } else if (ChatManager.getInstance().getKwimActivityLifecycleCallbacks().isAppOnBackGround()) {
            HeartBeatHelper.applyHeartBeat(LowPriorityChannel.INSTANCE);
        } else {
            HeartBeatHelper.applyHeartBeat(NormalPriorityChannel.INSTANCE);
        }
    }

    /**
     * The user's own consultant (USER_BY_TYPE "consultant"), for the consultant route keys.
     */
    private static void loadConsultant() {
        new ChatApi().queryUserByType("consultant", new RequestCallback<KWIMChatTResponse<ConsultantInfo>>() {
            @Override
            public void onSuccess(KWIMChatTResponse<ConsultantInfo> response) {
                if (response != null && response.getContent() != null) {
                    ChatManager.getInstance().getChatParams().setConsultantInfo(response.getContent().getResult());
                }
            }
        });
    }
}
