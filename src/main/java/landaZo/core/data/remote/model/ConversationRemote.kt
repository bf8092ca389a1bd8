package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName
import landaZo.core.domain.model.ExtractData

/** One page of a conversation: its comments with their users by id and the total message count. */
internal data class ConversationRemote(
    @SerializedName("conversation_id") val conversationId: String,
    @SerializedName("messages_count") val messagesCount: Int,
    @SerializedName("comments") val comments: List<CommentRemote>? = null,
    @SerializedName("users") val users: Map<String, UserRemote>? = null,
    @SerializedName("sort_by") val sortBy: String? = null,
    @SerializedName("extract_data") val extractData: ExtractData? = null
)
