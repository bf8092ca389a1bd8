/*
 * Each local edit goes through update(), which reads the cached conversation for a post id,
 * applies a change and saves the result. update() does nothing when that id has no cached
 * conversation. mapComment() finds the comment to change at any depth of replies, so edits reach
 * nested replies as well. Pages of comments and replies are merged into the cache with ids already
 * present skipped. Realtime updates store availability and typing count per post in two concurrent
 * maps and the new-message count in the local source, then postRealTimeInfo() rebuilds the
 * RealTimeInfo that screens observe.
 */
package landaZo.core.data.repository

import androidx.lifecycle.LiveData
import javax.inject.Inject
import landaZo.common.sort.SortType
import landaZo.core.Constants
import landaZo.core.data.remote.model.RankInfo
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.data.remote.model.requests.TypingCommentRequest
import landaZo.core.data.source.comment.CommentLocalDataSource
import landaZo.core.data.source.comment.CommentRemoteDataSource
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.RealTimeInfo
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.view.typingview.RealTimeViewType

/**
 * The comments of each conversation: server calls through the remote source, and the loaded
 * comments, kept by post id (the conversation id), in the local source that the screens observe.
 */
internal class CommentRepositoryImpl @Inject constructor(
    private val commentRemoteDataSource: CommentRemoteDataSource,
    private val commentLocalDataSource: CommentLocalDataSource,
    private val sharedPreferencesProvider: SharedPreferencesProvider
) : CommentRepository {

    /**
     * Per-post availability, set by updateConversationInRealtime and
     * updateRealTimeInfoAvailability. Without an entry, postRealTimeInfo saves nothing for that
     * post.
     */
    private val availabilities = java.util.concurrent.ConcurrentHashMap<String, RealTimeAvailability>()
    /**
     * Last typing count per post. It is read only while typing is available, and a missing entry
     * counts as 0.
     */
    private val typingCounts = java.util.concurrent.ConcurrentHashMap<String, Int>()

    /** A first page, or a new sort, replaces the loaded comments; a next page is appended. */
    override suspend fun updateCommentsData(conversation: Conversation, sortType: SortType) {
        val postId = conversation.conversationId
        val cached = commentLocalDataSource.getConversation(postId)
        // With nothing cached, or a cached sortBy other than sortType.sortType, the incoming page
        // replaces the cache whole, stamped with the new sort.
        if (cached == null || cached.sortBy != sortType.sortType) {
            commentLocalDataSource.saveConversation(postId, conversation.copy(sortBy = sortType.sortType))
        } else {
            // Next page of the same sort: ids already loaded are skipped, e.g. cached [a, b, c]
            // plus page [c, d] gives [a, b, c, d]. messagesCount takes the page's value.
            val known = cached.comments.map { it.id }.toSet()
            commentLocalDataSource.saveConversation(postId, cached.copy(
                messagesCount = conversation.messagesCount,
                comments = cached.comments + conversation.comments.filter { it.id !in known },
                users = cached.users + conversation.users
            ))
        }
    }

    override suspend fun markCommentsAsNewAndUpdate(conversation: Conversation, sortType: SortType) {
        // Clearing first leaves updateCommentsData no cache to merge into, so the page replaces
        // all loaded comments even when the sort is unchanged.
        commentLocalDataSource.clear(conversation.conversationId)
        updateCommentsData(conversation, sortType)
    }

    /** The conversation holds the parents of a page of replies; each parent's replies grow by it. */
    override suspend fun updateRepliesData(conversation: Conversation) {
        // Parents are folded in one at a time. A parent with no match in the cache changes no
        // comments, though the page's users are still added for it.
        update(conversation.conversationId) { cached ->
            conversation.comments.fold(cached) { acc, parent ->
                acc.copy(comments = acc.comments.mapComment(parent.id) { old ->
                    val known = old.replies.orEmpty().map { it.id }.toSet()
                    // New replies follow the old ones: old [r1, r2] and page [r2, r3] give [r1,
                    // r2, r3] and commentRepliesSize 3. offset and hasNext come from the page, for
                    // the next request.
                    val replies = old.replies.orEmpty() + parent.replies.orEmpty().filter { it.id !in known }
                    old.copy(replies = replies, offset = parent.offset, hasNext = parent.hasNext,
                        commentRepliesSize = replies.size)
                }, users = acc.users + conversation.users)
            }
        }
    }

    override suspend fun showHiddenReplies(postId: String, comment: Comment) =
        update(postId) { it.copy(comments = it.comments.mapComment(comment.id) { c -> c.copy(wasSomeRepliesHidden = false) }) }

    /**
     * Only the flag changes and the replies stay in the cache, so showHiddenReplies brings them
     * back without a server call.
     */
    override suspend fun hideCommentAndReplies(postId: String, comment: Comment) =
        update(postId) { it.copy(comments = it.comments.mapComment(comment.id) { c -> c.copy(wasSomeRepliesHidden = true) }) }

    override suspend fun reportComment(postId: String, commentActionRequest: ActionCommentRequest) =
        commentRemoteDataSource.reportComment(postId, commentActionRequest)

    override suspend fun rankComment(postId: String, rankCommentRequest: RankCommentRequest): RankInfo =
        commentRemoteDataSource.rankComment(postId, rankCommentRequest)

    override suspend fun createComment(postId: String, createCommentRequest: CreateCommentRequest): Comment =
        commentRemoteDataSource.createComment(postId, createCommentRequest)

    override suspend fun uploadImage(postId: String, image: ByteArray) = commentRemoteDataSource.uploadImage(postId, image)

    /** The deleted comment stays in its place, marked deleted. */
    override suspend fun deleteComment(postId: String, commentActionRequest: ActionCommentRequest) {
        // Server first: if this call throws, update is never reached and the cache still shows the
        // comment as before.
        commentRemoteDataSource.deleteComment(postId, commentActionRequest)
        update(postId) {
            // messageId is matched at any depth, so a deleted reply is marked too. The status
            // holds the enum name in lower case.
            it.copy(comments = it.comments.mapComment(commentActionRequest.messageId) { c ->
                c.copy(status = CommentStatus.DELETED.name.lowercase())
            })
        }
    }

    override suspend fun typingComment(postId: String, typingCommentRequest: TypingCommentRequest) =
        commentRemoteDataSource.typingComment(postId, typingCommentRequest)

    override suspend fun getShareLink(postId: String, commentActionRequest: ActionCommentRequest): String =
        commentRemoteDataSource.getShareLink(postId, commentActionRequest)

    override suspend fun getNewMessagesCounter(postId: String): Int = commentLocalDataSource.getNewMessagesCount(postId)

    override suspend fun addNewCommentLocally(postId: String, comment: Comment) = update(postId) {
        // A comment whose id is already loaded is moved to the top instead of being listed twice.
        // messagesCount grows by 1 either way.
        it.copy(comments = listOf(comment) + it.comments.filter { c -> c.id != comment.id },
            messagesCount = it.messagesCount + 1)
    }

    override suspend fun addNewReplyLocally(postId: String, replyComment: Comment) = update(postId) {
        // The parent is found by parentId at any depth and gets the reply first in its list. If no
        // comment has that id, only messagesCount changes.
        it.copy(comments = it.comments.mapComment(replyComment.parentId) { parent ->
            val replies = listOf(replyComment) + parent.replies.orEmpty()
            parent.copy(replies = replies, totalInnerRepliesCount = parent.totalInnerRepliesCount + 1,
                commentRepliesSize = replies.size)
        }, messagesCount = it.messagesCount + 1)
    }

    /** Reads the newest comments the realtime count announced and puts those not loaded on top. */
    override suspend fun addNewCommentsLocally(postId: String) {
        val count = commentLocalDataSource.getNewMessagesCount(postId)
        // A count of 0 or less returns before any server request.
        if (count <= 0) return
        // Example: a count of 3 asks for the three newest comments, with replies to REPLY_DEPTH.
        // Those already loaded are dropped and the rest go above the cached ones.
        val newest = commentRemoteDataSource.readConversation(postId, ReadConversationRequest(
            count = count, sortBy = Constants.SORT_BY_NEWEST, depth = Constants.REPLY_DEPTH))
        update(postId) { cached ->
            val known = cached.comments.map { it.id }.toSet()
            cached.copy(comments = newest.comments.filter { it.id !in known } + cached.comments,
                users = cached.users + newest.users, messagesCount = newest.messagesCount)
        }
        // Zeroing the count after the merge also reposts RealTimeInfo. If the post has an
        // availability entry, it then shows TYPING with a blitz of 0.
        clearNewMessages(postId)
    }

    override suspend fun markCommentsAsViewed(postId: String, commentId: String) =
        commentLocalDataSource.markAsViewed(postId, commentId)

    override fun clearCachedComments(postId: String) = commentLocalDataSource.clear(postId)

    override suspend fun updateConversationInRealtime(postId: String, realtimeData: RealtimeData, availability: RealTimeAvailability) {
        // The availability, the typing count and the new-message count are all stored before
        // postRealTimeInfo runs, since it reads all three.
        availabilities[postId] = availability
        typingCounts[postId] = realtimeData.typingCount
        commentLocalDataSource.saveNewMessagesCount(postId, realtimeData.newMessagesCount)
        postRealTimeInfo(postId)
    }

    override suspend fun updateRealTimeInfoAvailability(postId: String, availability: RealTimeAvailability?) {
        // A null removes the entry. postRealTimeInfo then returns early and leaves the last saved
        // RealTimeInfo as it was.
        if (availability == null) availabilities.remove(postId) else availabilities[postId] = availability
        postRealTimeInfo(postId)
    }

    override fun observeLocalConversation(postId: String): LiveData<Conversation> =
        commentLocalDataSource.observeConversation(postId)

    override fun clearNewMessages(postId: String) {
        commentLocalDataSource.saveNewMessagesCount(postId, 0)
        postRealTimeInfo(postId)
    }

    /** Once no screen observes a conversation, its loaded comments are dropped. */
    override fun observerWasRemoved(conversationId: String) {
        // Clears only when the conversation's LiveData from the local source has no observers. If
        // one screen leaves while another still observes, the cache is kept.
        if (!commentLocalDataSource.observeConversation(conversationId).hasObservers()) {
            commentLocalDataSource.clear(conversationId)
        }
    }

    override fun observeRealTimeInfo(postId: String): LiveData<RealTimeInfo> =
        commentLocalDataSource.observeRealTimeInfo(postId)

    /** New messages (blitz) win over typing; each shows only while it is available. */
    private fun postRealTimeInfo(postId: String) {
        val availability = availabilities[postId] ?: return
        val typing = if (availability.isTypingAvailable) typingCounts[postId] ?: 0 else 0
        val blitz = if (availability.isBlitzAvailable) commentLocalDataSource.getNewMessagesCount(postId) else 0
        // Example: with both available, a typing count of 2 and 4 new messages give BLITZ with
        // typing 2 and blitz 4. With blitz unavailable, the same data gives TYPING with blitz 0.
        val type = if (blitz > 0) RealTimeViewType.BLITZ else RealTimeViewType.TYPING
        commentLocalDataSource.saveRealTimeInfo(postId, RealTimeInfo(type, typing, blitz))
    }

    private fun update(postId: String, change: (Conversation) -> Conversation) {
        // With no cached conversation, change is never called and nothing is saved, so local edits
        // to a post that was never loaded have no effect.
        commentLocalDataSource.getConversation(postId)?.let {
            commentLocalDataSource.saveConversation(postId, change(it))
        }
    }

    /** The comments with the one of the given id, at any depth, changed. */
    private fun List<Comment>.mapComment(id: String, change: (Comment) -> Comment): List<Comment> = map {
        when {
            // A match is replaced without searching its own replies. Other comments that have
            // replies are searched recursively, so every match outside a matched subtree is
            // changed.
            it.id == id -> change(it)
            it.replies != null -> it.copy(replies = it.replies.mapComment(id, change))
            else -> it
        }
    }
}
