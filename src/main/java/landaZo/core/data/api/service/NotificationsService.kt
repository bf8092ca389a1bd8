/*
 * Retrofit interface for notifications: listing them, marking one as read and reading the counter.
 * Each call sends the post id in POST_HEADER and returns a Deferred.
 */
package landaZo.core.data.api.service

import kotlinx.coroutines.Deferred
import landaZo.core.Constants
import landaZo.core.data.remote.model.NotificationRemote
import landaZo.core.data.remote.model.NotificationsCounterRemote
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

internal interface NotificationsService {
    @GET("notifications")
    fun getNotifications(@Header(Constants.POST_HEADER) postId: String): Deferred<List<NotificationRemote>>

    /**
     * notificationId fills the {id} path segment; the request has no body.
     */
    @POST("notifications/{id}/read")
    fun markAsRead(@Header(Constants.POST_HEADER) postId: String, @Path("id") notificationId: String): Deferred<Unit>

    /**
     * Returns only the counter model, not the list.
     */
    @GET("notifications/counter")
    fun getCounter(@Header(Constants.POST_HEADER) postId: String): Deferred<NotificationsCounterRemote>
}
