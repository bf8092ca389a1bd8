/*
 * Declares the remote calls of the profile screen: reading a user's profile, paging their posts
 * with a Cursor, and following or unfollowing them. Each call is keyed by postId and userId and
 * wraps its result in LandaZoResponse.
 */
package landaZo.core.data.source.profile

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.Cursor
import landaZo.core.domain.model.PostsResponse
import landaZo.core.domain.model.Profile

internal interface ProfileDataSourceContract {
    interface Remote {
        suspend fun getProfile(postId: String, userId: String): LandaZoResponse<Profile>
        suspend fun getPosts(postId: String, userId: String, cursor: Cursor): LandaZoResponse<PostsResponse>
        suspend fun follow(postId: String, userId: String): LandaZoResponse<Unit>
        suspend fun unFollow(postId: String, userId: String): LandaZoResponse<Unit>
    }
}
