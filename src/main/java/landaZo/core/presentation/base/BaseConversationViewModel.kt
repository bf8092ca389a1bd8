/*
 * Base view model for a conversation screen. It loads the conversation into LiveData and runs a
 * polling loop for typing and blitz realtime data. It also serves comment actions: reply info,
 * report, share, delete and the context menus. Call onPostIdSetup before the other methods, since
 * currentPostId is read everywhere. Polling adjusts its period to what the server sends. After
 * three failures in a row it stops sending requests until the network error handler reports the
 * error has gone. Realtime info reaches the UI only after the first successful poll.
 */
package landaZo.core.presentation.base

import androidx.annotation.WorkerThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import java.util.Date
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlinx.coroutines.runBlocking
import landaZo.common.options.Article
import landaZo.common.options.ConversationOptions
import landaZo.core.data.remote.AutoRemoveNetworkErrorListener
import landaZo.core.data.remote.NetworkErrorHandler
import landaZo.core.data.remote.NetworkErrorListener
import landaZo.core.data.remote.model.CreateCommentInfo
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.PeriodicTask
import landaZo.core.domain.appenum.ConversationErrorType
import landaZo.core.data.remote.model.RankInfo
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.ExtractData
import landaZo.core.domain.model.NotificationCounter
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.RealTimeInfo
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.usecase.DeleteCommentUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetConversationUseCase
import landaZo.core.domain.usecase.GetShareLinkUseCase
import landaZo.core.domain.usecase.GetTypingAvailabilityUseCase
import landaZo.core.domain.usecase.GetUserIdUseCase
import landaZo.core.domain.usecase.ObserveNotificationCounterUseCase
import landaZo.core.domain.usecase.RealtimeUseCase
import landaZo.core.domain.usecase.RemoveBlitzUseCase
import landaZo.core.domain.usecase.RemoveTypingUseCase
import landaZo.core.domain.usecase.ReportCommentUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.DispatchersProvider
import landaZo.core.view.typingview.RealTimeViewType
import landaZo.core.view.typingview.TypeViewState

/**
 * execute, currentPostId, user, sharedPreferencesProvider and sendEventUseCase are inherited from
 * BaseViewModel. The constructor only forwards the shared dependencies to it.
 */
