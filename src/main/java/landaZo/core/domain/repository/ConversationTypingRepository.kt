package landaZo.core.domain.repository

/** Whether the typing and new-messages indicators are still wanted in a conversation. */
internal interface ConversationTypingRepository {
    fun removeTyping(postId: String)
    fun removeBlitz(postId: String)
    fun isTypingRemoved(postId: String): Boolean
    fun isBlitzRemoved(postId: String): Boolean
}
