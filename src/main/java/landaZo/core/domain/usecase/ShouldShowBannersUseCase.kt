package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse

/** Whether the pre-conversation shows banners: while the config enables them. */
internal class ShouldShowBannersUseCase @Inject constructor(
    private val getConfigUseCase: GetConfigUseCase
) {
    fun execute(): Boolean = (getConfigUseCase.getExistConfig() as? LandaZoResponse.Success)
        ?.data?.mobileSdk?.isPreConversationBannerEnabled == true
}
