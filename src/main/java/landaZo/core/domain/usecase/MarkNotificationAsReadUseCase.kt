/*
 * Passes a post id and a notification id to the notifications repository's markAsRead and returns
 * its response as is, leaving success and failure to the repository.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.repository.NotificationsRepository

/** Marks a notification read; the unread counter follows. */
internal class MarkNotificationAsReadUseCase @Inject constructor(
    private val notificationsRepository: NotificationsRepository
) : BaseUseCase<MarkNotificationAsReadUseCase.InParams, LandaZoResponse<Unit>>() {

    override suspend fun execute(params: InParams): LandaZoResponse<Unit> =
        notificationsRepository.markAsRead(params.postId, params.notificationId)

    /**
     * The ids go through unchecked, so empty strings reach the repository.
     */
    class InParams(val postId: String, val notificationId: String)
}
