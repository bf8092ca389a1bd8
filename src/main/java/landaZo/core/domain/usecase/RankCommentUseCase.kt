/*
 * Turns a comment and an operation code into a RankCommentRequest for the comment repository and
 * returns the RankInfo it gives back for the post.
 */
package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.RankInfo
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.model.Comment
import landaZo.core.domain.repository.CommentRepository

/** Ranks a comment: operation 1 likes it, -1 dislikes it, 0 takes the rank back. */
internal class RankCommentUseCase @Inject constructor(
    private val commentRepository: CommentRepository
) : BaseUseCase<RankCommentUseCase.InParams, RankInfo>() {

    /**
     * An empty parentId is sent as null and a non-empty one as is; the comment id and operation
     * pass through unchanged.
     */
    override suspend fun execute(params: InParams): RankInfo = commentRepository.rankComment(
        params.postId,
        RankCommentRequest(params.comment.id, params.operation, params.comment.parentId.ifEmpty { null })
    )

    /**
     * operation is not range-checked here, so any Int reaches the request.
     */
    class InParams(val postId: String, val comment: Comment, val operation: Int)
}
