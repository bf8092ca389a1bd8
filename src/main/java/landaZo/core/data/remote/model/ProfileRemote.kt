package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** A profile, and one page of its posts with where the next starts, as the server sends them. */
internal data class ProfileRemote(
    @SerializedName("user") val user: UserRemote,
    @SerializedName("is_following") val isFollowing: Boolean
)

internal data class PostsRemote(
    @SerializedName("posts") val posts: List<PostRemote>,
    @SerializedName("offset") val offset: Int,
    @SerializedName("has_next") val hasNext: Boolean
) {
    data class PostRemote(
        @SerializedName("time") val time: Long,
        @SerializedName("comment") val comment: String,
        @SerializedName("article_description") val articleDescription: String?,
        @SerializedName("article_image_url") val articleImageUrl: String?,
        @SerializedName("reply_to_user_name") val replyToUserName: String? = null
    )
}
