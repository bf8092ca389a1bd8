/*
 * requestedUntil doubles as the busy flag. loadNextPage and refresh set it to a non-negative
 * target, and finishLoading, reached from onConversation or onError, resets it to -1. Results
 * arrive only by setting conversationLiveData or by calling onError, since getConversation returns
 * nothing.
 */
package landaZo.core.utils

import androidx.lifecycle.MutableLiveData
import landaZo.core.Constants
import landaZo.core.domain.appenum.ConversationErrorType
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.usecase.GetConversationUseCase
import landaZo.core.presentation.base.DEFAULT_POST_ID
import landaZo.core.presentation.pagination.PaginationEvent

/**
 * Pages a conversation's root comments: the conversation loaded so far comes in through
 * conversationLiveData, a next page is asked for after the comments loaded, and a page shorter
 * than asked for is the last. Every change of state goes out as a PaginationEvent.
 */
internal class ConversationPaginator(
    private val getConversation: (GetConversationUseCase.InParams) -> Unit,
    private val pagingEvents: MutableLiveData<PaginationEvent>
) {
    val conversationLiveData = MutableLiveData<Conversation>()
    private var postId = DEFAULT_POST_ID
    private var loadedCount = 0
    private var requestedUntil = -1
    private var isLastPage = false
    private var isRefreshing = false

    init {
        // Observed for the paginator's whole life, so every value set on conversationLiveData
        // updates loadedCount.
        conversationLiveData.observeForever { onConversation(it) }
    }

    fun setPostId(postId: String) {
        this.postId = postId
    }

    private val isLoading get() = requestedUntil >= 0

    fun loadNextPage() {
        // loadedCount is 0 until a first conversation arrives, so the first page comes from
        // refresh.
        if (isLoading || isLastPage || loadedCount == 0) return
        requestedUntil = loadedCount + Constants.COUNT_COMMENTS_ON_PAGE
        pagingEvents.value = PaginationEvent.PageProgress(true)
        getConversation(GetConversationUseCase.InParams(postId, offset = loadedCount, count = Constants.COUNT_COMMENTS_ON_PAGE))
    }

    fun refresh() = refresh(GetConversationUseCase.InParams(postId, offset = 0, count = Constants.COUNT_COMMENTS_ON_PAGE))

    fun refresh(params: GetConversationUseCase.InParams) {
        isRefreshing = true
        isLastPage = false
        // Counted from zero, so a reply with fewer than count comments is the last page.
        requestedUntil = params.count
        pagingEvents.value = PaginationEvent.RefreshProgress(true)
        getConversation(params)
    }

    private fun onConversation(conversation: Conversation) {
        loadedCount = conversation.comments.size
        if (isLoading) {
            // With 20 loaded and a page of 20, loadNextPage asks up to 40; a reply of 33 is fewer,
            // so this was the last page.
            isLastPage = loadedCount < requestedUntil
            finishLoading()
        }
        if (conversation.comments.isEmpty()) pagingEvents.value = PaginationEvent.EmptyView
    }

    fun onError(error: Throwable, type: ConversationErrorType) {
        finishLoading()
        // With nothing loaded, the error fills the empty screen; with comments shown, it appears
        // as a message.
        pagingEvents.value = if (loadedCount == 0) PaginationEvent.EmptyError(type) else PaginationEvent.ErrorMessage(error)
    }

    private fun finishLoading() {
        // isRefreshing picks which indicator to hide before it is reset.
        pagingEvents.value = if (isRefreshing) PaginationEvent.RefreshProgress(false) else PaginationEvent.PageProgress(false)
        isRefreshing = false
        requestedUntil = -1
    }
}
