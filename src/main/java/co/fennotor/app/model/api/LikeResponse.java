/*
 * Response to a like action, wrapping one nested Like record with its ID and status code.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

public class LikeResponse
{
	@SerializedName ( "like" )
	public Like Like;

	/**
	 * Nested record read from the like key; Status is a raw integer code.
	 */
	public static class Like
	{
		@SerializedName ( "id" )
		public long ID;

		@SerializedName ( "status" )
		public int Status;
	}
}
