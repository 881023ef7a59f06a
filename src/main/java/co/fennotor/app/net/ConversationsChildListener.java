/*
 * Listens to a user's conversations node for the chat client: each added child key starts loading
 * that conversation and watching its deleted flag, and each removed key is reported to the
 * client's conversation callback.
 */
package co.fennotor.app.net;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;

class ConversationsChildListener extends FirebaseChatClient.ChildListenerAdapter {
    final FirebaseChatClient client;

    ConversationsChildListener(FirebaseChatClient client) {
        // ChildListenerAdapter is a non-static inner class, so its constructor needs this
        // enclosing FirebaseChatClient instance.
        client.super();
        this.client = client;
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
        Log.i(client.TAG, "onChildAdded: " + dataSnapshot.getKey());
        client.watchConversation(dataSnapshot.getKey(), true);
    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {
        Log.i(client.TAG, "onChildRemoved: " + dataSnapshot.getKey());
        client.conversationListener.onConversationRemoved(dataSnapshot.getKey());
    }
}
