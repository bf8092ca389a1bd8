package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.repository.CommentRepository

/** Deletes a comment (it stays in the loaded conversation, marked deleted) of a post; an empty parent id means a root comment. */
internal class DeleteCommentUseCase @Inject constructor(
    private val commentRepository: CommentRepository
) : BaseUseCase<DeleteCommentUseCase.InParams, Unit>() {

    override suspend fun execute(params: InParams) = commentRepository.deleteComment(
        params.postId, ActionCommentRequest(params.commentId, params.parentId.ifEmpty { null })
    )

    class InParams(val postId: String, val commentId: String, val parentId: String)
}
