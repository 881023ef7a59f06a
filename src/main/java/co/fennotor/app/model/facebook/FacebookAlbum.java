package co.fennotor.app.model.facebook;

/**
 * Represents a Facebook photo album
 */
public class FacebookAlbum {
    /**
     * Plain holder with no JSON names, and its fields are assigned directly.
     */
    public String ID;
    public String Name;
    public FacebookPhoto CoverPhoto;
    public int ImageCount;
}
