package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * A comment's likes and dislikes after a rank; rankedByCurrentUser is 1, -1 or 0 (none).
 */
data class RankInfo(
    @SerializedName("ranks_up")
    val ranksUp: Int,
    @SerializedName("ranks_down")
    val ranksDown: Int,
    @SerializedName("ranked_by_current_user")
    val rankedByCurrentUser: Int
)
