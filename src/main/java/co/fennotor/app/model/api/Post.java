/*
 * Holds one post from the API, with its text, counters, like flag, media fields and comments.
 * getThumbnailUrl picks a preview URL based on the media type and caches some results in a
 * transient field. The media width and height come from w and h query parameters on that preview
 * URL, which appendDimensions can add. Because getMediaAspectRatio divides by the width, callers
 * should check hasMediaSizes before using it.
 */
package co.fennotor.app.model.api;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Post
{
	public static final int MEDIA_TYPE_TEXT     = 0;
	public static final int MEDIA_TYPE_LOCATION = 1;
	public static final int MEDIA_TYPE_IMAGE    = 2;
	public static final int MEDIA_TYPE_VIDEO    = 3;
	public static final int MEDIA_TYPE_AUDIO    = 4;

	@SerializedName ( "id" )
	public long ID;

	@SerializedName ( "user_id" )
	public long UserID;

	@SerializedName ( "user" )
	public UserID User;

	@SerializedName ( "created_at" )
	public Date CreatedAt;

	@SerializedName ( "updated_at" )
	public Date UpdatedAt;

	@SerializedName ( "text" )
	public String Text;

	@SerializedName ( "favorites_count" )
	public int FavoriteCount;

	@SerializedName ( "comments_count" )
	public int CommentCount;

	@SerializedName ( "user_liked" )
	public boolean UserLiked;

	@SerializedName ( "media_type" )
	public int MediaType;

	@SerializedName ( "media_thumb" )
	public String MediaThumbUrl;

	@SerializedName ( "media_url" )
	public String MediaUrl;

	@SerializedName ( "new_user" )
	public boolean NewUser;

	@SerializedName ( "comments" )
	public List<PostComment> Comments;

	/**
	 * Flips the like flag and adjusts FavoriteCount in step; unliking never drops the count below
	 * zero, so 0 stays 0.
	 */
	public void toggleUserLiked()
	{
		if ( UserLiked )
		{
			UserLiked = false;
			FavoriteCount = Math.max ( 0, FavoriteCount - 1 );
		} else
		{
			UserLiked = true;
			FavoriteCount += 1;
		}
	}

	/**
	 * Transient, so Gson skips it; it caches the image URL or the derived video thumbnail.
	 */
	private transient String thumbnailUrl;

	/**
	 * Image posts use MediaUrl itself. Video posts prefer MediaThumbUrl when it is longer than 4
	 * characters, and that choice is not cached. Otherwise the thumbnail is derived from MediaUrl
	 * and cached. Other media types give null. Once a value is cached, it is returned even if the
	 * media fields change later.
	 */
	public String getThumbnailUrl()
	{
		if ( thumbnailUrl != null )
		{
			return thumbnailUrl;
		} else
		{
			switch ( MediaType )
			{
				case MEDIA_TYPE_IMAGE:
				{
					thumbnailUrl = MediaUrl;
					return thumbnailUrl;
				}

				case MEDIA_TYPE_VIDEO:
				{
					if ( MediaThumbUrl != null && MediaThumbUrl.length() > 4 )
						return MediaThumbUrl;

					if ( MediaUrl != null && MediaUrl.length() > 4 )
					{
						// the filename is the same with a "-thumb" suffix, so replace the extension with it
						thumbnailUrl = MediaUrl.substring ( 0, MediaUrl.length() - 4 ) + "-thumb.jpg";
						return thumbnailUrl;
					}

					return null;
				}
			}

			return null;
		}
	}

	/**
	 * True only when the preview URL carries positive w and h query values.
	 */
	public boolean hasMediaSizes()
	{
		return getMediaWidth() > 0 && getMediaHeight() > 0;
	}

	public float getMediaAspectRatio()
	{
		// Height over width, so w=400 and h=300 gives 0.75; a zero width gives Infinity or NaN.
		return ( float ) getMediaHeight() / getMediaWidth();
	}

	public int getMediaWidth() {
        return getMediaQueryInt("w");
    }
    public int getMediaHeight() {
        return getMediaQueryInt("h");
    }

	/**
	 * Adds the w and h parameters only when both are positive, so "a?x=1", 640, 480 gives
	 * "a?x=1&w=640&h=480". Because the separator is "&", the URL is expected to already have a
	 * query.
	 */
	public static String appendDimensions(String url, int width, int height) {
	    if (width > 0 && height > 0) {
	        url += "&w=" + width + "&h=" + height;
        }
        return url;
    }

    /**
     * Parses the named query parameter of the preview URL as an int. It returns 0 when there is no
     * preview URL, the parameter is missing, or its value is not numeric, and in that last case it
     * prints the stack trace.
     */
    private int getMediaQueryInt(String name) {
        String url = getThumbnailUrl();
        if (url != null) {
            Uri uri = Uri.parse(url);
            String value = uri.getQueryParameter(name);
            if (value != null) {
                try {
                    return Integer.valueOf(value);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }
}
