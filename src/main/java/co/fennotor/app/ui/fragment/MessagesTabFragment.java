/*
 * Messages tab container rooted at MessagesFragment. Its onEvent methods receive new-message and
 * conversation-read events from the event bus. A new message counts as unread only when
 * isConversationOpen finds no ConversationFragment for that key in content_root.
 */
package co.fennotor.app.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import co.fennotor.app.R;

/**
 * Tab container for messages. It also tells badgeCounter about new and read conversations.
 */
public class MessagesTabFragment extends ContainerFragment {

    private static final String TAG = MessagesTabFragment.class.getName();

    public static MessagesTabFragment newInstance() {
        return new MessagesTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

    @Override
    protected Fragment createRootFragment() {
        return MessagesFragment.newInstance();
    }

    public void onEvent(ConversationsFragment.NewMessageEvent event) {
        Log.i(TAG, "EventNewMessage " + event.conversationKey);
        // Example: a message for key "a" adds nothing while a ConversationFragment with conv_key
        // "a" fills content_root; with "b" open instead, "a" is added as unread.
        if (!isConversationOpen(event.conversationKey)) {
            badgeCounter.addUnread(event.conversationKey);
        }
    }

    public void onEvent(ConversationFragment.ConversationKeyEvent event) {
        Log.i(TAG, "EventConversationRead " + event.conversationKey);
        // The key is removed on every read event, whether or not it was added before.
        badgeCounter.removeUnread(event.conversationKey);
    }

    private boolean isConversationOpen(String keyToCheck) {
        boolean opened = false;
        // getFragmentManager is the manager this tab was added to, not its child manager, so the
        // check looks at content_root rather than tab_root.
        BaseFragment fragment = (BaseFragment) getFragmentManager().findFragmentById(R.id.content_root);
        if (fragment instanceof ConversationFragment) {
            // No arguments, or no conv_key, both give null, which counts as not open.
            String key = fragment.getArguments() == null ? null : fragment.getArguments().getString("conv_key", null);
            opened = key != null && key.equals(keyToCheck);
        }
        return opened;
    }
}
