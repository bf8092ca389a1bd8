/*
 * Fetches notifications through the repository, taking only a post id as input, and returns the
 * repository's response unchanged.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.model.Notification
import landaZo.core.domain.repository.NotificationsRepository

/** The user's unread notifications, asked for under a post id. */
internal class GetNotificationsUseCase @Inject constructor(
    private val notificationsRepository: NotificationsRepository
) : BaseUseCase<String, LandaZoResponse<List<Notification>>>() {

    /**
     * No filtering or mapping happens here, so any failure reaches the caller as it came.
     */
    override suspend fun execute(params: String): LandaZoResponse<List<Notification>> =
        notificationsRepository.getNotifications(params)
}
