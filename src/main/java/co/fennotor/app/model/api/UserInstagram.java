package co.fennotor.app.model.api;

import co.fennotor.app.model.instagram.GetUserResponse;

/**
 * Represents a user's Instagram account data
 */
public class UserInstagram {
    /**
     * %s is filled with Name, so the link holds the username rather than the ID.
     */
    private static final String USER_PROFILE_URL = "http://instagram.com/%s";

    public String ID;
    public String Name;
    public String Token;

    /**
     * Parse an instagram details string into this model
     * @param instagramDetails An instagram details string
     * @return the parsed model, or null if the string is null or not in the id:name:token form
     */
    public static UserInstagram parse(String instagramDetails) {
        UserInstagram userInstagram = null;

        if (instagramDetails != null) {
            // A colon inside any part, such as the token, yields more than three pieces, and the
            // result is then null rather than a partial model.
            String[] instagramData = instagramDetails.split(":");
            if (instagramData.length == 3) {
                userInstagram = new UserInstagram();
                userInstagram.ID = instagramData[0];
                userInstagram.Name = instagramData[1];
                userInstagram.Token = instagramData[2];
            }
        }

        return userInstagram;
    }

    /**
     * Format an instagram token into a details string
     * @param authToken An instagram auth token
     * @param response The response of a user request to the instagram API
     * @return The details string, or null if the token or the user data is missing
     */
    public static String format(String authToken, GetUserResponse response) {
        String format = null;

        if (authToken != null && response != null && response.Data != null) {
            // Writes the id:name:token form that parse reads back, e.g. id 42, name jo and token t
            // give "42:jo:t".
            format = String.format("%s:%s:%s", response.Data.ID, response.Data.Username, authToken);
        }

        return format;
    }

    /**
     * Retrieve the Instagram web URL for the current user
     * @return The current user's Instagram Web URL
     */
    public String getUserWebUrl() {
        return String.format(USER_PROFILE_URL, Name);
    }
}
