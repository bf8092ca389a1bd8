package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.repository.AdsRepository

/** Notes that a post's conversation showed its interstitial, which it does once. */
internal class MarkAsShownInterstitialForConversation @Inject constructor(
    private val adsRepository: AdsRepository
) : BaseUseCase<String, Unit>() {

    override suspend fun execute(params: String) = adsRepository.saveConversationForShownInterstitial(params)
}
