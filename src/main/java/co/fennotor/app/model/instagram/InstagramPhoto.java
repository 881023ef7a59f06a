package co.fennotor.app.model.instagram;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Represents a single instagram photo
 */
public class InstagramPhoto {
    private static final String IMAGE_LOW_RESOLUTION = "low_resolution";
    private static final String IMAGE_THUMBNAIL = "thumbnail";
    private static final String IMAGE_STANDARD_RESOLUTION = "standard_resolution";

    @SerializedName("link")
    public String Link;

    @SerializedName("images")
    public HashMap<String, InstagramImage> Images;

    /**
     * Retrieve the instagram image at standard resolution
     * @return The instagram image at standard resolution
     */
    public InstagramImage getImage() {
        // Returns null when the map is missing or has no standard_resolution entry, and other
        // resolutions are not tried as a fallback.
        return Images != null && Images.containsKey(IMAGE_STANDARD_RESOLUTION) ? Images.get(IMAGE_STANDARD_RESOLUTION) : null;
    }
}
