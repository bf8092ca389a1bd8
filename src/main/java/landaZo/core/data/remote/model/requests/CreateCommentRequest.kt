package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName
import landaZo.core.data.remote.model.MetaData

/**
 * With Gson's default settings, a null parentId or conversationId is left out of the JSON.
 */
data class CreateCommentRequest(
    @SerializedName("parent_id")
    val parentId: String? = null,
    @SerializedName("conversation_id")
    val conversationId: String? = null,
    @SerializedName("content")
    val content: List<ContentType>,
    @SerializedName("metadata")
    val metadata: MetaData
)
