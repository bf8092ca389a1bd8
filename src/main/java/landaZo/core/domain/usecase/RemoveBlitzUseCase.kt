package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.repository.ConversationTypingRepository

/** The user dismissed the blitz indicator of a conversation: it stays hidden there. */
internal class RemoveBlitzUseCase @Inject constructor(
    private val conversationTypingRepository: ConversationTypingRepository
) : BaseUseCase<RemoveBlitzUseCase.InParams, Unit>() {

    override suspend fun execute(params: InParams) = conversationTypingRepository.removeBlitz(params.conversationId)

    class InParams(val conversationId: String)
}
