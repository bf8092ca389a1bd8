package landaZo.core.domain.usecase

import java.util.Locale
import landaZo.core.android.ads.AdProvider
import landaZo.core.data.remote.model.Event
import landaZo.core.domain.appenum.analytics.ItemType
import landaZo.core.domain.appenum.analytics.SourceType
import landaZo.core.domain.repository.AnalyticsRepository
import landaZo.core.domain.repository.UserRepository
import landaZo.core.utils.ReadingEventHelper

// Builds analytics events for message creation, reading time and engine monetization
// loads, and sends them through the analytics repository.
class SendEventUseCase(
    private val analyticsRepository: AnalyticsRepository,
    private val userRepository: UserRepository,
    private val readingEventHelper: ReadingEventHelper,
    private val adProvider: AdProvider
) {

    /**
     * Item type, target type, message id and related message all come from the caller. The reading
     * and engine events fix the item type to MAIN.
     */
    suspend fun createOrReplyMessageClicked(params: InParam) {
        with(params) {
            analyticsRepository.sendEvent(
                postId = postId,
                event = Event(
                    event = "create-message-clicked",
                    activity = SourceType.CONVERSATION.source,
                    domain = getDomain(),
                    itemType = itemType,
                    targetType = targetType,
                    userId = getUserId(),
                    messageId = messageId,
                    relatedMessage = relatedMessage,
                    registrationRequired = userRepository.isUserRegistered(),
                    splitName = getSplitName(postId),
                    adId = adProvider.getAdId()
                )
            )
        }
    }

    suspend fun sendReadingEvent(params: InParam) {
        val readingTime = readingEventHelper.getConversationReadingTime()
        // A reading time of exactly zero sends nothing and returns before any user, domain or ad
        // lookups run. Any other value, including a negative one, is sent as readingSec.
        if (readingTime == 0L)
        {
            return
        }

        val postId = params.postId

        analyticsRepository.sendEvent(
            postId = postId,
            event = Event(
                event = "reading",
                activity = SourceType.CONVERSATION.source,
                domain = getDomain(),
                itemType = ItemType.MAIN.itemType,
                locale = Locale.getDefault().toString(),
                userId = getUserId(),
                readingSec = readingTime,
                registrationRequired = userRepository.isUserRegistered(),
                splitName = getSplitName(postId),
                adId = adProvider.getAdId()
            ),
        )
    }

    suspend fun engineMonetizationLoaded(
        params: InParam
    ) {
        val postId = params.postId

        // Unlike the other two events, this one sets no domain or split name. The post id only
        // reaches the repository call.
        val event = Event(
            event = "engine_status",
            activity = SourceType.CONVERSATION.source,
            engineStatusType = "engine-monetization-load",
            itemType = ItemType.MAIN.itemType,
            locale = Locale.getDefault().toString(),
            userId = getUserId(),
            registrationRequired = userRepository.isUserRegistered(),
            adId = adProvider.getAdId()
        )

        analyticsRepository.sendEvent(
            postId = postId,
            event = event
        )
    }
}
