package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.repository.ConversationTypingRepository

/** The user dismissed the typing indicator of a conversation: it stays hidden there. */
internal class RemoveTypingUseCase @Inject constructor(
    private val conversationTypingRepository: ConversationTypingRepository
) : BaseUseCase<RemoveTypingUseCase.InParams, Unit>() {

    override suspend fun execute(params: InParams) = conversationTypingRepository.removeTyping(params.conversationId)

    class InParams(val conversationId: String)
}
