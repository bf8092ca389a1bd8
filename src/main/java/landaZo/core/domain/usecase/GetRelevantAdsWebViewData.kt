/*
 * Chooses which of four web view ad entries in the mobile SDK config applies to a post, by the
 * test group that the A/B test repository returns for the post id passed as params.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.repository.AbTestGroupRepositoryImpl
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.model.config.AdsWebViewData

/** The config's web view ad for the post's group (A-D) of the web view ads test; null with none. */
internal class GetRelevantAdsWebViewData @Inject constructor(
    private val abTestGroupRepository: AbTestGroupRepositoryImpl,
    private val getConfigUseCase: GetConfigUseCase
) : BaseUseCase<String, AdsWebViewData?>() {

    override suspend fun execute(params: String): AdsWebViewData? {
        val config = (getConfigUseCase.getExistConfig() as? LandaZoResponse.Success)?.data
        // If the config is not a Success, or has no data, no SDK section or no ad config, this
        // returns null before the repository is asked for a group.
        val webViews = config?.mobileSdk?.adsWebViewConfig ?: return null
        // Matching is exact and case-sensitive, so "a" or any other value falls through to null.
        return when (abTestGroupRepository.getRelevantAdsWebViewData(params)) {
            "A" -> webViews.adsWebViewA
            "B" -> webViews.adsWebViewB
            "C" -> webViews.adsWebViewC
            "D" -> webViews.adsWebViewD
            else -> null
        }
    }
}
