/*
 * Backs the conversation screen for one post by watching the locally stored conversation and
 * turning each emission into the comment list, message count, sort label and paginator state that
 * the screen observes. Loads go through a ConversationPaginator whose load lambda always applies
 * the current sortBy, so a sort change only has to update that field and call refresh with
 * first-page params. The screen's comment actions are routed to ranking, reply loading, hide and
 * show, profile navigation and menu handlers. Analytics events are sent inside execute blocks.
 * loadInitialState hands currentPostId to the paginator, so the post id must already be set when
 * it runs.
 */
package landaZo.core.presentation.flow.conversation

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import javax.inject.Inject
import landaZo.common.options.ConversationOptions
import landaZo.common.sort.SortType
import landaZo.core.Constants
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.data.remote.NetworkErrorHandler
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.domain.appenum.ConversationErrorType
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.usecase.AddNewMessagesUseCase
import landaZo.core.domain.usecase.DeleteCommentUseCase
import landaZo.core.domain.usecase.GetConfigUseCase
import landaZo.core.domain.usecase.GetConversationUseCase
import landaZo.core.domain.usecase.GetShareLinkUseCase
import landaZo.core.domain.usecase.GetTypingAvailabilityUseCase
import landaZo.core.domain.usecase.GetUserIdUseCase
import landaZo.core.domain.usecase.MarkedViewedCommentUseCase
import landaZo.core.domain.usecase.NotificationFeatureAvailabilityUseCase
import landaZo.core.domain.usecase.ObserveNotificationCounterUseCase
import landaZo.core.domain.usecase.ProfileFeatureAvailabilityUseCase
import landaZo.core.domain.usecase.RankCommentUseCase
import landaZo.core.domain.usecase.RealtimeUseCase
import landaZo.core.domain.usecase.RemoveBlitzUseCase
import landaZo.core.domain.usecase.RemoveTypingUseCase
import landaZo.core.domain.usecase.ReportCommentUseCase
import landaZo.core.domain.usecase.SendEventUseCase
import landaZo.core.presentation.base.BaseConversationViewModel
import landaZo.core.presentation.pagination.PaginationEvent
import landaZo.core.utils.ConversationPaginator
import landaZo.core.utils.ReadingEventHelper
import landaZo.core.utils.ResourceProvider
import landaZo.core.utils.coroutine.DispatchersProvider

/**
 * Most injected dependencies are forwarded to the base class; the six declared as fields below
 * serve only the features added here.
 */
