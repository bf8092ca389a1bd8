/*
 * Error reporting that a conversation id has no entry in the cache.
 */
package landaZo.core.domain.exceptions

class CachedConversationNotFoundException(private val conversationId: String) : Throwable() {
    override val message: String
        get() = "No such Conversation with id: $conversationId stored in cache"
}
