package landaZo.core.data.cache.service

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.RealTimeInfo
import landaZo.core.view.typingview.RealTimeViewType

/**
 * The conversations of this session in memory, by post id: the loaded comments, the realtime
 * indicator, the count of new messages waiting and the comments the user has seen.
 */
internal class ConversationCache {
    class Entry {
        val conversation = MutableLiveData<Conversation>()
        /** Nobody typing and no new messages until realtime polling says otherwise. */
        val realTimeInfo = MutableLiveData(RealTimeInfo(RealTimeViewType.TYPING, 0, 0))
        @Volatile var newMessagesCount = 0
        val viewedCommentIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    }

    private val entries = ConcurrentHashMap<String, Entry>()

    fun get(postId: String): Entry = entries.getOrPut(postId) { Entry() }
}
