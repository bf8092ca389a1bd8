/*
 * Drives one replies toggle row for a comment. At construction it uses the comment's pagination
 * and hidden-reply flags to choose one of three outcomes: a "view more" label with a view arrow, a
 * "hide" label with a hide arrow, or no row at all. The chosen mode is kept in state. A click on
 * the row then calls exactly one of the three callbacks the caller supplied. In view-more mode the
 * click also swaps the arrow for a brand-tinted progress bar.
 */
package landaZo.core.view

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import landaZo.core.R
import landaZo.core.domain.model.Comment
import landaZo.core.utils.changeProgressColorDynamically

internal class ShowHideRepliesController(
    private val view: View,
    private val comment: Comment,
    private val isRepliesIgnoring: Boolean,
    private val brandColor: Int,
    val showMoreReplies: () -> Unit,
    val hideReplies: () -> Unit,
    val showHiddenContent: () -> Unit
) {

    /**
     * VIEW loads more replies, HIDE collapses them, and VIEW_HIDDEN reveals replies that were
     * hidden; onClick maps each one to its own callback.
     */
    enum class VisibilityState {
        VIEW, HIDE, VIEW_HIDDEN
    }

    /**
     * Number of replies counted as shown without pagination: two under a root comment, none under
     * a reply.
     */
    companion object {
        const val REPLY_COMMENT_DEFAULT_REPLIES_COUNT = 0
        const val ROOT_COMMENT_DEFAULT_REPLIES_COUNT = 2
    }

    /**
     * Assigned only in the two visible branches of init; when the row is set to GONE it stays
     * unassigned.
     */
    private lateinit var state: VisibilityState

    /**
     * Progress and arrow start hidden, so each branch below only has to turn on what it needs.
     */
    init {
        view.visibility = View.VISIBLE
        view.findViewById<ProgressBar>(R.id.landazo_core_replies_progress).apply {
            visibility = View.GONE
        }
        val imageArrowView = view.findViewById<ImageView>(R.id.landazo_core_arrow).apply {
            visibility = View.GONE
        }
        val textView = view.findViewById<TextView>(R.id.landazo_core_view_more_replies).apply {
            visibility = View.VISIBLE
        }
        // A null or empty parentId marks a root comment, which gets the larger default count.
        val defaultVisible = if (comment.parentId.isNullOrEmpty()) ROOT_COMMENT_DEFAULT_REPLIES_COUNT else REPLY_COMMENT_DEFAULT_REPLIES_COUNT
        when {
            isRepliesIgnoring -> {
                view.visibility = View.GONE
            }
            // Hidden replies take priority: a comment with both hasNext and wasSomeRepliesHidden
            // ends in VIEW_HIDDEN.
            comment.hasNext || comment.wasSomeRepliesHidden -> {
                textView.text = getViewMoreRepliesText(comment, defaultVisible)
                imageArrowView.visibility = View.VISIBLE
                imageArrowView.setImageResource(R.drawable.landazo_core_ic_arrow_view)
                state = if (comment.wasSomeRepliesHidden)
                    VisibilityState.VIEW_HIDDEN
                else VisibilityState.VIEW
            }
            // Example: a root comment with 5 replies and no next page gives 5 > 2, so the row
            // offers to hide, and 5 - 2 = 3 picks the plural text; with 3 replies the difference
            // is 1 and the singular text is used.
            !comment.hasNext && comment.commentRepliesSize > defaultVisible && !comment.wasSomeRepliesHidden -> {
                textView.text = if (comment.parentId.isNullOrEmpty()) {
                    if (comment.commentRepliesSize - defaultVisible <= 1)
                        view.context.getString(R.string.landazo_core_hide_previous_reply)
                    else view.context.getString(R.string.landazo_core_hide_previous_replies)
                } else {
                    if (comment.commentRepliesSize - defaultVisible <= 1)
                        view.context.getString(R.string.landazo_core_hide_reply)
                    else view.context.getString(R.string.landazo_core_hide_replies)
                }
                imageArrowView.visibility = View.VISIBLE
                imageArrowView.setImageResource(R.drawable.landazo_core_ic_arrow_hide)
                state = VisibilityState.HIDE
            }
            else -> {
                view.visibility = View.GONE
            }
        }

        view.setOnClickListener {
            onClick()
        }
    }

    private fun getViewMoreRepliesText(comment: Comment, repliesCountWithoutPagination: Int): String {
        // Because && binds tighter than ||, this reads as (hasNext and at most one reply not yet
        // loaded) or (replies hidden and at most one beyond the default). Example:
        // totalInnerRepliesCount 7 with 6 loaded replies leaves 1, so the singular text is used.
        val oneMoreReply = comment.hasNext &&
                (comment.totalInnerRepliesCount - (comment.replies?.size ?: 0) <= 1) ||
                comment.wasSomeRepliesHidden && comment.commentRepliesSize - repliesCountWithoutPagination <= 1
        return if (comment.parentId.isNullOrEmpty()) {
            view.context.getString(if (oneMoreReply) R.string.landazo_core_view_more_previous_reply else R.string.landazo_core_view_more_previous_replies)
        } else {
            view.context.getString(if (oneMoreReply) R.string.landazo_core_view_more_reply else R.string.landazo_core_view_more_replies)
        }
    }

    private fun onClick() {
        when (state) {
            VisibilityState.VIEW -> {
                // The progress bar is tinted with brandColor on each click and takes the arrow's
                // place.
                view.findViewById<ProgressBar>(R.id.landazo_core_replies_progress).apply {
                    changeProgressColorDynamically(this, brandColor)
                    visibility = View.VISIBLE
                }
                view.findViewById<ImageView>(R.id.landazo_core_arrow).visibility = View.GONE
                showMoreReplies.invoke()
            }
            VisibilityState.HIDE -> {
                hideReplies.invoke()
            }
            VisibilityState.VIEW_HIDDEN -> {
                showHiddenContent.invoke()
            }
        }
    }
}
