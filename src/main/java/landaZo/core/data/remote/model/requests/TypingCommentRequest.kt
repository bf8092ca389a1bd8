package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName

/**
 * Tells the server the user is typing in the conversation, under parentId for a reply.
 */
data class TypingCommentRequest(
    @SerializedName("conversation_id")
    val conversationId: String,
    @SerializedName("parent_id")
    val parentId: String? = null
)
