/*
 * Request body that sends the app's badge count to the server.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

public class UpdateBadgeCountRequest extends BaseRequest
{
	@SerializedName("badge_count")
	public int BadgeCount;
}
