/*
 * Request body for a profile update, carrying gender, email, online status and the nested
 * settings. fromCurrentUser fills every field from UserData.CurrentUser, so that field must be set
 * first.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

public class UpdateProfileRequest extends BaseRequest
{
	@SerializedName("gender")
	public int Gender;

	@SerializedName("email")
	public String Email;

	@SerializedName("is_online")
	public int IsOnline;

	@SerializedName ( "user_settings" )
	public UserSettings UserSettings;

	/**
	 * Throws a NullPointerException if UserData.CurrentUser is null; the UserSettings object is
	 * shared with the current user, not copied.
	 */
	public static UpdateProfileRequest fromCurrentUser()
	{
		UpdateProfileRequest request = new UpdateProfileRequest();
		request.Gender = UserData.CurrentUser.Gender;
		request.Email = UserData.CurrentUser.Email;
		request.IsOnline = UserData.CurrentUser.IsOnline;
		request.UserSettings = UserData.CurrentUser.UserSettings;
		return request;
	}
}
