/*
 * Carries the shared configuration read through Gson: whether comment labels are enabled, their
 * settings by string key, and the vote type.
 */
package landaZo.core.data.remote.model.config

import com.google.gson.annotations.SerializedName
import landaZo.core.data.remote.model.CommentLabelsConfigRemote
import landaZo.core.domain.model.config.VoteType

/**
 * Kotlin callers may omit voteType, which then defaults to LIKE.
 */
internal data class SharedConfigRemote(
  @SerializedName("enable_comment_labels")
  val commentLabelsEnabled: Boolean,
  @SerializedName("comment_labels")
  val commentLabelsConfig: Map<String, CommentLabelsConfigRemote>,
  @SerializedName("votes_type")
  val voteType: VoteType = VoteType.LIKE
)
