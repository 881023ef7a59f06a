package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Identifies a user referenced by posts, comments and notifications
 */
public class UserID
{
	@SerializedName ( "id" )
	public int ID;

    @SerializedName ("uid")
    public String UID;

	@SerializedName ( "auth_id" )
	public String AuthID;

	@SerializedName ( "entity_id" )
	public String EntityID;

	/**
	 * Notification.getLastNotifiedAt picks the latest NotificationDate and ignores nulls.
	 */
	@SerializedName ( "notification_date" )
	public Date NotificationDate;
}
