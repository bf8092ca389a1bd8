package landaZo.core.domain.model

/**
 * A post's conversation as loaded: its comments (roots with their loaded replies), their users by
 * id, the total message count, the sort it was read with and the article card, if any.
 */
data class Conversation(
    val conversationId: String,
    val messagesCount: Int,
    val comments: List<Comment>,
    val users: Map<String, User>,
    val sortBy: String?,
    val extractData: ExtractData?
)
