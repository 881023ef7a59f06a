/*
 * Wraps one conversation entry's creation_date, kept as Object so the stored value binds without a
 * fixed type.
 */
package co.fennotor.app.model.firebase;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class MessagingUserConversation {
    private Object creationDate;

    public Object getcreation_date() {
        return creationDate;
    }

    public void setcreation_date(Object creationDate) {
        this.creationDate = creationDate;
    }
}
