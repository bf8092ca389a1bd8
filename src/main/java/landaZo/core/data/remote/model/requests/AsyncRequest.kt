package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName

/**
 * Reports the messages of a conversation that the user has now seen.
 */
data class AsyncRequest(
    @SerializedName("conversation_id")
    val conversationId: String,
    @SerializedName("message_ids")
    val messageIds: List<String>
)
