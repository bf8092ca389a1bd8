package landaZo.core.domain.repository

import landaZo.core.data.remote.model.requests.AsyncRequest
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.RealtimeData

/**
 * Results come back unwrapped, not as LandaZoResponse, so failures cannot arrive as an Error value.
 */
internal interface ConversationRepository {
    suspend fun readRealtimeData(postId: String, conversationId: String, timestamp: Long, myUserId: String): RealtimeData
    suspend fun readConversation(postId: String, readConversationRequest: ReadConversationRequest): Conversation
    suspend fun async(postId: String, asyncRequest: AsyncRequest)
}
