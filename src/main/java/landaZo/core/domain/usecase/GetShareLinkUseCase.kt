package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.repository.CommentRepository

/** The link that shares a comment of a post; an empty parent id means a root comment. */
internal class GetShareLinkUseCase @Inject constructor(
    private val commentRepository: CommentRepository
) : BaseUseCase<GetShareLinkUseCase.InParams, String>() {

    override suspend fun execute(params: InParams): String = commentRepository.getShareLink(
        params.postId, ActionCommentRequest(params.commentId, params.parentId.ifEmpty { null })
    )

    class InParams(val postId: String, val commentId: String, val parentId: String)
}
