/*
 * Request body for reporting a user, carrying a single integer reason code.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

public class ReportUserRequest
{
	@SerializedName("reason")
	public int reason;
}
