/*
 * Response wrapper whose single field is the user object under the key user.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

public class DeactivateResponse
{
	@SerializedName ( "user" )
	public User User;
}
