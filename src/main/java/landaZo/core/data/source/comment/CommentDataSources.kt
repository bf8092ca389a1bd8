/*
 * Splits comment handling into server calls and in-memory session state, both keyed by postId. The
 * remote calls return domain values directly rather than a LandaZoResponse, unlike the ads, config
 * and notification remotes; the local side stores conversations, realtime info and new-message
 * counts and exposes the first two as LiveData for the screens.
 */
package landaZo.core.data.source.comment

import androidx.lifecycle.LiveData
import landaZo.core.data.remote.model.RankInfo
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.data.remote.model.requests.TypingCommentRequest
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.RealTimeInfo
import landaZo.core.utils.CloudinaryUploadResponse

/** The comment calls of the server; a failed call throws. */
internal interface CommentRemoteDataSource {
    suspend fun readConversation(postId: String, request: ReadConversationRequest): Conversation
    suspend fun createComment(postId: String, request: CreateCommentRequest): Comment
    /**
     * Takes the image as raw bytes and returns the upload service's response, not a comment.
     */
    suspend fun uploadImage(postId: String, image: ByteArray): CloudinaryUploadResponse
    suspend fun rankComment(postId: String, request: RankCommentRequest): RankInfo
    suspend fun deleteComment(postId: String, request: ActionCommentRequest)
    suspend fun reportComment(postId: String, request: ActionCommentRequest)
    suspend fun getShareLink(postId: String, request: ActionCommentRequest): String
    suspend fun typingComment(postId: String, request: TypingCommentRequest)
}

/** The conversations loaded in this session, observed by the screens. */
internal interface CommentLocalDataSource {
    /**
     * Nullable, unlike observeConversation, so a caller must handle a post with no conversation
     * yet.
     */
    fun getConversation(postId: String): Conversation?
    fun saveConversation(postId: String, conversation: Conversation)
    fun observeConversation(postId: String): LiveData<Conversation>
    fun observeRealTimeInfo(postId: String): LiveData<RealTimeInfo>
    fun saveRealTimeInfo(postId: String, info: RealTimeInfo)
    fun getNewMessagesCount(postId: String): Int
    fun saveNewMessagesCount(postId: String, count: Int)
    fun markAsViewed(postId: String, commentId: String)
    fun clear(postId: String)
}
