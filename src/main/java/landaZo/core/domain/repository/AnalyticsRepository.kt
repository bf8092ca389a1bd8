package landaZo.core.domain.repository

import landaZo.core.data.remote.model.Event
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.ErrorEvent

internal interface AnalyticsRepository {
    suspend fun sendEvent(postId: String, event: Event): LandaZoResponse<Unit>
    /**
     * Unlike sendEvent, this returns no LandaZoResponse, so callers cannot see whether delivery
     * failed.
     */
    suspend fun sendErrorEvent(postId: String, event: ErrorEvent)
}
