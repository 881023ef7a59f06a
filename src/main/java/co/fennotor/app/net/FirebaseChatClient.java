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
import com.google.firebase.database.a_2;
import com.google.firebase.database.b_2;
import com.google.firebase.database.c_2;
import com.google.firebase.database.e_2;
import com.google.firebase.database.h;
import com.google.firebase.database.i;
import com.google.firebase.database.m;
import com.google.firebase.database.o;
import com.google.firebase.database.r;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Chat client for one signed-in user. Every path is built from currentUserId, so signIn must
 * succeed and onSuccess must run before any watch or send call. Only watchConversations,
 * watchConversationMessages and loadPageOfMessages check database for null first.
 */
public class FirebaseChatClient {
    final String TAG = FirebaseChatClient.class.getName();
    ConversationCallback conversationListener;
    private MessageCallback messageListener;
    private FirebaseAuth auth = FirebaseAuth.b();
    private e_2 database;
    private String currentUserId;
    private b.a.a.c_2 sessionListener;
    /**
     * Listeners attached through addChildListener or addValueListener, each tagged with the
     * callback given as its key, so removeListeners(key) can detach a whole group at once.
     */
    private List<ListenerRecord> activeListeners = new ArrayList<>();

    /**
     * A single shared instance, so every call to watchConversations attaches this same object.
     */
    private a_2 childListener = new ConversationsChildListener(this);

    public void setConversationListener(ConversationCallback conversationListener) {
        this.conversationListener = conversationListener;
    }

