/*
 * Shows one chat conversation, configured by the arguments bundle written in newInstance: the
 * conversation key, title, avatar URL and user ids. Each time its view is created it registers
 * with chatClient, asks for the first page of messages and sets up a list that stacks from the
 * bottom. Pages return through onMessagesLoaded. The first page replaces the adapter's messages
 * and starts live watching, and older pages are prepended when the list reaches its top. Live
 * messages, typing timestamps and online state arrive through the other callbacks, while send,
 * attach and options actions go to chatClient, the uploader or the event bus.
 */
package co.fennotor.app.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import co.fennotor.app.R;
import co.fennotor.app.adapter.MessageAdapter;
import co.fennotor.app.model.api.Post;
import co.fennotor.app.model.firebase.ConversationMessage;
import co.fennotor.app.net.FirebaseChatClient;
import co.fennotor.app.net.ImageUploader;
import co.fennotor.app.ui.dialog.ConversationOptionsDialog;

import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.List;

public class ConversationFragment extends MediaCaptureFragment
        implements MessageAdapter.MessageListener, FirebaseChatClient.MessageCallback, ConversationOptionsDialog.ConversationOptionsListener {
    private static final String LOG_TAG = ConversationFragment.class.getName();

    @Bind(R.id.conversation_message_edit) EditText messageEdit;
    @Bind(R.id.conversation_is_typing) View typingIndicator;
    @Bind(R.id.conversation_avatar) RoundedImageView titleImage;
    @Bind(R.id.conversation_title) TextView titleText;
    @Bind(R.id.conversation_recycler) RecyclerView recycler;
    @Bind(android.R.id.empty) TextView empty;

    /**
     * Uploads the file handed to onMediaReady and reports the resulting link back through its
     * callback.
     */
    ImageUploader imageUploader;

    private MessageAdapter adapter;

    /**
     * Stays true until a page of fewer than 30 messages arrives. After that, onTopReached stops
     * asking for older pages.
     */
    private boolean hasMoreMessages = true;

    /**
     * Schedules hideTypingRunnable. lastTypingSent starts at 0, so the first keystroke always
     * sends a typing notification.
     */
    private Handler typingHandler = new Handler();
    private long lastTypingSent;

    /**
     * Checks for null because the bound view fields are null before binding and after unbind,
     * while a delayed run can still fire.
     */
    private Runnable hideTypingRunnable = new Runnable() {
        @Override
        public void run() {
            if (typingIndicator != null) {
                typingIndicator.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Every argument is read back later by key. ttext must not be null, since onCreateView
     * upper-cases it.
     */
    public static ConversationFragment newInstance(String key, String otherTitleText, String imageUrl, String fname, String uid, String aid, String eid) {
        ConversationFragment fragment = new ConversationFragment();
        Bundle args = new Bundle();
        args.putString("conv_key", key);
        args.putString("timage", imageUrl);
        args.putString("ttext", otherTitleText);
        args.putString("fname", fname);
        args.putString("uid", uid);
        args.putString("aid", aid);
        args.putString("eid", eid);
        fragment.setArguments(args);
        return fragment;
    }

    public ConversationFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(R.layout.fragment_conversation, inflater, container);
        // Registered on every view creation because onDestroyView removes the listeners again.
        chatClient.setMessageListener(this);
        // The adapter outlives the view, so a rebuilt view shows the messages it already has until
        // the first page, requested again for it, replaces them and restarts live watching.
        if (adapter == null) {
            adapter = new MessageAdapter(getContext(), getAppComponent(), this);
            chatClient.loadPageOfMessages(getConversationKey(), 0L);
            // At this point the page has usually not arrived yet, so a new adapter with no items
            // shows the empty view.
            updateEmptyView();
        } else {
            chatClient.loadPageOfMessages(getConversationKey(), 0L);
            updateEmptyView();
        }
        empty.setText(R.string.no_messages_in_conversation);
        typingIndicator.setVisibility(View.GONE);
        glideManager
                .load(getArguments().getString("timage"))
                .placeholder(R.drawable.generic_profile_image)
                .dontAnimate()
                .into(titleImage);

        // toUpperCase uses the default locale and throws if no title was passed.
        titleText.setText(getArguments().getString("ttext").toUpperCase());
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        // Stacking from the end fills the list from the bottom, so a short conversation sits next
        // to the input field.
        llm.setStackFromEnd(true);
        recycler.setAdapter(adapter);
        recycler.setLayoutManager(llm);
        messageEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Both Send and Done keyboard actions send. Returning false for any other action
                // leaves that action to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                    sendMessage();
                    handled = true;
                }
                return handled;
            }
        });
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called on every edit, including the clear that follows a send.
                // sendTypingIndicator throttles the network writes.
                sendTypingIndicator();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatClient != null) {
            // Removed a second time here, guarded for null, in case the view teardown path was not
            // taken.
            chatClient.removeListeners(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, so the conversation list can mark this conversation as read
        // while it is open.
        postConversationKey();
    }

    private void postConversationKey() {
        ConversationKeyEvent event = new ConversationKeyEvent();
        event.conversationKey = getConversationKey();
        eventBus.post(event);
    }

    private void updateEmptyView() {
        // The empty view is visible only while the adapter holds no items.
        empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops chat callbacks from reaching a fragment whose views are gone. onCreateView
        // registers them again.
        chatClient.removeListeners(this);
    }

    @Override
    public void onTopReached() {
        Log.i(LOG_TAG, "onScrolledToTop");

        // The next page is requested from one below the adapter's oldest timestamp. For example,
        // 1500 requests from 1499, so the message at 1500 is not fetched a second time.
        long lastMessageTimestamp = adapter.getOldestTimestamp();
        // An oldest timestamp of 0 is treated as an empty list, so nothing is requested.
        if (lastMessageTimestamp == 0L) {
            Log.i(LOG_TAG, "No messages yet");
        } else if (!hasMoreMessages) {
            Log.i(LOG_TAG, "No more messages to read");
        } else {
            Log.i(LOG_TAG, "Requesting previous page of messages");
            chatClient.loadPageOfMessages(getConversationKey(), lastMessageTimestamp - 1L);
        }
    }

    @Override
    public void onImageClick(String imageUrl) {
        ImageClickEvent event = new ImageClickEvent();
        event.imageUrl = imageUrl;
        eventBus.post(event);
    }

    @Override
    public void onMessagesLoaded(List<ConversationMessage> newMessages, boolean isFirstPage) {
        // A page that arrives after the views are unbound is dropped entirely, hasMoreMessages
        // included.
        if (recycler != null) {
            Log.i(LOG_TAG, "pageReceived of size " + newMessages.size() + " first page " + isFirstPage);
            for (ConversationMessage msg : newMessages) {
                // Each message is marked read before it is shown, so the adapter receives the
                // updated flag.
                markAsRead(msg);
            }
            // 30 is the page size this check assumes. A full page of 30 sets true and may have
            // older messages behind it, while a page of 12 sets false.
            hasMoreMessages = newMessages.size() >= 30;
            if (isFirstPage) {
                adapter.setMessages(newMessages);
                recycler.scrollToPosition(adapter.getItemCount() - 1);
                // Live watching starts only after the first page is in place, and is told whether
                // that page held any message.
                chatClient.watchConversationMessages(getConversationKey(), newMessages.size() > 0);
                updateEmptyView();
            } else {
                // Later pages only come from onTopReached, which needs existing messages, so the
                // empty view needs no update here.
                adapter.prependMessages(newMessages);
            }
        }
    }

    @Override
    public void onMessageAdded(ConversationMessage change) {
        Log.i(LOG_TAG, "messageReceived");
        // Marked read first, so a message from the other user that is already on screen is
        // acknowledged at once.
        markAsRead(change);
        adapter.addMessage(change);
        updateEmptyView();
        recycler.scrollToPosition(adapter.getItemCount() - 1);
        // Passing 0 makes the elapsed time far above 6000 ms, which hides the typing indicator as
        // soon as a message lands.
        onTypingChanged(0L);
    }

    private void markAsRead(ConversationMessage msg) {
        // Skips messages already read and messages sent by the current user. The local flag is set
        // first, so handling the same object again does not send a second mark.
        if (!msg.getrecipient_read() && !msg.getuser_entity_id().equals(chatClient.getCurrentUserId())) {
            msg.setrecipient_read(true);
            chatClient.markMessageRead(getConversationKey(), msg.getKey());
        }
    }

    @Override
    public void onTypingChanged(long otherUserTyping) {
        Log.i("tag", "otherUserTyping: " + otherUserTyping);
        if (typingIndicator != null) {
            // The timestamp is compared with the device clock. For example, now 100000 and typing
            // at 96000 give 4000 < 6000, so the indicator is shown.
            boolean isTyping = (System.currentTimeMillis() - otherUserTyping) < 6000L;
            typingIndicator.setVisibility(isTyping ? View.VISIBLE : View.GONE);
            // Each update cancels the pending hide and schedules a new one, so the indicator
            // disappears 6 s after the last update.
            typingHandler.removeCallbacks(hideTypingRunnable);
            typingHandler.postDelayed(hideTypingRunnable, 6000L);
        }
    }

    @Override
    public void onOnlineChanged(boolean isOnline) {
        // Both checks let an online change arriving while the fragment is detached or unbound be
        // ignored.
        if (getContext() != null && titleImage != null) {
            int colorId = isOnline ? R.color.green : R.color.gray_light;
            titleImage.setBorderColor(ContextCompat.getColor(getContext(), colorId));
        }
    }

    @OnClick(R.id.conversation_send)
    public void clickSend() {
        sendMessage();
    }

    @OnClick(R.id.conversation_attach_media)
    public void clickAttach() {
        startCapture(3);
    }

    private void sendMessage() {
        // Empty text is not sent, but text made only of spaces is. Clearing the field also fires
        // the text watcher.
        String text = messageEdit.getText().toString();
        if (text.length() != 0) {
            chatClient.sendTextMessage(getConversationKey(), text);
            messageEdit.setText("");
        }
    }

    private String getConversationKey() {
        return getArguments().getString("conv_key");
    }

    private String getUid() {
        return getArguments().getString("uid");
    }

    private String getAuthId() {
        return getArguments().getString("aid");
    }

    private String getEntityId() {
        return getArguments().getString("eid");
    }

    // Sends the typing notification at most once every three seconds.
    private void sendTypingIndicator() {
        long now = System.currentTimeMillis();
        // Math.abs makes a clock set backwards still count as elapsed time. ServerValue.TIMESTAMP
        // is filled in by Firebase with the server's time.
        if (Math.abs(lastTypingSent - now) > 3000L) {
            chatClient.setTyping(getConversationKey(), com.google.firebase.database.ServerValue.TIMESTAMP);
            lastTypingSent = now;
        }
    }

    @OnClick(R.id.toolbar_dots)
    public void clickDots() {
        // This fragment is the options listener, so the dialog's choices come back to
        // onLoadProfile, onUnmatch, onBlock and onReport.
        new ConversationOptionsDialog(getContext()).showConversationOptions(getView(), getArguments().getString("fname"), this);
    }

    @Override
    public void onLoadProfile() {
        ProfileRequestEvent event = new ProfileRequestEvent();
        // The profile is identified by both the auth id and the uid from the arguments.
        event.authId = getAuthId();
        event.uid = getUid();
        eventBus.post(event);
    }

    @Override
    public void onUnmatch() {
        // Unmatch, block and report all identify the other user by the auth id and entity id from
        // the arguments.
        dislikeUser(getAuthId(), getEntityId());
    }

    @Override
    public void onBlock() {
        blockUser(getAuthId(), getEntityId());
    }

    @Override
    public void onReport() {
        showReportDialog(getAuthId(), getEntityId(), R.string.report_block_user_prompt);
    }

    @Override
    protected void onUserRemoved(String authId, String entityId) {
        // The conversation is popped synchronously before the base class handles the removal, so
        // the removed user's chat is no longer on screen.
        getFragmentManager().popBackStackImmediate();
        super.onUserRemoved(authId, entityId);
    }

    @Override
    protected void onMediaReady(final File file, final int width, final int height) {
        showProgress();
        // A progress indicator covers the upload. The local file is deleted only on success, so it
        // is kept after a failed upload.
        imageUploader.uploadFile(file, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String fileName, Uri uri) {
                hideProgress();
                file.delete();
                // The link carries the image's width and height, and the same link is passed as
                // both arguments of the image message.
                String link = Post.appendDimensions(uri.toString(), width, height);
                chatClient.sendImageMessage(getConversationKey(), link, link);
            }

            @Override
            public void onError(String error) {
                hideProgress();
                Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * These event classes are inner classes, so each instance also holds a reference to the
     * fragment that created it.
     */
    public class ConversationKeyEvent {
        public String conversationKey;
    }

    public class ImageClickEvent {
        public String imageUrl;
    }

    public class ProfileRequestEvent {
        public String uid;
        public String authId;
    }
}
