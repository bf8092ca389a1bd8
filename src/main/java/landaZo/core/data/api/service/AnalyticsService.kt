/*
 * Retrofit interface that posts analytics events and error events. Each call carries the post id
 * in a header and returns a Deferred of Unit, so no response body is used.
 */
package landaZo.core.data.api.service

import kotlinx.coroutines.Deferred
import landaZo.core.Constants
import landaZo.core.data.remote.model.Event
import landaZo.core.domain.model.ErrorEvent
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface AnalyticsService {
    @POST("analytics/event")
    fun sendEventAsync(@Header(Constants.POST_HEADER) postId: String, @Body event: Event): Deferred<Unit>

    @POST("analytics/error")
    fun sendErrorEventAsync(@Header(Constants.POST_HEADER) postId: String, @Body event: ErrorEvent): Deferred<Unit>
}
