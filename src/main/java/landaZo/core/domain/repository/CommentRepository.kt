/*
 * Declares the comment contract for a post's conversation. Remote actions cover ranking, creating,
 * deleting, reporting, typing, share links and image upload. Locally held conversation state is
 * changed by the add-locally, mark and update methods and read back through
 * observeLocalConversation as LiveData. Realtime data and its availability feed
 * updateConversationInRealtime and updateRealTimeInfoAvailability, and are observed through
 * observeRealTimeInfo. clearCachedComments and clearNewMessages drop that per-post state.
 */
package landaZo.core.domain.repository

import androidx.lifecycle.LiveData
import landaZo.common.sort.SortType
import landaZo.core.data.remote.model.RankInfo
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.data.remote.model.requests.TypingCommentRequest
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.RealTimeInfo
import landaZo.core.domain.model.RealtimeData
import landaZo.core.utils.CloudinaryUploadResponse

internal interface CommentRepository {
    /**
     * Takes a whole Conversation and SortType instead of a postId, as do
     * markCommentsAsNewAndUpdate and updateRepliesData.
     */
    suspend fun updateCommentsData(conversation: Conversation, sortType: SortType)
    suspend fun showHiddenReplies(postId: String, comment: Comment)
    suspend fun hideCommentAndReplies(postId: String, comment: Comment)
    suspend fun reportComment(postId: String, commentActionRequest: ActionCommentRequest)
    /**
     * rankComment, createComment and getShareLink return plain values, not LandaZoResponse, so a
     * failure cannot come back as an Error result.
     */
    suspend fun rankComment(postId: String, rankCommentRequest: RankCommentRequest): RankInfo
    suspend fun createComment(postId: String, createCommentRequest: CreateCommentRequest): Comment
    /**
     * The image goes in as raw bytes, and the upload result comes back unwrapped, not as
     * LandaZoResponse.
     */
    suspend fun uploadImage(postId: String, image: ByteArray): CloudinaryUploadResponse
    suspend fun deleteComment(postId: String, commentActionRequest: ActionCommentRequest)
    suspend fun typingComment(postId: String, typingCommentRequest: TypingCommentRequest)
    suspend fun getShareLink(postId: String, commentActionRequest: ActionCommentRequest): String
    /**
     * Returns a plain Int count, so a failure cannot come back as an Error value.
     */
    suspend fun getNewMessagesCounter(postId: String): Int
    suspend fun addNewCommentLocally(postId: String, comment: Comment)
    suspend fun addNewReplyLocally(postId: String, replyComment: Comment)
    suspend fun addNewCommentsLocally(postId: String)
    suspend fun markCommentsAsViewed(postId: String, commentId: String)
    suspend fun markCommentsAsNewAndUpdate(conversation: Conversation, sortType: SortType)
    suspend fun updateRepliesData(conversation: Conversation)
    fun clearCachedComments(postId: String)
    suspend fun updateConversationInRealtime(postId: String, realtimeData: RealtimeData, availability: RealTimeAvailability)
    suspend fun updateRealTimeInfoAvailability(postId: String, availability: RealTimeAvailability?)
    fun observeLocalConversation(postId: String): LiveData<Conversation>
    fun clearNewMessages(postId: String)
    /**
     * Keyed by conversationId, unlike the other methods here, which take a postId.
     */
    fun observerWasRemoved(conversationId: String)
    fun observeRealTimeInfo(postId: String): LiveData<RealTimeInfo>
}
