package landaZo.core.domain.usecase

import java.util.Locale
import landaZo.core.android.ads.AdProvider
import landaZo.core.data.remote.model.Event
import landaZo.core.domain.appenum.analytics.SourceType
import landaZo.core.domain.repository.AnalyticsRepository
import landaZo.core.domain.repository.UserRepository

// Builds and sends the app lifecycle analytics events (initialized, opened and closed).
class SendEventUseCase(
    private val analyticsRepository: AnalyticsRepository,
    private val userRepository: UserRepository,
    private val adProvider: AdProvider
) {

    /**
     * Unlike the opened and closed events, this one sets no language, so Event's default for that
     * parameter is used.
     */
    suspend fun appInitialized(params: InParam) {
        val eventName = "app-initialized"
        val brandId = getDomain()
        val eventSource = SourceType.MAIN_PAGE.source
        val userId = userRepository.getUserId()
        val isRegistered = userRepository.isUserRegistered()
        // The split name is looked up from the same postId that the event is then sent under.
        val splitName = getSplitName(params.postId)
        val adId = adProvider.getAdId()
        val event = Event(
            eventName = eventName,
            eventSource = eventSource,
            brandId = brandId,
            userId = userId,
            isRegistered = isRegistered,
            splitName = splitName,
            adId = adId
        )
        analyticsRepository.sendEvent(params.postId, event)
    }

    suspend fun appOpened(params: InParam) {
        val eventName = "app-opened"
        val eventSource = SourceType.MAIN_PAGE.source
        val brandId = getDomain()
        // Uses this class's own user id lookup rather than the repository's
        val userId = getUserId()
        // The locale is read when each event is built, so opened and closed can differ if the
        // device locale changes in between. A US English default gives "en_US".
        val language = Locale.getDefault().toString()
        val isRegistered = userRepository.isUserRegistered()
        val splitName = getSplitName(params.postId)
        val adId = adProvider.getAdId()
        val event = Event(
            eventName = eventName,
            eventSource = eventSource,
            language = language,
            brandId = brandId,
            userId = userId,
            isRegistered = isRegistered,
            splitName = splitName,
            adId = adId
        )
        analyticsRepository.sendEvent(params.postId, event)
    }

    suspend fun appClosed(params: InParam) {
        val eventName = "app-closed"
        val eventSource = SourceType.MAIN_PAGE.source
        val brandId = getDomain()
        val language = Locale.getDefault().toString()
        // The user id comes straight from the repository here, as in appInitialized.
        val userId = userRepository.getUserId()
        val isRegistered = userRepository.isUserRegistered()
        val splitName = getSplitName(params.postId)
        val adId = adProvider.getAdId()
        val event = Event(
            eventName = eventName,
            eventSource = eventSource,
            language = language,
            brandId = brandId,
            userId = userId,
            isRegistered = isRegistered,
            splitName = splitName,
            adId = adId
        )
        // Every field is gathered before sending, so the event goes out only after all lookups
        // have returned.
        analyticsRepository.sendEvent(params.postId, event)
    }

}
