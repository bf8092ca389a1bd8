/*
 * Finishes single sign-on with a code. On Success it saves the returned user, sets login status to
 * LOGGEDIN and maps the remote data to CompleteSSOResponse. On Error it re-wraps the same error in
 * a new Error of the outer type.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.common.login.LoginStatus
import landaZo.common.model.CompleteSSOResponse
import landaZo.core.data.remote.RemoteMapper
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.UserRepository

internal class CompleteSSOUseCase @Inject constructor(
    private val authorizationRepository: AuthorizationRepository,
    private val userRepository: UserRepository,
    private val sharedPreferencesProvider: SharedPreferencesProvider
) : BaseUseCase<String, LandaZoResponse<CompleteSSOResponse>>() {

    override suspend fun execute(params: String): LandaZoResponse<CompleteSSOResponse> {
        // params is the code passed as codeB, and the literal "default" stands in the postId
        // argument.
        return when(val response = authorizationRepository.completeSSO("default", params)){
            is LandaZoResponse.Success -> {
                userRepository.saveUser(RemoteMapper.UserMapper.toDomain(response.data.user))
                // saveUser has returned before the status turns LOGGEDIN.
                authorizationRepository.updateLoginStatus(LoginStatus.LOGGEDIN)
                LandaZoResponse.Success(RemoteMapper.AuthMapper.codeBToDomain(response.data))
            }
            is LandaZoResponse.Error -> LandaZoResponse.Error(response.error)
        }
    }
}
