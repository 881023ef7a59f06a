/*
 * Carries a user's profile, interest, search and push-notification settings as public fields that
 * Gson maps to and from the snake_case JSON keys named in each @SerializedName. copy() depends on
 * that same mapping: it writes the object to JSON and reads it back into a new instance.
 */
package co.fennotor.app.model.api;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Represents a user's settings
 */
public class UserSettings {
    @SerializedName("photos_array")
    public List<String> Photos;

    // About
    @SerializedName("user_occupation")
    public String Occupation;

    @SerializedName("user_education")
    public String Education;

    @SerializedName("user_instagram")
    public String Instagram;

    @SerializedName("user_about")
    public String About;

    // Interests
    @SerializedName("user_drugs")
    public int Drugs;

    @SerializedName("user_drinking")
    public int Drinking;

    @SerializedName("user_pets")
    public int Pets;

    @SerializedName("user_religion")
    public int Religion;

    @SerializedName("user_relationship_status")
    public int RelationshipStatus;

    @SerializedName("user_sexual_orientation")
    public int Orientation;

    // Search
    @SerializedName("search_min_age")
    public int SearchMinAge;

    @SerializedName("search_max_age")
    public int SearchMaxAge;

    @SerializedName("search_distance")
    public int SearchDistance;

    // Push Notifications
    @SerializedName("match_push_notifications")
    public boolean PushNotificationsMatch;

    @SerializedName("messages_push_notifications")
    public boolean PushNotificationsMessages;

    @SerializedName("general_push_notifications")
    public boolean PushNotificationsGeneral;

    @SerializedName("newsfeed_push_notifications")
    public boolean PushNotificationsNewsfeed;

    /**
     * A separate copy, for a request that must leave these settings as they are until it succeeds.
     */
    public UserSettings copy() {
        Gson gson = new Gson();
        // The JSON round trip also builds a new Photos list, so edits to the copy's list leave
        // this object's list untouched. A null Photos stays null, because Gson leaves null fields
        // out by default.
        return gson.fromJson(gson.toJson(this), UserSettings.class);
    }
}
