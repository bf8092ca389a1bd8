package landaZo.core.domain.usecase

import java.util.Locale
import javax.inject.Inject
import landaZo.core.android.ads.AdProvider
import landaZo.core.data.remote.model.Event
import landaZo.core.domain.appenum.analytics.ItemType
import landaZo.core.domain.appenum.analytics.SourceType
import landaZo.core.domain.repository.AnalyticsRepository
import landaZo.core.domain.repository.UserRepository
import landaZo.core.utils.ReadingEventHelper

/**
 * Builds each analytics Event and sends it keyed by the post id.
 */
class SendEventUseCase
@Inject constructor(
    private val analyticsRepository: AnalyticsRepository,
    private val userRepository: UserRepository,
    private val readingEventHelper: ReadingEventHelper,
    private val getAbTestGroupUseCase: GetAbTestGroupUseCase,
    private val adProvider: AdProvider,
    private val getConfigUseCase: GetConfigUseCase
) {

    // Language, registration state and ad id are read anew on every call, so each event reflects
    // the values at send time.
    suspend fun loadMoreRepliesClicked(params: InParam) {
        analyticsRepository.sendEvent(
            params.postId, Event(
                name = "load-more-replies-clicked",
                source = SourceType.CONVERSATION.source,
                itemType = ItemType.MAIN.itemType,
                domain = getDomain(),
                language = Locale.getDefault().toString(),
                userId = getUserId(),
                relatedMessageId = params.relatedMessage,
                messageId = params.messageId,
                isRegistered = userRepository.isUserRegistered(),
                splitName = getSplitName(params.postId),
                adId = adProvider.getAdId()
            )
        )
    }

    // Same fields as loadMoreRepliesClicked, only the event name differs, so any field added to
    // one should be added to both.
    suspend fun hideMoreRepliesClicked(params: InParam) {
        analyticsRepository.sendEvent(
            params.postId, Event(
                name = "hide-more-replies-clicked",
                source = SourceType.CONVERSATION.source,
                itemType = ItemType.MAIN.itemType,
                domain = getDomain(),
                language = Locale.getDefault().toString(),
                userId = getUserId(),
                relatedMessageId = params.relatedMessage,
                messageId = params.messageId,
                isRegistered = userRepository.isUserRegistered(),
                splitName = getSplitName(params.postId),
                adId = adProvider.getAdId()
            )
        )
    }

    // Unlike the reply events, this one leaves out itemType and the message ids, so Event's own
    // defaults fill them, and it uses the LAUNCHER source, not CONVERSATION.
    suspend fun loadPreConversationScreen(params: InParam) {
        analyticsRepository.sendEvent(
            params.postId, Event(
                name = "loaded",
                source = SourceType.LAUNCHER.source,
                domain = getDomain(),
                language = Locale.getDefault().toString(),
                userId = getUserId(),
                isRegistered = userRepository.isUserRegistered(),
                splitName = getSplitName(params.postId),
                adId = adProvider.getAdId()
            )
        )
    }

}
