package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PostComment
{
	@SerializedName ( "id" )
	public long ID;

	@SerializedName ( "user_id" )
	public long UserID;

	@SerializedName ( "user" )
	public UserID User;

	@SerializedName ( "post_id" )
	public long PostID;

	@SerializedName ( "created_at" )
	public Date CreatedAt;

	@SerializedName ( "updated_at" )
	public Date UpdatedAt;

	@SerializedName ( "text" )
	public String Text;

	/**
	 * Creates a new comment instance for my user, but does not save it.
	 *
	 * @param postId The ID of the post
	 * @param text The text of the comment
	 * @return The comment object
	 */
	public static PostComment createForMyUser ( long postId, String text )
	{
		// Needs UserData.CurrentUser to be set. ID and UserID stay 0, and only the AuthID of the
		// author is filled in.
		PostComment comment = new PostComment();
		comment.PostID = postId;
		comment.Text = text;
		comment.CreatedAt = new Date();
		comment.User = new UserID();
		comment.User.AuthID = UserData.CurrentUser.AuthID;
		return comment;
	}
}
