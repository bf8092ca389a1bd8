package landaZo.common.model

import com.google.gson.annotations.SerializedName

/**
 * The comment and reply counts of one conversation.
 */
data class ConversationCounters(
    @SerializedName("comments")
    val comments: Int,
    @SerializedName("replies")
    val replies: Int
)
