/*
 * Process-wide singleton holding the chat login flag and the conversation sync. refresh() fetches
 * the sessions changed since the time stored in ImPrefs, saves them into ImStore, moves that time
 * forward and then calls refreshUnread(). refreshUnread() writes the unread count into SpUtil or
 * removes it. Without a ChatManager user id, refresh() fetches nothing and refreshUnread() clears
 * the stored count; refresh() also needs ChatManager's context.
 */
package session;

import android.content.Context;
import android.text.TextUtils;

import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.freshlegend.util.SpUtil;
import com.quarinex.kidim.db.ImStore;
import com.quarinex.kidim.model.ChatSessionListResponse;
import com.quarinex.kidim.model.PageService;
import com.quarinex.kidim.model.base.KWIMChatTResponse;
import com.quarinex.kidim.msg.model.ChatSessionMsg;
import com.quarinex.kidim.util.ImPrefs;

import java.util.List;

import app.scene.SceneQuery;
import chat.api.ChatApi;
import clock.ClockUtils;
import imcore.ChatManager;

/**
 * The user's conversations: kept in the chat store, brought up to date from HOME_LIST, and the
 * unread total (UNREAD_AMOUNT) kept in SpUtil "extra_im_unread_num" for the badges.
 */
public class ChatSessionManager {

    /**
     * Key under which the unread count is stored as a decimal string; the key is removed when
     * there is no count.
     */
    public static final String UNREAD_KEY = "extra_im_unread_num";

    private static final ChatSessionManager INSTANCE = new ChatSessionManager();

    /**
     * volatile, so a flag set on one thread is seen by reads on another without locking.
     */
    private volatile boolean loggedIn;

    private ChatSessionManager() {
    }

    public static ChatSessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * True while the chat connection is logged in.
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * The session with the latest message, null when there is none.
     */
    public ChatSessionMsg getLatestChatSessionMsg() {
        Context context = ChatManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        List<ChatSessionMsg> sessions = ImStore.loadSessions(context);
        // The first stored session is taken as the latest, so the order ImStore returns decides
        // the answer.
        return sessions.isEmpty() ? null : sessions.get(0);
    }

    /**
     * Fetches the sessions changed since the last fetch into the store, then the unread total.
     */
    public void refresh() {
        final Context context = ChatManager.getInstance().getContext();
        final String userId = ChatManager.getInstance().getUserId();
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        PageService request = new PageService();
        request.setUserId(userId);
        request.setAppCode(ChatManager.getInstance().getAppCode());
        request.setSceneTypes(SceneQuery.buildSceneTypes(0));
        request.setMsgTime(ImPrefs.getOutHomeListLastRequestTime());
        // Taken before sending, so sessions that change during the request are still newer than
        // the saved time on the next refresh.
        final long requestTime = ClockUtils.getCurrentTimeMillis();
        new ChatApi().loadHomeList(request, new RequestCallback<ChatSessionListResponse>() {
            @Override
            public void onSuccess(ChatSessionListResponse response) {
                if (response == null || !response.getSuccess() || response.getContent() == null
                        || response.getContent().getResult() == null) {
                    // A failed or empty answer returns without moving the saved time and without
                    // refreshing the unread count.
                    return;
                }
                List<ChatSessionMsg> rows = response.getContent().getResult().getRows();
                if (rows != null) {
                    for (ChatSessionMsg row : rows) {
                        if (!TextUtils.isEmpty(row.thread)) {
                            ImStore.saveSession(context, row);
                        }
                    }
                }
                // Saved only after all rows are stored; onFail never saves it, so the same changes
                // are asked for again next time.
                ImPrefs.setOutHomeListLastRequestTime(String.valueOf(requestTime));
                refreshUnread();
            }

            @Override
            public void onFail(KidException e) {
                refreshUnread();
            }
        });
    }

    /**
     * Asks UNREAD_AMOUNT for the unread total and keeps it for the badges ("" when none).
     */
    public void refreshUnread() {
        if (TextUtils.isEmpty(ChatManager.getInstance().getUserId())) {
            // Without a user id no request is made and the stored count is cleared.
            SpUtil.remove(UNREAD_KEY);
            return;
        }
        new ChatApi().getUnreadAmount(new RequestCallback<KWIMChatTResponse<Integer>>() {
            @Override
            public void onSuccess(KWIMChatTResponse<Integer> response) {
                Integer count = response == null || response.getContent() == null ? null : response.getContent().getResult();
                // Only a positive count is stored; null, zero, a negative value or missing content
                // clears the key. For example, 3 is stored as "3" and 0 removes the key.
                if (count != null && count > 0) {
                    SpUtil.putString(UNREAD_KEY, String.valueOf(count));
                } else {
                    SpUtil.remove(UNREAD_KEY);
                }
            }
        });
    }
}
