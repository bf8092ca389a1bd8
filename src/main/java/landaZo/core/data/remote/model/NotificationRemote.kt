package landaZo.core.data.remote.model

import com.google.gson.annotations.SerializedName

/** A reply notification, and the unread count, as the server sends them. */
internal data class NotificationRemote(
    @SerializedName("id") val id: String,
    @SerializedName("user_name") val userName: String,
    @SerializedName("article_title") val articleTitle: String
)

internal data class NotificationsCounterRemote(@SerializedName("total_count") val totalCount: Int)
