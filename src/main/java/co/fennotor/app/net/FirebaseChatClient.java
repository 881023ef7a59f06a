/*
 * Keeps one user's chat state in a Firebase Realtime Database under the PRODUCTION root: it signs
 * in, publishes the user's ids and online presence, finds the user's conversations, pages through
 * messages, and creates, deletes and sends into conversations. Loading a conversation is a chain
 * of single-value reads, from details to users, which then starts the fennotor id read and the
 * latest-message and online watches. Lasting listeners go through addChildListener or
 * addValueListener, each recorded under a key object, either conversationListener or
 * messageListener, so removeListeners(key) detaches a group at once. Results reach the two
 * callbacks installed by the setters.
 */
package co.fennotor.app.net;

import android.util.Log;

import co.fennotor.app.model.api.User;
import co.fennotor.app.model.api.UserData;
import co.fennotor.app.model.firebase.Conversation;
import co.fennotor.app.model.firebase.ConversationDetails;
import co.fennotor.app.model.firebase.ConversationMessage;
import co.fennotor.app.model.firebase.ConversationUser;
import co.fennotor.app.model.firebase.MessagingUser;
import co.fennotor.app.model.firebase.MessagingUserConversation;
import co.fennotor.app.text.AppUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.Query;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Chat client for one signed-in user. Every path is built from currentUserId, so signIn must
 * succeed and initializeUser must run before any watch or send call. Only watchConversations,
 * watchConversationMessages and loadPageOfMessages check database for null first.
 */
public class FirebaseChatClient {
    /**
     * Package-private so ConversationsChildListener logs under the same tag.
     */
    final String TAG = FirebaseChatClient.class.getName();
    /**
     * Receives conversation-list events and also serves as the key for conversation-level listener
     * records; records keep the object that was current when they were added, so replacing it
     * later leaves older records under the old key.
     */
    ConversationCallback conversationListener;
    /**
     * Receives events for the open conversation and keys the message, typing and online watches
     * that removeListeners(messageListener) releases.
     */
    private MessageCallback messageListener;
    private FirebaseAuth auth = FirebaseAuth.getInstance();
    /**
     * Null until initializeUser and again after signOut; methods without a null check dereference
     * it directly.
     */
    private DatabaseReference database;
    /**
     * Set by signIn; it builds the user's paths and decides whether a message is incoming, by
     * comparing it with the sender id.
     */
    private String currentUserId;
    private de.greenrobot.event.EventBus eventBus;
    /**
     * Every lasting listener added through addChildListener or addValueListener, kept so
     * removeListeners can detach it later.
     */
    private List<ListenerRecord> activeListeners = new ArrayList<>();

    /**
     * One shared instance, so every watchConversations call attaches this same object to the
     * user's conversations node.
     */
    private ChildEventListener childListener = new ConversationsChildListener(this);

    public void setConversationListener(ConversationCallback conversationListener) {
        this.conversationListener = conversationListener;
    }

