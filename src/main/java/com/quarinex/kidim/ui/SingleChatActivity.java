/*
 * Resolves the conversation key from the launch extras, trying this class's extra names first and
 * the route names second. Without a key it asks ChatApi.requestToken for one and stores the
 * returned session before going on. onSessionReady runs only once thread is set; it sets the
 * title, clears unread, loads messages and pulls the server records. The message list is rebuilt
 * only in reload, which runs on every change under MESSAGES_URI, including rows written by
 * ChatSender and syncRecords. While the screen is resumed, its thread is registered as
 * ChatManager's current chat thread.
 */
package com.quarinex.kidim.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.component.function.net.KidException;
import com.quarinex.component.function.net.RequestCallback;
import com.quarinex.freshlegend.communication.im.KWAppIMService;
import com.quarinex.kidim.R;
import com.quarinex.kidim.db.ImStore;
import com.quarinex.kidim.msg.ChatSender;
import com.quarinex.kidim.model.ChatRecord;
import com.quarinex.kidim.model.TokenRequest;
import com.quarinex.kidim.model.base.KWIMChatTResponse;
import com.quarinex.kidim.msg.model.ChatMsg;
import com.quarinex.kidim.msg.model.ChatSessionMsg;

import java.util.ArrayList;
import java.util.List;

import app.chat.util.ChatMsgFactory;
import app.chat.util.ChatUtils;
import app.core.Internal;
import chat.api.ChatApi;
import contract.ImUriContract;
import imcore.ChatManager;
import session.ChatSessionManager;

/**
 * Chat of the user with one other side (a store's service, a consultant ...). Opened with a
 * business key (an existing conversation) or with a target and scene (route imktalk: targetId or
 * the store shopId), in which case TOKEN opens the conversation first. Shows the stored messages,
 * brings them up to date from the chat records, sends text (IN_MSG) and shows what the socket
 * pushes, through the store's change notifications.
 */
public class SingleChatActivity extends KidBaseActivity implements View.OnClickListener {

    /**
     * Extra names that launch writes. onCreate also accepts businessKey, targetId and sceneType as
     * names from routes.
     */
    public static final String EXTRA_THREAD = "businesskey";
    public static final String EXTRA_USER_ID = "userid";
    public static final String EXTRA_SCENE_TYPE = "scenetype";

    /**
     * Rebuilt only by reload, and the adapter reads it directly.
     */
    private final List<ChatMsg> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until it comes from the extras or from the token reply. Sending and reload do nothing
     * while it is empty.
     */
    private String thread;
    /**
     * May be replaced by the session's userId after the token reply. It is the target that
     * ChatSender.send uses.
     */
    private String targetId;
    private String sceneType;
    private TextView titleView;
    private ListView listView;
    private EditText input;
    private MsgAdapter adapter;
    private ContentObserver observer;
    /**
     * True between onResume and onPause. It decides whether the thread is registered with
     * ChatManager and whether reload clears unread.
     */
    private boolean resumed;

    public static void launch(Context context, String thread, String userId, String sceneType) {
        Intent intent = new Intent(context, SingleChatActivity.class);
        intent.putExtra(EXTRA_THREAD, thread);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_SCENE_TYPE, sceneType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_single_chat);
        titleView = findViewById(R.id.im_title_text);
        listView = findViewById(R.id.im_chat_list);
        input = findViewById(R.id.im_chat_input);
        findViewById(R.id.im_title_back).setOnClickListener(this);
        findViewById(R.id.im_chat_send).setOnClickListener(this);
        adapter = new MsgAdapter();
        listView.setAdapter(adapter);

