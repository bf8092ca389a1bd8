/*
 * Turns a list of comments into RecyclerView rows and reports taps back as CommentsAction values
 * through onAction. The methods that change the comments or the loader flag rebuild a flat Item
 * list in submit() and hand it to SpotAsyncListDiffer. Item count, view types and binding all read
 * the differ's current list. Values that only change how rows look (brand color, publisher name,
 * current user id, ranks) belong to no Item, so their setters rebind every row instead of
 * rebuilding the list.
 */
package landaZo.core.presentation.flow.conversation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.R
import landaZo.core.data.cache.model.CommentsAction
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.appenum.CommentsActionType
import landaZo.core.data.remote.model.RankInfo
import landaZo.core.domain.model.Comment
import landaZo.core.utils.RepliesIndentHelper
import landaZo.core.utils.applyThemeBackground
import landaZo.core.utils.showAvatarImage
import landaZo.core.view.ShowHideRepliesController

/**
 * The comments of a conversation as rows: each root comment, then its shown replies (each
 * indented by its depth), then a "view more / hide" row where the comment has one, and the
 * next-page loader at the end. The pre-conversation shows root comments only; a tap on one opens it
 * in the conversation.
 */
internal class ConversationAdapter(
    private val onAction: (CommentsAction) -> Unit,
    private val repliesIndentHelper: RepliesIndentHelper,
    private val themeParams: LandaZoThemeParams,
    onDispatch: BatchingCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keys give each row its identity for diffing. The prefix keeps a comment row apart from its
     * view-more row although both come from one comment: comment id 42 gives c42 and m42.
     */
    sealed class Item(val key: String) {
        data class CommentItem(val comment: Comment) : Item("c" + comment.id)
        data class ViewMoreItem(val comment: Comment) : Item("m" + comment.id)
        object Loader : Item("loader")
    }

    /**
     * Rows come from this differ's current list, not from comments, so getItemCount,
     * getItemViewType and onBindViewHolder see only lists the differ has taken in.
     */
    private val differ = SpotAsyncListDiffer(this, DIFF_CALLBACK, onDispatch)
    private var comments: List<Comment> = emptyList()
    /**
     * Set by whichever of the two list setters ran last. It drops replies and view-more rows and
     * makes a tap on a comment navigate.
     */
    private var isPreConversation = false
    private var showLoader = false
    /**
     * While null, the reply label keeps its layout color and the view-more row falls back to the
     * dark sky blue resource.
     */
    private var brandColor: Int? = null
    private var publisherName: String? = null
    private var currentUserId: String? = null
    private val ranks = mutableMapOf<String, RankInfo>()

    fun updateCommentsData(comments: List<Comment>, isNewRealTimeMessagesAdding: Boolean = false) {
        this.comments = comments
        isPreConversation = false
        submit(isNewRealTimeMessagesAdding)
    }

    fun addCommentsForPreConversation(comments: List<Comment>) {
        this.comments = comments
        isPreConversation = true
        submit()
    }

    /**
     * These values sit outside Item equality, so a diff would see no change. Here and in the three
     * setters below, rebinding the whole range is what makes the rows pick up the new value.
     */
    fun addBrandColor(color: Int) {
        brandColor = color
        notifyItemRangeChanged(0, itemCount)
    }

    fun addPublisherName(name: String) {
        publisherName = name
        notifyItemRangeChanged(0, itemCount)
    }

    fun updateCurrentUserId(userId: String) {
        currentUserId = userId
        notifyItemRangeChanged(0, itemCount)
    }

    fun updateRank(commentId: String, rank: RankInfo) {
        ranks[commentId] = rank
        notifyItemRangeChanged(0, itemCount)
    }

    fun showNextPageLoader() {
        showLoader = true
        submit()
    }

    fun hideNextPageLoader() {
        showLoader = false
        submit()
    }

    /**
     * Rows come out in this order: each root comment with its shown reply tree, depth-first, then
     * the loader. Loader toggles pass false for the realtime flag.
     */
    private fun submit(isNewRealTimeMessagesAdding: Boolean = false) {
        val items = mutableListOf<Item>()
        comments.forEach { addComment(items, it) }
        if (showLoader) items.add(Item.Loader)
        differ.submitList(items, isNewRealTimeMessagesAdding)
    }

    /**
     * Recursive: adds the comment, then its shown replies (each with its own replies), then at
     * most one view-more row. For a root A with replies B and C, where B has reply D, the rows are
     * A, B, D, C, and each view-more row sits right after the shown replies of its comment.
     */
    private fun addComment(items: MutableList<Item>, comment: Comment) {
        items.add(Item.CommentItem(comment))
        if (isPreConversation) return
        val replies = comment.replies.orEmpty()
        // When wasSomeRepliesHidden is set, only the first default count of loaded replies shows;
        // take() returns all of them when there are fewer. A root with 5 replies therefore shows
        // its first ROOT_COMMENT_DEFAULT_REPLIES_COUNT replies.
        val shown = if (comment.wasSomeRepliesHidden) replies.take(defaultVisibleReplies(comment)) else replies
        shown.forEach { addComment(items, it) }
        // Adds one view-more row when any condition holds: hasNext is set, replies were hidden, or
        // commentRepliesSize is above the default count for this comment's level.
        if (comment.hasNext || comment.wasSomeRepliesHidden || comment.commentRepliesSize > defaultVisibleReplies(comment)) {
            items.add(Item.ViewMoreItem(comment))
        }
    }

    private fun defaultVisibleReplies(comment: Comment) =
        if (comment.parentId.isEmpty()) ShowHideRepliesController.ROOT_COMMENT_DEFAULT_REPLIES_COUNT
        else ShowHideRepliesController.REPLY_COMMENT_DEFAULT_REPLIES_COUNT

    override fun getItemCount(): Int = differ.currentList.size

    /**
     * Roots and replies get separate view types although both inflate the comment layout, so
     * RecyclerView keeps their views in separate recycling pools.
     */
    override fun getItemViewType(position: Int): Int = when (val item = differ.currentList[position]) {
        is Item.CommentItem -> if (item.comment.parentId.isEmpty()) TYPE_COMMENT else TYPE_REPLY
        is Item.ViewMoreItem -> TYPE_VIEW_MORE
        // The when covers every case of the sealed Item, so a new Item subclass must also be
        // handled here and in onBindViewHolder.
        Item.Loader -> TYPE_LOADER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            TYPE_VIEW_MORE -> R.layout.landazo_core_item_view_more_replies
            TYPE_LOADER -> R.layout.landazo_core_item_loader
            else -> R.layout.landazo_core_item_comment
        }
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = differ.currentList[position]) {
            is Item.CommentItem -> bindComment(holder.itemView, item.comment)
            is Item.ViewMoreItem -> bindViewMore(holder.itemView, item.comment)
            Item.Loader -> Unit
        }
    }

    private fun bindComment(view: View, comment: Comment) {
        // Each listener set below captures this comment, so a recycled view reports actions for
        // the comment it now shows.
        val action = { type: CommentsActionType -> onAction(CommentsAction(comment, type)) }
        themeParams.applyThemeBackground(view)
        view.setPaddingRelative(repliesIndentHelper.getIndent(comment.depth), view.paddingTop, view.paddingEnd, view.paddingBottom)
        view.findViewById<TextView>(R.id.landazo_core_comment_user_name).text =
            comment.commentUser?.displayName ?: comment.commentUser?.userName
        // The first match wins. Deleted applies to anyone's comment, while pending and rejected
        // show only on comments whose userId equals currentUserId.
        val status = when {
            CommentStatus.DELETED.isEquals(comment.status) -> R.string.landazo_core_comment_deleted
            comment.userId == currentUserId && CommentStatus.PENDING.isEquals(comment.status) -> R.string.landazo_core_pending_title
            comment.userId == currentUserId && CommentStatus.REJECTED.isEquals(comment.status) -> R.string.landazo_core_rejected_title
            else -> null
        }
        view.findViewById<TextView>(R.id.landazo_core_comment_text).apply {
            // Joins the non-null text parts with line breaks: the parts Hi, null and there give Hi
            // on one line and there on the next.
            text = if (CommentStatus.DELETED.isEquals(comment.status)) context.getString(R.string.landazo_core_comment_deleted)
            else comment.content.mapNotNull { it.text }.joinToString("\n")
            setOnLongClickListener { action(CommentsActionType.COPY_MESSAGE_TEXT); true }
        }
        view.findViewById<TextView>(R.id.landazo_core_comment_status).apply {
            visibility = if (status == null) View.GONE else View.VISIBLE
            status?.let { setText(it) }
            setOnClickListener {
                if (CommentStatus.PENDING.isEquals(comment.status)) action(CommentsActionType.SHOW_PENDING_INFO)
                else if (CommentStatus.REJECTED.isEquals(comment.status)) action(CommentsActionType.SHOW_REJECTED_INFO)
            }
        }
        view.findViewById<ImageView>(R.id.landazo_core_comment_avatar).apply {
            context.showAvatarImage(comment.commentUser?.imageId, this)
            setOnClickListener { action(CommentsActionType.CALL_USER) }
        }
        view.findViewById<TextView>(R.id.landazo_core_comment_menu).setOnClickListener {
            action(if (comment.isNotOwnCommentWithModerationStatus(currentUserId)) CommentsActionType.CALL_MODERATION_MENU else CommentsActionType.CALL_MENU)
        }
        view.findViewById<TextView>(R.id.landazo_core_comment_reply).apply {
            brandColor?.let { setTextColor(it) }
            setOnClickListener { action(CommentsActionType.REPLY) }
        }
        // Without a rank for this comment, the labels are just the like and dislike strings. With
        // ranksUp 5, the like label reads the like string, a space, then 5.
        val rank = ranks[comment.id]
        view.findViewById<TextView>(R.id.landazo_core_comment_like).apply {
            text = listOfNotNull(context.getString(R.string.landazo_core_like), rank?.ranksUp).joinToString(" ")
            setOnClickListener { action(CommentsActionType.RANK_LIKE) }
        }
        view.findViewById<TextView>(R.id.landazo_core_comment_dislike).apply {
            text = listOfNotNull(context.getString(R.string.landazo_core_dislike), rank?.ranksDown).joinToString(" ")
            setOnClickListener { action(CommentsActionType.RANK_DISLIKE) }
        }
        // This listener is set on every row but acts only in pre-conversation mode.
        view.setOnClickListener { if (isPreConversation) action(CommentsActionType.NAVIGATE_TO_COMMENT) }
        // Sent on every bind, including rebinds after the setters above and views scrolled back
        // into sight, so the receiver gets repeats for one comment.
        action(CommentsActionType.MARK_AS_VIEWED)
    }

    private fun bindViewMore(view: View, comment: Comment) {
        view.setPaddingRelative(repliesIndentHelper.getIndent(comment.depth + 1), view.paddingTop, view.paddingEnd, view.paddingBottom)
        ShowHideRepliesController(
            view,
            comment,
            false,
            brandColor ?: ContextCompat.getColor(view.context, R.color.landazo_core_dark_sky_blue),
            { onAction(CommentsAction(comment, CommentsActionType.SHOW_MORE_REPLIES)) },
            { onAction(CommentsAction(comment, CommentsActionType.HIDE_REPLIES)) },
            { onAction(CommentsAction(comment, CommentsActionType.SHOW_HIDDEN_REPLIES)) }
        )
    }

    companion object {
        const val TYPE_COMMENT = 0
        const val TYPE_REPLY = 1
        const val TYPE_VIEW_MORE = 2
        const val TYPE_LOADER = 3

        /**
         * The same key means the same row for moves and animations. Equality decides whether a row
         * rebinds: for the data classes it compares the whole Comment, and the Loader object is
         * equal only to itself.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Item>() {
            override fun areItemsTheSame(oldItem: Item, newItem: Item) = oldItem.key == newItem.key
            override fun areContentsTheSame(oldItem: Item, newItem: Item) = oldItem == newItem
        }
    }
}
