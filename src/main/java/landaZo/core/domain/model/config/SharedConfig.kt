/*
 * Gson-mapped shared settings: whether comment labels are on, label config per string key, and the
 * vote type, defaulting to LIKE.
 */
package landaZo.core.domain.model.config

import com.google.gson.annotations.SerializedName
import landaZo.core.domain.model.CommentLabelsConfig

internal data class SharedConfig(
    @SerializedName("enable_comment_labels")
    val commentLabelsEnabled: Boolean,

    @SerializedName("comment_labels")
    val commentLabelsConfig: Map<String, CommentLabelsConfig>,

    @SerializedName("votes_type")
    val voteType: VoteType = VoteType.LIKE
)
