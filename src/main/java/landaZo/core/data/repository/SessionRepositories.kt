/*
 * Groups five repositories whose calls mostly pass straight to one data source each. They cover
 * sign-in and login state, realtime data and conversation reads, notifications, profiles and
 * posts, and the flags for removed typing and removed blitz. NotificationsRepositoryImpl alone
 * adds steps: a successful markAsRead triggers a counter refresh, and a successful counter fetch
 * is saved in the local source that observeCounter exposes.
 */
package landaZo.core.data.repository

import androidx.lifecycle.LiveData
import javax.inject.Inject
import landaZo.common.login.LoginStatus
import landaZo.core.data.remote.model.requests.AsyncRequest
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.remote.model.responses.StartSSORemote
import landaZo.core.data.source.authorization.AuthorizationLocalDataSource
import landaZo.core.data.source.authorization.AuthorizationRemoteDataSource
import landaZo.core.data.source.conversation.ConversationRemoteDataSource
import landaZo.core.data.source.conversation.ConversationTypingLocalDataSource
import landaZo.core.data.source.notifications.NotificationsDataSourceContract
import landaZo.core.data.source.profile.ProfileDataSourceContract
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.Cursor
import landaZo.core.domain.model.Notification
import landaZo.core.domain.model.NotificationCounter
import landaZo.core.domain.model.PostsResponse
import landaZo.core.domain.model.Profile
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.model.User
import landaZo.core.domain.repository.AuthorizationRepository
import landaZo.core.domain.repository.ConversationRepository
import landaZo.core.domain.repository.ConversationTypingRepository
import landaZo.core.domain.repository.NotificationsRepository
import landaZo.core.domain.repository.ProfileRepository

/**
 * The network steps of sign-in go to the remote source and login status goes to the local one. The
 * class keeps no state of its own.
 */
internal class AuthorizationRepositoryImpl @Inject constructor(
    private val authorizationRemoteDataSource: AuthorizationRemoteDataSource,
    private val authorizationLocalDataSource: AuthorizationLocalDataSource
) : AuthorizationRepository {

    /**
     * secret is nullable and passed on unchanged, so the remote source decides what a null means.
     */
    override suspend fun startSSO(spotId: String, postId: String, secret: String?): LandaZoResponse<StartSSORemote> =
        authorizationRemoteDataSource.startSSO(spotId, postId, secret)

    override suspend fun completeSSO(postId: String, codeB: String): LandaZoResponse<CompleteSSORemote> =
        authorizationRemoteDataSource.completeSSO(postId, codeB)

    override suspend fun logout(postId: String): LandaZoResponse<Unit> = authorizationRemoteDataSource.logout(postId)

    override suspend fun refreshUserToken(postId: String): LandaZoResponse<User> =
        authorizationRemoteDataSource.refreshUserToken(postId)

    /**
     * getLoginStatus reads the current value once, while observeLoginStatus gives LiveData for
     * later changes, such as those made through updateLoginStatus.
     */
    override fun getLoginStatus(): LoginStatus = authorizationLocalDataSource.getLoginStatus()

    override fun updateLoginStatus(loginStatus: LoginStatus) = authorizationLocalDataSource.updateLoginStatus(loginStatus)

    override fun observeLoginStatus(): LiveData<LoginStatus> = authorizationLocalDataSource.observeLoginStatus()
}

internal class ConversationRepositoryImpl @Inject constructor(
    private val conversationRemoteDataSource: ConversationRemoteDataSource
) : ConversationRepository {

    /**
     * The RealtimeData is returned without being stored here. Unlike CommentRepositoryImpl, this
     * class touches no cache.
     */
    override suspend fun readRealtimeData(postId: String, conversationId: String, timestamp: Long, myUserId: String): RealtimeData =
        conversationRemoteDataSource.readRealtimeData(postId, conversationId, timestamp, myUserId)

    override suspend fun readConversation(postId: String, readConversationRequest: ReadConversationRequest): Conversation =
        conversationRemoteDataSource.readConversation(postId, readConversationRequest)

    override suspend fun async(postId: String, asyncRequest: AsyncRequest) =
        conversationRemoteDataSource.async(postId, asyncRequest)
}

internal class NotificationsRepositoryImpl @Inject constructor(
    private val notificationsLocalDataSource: NotificationsDataSourceContract.Local,
    private val notificationsRemoteDataSource: NotificationsDataSourceContract.Remote
) : NotificationsRepository {

    override suspend fun getNotifications(postId: String): LandaZoResponse<List<Notification>> =
        notificationsRemoteDataSource.getNotifications(postId)

    override suspend fun markAsRead(postId: String, notificationId: String): LandaZoResponse<Unit> =
        notificationsRemoteDataSource.markAsRead(postId, notificationId).also {
            // The counter is refreshed only after the server accepts the read, and the refresh
            // result is discarded. markAsRead returns its own response whether or not the refresh
            // succeeds.
            if (it is LandaZoResponse.Success) updateCounter(postId)
        }

    override suspend fun updateCounter(postId: String): LandaZoResponse<NotificationCounter> =
        notificationsRemoteDataSource.getCounter(postId).also {
            // A failed counter fetch leaves the saved counter untouched.
            if (it is LandaZoResponse.Success) notificationsLocalDataSource.saveCounter(it.data)
        }

    override fun observeCounter(): LiveData<NotificationCounter> = notificationsLocalDataSource.observeCounter()
}

/**
 * Every call returns the remote source's response and nothing is cached here, so repeated calls
 * are not answered locally.
 */
internal class ProfileRepositoryImpl @Inject constructor(
    private val profileRemoteDataSource: ProfileDataSourceContract.Remote
) : ProfileRepository {

    override suspend fun getProfile(postId: String, userId: String): LandaZoResponse<Profile> =
        profileRemoteDataSource.getProfile(postId, userId)

    override suspend fun getPosts(postId: String, userId: String, cursor: Cursor): LandaZoResponse<PostsResponse> =
        profileRemoteDataSource.getPosts(postId, userId, cursor)

    override suspend fun follow(postId: String, userId: String): LandaZoResponse<Unit> =
        profileRemoteDataSource.follow(postId, userId)

    override suspend fun unFollow(postId: String, userId: String): LandaZoResponse<Unit> =
        profileRemoteDataSource.unFollow(postId, userId)
}

internal class ConversationTypingRepositoryImpl(
    private val conversationTypingLocalDataSource: ConversationTypingLocalDataSource
) : ConversationTypingRepository {
    override fun removeTyping(postId: String) = conversationTypingLocalDataSource.removeTyping(postId)
    override fun removeBlitz(postId: String) = conversationTypingLocalDataSource.removeBlitz(postId)
    override fun isTypingRemoved(postId: String) = conversationTypingLocalDataSource.isTypingRemoved(postId)
    override fun isBlitzRemoved(postId: String) = conversationTypingLocalDataSource.isBlitzRemoved(postId)
}
