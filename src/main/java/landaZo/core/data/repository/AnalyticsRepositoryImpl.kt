/*
 * Passes analytics events for a post to the remote source. sendEvent returns the server's
 * LandaZoResponse to its caller, while sendErrorEvent ignores any result, so the error path gives
 * its caller nothing to check.
 */
package landaZo.core.data.repository

import javax.inject.Inject
import landaZo.core.data.remote.model.Event
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.analytics.AnalyticsRemoteDataSource
import landaZo.core.domain.model.ErrorEvent
import landaZo.core.domain.repository.AnalyticsRepository

internal class AnalyticsRepositoryImpl @Inject constructor(
    private val analyticsRemoteDataSource: AnalyticsRemoteDataSource
) : AnalyticsRepository {

    override suspend fun sendEvent(postId: String, event: Event): LandaZoResponse<Unit> =
        analyticsRemoteDataSource.sendAnalyticsEvent(postId, event)

    override suspend fun sendErrorEvent(postId: String, event: ErrorEvent) {
        analyticsRemoteDataSource.sendAnalyticsErrorEvent(postId, event)
    }
}
