/*
 * Response wrapper listing the users returned for pending likes.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PendingLikesResponse
{
	@SerializedName ( "users" )
	public List<User> Users;
}
