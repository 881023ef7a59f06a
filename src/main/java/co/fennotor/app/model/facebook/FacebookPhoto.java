package co.fennotor.app.model.facebook;

/**
 * Represents a Facebook photo
 */
public class FacebookPhoto {
    public String Name;
    public String ID;
    /**
     * Source and Thumbnail are kept as separate links, so either can be chosen for display.
     */
    public String Source;
    public String Thumbnail;
}
