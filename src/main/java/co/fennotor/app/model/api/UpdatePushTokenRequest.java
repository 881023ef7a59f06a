/*
 * Request body that sends a new push token to the server.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

public class UpdatePushTokenRequest extends BaseRequest
{
	@SerializedName("push_token")
	public String PushToken;
}
