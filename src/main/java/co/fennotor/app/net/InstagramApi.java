/*
 * Retrofit interface for two Instagram calls: the signed-in user's profile, and a user's recent
 * media, each answered by its own response model.
 */
package co.fennotor.app.net;

import co.fennotor.app.model.instagram.GetPhotosResponse;
import co.fennotor.app.model.instagram.GetUserResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Instagram v1 calls; the access token goes in the query, not in a header.
 */
public interface InstagramApi {

    @GET("v1/users/self")
    Call<GetUserResponse> getUser(@Query("access_token") String accessToken);

    /**
     * count is sent as a query parameter and userId fills the path segment.
     */
    @GET("v1/users/{userId}/media/recent")
    Call<GetPhotosResponse> getRecentMedia(@Path("userId") String userId, @Query("count") int count,
                                           @Query("access_token") String accessToken);
}
