package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse

/** Whether the notifications bell is shown: while the config enables it. */
internal class NotificationFeatureAvailabilityUseCase @Inject constructor(
    private val getConfigUseCase: GetConfigUseCase
) {
    fun isNotificationFeatureEnabled(): Boolean = (getConfigUseCase.getExistConfig() as? LandaZoResponse.Success)
        ?.data?.mobileSdk?.isNotificationEnabled == true
}
