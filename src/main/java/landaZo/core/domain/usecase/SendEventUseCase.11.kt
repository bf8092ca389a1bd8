package landaZo.core.domain.usecase

import java.util.Locale
import landaZo.core.android.ads.AdProvider
import landaZo.core.data.remote.model.Event
import landaZo.core.domain.appenum.analytics.ItemType
import landaZo.core.domain.appenum.analytics.SourceType
import landaZo.core.domain.repository.AnalyticsRepository
import landaZo.core.domain.repository.UserRepository

/**
 * Builds the three "engine_status" analytics events and sends each one under the caller's post id.
 * The user id, registration state and ad id are read again on every call, so each event reflects
 * the state at the time it is sent.
 */
class SendEventUseCase internal constructor(
    private val analyticsRepository: AnalyticsRepository,
    private val userRepository: UserRepository,
    private val adProvider: AdProvider,
) {

    /**
     * Send engine will initialize event
     *
     * @param params event parameters; its post id is used to send the event
     */
    suspend fun engineWillInitialize(params: InParam) {
        // The language is Locale.getDefault().toString(), which is in underscore form such as
        // "en_US", not a tag such as "en-US".
        val event =
            Event(
                eventType = "engine_status",
                sourceType = SourceType.CONVERSATION.source,
                eventTypeName = "engine-will-initialize",
                itemType = ItemType.MAIN.itemType,
                language = Locale.getDefault().toString(),
                userId = getUserId(),
                isRegistered = userRepository.isUserRegistered(),
                adId = adProvider.getAdId()
            )
        analyticsRepository.sendEvent(
            postId = params.postId,
            event = event
        )
    }

    /**
     * Send engine initialized event with "engine-initialized"
     *
     * @param params event parameters; supplies post id, target type, in-view state and engine vendor name
     */
    suspend fun engineInitialized(params: InParam) {
        // Only this event carries targetType, inView and engineVendorName from params. The other
        // two events leave those fields at the Event defaults.
        val event =
            Event(
                eventType = "engine_status",
                sourceType = SourceType.CONVERSATION.source,
                eventTypeName = "engine-initialized",
                itemType = ItemType.MAIN.itemType,
                targetType = params.targetType,
                language = Locale.getDefault().toString(),
                userId = getUserId(),
                isRegistered = userRepository.isUserRegistered(),
                adId = adProvider.getAdId(),
                inView = params.inView,
                engineVendorName = params.engineVendorName
            )
        analyticsRepository.sendEvent(
            postId = params.postId,
            event = event
        )
    }

    /**
     * Send engine initialize error event with "engine-initialize-error"
     *
     * @param params event parameters; its post id is used to send the event
     */
    suspend fun engineInitializeError(params: InParam) {
        // Matches the will-initialize event field for field. Only eventTypeName tells the two
        // apart.
        val event =
            Event(
                eventType = "engine_status",
                sourceType = SourceType.CONVERSATION.source,
                eventTypeName = "engine-initialize-error",
                itemType = ItemType.MAIN.itemType,
                language = Locale.getDefault().toString(),
                userId = getUserId(),
                isRegistered = userRepository.isUserRegistered(),
                adId = adProvider.getAdId()
            )
        analyticsRepository.sendEvent(
            postId = params.postId,
            event = event
        )
    }

}
