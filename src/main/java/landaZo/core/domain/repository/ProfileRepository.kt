package landaZo.core.domain.repository

import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.Cursor
import landaZo.core.domain.model.PostsResponse
import landaZo.core.domain.model.Profile

/**
 * Every call takes postId besides userId and returns LandaZoResponse, so each caller must handle
 * the Error case.
 */
internal interface ProfileRepository {
    suspend fun getProfile(postId: String, userId: String): LandaZoResponse<Profile>
    suspend fun getPosts(postId: String, userId: String, cursor: Cursor): LandaZoResponse<PostsResponse>
    suspend fun follow(postId: String, userId: String): LandaZoResponse<Unit>
    suspend fun unFollow(postId: String, userId: String): LandaZoResponse<Unit>
}
