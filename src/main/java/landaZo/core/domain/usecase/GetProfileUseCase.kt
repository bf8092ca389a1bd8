/*
 * Fetches a user's profile through the profile repository and returns the response unchanged,
 * failures included.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.model.Profile
import landaZo.core.domain.repository.ProfileRepository

/** A user's profile, asked for under a post id. */
internal class GetProfileUseCase @Inject constructor(
    private val profileRepository: ProfileRepository
) : BaseUseCase<GetProfileUseCase.InParams, LandaZoResponse<Profile>>() {

    /**
     * The post id goes first, then the id of the user whose profile is wanted.
     */
    override suspend fun execute(params: InParams): LandaZoResponse<Profile> =
        profileRepository.getProfile(params.postId, params.userId)

    class InParams(val postId: String, val userId: String)
}