@Suppress("TooManyFunctions")
abstract class BaseConversationViewModel internal constructor(
    private val getConversationUseCase: GetConversationUseCase,
    private val deleteCommentUseCase: DeleteCommentUseCase,
    private val reportCommentUseCase: ReportCommentUseCase,
    private val getShareLinkUseCase: GetShareLinkUseCase,
    private val realtimeUseCase: RealtimeUseCase,
    private val removeTypingUseCase: RemoveTypingUseCase,
    private val getTypingAvailabilityUseCase: GetTypingAvailabilityUseCase,
    private val removeBlitzUseCase: RemoveBlitzUseCase,
    internal val getUserIdUseCase: GetUserIdUseCase,
    private val observeNotificationCounterUseCase: ObserveNotificationCounterUseCase,
    internal val commentRepository: CommentRepository,
    private val getConfigUseCase: GetConfigUseCase,
    networkErrorHandler: NetworkErrorHandler,
    sharedPreferencesProvider: SharedPreferencesProvider,
    authorizationRepository: AuthorizationRepository,
    dispatchers: DispatchersProvider,
    resourceProvider: ResourceProvider
) : BaseViewModel(
    sharedPreferencesProvider,
    authorizationRepository,
    dispatchers,
    getConfigUseCase,
    resourceProvider
) {

    /**
     * Starts from an empty builder's defaults. Subclasses may replace it, and
     * getConversationOption returns whatever is current.
     */
    protected var conversationOptions: ConversationOptions =
        ConversationOptions.Builder().build()

    protected val conversationLiveData: MutableLiveData<Conversation> = MutableLiveData()
    private val realTimeAvailabilityLiveData: MutableLiveData<RealTimeAvailability> = MutableLiveData()
    private val realTimeInfoLiveData: MediatorLiveData<RealTimeInfo> = MediatorLiveData()
    /**
     * Driven by realTimeInfoLiveData, but several methods also post HIDE directly. Whichever write
     * comes last decides what the view shows.
     */
    private val typingViewStateLiveData: MediatorLiveData<TypeViewState> =
        MediatorLiveData<TypeViewState>().apply {
            // A null value hides the view; a non-null value shows it.
            addSource(realTimeInfoLiveData) { realTimeInfo ->
                value = if (realTimeInfo == null) TypeViewState.HIDE else TypeViewState.SHOW
            }
        }
    private val conversationErrorLiveData: MutableLiveData<ConversationErrorType> = MutableLiveData()
    private val extractLiveData: MutableLiveData<ExtractData> = MutableLiveData()
    private val shareLinkLiveData: MutableLiveData<String> = MutableLiveData()
    private val commentsMenuLiveData = MutableLiveData<Pair<Comment, Boolean>>()
    /**
     * Registered at construction, so the counter mirrors the use case's observable for the whole
     * life of the view model.
     */
    private val notificationCounterLiveData: MediatorLiveData<NotificationCounter> =
        MediatorLiveData<NotificationCounter>().apply {
            addSource(observeNotificationCounterUseCase.getObservable()) { notificationCounter ->
                value = notificationCounter
            }
        }
    /**
     * Unit-valued events. Each post only signals that the popup should be shown.
     */
    private val showRejectedPopupLiveData: MutableLiveData<Unit> = MutableLiveData()
    private val showPendingPopupLiveData: MutableLiveData<Unit> = MutableLiveData()
    private val commentsModerationMenuLiveData = MutableLiveData<Comment>()
    /** A ranked comment's id with its likes and dislikes as the server counts them now. */
    val rankLiveData = MutableLiveData<Pair<String, RankInfo>>()

    /**
     * Gate for realtime info. While false, repository updates are dropped in onPostIdSetup. It is
     * only ever set to true in this class, so once a poll succeeds it stays open across later stop
     * and start calls.
     */
    private var isRealtimeWork = false

    /**
     * Null when no polling is running. stopListenRealTime resets it, and startListenRealTime
     * replaces it.
     */
    private var periodicTask: PeriodicTask<RealtimeData>? = null
    /**
     * Makes the first non-null extract win. A later handleLocalExtractData or handleExtractData
     * call is ignored.
     */
    private var extraDataLoaded: Boolean = false

    internal fun getConversationData(params: GetConversationUseCase.InParams) {
        // The success path posts the conversation, then starts a separate execute for the
        // analytics event. The two failure callbacks route to the open hooks
        // onLoadConversationFailed and onNetworkError.
        execute(
            call = {
                getConversationUseCase.execute(params).apply {
                    conversationLiveData.postValue(conversation)
                    execute {
                        sendEventUseCase.loadConversationSuccessfull(
                            SendEventUseCase.InParam(
                                currentPostId,
                                user?.id,
                                totalComments = conversation.messagesCount
                            )
                        )
                    }
                }
            },
            error = { throwable ->
                onLoadConversationFailed(throwable)
            },
            networkError = { throwable ->
                onNetworkError(throwable)
            }
        )
    }

    @SuppressWarnings("MagicNumber")
    protected fun handleLocalExtractData(article: Article?) {
        // A local article is used only when both title and thumbnailUrl are present. A missing
        // subtitle or url becomes an empty string, and the two zeros are passed as given.
        if (article != null && article.title != null && article.thumbnailUrl != null) {
            handleExtractData(
                ExtractData(
                    article.subtitle ?: "",
                    0,
                    article.thumbnailUrl ?: "",
                    article.title ?: "",
                    article.url ?: "",
                    0
                )
            )
        }
    }

    protected fun handleExtractData(extractData: ExtractData?) {
        // The flag is set only after a successful post, so a null extract leaves the slot open for
        // a later one.
        if (extractData != null && !extraDataLoaded) {
            extractLiveData.postValue(extractData)
            extraDataLoaded = true
        }
    }

    override fun onCleared() {
        // Cancels polling and detaches the network listener, so neither outlives the view model.
        stopListenRealTime()
        autoRemoveNetworkErrorListener.onDestroyLifecycle()
    }

    /**
     * Observe persisted realtime info for current postId
     */
    override fun onPostIdSetup(postId: String) {
        super.onPostIdSetup(postId)
        // The bell's counter is asked for at start; marking a notification read updates it later.
        execute { observeNotificationCounterUseCase.update(postId) }
        realTimeInfoLiveData.apply {
            removeSource(commentRepository.observeRealTimeInfo(postId))
            // Repository updates reach the UI only while isRealtimeWork is true. Values arriving
            // before the first successful poll are skipped. onRealtimeDataReceived then posts the
            // latest stored value once.
            addSource(
                commentRepository.observeRealTimeInfo(currentPostId)
            ) { realTimeInfo ->
                if (isRealtimeWork) {
                    value = realTimeInfo
                }
            }
        }
    }

    /**
     * Entry point for the realtime work. Launch periodic task and update typing view if needed.
     */
    fun startListenRealTime() {
        // Cancels any running loop first, so a repeated start does not leave an old task polling
        // while the config is fetched.
        periodicTask?.cancel()
        execute(
            call = {
                val result = getConfigUseCase.getExistConfig()
                if (result is LandaZoResponse.Success) {
                    // Availability is also posted so getRealtimeData can send it with each request
                    // and onRemovedTyping can derive a reduced copy from it.
                    val availability =
                        getTypingAvailabilityUseCase.execute(
                            GetTypingAvailabilityUseCase.InParams(
                                sharedPreferencesProvider.getConversationId(currentPostId)
                            )
                        )
                    realTimeAvailabilityLiveData.postValue(availability)
                    if (availability.isTypingAvailable || availability.isBlitzAvailable) {
                        // Cancelled again just before the field is overwritten, so any task set
                        // meanwhile is not left running untracked.
                        periodicTask?.cancel()
                        // Converts the configured start timeout from milliseconds to seconds, with
                        // a floor of three seconds. For example, 7000 ms gives max(3, 7) = 7. 2500
                        // ms gives 2 by integer division, so 3 is used. A missing value gives 0,
                        // which also yields 3.
                        val initialDelay = max(
                            DEFAULT_INITIAL_REALTIME_DELAY,
                            (result.data.realtimeConfig?.startTimeoutMilliseconds?.toLong() ?: 0L) / 1000
                        )
                        // The period starts at realtimeDelaySeconds. Both callbacks then
                        // reschedule the next run through the nextFutureSchedule function they
                        // receive.
                        periodicTask = PeriodicTask(initialDelay, realtimeDelaySeconds, TimeUnit.SECONDS)
                        periodicTask?.start(
                            getResult = ::getRealtimeData,
                            onResult = ::onRealtimeDataReceived,
                            onError = ::onError
                        )
                    }
                    // The view is hidden only when the kind currently shown is no longer
                    // available. Null info, or a type whose feature is still on, leaves the state
                    // unchanged.
                    if (!availability.isTypingAvailable &&
                        realTimeInfoLiveData.value?.realTimeType == RealTimeViewType.TYPING
                    ) {
                        typingViewStateLiveData.postValue(TypeViewState.HIDE)
                    } else if (!availability.isBlitzAvailable &&
                        realTimeInfoLiveData.value?.realTimeType == RealTimeViewType.BLITZ
                    ) {
                        typingViewStateLiveData.postValue(TypeViewState.HIDE)
                    }
                }
            }
        )
    }

    /**
     * Ten seconds until the first successful poll. After that it is recomputed from every response
     * and reused for retries after errors.
     */
    private var realtimeDelaySeconds = DEFAULT_REALTIME_DELAY

    /**
     * This starts as device time in seconds and is replaced by the server time after the
     * first successful poll.
     */
    private var realtimeTimestamp = TimeUnit.MILLISECONDS.toSeconds(Date(System.currentTimeMillis()).time)

    /**
     * Counts consecutive failed polls. It is incremented on the polling worker and reset from the
     * network listener, hence the atomic.
     */
    private val realtimeRequestFailedCount: AtomicInteger = AtomicInteger(0)

    /**
     * Its only effect is resetting the failure counter when connectivity returns. That reopens
     * polling after getRealtimeData has started refusing requests. Its lifecycle is bound in
     * observeErrorHandling and released in onCleared.
     */
    private val autoRemoveNetworkErrorListener = AutoRemoveNetworkErrorListener(
        networkErrorHandler,
        object : NetworkErrorListener {
            override fun onErrorOccurs(exception: Exception) {
                // no-op
            }

            override fun onErrorHasGone() {
                realtimeRequestFailedCount.set(0)
            }
        }
    )

    private fun onError(
        exception: Throwable,
        nextFutureSchedule: (Long) -> Future<*>?
    ) {
        // Once the count reaches three, every scheduled run throws before any request is made.
        // Each run lands here again and is rescheduled at the same delay until the counter is
        // reset.
        realtimeRequestFailedCount.incrementAndGet()
        nextFutureSchedule(realtimeDelaySeconds)
        // A failed poll always hides the typing view, even if earlier data is still stored.
        typingViewStateLiveData.postValue(TypeViewState.HIDE)
    }

    @SuppressWarnings("PrivateMemberName", "MagicNumber")
    private fun onRealtimeDataReceived(
        realtimeData: RealtimeData,
        nextFutureSchedule: (Long) -> Future<*>?
    ) {
        // On the first success the gate opens, and the repository's current value is pushed once.
        // A null value turns into HIDE through typingViewStateLiveData.
        if (!isRealtimeWork) {
            isRealtimeWork = true
            realTimeInfoLiveData.postValue(commentRepository.observeRealTimeInfo(currentPostId).value)
        }
        // Later requests send the server's clock instead of the device's, so the next response is
        // relative to the server time.
        realtimeTimestamp = realtimeData.serverTime
        // Both values are treated as seconds, matching the task's TimeUnit. For example,
        // serverTime 1000 and nextFetchTime 1015 schedule the next poll in 15 seconds.
        realtimeDelaySeconds = realtimeData.nextFetchTime - realtimeData.serverTime
        nextFutureSchedule(realtimeDelaySeconds)
    }

    @SuppressWarnings("TooGenericExceptionThrown")
    @WorkerThread
    private fun getRealtimeData(): RealtimeData {
        // Three failures in a row block further requests. The exception goes through the task's
        // error path into onError, not to the network.
        if (realtimeRequestFailedCount.get() >= MAX_ERROR_REQUEST_IN_ROW) {
            throw RuntimeException("After failed 3 attempts we should stop to send requests.")
        }
        // Blocks the polling worker thread until the suspend use case returns, so the task
        // receives a plain result.
        return runBlocking {
            realtimeUseCase.execute(
                RealtimeUseCase.InParams(
                    postId = currentPostId,
                    spotOrigin = sharedPreferencesProvider.getConversationId(currentPostId),
                    timeStamp = realtimeTimestamp,
                    realTimeAvailability = realTimeAvailabilityLiveData.value
                )
            ).realtimeData
        }
    }

    fun stopListenRealTime() {
        // Only cancels and clears the task. isRealtimeWork, the failure count and the last delay
        // are kept for the next start.
        periodicTask?.cancel()
        periodicTask = null
    }

    /**
     * Open hook. Subclasses may override it, but the default posts a generic error and hides the
     * typing view.
     */
    protected open fun onLoadConversationFailed(error: Throwable) {
        conversationErrorLiveData.postValue(ConversationErrorType.ANOTHER_ERROR)
        typingViewStateLiveData.postValue(TypeViewState.HIDE)
    }

    /**
     * Same as above, but reports a network error type.
     */
    protected open fun onNetworkError(error: Throwable) {
        conversationErrorLiveData.postValue(ConversationErrorType.NETWORK_ERROR)
        typingViewStateLiveData.postValue(TypeViewState.HIDE)
    }

    /**
     * Both fields are null until an extract has been posted.
     */
    fun getCreateCommentInfo(): CreateCommentInfo {
        return CreateCommentInfo(
            articleTitle = extractLiveData.value?.title,
            articleImageUrl = extractLiveData.value?.thumbnailUrl
        )
    }

    /**
     * The result is delivered through the callback from inside execute, not returned. A null
     * postUserId matches only if the current user id is also null.
     */
    protected fun isOwnerOfComment(postUserId: String?, isOwner: (Boolean) -> Unit) {
        execute {
            val userId = getUserIdUseCase.execute()
            isOwner(userId == postUserId)
        }
    }

    @SuppressWarnings("MagicNumber")
    fun getReplyCommentInfo(
        comment: Comment,
        isReplyToReply: Boolean
    ): ReplyCommentInfo {
        // For example, a reply to a depth-1 comment gets depth 2. A top-level comment has no
        // rootComment, so its own id becomes the reply target. parentId is set only when replying
        // to a reply.
        val replyDepth = comment.depth + 1
        val rootComment = comment.rootComment ?: comment.id
        // An empty spot id is used if the conversation has not loaded yet.
        val spotId = conversationLiveData.value?.conversationId ?: ""
        val replyUserName = comment.commentUser?.displayName ?: DEFAULT_USER_NAME
        val replyBody = comment.content.firstOrNull()?.text ?: ""

        return ReplyCommentInfo(
            replyToId = rootComment,
            spotId = spotId,
            commentCreatorName = replyUserName,
            replyBody = replyBody,
            parentId = if (isReplyToReply) comment.id else null,
            depth = replyDepth
        )
    }

    /**
     * Runs asynchronously and posts nothing back. Top-level comments send an empty parentId.
     */
    fun reportComment(comment: Comment) {
        execute(call = {
            reportCommentUseCase.execute(
                ReportCommentUseCase.InParams(
                    postId = currentPostId,
                    commentId = comment.id,
                    parentId = comment.parentId ?: ""
                )
            )
        })
    }

    /**
     * The link arrives through shareLinkLiveData, not as a return value.
     */
    fun getShareLink(comment: Comment) {
        execute(call = {
            shareLinkLiveData.postValue(
                getShareLinkUseCase.execute(
                    GetShareLinkUseCase.InParams(
                        postId = currentPostId,
                        commentId = comment.id,
                        parentId = comment.parentId ?: ""
                    )
                )
            )
        })
    }

    /**
     * Posts nothing on completion. Any refresh of the list has to come from elsewhere.
     */
    fun deleteComment(comment: Comment) {
        execute(call = {
            deleteCommentUseCase.execute(
                DeleteCommentUseCase.InParams(
                    postId = currentPostId,
                    commentId = comment.id,
                    parentId = comment.parentId ?: ""
                )
            )
        })
    }

    fun onRemovedTyping(realTimeViewType: RealTimeViewType) {
        // Closing TYPING turns off only typing, while closing BLITZ turns off both. Polling stops
        // only when both end up false. If no availability was ever posted, the copy is null and
        // polling keeps running.
        val typingAvailability = notifyRealTimeAvailability(realTimeViewType)
        if (typingAvailability?.isTypingAvailable == false && typingAvailability.isBlitzAvailable == false) {
            stopListenRealTime()
        }
        // Remote removal and the persisted availability run asynchronously. A blitz close removes
        // blitz first and then typing.
        execute(call = {
            if (realTimeViewType == RealTimeViewType.BLITZ) {
                removeBlitzUseCase.execute(
                    RemoveBlitzUseCase.InParams(
                        sharedPreferencesProvider.getConversationId(currentPostId)
                    )
                )
            }
            removeTypingUseCase.execute(
                RemoveTypingUseCase.InParams(
                    sharedPreferencesProvider.getConversationId(currentPostId)
                )
            )
            commentRepository.updateRealTimeInfoAvailability(currentPostId, typingAvailability)
        })
    }

    private fun notifyRealTimeAvailability(realTimeViewType: RealTimeViewType): RealTimeAvailability? {
        // copy keeps every other field of the current availability, and the result is also
        // returned so the caller need not wait for the posted value.
        val realtimeAvailability = if (realTimeViewType == RealTimeViewType.TYPING) {
            realTimeAvailabilityLiveData.value?.copy(isTypingAvailable = false)
        } else {
            realTimeAvailabilityLiveData.value?.copy(isTypingAvailable = false, isBlitzAvailable = false)
        }
        realTimeAvailabilityLiveData.postValue(realtimeAvailability)
        return realtimeAvailability
    }

    fun observeErrorHandling(lifecycleOwner: LifecycleOwner) {
        // Must be called with the screen's owner for the failure counter reset to work.
        autoRemoveNetworkErrorListener.setLifecycle(lifecycleOwner.lifecycle)
    }

    @SuppressWarnings("LateinitUsage")
    protected fun onCommentMenuAction(comment: Comment) {
        // The click is tracked first. The menu is posted only after the asynchronous ownership
        // check completes.
        trackMessageMenuClickedEvent(messageId = comment.id, parentId = comment.parentId)
        isOwnerOfComment(comment.userId) { isOwner ->
            commentsMenuLiveData.postValue(Pair(comment, isOwner))
        }
    }

    protected fun onModerationMenuCallAction(comment: Comment) {
        // Only forwards the comment. The UI decides which moderation actions to offer.
        commentsModerationMenuLiveData.postValue(comment)
    }

    protected fun notifyOwnerAboutRejectedReason() {
        showRejectedPopupLiveData.postValue(Unit)
    }

    protected fun notifyOwnerAboutPendingReason() {
        showPendingPopupLiveData.postValue(Unit)
    }

    private fun trackMessageMenuClickedEvent(messageId: String, parentId: String?) {
        // Event sent asynchronously and fire-and-forget, with the comment and optional parent ids.
        execute {
            sendEventUseCase.messageContextMenuClicked(
                SendEventUseCase.InParam(
                    currentPostId,
                    messageId,
                    parentId
                )
            )
        }
    }

    /**
     * Public entry for monetization view tracking. targetType is passed through as given.
     */
    fun trackEngineMonetizationViewEvent(targetType: String) {
        execute {
            sendEventUseCase.engineMonetizationViewEvent(
                SendEventUseCase.InParam(
                    currentPostId,
                    targetType = targetType
                )
            )
        }
    }

    /**
     * Read-only views of the private mutable holders. Only this class posts to them.
     */
    fun getTypingViewStateLiveData(): LiveData<TypeViewState> = typingViewStateLiveData
    fun getConversationLiveData(): LiveData<Conversation> = conversationLiveData
    fun getConversationErrorLiveData(): LiveData<ConversationErrorType> = conversationErrorLiveData
    fun getExtractLiveData(): LiveData<ExtractData> = extractLiveData
    fun getShareLinkLiveData(): LiveData<String> = shareLinkLiveData
    fun getRealTimeCountersLiveData(): LiveData<RealTimeInfo> = realTimeInfoLiveData
    internal fun getRealTimeAvailability(): LiveData<RealTimeAvailability> = realTimeAvailabilityLiveData
    fun getCommentsMenuLiveData(): LiveData<Pair<Comment, Boolean>> = commentsMenuLiveData
    fun getNotificationCounterLiveData(): LiveData<NotificationCounter> = notificationCounterLiveData
    fun getShowRejectedPopupLiveData(): LiveData<Unit> = showRejectedPopupLiveData
    fun getShowPendingPopupLiveData(): LiveData<Unit> = showPendingPopupLiveData
    fun getCommentModerationMenuLiveData(): LiveData<Comment> = commentsModerationMenuLiveData

    fun getConversationOption(): ConversationOptions = conversationOptions

    @SuppressWarnings("MagicNumber")
    companion object {
        /**
         * Number of consecutive poll failures after which requests stop until the network error
         * clears.
         */
        private const val MAX_ERROR_REQUEST_IN_ROW = 3
        /**
         * Polling period in seconds used before any server response has set one.
         */
        private const val DEFAULT_REALTIME_DELAY = 10L
        /**
         * Lower bound in seconds for the first poll, applied even when the config gives a shorter
         * timeout.
         */
        private const val DEFAULT_INITIAL_REALTIME_DELAY = 3L
        /**
         * Name placed in reply info when the comment has no user or display name.
         */
        private const val DEFAULT_USER_NAME = "Unknown name"
    }
}
