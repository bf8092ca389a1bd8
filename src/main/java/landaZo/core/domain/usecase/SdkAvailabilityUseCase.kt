package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.domain.repository.ConfigRepository

/** Whether the SDK may send requests: only while the saved config enables it. */
internal class SdkAvailabilityUseCase @Inject constructor(
    private val configRepository: ConfigRepository
) {
    fun isSdkEnabled(): Boolean = configRepository.getLocalConfig()?.mobileSdk?.isEnabled == true
}
