package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * A comment or reply as the server sends it; replies holds the loaded page of its replies, offset
 * where the next page starts and has_next whether there is one.
 */
internal data class CommentRemote(
    @SerializedName("id") val id: String,
    @SerializedName("parent_id") val parentId: String? = null,
    @SerializedName("root_comment") val rootComment: String? = null,
    @SerializedName("user_id") val userId: String? = null,
    @SerializedName("depth") val depth: Int = 0,
    @SerializedName("content") val content: List<ContentRemote>? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("replies") val replies: List<CommentRemote>? = null,
    @SerializedName("offset") val offset: Int = 0,
    @SerializedName("has_next") val hasNext: Boolean = false,
    @SerializedName("replies_count") val repliesCount: Int = 0,
    @SerializedName("user") val user: UserRemote? = null
)
