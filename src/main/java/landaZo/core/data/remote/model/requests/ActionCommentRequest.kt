package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName

/**
 * Names the comment a report, delete or share-link request acts on.
 */
data class ActionCommentRequest(
    @SerializedName("message_id")
    val messageId: String,
    @SerializedName("parent_id")
    val parentId: String? = null
)
