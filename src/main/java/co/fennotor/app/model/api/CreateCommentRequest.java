/*
 * Request body carrying only the text of a new comment, sent under the key text.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

public class CreateCommentRequest
{
	@SerializedName ( "text" )
	public String Text;
}
