/*
 * Gson model for one size of an Instagram image; missing width or height stays 0.
 */
package co.fennotor.app.model.instagram;

import com.google.gson.annotations.SerializedName;

/**
 * Represents an instagram image
 */
public class InstagramImage {
    @SerializedName("width")
    public int Width;

    @SerializedName("height")
    public int Height;

    @SerializedName("url")
    public String Url;
}
