/*
 * Builds a comment request from a message, a chosen animation and an optional uploaded image, then
 * sends it. The comment the server returns is added to the repository's loaded comments. Content
 * parts are gathered in a fixed order: text, then animation, then image. The parent id decides
 * both where the server files the comment and which local list it joins.
 */
package landaZo.core.domain.usecase

import com.giphy.sdk.core.models.Media
import javax.inject.Inject
import landaZo.core.data.remote.model.ImageContentType
import landaZo.core.data.remote.model.MetaData
import landaZo.core.data.remote.model.ReplyCommentInfo
import landaZo.core.data.remote.model.requests.ContentType
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.appenum.CommentStatus
import landaZo.core.domain.appenum.UserRegistrationState
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.model.AdditionalCommentData
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.CommentLabels
import landaZo.core.domain.model.User
import landaZo.core.domain.repository.CommentRepository

/**
 * Posts a comment, or a reply when replyCommentInfo is given, and adds it to the loaded
 * conversation. A comment that moderation rejected at once comes back marked isAutoRejected and is
 * not added.
 */
internal class CreateOrReplyCommentUseCase @Inject constructor(
    private val commentRepository: CommentRepository,
    private val sharedPreferencesProvider: SharedPreferencesProvider
) : BaseUseCase<CreateOrReplyCommentUseCase.InParams, Comment>() {

    override suspend fun execute(params: InParams): Comment {
        val content = mutableListOf<ContentType>()
        // A message made only of spaces adds no text part. With no text, animation or image, the
        // request goes out with an empty content list.
        if (params.message.isNotBlank()) content += TextContent(text = params.message)
        // Only the original rendition of the chosen media is sent, along with that rendition's own
        // width and height.
        params.media?.images?.original?.let {
            content += AnimationContent(originalUrl = it.gifUrl, originalWidth = it.width, originalHeight = it.height)
        }
        // The upload runs only when image bytes were given. It runs before the comment is created,
        // so the returned asset id and size can be placed in the request.
        params.image?.let { commentRepository.uploadImage(params.postId, it) }?.let {
            content += ImageContentType("image", it.assetId, it.height, it.width)
        }
        // A reply to a reply names that reply as its parent; a reply to a root comment, the root.
        val parentId = params.replyCommentInfo?.let { it.parentId ?: it.replyToId }
        // Only a guest posts under the nickname; a registered user's name is the server's.
        val displayName = params.nickname.takeIf { it.isNotEmpty() && params.userState != UserRegistrationState.REGISTERED }
        val request = CreateCommentRequest(
            parentId = parentId,
            conversationId = sharedPreferencesProvider.getConversationId(params.postId),
            content = content,
            metadata = MetaData(displayName),
            additionalData = params.labels?.let { AdditionalCommentData(it) }
        )
        // When the server's comment names no author, the caller's user is filled in before the
        // comment is returned or stored locally.
        val created = commentRepository.createComment(params.postId, request)
            .let { it.copy(commentUser = it.commentUser ?: params.user) }
        if (CommentStatus.REJECTED.isEquals(created.status)) return created.copy(isAutoRejected = true)
        // The same parentId that was sent to the server picks the local list. A null goes to the
        // root comments; any other value goes to the replies.
        if (parentId == null) {
            commentRepository.addNewCommentLocally(params.postId, created)
        } else {
            commentRepository.addNewReplyLocally(params.postId, created)
        }
        return created
    }

    class InParams(
        val postId: String,
        val message: String,
        val user: User?,
        val nickname: String,
        val media: Media?,
        val userState: UserRegistrationState?,
        val replyCommentInfo: ReplyCommentInfo?,
        val image: ByteArray? = null,
        val labels: CommentLabels? = null
    )

    private class TextContent(override val type: String = "text", val text: String) : ContentType

    private class AnimationContent(
        override val type: String = "animation",
        val originalUrl: String?,
        val originalWidth: Int,
        val originalHeight: Int
    ) : ContentType
}
