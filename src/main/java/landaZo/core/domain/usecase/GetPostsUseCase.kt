/*
 * Fetches a page of a user's posts through the profile repository and returns the response
 * unchanged.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.model.Cursor
import landaZo.core.domain.model.PostsResponse
import landaZo.core.domain.repository.ProfileRepository

/** One page of a user's posts, from the cursor on. */
internal class GetPostsUseCase @Inject constructor(
    private val profileRepository: ProfileRepository
) : BaseUseCase<GetPostsUseCase.InParams, LandaZoResponse<PostsResponse>>() {

    /**
     * Arguments go to the repository in this order: post id, user id, then cursor.
     */
    override suspend fun execute(params: InParams): LandaZoResponse<PostsResponse> =
        profileRepository.getPosts(params.postId, params.userId, params.cursor)

    /**
     * All three values are required; none has a default.
     */
    class InParams(val postId: String, val userId: String, val cursor: Cursor)
}
