package landaZo.core.data.remote.model.realtime

import com.google.gson.annotations.SerializedName

/**
 * One realtime poll's answer, times in seconds: the typing count of other users, the new
 * messages with their authors, and when to poll next.
 */
internal data class RealtimeResponseRemote(
    @SerializedName("server_timestamp") val serverTimestamp: Long,
    @SerializedName("next_fetch") val nextFetch: Long,
    @SerializedName("typing_count") val typingCount: Int,
    @SerializedName("new_messages") val newMessages: List<NewMessage>? = null,
    @SerializedName("online_users") val onlineUsers: RealtimeOnlineViewingUsersRemote? = null
) {
    data class NewMessage(
        @SerializedName("message_id") val messageId: String,
        @SerializedName("user_id") val userId: String?
    )
}
