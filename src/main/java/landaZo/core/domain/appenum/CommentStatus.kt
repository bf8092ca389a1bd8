package landaZo.core.domain.appenum

/**
 * A comment's status as the server names it; PENDING and REJECTED are moderation states.
 */
internal enum class CommentStatus(private val value: String) {
    DELETED("deleted"),
    PENDING("pending"),
    REJECTED("rejected");

    fun isEquals(status: String?): Boolean = value == status
}
