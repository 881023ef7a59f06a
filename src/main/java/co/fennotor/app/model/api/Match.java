/*
 * Holds one match record from the matches list, with its IDs, active flag and timestamps. The User
 * field is transient, so Gson skips it and code must attach the matched user after parsing.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Represents a match between the current user and another user
 */
public class Match
{
	/**
	 * Transient, so Gson neither reads nor writes it, and it stays null until code assigns it.
	 */
	public transient User User;

	@SerializedName ( "id" )
	public long ID;

	@SerializedName ( "like_id" )
	public long LikeID;

	@SerializedName ( "user_id" )
	public long UserID;

	@SerializedName ( "active" )
	public boolean Active;

	@SerializedName ( "created_at" )
	public Date CreatedAt;

	@SerializedName ( "updated_at" )
	public Date UpdatedAt;
}
