package landaZo.core.domain.model

/**
 * One realtime poll's result. The times are the server's, in seconds: the next poll is due at
 * nextFetchTime.
 */
data class RealtimeData(
    val serverTime: Long,
    val nextFetchTime: Long,
    val typingCount: Int,
    val newMessagesCount: Int
)
