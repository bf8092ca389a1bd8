package landaZo.core.domain.usecase

import java.util.Locale
import landaZo.core.data.remote.model.Event
import landaZo.core.domain.appenum.analytics.ItemType
import landaZo.core.domain.appenum.analytics.SourceType
import landaZo.core.domain.repository.AnalyticsRepository
import landaZo.core.domain.repository.UserRepository

/**
 * Builds login-screen analytics events and passes each one to AnalyticsRepository together with
 * the post id from InParam.
 */
class SendEventUseCase(
    private val analyticsRepository: AnalyticsRepository,
    private val userRepository: UserRepository,
) {

    suspend fun loginScreenViewed(
        params: InParam
    ) {
        val sourceType = SourceType.LOGIN_PAGE.source
        val itemType = ItemType.LOGIN.itemType
        val domain = getDomain()
        val locale = Locale.getDefault().toString()
        val userId = getUserId()
        val isRegistered = userRepository.isUserRegistered()
        val splitName = getSplitName(params.postId)
        // Event takes positional arguments. A view has no target, so the fifth slot stays null,
        // and moving any null would shift a value into the wrong field.
        val event = Event(
            LOGIN_SCHEMA_VIEWED, sourceType, null, itemType, null, null, null, locale, domain, userId,
            null, null, null, null, isRegistered, null, splitName
        )
        // The same postId also feeds getSplitName, so the event and its split name refer to the
        // same post.
        analyticsRepository.sendEvent(params.postId, event)
    }

    suspend fun loginScreenClosed(
        params: InParam
    ) {
        val sourceType = SourceType.LOGIN_PAGE.source
        val itemType = ItemType.LOGIN.itemType
        val domain = getDomain()
        val locale = Locale.getDefault().toString()
        val userId = getUserId()
        val isRegistered = userRepository.isUserRegistered()
        val splitName = getSplitName(params.postId)
        // A close carries no target either, so the fifth slot stays null as for a view.
        val event = Event(
            LOGIN_SCREEN_CLOSED, sourceType, null, itemType, null, null, null, locale, domain, userId,
            null, null, null, null, isRegistered, null, splitName
        )
        analyticsRepository.sendEvent(params.postId, event)
    }

    suspend fun loginScreenClicked(
        params: InParam
    ) {
        val sourceType = SourceType.LOGIN_PAGE.source
        val itemType = ItemType.LOGIN.itemType
        val targetType = params.targetType
        val domain = getDomain()
        // Locale.toString() gives the underscore form such as "en_US", not a hyphenated tag, taken
        // from the device default when the event is built.
        val locale = Locale.getDefault().toString()
        val userId = getUserId()
        val isRegistered = userRepository.isUserRegistered()
        val splitName = getSplitName(params.postId)
        // targetType goes in the fifth slot, the only field that differs from a view event.
        val event = Event(
            LOGIN_SCREEN_CLICKED, sourceType, null, itemType, targetType, null, null, locale, domain, userId,
            null, null, null, null, isRegistered, null, splitName
        )
        analyticsRepository.sendEvent(params.postId, event)
    }

    suspend fun loginScreenSuccess(
        params: InParam
    ) {
        val sourceType = SourceType.LOGIN_PAGE.source
        val itemType = ItemType.LOGIN.itemType
        val targetType = params.targetType
        val domain = getDomain()
        val locale = Locale.getDefault().toString()
        val userId = getUserId()
        val isRegistered = userRepository.isUserRegistered()
        val splitName = getSplitName(params.postId)
        val event = Event(
            LOGIN_SCREEN_SUCCESS, sourceType, null, itemType, targetType, null, null, locale, domain, userId,
            null, null, null, null, isRegistered, null, splitName
        )
        analyticsRepository.sendEvent(params.postId, event)
    }

    companion object {
        /**
         * Only these string values go into Event. Renaming a constant does not change the
         * "registration-" name that is recorded.
         */
        private const val LOGIN_SCHEMA_VIEWED = "registration-screen-viewed"
        private const val LOGIN_SCREEN_CLICKED = "registration-screen-clicked"
        private const val LOGIN_SCREEN_SUCCESS = "registration-screen-success"
        private const val LOGIN_SCREEN_CLOSED = "registration-screen-closed"
    }
}
