package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.repository.CommentRepository

/** Reports a comment to the moderators of a post; an empty parent id means a root comment. */
internal class ReportCommentUseCase @Inject constructor(
    private val commentRepository: CommentRepository
) : BaseUseCase<ReportCommentUseCase.InParams, Unit>() {

    override suspend fun execute(params: InParams) = commentRepository.reportComment(
        params.postId, ActionCommentRequest(params.commentId, params.parentId.ifEmpty { null })
    )

    class InParams(val postId: String, val commentId: String, val parentId: String)
}
