package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.repository.ConversationTypingRepository

/**
 * Whether a conversation shows who types and the new-messages count (blitz): each while the config
 * enables it and the user has not dismissed it there.
 */
internal class GetTypingAvailabilityUseCase @Inject constructor(
    private val conversationTypingRepository: ConversationTypingRepository,
    private val getConfigUseCase: GetConfigUseCase
) : BaseUseCase<GetTypingAvailabilityUseCase.InParams, RealTimeAvailability>() {

    override suspend fun execute(params: InParams): RealTimeAvailability {
        val mobileSdk = (getConfigUseCase.getExistConfig() as? LandaZoResponse.Success)?.data?.mobileSdk
        return RealTimeAvailability(
            isTypingAvailable = mobileSdk?.isRealTimeEnabled == true &&
                !conversationTypingRepository.isTypingRemoved(params.conversationId),
            isBlitzAvailable = mobileSdk?.isBlitzEnabled == true &&
                !conversationTypingRepository.isBlitzRemoved(params.conversationId)
        )
    }

    class InParams(val conversationId: String)
}
