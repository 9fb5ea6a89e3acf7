/*
 * Shows the sessions that ImStore returns. The list changes only through reload, which runs once
 * on create and again on every change notification under ImUriContract.CONTENT_URI.
 * ChatSessionManager.refresh is asked for a server update once, after the first local load.
 * Without a logged-in user the login route opens and the screen finishes before any observer is
 * registered. A share extra is used up by the first tapped conversation.
 */
package com.quarinex.kidim.ui;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.freshlegend.communication.im.KWAppIMService;
import com.quarinex.freshlegend.communication.im.KWImClient;
import com.quarinex.kidim.R;
import com.quarinex.kidim.db.ImStore;
import com.quarinex.kidim.msg.model.ChatSessionMsg;

import java.util.ArrayList;
import java.util.List;

import app.core.Internal;
import contract.ImUriContract;
import imcore.ChatManager;
import session.ChatSessionManager;

/**
 * The message box (route newimmsgbox): the user's conversations, latest first, with their unread
 * counts, brought up to date from HOME_LIST. A tap opens the chat; opened with EXTRA_SHARE, the
 * tapped conversation first gets that shared page.
 */
public class MsgBoxActivity extends KidBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * JSON of a KWImClient share to send into the picked conversation.
     */
    public static final String EXTRA_SHARE = "im_share";

    /**
     * Shared by the adapter and onItemClick. A list position indexes straight into this list, so
     * its contents are replaced only inside reload, followed by notifyDataSetChanged.
     */
    private final List<ChatSessionMsg> sessions = new ArrayList<>();
    /**
     * Created before the login check, so reload and the list never see a null adapter once the
     * observer exists.
     */
    private SessionAdapter adapter;
    private TextView emptyView;
    /**
     * Stays null when onCreate leaves early for login. onDestroy checks for that.
     */
    private ContentObserver observer;

    /**
     * Puts the share JSON under EXTRA_SHARE. A context that is not an Activity, such as the
     * application context, needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void launchForShare(Context context, String shareJson) {
        Intent intent = new Intent(context, MsgBoxActivity.class);
        intent.putExtra(EXTRA_SHARE, shareJson);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_msg_box);
        ((TextView) findViewById(R.id.im_title_text)).setText(R.string.im_msg_box_title);
        findViewById(R.id.im_title_back).setOnClickListener(v -> finish());
        emptyView = findViewById(R.id.im_box_empty);
        ListView listView = findViewById(R.id.im_box_list);
        adapter = new SessionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // An empty user id means there is no logged-in user. The router opens login only when a
        // router is set, and the activity finishes either way.
        if (TextUtils.isEmpty(ChatManager.getInstance().getUserId())) {
            if (Internal.getInstance().getRouter() != null) {
                Internal.getInstance().getRouter().open(this, "login", null);
            }
            finish();
            return;
        }
        // Started only after the login check has passed.
        KWAppIMService.start(this);
        // The handler runs on the main looper, so reload and the view updates happen on the UI
        // thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                reload();
            }
        };
        // notifyForDescendants is true, so changes to any URI below CONTENT_URI also reload the
        // list.
        getContentResolver().registerContentObserver(ImUriContract.CONTENT_URI, true, observer);
        // Stored sessions show first, then the server refresh is requested.
        reload();
        ChatSessionManager.getInstance().refresh();
    }

    /**
     * Replaces the whole list from the store, so the order is whatever ImStore.loadSessions
     * returns. The empty view shows only when the store returns no sessions.
     */
    private void reload() {
        sessions.clear();
        sessions.addAll(ImStore.loadSessions(this));
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(sessions.isEmpty() ? View.VISIBLE : View.GONE);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes from the same sessions list the adapter draws, so the tapped row and the
        // session match.
        ChatSessionMsg session = sessions.get(position);
        // Read from the intent on each tap. Because it is removed after use, only the first tapped
        // conversation receives the share, and later taps just open chats.
        String share = getIntent().getStringExtra(EXTRA_SHARE);
        if (!TextUtils.isEmpty(share)) {
            // The share is sent into the tapped conversation with its thread, its other side and
            // its scene.
            KWImClient.sendShareTo(this, share, session.thread, session.userId, session.sceneType);
            getIntent().removeExtra(EXTRA_SHARE);
        }
        // The chat opens right after sendShareTo returns, whether or not a share was sent.
        SingleChatActivity.launch(this, session.thread, session.userId, session.sceneType);
    }

    private class SessionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sessions.size();
        }

        @Override
        public ChatSessionMsg getItem(int position) {
            return sessions.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused. Every text and visibility on it is set below, so nothing
            // from the previous session is left behind.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_session, parent, false);
            ChatSessionMsg session = getItem(position);
            ((TextView) view.findViewById(R.id.im_session_name)).setText(
                    TextUtils.isEmpty(session.userName) ? session.userId : session.userName);
            ((TextView) view.findViewById(R.id.im_session_digest)).setText(session.body);
            TextView unread = view.findViewById(R.id.im_session_unread);
            // Counts above 99 show as 99+, so 150 displays 99+. A count of 0 or less hides the
            // badge.
            unread.setText(session.unreadCount > 99 ? "99+" : String.valueOf(session.unreadCount));
            unread.setVisibility(session.unreadCount > 0 ? View.VISIBLE : View.GONE);
            return view;
        }
    }
}
