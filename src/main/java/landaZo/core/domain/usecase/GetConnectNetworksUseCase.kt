package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.domain.model.LandaZoConnect
import landaZo.core.domain.repository.ConfigRepository

/** The social networks users can sign in with, as the saved config names them; none while social sign-in is off. */
internal class GetConnectNetworksUseCase @Inject constructor(
    private val configRepository: ConfigRepository
) {
    fun execute(): List<LandaZoConnect> {
        val config = configRepository.getLocalConfig() ?: return emptyList()
        if (config.mobileSdk?.isSocialLoginEnabled == false) return emptyList()
        return config.init?.connectNetworks.orEmpty()
    }
}
