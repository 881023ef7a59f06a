/*
 * Builds the login or sign-up body from a Facebook session, the Facebook profile, the device and
 * an optional location. Gson serializes the public fields under the snake_case keys given in their
 * annotations. The static create method gathers every input in one pass, pulling the push token
 * from Firebase and the device ID from the Android secure settings. The caller then fills in
 * EntityID before sending the request.
 */
package co.fennotor.app.model.api;

import android.content.Context;
import android.location.Location;
import android.provider.Settings;

import co.fennotor.app.model.facebook.FacebookUser;
import co.fennotor.app.text.AppUtils;

import com.facebook.AccessToken;
import com.google.gson.annotations.SerializedName;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Date;

public class LoginRequest extends BaseRequest
{
	/**
	 * Sent as a string, not a number, in device_type.
	 */
	public static final String DEVICE_TYPE_ANDROID = "1";
	/**
	 * Prefix of AuthID; create joins it to the Facebook user ID with a colon.
	 */
	public static final String AUTH_TYPE_FACEBOOK = "facebook";

	@SerializedName ( "device_type" )
	public String DeviceType;

	@SerializedName ( "device_id" )
	public String DeviceID;

	@SerializedName ( "push_token" )
	public String PushToken;

	// user creation/update parameters
	@SerializedName ( "first_name" )
	public String FirstName;

	@SerializedName ( "last_name" )
	public String LastName;

	@SerializedName ( "oauth_token" )
	public String OAuthToken;

	@SerializedName ( "auth_id" )
	public String AuthID;

	@SerializedName ( "entity_id" )
	public String EntityID;

	@SerializedName ( "profile_pic" )
	public String ImageUrl;

	/**
	 * Gson writes this Date in whatever date format the Gson instance is configured with.
	 */
	@SerializedName ( "oauth_expires_at" )
	public Date OAuthExpiresAt;

	@SerializedName ( "gender" )
	public int Gender;

	@SerializedName ( "dob" )
	public String DateOfBirth;

	@SerializedName ( "email" )
	public String Email;

	/**
	 * Coordinates are sent as strings here, whereas UpdateProfileLocationRequest sends them as
	 * doubles.
	 */
	@SerializedName ( "curr_lat" )
	public String Latitude;

	@SerializedName ( "curr_long" )
	public String Longitude;

	@SerializedName ( "is_online" )
	public int IsOnline;

	/**
	 * Builds the login body from the Facebook session, the profile and the device. Every field but
	 * EntityID is filled here (the caller sets it after the chat sign-in), and IsOnline is always 1.
	 */
	public static LoginRequest create ( Context context, AccessToken accessToken, FacebookUser facebookUser, Location location )
	{
		LoginRequest request = new LoginRequest();
		request.DeviceType = DEVICE_TYPE_ANDROID;
		request.FirstName = facebookUser.FirstName;
		request.LastName = facebookUser.LastName;
		// The profile's date of birth goes through AppUtils.formatIsoDate, because DateOfBirth is
		// a String field.
		request.DateOfBirth = AppUtils.formatIsoDate ( facebookUser.DateOfBirth );
		request.Gender = facebookUser.Gender;
		request.Email = facebookUser.Email;
		request.IsOnline = User.ONLINE_STATUS_ONLINE;
		// For example, a Facebook user ID of 12345 gives the AuthID "facebook:12345".
		request.AuthID = AUTH_TYPE_FACEBOOK + ":" + accessToken.getUserId();
		request.ImageUrl = facebookUser.ImageUrl;
		// Without a location, both coordinates become the string "0", which User.hasLocation
		// treats as no location.
		request.Latitude = location == null ? "0" : String.valueOf ( location.getLatitude() );
		request.Longitude = location == null ? "0" : String.valueOf ( location.getLongitude() );
		request.OAuthToken = accessToken.getToken();
		request.OAuthExpiresAt = accessToken.getExpires();
		// FirebaseInstanceId.getToken returns null while no token has been generated yet, so
		// PushToken may be sent as null.
		request.PushToken = FirebaseInstanceId.getInstance().getToken();
		// ANDROID_ID is read from the context's content resolver, which is why create needs a
		// Context.
		request.DeviceID = Settings.Secure.getString ( context.getContentResolver(), Settings.Secure.ANDROID_ID );
		return request;
	}
}
