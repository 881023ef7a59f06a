/*
 * Mutual friend entry in the shape of a Facebook friend object, whose picture URL sits two levels
 * down, at picture.data.url.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

public class MutualFriend
{
	@SerializedName ( "id" )
	public String ID;

	@SerializedName ( "name" )
	public String Name;

	@SerializedName ( "token" )
	public String Token;

	@SerializedName ( "picture" )
	public Picture Picture;

	/**
	 * Wrapper read from the picture key; its only content is the nested data object.
	 */
	public static class Picture
	{
		@SerializedName ( "data" )
		public PictureData Data;
	}

	public static class PictureData
	{
		@SerializedName ( "url" )
		public String Url;

		/**
		 * True when the picture is a placeholder silhouette rather than a real photo.
		 */
		@SerializedName ( "is_silhouette" )
		public boolean IsSilhouette;
	}
}
