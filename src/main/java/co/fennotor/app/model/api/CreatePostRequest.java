/*
 * Request body for a new post: its text, a media type code, and the media and thumbnail URLs.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

public class CreatePostRequest
{
	@SerializedName ( "text" )
	public String Text;

	/**
	 * Uses the same media_type key as Post, whose MEDIA_TYPE_ constants name the codes.
	 */
	@SerializedName ( "media_type" )
	public int MediaType;

	@SerializedName ( "media_thumb" )
	public String MediaThumbUrl;

	@SerializedName ( "media_url" )
	public String MediaUrl;
}
