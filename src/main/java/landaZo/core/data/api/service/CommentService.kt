/*
 * Retrofit interface for acting on comments in a conversation: reading, uploading an image,
 * creating, ranking, deleting, reporting, sharing and typing. Each call sends the post id in
 * POST_HEADER and returns a Deferred. Three of these calls take the same ActionCommentRequest and
 * differ only in path and result type: delete, report and share. Only uploadImage sends a raw
 * okhttp RequestBody rather than a model object.
 */
package landaZo.core.data.api.service

import kotlinx.coroutines.Deferred
import landaZo.core.Constants
import landaZo.core.data.remote.model.CommentRemote
import landaZo.core.data.remote.model.ConversationRemote
import landaZo.core.data.remote.model.RankInfo
import landaZo.core.data.remote.model.ShareLinkRemote
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.data.remote.model.requests.TypingCommentRequest
import landaZo.core.utils.CloudinaryUploadResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

internal interface CommentService {
    /**
     * Same path, request and result type as ConversationService.readConversation.
     */
    @POST("conversation/read")
    fun readConversation(@Header(Constants.POST_HEADER) postId: String, @Body request: ReadConversationRequest): Deferred<ConversationRemote>

    /** Uploads a photo for a comment to the image store; its id and size come back. */
    @POST("image/upload")
    fun uploadImage(@Header(Constants.POST_HEADER) postId: String, @Body image: RequestBody): Deferred<CloudinaryUploadResponse>

    @POST("conversation/comment")
    fun createComment(@Header(Constants.POST_HEADER) postId: String, @Body request: CreateCommentRequest): Deferred<CommentRemote>

    /**
     * The result is a RankInfo rather than the updated comment.
     */
    @POST("conversation/rank")
    fun rankComment(@Header(Constants.POST_HEADER) postId: String, @Body request: RankCommentRequest): Deferred<RankInfo>

    /**
     * Returns Unit, so a success tells only that the call went through.
     */
    @POST("conversation/delete")
    fun deleteComment(@Header(Constants.POST_HEADER) postId: String, @Body request: ActionCommentRequest): Deferred<Unit>

    @POST("conversation/report")
    fun reportComment(@Header(Constants.POST_HEADER) postId: String, @Body request: ActionCommentRequest): Deferred<Unit>

    /**
     * Same request type as delete and report, but a ShareLinkRemote comes back.
     */
    @POST("conversation/share")
    fun getShareLink(@Header(Constants.POST_HEADER) postId: String, @Body request: ActionCommentRequest): Deferred<ShareLinkRemote>

    /**
     * Returns Unit; the request only signals typing.
     */
    @POST("conversation/typing")
    fun typingComment(@Header(Constants.POST_HEADER) postId: String, @Body request: TypingCommentRequest): Deferred<Unit>
}
