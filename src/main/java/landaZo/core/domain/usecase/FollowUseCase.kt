/*
 * Asks the profile repository to follow a user and hands back its response unchanged, errors
 * included.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.repository.ProfileRepository

/** The current user follows another user. */
internal class FollowUseCase @Inject constructor(
    private val profileRepository: ProfileRepository
) : BaseUseCase<FollowUseCase.InParams, LandaZoResponse<Unit>>() {

    /**
     * The post id goes to the repository first, then the id of the user to follow.
     */
    override suspend fun execute(params: InParams): LandaZoResponse<Unit> =
        profileRepository.follow(params.postId, params.userId)

    class InParams(val postId: String, val userId: String)
}
