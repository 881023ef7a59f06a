package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * The response from the API regarding a user login / sign up
 */
public class LoginResponse
{
	/**
	 * UserLogin is sent under the key "user".
	 */
	@SerializedName ( "user" )
	public UserLogin User;
}
