/*
 * Keeps three pieces of session state in memory: the login status, per-post flags that hide typing
 * or blitz, and the notification counter. Nothing is persisted, so each value lasts only as long
 * as its instance. LiveData updates go through postValue, so they can be sent from any thread and
 * reach observers later.
 */
package landaZo.core.data.cache.datasource

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap
import landaZo.common.login.LoginStatus
import landaZo.core.data.source.authorization.AuthorizationLocalDataSource
import landaZo.core.data.source.conversation.ConversationTypingLocalDataSource
import landaZo.core.data.source.notifications.NotificationsDataSourceContract
import landaZo.core.domain.model.NotificationCounter

/** The login status of this session; a new session starts as pending login. */
internal class AuthorizationLocalDataSourceImpl : AuthorizationLocalDataSource {
    @Volatile private var status = LoginStatus.PENDING_LOGIN
    /**
     * Starts with no value, so observers get nothing until updateLoginStatus is first called, even
     * though getLoginStatus already returns PENDING_LOGIN.
     */
    private val liveStatus = MutableLiveData<LoginStatus>()

    override fun getLoginStatus() = status

    override fun updateLoginStatus(loginStatus: LoginStatus) {
        status = loginStatus
        liveStatus.postValue(loginStatus)
    }

    override fun observeLoginStatus(): LiveData<LoginStatus> = liveStatus
}

/**
 * Per-post flags, one set for typing and one for blitz. No method removes a post id, so once a
 * post is marked it stays marked for the life of the instance.
 */
internal class ConversationTypingLocalDataSourceImpl : ConversationTypingLocalDataSource {
    /**
     * Concurrent key sets let threads add and check without a lock; adding a post twice has no
     * further effect.
     */
    private val typingRemoved = ConcurrentHashMap.newKeySet<String>()
    private val blitzRemoved = ConcurrentHashMap.newKeySet<String>()

    override fun removeTyping(postId: String) {
        typingRemoved += postId
    }

    override fun removeBlitz(postId: String) {
        blitzRemoved += postId
    }

    override fun isTypingRemoved(postId: String) = postId in typingRemoved

    override fun isBlitzRemoved(postId: String) = postId in blitzRemoved
}

internal class NotificationsLocalDataSourceImpl : NotificationsDataSourceContract.Local {
    /**
     * Holds no value until the first saveCounter, so observers see nothing before then.
     */
    private val counter = MutableLiveData<NotificationCounter>()

    override fun observeCounter(): LiveData<NotificationCounter> = counter

    override fun saveCounter(counter: NotificationCounter) = this.counter.postValue(counter)
}
