package landaZo.core.domain.usecase

import java.util.Locale
import landaZo.core.android.ads.AdProvider
import landaZo.core.data.remote.model.Event
import landaZo.core.domain.appenum.analytics.SourceType
import landaZo.core.domain.repository.AnalyticsRepository
import landaZo.core.domain.repository.UserRepository

// Builds analytics events for conversation screens and sends them.
class SendEventUseCase(
    private val analyticsRepository: AnalyticsRepository,
    private val userRepository: UserRepository,
    private val adProvider: AdProvider,
) {

    /**
     * Sends "main-viewed" event for conversation screen
     */
    suspend fun viewedConversationScreen(params: InParam) {
        // Every field is read when the event is built, so language, user and ad id reflect the
        // moment of sending. The language uses the default locale's toString form, such as
        // "en_US".
        val event =
            Event(
                action = "main-viewed",
                source = SourceType.CONVERSATION.source,
                domain = getDomain(),
                language = Locale.getDefault().toString(),
                userId = getUserId(),
                isUserRegistered = userRepository.isUserRegistered(),
                commentCount = params.totalComments,
                splitName = getSplitName(params.postId),
                adId = adProvider.getAdId(),
            )
        analyticsRepository.sendEvent(params.postId, event)
    }

    /**
     * Sends "viewed" event for preconversation screen
     */
    suspend fun viewedPreConversationScreen(params: InParam) {
        // This uses the same conversation source as the main screen, so only the action string
        // tells the two screens apart.
        val event =
            Event(
                action = "viewed",
                source = SourceType.CONVERSATION.source,
                domain = getDomain(),
                language = Locale.getDefault().toString(),
                userId = getUserId(),
                isUserRegistered = userRepository.isUserRegistered(),
                commentCount = params.totalComments,
                splitName = getSplitName(params.postId),
                adId = adProvider.getAdId(),
            )
        analyticsRepository.sendEvent(params.postId, event)
    }

    /**
     * Sends "loaded" event on successful conversation load
     */
    suspend fun loadConversationSuccessfull(params: InParam) {
        // The three builders differ only in their action, so a change to any shared field has to
        // be made in all three.
        val event =
            Event(
                action = "loaded",
                source = SourceType.CONVERSATION.source,
                domain = getDomain(),
                language = Locale.getDefault().toString(),
                userId = getUserId(),
                isUserRegistered = userRepository.isUserRegistered(),
                commentCount = params.totalComments,
                splitName = getSplitName(params.postId),
                adId = adProvider.getAdId(),
            )
        analyticsRepository.sendEvent(params.postId, event)
    }

}
