package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.repository.AuthorizationRepository

/**
 * Logs the user out on the server and clears the session on this device; the device is logged out
 * even when the server could not be told.
 */
internal class LogoutUseCase @Inject constructor(
    private val authorizationRepository: AuthorizationRepository,
    private val resetLocalSessionDataUseCase: ResetLocalSessionDataUseCase
) : BaseUseCase<String, LandaZoResponse<Unit>>() {

    override suspend fun execute(params: String): LandaZoResponse<Unit> =
        authorizationRepository.logout(params).also { resetLocalSessionDataUseCase.execute() }
}
