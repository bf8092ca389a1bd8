package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.requests.TypingCommentRequest
import landaZo.core.data.source.preferences.SharedPreferencesProvider
import landaZo.core.domain.repository.CommentRepository

/** Tells the server that the user is typing in a post's conversation; an empty parent id means a root comment. */
internal class TypingCommentUseCase @Inject constructor(
    private val commentRepository: CommentRepository,
    private val sharedPreferencesProvider: SharedPreferencesProvider
) {
    suspend fun execute(postId: String, parentId: String) = commentRepository.typingComment(
        postId,
        TypingCommentRequest(sharedPreferencesProvider.getConversationId(postId), parentId.ifEmpty { null })
    )
}
