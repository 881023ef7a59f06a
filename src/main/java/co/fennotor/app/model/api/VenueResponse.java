/*
 * Gson model for one venue returned by the API, mapping each JSON key named in @SerializedName
 * onto a public field.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Represents venue data retrieved from the API endpoint
 */
public class VenueResponse {

    @SerializedName("name")
    public String Name;

    @SerializedName("phone")
    public String Phone;

    @SerializedName("url")
    public String Url;

    @SerializedName("address")
    public String Address;

    @SerializedName("categories")
    public List<String> Categories;

    /**
     * Missing coordinates leave 0.0, the same value as a real zero.
     */
    @SerializedName("lat")
    public double Latitude;

    @SerializedName("lng")
    public double Longitude;

    @SerializedName("hours")
    public String Hours;

}
