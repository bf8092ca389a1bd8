package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.common.login.LoginStatus
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.exceptions.SdkDisabledException
import landaZo.core.domain.model.config.Config
import landaZo.core.domain.repository.AbTestGroupsRepository
import landaZo.core.domain.repository.AdsRepository
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.ConfigRepository
import landaZo.core.domain.repository.UserRepository

internal class GetConfigUseCase @Inject constructor(
    private val authorizationRepository: AuthorizationRepository,
    private val userRepository: UserRepository,
    private val configRepository: ConfigRepository,
    private val adsRepository: AdsRepository,
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val abTestGroupsRepository: AbTestGroupsRepository
) {

    /**
     * The SDK's start for a spot: the spot id is kept for every later request, and the config is
     * read (the saved one while valid). While the config enables the SDK, the user's session (a
     * guest one at first), the A/B groups and, for a monetized spot, the ad config are loaded too.
     */
    suspend fun initializeConfig(params: InParams): LandaZoResponse<Config> {
        sharedPreferencesProvider.saveSpotId(params.spotId)
        val response = getConfig(params)
        if (response is LandaZoResponse.Success && response.data.mobileSdk?.isEnabled == true) {
            val user = userRepository.getUser(params.postId)
            if (user is LandaZoResponse.Success && user.data.registered) {
                authorizationRepository.updateLoginStatus(LoginStatus.LOGGEDIN)
            }
            abTestGroupsRepository.fetchAbTestGroup(params.postId)
            if (response.data.init?.monetized == true) adsRepository.getAdConfigData(params.postId)
        }
        return response
    }

    /** The saved config while it is valid, else the server's. */
    suspend fun getConfig(params: InParams): LandaZoResponse<Config> =
        configRepository.getConfig(params.spotId, params.postId)

    /**
     * The config this device already holds, without a request. With none the SDK cannot run, so
     * the answer is an SdkDisabledException.
     */
    fun getExistConfig(): LandaZoResponse<Config> =
        configRepository.getLocalConfig()?.let { LandaZoResponse.Success(it) }
            ?: LandaZoResponse.Error(SdkDisabledException())

    class InParams(val spotId: String, val postId: String)
}
