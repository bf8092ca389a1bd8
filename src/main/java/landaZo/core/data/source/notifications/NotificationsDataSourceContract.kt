/*
 * Notifications come from the server as LandaZoResponse results for a post: the list, marking one
 * as read and the unread counter. The local side keeps the counter for observers through LiveData.
 */
package landaZo.core.data.source.notifications

import androidx.lifecycle.LiveData
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.Notification
import landaZo.core.domain.model.NotificationCounter

internal interface NotificationsDataSourceContract {
    /** The unread count, observed by the bell. */
    interface Local {
        fun observeCounter(): LiveData<NotificationCounter>
        fun saveCounter(counter: NotificationCounter)
    }

    interface Remote {
        suspend fun getNotifications(postId: String): LandaZoResponse<List<Notification>>
        suspend fun markAsRead(postId: String, notificationId: String): LandaZoResponse<Unit>
        suspend fun getCounter(postId: String): LandaZoResponse<NotificationCounter>
    }
}
