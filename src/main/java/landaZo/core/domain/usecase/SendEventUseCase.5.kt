package landaZo.core.domain.usecase

import java.util.Locale
import landaZo.core.data.remote.model.Event
import landaZo.core.domain.appenum.analytics.ItemType
import landaZo.core.domain.appenum.analytics.SourceType
import landaZo.core.domain.repository.AnalyticsRepository
import landaZo.core.domain.repository.UserRepository

// Suspend functions that build an analytics Event for login and display-name actions
// and send it through the analytics repository.
class SendEventUseCase(
    private val analyticsRepository: AnalyticsRepository,
    private val userRepository: UserRepository
) {

    /**
     * Only EventTypeId differs between the three methods, so any change to the shared fields must
     * be made in all of them.
     */
    suspend fun loginScreenFailure(params: InParam) {
        // Language is read from the default locale on every call, in Locale.toString form such as
        // "en_US" rather than the hyphenated tag "en-US".
        analyticsRepository.sendEvent(
            params.postId,
            Event(
                EventTypeId = "registration-screen-failure",
                SourceType = SourceType.LOGIN_PAGE.source,
                ItemType = ItemType.LOGIN.itemType,
                TargetType = params.targetType,
                Domain = getDomain(),
                Language = Locale.getDefault().toString(),
                UserId = getUserId(),
                UserRegistered = userRepository.isUserRegistered(),
                SplitName = getSplitName(params.postId)
            )
        )
    }

    suspend fun addDisplayNameViewed(params: InParam) {
        // The same postId is passed to the repository and used for the split name, so both
        // describe one post.
        analyticsRepository.sendEvent(
            params.postId,
            Event(
                EventTypeId = "add-display-name-viewed",
                SourceType = SourceType.LOGIN_PAGE.source,
                ItemType = ItemType.LOGIN.itemType,
                TargetType = params.targetType,
                Domain = getDomain(),
                Language = Locale.getDefault().toString(),
                UserId = getUserId(),
                UserRegistered = userRepository.isUserRegistered(),
                SplitName = getSplitName(params.postId)
            )
        )
    }

    suspend fun addDisplayNameClicked(params: InParam) {
        analyticsRepository.sendEvent(
            params.postId,
            Event(
                EventTypeId = "add-display-name-clicked",
                SourceType = SourceType.LOGIN_PAGE.source,
                ItemType = ItemType.LOGIN.itemType,
                TargetType = params.targetType,
                Domain = getDomain(),
                Language = Locale.getDefault().toString(),
                UserId = getUserId(),
                UserRegistered = userRepository.isUserRegistered(),
                SplitName = getSplitName(params.postId)
            )
        )
    }
}
