package landaZo.core.data.source.conversation

import landaZo.core.data.remote.model.requests.AsyncRequest
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.RealtimeData

/** The conversation calls of the server; a failed call throws. */
internal interface ConversationRemoteDataSource {
    suspend fun readConversation(postId: String, request: ReadConversationRequest): Conversation
    suspend fun readRealtimeData(postId: String, conversationId: String, timestamp: Long, myUserId: String): RealtimeData
    suspend fun async(postId: String, request: AsyncRequest)
}

/** The realtime indicators the user dismissed, per conversation. */
internal interface ConversationTypingLocalDataSource {
    fun removeTyping(postId: String)
    fun removeBlitz(postId: String)
    fun isTypingRemoved(postId: String): Boolean
    fun isBlitzRemoved(postId: String): Boolean
}