        // getExtras returns null when the intent has no extras. An empty bundle lets first return
        // null for every key instead of failing.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        thread = first(extras, EXTRA_THREAD, "businessKey");
        targetId = first(extras, EXTRA_USER_ID, "targetId");
        sceneType = first(extras, EXTRA_SCENE_TYPE, "sceneType");
        // Scene 10 is used when neither scene extra is given.
        if (TextUtils.isEmpty(sceneType)) {
            sceneType = "10";
        }
        // Not logged in: login opens if a router exists, and the screen finishes before the
        // observer is created, so observer stays null.
        if (TextUtils.isEmpty(ChatManager.getInstance().getUserId())) {
            if (Internal.getInstance().getRouter() != null) {
                Internal.getInstance().getRouter().open(this, "login", null);
            }
            finish();
            return;
        }
        // A bare message with only sceneType set gives the default title for the scene.
        // onSessionReady may replace it with the session's user name.
        ChatMsg probe = new ChatMsg();
        probe.sceneType = sceneType;
        titleView.setText(ChatUtils.getChatTitle(this, probe));
        KWAppIMService.start(this);
        // handler is on the main looper, so onChange and reload run on the UI thread.
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                reload();
            }
        };
        // Registered before openSession. Rows written while the token request runs still trigger
        // reload, which skips them until thread is set.
        getContentResolver().registerContentObserver(ImUriContract.MESSAGES_URI, true, observer);
        // No business key means a route launch, and a conversation has to be opened through TOKEN
        // first.
        if (TextUtils.isEmpty(thread)) {
            openSession(extras);
        } else {
            onSessionReady();
        }
    }

    /**
     * Returns the first key whose value is non-null and non-empty as text, converting any type
     * with String.valueOf. For example, a shopId stored as the Integer 123 gives "123". When no
     * key matches it returns null.
     */
    private static String first(Bundle extras, String... keys) {
        for (String key : keys) {
            Object value = extras.get(key);
            if (value != null && !TextUtils.isEmpty(String.valueOf(value))) {
                return String.valueOf(value);
            }
        }
        return null;
    }

    /**
     * Builds the TOKEN request from the current user and the launch extras. On success the
     * returned session supplies the thread and may override targetId and sceneType. It is then
     * stored with no unread before onSessionReady runs.
     */
    private void openSession(Bundle extras) {
        TokenRequest request = new TokenRequest();
        request.setAppCode(ChatManager.getInstance().getAppCode());
        request.setFromUserId(ChatManager.getInstance().getUserId());
        request.setFromUserName(ChatManager.getInstance().getChatParams().getUserName());
        request.setTargetId(targetId);
        // The store code comes from the shopId extra only.
        request.setStoreCode(first(extras, "shopId"));
        request.setSceneType(sceneType);
        request.setPageSource(first(extras, "pageSource"));
        request.setSkuId(first(extras, "skuId"));
        request.setOrderId(first(extras, "orderId", "refundId"));
        new ChatApi().requestToken(request, new RequestCallback<KWIMChatTResponse<ChatSessionMsg>>() {
            @Override
            public void onSuccess(KWIMChatTResponse<ChatSessionMsg> response) {
                // A null reply, missing content, a null session or an empty thread all go to
                // onFail.
                ChatSessionMsg session = response == null || response.getContent() == null ? null : response.getContent().getResult();
                if (session == null || TextUtils.isEmpty(session.thread)) {
                    onFail(new KidException(response == null ? null : response.getMsg()));
                    return;
                }
                // From here on thread is set, so reload and sending start to work.
                thread = session.thread;
                if (!TextUtils.isEmpty(session.userId)) {
                    targetId = session.userId;
                }
                if (!TextUtils.isEmpty(session.sceneType)) {
                    sceneType = session.sceneType;
                }
                // Saved with 0 unread because the user is opening this conversation now.
                session.unreadCount = 0;
                ImStore.saveSession(SingleChatActivity.this, session);
                onSessionReady();
            }

            @Override
            public void onFail(KidException e) {
                // Only a toast is shown. The screen stays open with no thread, so reload shows
                // nothing and the send button does nothing.
                if (!isFinishing()) {
                    Toast.makeText(SingleChatActivity.this, R.string.im_open_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void onSessionReady() {
        // The token callback can arrive after the user has left. In that case nothing is loaded or
        // requested.
        if (isFinishing()) {
            return;
        }
        // Scans every stored session. If several match, the last one with a name sets the title.
        for (ChatSessionMsg session : ImStore.loadSessions(this)) {
            if (TextUtils.equals(session.thread, thread) && !TextUtils.isEmpty(session.userName)) {
                titleView.setText(session.userName);
            }
        }
        // onResume may have run before thread was known and skipped registering it. This catches
        // up when the screen is in front.
        if (resumed) {
            ChatManager.getInstance().setChatThread(thread);
        }
        // Cleared before reload so the session list drops this conversation's unread count at
        // once.
        ImStore.clearUnread(this, thread);
        reload();
        syncRecords();
    }

    /**
     * Stores the conversation's records from the server; reading them also marks them read there.
     */
    private void syncRecords() {
        // Read once, before the request. It is passed to toChatMsg for each record.
        final String uid = ChatManager.getInstance().getUserId();
        new ChatApi().queryChatRecord(thread, new RequestCallback<KWIMChatTResponse<List<ChatRecord>>>() {
            @Override
            public void onSuccess(KWIMChatTResponse<List<ChatRecord>> response) {
                List<ChatRecord> records = response == null || response.getContent() == null ? null : response.getContent().getResult();
                // Nothing is stored when the reply has no list or the activity is finishing.
                if (records == null || isFinishing()) {
                    return;
                }
                for (ChatRecord record : records) {
                    ChatMsg msg = record.toChatMsg(uid);
                    // Records fetched here are stored as read because the user is viewing this
                    // conversation.
                    msg.readFlag = 1;
                    ImStore.saveMessage(SingleChatActivity.this, msg);
                }
                // Cleared again after the saves, then ChatSessionManager is asked to refresh the
                // unread counts.
                ImStore.clearUnread(SingleChatActivity.this, thread);
                ChatSessionManager.getInstance().refreshUnread();
            }
        });
    }

    /**
     * Change notifications that come before thread is known are ignored.
     */
    private void reload() {
        if (TextUtils.isEmpty(thread)) {
            return;
        }
        // Loads only this thread's messages for the current user.
        List<ChatMsg> list = ImStore.loadMessages(this, thread, ChatManager.getInstance().getUserId());
        for (ChatMsg msg : list) {
            // Each loaded message gets the send-timeout check from ChatUtils before it is shown.
            ChatUtils.markSendTimeout(msg);
        }
        messages.clear();
        messages.addAll(list);
        adapter.notifyDataSetChanged();
        // Scrolls to the last row after every reload.
        listView.setSelection(messages.size() - 1);
        // Unread is cleared only while the screen is in front. Messages that arrive while it is
        // paused still count as unread.
        if (resumed) {
            ImStore.clearUnread(this, thread);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the thread only when it is known. Otherwise onSessionReady registers it later.
        resumed = true;
        if (!TextUtils.isEmpty(thread)) {
            ChatManager.getInstance().setChatThread(thread);
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        // Clears the current thread only if it is still this one, so a chat screen that registered
        // its own thread since then is left alone.
        if (TextUtils.equals(ChatManager.getInstance().getChatThread(), thread)) {
            ChatManager.getInstance().setChatThread(null);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate finished early for login.
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_title_back) {
            finish();
        } else if (v.getId() == R.id.im_chat_send) {
            // The text is trimmed first. Blank input, or no thread yet, sends nothing and leaves
            // the input as it was.
            String text = input.getText().toString().trim();
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(thread)) {
                // ChatSender stores the message at once with status 0, and the change observer's
                // reload then shows it as sending.
                ChatSender.send(this, ChatMsgFactory.newTextBody(text), thread, targetId, sceneType);
                input.setText("");
            }
        }
    }

    private class MsgAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public ChatMsg getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The stored row id is used as the item id.
            return messages.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_chat_msg, parent, false);
            ChatMsg msg = getItem(position);
            // A message counts as the user's own when its sender equals the current user id. Own
            // messages align to the END side and hide the name.
            boolean mine = TextUtils.equals(msg.sender, ChatManager.getInstance().getUserId());
            ((LinearLayout) view.findViewById(R.id.im_msg_root)).setGravity(mine ? Gravity.END : Gravity.START);
            TextView name = view.findViewById(R.id.im_msg_name);
            // The other side's name is the current title text, so it follows any title change made
            // in onSessionReady.
            name.setText(mine ? "" : titleView.getText());
            name.setVisibility(mine ? View.GONE : View.VISIBLE);
            TextView text = view.findViewById(R.id.im_msg_text);
            // Status 0 adds the sending label in front of the text, 2 adds the failed label, and
            // any other status adds nothing. For example, a failed text "hi" shows the failed
            // label followed by hi.
            String state = msg.status == 0 ? getString(R.string.im_sending) : msg.status == 2 ? getString(R.string.im_send_failed) : "";
            text.setText(state + (msg.body == null ? "" : msg.body.digest()));
            // The bubble color depends only on whether the message is the user's own.
            text.setBackgroundResource(mine ? R.color.im_bubble_mine : R.color.im_bubble_other);
            return view;
        }
    }
}
