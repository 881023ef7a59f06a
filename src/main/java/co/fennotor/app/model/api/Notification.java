/*
 * Holds one notification about a post, with its type code, the post's ID and text, the post's
 * owner and the users whose actions it groups. The helper methods pick one user to show and the
 * newest notification date from that Users list.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Notification
{
	public static final int TYPE_LIKED = 0;
	public static final int TYPE_COMMENTED = 1;
	public static final int TYPE_OP_COMMENTED = 2;

	@SerializedName ( "notification_type" )
	public int Type;

	/**
	 * Filled from post_id, so it identifies the post, not the notification.
	 */
	@SerializedName ( "post_id" )
	public long ID;

	@SerializedName ( "post_text" )
	public String Text;

	@SerializedName ( "post_owner" )
	public UserID Owner;

	@SerializedName ( "users" )
	public List<UserID> Users;

	/**
	 * Returns the first user whose AuthID differs from authId, or the only entry when the list has
	 * one element. For example, Users [me, A] with authId me gives A, while [me] alone gives me.
	 * It returns null when Users is null or empty, or when every entry is authId and there are two
	 * or more.
	 */
	public UserID getOneUserID ( String authId )
	{
		if ( Users != null )
		{
			for ( UserID userId : Users )
			{
				// we dont want to show our own comment, unless that was the only notification in this post notification
				if ( !userId.AuthID.equals ( authId ) || Users.size() == 1 )
					return userId;
			}
		}

		return null;
	}

	/**
	 * Returns the newest non-null NotificationDate among Users, skipping null dates, or null when
	 * there are no users or no dates.
	 */
	public Date getLastNotifiedAt()
	{
		Date latest = null;

		if ( Users != null )
		{
			for ( UserID userId : Users )
			{
				if ( userId.NotificationDate != null && ( latest == null || userId.NotificationDate.after ( latest ) ) )
					latest = userId.NotificationDate;
			}
		}

		return latest;
	}
}