    public void setMessageListener(MessageCallback messageListener) {
        this.messageListener = messageListener;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public FirebaseChatClient(de.greenrobot.event.EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public void watchConversations() {
        if (database == null) {
            Log.e(TAG, "User is not authenticated");
            return;
        }

        Log.i(TAG, "Watch conversations for " + currentUserId);
        // On attach Firebase reports each existing child as added, so every conversation already
        // listed for the user is loaded through watchConversation, and later additions are loaded
        // the same way.
        DatabaseReference ref = database.child("users/" + currentUserId + "/conversations");
        addChildListener(conversationListener, ref, childListener);
    }

    /**
     * Reads the details once to load the conversation. watchDeletion is false when the delete
     * watch calls back in here, because that watch stays attached and a second one would double
     * every later event.
     */
    void watchConversation(final String conversationId, boolean watchDeletion) {
        Log.i(TAG, "getConversationUsers " + conversationId);
        database.child("conversations/" + conversationId + "/details").addListenerForSingleValueEvent(new ConversationDetailsListener(conversationId));

        if (watchDeletion) {
            ConversationDeleteListener removedListener = new ConversationDeleteListener(conversationId);
            DatabaseReference ref = database.child("conversations/" + conversationId + "/details/deleted");
            addValueListener(conversationListener, ref, removedListener);
        }
    }


    /**
     * Shared single-value handler for a conversation's users map: for each participant other than
     * the current user it adds a lasting typing watch and an online watch, both keyed by
     * messageListener.
     */
    private ValueEventListener participantsListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // The users node is a map keyed by uid, read here as a raw map so only its keys are
            // used.
            HashMap value = (HashMap) (dataSnapshot.getValue());

            for (String uid : (Set<String>) value.keySet()) {
                // Skipping the own uid keeps typing and online callbacks about the other
                // participants.
                if (uid.equals(currentUserId)) {
                    continue;
                }

                // The snapshot's ref is conversations/<id>/users, so this watches the
                // participant's whole entry, including isTyping.
                DatabaseReference userReference = dataSnapshot.getRef().child(uid);
                addValueListener(messageListener, userReference, new TypingStatusListener());

                DatabaseReference onlineRef = database.child("users/" + uid + "/online");
                addValueListener(messageListener, onlineRef, new UserOnlineStatusListener());
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    /**
     * First step of loading a conversation; missing or deleted details stop the chain here.
     */
    private class ConversationDetailsListener implements ValueEventListener {
        private String conversationId;

        public ConversationDetailsListener(String conversationId) {
            this.conversationId = conversationId;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            ConversationDetails details = dataSnapshot.getValue(ConversationDetails.class);
            // A null value means the details node does not exist; only a present, not-deleted
            // conversation goes on to loadConversation.
            if (details == null) {
                Log.w(TAG, "No details for " + conversationId);
            } else if (details.deleted()) {
                Log.w(TAG, "Conversation was deleted: " + conversationId);
            } else {
                loadConversation(conversationId, details);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }

    /**
     * Lasting watch on details/deleted that turns later changes into a removal or a reload; one
     * instance per conversation, holding its own initialized flag.
     */
    private class ConversationDeleteListener implements ValueEventListener {
        private String conversationId;
        private boolean initialized;

        public ConversationDeleteListener(String conversationId) {
            this.conversationId = conversationId;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Log.i(TAG, "ConversationDeleteListener");

            // A value listener fires at once with the current value when attached; that first
            // value is skipped because ConversationDetailsListener already acted on the initial
            // state.
            if (!initialized) {
                Log.i(TAG, "Ignoring initial value");
                initialized = true;
                return;
            }
            Object value = dataSnapshot.getValue();
            // markConversationDeleted stores a server timestamp here, so any positive Long means
            // deleted, and a removed node (null) means not deleted.
            boolean deleted = value == null ? false : ((Long) value > 0);
            if (deleted) {
                conversationListener.onConversationRemoved(conversationId);
            } else {
                // The flag was cleared, as reconcileConversation does when a chat is started
                // again, so the conversation is reloaded without adding another delete watch.
                watchConversation(conversationId, false);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }

    /**
     * Starts a Conversation with the key and the already-read details, then reads the users node
     * once to finish it.
     */
    private void loadConversation(String conversationId, ConversationDetails details) {
        final Conversation conversation = new Conversation();
        conversation.setKey(conversationId);
        conversation.setdetails(details);

        database.child("conversations/" + conversation.getKey() + "/users").addListenerForSingleValueEvent(new ConversationUsersListener(conversation));
    }

    private class ConversationUsersListener implements ValueEventListener {
        private Conversation conversation;

        public ConversationUsersListener(Conversation conversation) {
            this.conversation = conversation;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // GenericTypeIndicator is needed to deserialize a map of uid to ConversationUser,
            // since a plain class token cannot carry the generic types.
            HashMap<String, ConversationUser> users = dataSnapshot.getValue(new GenericTypeIndicator<HashMap<String, ConversationUser>>() {});

            if (users == null) {
                Log.w(TAG, "No users for " + conversation.getKey());
                return;
            }

            conversation.setusers(users);
            // getOtherUser() is read just below to start the three watches, so this call has to
            // come first.
            conversation.setOtherUser(currentUserId);

            // The conversation is delivered before the fennotor id, latest message and online
            // watches start, so their callbacks refer to a conversation the listener already has.
            conversationListener.onConversationLoaded(conversation);
            watchFennotorId(conversation.getOtherUser().getKey());
            watchLatestMessage(conversation);
            watchOnlineStatus(conversation.getOtherUser().getKey());
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }

    /**
     * A single read that is not recorded in activeListeners, so removeListeners does not affect
     * it; fennotorId is null when the node is missing.
     */
    private void watchFennotorId(final String otherUserId) {
        DatabaseReference ref = database.child("users/" + otherUserId + "/user_fennotor_id");
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String fennotorId = (String) dataSnapshot.getValue();
                conversationListener.onFennotorIdLoaded(otherUserId, fennotorId);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Lasting watch on one user's online flag for the conversation list; a missing node is
     * reported as offline.
     */
    private class UserOnlineListener implements ValueEventListener {
        private String userId;

        public UserOnlineListener(String userId) {
            this.userId = userId;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Object value = dataSnapshot.getValue();
            boolean isOnline = value == null ? false : (Boolean)value;
            Log.i(TAG, "User " + userId + " online status " + isOnline);
            conversationListener.onUserOnlineChanged(userId, isOnline);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }

    /**
     * Keyed by conversationListener; each loaded conversation adds its own watch, so two
     * conversations with the same user register two.
     */
    private void watchOnlineStatus(String uid) {
        DatabaseReference ref = database.child("users/" + uid + "/online");

        UserOnlineListener listener = new UserOnlineListener(uid);
        addValueListener(conversationListener, ref, listener);
    }

    /**
     * The date-ordered limitToLast(1) window holds the newest message: it is reported as added on
     * attach and again whenever a newer message enters the window, and edits to it, such as
     * recipient_read, arrive as changes.
     */
    private void watchLatestMessage(Conversation conversation) {
        DatabaseReference messagesRef = database.child("conversations/" +  conversation.getKey() + "/messages");
        ChildMessageListener listener = new ChildMessageListener(conversation.getKey());
        Query query = messagesRef.orderByChild("date").limitToLast(1);
        addChildListener(conversationListener, query, listener);
    }

    /**
     * Both add and change mark a message incoming when its sender id differs from currentUserId,
     * then report it under the conversation id.
     */
    private class ChildMessageListener extends ChildListenerAdapter {
        private String conversationId;

        public ChildMessageListener(String conversationId) {
            this.conversationId = conversationId;
        }

        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            Log.i(TAG, "Message added for " + conversationId);
            ConversationMessage message = dataSnapshot.getValue(ConversationMessage.class);
            message.setIncoming(!message.getuser_entity_id().equals(currentUserId));
            conversationListener.onMessageChanged(conversationId, message);
        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            Log.i(TAG, "Message updated for " + conversationId);
            ConversationMessage message = dataSnapshot.getValue(ConversationMessage.class);
            message.setIncoming(!message.getuser_entity_id().equals(currentUserId));
            conversationListener.onMessageChanged(conversationId, message);
        }
    }

    /**
     * When discardFirst is true, the first added child is dropped once. Message listeners are
     * keyed by messageListener and typing watches go through participantsListener.
     */
    public void watchConversationMessages(String conversationId, boolean discardFirst) {
        if (database == null) {
            Log.e(TAG, "User is not authenticated");
            return;
        }

        DatabaseReference messagesRef = database.child("conversations/" + conversationId + "/messages");
        // With limitToLast(1) the current newest message is reported as added right after
        // attaching; discardFirst lets a caller that already holds it from loadPageOfMessages drop
        // that first report.
        Query query = messagesRef.orderByChild("date").limitToLast(1);
        MessageEventListener listener = new MessageEventListener(discardFirst);
        addChildListener(messageListener, query, listener);

        // Watch typing status
        DatabaseReference usersRef = database.child("conversations/" + conversationId + "/users");
        // A single read; participantsListener then adds the lasting typing and online watches.
        usersRef.addListenerForSingleValueEvent(participantsListener);
    }

    /**
     * Loads up to 30 messages ordered by date; before == 0 asks for the newest page, any other
     * value is an inclusive upper bound on date.
     */
    public void loadPageOfMessages(String conversationId, long before) {
        Log.i(TAG, "loadPageOfMessages before " + before);

        if (database == null) {
            Log.e(TAG, "User is not authenticated");
            return;
        }

        DatabaseReference messagesRef = database.child("conversations/" + conversationId + "/messages");
        Query query;
        if (before == 0) {
            query = messagesRef.orderByChild("date").limitToLast(30);
        } else {
            Log.i(TAG, "Query from " + before);
            // endAt is inclusive: with before = 1000 the page is the last 30 messages dated 1000
            // or earlier, so a message dated exactly 1000 comes back again.
            query = messagesRef.orderByChild("date").endAt(before).limitToLast(30);
        }

        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.i(TAG, "onDataChange: " + dataSnapshot.getKey());
                // isInitial is true only for the newest page, the one asked for with before == 0.
                deliverMessages(dataSnapshot, before == 0);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Children of an ordered query snapshot are iterated in that order, so the list runs from
     * oldest to newest date; each message gets its key and incoming flag before delivery.
     */
    private void deliverMessages(DataSnapshot dataSnapshot, boolean isInitial) {
        List<ConversationMessage> list = new ArrayList<>();

        for (DataSnapshot child : dataSnapshot.getChildren()) {
            ConversationMessage message = child.getValue(ConversationMessage.class);
            message.setKey(child.getKey());
            message.setIncoming(!message.getuser_entity_id().equals(currentUserId));
            list.add(message);
        }

        messageListener.onMessagesLoaded(list, isInitial);
    }

    /**
     * Reports the uid on success, or a message text on failure.
     */
    public interface SignInCallback {
        void onSuccess(String uid);
        void onFailure(String text);
    }

    /**
     * A current user is reused, with facebookToken ignored, unless isAnonymous() is true. Otherwise it
     * signs in with a Facebook credential built from facebookToken.
     */
    public void signIn(String facebookToken, final SignInCallback callback) {
        // A non-anonymous user who is already signed in is reused synchronously, so onSuccess can
        // run before signIn returns.
        com.google.firebase.auth.FirebaseUser firebaseUser = auth.getCurrentUser();
        if (firebaseUser != null && !firebaseUser.isAnonymous()) {
            currentUserId = firebaseUser.getUid();
            callback.onSuccess(currentUserId);
        } else {
            com.google.firebase.auth.AuthCredential credential = com.google.firebase.auth.FacebookAuthProvider.getCredential(facebookToken);
            auth
                    .signInWithCredential(credential)
                    .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult>() {
                        @Override
                        public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult> task) {
                            if (task.isSuccessful()) {
                                Log.i(TAG, "signInWithCredential OK");
                                // currentUserId is set before onSuccess, so the callback may go
                                // straight on to initializeUser.
                                currentUserId = task.getResult().getUser().getUid();
                                callback.onSuccess(currentUserId);
                            } else {
                                Log.e(TAG, "signInWithCredential Failed");
                                if (task.getException() != null) {
                                    task.getException().printStackTrace();
                                }
                                // The failure text is the exception's toString, or "Unknown error"
                                // when the task has no exception.
                                callback.onFailure(task.getException() == null ? "Unknown error" : task.getException().toString());
                            }
                        }
                    });
        }
    }

    /**
     * Clearing database makes the null-checked methods log and return; listeners stay in
     * activeListeners until removeListeners is called with their keys.
     */
    public void signOut() {
        auth.signOut();
        database = null;
        currentUserId = null;
    }

    public void initializeUser(String fennotorId) {
        Log.i(TAG, "Initializing user " + fennotorId);
        // Every path this client builds is relative to this PRODUCTION root.
        database = FirebaseDatabase.getInstance().getReference("PRODUCTION");

        // Set current user data
        database.child("users/" + currentUserId + "/user_entity_id").setValue(currentUserId);
        database.child("users/" + currentUserId + "/user_fennotor_id").setValue(fennotorId);

        // Register for online / offline status
        setOnline(true);

        // Disconnect hooks
        database.child("users/" + currentUserId + "/online").onDisconnect().setValue(false);
        database.child("users/" + currentUserId + "/last_online").onDisconnect().setValue(ServerValue.TIMESTAMP);
    }

    /**
     * Does nothing before initializeUser or after signOut.
     */
    public void setOnline(boolean online) {
        if (database != null) {
            database.child("users/" + currentUserId + "/online").setValue(online);
            // last_online takes the server's time on every online change, not the device clock.
            database.child("users/" + currentUserId + "/last_online").setValue(ServerValue.TIMESTAMP);
        }
    }

    /**
     * Reads the own user node, then the other user's node, and reconciles with creating = true: it
     * revives a shared conversation or creates a new one.
     */
    public void startConversationWithUser(User user) {
        database.child("users/" + currentUserId).addListenerForSingleValueEvent(new UserConversationsListener(user, true));
    }

    /**
     * Shared by start and delete; creating picks what reconcileConversation does with a common
     * conversation.
     */
    private class UserConversationsListener implements ValueEventListener {
        private User user;
        private boolean creating;

        public UserConversationsListener(User user, boolean creating) {
            this.user = user;
            this.creating = creating;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // localUser is null when the own node is missing; reconcileConversation treats that as
            // no conversations.
            MessagingUser localUser = dataSnapshot.getValue(MessagingUser.class);
            database.child("users/" + user.EntityID).addListenerForSingleValueEvent(new ConversationReconcileListener(localUser, user, creating));
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }

    private class ConversationReconcileListener implements ValueEventListener {
        private MessagingUser localUser;
        private User user;
        private boolean creating;

        public ConversationReconcileListener(MessagingUser localUser, User user, boolean creating) {
            this.user = user;
            this.localUser = localUser;
            this.creating = creating;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            MessagingUser otherUser = dataSnapshot.getValue(MessagingUser.class);
            reconcileConversation(localUser, otherUser, user, creating);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }

    /**
     * Finds the first conversation id present in both users' conversations maps. Example: local
     * {a, b}, other {b, c} gives b; creating clears b's deleted flag and deleting sets it. With no
     * match, creating builds a new conversation and deleting only logs a warning.
     */
    private void reconcileConversation(MessagingUser localUser, MessagingUser otherUser, User user, boolean creating) {
        boolean found = false;

        // Any missing user or map leaves found false, so a start in that case creates a new
        // conversation.
        if (localUser != null && localUser.getconversations() != null && otherUser != null && otherUser.getconversations() != null) {
            for (String conversationId : localUser.getconversations().keySet()) {
                if (otherUser.getconversations().containsKey(conversationId)) {
                    Log.i(TAG, "Common conversation " + conversationId + " for " + currentUserId + " and " + user.EntityID);
                    if (creating) {
                        Log.i(TAG, "Creating conversation already exists, clearing deleted flag");
                        markConversationDeleted(conversationId, false);
                    } else {
                        Log.i(TAG, "Deleting conversation found");
                        markConversationDeleted(conversationId, true);
                    }
                    found = true;
                    // Stops at the first shared id; any further shared conversations are left as
                    // they are.
                    break;
                }
            }
        }

        if (!found) {
            if (!creating) {
                Log.w(TAG, "Didnt find conversation for deletion");
            } else {
                Log.i(TAG, "Conversation does not exist yet, creating");
                createConversationWithUser(user);
            }
        }
    }

    private void createConversationWithUser(User user) {
        createConversation(user.EntityID, user.FirstName, user.DateOfBirth);
    }

    /**
     * The creation date uses the device clock, while the membership records below use the server
     * timestamp.
     */
    private void createConversation(String entity, String firstName, java.util.Date dob) {
        long creationTime = System.currentTimeMillis();

        Log.i(TAG, "Create conversation with " + firstName + ": " +  entity);
        Conversation conversation = buildConversation(entity, firstName, dob, creationTime);
        // push() generates a unique key on the client; the same key names the conversation and
        // both users' membership entries.
        DatabaseReference ref = database.child("conversations").push();
        ref.setValue(conversation);
        // Writing under the own conversations node fires ConversationsChildListener.onChildAdded
        // while watchConversations is active, which loads the new conversation.
        addConversationToUser(ref.getKey(), currentUserId);
        addConversationToUser(ref.getKey(), entity);
    }

    /**
     * The membership record holds just a server-stamped creation date, under
     * users/<userId>/conversations/<conversationUid>.
     */
    private void addConversationToUser(String conversationUid, String userId) {
        DatabaseReference conversationRef = database.child("users/" + userId + "/conversations").child(conversationUid);
        MessagingUserConversation record = new MessagingUserConversation();
        record.setcreation_date(ServerValue.TIMESTAMP);
        conversationRef.setValue(record);
    }

    /**
     * Only EntityID is set, because the deleting path of reconcileConversation reads no other
     * field of the user.
     */
    public void deleteConversationWithUser(String entity) {
        Log.i(TAG, "Delete conversation with user: " +  entity);
        User user = new User();
        user.EntityID = entity;
        database.child("users/" + currentUserId).addListenerForSingleValueEvent(new UserConversationsListener(user, false));
    }

    /**
     * Deleting stores a server timestamp, which ConversationDeleteListener reads as a positive
     * Long; undeleting removes the node, which reads as null, meaning not deleted.
     */
    public void markConversationDeleted(String conversationId, boolean deleted) {
        Log.i(TAG, "Mark " + conversationId + " deleted: " + deleted);
        if (deleted) {
            database.child("conversations/" + conversationId + "/details/deleted").setValue(ServerValue.TIMESTAMP);
        } else {
            database.child("conversations/" + conversationId + "/details/deleted").removeValue();
        }
    }

    /**
     * Text goes in the payload with TYPE_TEXT; sendMessage fills in the date, sender and
     * direction.
     */
    public void sendTextMessage(String conversationId, String text) {
        ConversationMessage message = new ConversationMessage();
        message.setpayload(text);
        message.settype(ConversationMessage.TYPE_TEXT);
        sendMessage(conversationId, message);
    }

    /**
     * Both image URLs go on the message, typed TYPE_IMAGE, then through the same sendMessage path
     * as text.
     */
    public void sendImageMessage(String conversationId, String thumbUrl, String photoUrl) {
        ConversationMessage message = new ConversationMessage();
        message.setImageUrl(thumbUrl, photoUrl);
        message.settype(ConversationMessage.TYPE_IMAGE);
        sendMessage(conversationId, message);
    }

    private void sendMessage(String conversationId, ConversationMessage message) {
        Log.i(TAG, "Sendmessage to " + conversationId);
        // The date is resolved on the server, and it is the field that every orderByChild("date")
        // query here sorts on.
        message.setdate(ServerValue.TIMESTAMP);
        message.setuser_entity_id(currentUserId);
        message.setIncoming(false);

        // push() gives each message a new key; the write is not awaited.
        DatabaseReference messageRef = database.child("conversations/" + conversationId + "/messages").push();
        messageRef.setValue(message);

        // Notify that message was added
        database.child("conversations/" + conversationId + "/details/last_message_added").setValue(ServerValue.TIMESTAMP);
    }

    /**
     * Writes to the own entry under the conversation's users, which the other side's
     * TypingStatusListener reads as a long.
     */
    public void setTyping(String conversationId, Object timestamp) {
        DatabaseReference ref = database.child("conversations/" + conversationId + "/users/" + currentUserId + "/isTyping");
        ref.setValue(timestamp);
    }

    /**
     * When this is the newest message, the change reaches ChildMessageListener.onChildChanged in
     * conversation-list watchers.
     */
    public void markMessageRead(String conversationId, String messageId) {
        DatabaseReference ref = database.child("conversations/" + conversationId + "/messages/" + messageId + "/recipient_read");
        ref.setValue(true);
    }

    /**
     * Builds the two user entries keyed by uid, the current user's from UserData.CurrentUser, with
     * isTyping 0; if otherUserId equals currentUserId, the second put replaces the first.
     */
    private Conversation buildConversation(String otherUserId, String otherFirstName, java.util.Date otherDateOfBirth, long timestamp) {
        Conversation conversation = new Conversation();
        ConversationDetails details = new ConversationDetails();
        details.setcreation_date(timestamp);
        details.setcreator_entity_id(currentUserId);
        conversation.setdetails(details);

        HashMap<String, ConversationUser> users = new HashMap<>();

        ConversationUser otherUser = new ConversationUser();
        otherUser.setKey(otherUserId);
        otherUser.setbirthday(AppUtils.formatIsoDate(otherDateOfBirth));
        otherUser.setfirstName(otherFirstName);
        otherUser.setisTyping(0);
        users.put(otherUserId, otherUser);

        ConversationUser myUser = new ConversationUser();
        myUser.setKey(currentUserId);
        myUser.setbirthday(AppUtils.formatIsoDate(UserData.CurrentUser.DateOfBirth));
        myUser.setfirstName(UserData.CurrentUser.FirstName);
        myUser.setisTyping(0);
        users.put(currentUserId, myUser);
        conversation.setusers(users);
        return conversation;
    }

    /**
     * One instance per watchConversationMessages call; discardFirst drops one add and then stays
     * false.
     */
    private class MessageEventListener extends ChildListenerAdapter {
        private boolean discardFirst;

        public MessageEventListener(boolean discardFirst) {
            super();
            this.discardFirst = discardFirst;
        }

        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {
            Log.i(TAG, "MessageEventListener: " + dataSnapshot.getKey());

            if (discardFirst) {
                discardFirst = false;
                Log.i(TAG, "Discarding first message");
                return;
            }
            ConversationMessage message = dataSnapshot.getValue(ConversationMessage.class);
            message.setKey(dataSnapshot.getKey());
            message.setIncoming(!message.getuser_entity_id().equals(currentUserId));
            messageListener.onMessageAdded(message);
        }
    }

    /**
     * A missing isTyping is passed on as 0.
     */
    private class TypingStatusListener implements ValueEventListener {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            ConversationUser user = dataSnapshot.getValue(ConversationUser.class);
            Object isTyping = user.getisTyping();
            messageListener.onTypingChanged(isTyping == null ? 0L : (Long) isTyping);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }

    /**
     * A missing online node is reported as offline.
     */
    private class UserOnlineStatusListener implements ValueEventListener {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Object isOnline = dataSnapshot.getValue();
            boolean online = isOnline == null ? false : ((Boolean) isOnline);
            messageListener.onOnlineChanged(online);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }

    /**
     * Each record sets one of valueListener or childListener, which tells removeListeners which
     * kind of listener to detach.
     */
    private class ListenerRecord {
        private Object key;
        private Query query;
        private ValueEventListener valueListener;
        private ChildEventListener childListener;
    }

    /**
     * The record is added before attaching, because Firebase may report existing children during
     * the attach call.
     */
    private void addChildListener(Object key, Query query, ChildEventListener listener) {
        Log.i(TAG, "Adding child listener for " + key);
        ListenerRecord record = new ListenerRecord();
        record.key = key;
        record.childListener = listener;
        record.query = query;
        activeListeners.add(record);
        query.addChildEventListener(listener);
    }

    /**
     * Same as addChildListener but for value events, which fire once with the current value on
     * attach.
     */
    private void addValueListener(Object key, Query query, ValueEventListener listener) {
        Log.i(TAG, "Adding listener for " + key);
        ListenerRecord record = new ListenerRecord();
        record.key = key;
        record.valueListener = listener;
        record.query = query;
        activeListeners.add(record);
        query.addValueEventListener(listener);
    }

    /**
     * Walks backwards so that remove(i) does not shift entries still to be visited. Keys are
     * compared with ==, so the same callback object must be passed; a null key releases the
     * records added while that callback was still unset.
     */
    public void removeListeners(Object key) {
        int count = 0;

        for (int i = activeListeners.size() - 1; i >= 0; i--) {
            ListenerRecord record = activeListeners.get(i);
            if (record.key == key) {
                if (record.childListener != null) {
                    record.query.removeEventListener(record.childListener);
                }
                if (record.valueListener != null) {
                    record.query.removeEventListener(record.valueListener);
                }
                activeListeners.remove(i);
                count++;
            }
        }

        Log.i(TAG, "Released " + count + " activeListeners for " + key);
    }

    /**
     * Events for the open conversation, driven by the watches keyed by messageListener.
     */
    public interface MessageCallback {
        void onTypingChanged(long time);

        void onMessageAdded(ConversationMessage message);

        void onMessagesLoaded(List<ConversationMessage> messages, boolean isInitial);

        void onOnlineChanged(boolean online);
    }

    /**
     * Events for the conversation list, driven by the conversation-level watches and reads.
     */
    public interface ConversationCallback {
        void onConversationLoaded(Conversation conversation);

        void onConversationRemoved(String conversationId);

        void onMessageChanged(String conversationId, ConversationMessage message);

        void onFennotorIdLoaded(String otherUserId, String fennotorId);

        void onUserOnlineChanged(String userId, boolean isOnline);
    }

    /**
     * No-op defaults so subclasses override just the child events they use; it is non-static, so
     * subclasses outside this class call client.super().
     */
    class ChildListenerAdapter implements ChildEventListener {
        @Override
        public void onChildAdded(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildChanged(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildRemoved(DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildMoved(DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    }
}
