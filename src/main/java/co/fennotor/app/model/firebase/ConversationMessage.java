package co.fennotor.app.model.firebase;

import co.fennotor.app.model.api.UserData;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class ConversationMessage {
    /**
     * type is held as a long because Firebase reads whole numbers as long, and these int codes
     * widen when compared with it.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 2;
    private String key;
    private String userID;
    private String payload;
    private long type;
    private Object date;
    private boolean recipientRead;
    private boolean incoming;

    public Object getdate() {
        return date;
    }

    public void setdate(Object date) {
        this.date = date;
    }

    public String getpayload() {
        return payload;
    }

    public void setpayload(String payload) {
        this.payload = payload;
    }

    public boolean getrecipient_read() {
        return recipientRead;
    }

    public void setrecipient_read(boolean recipientRead) {
        this.recipientRead = recipientRead;
    }

    public long gettype() {
        return type;
    }

    public void settype(int type) {
        this.type = type;
    }

    public String getuser_entity_id() {
        return userID;
    }

    public void setuser_entity_id(String userID) {
        this.userID = userID;
    }

    @Exclude
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Retrieve the URL for the image message, i.e. the first part of the payload
     * @return The url of the image if this is an image message
     */
    @Exclude
    public String getImageUrl() { return getPayloadPart(0); }

    /**
     * Retrieve the thumbnail URL for the image message, i.e. the second part of the payload
     * @return The url of the image thumbnail, or an empty string if the payload has no such part
     */
    @Exclude
    public String getImageThumbnailUrl() { return getPayloadPart(1); }

    /**
     * Set details for an image in this message
     * @param thumbnailUrl The thumbnail URL
     * @param imageUrl The image URL
     */
    @Exclude
    public void setImageUrl(String thumbnailUrl, String imageUrl) {
        // Argument order is thumbnail then image, but the payload stores the image first, e.g.
        // ("t.jpg", "i.jpg") gives "i.jpg,t.jpg".
        setpayload(imageUrl + "," + thumbnailUrl);
    }

    /**
     * Retrieve a part from the comma separated payload string. Only applies to image
     * messages that are comma separated with the following structure:
     * image url, image thumbnail url
     * @param index The index of the part
     * @return The part at the index in the string if available, otherwise an empty string
     */
    @Exclude
    private String getPayloadPart(int index) {
        // Throws on a null payload; a comma inside a URL shifts the parts, and split drops
        // trailing empty parts.
        String[] payloadParts = getpayload().split(",");
        return payloadParts.length <= index ? "" : payloadParts[index];
    }

    @Exclude
    public String getTitle() {
        // Non-image messages return the payload itself, which may be null.
        if (gettype() == TYPE_IMAGE) {
            return "Image Message";
        }
        return getpayload();
    }

    @Exclude
    public boolean isNew() {
        // Needs UserData.CurrentUser to be set, and only unread messages from someone else count
        // as new.
        return getuser_entity_id() != null &&
                !getuser_entity_id().equals(UserData.CurrentUser.EntityID) &&
                !getrecipient_read();
    }

    @Exclude
    public boolean getIncoming() {
        return incoming;
    }

    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }
}
