package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.appenum.AdProviderType
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.repository.AbTestGroupsRepository

/**
 * The ad network of a post, by its A/B group: A Google, B Google or, where the config enables web
 * ads, the web view, C PubMatic, anything else none.
 */
internal class GetAdProviderTypeUseCase @Inject constructor(
    private val abTestGroupsRepository: AbTestGroupsRepository,
    private val getConfigUseCase: GetConfigUseCase
) : BaseUseCase<String, AdProviderType>() {

    override suspend fun execute(params: String): AdProviderType {
        val config = getConfigUseCase.getExistConfig()
        val isWebAdsEnabled = (config as? LandaZoResponse.Success)?.data?.mobileSdk?.isWebAdsEnabled == true
        return abTestGroupsRepository.getRelevantAbTestData(params, isWebAdsEnabled)
    }
}
