package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.common.sort.SortType
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.User
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.repository.ConfigRepository
import landaZo.core.domain.repository.ConversationRepository

/**
 * Reads one page of a post's conversation and puts it into the loaded one: a page of replies
 * under its parent, a next page after the loaded comments, a first page in their place (or merged
 * with them when shouldUseCache is set). With no sort given, the config's sort applies.
 */
internal class GetConversationUseCase @Inject constructor(
    private val conversationRepository: ConversationRepository,
    private val commentRepository: CommentRepository,
    private val configRepository: ConfigRepository
) : BaseUseCase<GetConversationUseCase.InParams, GetConversationUseCase.OutParams>() {

    override suspend fun execute(params: InParams): OutParams {
        val sortBy = params.sortBy ?: SortType.getSortTypeByString(configRepository.getLocalConfig()?.init?.sortBy)
        val firstPage = params.offset == 0 && params.parentId == null
        val conversation = conversationRepository.readConversation(
            params.postId,
            ReadConversationRequest(params.offset, params.count, sortBy.sortType, params.parentId, firstPage, params.depth)
        )
        when {
            params.parentId != null -> commentRepository.updateRepliesData(conversation)
            firstPage && !params.shouldUseCache -> commentRepository.markCommentsAsNewAndUpdate(conversation, sortBy)
            else -> commentRepository.updateCommentsData(conversation, sortBy)
        }
        return OutParams(conversation)
    }

    data class InParams(
        val postId: String,
        val offset: Int = 0,
        val count: Int = 16,
        val sortBy: SortType? = null,
        val parentId: String? = null,
        val depth: Int = 2,
        val shouldUseCache: Boolean = false,
        val commentToScroll: Comment? = null,
        val isTriggeredUser: Boolean = false
    )

    /** The page as read; the read names no current user, so user stays null. */
    class OutParams(val conversation: Conversation, val user: User? = null)
}
