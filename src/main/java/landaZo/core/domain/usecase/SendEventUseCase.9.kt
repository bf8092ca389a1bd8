package landaZo.core.domain.usecase

import java.util.Locale
import landaZo.core.android.ads.AdProvider
import landaZo.core.data.remote.model.Event
import landaZo.core.domain.appenum.analytics.SourceType
import landaZo.core.domain.repository.AnalyticsRepository
import landaZo.core.domain.repository.UserRepository

/**
 * Each event reads user, split and ad-id state fresh at call time, so every event reflects the
 * moment of the click rather than a cached snapshot.
 */
class SendEventUseCase(
    private val analyticsRepository: AnalyticsRepository,
    private val userRepository: UserRepository,
    private val adProvider: AdProvider
) {

    suspend fun onBackPressed(params: InParam) {
        // Only the back event carries clickElement and locale; Locale.toString() yields forms such
        // as "en_US".
        val event = Event(
            event = "back-clicked",
            source = SourceType.CONVERSATION.source,
            clickElement = "clicked",
            locale = Locale.getDefault().toString(),
            domain = getDomain(),
            userId = getUserId(),
            isRegistered = userRepository.isUserRegistered(),
            splitName = getSplitName(params.postId),
            adId = adProvider.getAdId()
        )
        // The same postId selects the split name and goes along with the event.
        analyticsRepository.sendEvent(params.postId, event)
    }

    suspend fun sortByOpenClicked(params: InParam) {
        val event = Event(
            event = "sort-by-opened",
            source = SourceType.CONVERSATION.source,
            domain = getDomain(),
            userId = getUserId(),
            isRegistered = userRepository.isUserRegistered(),
            splitName = getSplitName(params.postId),
            adId = adProvider.getAdId()
        )
        analyticsRepository.sendEvent(params.postId, event)
    }

    suspend fun sortByClickedClicked(params: InParam) {
        // Only this event forwards params.targetType.
        val event = Event(
            event = "sort-by-clicked",
            source = SourceType.CONVERSATION.source,
            domain = getDomain(),
            targetType = params.targetType,
            userId = getUserId(),
            isRegistered = userRepository.isUserRegistered(),
            splitName = getSplitName(params.postId),
            adId = adProvider.getAdId()
        )
        analyticsRepository.sendEvent(params.postId, event)
    }
}
