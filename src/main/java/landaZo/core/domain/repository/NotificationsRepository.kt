/*
 * Reads a post's reply notifications and marks one read by id. The unread count reaches callers
 * two ways: as updateCounter's return value and through the LiveData that observeCounter exposes.
 */
package landaZo.core.domain.repository

import androidx.lifecycle.LiveData
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.model.Notification
import landaZo.core.domain.model.NotificationCounter

internal interface NotificationsRepository {
    suspend fun getNotifications(postId: String): LandaZoResponse<List<Notification>>
    suspend fun markAsRead(postId: String, notificationId: String): LandaZoResponse<Unit>
    /** Fetches the unread count into the observed counter. */
    suspend fun updateCounter(postId: String): LandaZoResponse<NotificationCounter>
    fun observeCounter(): LiveData<NotificationCounter>
}
