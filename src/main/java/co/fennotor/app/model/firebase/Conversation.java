package co.fennotor.app.model.firebase;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;

/**
 * Holds a conversation object stored in firebase
 */
@IgnoreExtraProperties
public class Conversation {
    private String key;
    private HashMap<String, ConversationUser> users;
    private ConversationDetails details;
    private ConversationUser otherUser;

    public ConversationMessage lastMessage;

    @Exclude
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public ConversationDetails getdetails() {
        return details;
    }

    public void setdetails(ConversationDetails details) {
        this.details = details;
    }

    public HashMap<String, ConversationUser> getusers() {
        return users;
    }

    public void setusers(HashMap<String, ConversationUser> users) {
        this.users = users;
    }

    @Exclude
    public ConversationUser getOtherUser() {
        return otherUser;
    }

    /**
     * Set the other user in this conversation, i.e. find the user that isn't the current user.
     * Falls back to an empty user if no such user exists
     * @param currentUserKey The current user's key
     */
    public void setOtherUser(String currentUserKey) {
        if (users != null) {
            // HashMap order is unspecified, so with more than two users whichever non-current key
            // comes first wins.
            for (String key : users.keySet()) {
                if (!key.equals(currentUserKey)) {
                    otherUser = users.get(key);
                    // This sets the key on the instance held in users, since get returns that same
                    // object.
                    otherUser.setKey(key);
                    return;
                }
            }
        }
        otherUser = new ConversationUser();
    }

    @Exclude
    public boolean matchesFilter(String filter) {
        // Needs setOtherUser to have run first, because otherUser is null until then, and filter
        // must be non-null and lowercase to match.
        ConversationUser otherUser = getOtherUser();

        return (otherUser.getfirstName() != null && otherUser.getfirstName().toLowerCase().contains(filter)
                || (lastMessage != null && lastMessage.getpayload() != null && lastMessage.getpayload().toLowerCase().contains(filter)));
    }
}
