/*
 * One page of posts, with the users they reference and the current page number and total number of
 * pages.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PostsResponse
{
	@SerializedName ("current_page")
	public int CurrentPage;

	@SerializedName ("total_pages")
	public int TotalPages;

	@SerializedName ( "posts" )
	public List<Post> Posts;

	@SerializedName ( "users" )
	public List<PostUser> Users;
}
