package landaZo.core.domain.usecase

import java.util.Locale
import landaZo.core.android.ads.AdProvider
import landaZo.core.data.remote.model.Event
import landaZo.core.domain.appenum.analytics.ItemType
import landaZo.core.domain.appenum.analytics.SourceType
import landaZo.core.domain.repository.AnalyticsRepository
import landaZo.core.domain.repository.UserRepository

// Suspend functions that build and send the analytics events for the profile
// and login click actions.
class SendEventUseCase
    constructor(
        private val analyticsRepository: AnalyticsRepository,
        private val userRepository: UserRepository,
        private val adProvider: AdProvider
    ) {
        // Only this event carries message ids and registration state; the login events leave those
        // fields unset.
        suspend fun myProfileClicked(params: InParam) {
            // Locale.getDefault().toString() gives the underscore form, e.g. "en_US", not a
            // language tag like "en-US".
            val event = Event(
            source = SourceType.CONVERSATION.source,
            domain = getDomain(),
            locale = Locale.getDefault().toString(),
            name = "my-profile-clicked",
            userId = getUserId(),
            messageId = params.messageId,
            relatedMessage = params.relatedMessage,
            ownerMessageId = params.ownerMessageId,
            isRegistered = userRepository.isUserRegistered(),
            splitName = getSplitName(params.postId),
            adId = adProvider.getAdId()
            )
            // The same postId picks the split name and the post the event is sent under.
            analyticsRepository.sendEvent(params.postId, event)
        }

        // Shares the name "login-clicked" with loginClicked; only buttonPlacement
        // ("comment-sign-up" vs "main-login") tells the two apart, so keep those values distinct.
        suspend fun loginFromCreatePostClicked(params: InParam) {
            val event = Event(
            source = SourceType.CONVERSATION.source,
            domain = getDomain(),
            locale = Locale.getDefault().toString(),
            name = "login-clicked",
            userId = getUserId(),
            itemType = ItemType.LOGIN.itemType,
            buttonPlacement = "comment-sign-up",
            splitName = getSplitName(params.postId),
            adId = adProvider.getAdId()
            )
            analyticsRepository.sendEvent(params.postId, event)
        }

        suspend fun loginClicked(params: InParam) {
            val event = Event(
            source = SourceType.CONVERSATION.source,
            domain = getDomain(),
            locale = Locale.getDefault().toString(),
            name = "login-clicked",
            userId = getUserId(),
            itemType = ItemType.LOGIN.itemType,
            buttonPlacement = "main-login",
            splitName = getSplitName(params.postId),
            adId = adProvider.getAdId()
            )
            analyticsRepository.sendEvent(params.postId, event)
        }

    }
