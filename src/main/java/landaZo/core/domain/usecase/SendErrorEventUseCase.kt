/*
 * Forwards an error event to the analytics repository under a conversation id, without checking or
 * changing either value.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.domain.model.ErrorEvent
import landaZo.core.domain.repository.AnalyticsRepository

/** Reports an error event under a conversation (post) id. */
internal class SendErrorEventUseCase @Inject constructor(
    private val analyticsRepository: AnalyticsRepository
) {
    /**
     * Returns whatever the repository call returns.
     */
    suspend fun execute(conversationId: String, errorEventRequestModel: ErrorEvent) =
        analyticsRepository.sendErrorEvent(conversationId, errorEventRequestModel)
}
