package landaZo.core.domain.usecase

import androidx.lifecycle.LiveData
import javax.inject.Inject
import landaZo.core.domain.model.NotificationCounter
import landaZo.core.domain.repository.NotificationsRepository

/** The unread notifications count, as it changes. */
internal class ObserveNotificationCounterUseCase @Inject constructor(
    private val notificationsRepository: NotificationsRepository
) {
    fun getObservable(): LiveData<NotificationCounter> = notificationsRepository.observeCounter()

    /** Asks the server for the count, which the observable then carries. */
    suspend fun update(postId: String) = notificationsRepository.updateCounter(postId)
}
