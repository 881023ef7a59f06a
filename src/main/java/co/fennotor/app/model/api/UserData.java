/*
 * Process-wide holder of the signed-in user in a static field, which the other model classes read
 * when they build objects for the current user.
 */
package co.fennotor.app.model.api;

public class UserData
{
	public static class EventUserUpdated {}
    
	public static User CurrentUser;

	public static boolean isMe ( String authId )
	{
		// False when no user is set or the user has no AuthID, so no authId counts as the current
		// user.
		return CurrentUser != null && CurrentUser.AuthID != null && CurrentUser.AuthID.equals ( authId );
	}

	public static void setCurrentUser ( User user )
	{
		CurrentUser = user;
	}
}
