/*
 * Builds the JSON body of a realtime request for one conversation: a Unix timestamp in seconds and
 * a data object whose keys are topic paths, each holding a one-element list naming that
 * conversation. Only the two declared properties are serialized; the constructor arguments are not
 * kept as fields.
 */
package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * The time default is computed at each construction; 5,999 ms of epoch time gives 5 by integer
 * division.
 */
class RealtimeRequest(
    conversationId: String,
    messageIds: List<String>? = null,
    // Unix time in seconds
    time: Long = Date(System.currentTimeMillis()).time / 1000
) {
    @SerializedName("timestamp")
    val timestamp: Long = time

    @SerializedName("data")
    val data: RealtimeDataRequest = RealtimeDataRequest(conversationId, messageIds)

    data class ConversationData(
        @SerializedName("conversation_id")
        val conversationId: String,
        @SerializedName("message_ids")
        val messageIds: List<String>? = null,
    )

    /**
     * The typing-count, deleted-messages and typing-users entries carry messageIds, or [] when
     * null; the other four leave it null, so Gson drops message_ids by default.
     */
    class RealtimeDataRequest(conversationId: String, messageIds: List<String>? = null) {
        @SerializedName("conversation/count-messages")
        val messagesCount: List<ConversationData> = listOf(ConversationData(conversationId))

        @SerializedName("conversation/typing-v2-count")
        val typingCount: List<ConversationData> = listOf(ConversationData(conversationId, messageIds
            ?: listOf()))

        @SerializedName("online/users")
        val onlineUsers: List<ConversationData> = listOf(ConversationData(conversationId))

        @SerializedName("conversation/new-messages")
        val newMessages: List<ConversationData> = listOf(ConversationData(conversationId))

        @SerializedName("conversation/updated-messages")
        val updatedMessages: List<ConversationData> = listOf(ConversationData(conversationId))

        @SerializedName("conversation/deleted-messages")
        val deletedMessages: List<ConversationData> = listOf(ConversationData(conversationId, messageIds
            ?: listOf()))

        @SerializedName("conversation/typing-v2-users")
        val typingUsers: List<ConversationData> = listOf(ConversationData(conversationId, messageIds
            ?: listOf()))
    }
}
