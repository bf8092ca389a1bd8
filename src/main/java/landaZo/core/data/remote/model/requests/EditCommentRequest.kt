/*
 * Describes a comment edit body for Gson: content items, metadata, optional additional data and
 * the required message id, under snake_case JSON keys.
 */
package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName
import landaZo.core.data.remote.model.MetaData
import landaZo.core.domain.model.AdditionalCommentData

internal data class EditCommentRequest(
  @SerializedName("parent_id")
  val parentId: String? = null,
  @SerializedName("conversation_id")
  val conversationId: String? = null,
  @SerializedName("content")
  val content: List<ContentType>,
  @SerializedName("metadata")
  val metadata: MetaData,
  @SerializedName("additional_data")
  val additionalData: AdditionalCommentData?,
  @SerializedName("message_id")
  val messageId: String
)
