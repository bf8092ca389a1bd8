/*
 * Builds analytics events for conversation, login, app-lifecycle and engine-status actions, and
 * hands each one to the analytics repository together with a post id. Each public method takes an
 * InParam and copies the fields its event needs into an Event. It also fills context values such
 * as user id, registration flag, A/B split name, ad id, config domain and default locale, looking
 * each one up from the injected dependencies while the event is built. The private helpers
 * centralize those lookups so events built in different methods agree. The only state kept between
 * calls is the injected dependencies, so the methods can be called in any order.
 */
package landaZo.core.domain.usecase

import java.util.Locale
import javax.inject.Inject
import landaZo.core.android.ads.AdProvider
import landaZo.core.data.remote.model.Event
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.appenum.analytics.ItemType
import landaZo.core.domain.appenum.analytics.SourceType
import landaZo.core.domain.repository.AnalyticsRepository
import landaZo.core.domain.repository.UserRepository
import landaZo.core.utils.ReadingEventHelper

/**
 * Injected use case exposing one suspend method per tracked action. Nothing is cached between
 * calls, so every call repeats the user, split, ad and config lookups it needs before building its
 * event.
 */
internal class SendEventUseCase
/**
 * analyticsRepository receives every built event. userRepository supplies the user id and
 * registration flag, and readingEventHelper the reading time. getAbTestGroupUseCase feeds the
 * split name, adProvider the ad id, and getConfigUseCase the domain.
 */
