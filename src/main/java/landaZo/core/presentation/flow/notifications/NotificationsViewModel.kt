/*
 * Loads the notifications for a post into a LiveData and removes each one the server confirms as
 * read. onPostIdSetup fetches the list, and onNotificationClicked marks one read under
 * currentPostId. Both publish through postValue, so they may run off the main thread.
 */
package landaZo.core.presentation.flow.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.model.Notification
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetNotificationsUseCase
import landaZo.core.domain.usecase.MarkNotificationAsReadUseCase
import landaZo.core.domain.usecase.ObserveNotificationCounterUseCase
import landaZo.core.presentation.base.BaseViewModel
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.DispatchersProvider

class NotificationsViewModel @Inject internal constructor(
    sharedPreferencesProvider: SharedPreferencesProvider,
    authorizationRepository: AuthorizationRepository,
    dispatchers: DispatchersProvider,
    getConfigUseCase: GetConfigUseCase,
    resourceProvider: ResourceProvider,
    private val observeNotificationCounterUseCase: ObserveNotificationCounterUseCase,
    private val getNotificationsUseCase: GetNotificationsUseCase,
    private val markNotificationAsReadUseCase: MarkNotificationAsReadUseCase
) : BaseViewModel(sharedPreferencesProvider, authorizationRepository, dispatchers, getConfigUseCase, resourceProvider) {

    /**
     * Stays null until the first successful load, and a failed call never posts, so the list keeps
     * its last value.
     */
    private val notificationsLiveData = MutableLiveData<List<Notification>>()

    /** The unread notifications the server holds for the user. */
    val notifications: LiveData<List<Notification>>
        get() = notificationsLiveData

    /**
     * A response other than Success is dropped, leaving the screen empty or as it was.
     */
    override fun onPostIdSetup(postId: String) {
        execute {
            val response = getNotificationsUseCase.execute(postId)
            if (response is LandaZoResponse.Success) notificationsLiveData.postValue(response.data)
        }
    }

    /** Marks the notification read (the bell's counter follows) and takes it off the list. */
    fun onNotificationClicked(notification: Notification) {
        execute {
            val params = MarkNotificationAsReadUseCase.InParams(currentPostId, notification.id)
            if (markNotificationAsReadUseCase.execute(params) is LandaZoResponse.Success) {
                // Kotlin's minus drops only the first element equal to notification, so from [a,
                // b, c] a click on b leaves [a, c]. Before any load, the null value counts as an
                // empty list.
                notificationsLiveData.postValue(notificationsLiveData.value.orEmpty() - notification)
            }
        }
    }
}
