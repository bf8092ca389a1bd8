package landaZo.core.domain.usecase

import java.util.Locale
import landaZo.core.data.remote.model.Event
import landaZo.core.domain.appenum.analytics.ItemType
import landaZo.core.domain.appenum.analytics.SourceType
import landaZo.core.domain.repository.AnalyticsRepository
import landaZo.core.domain.repository.UserRepository

class SendEventUseCase(
    private val analyticsRepository: AnalyticsRepository,
    private val userRepository: UserRepository
) {

    /**
     * Sent from the login page with params.targetType and no targetId, so the "my-profile"
     * substitution does not apply here.
     */
    suspend fun addDisplayNameClosed(params: InParam) {
        // Locale and registration state are read on every call, so each event carries the values
        // current when it is sent.
        analyticsRepository.sendEvent(
            params.postId,
            Event(
                eventName = "add-display-name-closed",
                pageView = SourceType.LOGIN_PAGE.source,
                itemType = ItemType.LOGIN.itemType,
                targetType = params.targetType,
                domain = getDomain(),
                locale = Locale.getDefault().toString(),
                itemId = getUserId(),
                isLoginMode = userRepository.isUserRegistered(),
                splitName = getSplitName(params.postId)
            )
        )
    }

    /**
     * Reports a follow tap. The target id passes through getTargetId, so following from the user's
     * own profile is sent as "my-profile" instead of the raw id.
     */
    suspend fun followClicked(params: InParam) {
        analyticsRepository.sendEvent(
            params.postId,
            Event(
                eventName = "user-profile-follow-clicked",
                pageView = SourceType.CONVERSATION.source,
                domain = getDomain(),
                locale = Locale.getDefault().toString(),
                targetId = getTargetId(params.targetId),
                itemId = getUserId(),
                isLoginMode = userRepository.isUserRegistered(),
                splitName = getSplitName(params.postId)
            )
        )
    }

    /**
     * Sends the same fields as followClicked and differs only in the event name.
     */
    suspend fun unFollowClicked(params: InParam) {
        analyticsRepository.sendEvent(
            params.postId,
            Event(
                eventName = "user-profile-unfollow-clicked",
                pageView = SourceType.CONVERSATION.source,
                domain = getDomain(),
                locale = Locale.getDefault().toString(),
                itemId = getUserId(),
                targetId = getTargetId(params.targetId),
                isLoginMode = userRepository.isUserRegistered(),
                splitName = getSplitName(params.postId)
            )
        )
    }

    // The current user's own profile is reported as "my-profile" instead of its id
    private suspend fun getTargetId(targetId: String): String =
        if (targetId == userRepository.getUserId()) "my-profile" else targetId
}
