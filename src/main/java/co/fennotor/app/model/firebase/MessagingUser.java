/*
 * Binds a messaging user node from the Firebase Realtime Database, with property names taken from
 * the lower-case getter and setter pairs such as user_entity_id and last_online. The node key is
 * marked @Exclude, so it is never read from or written to the node and must be set separately
 * through setKey.
 */
package co.fennotor.app.model.firebase;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;

/**
 * Represents a user participating in messaging from firebase
 */
@IgnoreExtraProperties
public class MessagingUser {
    private String key;
    private String userEntityID;
    private String userFennotorID;
    private HashMap<String, MessagingUserConversation> conversations;
    private boolean online;
    /**
     * Typed Object so the database can bind whatever value the node holds here without a fixed
     * numeric conversion.
     */
    private Object lastOnline;

    @Exclude
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getuser_entity_id() {
        return userEntityID;
    }

    public void setuser_entity_id(String userEntityID) {
        this.userEntityID = userEntityID;
    }

    public String getuser_fennotor_id() {
        return userFennotorID;
    }

    public void setuser_fennotor_id(String userFennotorID) {
        this.userFennotorID = userFennotorID;
    }

    public boolean getonline() {
        return online;
    }

    public void setonline(boolean online) {
        this.online = online;
    }

    public Object getlast_online() {
        return lastOnline;
    }

    public void setlast_online(Object lastOnline) {
        this.lastOnline = lastOnline;
    }

    public HashMap<String, MessagingUserConversation> getconversations() {
        return conversations;
    }

    public void setconversations(HashMap<String, MessagingUserConversation> conversations) {
        this.conversations = conversations;
    }
}