@Suppress("LongParameterList", "TooManyFunctions")
internal class ConversationViewModel @Inject constructor(
    rankCommentUseCase: RankCommentUseCase,
    markedViewedComment: MarkedViewedCommentUseCase,
    addNewMessagesUseCase: AddNewMessagesUseCase,
    readingEventHelper: ReadingEventHelper,
    profileFeatureAvailabilityUseCase: ProfileFeatureAvailabilityUseCase,
    notificationFeatureAvailabilityUseCase: NotificationFeatureAvailabilityUseCase,
    conversationUseCase: GetConversationUseCase,
    reportCommentUseCase: ReportCommentUseCase,
    getShareLinkUseCase: GetShareLinkUseCase,
    deleteCommentUseCase: DeleteCommentUseCase,
    realtimeUseCase: RealtimeUseCase,
    removeTypingUseCase: RemoveTypingUseCase,
    getTypingAvailabilityUseCase: GetTypingAvailabilityUseCase,
    networkErrorHandler: NetworkErrorHandler,
    removeBlitzUseCase: RemoveBlitzUseCase,
    commentRepository: CommentRepository,
    sharedPreferencesProvider: SharedPreferencesProvider,
    getUserIdUseCase: GetUserIdUseCase,
    authorizationRepository: AuthorizationRepository,
    observeNotificationCounterUseCase: ObserveNotificationCounterUseCase,
    dispatchers: DispatchersProvider,
    getConfigUseCase: GetConfigUseCase,
    resourceProvider: ResourceProvider
) : BaseConversationViewModel(
    conversationUseCase,
    deleteCommentUseCase,
    reportCommentUseCase,
    getShareLinkUseCase,
    realtimeUseCase,
    removeTypingUseCase,
    getTypingAvailabilityUseCase,
    removeBlitzUseCase,
    getUserIdUseCase,
    observeNotificationCounterUseCase,
    commentRepository,
    getConfigUseCase,
    networkErrorHandler,
    sharedPreferencesProvider,
    authorizationRepository,
    dispatchers,
    resourceProvider
) {
    // The constructor parameters are plain parameters rather than properties, so these copies keep
    // them available after construction.
    private val rankCommentUseCase: RankCommentUseCase = rankCommentUseCase
    private val markedViewedComment: MarkedViewedCommentUseCase = markedViewedComment
    private val addNewMessagesUseCase: AddNewMessagesUseCase = addNewMessagesUseCase
    private val readingEventHelper: ReadingEventHelper = readingEventHelper
    private val profileFeatureAvailabilityUseCase = profileFeatureAvailabilityUseCase
    private val notificationFeatureAvailabilityUseCase = notificationFeatureAvailabilityUseCase

    // The paginator posts its paging events here; the screen reads them through
    // observePagingEvents.
    private val pagingEventLiveData: MutableLiveData<PaginationEvent> = MutableLiveData()
    // Holds a list index to scroll to, set only by applyPendingScrolling; it can be -1 when the
    // pending comment is not in the new list.
    private val listScrollingLiveData: MutableLiveData<Int> = MutableLiveData()
    private val commentsCountLiveData = MutableLiveData<Int>()
    private val navigateToProfile = MutableLiveData<String>()
    // One-shot scroll request, consumed by the next non-null emission of the local conversation.
    private var pendingScrollTarget: Comment? = null

    // Replaces the sort in every paginator request with the sortBy current at call time, so later
    // pages follow the latest sort even if the paginator's own params were built under an earlier
    // one.
    private val getConversation: (GetConversationUseCase.InParams) -> Unit = { inParams ->
        getConversationData(
            inParams.copy(sortBy = sortBy)
        )
    }
    private val conversationPaginator = ConversationPaginator(
        getConversation,
        pagingEventLiveData
    )
    // Has no source until onPostIdSetup attaches the local conversation for the post.
    private val commentsListLiveData = MediatorLiveData<List<Comment>>()

    // Stays null until a sort is first chosen; onPostIdSetup treats null as the cue to adopt the
    // sort stored with the conversation.
    internal val sortTypeResValueLiveData = MutableLiveData<Int>()
    private val showNotificationViewLiveData = MutableLiveData<Unit>()
    private val hideNotificationViewLiveData = MutableLiveData<Unit>()

    internal var sortBy: SortType = SortType.SORT_BEST

    // Detaches the local conversation source before attaching it again, so repeated setup does not
    // leave two observers pushing into the comment list.
    override fun onPostIdSetup(postId: String) {
        super.onPostIdSetup(postId)
        commentsListLiveData.run {
            removeSource(commentRepository.observeLocalConversation(postId))
            addSource(
                commentRepository.observeLocalConversation(postId),
                object : Observer<Conversation?> {
                    override fun onChanged(conversation: Conversation?) {
                        // A missing conversation clears the list instead of keeping the previous
                        // post's comments.
                        if (conversation == null) {
                            postValue(emptyList())
                        } else {
                            // The stored sort is adopted only once; after a sort is chosen or
                            // adopted, later emissions keep it. For example, a conversation saved
                            // with a non-default sort replaces SORT_BEST on the first emission
                            // only.
                            if (sortTypeResValueLiveData.value == null) {
                                sortBy = SortType.getSortTypeByString(conversation.sortBy)
                                sortTypeResValueLiveData.postValue(sortBy.sortResId)
                            }
                            // Runs before the list is posted so the paginator and count see the
                            // conversation first, and the pending scroll index is computed against
                            // the same comments that are about to be shown.
                            this@ConversationViewModel.onConversationReceived(conversation)
                            applyPendingScrolling(conversation.comments)
                            postValue(conversation.comments)
                        }
                    }
                }
            )
        }
    }

    // Besides the base handling, the paginator gets the error tagged as a general failure so it
    // can emit a matching paging event.
    override fun onLoadConversationFailed(error: Throwable) {
        super.onLoadConversationFailed(error)
        conversationPaginator.onError(error, ConversationErrorType.ANOTHER_ERROR)
    }

    // Network failures are tagged separately so the paginator's error event can tell them apart
    // from other failures.
    override fun onNetworkError(error: Throwable) {
        super.onNetworkError(error)
        conversationPaginator.onError(error, ConversationErrorType.NETWORK_ERROR)
    }

    // The paginator gets the post id before any load, and the options are stored before the local
    // extract data is handled.
    fun loadInitialState(conversationOptions: ConversationOptions) {
        conversationPaginator.setPostId(currentPostId)
        this.conversationOptions = conversationOptions
        handleLocalExtractData(conversationOptions.article)
        checkNotificationFeatureAvailability()
    }

    // Posts to exactly one of the two notification LiveData, depending on whether the feature is
    // enabled.
    private fun checkNotificationFeatureAvailability() {
        execute {
            if (notificationFeatureAvailabilityUseCase.isNotificationFeatureEnabled()) {
                showNotificationViewLiveData.postValue(Unit)
            } else {
                hideNotificationViewLiveData.postValue(Unit)
            }
        }
    }

    // Maps each action type to its handler; any type not listed is ignored. Reply loading and
    // hiding also send an analytics event carrying the comment id and its parent id.
    fun handleCommentAction(commentsAction: CommentsAction) {
        when (commentsAction.commentsActionType) {
            CommentsActionType.SHOW_MORE_REPLIES -> {
                // The comment's offset marks where the next page of replies starts, and the
                // comment id is used as the parent.
                getReplies(commentsAction.comment.id, commentsAction.comment.offset)
                trackLoadMoreRepliesEvent(
                    commentsAction.comment.id,
                    commentsAction.comment.parentId
                )
            }
            CommentsActionType.SHOW_HIDDEN_REPLIES -> showHiddenReplies(commentsAction.comment)

            CommentsActionType.HIDE_REPLIES -> {
                hideReplies(commentsAction.comment)
                trackHideRepliesEvent(commentsAction.comment.id, commentsAction.comment.parentId)
            }

            CommentsActionType.RANK_LIKE -> rankComment(commentsAction.comment, Constants.RANK_LIKE)

            CommentsActionType.RANK_DISLIKE -> rankComment(commentsAction.comment, Constants.RANK_DISLIKE)

            CommentsActionType.CALL_USER -> onProfileClicked(commentsAction.comment)

            CommentsActionType.MARK_AS_VIEWED -> markedCommentAsViewed(commentsAction.comment.id)

            CommentsActionType.CALL_MENU -> onCommentMenuAction(commentsAction.comment)

            CommentsActionType.SHOW_PENDING_INFO -> notifyOwnerAboutPendingReason()

            CommentsActionType.SHOW_REJECTED_INFO -> notifyOwnerAboutRejectedReason()

            CommentsActionType.CALL_MODERATION_MENU -> onModerationMenuCallAction(commentsAction.comment)
            else -> {
            }
        }
    }

    // Passes extract data to the base class, feeds the conversation to the paginator, and
    // publishes the message count.
    private fun onConversationReceived(conversation: Conversation) {
        handleExtractData(conversation.extractData)
        conversationPaginator.conversationLiveData.postValue(conversation)
        commentsCountLiveData.postValue(conversation.messagesCount)
    }

    // Goes to getConversationData directly rather than through the paginator, requesting a
    // reply-sized page at reply depth under the current sort.
    private fun getReplies(parentId: String, offset: Int) {
        getConversationData(
            GetConversationUseCase.InParams(
                postId = currentPostId,
                offset = offset,
                count = Constants.COUNT_REPLIES_ON_PAGE,
                sortBy = sortBy,
                parentId = parentId,
                depth = Constants.REPLY_DEPTH
            )
        )
    }

    // Refreshes with whatever params the paginator already holds; the private overload below
    // replaces them.
    fun refreshConversation() {
        conversationPaginator.refresh()
    }

    private fun refreshConversation(params: GetConversationUseCase.InParams) {
        conversationPaginator.refresh(params)
    }

    // Reads the local conversation's current value synchronously. When nothing is stored yet, it
    // delegates to sortConversation, which reloads only if the sort differs from the current one.
    // For example, null or the current sort does nothing.
    fun loadDataAgainIfNeed(sortBy: SortType?) {
        if (commentRepository.observeLocalConversation(currentPostId)
                .value == null
        ) {
            sortConversation(sortBy)
        }
    }

    // A null argument means keep the current sort, which makes the call a no-op. Otherwise it
    // resets to the first page with cache use enabled.
    fun sortConversation(sortBy: SortType?) {
        val sortByTypes = sortBy ?: this.sortBy
        if (sortByTypes != this.sortBy) {
            this.sortBy = sortByTypes
            refreshConversation(
                GetConversationUseCase.InParams(
                    postId = currentPostId,
                    offset = 0,
                    count = Constants.COUNT_COMMENTS_ON_PAGE,
                    sortBy = sortByTypes,
                    shouldUseCache = true
                )
            )
        }
    }

    // Same as above, but it also passes the comment the reloaded list should scroll to. Nothing
    // happens when the sort is unchanged, so that comment is not used then.
    fun sortConversation(sortBy: SortType, newComment: Comment?) {
        if (this.sortBy != sortBy) {
            this.sortBy = sortBy
            refreshConversation(
                GetConversationUseCase.InParams(
                    postId = currentPostId,
                    offset = 0,
                    count = Constants.COUNT_COMMENTS_ON_PAGE,
                    sortBy = sortBy,
                    shouldUseCache = true,
                    commentToScroll = newComment
                )
            )
        }
    }

    // A forced refresh or a sort change reloads the first page flagged as user-triggered and
    // updates the sort label synchronously through value, which requires the main thread.
    // Otherwise only new messages are added to the existing conversation.
    fun uploadNewMessages(sortBy: SortType, needRefresh: Boolean = false) {
        if (needRefresh || this.sortBy != sortBy) {
            sortTypeResValueLiveData.value = sortBy.sortResId
            this.sortBy = sortBy
            refreshConversation(
                GetConversationUseCase.InParams(
                    postId = currentPostId,
                    offset = 0,
                    count = Constants.COUNT_COMMENTS_ON_PAGE,
                    sortBy = sortBy,
                    shouldUseCache = true,
                    isTriggeredUser = true
                )
            )
        } else {
            execute { addNewMessagesUseCase.execute(currentPostId) }
        }
    }

    fun loadNextPageOfConversation() {
        conversationPaginator.loadNextPage()
    }

    // Posts the comment id paired with the ranking result, so observers can tell which comment the
    // outcome belongs to.
    private fun rankComment(comment: Comment, operation: Int) {
        execute {
            val params = RankCommentUseCase.InParams(
                currentPostId,
                comment,
                operation
            )
            rankLiveData.postValue(comment.id to rankCommentUseCase.execute(params))
        }
    }

    private fun hideReplies(comment: Comment) {
        execute {
            commentRepository.hideCommentAndReplies(
                currentPostId,
                comment
            )
        }
    }

    private fun showHiddenReplies(comment: Comment) {
        execute {
            commentRepository.showHiddenReplies(
                currentPostId,
                comment
            )
        }
    }

    // The target is cleared before the emptiness check, so an empty list still uses up the
    // request. indexOf uses Comment equality and gives -1 when the target is absent.
    private fun applyPendingScrolling(comments: List<Comment>?) {
        val target = pendingScrollTarget
        if (target != null) {
            pendingScrollTarget = null
            if (comments?.isNotEmpty() == true) {
                listScrollingLiveData.postValue(comments.indexOf(target))
            }
        }
    }

    // Takes effect on the next non-null local conversation emission, not immediately.
    fun setPendingScrolling(comment: Comment) {
        pendingScrollTarget = comment
    }

    fun observePagingEvents(owner: LifecycleOwner, observer: Observer<PaginationEvent>) {
        pagingEventLiveData.observe(owner, observer)
    }

    fun observeListScrolling(owner: LifecycleOwner, observer: Observer<Int>) {
        listScrollingLiveData.observe(owner, observer)
    }

    fun onMyProfileImageClicked() {
        execute { startProfileActivity(getUserIdUseCase.execute()) }
    }

    // Nothing is posted when the profile feature is disabled; the user id is passed on even when
    // null.
    private fun startProfileActivity(userId: String?) {
        if (profileFeatureAvailabilityUseCase.isProfileEnabled()) {
            navigateToProfile.postValue(userId)
        }
    }

    private fun markedCommentAsViewed(commentId: String) {
        execute {
            val params = MarkedViewedCommentUseCase.InParams(
                currentPostId,
                commentId
            )
            markedViewedComment.execute(params)
        }
    }

    // The total is supplied by the caller rather than read from commentsCountLiveData.
    fun trackConversationViewed(totalMessage: Int) {
        execute {
            sendEventUseCase.viewedConversationScreen(
                SendEventUseCase.InParam(
                    postId = currentPostId,
                    totalComments = totalMessage
                )
            )
        }
    }

    // The owner check reports through a callback that picks the analytics event, while navigation
    // is started in a separate execute block, so the two do not wait on each other.
    private fun onProfileClicked(comment: Comment) {
        val param = SendEventUseCase.InParam(
            postId = currentPostId,
            rootCommentId = comment.parentId,
            ownerUserId = comment.userId
        )
        this.isOwnerOfComment(comment.userId) { isOwnerComment ->
            if (isOwnerComment) {
                trackMyProfileClickedEvent(param)
            } else {
                trackUserProfileClickedEvent(param)
            }
        }

        execute {
            startProfileActivity(comment.userId)
        }
    }

    private fun trackMyProfileClickedEvent(params: SendEventUseCase.InParam) {
        execute {
            sendEventUseCase.myProfileClicked(params)
        }
    }

    private fun trackUserProfileClickedEvent(params: SendEventUseCase.InParam) {
        execute {
            sendEventUseCase.userProfileClicked(params)
        }
    }

    fun trackSortClickedEvent() {
        execute {
            sendEventUseCase.sortByOpenClicked(
                SendEventUseCase.InParam(
                    postId = currentPostId
                )
            )
        }
    }

    // Reports the sort type held at call time, so it should run after sortBy has been updated to
    // reflect the user's choice.
    fun trackSortTypedClickedEvent() {
        execute {
            sendEventUseCase.sortByClickedClicked(
                SendEventUseCase.InParam(
                    postId = currentPostId,
                    targetType = sortBy.sortType
                )
            )
        }
    }

    // The context is fixed to "main" for every event sent from this screen.
    fun trackCreateOrReplyMessageEvent(
        type: String,
        messageId: String? = null,
        rootCommentId: String? = null
    ) {
        execute {
            sendEventUseCase.createOrReplyMessageClicked(
                SendEventUseCase.InParam(
                    postId = currentPostId,
                    messageId = messageId,
                    rootCommentId = rootCommentId,
                    context = "main",
                    targetType = type
                )
            )
        }
    }

    // Reading time is updated before the reading event is sent, so the event reflects the time
    // spent up to the screen turning off.
    fun onScreenTurnedOff() {
        readingEventHelper.updateCurrentConversationSpendReadingTime()
        execute {
            sendEventUseCase.sendReadingEvent(
                SendEventUseCase.InParam(
                    postId = currentPostId
                )
            )
        }
    }

    // Resumes reading-time tracking and realtime listening; onScreenTurnedOff does not stop
    // realtime here.
    fun onScreenTurnedOn() {
        readingEventHelper.continueReading()
        startListenRealTime()
    }

    private fun trackHideRepliesEvent(commentId: String, parentId: String) {
        execute {
            sendEventUseCase.hideMoreRepliesClicked(
                getAnalyticsParams(currentPostId, parentId, commentId)
            )
        }
    }

    private fun trackLoadMoreRepliesEvent(commentId: String, parentId: String) {
        execute {
            sendEventUseCase.loadMoreRepliesClicked(
                getAnalyticsParams(currentPostId, parentId, commentId)
            )
        }
    }

    // Maps the comment id to messageId and its parent to rootCommentId for the reply analytics
    // events.
    private fun getAnalyticsParams(
        postId: String,
        parentId: String,
        commentId: String
    ): SendEventUseCase.InParam {
        return SendEventUseCase.InParam(
            postId = postId,
            messageId = commentId,
            rootCommentId = parentId
        )
    }

    // The getters below expose the mutable holders as read-only LiveData so only this class can
    // post to them.
    fun getCommentsCountLiveData(): LiveData<Int> {
        return commentsCountLiveData
    }

    fun getCommentsListLiveData(): LiveData<List<Comment>> {
        return commentsListLiveData
    }

    fun getSortTypeLiveData(): LiveData<Int> {
        return sortTypeResValueLiveData
    }

    fun getNavigateToProfileLiveData(): LiveData<String> {
        return navigateToProfile
    }

    // Only emission matters here; the screen reacts to the event and ignores the Unit value.
    fun getShowNotificationViewLiveData(): LiveData<Unit?> {
        return showNotificationViewLiveData
    }

    fun getHideNotificationViewLiveData(): LiveData<Unit?> {
        return hideNotificationViewLiveData
    }
}
