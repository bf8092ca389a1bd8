package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse

/** Whether users' profiles open: while the config enables them. */
internal class ProfileFeatureAvailabilityUseCase @Inject constructor(
    private val getConfigUseCase: GetConfigUseCase
) {
    fun isProfileEnabled(): Boolean = (getConfigUseCase.getExistConfig() as? LandaZoResponse.Success)
        ?.data?.mobileSdk?.isProfileEnabled == true
}
