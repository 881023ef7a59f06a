/*
 * Holds the full user profile returned by the API, plus integer code constants for gender, online
 * status, match status and location type. Several profile attributes are stored as integer
 * indexes, and the text getters turn them into labels through string-array resources by way of
 * getValueSafe, which falls back to an unknown label. Some values can come from more than one
 * source: Instagram comes from a flat field or from the settings, and the image from ImageUrl or
 * from one of two photo lists. The getters check these sources in a fixed order.
 */
package co.fennotor.app.model.api;

import android.content.Context;

import co.fennotor.app.R;
import co.fennotor.app.text.AppUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class User
{
	public static final int GENDER_UNKNOWN = 0;
	public static final int GENDER_MALE = 1;
	public static final int GENDER_FEMALE = 2;

	public static final int ONLINE_STATUS_OFFLINE = 0;
	public static final int ONLINE_STATUS_ONLINE = 1;

	/**
	 * The current user is -1, and the other statuses run from 0 to 4.
	 */
	public static final int MATCH_STATUS_CURRENT_USER = -1;
	public static final int MATCH_STATUS_OUTSIDE_CRITERIA = 0;
	public static final int MATCH_STATUS_POTENTIAL_MATCH = 1;
	public static final int MATCH_STATUS_LIKED = 2;
	public static final int MATCH_STATUS_MATCHED = 3;
	public static final int MATCH_STATUS_BLOCKED = 4;

	/**
	 * An unknown location type is -1, below the residential (0) and public (1) codes.
	 */
	public static final int LOCATION_TYPE_UNKNOWN = -1;
	public static final int LOCATION_TYPE_RESIDENTIAL = 0;
	public static final int LOCATION_TYPE_PUBLIC = 1;

	public static final String VALUE_NONE = "-";

	@SerializedName ( "match_status" )
	public int MatchStatus;

	@SerializedName ( "auth_id" )
	public String AuthID;

	@SerializedName ( "entity_id" )
	public String EntityID;

    @SerializedName ( "uid")
    public String UID;

	@SerializedName ( "first_name" )
	public String FirstName;

	@SerializedName ( "last_name" )
	public String LastName;

	@SerializedName ( "image" )
	public String ImageUrl;

	@SerializedName ( "gender" )
	public int Gender;

	/**
	 * Parsed as a Date, unlike PostUser and LoginRequest, which keep the date of birth as a
	 * string.
	 */
	@SerializedName ( "dob" )
	public Date DateOfBirth;

	@SerializedName ( "email" )
	public String Email;

	@SerializedName ( "match_score" )
	public int MatchScore;

	/**
	 * Coordinates are strings, and hasLocation parses them.
	 */
	@SerializedName ( "curr_lat" )
	public String Latitude;

	@SerializedName ( "curr_long" )
	public String Longitude;

	@SerializedName ( "is_online" )
	public int IsOnline;

	@SerializedName ( "photos_array" )
	public List<String> Photos;

	/**
	 * Brings back a list of mutual interests
	 */
	@SerializedName ( "mutual_interests" )
	public List<String> MutualInterests;

	/**
	 * Instagram is sent in both a flat property and in user_settings, so just try both and use which ever is set
	 */
	@SerializedName ( "user_instagram" )
	public String Instagram;

	@SerializedName ( "user_occupation" )
	public String Occupation;

	@SerializedName ( "user_education" )
	public String Education;

	@SerializedName ( "user_relationship_status" )
	public int RelationshipStatus;

	@SerializedName ( "user_sexual_orientation" )
	public int Orientation;

	@SerializedName ( "user_about" )
	public String About;

	@SerializedName ( "user_drinking" )
	public int Drinking;

	@SerializedName ( "user_drugs" )
	public int Drugs;

	@SerializedName ( "loc_type" )
	public int LocationType;

	@SerializedName ( "user_pets" )
	public int Pets;

	@SerializedName ( "user_religion" )
	public int Religion;

	@SerializedName ( "user_settings" )
	public UserSettings UserSettings;

	/**
	 * The flat Instagram field wins when it is non-empty; otherwise the value comes from
	 * UserSettings. The result is null when both sources are unavailable.
	 */
	public UserInstagram getInstagram()
	{
		if ( Instagram != null && Instagram.length() > 0 )
			return UserInstagram.parse ( Instagram );
		else if ( UserSettings != null )
			return UserInstagram.parse ( UserSettings.Instagram );
		else
			return null;
	}

	/**
	 * "Ann" and "Lee" give "Ann Lee", an empty first name with "Lee" gives "Lee", and an empty
	 * last name gives FirstName, which may be null or empty.
	 */
	public String getFullName()
	{
		if ( FirstName != null && FirstName.length() > 0 && LastName != null && LastName.length() > 0 )
			return FirstName + " " + LastName;
		else if ( LastName != null && LastName.length() > 0 )
			return LastName;
		else
			return FirstName;
	}

	/**
	 * Returns a label that contains the first name and the age
	 *
	 * @return The name and age label
	 */
	public String getNameAndAge()
	{
		return AppUtils.formatLabelWithDate ( FirstName, DateOfBirth );
	}

	/**
	 * Checks ImageUrl, then the first photo in UserSettings, then the first entry of Photos. It
	 * returns an empty string, never null, when none of them is set.
	 */
	public String getImageUrl()
	{
		if ( ImageUrl != null && ImageUrl.length() > 0 )
			return ImageUrl;
		else if ( UserSettings != null && UserSettings.Photos != null && UserSettings.Photos.size() > 0 )
			return UserSettings.Photos.get ( 0 );
		else if ( Photos != null && Photos.size() > 0 )
			return Photos.get ( 0 );
		else
			return "";
	}

	public String getDrugUseText( Context context )
	{
		return getValueSafe ( context, R.array.drug_habits, Drugs );
	}

	public String getRelationshipStatusText ( Context context )
	{
		return getValueSafe ( context, R.array.relationship_status, RelationshipStatus );
	}

	public String getDrinkingText ( Context context )
	{
		return getValueSafe ( context, R.array.drinking_habits, Drinking );
	}

	public String getOrientationText ( Context context )
	{
		return getValueSafe ( context, R.array.orientation, Orientation );
	}

	public String getPetsText ( Context context )
	{
		return getValueSafe ( context, R.array.pets, Pets );
	}

	public String getReligionText ( Context context )
	{
		return getValueSafe ( context, R.array.religion, Religion );
	}

	public String getGenderText ( Context context )
	{
		// Gender is used directly as an index into the gender array, so GENDER_UNKNOWN (0) maps to
		// the first entry.
		return getValueSafe ( context, R.array.gender, Gender );
	}

	/**
	 * Looks up index in the given string array. A negative or too-large index gives the
	 * R.string.unknown text instead of throwing, so an index of 5 into a 3-item array gives that
	 * text.
	 */
	private String getValueSafe ( Context context, int arrayId, int index )
	{
		String[] values = context.getResources().getStringArray ( arrayId );

		if ( index < 0 || index >= values.length )
			return context.getString ( R.string.unknown );
		else
			return values[ index ];
	}

	/**
	 * Returns true if the user has a valid location associated with them
	 */
	public boolean hasLocation()
	{
		// Both strings must be non-empty and parse to non-zero numbers, so "0" (which LoginRequest
		// sends when there is no location) gives false. A non-numeric string makes Double.valueOf
		// throw NumberFormatException.
		return Latitude != null && Longitude != null && Latitude.length() != 0 && Longitude.length() != 0
		       && Double.valueOf ( Latitude ) != 0 && Double.valueOf ( Longitude ) != 0;
	}
}
