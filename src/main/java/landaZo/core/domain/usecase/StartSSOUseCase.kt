/*
 * Starts a single-sign-on attempt for a post and turns the repository result into the use case's
 * response. Login status is set to pending, and the stored user data and auth token are wiped
 * before the repository call, which uses the stored spot id, the post id and an optional secret.
 * On success, a returned user sets the status to logged in and is saved, and the response data is
 * mapped to the domain model. Repository errors are rewrapped unchanged.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject

import landaZo.common.login.LoginStatus
import landaZo.common.model.StartSSOResponse
import landaZo.core.data.remote.RemoteMapper
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.exceptions.EmptyUserException
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.UserRepository

internal class StartSSOUseCase @Inject constructor(
    private val authorizationRepository: AuthorizationRepository,
    private val userRepository: UserRepository,
    private val sharedPreferencesProvider: SharedPreferencesProvider
) : BaseUseCase<StartSSOUseCase.InParams, LandaZoResponse<StartSSOResponse>>() {

    override suspend fun execute(params: InParams): LandaZoResponse<StartSSOResponse> {
        // Status stays PENDING_LOGIN on errors and when no user comes back. Only a returned user
        // moves it to LOGGEDIN.
        authorizationRepository.updateLoginStatus(LoginStatus.PENDING_LOGIN)
        clearAuthData()
        userRepository.getUser(params.postId)
        val spotId = sharedPreferencesProvider.spotId

        return when (val response = authorizationRepository.startSSO(spotId, params.postId, params.secret)) {
            is LandaZoResponse.Success -> {
                // When a secret was sent, the response is expected to carry the user
                if (!params.secret.isNullOrEmpty() && null == response.data.user) {
                    LandaZoResponse.Error(EmptyUserException())
                } else {
                    response.data.user?.let { user ->
                        authorizationRepository.updateLoginStatus(LoginStatus.LOGGEDIN)
                        userRepository.saveUser(RemoteMapper.UserMapper.toDomain(user))
                    }
                    LandaZoResponse.Success(RemoteMapper.AuthMapper.codeAToDomain(response.data))
                }
            }
            is LandaZoResponse.Error -> LandaZoResponse.Error(response.error)
        }
    }

    private suspend fun clearAuthData() {
        userRepository.clearUserData()
        sharedPreferencesProvider.removeAuthToken()
    }

    /**
     * secret may be null, which lets a success response carry no user.
     */
    class InParams(val postId: String, val secret: String?)
}
