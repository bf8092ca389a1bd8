package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.common.login.LoginStatus
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.repository.AdsRepository
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.UserRepository

/**
 * Forgets the session on this device: the user, the token and the ad config. The login status
 * goes back to PENDING_LOGIN, which tells the screens that the user logged out.
 */
internal class ResetLocalSessionDataUseCase @Inject constructor(
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val authorizationRepository: AuthorizationRepository,
    private val userRepository: UserRepository,
    private val adsRepository: AdsRepository
) {
    suspend fun execute() {
        userRepository.clearUserData()
        sharedPreferencesProvider.removeAuthToken()
        adsRepository.clearAdConfig()
        authorizationRepository.updateLoginStatus(LoginStatus.PENDING_LOGIN)
    }
}
