/*
 * Sends analytics events for a post through the analytics service and waits for each deferred call
 * to finish.
 */
package landaZo.core.data.remote.datasource

import java.util.concurrent.CancellationException
import javax.inject.Inject

import landaZo.core.data.api.service.AnalyticsService
import landaZo.core.data.remote.model.Event
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.analytics.AnalyticsRemoteDataSource
import landaZo.core.domain.model.ErrorEvent

class AnalyticsRemoteDataSourceImpl @Inject constructor(private val analyticsService: AnalyticsService) :
    AnalyticsRemoteDataSource {

    override suspend fun sendAnalyticsEvent(
        postId: String,
        eventRequest: Event
    ): LandaZoResponse<Unit> {
        // Any failure other than cancellation comes back as an Error response that carries the
        // exception, so it is not thrown.
        return try {
            val eventResponse = analyticsService.sendEventAsync(postId, eventRequest).await()
            LandaZoResponse.Success(eventResponse)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            LandaZoResponse.Error(e)
        }
    }

    override suspend fun sendAnalyticsErrorEvent(postId: String, eventRequest: ErrorEvent) {
        // There is no try/catch here, so any exception from the call or from await reaches the
        // caller.
        analyticsService.sendErrorEventAsync(postId, eventRequest).await()
    }
}