    public void setMessageListener(MessageCallback messageListener) {
        this.messageListener = messageListener;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public FirebaseChatClient(b.a.a.c_2 sessionListener) {
        this.sessionListener = sessionListener;
    }

    /**
     * Listeners are keyed by conversationListener, so that callback should be set before this call
     * if removeListeners is to find them.
     */
    public void watchConversations() {
        if (database == null) {
            Log.e(TAG, "User is not authenticated");
            return;
        }

        Log.i(TAG, "Watch conversations for " + currentUserId);
        e_2 ref = database.a("users/" + currentUserId + "/conversations");
        addChildListener(conversationListener, ref, childListener);
    }

    /**
     * Only the deletion watch is recorded under conversationListener. The details listener is
     * attached directly and is not in activeListeners.
     */
    void watchConversation(final String conversationId, boolean watchDeletion) {
        Log.i(TAG, "getConversationUsers " + conversationId);
        database.a("conversations/" + conversationId + "/details").b(new ConversationDetailsListener(conversationId));

        // ConversationDeleteListener passes false when the flag clears, so a reload never adds a
        // second deletion watcher.
        if (watchDeletion) {
            ConversationDeleteListener removedListener = new ConversationDeleteListener(conversationId);
            e_2 ref = database.a("conversations/" + conversationId + "/details/deleted");
            addValueListener(conversationListener, ref, removedListener);
        }
    }


    /**
     * The snapshot is read as a map keyed by user id. For every participant except the current
     * user, it watches that user's entry for typing and that user's online flag. Both watches are
     * keyed by messageListener.
     */
    private r conversationsListener = new r() {
        @Override
        public void a(b_2 dataSnapshot) {
            HashMap value = (HashMap) (dataSnapshot.a());

            for (String uid : (Set<String>) value.keySet()) {
                if (uid.equals(currentUserId)) {
                    continue;
                }

                e_2 userRefence = dataSnapshot.b().a(uid);
                addValueListener(messageListener, userRefence, new TypingStatusListener());

                e_2 onlineRef = database.a("users/" + uid + "/online");
                addValueListener(messageListener, onlineRef, new UserOnlineStatusListener());
            }
        }

        @Override
        public void a(c_2 databaseError) {

        }
    };

    private class ConversationDetailsListener implements r {
        private String conversationId;

        public ConversationDetailsListener(String conversationId) {
            this.conversationId = conversationId;
        }

        @Override
        public void a(b_2 dataSnapshot) {
            ConversationDetails details = dataSnapshot.a(ConversationDetails.class);
            if (details == null) {
                Log.w(TAG, "No details for " + conversationId);
            } else if (details.deleted()) {
                Log.w(TAG, "Conversation was deleted: " + conversationId);
            } else {
                loadConversation(conversationId, details);
            }
        }

        @Override
        public void a(c_2 databaseError) {

        }
    }

    /**
     * The first value delivered is the state when the listener was attached, so it is skipped and
     * only later changes count. A later cleared flag re-reads the conversation without adding
     * another deletion watch.
     */
    private class ConversationDeleteListener implements r {
        private String conversationId;
        private boolean initialized;

        public ConversationDeleteListener(String conversationId) {
            this.conversationId = conversationId;
        }

        @Override
        public void a(b_2 dataSnapshot) {
            Log.i(TAG, "ConversationDeleteListener");

            if (!initialized) {
                Log.i(TAG, "Ignoring initial value");
                initialized = true;
                return;
            }
            Object value = dataSnapshot.a();
            // Example: null or 0 means not deleted, and any value above 0 means deleted.
            boolean deleted = value == null ? false : ((Long) value > 0);
            if (deleted) {
                conversationListener.onConversationRemoved(conversationId);
            } else {
                watchConversation(conversationId, false);
            }
        }

        @Override
        public void a(c_2 databaseError) {

        }
    }

    /**
     * Details are read first and users second, and the conversation is reported only after both
     * have arrived.
     */
    private void loadConversation(String conversationId, ConversationDetails details) {
        final Conversation conversation = new Conversation();
        conversation.setKey(conversationId);
        conversation.setdetails(details);

        database.a("conversations/" + conversation.getKey() + "/users").b(new ConversationUsersListener(conversation));
    }

    private class ConversationUsersListener implements r {
        private Conversation conversation;

        public ConversationUsersListener(Conversation conversation) {
            this.conversation = conversation;
        }

        @Override
        public void a(b_2 dataSnapshot) {
            HashMap<String, ConversationUser> users = dataSnapshot.a(new i<HashMap<String, ConversationUser>>() {});

            // A conversation with no users is never reported to conversationListener.
            if (users == null) {
                Log.w(TAG, "No users for " + conversation.getKey());
                return;
            }

            conversation.setusers(users);
            conversation.setOtherUser(currentUserId);

            // The conversation is delivered before the fennotor id, latest message and online
            // watches start, so their callbacks refer to a conversation the listener already has.
            conversationListener.onConversationLoaded(conversation);
            watchFennotorId(conversation.getOtherUser().getKey());
            watchLatestMessage(conversation);
            watchOnlineStatus(conversation.getOtherUser().getKey());
        }

        @Override
        public void a(c_2 databaseError) {

        }
    }

    /**
     * This listener is attached directly and is not recorded, so removeListeners does not detach
     * it.
     */
    private void watchFennotorId(final String otherUserId) {
        e_2 ref = database.a("users/" + otherUserId + "/user_fennotor_id");
        ref.b(new r() {
            @Override
            public void a(b_2 dataSnapshot) {
                String fennotorId = (String) dataSnapshot.a();
                conversationListener.onFennotorIdLoaded(otherUserId, fennotorId);
            }

            @Override
            public void a(c_2 databaseError) {

            }
        });
    }

    private class UserOnlineListener implements r {
        private String userId;

        public UserOnlineListener(String userId) {
            this.userId = userId;
        }

        @Override
        public void a(b_2 dataSnapshot) {
            Object lastOnline = dataSnapshot.a();
            // A missing online flag counts as offline.
            boolean isOnline = lastOnline == null ? false : (Boolean)lastOnline;
            Log.i(TAG, "User " + userId + " online status " + isOnline);
            conversationListener.onUserOnlineChanged(userId, isOnline);
        }

        @Override
        public void a(c_2 databaseError) {

        }
    }

    private void watchOnlineStatus(String uid) {
        e_2 ref = database.a("users/" + uid + "/online");

        UserOnlineListener listener = new UserOnlineListener(uid);
        addValueListener(conversationListener, ref, listener);
    }

    /**
     * Added and changed messages are both sent to conversationListener.onMessageChanged, keyed by
     * conversation id.
     */
    private void watchLatestMessage(Conversation conversation) {
        e_2 messagesRef = database.a("conversations/" +  conversation.getKey() + "/messages");
        ChildMessageListener listener = new ChildMessageListener(conversation.getKey());
        m query = messagesRef.b("date").a(1);
        addChildListener(conversationListener, query, listener);
    }

    private class ChildMessageListener extends ChildListenerAdapter {
        private String conversationId;

        public ChildMessageListener(String conversationId) {
            this.conversationId = conversationId;
        }

        @Override
        public void a(b_2 dataSnapshot, String s) {
            Log.i(TAG, "Message added for " + conversationId);
            ConversationMessage message = dataSnapshot.a(ConversationMessage.class);
            // A message is incoming whenever its sender id differs from currentUserId.
            message.setIncoming(!message.getuser_entity_id().equals(currentUserId));
            conversationListener.onMessageChanged(conversationId, message);
        }

        @Override
        public void b(b_2 dataSnapshot, String s) {
            Log.i(TAG, "Message updated for " + conversationId);
            ConversationMessage message = dataSnapshot.a(ConversationMessage.class);
            message.setIncoming(!message.getuser_entity_id().equals(currentUserId));
            conversationListener.onMessageChanged(conversationId, message);
        }
    }

    /**
     * When discardFirst is true, the first added child is dropped once. Message listeners are
     * keyed by messageListener and typing watches go through conversationsListener.
     */
    public void watchConversationMessages(String conversationId, boolean discardFirst) {
        if (database == null) {
            Log.e(TAG, "User is not authenticated");
            return;
        }

        e_2 messagesRef = database.a("conversations/" + conversationId + "/messages");
        m query = messagesRef.b("date").a(1);
        MessageEventListener listener = new MessageEventListener(discardFirst);
        addChildListener(messageListener, query, listener);

        // Watch typing status
        e_2 conversationRef = database.a("conversations/" + conversationId + "/users");
        conversationRef.b(conversationsListener);
    }

    /**
     * A before value of 0 asks for the first page, and that same test is passed on as isInitial.
     * Both branches ask for 30.
     */
    public void loadPageOfMessages(String conversationId, long before) {
        Log.i(TAG, "loadPageOfMessages before " + before);

        if (database == null) {
            Log.e(TAG, "User is not authenticated");
            return;
        }

        e_2 messagesRef = database.a("conversations/" + conversationId + "/messages");
        m query;
        if (before == 0) {
            query = messagesRef.b("date").a(30);
        } else {
            Log.i(TAG, "Query from " + before);
            query = messagesRef.b("date").a(before).a(30);
        }

        query.b(new r() {
            @Override
            public void a(b_2 dataSnapshot) {
                Log.i(TAG, "onDataChange: " + dataSnapshot.c());
                deliverMessages(dataSnapshot, before == 0);
            }

            @Override
            public void a(c_2 databaseError) {

            }
        });
    }

    /**
     * Each message takes its key from the child name, and messages are delivered in the snapshot's
     * iteration order.
     */
    private void deliverMessages(b_2 dataSnapshot, boolean isInitial) {
        List<ConversationMessage> list = new ArrayList<>();

        for (b_2 child : dataSnapshot.d()) {
            ConversationMessage message = child.a(ConversationMessage.class);
            message.setKey(child.c());
            message.setIncoming(!message.getuser_entity_id().equals(currentUserId));
            list.add(message);
        }

        messageListener.onMessagesLoaded(list, isInitial);
    }

    public interface SignInCallback {
        void onSuccess(String uid);
        void onFailure(String text);
    }

    /**
     * A current user is reused, with keypair ignored, unless f() returns true. Otherwise it signs
     * in with a credential built from keypair.
     */
    public void signIn(String keypair, final SignInCallback callback) {
        com.google.firebase.auth.l firebaseUser = auth.a();
        if (firebaseUser != null && !firebaseUser.f()) {
            currentUserId = firebaseUser.a();
            callback.onSuccess(currentUserId);
        } else {
            com.google.firebase.auth.a_2 credential = com.google.firebase.auth.e_2.a(keypair);
            auth
                    .a(credential)
                    .a(new com.google.android.gms.d.a_2<com.google.firebase.auth.b_2>() {
                        @Override
                        public void a(com.google.android.gms.d.e_2<com.google.firebase.auth.b_2> task) {
                            // currentUserId is set only on success. On failure the text is the
                            // exception's toString, or "Unknown error" when the task holds no
                            // exception.
                            if (task.b()) {
                                Log.i(TAG, "signInWithCredential OK");
                                currentUserId = task.c().a().a();
                                callback.onSuccess(currentUserId);
                            } else {
                                Log.e(TAG, "signInWithCredential Failed");
                                if (task.d() != null) {
                                    task.d().printStackTrace();
                                }
                                callback.onFailure(task.d() == null ? "Unknown error" : task.d().toString());
                            }
                        }
                    });
        }
    }

    /**
     * Nulling database makes the guarded watch methods return early. Entries in activeListeners
     * are left as they are.
     */
    public void signOut() {
        auth.d();
        database = null;
        currentUserId = null;
    }

    /**
     * Must follow a successful signIn, because every path written here uses currentUserId. It
     * writes the user's own ids, marks the user online, then sets the disconnect values.
     */
    public void onSuccess(String fennotorId) {
        Log.i(TAG, "Initializing user " + fennotorId);
        database = h.a().a("PRODUCTION");

        // Set current user data
        database.a("users/" + currentUserId + "/user_entity_id").a((Object) currentUserId);
        database.a("users/" + currentUserId + "/user_fennotor_id").a((Object) fennotorId);

        // Register for online / offline status
        setOnline(true);

        // Disconnect hooks
        database.a("users/" + currentUserId + "/online").c().a(false);
        database.a("users/" + currentUserId + "/last_online").c().a(o.a);
    }

    /**
     * Does nothing before onSuccess or after signOut.
     */
    public void setOnline(boolean online) {
        if (database != null) {
            database.a("users/" + currentUserId + "/online").a(online);
            database.a("users/" + currentUserId + "/last_online").a(o.a);
        }
    }

    /**
     * Reads the current user's node, then the other user's node, then reconciles with creating set
     * to true.
     */
    public void watchUserConversations(User user) {
        database.a("users/" + currentUserId).b(new UserConversationsListener(user, true));
    }

    private class UserConversationsListener implements r {
        private User user;
        private boolean creating;

        public UserConversationsListener(User user, boolean creating) {
            this.user = user;
            this.creating = creating;
        }

        @Override
        public void a(b_2 dataSnapshot) {
            MessagingUser localUser = dataSnapshot.a(MessagingUser.class);
            database.a("users/" + user.EntityID).b(new ConversationReconcileListener(localUser, user, creating));
        }

        @Override
        public void a(c_2 databaseError) {

        }
    }

    private class ConversationReconcileListener implements r {
        private MessagingUser localUser;
        private User user;
        private boolean creating;

        public ConversationReconcileListener(MessagingUser localUser, User user, boolean creating) {
            this.user = user;
            this.localUser = localUser;
            this.creating = creating;
        }

        @Override
        public void a(b_2 dataSnapshot) {
            MessagingUser otherUser = dataSnapshot.a(MessagingUser.class);
            reconcileConversation(localUser, otherUser, user, creating);
        }

        @Override
        public void a(c_2 databaseError) {

        }
    }

    /**
     * Only the first conversation id both users share is acted on. When creating, its deleted flag
     * is cleared and no new conversation is made; otherwise it is marked deleted. A null user or
     * null conversation map counts as no shared conversation, so creating builds a new one and
     * deletion only logs.
     */
    private void reconcileConversation(MessagingUser localUser, MessagingUser otherUser, User user, boolean creating) {
        boolean found = false;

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
     * The conversation is written under a new child of "conversations", and that child's key is
     * then linked into both users' conversation lists. creationTime comes from the device clock.
     */
    private void createConversation(String entity, String firstName, java.util.Date dob) {
        long creationTime = System.currentTimeMillis();

        Log.i(TAG, "Create conversation with " + firstName + ": " +  entity);
        Conversation conversation = buildConversation(entity, firstName, dob, creationTime);
        e_2 ref = database.a("conversations").a();
        ref.a(conversation);
        addConversationToUser(ref.e(), currentUserId);
        addConversationToUser(ref.e(), entity);
    }

    private void addConversationToUser(String conversationUid, String userId) {
        e_2 conversationRef = database.a("users/" + userId + "/conversations").a(conversationUid);
        MessagingUserConversation record = new MessagingUserConversation();
        record.setcreation_date(o.a);
        conversationRef.a(record);
    }

    /**
     * Looks up the conversation shared with entity and marks it deleted. Only EntityID is filled
     * in, because the reconcile path reads nothing else from the User.
     */
    public void onFailure(String entity) {
        Log.i(TAG, "Delete conversation with user: " +  entity);
        User user = new User();
        user.EntityID = entity;
        database.a("users/" + currentUserId).b(new UserConversationsListener(user, false));
    }

    /**
     * ConversationDeleteListener reads a positive number as deleted and a missing value as not
     * deleted.
     */
    public void markConversationDeleted(String conversationId, boolean deleted) {
        Log.i(TAG, "Mark " + conversationId + " deleted: " + deleted);
        if (deleted) {
            database.a("conversations/" + conversationId + "/details/deleted").a(o.a);
        } else {
            database.a("conversations/" + conversationId + "/details/deleted").b();
        }
    }

    /**
     * Text messages use type 0, and sendImageMessage uses type 2.
     */
    public void sendTextMessage(String conversationId, String text) {
        ConversationMessage message = new ConversationMessage();
        message.setpayload(text);
        message.settype(0);
        sendMessage(conversationId, message);
    }

    public void sendImageMessage(String conversationId, String photoUrl, String thumbUrl) {
        ConversationMessage message = new ConversationMessage();
        message.setImageUrl(photoUrl, thumbUrl);
        message.settype(2);
        sendMessage(conversationId, message);
    }

    /**
     * The sender id, incoming flag and date are set here, so callers fill only the payload and
     * type. last_message_added is written after the message itself.
     */
    private void sendMessage(String conversationId, ConversationMessage message) {
        Log.i(TAG, "Sendmessage to " + conversationId);
        message.setdate(o.a);
        message.setuser_entity_id(currentUserId);
        message.setIncoming(false);

        e_2 conversationRef = database.a("conversations/" + conversationId + "/messages").a();
        conversationRef.a(message);

        // Notify that message was added
        database.a("conversations/" + conversationId + "/details/last_message_added").a(o.a);
    }

    /**
     * The timestamp is written unchanged. TypingStatusListener reports a missing value as 0.
     */
    public void setTyping(String conversationId, Object timestamp) {
        e_2 ref = database.a("conversations/" + conversationId + "/users/" + currentUserId + "/isTyping");
        ref.a(timestamp);
    }

    public void markMessageRead(String conversationId, String messageId) {
        e_2 ref = database.a("conversations/" + conversationId + "/messages/" + messageId + "/recipient_read");
        ref.a(true);
    }

    /**
     * Both participants are stored under their own ids with isTyping at 0. The current user's name
     * and birthday come from UserData.CurrentUser, so it must be set first.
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
     * discardFirst is cleared after the first added child, so each listener drops at most one
     * message.
     */
    private class MessageEventListener extends ChildListenerAdapter {
        private boolean discardFirst;

        public MessageEventListener(boolean discardFirst) {
            super();
            this.discardFirst = discardFirst;
        }

        @Override
        public void a(b_2 dataSnapshot, String s) {
            Log.i(TAG, "MessageEventListener: " + dataSnapshot.c());

            if (discardFirst) {
                discardFirst = false;
                Log.i(TAG, "Discarding first message");
                return;
            }
            ConversationMessage message = dataSnapshot.a(ConversationMessage.class);
            message.setKey(dataSnapshot.c());
            message.setIncoming(!message.getuser_entity_id().equals(currentUserId));
            messageListener.onMessageAdded(message);
        }
    }

    private class TypingStatusListener implements r {
        @Override
        public void a(b_2 dataSnapshot) {
            ConversationUser user = dataSnapshot.a(ConversationUser.class);
            Object isTyping = user.getisTyping();
            // A missing isTyping is reported as 0.
            messageListener.onTypingChanged(isTyping == null ? 0L : (Long) isTyping);
        }

        @Override
        public void a(c_2 databaseError) {

        }
    }

    private class UserOnlineStatusListener implements r {
        @Override
        public void a(b_2 dataSnapshot) {
            Object isOnline = dataSnapshot.a();
            boolean online = isOnline == null ? false : ((Boolean) isOnline);
            messageListener.onOnlineChanged(online);
        }

        @Override
        public void a(c_2 databaseError) {

        }
    }

    /**
     * Exactly one of valueListener and childListener is set, matching the add method that created
     * the record.
     */
    private class ListenerRecord {
        private Object key;
        private m query;
        private r valueListener;
        private a_2 childListener;
    }

    /**
     * The record is stored before the listener is attached, so removeListeners can always find it.
     */
    private void addChildListener(Object key, m query, a_2 listener) {
        Log.i(TAG, "Adding child listener for " + key);
        ListenerRecord record = new ListenerRecord();
        record.key = key;
        record.childListener = listener;
        record.query = query;
        activeListeners.add(record);
        query.a(listener);
    }

    private void addValueListener(Object key, m query, r listener) {
        Log.i(TAG, "Adding listener for " + key);
        ListenerRecord record = new ListenerRecord();
        record.key = key;
        record.valueListener = listener;
        record.query = query;
        activeListeners.add(record);
        query.a(listener);
    }

    /**
     * Keys are compared by reference, so the same callback object used when adding must be passed
     * here. The loop walks backwards so remove(i) does not shift entries it has not visited yet.
     */
    public void removeListeners(Object key) {
        int count = 0;

        for (int i = activeListeners.size() - 1; i >= 0; i--) {
            ListenerRecord record = activeListeners.get(i);
            if (record.key == key) {
                if (record.childListener != null) {
                    record.query.b(record.childListener);
                }
                if (record.valueListener != null) {
                    record.query.c(record.valueListener);
                }
                activeListeners.remove(i);
                count++;
            }
        }

        Log.i(TAG, "Released " + count + " activeListeners for " + key);
    }

    public interface MessageCallback {
        void onTypingChanged(long time);

        void onMessageAdded(ConversationMessage message);

        void onMessagesLoaded(List<ConversationMessage> messages, boolean isInitial);

        void onOnlineChanged(boolean online);
    }

    public interface ConversationCallback {
        void onConversationLoaded(Conversation conversation);

        void onConversationRemoved(String conversationId);

        void onMessageChanged(String conversationId, ConversationMessage message);

        void onFennotorIdLoaded(String otherUserId, String fennotorId);

        void onUserOnlineChanged(String userId, boolean isOnline);
    }

    /**
     * Empty bodies let subclasses override only the events they use.
     */
    class ChildListenerAdapter implements a_2 {
        @Override
        public void a(b_2 dataSnapshot, String s) {

        }

        @Override
        public void b(b_2 dataSnapshot, String s) {

        }

        @Override
        public void a(b_2 dataSnapshot) {

        }

        @Override
        public void c(b_2 dataSnapshot, String s) {

        }

        @Override
        public void a(c_2 databaseError) {

        }
    }
}
