package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.model.ExtractData
import landaZo.core.domain.repository.ConversationRepository

/**
 * Asks the server for the article card of the post (a read of no comments with its extract data);
 * null when the server has none. The host's url is not sent: the server knows the post's page.
 */
internal class UpdateExtractDataUseCase @Inject constructor(
    private val conversationRepository: ConversationRepository
) : BaseUseCase<UpdateExtractDataUseCase.InParams, ExtractData?>() {

    override suspend fun execute(params: InParams): ExtractData? =
        conversationRepository.readConversation(params.postId, ReadConversationRequest(count = 0, extractData = true))
            .extractData

    class InParams(val postId: String, val url: String)
}
