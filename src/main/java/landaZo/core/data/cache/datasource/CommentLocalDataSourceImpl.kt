/*
 * Stores per-post conversation state for the session. Each save writes the conversation to a
 * concurrent map for direct reads and posts it to that post's LiveData in the ConversationCache
 * for observers. The realtime info, the new-message count and the viewed comment ids live only in
 * the cache entry. postValue delivers later on the main thread, so only getConversation sees a
 * value just saved.
 */
package landaZo.core.data.cache.datasource

import androidx.lifecycle.LiveData
import landaZo.core.data.cache.service.ConversationCache
import landaZo.core.data.source.comment.CommentLocalDataSource
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.RealTimeInfo

/** CommentLocalDataSource over the session's ConversationCache; values are posted, from any thread. */
internal class CommentLocalDataSourceImpl(private val cache: ConversationCache) : CommentLocalDataSource {
    /**
     * Needed because values sent with postValue reach the LiveData only later; this map answers
     * getConversation at once, and returns null for a post that was never saved or was cleared.
     */
    private val latest = java.util.concurrent.ConcurrentHashMap<String, Conversation>()

    override fun getConversation(postId: String): Conversation? = latest[postId]

    override fun saveConversation(postId: String, conversation: Conversation) {
        latest[postId] = conversation
        // If several values are posted before the main thread runs, observers may see only the
        // last one.
        cache.get(postId).conversation.postValue(conversation)
    }

    override fun observeConversation(postId: String): LiveData<Conversation> = cache.get(postId).conversation

    override fun observeRealTimeInfo(postId: String): LiveData<RealTimeInfo> = cache.get(postId).realTimeInfo

    override fun saveRealTimeInfo(postId: String, info: RealTimeInfo) = cache.get(postId).realTimeInfo.postValue(info)

    override fun getNewMessagesCount(postId: String): Int = cache.get(postId).newMessagesCount

    override fun saveNewMessagesCount(postId: String, count: Int) {
        // The count is written with no lock in this class.
        cache.get(postId).newMessagesCount = count
    }

    override fun markAsViewed(postId: String, commentId: String) {
        cache.get(postId).viewedCommentIds += commentId
    }

    /** Forgets the loaded comments and counts; the post's LiveData stay, as screens observe them. */
    override fun clear(postId: String) {
        // After this, getConversation returns null until the next save, while the LiveData still
        // holds the last posted conversation; realTimeInfo is not reset.
        latest.remove(postId)
        cache.get(postId).apply {
            newMessagesCount = 0
            viewedCommentIds.clear()
        }
    }
}
