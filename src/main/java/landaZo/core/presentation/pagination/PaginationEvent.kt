/*
 * Each event carries what one PagingViewController call needs and makes that call itself in
 * handleEvent. An observer can therefore show any event with event.handleEvent(controller), with
 * no when over the types.
 */
package landaZo.core.presentation.pagination

import landaZo.core.domain.appenum.ConversationErrorType

/**
 * One change of a paged list's state, which the screen's PagingViewController shows.
 */
internal sealed class PaginationEvent {
    /**
     * Each implementation calls exactly one controller method.
     */
    abstract fun handleEvent(controller: PagingViewController)

    object EmptyView : PaginationEvent() {
        override fun handleEvent(controller: PagingViewController) = controller.showEmptyView()
    }

    /**
     * show set to true displays the progress and false hides it; the other progress events work
     * the same way.
     */
    data class EmptyProgress(val show: Boolean) : PaginationEvent() {
        override fun handleEvent(controller: PagingViewController) = controller.showEmptyProgress(show)
    }

    data class PageProgress(val show: Boolean) : PaginationEvent() {
        override fun handleEvent(controller: PagingViewController) = controller.showPageProgress(show)
    }

    data class RefreshProgress(val show: Boolean) : PaginationEvent() {
        override fun handleEvent(controller: PagingViewController) = controller.showRefreshProgress(show)
    }

    /**
     * ConversationPaginator sends this when an error arrives with no comments loaded, and
     * ErrorMessage when some are shown.
     */
    data class EmptyError(val type: ConversationErrorType) : PaginationEvent() {
        override fun handleEvent(controller: PagingViewController) = controller.showEmptyError(type)
    }

    data class ErrorMessage(val error: Throwable) : PaginationEvent() {
        override fun handleEvent(controller: PagingViewController) = controller.showErrorMessage(error)
    }
}
