/*
 * Sends analytics and error events for a post; only plain events return a LandaZoResponse, so
 * error events give the caller no result.
 */
package landaZo.core.data.source.analytics

import landaZo.core.data.remote.model.Event
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.ErrorEvent

interface AnalyticsRemoteDataSource {
    suspend fun sendAnalyticsEvent(postId: String, eventRequest: Event): LandaZoResponse<Unit>
    suspend fun sendAnalyticsErrorEvent(postId: String, eventRequest: ErrorEvent)
}
