package landaZo.core.domain.usecase

import javax.inject.Inject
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
     * The config this device already holds, without a request. With none the SDK cannot run, so
     * the answer is an SdkDisabledException.
     */
    fun getExistConfig(): LandaZoResponse<Config> =
        configRepository.getLocalConfig()?.let { LandaZoResponse.Success(it) }
            ?: LandaZoResponse.Error(SdkDisabledException())
}
