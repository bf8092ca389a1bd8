/*
 * Error raised when a comment id is absent; its message names both the comment and conversation
 * ids.
 */
package landaZo.core.domain.exceptions

class CommentNotFoundException(private val commentId: String, private val conversationId: String) : Throwable() {
    override val message: String
        get() = "No such comment id $commentId for current conversation. Current conversation id is $conversationId"
}
