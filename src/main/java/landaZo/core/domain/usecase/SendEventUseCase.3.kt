package landaZo.core.domain.usecase

import java.util.Locale
import landaZo.core.android.ads.AdProvider
import landaZo.core.data.remote.model.Event
import landaZo.core.domain.appenum.analytics.SourceType
import landaZo.core.domain.repository.AnalyticsRepository
import landaZo.core.domain.repository.UserRepository

// Suspend actions that build an analytics event from the input params and send it.
class SendEventUseCase(
		private val analyticsRepository: AnalyticsRepository,
		private val userRepository: UserRepository,
		private val adProvider: AdProvider
) {
	suspend fun userProfileViewed(params: InParam) {
		// Only this event sends the viewed profile's target id and no ad id. The locale is read
		// from the JVM default each time an event is built, so a locale change at runtime shows up
		// in the next event.
		val event = Event(
			eventName = "user-profile-viewed",
			sourceType = SourceType.CONVERSATION.source,
			domain = getDomain(),
			locale = Locale.getDefault().toString(),
			targetSessionId = getTargetId(params.targetId),
			userId = getUserId(),
			userRegistered = userRepository.isUserRegistered(),
			splitTest = getSplitName(params.postId)
		)
		// The same postId picks the split test above and is passed along with the event when it is
		// sent.
		analyticsRepository.sendEvent(postId = params.postId, event = event)
	}

	/**
	 * Unlike the context-menu event, this one also reports the owner message id.
	 */
	suspend fun userProfileClicked(params: InParam) {
		val event = Event(
			eventName = "user-profile-clicked",
			sourceType = SourceType.CONVERSATION.source,
			domain = getDomain(),
			locale = Locale.getDefault().toString(),
			userId = getUserId(),
			sessionId = params.messageId,
			relatedSessionId = params.relatedMessage,
			ownerSessionId = params.ownerMessageId,
			userRegistered = userRepository.isUserRegistered(),
			splitTest = getSplitName(params.postId),
			adId = adProvider.getAdId()
		)
		analyticsRepository.sendEvent(postId = params.postId, event = event)
	}

	suspend fun messageContextMenuClicked(params: InParam) {
		val event = Event(eventName = "message-context-menu-clicked",
											sourceType =  SourceType.CONVERSATION.source,
											domain = getDomain(),
											locale = Locale.getDefault().toString(),
											userId = getUserId(),
											sessionId = params.messageId,
											relatedSessionId = params.relatedMessage,
											userRegistered = userRepository.isUserRegistered(),
											splitTest = getSplitName(params.postId),
											adId = adProvider.getAdId())
		analyticsRepository.sendEvent(postId = params.postId, event = event)
	}

}
