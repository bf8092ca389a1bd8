/*
 * Retrofit interface for a user's profile, their posts page by page, and following or unfollowing
 * them. Each call sends the post id in POST_HEADER, puts userId in the path, and returns a
 * Deferred.
 */
package landaZo.core.data.api.service

import kotlinx.coroutines.Deferred
import landaZo.core.Constants
import landaZo.core.data.remote.model.PostsRemote
import landaZo.core.data.remote.model.ProfileRemote
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ProfileService {
    @GET("profile/{userId}")
    fun getProfile(@Header(Constants.POST_HEADER) postId: String, @Path("userId") userId: String): Deferred<ProfileRemote>

    /**
     * offset is sent as a query parameter to choose the page of posts.
     */
    @GET("profile/{userId}/posts")
    fun getPosts(@Header(Constants.POST_HEADER) postId: String, @Path("userId") userId: String, @Query("offset") offset: Int): Deferred<PostsRemote>

    /**
     * follow and unfollow differ only in the last path segment and have no body.
     */
    @POST("profile/{userId}/follow")
    fun follow(@Header(Constants.POST_HEADER) postId: String, @Path("userId") userId: String): Deferred<Unit>

    @POST("profile/{userId}/unfollow")
    fun unFollow(@Header(Constants.POST_HEADER) postId: String, @Path("userId") userId: String): Deferred<Unit>
}
