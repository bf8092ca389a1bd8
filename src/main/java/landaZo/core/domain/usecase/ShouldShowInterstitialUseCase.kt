package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.repository.AdsRepository
import landaZo.core.domain.repository.UserRepository

/**
 * Whether a post's conversation shows an interstitial: while the config enables them, not to a
 * registered user when the config spares those, and once per conversation.
 */
internal class ShouldShowInterstitialUseCase @Inject constructor(
    private val getConfigUseCase: GetConfigUseCase,
    private val userRepository: UserRepository,
    private val adsRepository: AdsRepository
) : BaseUseCase<String, Boolean>() {

    override suspend fun execute(params: String): Boolean {
        val mobileSdk = (getConfigUseCase.getExistConfig() as? LandaZoResponse.Success)?.data?.mobileSdk
            ?: return false
        if (!mobileSdk.isInterstitialEnabled) return false
        if (mobileSdk.disableInterstitialOnLogin && userRepository.isUserRegistered()) return false
        return !adsRepository.wasInterstitialShowForConversation(params)
    }
}
