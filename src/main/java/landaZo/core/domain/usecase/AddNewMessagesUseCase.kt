package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.repository.CommentRepository

/** Puts the new comments that the realtime count announced on top of a post's loaded ones. */
internal class AddNewMessagesUseCase @Inject constructor(
    private val commentRepository: CommentRepository
) : BaseUseCase<String, Unit>() {

    override suspend fun execute(params: String) = commentRepository.addNewCommentsLocally(params)
}
