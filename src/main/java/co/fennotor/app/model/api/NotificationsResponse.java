/*
 * One page of notifications: each post entry, the users they reference, and the current page
 * number and total number of pages.
 */
package co.fennotor.app.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationsResponse
{
	@SerializedName ( "current_page" )
	public int CurrentPage;

	@SerializedName ( "total_pages" )
	public int TotalPages;

	@SerializedName ( "posts" )
	public List<Notification> Posts;

	@SerializedName ( "users" )
	public List<PostUser> Users;
}
