/*
 * Lists the user's chats in two lists, each backed by its own ConversationAdapter. A horizontal
 * row holds connections, which are conversations without a last message, and a vertical list holds
 * conversations that have one. On each view creation it registers for chat callbacks, signs in
 * with the session token and, on success, starts watching conversations. The callbacks then
 * insert, move, update or remove rows, and updateListVisibility switches between the lists and the
 * empty view. A search field filters both adapters. Clicks, new messages and the meet-people
 * action are posted as events on the event bus.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import co.fennotor.app.R;
import co.fennotor.app.adapter.ConversationAdapter;
import co.fennotor.app.model.api.GetUserResponse;
import co.fennotor.app.model.api.User;
import co.fennotor.app.model.firebase.Conversation;
import co.fennotor.app.model.firebase.ConversationMessage;
import co.fennotor.app.net.ApiCallback;
import co.fennotor.app.net.FirebaseChatClient;
import co.fennotor.app.text.AppUtils;

public class ConversationsFragment extends BaseFragment
        implements ConversationAdapter.ConversationClickListener, FirebaseChatClient.ConversationCallback {
    private static final String LOG_TAG = ConversationsFragment.class.getName();

    @Bind(R.id.conversations_connections) RecyclerView connections;
    @Bind(R.id.conversations_messages) RecyclerView conversations;
    @Bind(R.id.empty) View empty;
    @Bind(R.id.conversations_content) View content;
    @Bind(R.id.conversations_connections_header) TextView connectionsHeader;
    @Bind(R.id.conversations_messages_header) TextView conversationsHeader;
    @Bind(R.id.conversations_search) EditText search;
    @Bind(R.id.conversations_search_cancel) View cancel;

    /**
     * Both adapters are created once and survive view recreation, keeping their rows while the
     * views are rebuilt.
     */
    private ConversationAdapter conversationAdapter;

    private ConversationAdapter connectionAdapter;

    public static ConversationsFragment newInstance() {
        return new ConversationsFragment();
    }

    public ConversationsFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_conversations, inflater, container);
        chatClient.setConversationListener(this);
        if (conversationAdapter == null) {
            // The two adapters differ only in the final flag, which is false for the message list
            // and true for the connection row.
            conversationAdapter = new ConversationAdapter(getContext(), getAppComponent(), this, false);
        }
        if (connectionAdapter == null) {
            connectionAdapter = new ConversationAdapter(getContext(), getAppComponent(), this, true);
        }
        conversations.setAdapter(conversationAdapter);
        conversations.setLayoutManager(new LinearLayoutManager(getContext()));
        connections.setAdapter(connectionAdapter);
        connections.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Run before any data arrives, so with two empty adapters the empty view shows at first.
        updateListVisibility();
        // Sign-in runs on every view creation. A failure is ignored, leaving the lists as they
        // are.
        chatClient.signIn(userSession.getFbToken(), new FirebaseChatClient.SignInCallback() {
            @Override
            public void onSuccess(String uid) {
                chatClient.initializeUser(userSession.getUser().UID);
                chatClient.watchConversations();
            }

            @Override
            public void onFailure(String errorText) {
            }
        });
        // Removing first means the shared watcher is never registered twice on the same field.
        search.removeTextChangedListener(searchWatcher);
        search.addTextChangedListener(searchWatcher);
        updateCancelVisibility();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatClient != null) {
            chatClient.removeListeners(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the message list is redrawn on start, not the connection row.
        conversationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        chatClient.removeListeners(this);
    }

    @Override
    public void onConversationClick(Conversation convo, User user) {
        UserConversationEvent event = new UserConversationEvent();
        event.conversation = convo;
        event.user = user;
        eventBus.post(event);
    }

    @Override
    public void onConversationLoaded(Conversation conversation) {
        Log.i(LOG_TAG, "addConversation: " + conversation.getKey());
        // A conversation with no last message counts as a connection. A new last message also posts
        // a NewMessageEvent for the unread count.
        if (conversation.lastMessage == null) {
            connectionAdapter.upsertConversation(conversation);
        } else {
            conversationAdapter.upsertConversation(conversation);
            if (conversation.lastMessage.isNew()) {
                postNewMessage(conversation.getKey());
            }
        }
        updateListVisibility();
    }

    @Override
    public void onFennotorIdLoaded(final String uid, String otherUid) {
        // A missing other uid leaves that row without a profile. API failures are left to
        // ApiCallback.
        if (otherUid != null) {
            userApi.getUser(otherUid).enqueue(new ApiCallback<GetUserResponse>() {
                @Override
                protected void onSuccess(GetUserResponse response) {
                    // The profile goes to both adapters under uid, since that conversation may sit
                    // in either list.
                    applyUser(uid, response);
                }
            });
        }
    }

    private void postNewMessage(String key) {
        NewMessageEvent event = new NewMessageEvent();
        event.conversationKey = key;
        eventBus.post(event);
    }

    private void applyUser(String uid, GetUserResponse response) {
        if (conversationAdapter != null) {
            conversationAdapter.setUserProfile(uid, response.User);
        }
        if (connectionAdapter != null) {
            connectionAdapter.setUserProfile(uid, response.User);
        }
    }

    /**
     * Receives the key posted by ConversationFragment.onResume, so an open conversation's row is
     * marked read.
     */
    public void onEvent(ConversationFragment.ConversationKeyEvent event) {
        if (conversationAdapter != null) {
            conversationAdapter.markAsRead(event.conversationKey);
        }
    }

    @Override
    public void onMessageChanged(String key, ConversationMessage message) {
        // A changed message always moves the conversation from the connection row into the message
        // list.
        updateAdapters(connectionAdapter, conversationAdapter, key, message);
    }

    @Override
    public void onUserOnlineChanged(String aid, boolean isOnline) {
        conversationAdapter.setOnline(aid, isOnline);
        connectionAdapter.setOnline(aid, isOnline);
    }

    /**
     * The conversation is moved first, so updateLastMessage can find it in toAdapter.
     * moveConversation returns null when the key is absent, so only the first message moves a
     * connection, and the row keeps the profile and online state already loaded for it.
     */
    private void updateAdapters(ConversationAdapter fromAdapter, ConversationAdapter toAdapter, String key, ConversationMessage message) {
        fromAdapter.moveConversation(key, toAdapter);
        Conversation updated = toAdapter.updateLastMessage(key, message);
        if (updated != null && updated.lastMessage != null && updated.lastMessage.isNew()) {
            postNewMessage(updated.getKey());
        }
        updateListVisibility();
    }

    @Override
    public void onConversationRemoved(String key) {
        // Removed from both adapters because the key may be in either one.
        conversationAdapter.removeConversation(key);
        connectionAdapter.removeConversation(key);
        updateListVisibility();
    }

    @OnClick(R.id.conversations_meet_people)
    public void meetPeople() {
        eventBus.post(new MeetPeopleEvent());
    }

    @OnClick(R.id.conversations_search_cancel)
    public void clickCancel() {
        // Clearing the text fires the search watcher, which clears both filters and hides the
        // cancel button.
        search.setText("");
        AppUtils.hideKeyboard(search);
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            filterConversations(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    private void filterConversations(String query) {
        // The cancel button is visible only while the query is not empty.
        updateCancelVisibility();
        conversationAdapter.setFilter(query);
        connectionAdapter.setFilter(query);
    }

    private void updateCancelVisibility() {
        cancel.setVisibility(search.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
    }

    private void updateListVisibility() {
        // Skips the work while the views are unbound. For example, 2 connections and 0
        // conversations show the row and its header, hide the message list, switch its header to
        // the no-messages text and keep content visible.
        if (connections != null) {
            connections.setVisibility(connectionAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            connectionsHeader.setVisibility(connectionAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            conversations.setVisibility(conversationAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            conversationsHeader.setText(conversationAdapter.getItemCount() > 0 ? R.string.messages_recent : R.string.no_messages);
            boolean noItems = conversationAdapter.getItemCount() == 0 && connectionAdapter.getItemCount() == 0;
            empty.setVisibility(noItems ? View.VISIBLE : View.GONE);
            content.setVisibility(noItems ? View.GONE : View.VISIBLE);
        }
    }

    public class UserConversationEvent {
        public User user;
        public Conversation conversation;
    }

    public class NewMessageEvent {
        public String conversationKey;
    }

    public class MeetPeopleEvent {}
}
