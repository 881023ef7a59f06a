/*
 * Holds the profile of a user who appears next to posts and notifications: name, date of birth as
 * a string, match fields, photos and online flag. createForMyUser builds one from
 * UserData.CurrentUser, so a locally created post or comment can show the current user.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;
import co.fennotor.app.text.AppUtils;

import java.util.List;

public class PostUser
{
	@SerializedName ( "id" )
	public long ID;

	@SerializedName ( "auth_id" )
	public String AuthID;

	@SerializedName ( "first_name" )
	public String FirstName;

	@SerializedName ( "dob" )
	public String DateOfBirth;

	@SerializedName ( "match_status" )
	public int MatchStatus;

	@SerializedName ( "match_score" )
	public int MatchScore;

	@SerializedName ( "photos_array" )
	public List<String> Photos;

	@SerializedName ( "user_is_online" )
	public int IsOnline;

	/**
	 * Returns the first photo URL, or null when there are no photos.
	 */
	public String getPhotoUrl()
	{
		return Photos != null && Photos.size() > 0 ? Photos.get ( 0 ) : null;
	}

	public String getNameAndAge()
	{
		// Uses the ISO-string variant of the formatter, because DateOfBirth is a String here, not
		// a Date.
		return AppUtils.formatLabelWithIsoDate ( FirstName, DateOfBirth );
	}

	/**
	 * Creates an instance populated with the properties of the current user.
	 */
	public static PostUser createForMyUser()
	{
		// Needs UserData.CurrentUser and its UserSettings to be set; otherwise a
		// NullPointerException is thrown.
		PostUser user = new PostUser();
		user.AuthID = UserData.CurrentUser.AuthID;
		user.FirstName = UserData.CurrentUser.FirstName;
		// Converts the user's Date of birth into the ISO string form this class stores.
		user.DateOfBirth = AppUtils.formatIsoDate ( UserData.CurrentUser.DateOfBirth );
		// Assigns the same list object, so changes to one list are visible through the other.
		user.Photos = UserData.CurrentUser.UserSettings.Photos;
		user.IsOnline = User.ONLINE_STATUS_ONLINE;
		return user;
	}
}
