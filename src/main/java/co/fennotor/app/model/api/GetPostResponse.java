/*
 * Response for a single post lookup, carrying a posts list, the users referenced by them and the
 * auth IDs of users who liked.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetPostResponse
{
	@SerializedName ( "posts" )
	public List<Post> Posts;

	@SerializedName ( "users" )
	public List<PostUser> Users;

	@SerializedName ( "liked_users" )
	public List<String> LikedUsers;

	/**
	 * Returns the first post, or null when the list is absent or empty.
	 */
	public Post getPost()
	{
		return Posts != null && Posts.size() != 0 ? Posts.get ( 0 ) : null;
	}
}
