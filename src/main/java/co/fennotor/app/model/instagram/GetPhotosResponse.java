package co.fennotor.app.model.instagram;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The response of a request to the photos instagram API endpoint
 */
public class GetPhotosResponse {
    /**
     * Photos come from the data array, and the list is null if that key is absent.
     */
    @SerializedName("data")
    public List<InstagramPhoto> Photos;
}
