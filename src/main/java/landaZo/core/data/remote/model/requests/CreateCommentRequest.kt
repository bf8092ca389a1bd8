package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName
import landaZo.core.data.remote.model.MetaData
import landaZo.core.domain.model.AdditionalCommentData

/**
 * With Gson's default settings, a null parentId, conversationId or additionalData is left out of
 * the JSON.
 */
internal data class CreateCommentRequest(
    @SerializedName("parent_id")
    val parentId: String? = null,
    @SerializedName("conversation_id")
    val conversationId: String? = null,
    @SerializedName("content")
    val content: List<ContentType>,
    @SerializedName("metadata")
    val metadata: MetaData,
    @SerializedName("additional_data")
    val additionalData: AdditionalCommentData? = null
)
