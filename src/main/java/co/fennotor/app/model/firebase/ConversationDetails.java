/*
 * Binds the details node of a conversation in the Firebase Realtime Database. The lower-case
 * getter and setter names give the stored keys, such as creation_date and creator_entity_id.
 */
package co.fennotor.app.model.firebase;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

/**
 * Holds the details sub node of a conversation node
 */
@IgnoreExtraProperties
public class ConversationDetails {
    private long creationDate;
    private String creatorID;
    /**
     * Boxed so that a node without a deleted value reads as null rather than 0.
     */
    private Long deleted;
    private Double lastMessageAdded;

    public long getcreation_date() { return this.creationDate; }

    public void setcreation_date(long creationDate) {
        this.creationDate = creationDate;
    }

    public String getcreator_entity_id() {
        return creatorID;
    }

    public void setcreator_entity_id(String creatorID) {
        this.creatorID = creatorID;
    }

    public Long getdeleted() {
        return deleted;
    }

    public void setdeleted(long deleted) {
        this.deleted = deleted;
    }

    /**
     * Returns 0 when the node had no last_message_added value, so a null is never unboxed.
     */
    public double getlast_message_added() {
        return lastMessageAdded == null ? 0d : lastMessageAdded;
    }

    public void setlast_message_added(double lastMessageAdded) {
        this.lastMessageAdded = lastMessageAdded;
    }

    @Exclude
    public boolean deleted() {
        return deleted != null && deleted > 0;
    }

}
