/*
 * Carries the conversation ids whose counters are requested, serialized as conversation_ids.
 */
package landaZo.core.data.remote.model.requests

import com.google.gson.annotations.SerializedName

internal data class ConversationCountersRequest(
  @SerializedName("conversation_ids")
  val conversationIds: List<String>
)
