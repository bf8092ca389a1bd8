package landaZo.core.domain.usecase

import javax.inject.Inject
import landaZo.core.domain.base.BaseUseCase
import landaZo.core.domain.model.RealTimeAvailability
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.repository.CommentRepository
import landaZo.core.domain.repository.ConversationRepository

/**
 * One realtime poll of a conversation (spotOrigin) since timeStamp: who types and how many new
 * messages other users wrote. With an availability known, the result is shown in the
 * conversation's realtime info.
 */
internal class RealtimeUseCase @Inject constructor(
    private val conversationRepository: ConversationRepository,
    private val commentRepository: CommentRepository,
    private val getUserIdUseCase: GetUserIdUseCase
) : BaseUseCase<RealtimeUseCase.InParams, RealtimeUseCase.OutParams>() {

    override suspend fun execute(params: InParams): OutParams {
        val realtimeData = conversationRepository.readRealtimeData(
            params.postId, params.spotOrigin, params.timeStamp, getUserIdUseCase.execute().orEmpty()
        )
        params.realTimeAvailability?.let {
            commentRepository.updateConversationInRealtime(params.postId, realtimeData, it)
        }
        return OutParams(realtimeData)
    }

    class InParams(
        val postId: String,
        val spotOrigin: String,
        val timeStamp: Long,
        val realTimeAvailability: RealTimeAvailability?
    )

    class OutParams(val realtimeData: RealtimeData)
}
