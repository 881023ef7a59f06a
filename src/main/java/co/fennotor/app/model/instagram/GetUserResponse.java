package co.fennotor.app.model.instagram;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the response of a request to the users instagram API endpoint
 */
public class GetUserResponse {
    /**
     * Null when data is absent, which makes UserInstagram.format return null.
     */
    @SerializedName("data")
    public GetUserResponseData Data;

    public static class GetUserResponseData {
        @SerializedName("id")
        public String ID;

        @SerializedName("username")
        public String Username;
    }
}
