package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.repository.CommentRepository

/** Marks a comment of a post as seen, so it is no longer shown as new. */
internal class MarkedViewedCommentUseCase @Inject constructor(
    private val commentRepository: CommentRepository
) : BaseUseCase<MarkedViewedCommentUseCase.InParams, Unit>() {

    override suspend fun execute(params: InParams) =
        commentRepository.markCommentsAsViewed(params.postId, params.commentId)

    class InParams(val postId: String, val commentId: String)
}
