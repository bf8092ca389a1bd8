/*
 * JSON body for ranking a message; operation is serialized under its own name.
 */
package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName

data class RankCommentRequest(
    @SerializedName("message_id")
    val messageId: String,
    val operation: Int,
    @SerializedName("parent_id")
    val parentId: String? = null
)