@Inject constructor(
    private val analyticsRepository: AnalyticsRepository,
    private val userRepository: UserRepository,
    private val readingEventHelper: ReadingEventHelper,
    private val getAbTestGroupUseCase: GetAbTestGroupUseCase,
    private val adProvider: AdProvider,
    private val getConfigUseCase: GetConfigUseCase
) {

    // Parameter bag shared by all event methods. Only postId is required, and each method reads
    // just the optional fields its event uses. An unset field is passed on as null, and a field a
    // method does not read is ignored: for example, targetType given to loadMoreRepliesClicked has
    // no effect.
    class InParam(
        val postId: String,
        val messageId: String? = null,
        val rootCommentId: String? = null,
        val totalComments: Int? = null,
        val ownerUserId: String? = null,
        val targetType: String? = null,
        val targetId: String? = null,
        val context: String? = null,
        val uiType: String? = null,
        val adVendorName: String? = null
    )

    // Reply-thread click: rootCommentId is written to relatedMessageId and messageId to messageId,
    // so both the thread root and the clicked message are reported. Item type is fixed to MAIN.
    suspend fun loadMoreRepliesClicked(params: InParam) {
        analyticsRepository.sendEvent(
            params.postId, Event(
                eventName = "load-more-replies-clicked",
                source = SourceType.CONVERSATION.source,
                itemType = ItemType.MAIN.itemType,
                domain = getDomain(),
                locale = Locale.getDefault().toString(),
                userId = getUserId(),
                relatedMessageId = params.rootCommentId,
                messageId = params.messageId,
                isRegistered = userRepository.isUserRegistered(),
                splitName = getSplitName(params.postId),
                adId = adProvider.getAdId()
            )
        )
    }

    // Same source, item type and id mapping as loadMoreRepliesClicked; the two differ only in
    // event name, so keep their field sets in step.
    suspend fun hideMoreRepliesClicked(params: InParam) {
        analyticsRepository.sendEvent(
            params.postId, Event(
                eventName = "hide-more-replies-clicked",
                source = SourceType.CONVERSATION.source,
                itemType = ItemType.MAIN.itemType,
                domain = getDomain(),
                locale = Locale.getDefault().toString(),
                userId = getUserId(),
                relatedMessageId = params.rootCommentId,
                messageId = params.messageId,
                isRegistered = userRepository.isUserRegistered(),
                splitName = getSplitName(params.postId),
                adId = adProvider.getAdId()
            )
        )
    }

    // Uses the same "loaded" event name as loadConversationSuccessfull; the two are told apart
    // only by source, LAUNCHER here and CONVERSATION there. This one carries no comment count.
    suspend fun loadPreConversationScreen(params: InParam) {
        analyticsRepository.sendEvent(
            params.postId, Event(
                eventName = "loaded",
                source = SourceType.LAUNCHER.source,
                domain = getDomain(),
                locale = Locale.getDefault().toString(),
                userId = getUserId(),
                isRegistered = userRepository.isUserRegistered(),
                splitName = getSplitName(params.postId),
                adId = adProvider.getAdId()
            )
        )
    }

    /**
     * Sends "main-viewed" event for conversation screen
     */
    suspend fun viewedConversationScreen(params: InParam) {
        // totalComments is copied into commentCount as given, so a null count from the caller is
        // sent as null rather than zero.
        val event =
            Event(
                eventName = "main-viewed",
                source = SourceType.CONVERSATION.source,
                domain = getDomain(),
                locale = Locale.getDefault().toString(),
                userId = getUserId(),
                isRegistered = userRepository.isUserRegistered(),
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
        // This uses the launcher source, as the pre-conversation loaded event does.
        val event =
            Event(
                eventName = "viewed",
                source = SourceType.LAUNCHER.source,
                domain = getDomain(),
                locale = Locale.getDefault().toString(),
                userId = getUserId(),
                isRegistered = userRepository.isUserRegistered(),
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
        // Same field set as viewedConversationScreen apart from the event name, so a change to the
        // shared context fields should be made in both.
        val event =
            Event(
                eventName = "loaded",
                source = SourceType.CONVERSATION.source,
                domain = getDomain(),
                locale = Locale.getDefault().toString(),
                userId = getUserId(),
                isRegistered = userRepository.isUserRegistered(),
                commentCount = params.totalComments,
                splitName = getSplitName(params.postId),
                adId = adProvider.getAdId(),
            )
        analyticsRepository.sendEvent(params.postId, event)
    }

    // No ad id and no message ids are attached here. The target id passes through getTargetId,
    // which performs one more user id lookup than the event's own userId field.
    suspend fun userProfileViewed(params: InParam) {
        val event = Event(
            eventName = "user-profile-viewed",
            source = SourceType.CONVERSATION.source,
            domain = getDomain(),
            locale = Locale.getDefault().toString(),
            targetId = getTargetId(params.targetId),
            userId = getUserId(),
            isRegistered = userRepository.isUserRegistered(),
            splitName = getSplitName(params.postId)
        )
        analyticsRepository.sendEvent(postId = params.postId, event = event)
    }

    // ownerUserId from InParam is written into ownerMessageId, so callers must place the message
    // owner's user id there. Unlike userProfileViewed, no targetId is sent.
    suspend fun userProfileClicked(params: InParam) {
        val event = Event(
            eventName = "user-profile-clicked",
            source = SourceType.CONVERSATION.source,
            domain = getDomain(),
            locale = Locale.getDefault().toString(),
            userId = getUserId(),
            messageId = params.messageId,
            relatedMessageId = params.rootCommentId,
            ownerMessageId = params.ownerUserId,
            isRegistered = userRepository.isUserRegistered(),
            splitName = getSplitName(params.postId),
            adId = adProvider.getAdId()
        )
        analyticsRepository.sendEvent(postId = params.postId, event = event)
    }

    // Reports only the message and its thread root; ownerUserId and targetId are not read.
    suspend fun messageContextMenuClicked(params: InParam) {
        val event = Event(
            eventName = "message-context-menu-clicked",
            source = SourceType.CONVERSATION.source,
            domain = getDomain(),
            locale = Locale.getDefault().toString(),
            userId = getUserId(),
            messageId = params.messageId,
            relatedMessageId = params.rootCommentId,
            isRegistered = userRepository.isUserRegistered(),
            splitName = getSplitName(params.postId),
            adId = adProvider.getAdId()
        )
        analyticsRepository.sendEvent(postId = params.postId, event = event)
    }

    // Unlike most methods, this one collects every context value into a local first and then
    // builds the Event from positional arguments.
    suspend fun loginScreenViewed(
        params: InParam
    ) {
        val sourceType = SourceType.LOGIN_PAGE.source
        val itemType = ItemType.LOGIN.itemType
        val domain = getDomain()
        val locale = Locale.getDefault().toString()
        val userId = getUserId()
        val isRegistered = userRepository.isUserRegistered()
        // getSplitName runs the A/B group lookup for this post again on each call; the result is
        // not stored anywhere.
        val splitName = getSplitName(params.postId)
        // Seventeen positional values whose order must match Event's constructor exactly; adding
        // or reordering an Event parameter would silently shift them. The fifth slot is null here,
        // while loginScreenClicked fills it with the target type.
        val event = Event(
            LOGIN_SCHEMA_VIEWED, sourceType, null, itemType, null, null, null, locale, domain, userId,
            null, null, null, null, isRegistered, null, splitName
        )
        analyticsRepository.sendEvent(params.postId, event)
    }

    // Same positional layout as loginScreenViewed; only the event name constant differs.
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
        // Keep this argument list aligned with the other three positional login events so the same
        // slots carry the same values.
        val event = Event(
            LOGIN_SCREEN_CLOSED, sourceType, null, itemType, null, null, null, locale, domain, userId,
            null, null, null, null, isRegistered, null, splitName
        )
        analyticsRepository.sendEvent(params.postId, event)
    }

    // Like loginScreenViewed, but params.targetType is placed in the fifth positional slot.
    suspend fun loginScreenClicked(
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
            LOGIN_SCREEN_CLICKED, sourceType, null, itemType, targetType, null, null, locale, domain, userId,
            null, null, null, null, isRegistered, null, splitName
        )
        analyticsRepository.sendEvent(params.postId, event)
    }

    // Identical to loginScreenClicked except for the LOGIN_SCREEN_SUCCESS constant.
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
        // targetType again goes into the fifth slot, matching loginScreenClicked.
        val event = Event(
            LOGIN_SCREEN_SUCCESS, sourceType, null, itemType, targetType, null, null, locale, domain, userId,
            null, null, null, null, isRegistered, null, splitName
        )
        analyticsRepository.sendEvent(params.postId, event)
    }

    // Built with named arguments, unlike the four positional login events. The name is an inline
    // string rather than a companion constant, although it shares their "registration-screen-"
    // prefix.
    suspend fun loginScreenFailure(params: InParam) {
        analyticsRepository.sendEvent(
            params.postId,
            Event(
                eventName = "registration-screen-failure",
                source = SourceType.LOGIN_PAGE.source,
                itemType = ItemType.LOGIN.itemType,
                targetType = params.targetType,
                domain = getDomain(),
                locale = Locale.getDefault().toString(),
                userId = getUserId(),
                isRegistered = userRepository.isUserRegistered(),
                splitName = getSplitName(params.postId)
            )
        )
    }

    // The display-name events share LOGIN_PAGE source, LOGIN item type and targetType with the
    // registration events, and differ from each other only by event name. None of them sends an ad
    // id.
    suspend fun addDisplayNameViewed(params: InParam) {
        analyticsRepository.sendEvent(
            params.postId,
            Event(
                eventName = "add-display-name-viewed",
                source = SourceType.LOGIN_PAGE.source,
                itemType = ItemType.LOGIN.itemType,
                targetType = params.targetType,
                domain = getDomain(),
                locale = Locale.getDefault().toString(),
                userId = getUserId(),
                isRegistered = userRepository.isUserRegistered(),
                splitName = getSplitName(params.postId)
            )
        )
    }

    suspend fun addDisplayNameClicked(params: InParam) {
        analyticsRepository.sendEvent(
            params.postId,
            Event(
                eventName = "add-display-name-clicked",
                source = SourceType.LOGIN_PAGE.source,
                itemType = ItemType.LOGIN.itemType,
                targetType = params.targetType,
                domain = getDomain(),
                locale = Locale.getDefault().toString(),
                userId = getUserId(),
                isRegistered = userRepository.isUserRegistered(),
                splitName = getSplitName(params.postId)
            )
        )
    }

    suspend fun addDisplayNameClosed(params: InParam) {
        analyticsRepository.sendEvent(
            params.postId,
            Event(
                eventName = "add-display-name-closed",
                source = SourceType.LOGIN_PAGE.source,
                itemType = ItemType.LOGIN.itemType,
                targetType = params.targetType,
                domain = getDomain(),
                locale = Locale.getDefault().toString(),
                userId = getUserId(),
                isRegistered = userRepository.isUserRegistered(),
                splitName = getSplitName(params.postId)
            )
        )
    }

    // Follow and unfollow events both route targetId through getTargetId and carry no ad id.
    suspend fun followClicked(params: InParam) {
        analyticsRepository.sendEvent(
            params.postId,
            Event(
                eventName = "user-profile-follow-clicked",
                source = SourceType.CONVERSATION.source,
                domain = getDomain(),
                locale = Locale.getDefault().toString(),
                targetId = getTargetId(params.targetId),
                userId = getUserId(),
                isRegistered = userRepository.isUserRegistered(),
                splitName = getSplitName(params.postId)
            )
        )
    }

    // Same fields as followClicked. The named arguments are listed in a different order, which has
    // no effect on the built Event.
    suspend fun unFollowClicked(params: InParam) {
        analyticsRepository.sendEvent(
            params.postId,
            Event(
                eventName = "user-profile-unfollow-clicked",
                source = SourceType.CONVERSATION.source,
                domain = getDomain(),
                locale = Locale.getDefault().toString(),
                userId = getUserId(),
                targetId = getTargetId(params.targetId),
                isRegistered = userRepository.isUserRegistered(),
                splitName = getSplitName(params.postId)
            )
        )
    }

    // Same fields and id mapping as userProfileClicked under the name "my-profile-clicked"; which
    // of the two is sent is up to the caller.
    suspend fun myProfileClicked(params: InParam) {
        val event = Event(
            source = SourceType.CONVERSATION.source,
            domain = getDomain(),
            locale = Locale.getDefault().toString(),
            eventName = "my-profile-clicked",
            userId = getUserId(),
            messageId = params.messageId,
            relatedMessageId = params.rootCommentId,
            ownerMessageId = params.ownerUserId,
            isRegistered = userRepository.isUserRegistered(),
            splitName = getSplitName(params.postId),
            adId = adProvider.getAdId()
        )
        analyticsRepository.sendEvent(params.postId, event)
    }

    // Both login-clicked methods send the same event name, and buttonPlacement ("comment-sign-up"
    // here, "main-login" in loginClicked) is the only field that separates them. Neither sends the
    // registration flag.
    suspend fun loginFromCreatePostClicked(params: InParam) {
        val event = Event(
            source = SourceType.CONVERSATION.source,
            domain = getDomain(),
            locale = Locale.getDefault().toString(),
            eventName = "login-clicked",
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
            eventName = "login-clicked",
            userId = getUserId(),
            itemType = ItemType.LOGIN.itemType,
            buttonPlacement = "main-login",
            splitName = getSplitName(params.postId),
            adId = adProvider.getAdId()
        )
        analyticsRepository.sendEvent(params.postId, event)
    }

    // App-lifecycle event with MAIN_PAGE source. Unlike appOpened and appClosed, no locale is
    // attached. The local brandId holds the config domain.
    suspend fun appInitialized(params: InParam) {
        val eventName = "app-initialized"
        val brandId = getDomain()
        val eventSource = SourceType.MAIN_PAGE.source
        // Reads the repository directly instead of going through getUserId; both return the same
        // value.
        val userId = userRepository.getUserId()
        val isRegistered = userRepository.isUserRegistered()
        val splitName = getSplitName(params.postId)
        val adId = adProvider.getAdId()
        val event = Event(
            eventName = eventName,
            source = eventSource,
            domain = brandId,
            userId = userId,
            isRegistered = isRegistered,
            splitName = splitName,
            adId = adId
        )
        analyticsRepository.sendEvent(params.postId, event)
    }

    // Carries the same fields as appClosed, including locale.
    suspend fun appOpened(params: InParam) {
        val eventName = "app-opened"
        val eventSource = SourceType.MAIN_PAGE.source
        val brandId = getDomain()
        // Uses this class's own user id lookup rather than the repository's
        val userId = getUserId()
        val language = Locale.getDefault().toString()
        val isRegistered = userRepository.isUserRegistered()
        val splitName = getSplitName(params.postId)
        val adId = adProvider.getAdId()
        val event = Event(
            eventName = eventName,
            source = eventSource,
            locale = language,
            domain = brandId,
            userId = userId,
            isRegistered = isRegistered,
            splitName = splitName,
            adId = adId
        )
        analyticsRepository.sendEvent(params.postId, event)
    }

    // Same field set as appOpened; only the event name differs.
    suspend fun appClosed(params: InParam) {
        val eventName = "app-closed"
        val eventSource = SourceType.MAIN_PAGE.source
        val brandId = getDomain()
        val language = Locale.getDefault().toString()
        val userId = userRepository.getUserId()
        val isRegistered = userRepository.isUserRegistered()
        val splitName = getSplitName(params.postId)
        val adId = adProvider.getAdId()
        val event = Event(
            eventName = eventName,
            source = eventSource,
            locale = language,
            domain = brandId,
            userId = userId,
            isRegistered = isRegistered,
            splitName = splitName,
            adId = adId
        )
        analyticsRepository.sendEvent(params.postId, event)
    }

    // clickElement is the fixed string "clicked" instead of a value from params.
    suspend fun onBackPressed(params: InParam) {
        val event = Event(
            eventName = "back-clicked",
            source = SourceType.CONVERSATION.source,
            clickElement = "clicked",
            locale = Locale.getDefault().toString(),
            domain = getDomain(),
            userId = getUserId(),
            isRegistered = userRepository.isUserRegistered(),
            splitName = getSplitName(params.postId),
            adId = adProvider.getAdId()
        )
        analyticsRepository.sendEvent(params.postId, event)
    }

    // The sort events attach no locale, unlike most conversation events.
    suspend fun sortByOpenClicked(params: InParam) {
        val event = Event(
            eventName = "sort-by-opened",
            source = SourceType.CONVERSATION.source,
            domain = getDomain(),
            userId = getUserId(),
            isRegistered = userRepository.isUserRegistered(),
            splitName = getSplitName(params.postId),
            adId = adProvider.getAdId()
        )
        analyticsRepository.sendEvent(params.postId, event)
    }

    // Differs from sortByOpenClicked only by event name and by passing params.targetType through.
    suspend fun sortByClickedClicked(params: InParam) {
        val event = Event(
            eventName = "sort-by-clicked",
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

    suspend fun createOrReplyMessageClicked(params: InParam) {
        // Inside with(params), the bare names postId, context, targetType, messageId and
        // rootCommentId refer to InParam. getDomain, getUserId, userRepository and adProvider
        // still resolve to this class because InParam has no members with those names.
        with(params) {
            // The caller's context string is sent as itemType instead of a fixed ItemType value,
            // so the caller controls that field for this event.
            analyticsRepository.sendEvent(
                postId = postId,
                event = Event(
                    eventName = "create-message-clicked",
                    source = SourceType.CONVERSATION.source,
                    domain = getDomain(),
                    itemType = context,
                    targetType = targetType,
                    userId = getUserId(),
                    messageId = messageId,
                    relatedMessageId = rootCommentId,
                    isRegistered = userRepository.isUserRegistered(),
                    splitName = getSplitName(postId),
                    adId = adProvider.getAdId()
                )
            )
        }
    }

    // The reading duration comes from readingEventHelper rather than from params.
    suspend fun sendReadingEvent(params: InParam) {
        val readingTime = readingEventHelper.getConversationReadingTime()
        // A zero reading time returns before any user, config or A/B lookup runs, so no event is
        // sent. For example, 0L sends nothing, while 12L sends an event with readingSec = 12.
        if (readingTime == 0L)
        {
            return
        }

        val postId = params.postId

        analyticsRepository.sendEvent(
            postId = postId,
            event = Event(
                eventName = "reading",
                source = SourceType.CONVERSATION.source,
                domain = getDomain(),
                itemType = ItemType.MAIN.itemType,
                locale = Locale.getDefault().toString(),
                userId = getUserId(),
                readingSec = readingTime,
                isRegistered = userRepository.isUserRegistered(),
                splitName = getSplitName(postId),
                adId = adProvider.getAdId()
            ),
        )
    }

    // All engine_status events share one eventName and are told apart by eventTypeName. None of
    // them sends domain or splitName, so no config or A/B lookup happens for them.
    suspend fun engineMonetizationLoaded(
        params: InParam
    ) {
        val postId = params.postId

        val event = Event(
            eventName = "engine_status",
            source = SourceType.CONVERSATION.source,
            eventTypeName = "engine-monetization-load",
            itemType = ItemType.MAIN.itemType,
            locale = Locale.getDefault().toString(),
            userId = getUserId(),
            isRegistered = userRepository.isUserRegistered(),
            adId = adProvider.getAdId()
        )

        analyticsRepository.sendEvent(
            postId = postId,
            event = event
        )
    }

    /**
     * Send engine will initialize event
     *
     * @param params event parameters; its post id is used to send the event
     */
    suspend fun engineWillInitialize(params: InParam) {
        val event =
            Event(
                eventName = "engine_status",
                source = SourceType.CONVERSATION.source,
                eventTypeName = "engine-will-initialize",
                itemType = ItemType.MAIN.itemType,
                locale = Locale.getDefault().toString(),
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
        // This is the only method that reads uiType and adVendorName, mapping them to inView and
        // engineVendorName respectively.
        val event =
            Event(
                eventName = "engine_status",
                source = SourceType.CONVERSATION.source,
                eventTypeName = "engine-initialized",
                itemType = ItemType.MAIN.itemType,
                targetType = params.targetType,
                locale = Locale.getDefault().toString(),
                userId = getUserId(),
                isRegistered = userRepository.isUserRegistered(),
                adId = adProvider.getAdId(),
                inView = params.uiType,
                engineVendorName = params.adVendorName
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
        val event =
            Event(
                eventName = "engine_status",
                source = SourceType.CONVERSATION.source,
                eventTypeName = "engine-initialize-error",
                itemType = ItemType.MAIN.itemType,
                locale = Locale.getDefault().toString(),
                userId = getUserId(),
                isRegistered = userRepository.isUserRegistered(),
                adId = adProvider.getAdId()
            )
        analyticsRepository.sendEvent(
            postId = params.postId,
            event = event
        )
    }

    // The event name is the one positional argument; Kotlin accepts it only because it sits first,
    // before the named arguments. Like engineInitialized, this event also passes targetType.
    suspend fun engineMonetizationViewEvent(params: InParam) {
        val eventData = Event(
            "engine_status",
            source = SourceType.CONVERSATION.source,
            eventTypeName = "engine-monetization-view",
            itemType = ItemType.MAIN.itemType,
            targetType = params.targetType,
            locale = Locale.getDefault().toString(),
            userId = getUserId(),
            isRegistered = userRepository.isUserRegistered(),
            adId = adProvider.getAdId()
        )

        analyticsRepository.sendEvent(params.postId, eventData)
    }

    // Thin wrapper that queries the repository on every call; nothing is memoized.
    private suspend fun getUserId() = userRepository.getUserId()

    // Builds the A/B split label sent as splitName for the given post.
    private suspend fun getSplitName(postId: String): String {
        var name = ""
        val abTestData = getAbTestGroupUseCase.execute(postId)
        // firstOrNull takes at most one entry, the first whose testName equals "56"; any later
        // entry with the same name is ignored.
        abTestData.firstOrNull {
            it.testName == "56"
        }?.run {
            // name is still empty when this runs, so the separator expression yields "" and the
            // label becomes "testName:group". For example, group "B" gives "56:B".
            name += "${if (name.isNotEmpty()) "|" else ""}$testName:$group"
        }
        // Returns an empty string when no entry matches, including when the lookup returns an
        // empty list.
        return name
    }

    // Not a suspend call; it reads the already loaded config through getExistConfig. An Error
    // response, a null init section or a null websiteUrl all lead to a null domain in the event.
    private fun getDomain(): String? =
        when (val configResponse = getConfigUseCase.getExistConfig()) {
            is LandaZoResponse.Success -> configResponse.data.init?.websiteUrl
            is LandaZoResponse.Error -> null
        }

    // The current user's own profile is reported as "my-profile" instead of its id
    private suspend fun getTargetId(targetId: String?): String? =
        if (targetId == userRepository.getUserId()) "my-profile" else targetId

    // Event names used by the four positional login methods; private, so only this class refers to
    // them.
    companion object {
        private const val LOGIN_SCHEMA_VIEWED = "registration-screen-viewed"
        private const val LOGIN_SCREEN_CLICKED = "registration-screen-clicked"
        private const val LOGIN_SCREEN_SUCCESS = "registration-screen-success"
        private const val LOGIN_SCREEN_CLOSED = "registration-screen-closed"
    }
}
