/*
 * A paged screen implements this interface; PaginationEvent.handleEvent calls one of these methods
 * per event, passing the event's flag, error type or throwable.
 */
package landaZo.core.presentation.pagination

import landaZo.core.domain.appenum.ConversationErrorType

/**
 * What a paged screen shows for each PaginationEvent.
 */
internal interface PagingViewController {
    fun showEmptyView()
    fun showEmptyProgress(show: Boolean)
    fun showPageProgress(show: Boolean)
    fun showEmptyError(conversationErrorType: ConversationErrorType)
    fun showRefreshProgress(show: Boolean)
    fun showErrorMessage(error: Throwable)
}
