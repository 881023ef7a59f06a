/*
 * Request body asking for one page of posts by page number.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

public class PostsRequest extends BaseRequest
{
	@SerializedName ( "page" )
	public int Page;
}
