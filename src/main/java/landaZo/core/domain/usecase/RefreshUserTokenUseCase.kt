/*
 * Refreshes the token through the authorization repository and, only on a Success, saves the
 * returned user through the user repository before returning that same response.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.model.User
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.UserRepository

/** Renews the user's token; the user that comes back is saved as the current one. */
internal class RefreshUserTokenUseCase @Inject constructor(
    private val userRepository: UserRepository,
    private val authorizationRepository: AuthorizationRepository
) : BaseUseCase<String, LandaZoResponse<User>>() {

    override suspend fun execute(params: String): LandaZoResponse<User> =
        authorizationRepository.refreshUserToken(params).also {
            // Any other response is returned without a save, so the stored user is left as it was.
            if (it is LandaZoResponse.Success) userRepository.saveUser(it.data)
        }
}
