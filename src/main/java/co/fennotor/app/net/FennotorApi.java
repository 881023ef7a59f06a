/*
 * Declares the app API's HTTP endpoints for Retrofit, which builds the implementation. Each method
 * returns an unstarted Call that callers start, for example with enqueue and an ApiCallback. Calls
 * typed Call<Void> carry no body, so ApiCallback passes null to onSuccess for them.
 */
package co.fennotor.app.net;

import java.util.List;

import co.fennotor.app.model.api.CreateCommentRequest;
import co.fennotor.app.model.api.CreatePostRequest;
import co.fennotor.app.model.api.DeactivateResponse;
import co.fennotor.app.model.api.GetPostResponse;
import co.fennotor.app.model.api.GetUserResponse;
import co.fennotor.app.model.api.HotSpotResponse;
import co.fennotor.app.model.api.LikeResponse;
import co.fennotor.app.model.api.LoginRequest;
import co.fennotor.app.model.api.LoginResponse;
import co.fennotor.app.model.api.MutualFriend;
import co.fennotor.app.model.api.NotificationsResponse;
import co.fennotor.app.model.api.PendingLikesResponse;
import co.fennotor.app.model.api.Post;
import co.fennotor.app.model.api.PostsRequest;
import co.fennotor.app.model.api.PostsResponse;
import co.fennotor.app.model.api.ReportUserRequest;
import co.fennotor.app.model.api.ReportUserResponse;
import co.fennotor.app.model.api.UpdateBadgeCountRequest;
import co.fennotor.app.model.api.UpdateProfileLocationRequest;
import co.fennotor.app.model.api.UpdateProfileRequest;
import co.fennotor.app.model.api.UpdateProfileResponse;
import co.fennotor.app.model.api.UpdatePushTokenRequest;
import co.fennotor.app.model.api.VenueResponse;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's own API. Requests carry the signed-in user in the Authorization header (AppModule);
 * paths are relative to the API base URL.
 */
public interface FennotorApi {

    @POST("login")
    Call<LoginResponse> login(@Body LoginRequest request);

    @GET("users/{uid}")
    Call<GetUserResponse> getUser(@Path("uid") String uid);

    @PUT("profile")
    Call<UpdateProfileResponse> updateProfile(@Body UpdateProfileRequest request);

    @PUT("profile/location")
    Call<UpdateProfileResponse> updateProfileLocation(@Body UpdateProfileLocationRequest request);

    @PUT("push-token")
    Call<Void> updatePushToken(@Body UpdatePushTokenRequest request);

    @PUT("badge-count")
    Call<Void> updateBadgeCount(@Body UpdateBadgeCountRequest request);

    @POST("deactivate")
    Call<DeactivateResponse> deactivate();

    @POST("likes/reset")
    Call<Void> resetLikes();

    /**
     * Feed, a user's posts and notifications are POSTs that take a PostsRequest body rather than
     * query parameters, so whatever PostsRequest holds travels as JSON.
     */
    @POST("posts/feed")
    Call<PostsResponse> getFeed(@Body PostsRequest request);

    @POST("posts/user")
    Call<PostsResponse> getUserPosts(@Body PostsRequest request);

    /**
     * Unlike getUserPosts, this lists a user's posts with a GET keyed by authId in the path and
     * sends no body.
     */
    @GET("users/{authId}/posts")
    Call<PostsResponse> getPosts(@Path("authId") String authId);

    /**
     * Post ids are longs here, while users and venues use String ids.
     */
    @GET("posts/{id}")
    Call<GetPostResponse> getPost(@Path("id") long postId);

    @POST("posts")
    Call<Post> createPost(@Body CreatePostRequest request);

    @DELETE("posts/{id}")
    Call<Void> deletePost(@Path("id") long postId);

    /**
     * The post id goes in the path and the comment in the body; success returns no content.
     */
    @POST("posts/{id}/comments")
    Call<Void> createComment(@Path("id") long postId, @Body CreateCommentRequest request);

    /**
     * Favoriting and unfavoriting share one path and differ only in POST versus DELETE.
     */
    @POST("posts/{id}/favorite")
    Call<Void> favoritePost(@Path("id") long postId);

    @DELETE("posts/{id}/favorite")
    Call<Void> unfavoritePost(@Path("id") long postId);

    @POST("notifications")
    Call<NotificationsResponse> getNotifications(@Body PostsRequest request);

    @GET("likes/pending")
    Call<PendingLikesResponse> getPendingLikes();

    /**
     * Only like returns a body; dislike, block and reset give Void.
     */
    @POST("users/{authId}/like")
    Call<LikeResponse> likeUser(@Path("authId") String authId);

    @POST("users/{authId}/dislike")
    Call<Void> dislikeUser(@Path("authId") String authId);

    @POST("users/{authId}/block")
    Call<Void> blockUser(@Path("authId") String authId);

    /**
     * Takes the target user in the path and a ReportUserRequest body.
     */
    @POST("users/{authId}/report")
    Call<ReportUserResponse> reportUser(@Path("authId") String authId, @Body ReportUserRequest request);

    /**
     * Returns a bare JSON array, mapped straight to a List.
     */
    @GET("users/{authId}/mutual-friends")
    Call<List<MutualFriend>> getMutualFriends(@Path("authId") String authId);

    @GET("venues/{id}")
    Call<VenueResponse> getVenue(@Path("id") String venueId);

    /**
     * Sends lat, lng and radius as query parameters. For example, getHotSpots(52.5, 13.4, 500)
     * requests hotspots?lat=52.5&lng=13.4&radius=500 under the base URL.
     */
    @GET("hotspots")
    Call<HotSpotResponse> getHotSpots(@Query("lat") double lat, @Query("lng") double lng, @Query("radius") int radius);
}
