package co.fennotor.app.model.firebase;

import co.fennotor.app.text.AppUtils;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class ConversationUser {
    /**
     * key is not written back, and Conversation.setOtherUser fills it from the map entry name.
     */
    private String key;
    private String birthday;
    private String firstName;
    private Object isTyping;

    @Exclude
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getbirthday() {
        return birthday;
    }

    public void setbirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getfirstName() {
        return firstName;
    }

    public void setfirstName(String firstName) {
        this.firstName = firstName;
    }

    public Object getisTyping() {
        return isTyping;
    }

    public void setisTyping(Object isTyping) {
        this.isTyping = isTyping;
    }

    /**
     * Format user into a first name and age
     * @return A formatted name - age string
     */
    @Exclude
    public String getNameAndAge() {
        // birthday is handed on unchanged; formatLabelWithIsoDate works out the age from it.
        return AppUtils.formatLabelWithIsoDate(getfirstName(), getbirthday());
    }
}
