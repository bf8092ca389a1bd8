/*
 * Implements the remote data sources for authorization, comments, conversations, notifications and
 * profiles on top of the API service interfaces. Each method awaits its service call and then maps
 * the response into domain models, using RemoteMapper for users, comments and conversations and
 * building the rest inline. The authorization, notifications and profile methods run inside call,
 * so any failure except cancellation comes back as a LandaZoResponse error. The comment and
 * conversation methods return plain values and let exceptions reach the caller. No class keeps
 * state beyond its injected service.
 */
package landaZo.core.data.remote.datasource

import java.util.concurrent.CancellationException
import javax.inject.Inject
import landaZo.core.data.api.service.AuthorizationService
import landaZo.core.data.api.service.CommentService
import landaZo.core.data.api.service.ConversationService
import landaZo.core.data.api.service.NotificationsService
import landaZo.core.data.api.service.ProfileService
import landaZo.core.data.remote.RemoteMapper
import landaZo.core.data.remote.model.RankInfo
import landaZo.core.data.remote.model.requests.ActionCommentRequest
import landaZo.core.data.remote.model.requests.AsyncRequest
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.data.remote.model.requests.RealtimeRequest
import landaZo.core.data.remote.model.requests.StartSSORequest
import landaZo.core.data.remote.model.requests.TypingCommentRequest
import landaZo.core.data.remote.model.responses.CompleteSSORemote
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.data.remote.model.responses.StartSSORemote
import landaZo.core.data.source.authorization.AuthorizationRemoteDataSource
import landaZo.core.data.source.comment.CommentRemoteDataSource
import landaZo.core.data.source.conversation.ConversationRemoteDataSource
import landaZo.core.data.source.notifications.NotificationsDataSourceContract
import landaZo.core.data.source.profile.ProfileDataSourceContract
import landaZo.core.domain.model.Comment
import landaZo.core.domain.model.Conversation
import landaZo.core.domain.model.Cursor
import landaZo.core.domain.model.Notification
import landaZo.core.domain.model.NotificationCounter
import landaZo.core.domain.model.PostComment
import landaZo.core.domain.model.PostReply
import landaZo.core.domain.model.PostsResponse
import landaZo.core.domain.model.Profile
import landaZo.core.domain.model.RealtimeData
import landaZo.core.domain.model.User
import okhttp3.MediaType
import okhttp3.RequestBody

/** Runs a request; a failure comes back as the response's error. */
private suspend fun <T> call(block: suspend () -> T): LandaZoResponse<T> = try {
    // block runs inside the try, so a failure while mapping the response is caught just like a
    // network failure.
    LandaZoResponse.Success(block())
} catch (e: CancellationException) {
    // Cancellation is rethrown so that a cancelled coroutine stops rather than being reported as a
    // failed request. Without this clause, the catch below would swallow it, since
    // CancellationException is an Exception.
    throw e
} catch (e: Exception) {
    // Every other exception becomes LandaZoResponse.Error through debugHandlingException, which
    // also logs it in debug builds.
    debugHandlingException(e)
}

internal class AuthorizationRemoteDataSourceImpl @Inject constructor(
    private val authorizationService: AuthorizationService
) : AuthorizationRemoteDataSource {
    /**
     * The spot id and optional secret travel in a StartSSORequest, while the post id is passed as
     * a separate argument.
     */
    override suspend fun startSSO(spotId: String, postId: String, secret: String?): LandaZoResponse<StartSSORemote> =
        call { authorizationService.startSSO(postId, StartSSORequest(spotId, secret)).await() }

    override suspend fun completeSSO(postId: String, codeB: String): LandaZoResponse<CompleteSSORemote> =
        call { authorizationService.completeSSO(postId, codeB).await() }

    override suspend fun logout(postId: String): LandaZoResponse<Unit> = call { authorizationService.logout(postId).await() }

    /**
     * The user is mapped inside call, so a mapping failure also comes back as an Error.
     */
    override suspend fun refreshUserToken(postId: String): LandaZoResponse<User> =
        call { RemoteMapper.UserMapper.toDomain(authorizationService.refreshUserToken(postId).await()) }
}

/**
 * None of these methods use call, so network and mapping failures are thrown to the caller.
 */
internal class CommentRemoteDataSourceImpl @Inject constructor(
    private val commentService: CommentService
) : CommentRemoteDataSource {
    override suspend fun readConversation(postId: String, request: ReadConversationRequest): Conversation =
        RemoteMapper.ConversationMapper.toDomain(commentService.readConversation(postId, request).await())

    override suspend fun createComment(postId: String, request: CreateCommentRequest): Comment =
        RemoteMapper.CommentMapper.toDomain(commentService.createComment(postId, request).await())
    /**
     * The image bytes are sent as a request body with media type image/png.
     */
    override suspend fun uploadImage(postId: String, image: ByteArray) =
        commentService.uploadImage(postId, RequestBody.create(MediaType.parse("image/png"), image)).await()

    override suspend fun rankComment(postId: String, request: RankCommentRequest): RankInfo =
        commentService.rankComment(postId, request).await()

    override suspend fun deleteComment(postId: String, request: ActionCommentRequest) =
        commentService.deleteComment(postId, request).await()

    override suspend fun reportComment(postId: String, request: ActionCommentRequest) =
        commentService.reportComment(postId, request).await()

    /**
     * Only the reference field of the response is returned as the link.
     */
    override suspend fun getShareLink(postId: String, request: ActionCommentRequest): String =
        commentService.getShareLink(postId, request).await().reference

    override suspend fun typingComment(postId: String, request: TypingCommentRequest) =
        commentService.typingComment(postId, request).await()
}

/**
 * Like the comment data source, this one throws on failure rather than returning an Error.
 */
internal class ConversationRemoteDataSourceImpl @Inject constructor(
    private val conversationService: ConversationService
) : ConversationRemoteDataSource {
    override suspend fun readConversation(postId: String, request: ReadConversationRequest): Conversation =
        RemoteMapper.ConversationMapper.toDomain(conversationService.readConversation(postId, request).await())

    /** New messages count only when another user wrote them. */
    override suspend fun readRealtimeData(postId: String, conversationId: String, timestamp: Long, myUserId: String): RealtimeData {
        // The caller's timestamp is sent as the request's time field, together with the
        // conversation id.
        val remote = conversationService.readRealtimeData(postId, RealtimeRequest(conversationId, time = timestamp)).await()
        // For example, three new messages with one written by myUserId give a newMessagesCount of
        // 2, and a null newMessages list gives 0. The other fields are passed through as received.
        return RealtimeData(
            serverTime = remote.serverTimestamp,
            nextFetchTime = remote.nextFetch,
            typingCount = remote.typingCount,
            newMessagesCount = remote.newMessages.orEmpty().count { it.userId != myUserId }
        )
    }

    /**
     * async forwards the request and returns whatever the service call yields, without mapping it.
     */
    override suspend fun async(postId: String, request: AsyncRequest) = conversationService.async(postId, request).await()
}

internal class NotificationsRemoteDataSourceImpl @Inject constructor(
    private val notificationsService: NotificationsService
) : NotificationsDataSourceContract.Remote {
    override suspend fun getNotifications(postId: String): LandaZoResponse<List<Notification>> = call {
        // Each remote notification keeps only its id, userName and articleTitle.
        notificationsService.getNotifications(postId).await().map { Notification(it.id, it.userName, it.articleTitle) }
    }

    override suspend fun markAsRead(postId: String, notificationId: String): LandaZoResponse<Unit> =
        call { notificationsService.markAsRead(postId, notificationId).await() }

    /** No unread notification shows as an empty count. */
    override suspend fun getCounter(postId: String): LandaZoResponse<NotificationCounter> = call {
        val count = notificationsService.getCounter(postId).await().totalCount
        // A totalCount of 5 becomes "5", while 0 or a negative count becomes the empty string.
        NotificationCounter(if (count > 0) count.toString() else "")
    }
}

internal class ProfileRemoteDataSourceImpl @Inject constructor(
    private val profileService: ProfileService
) : ProfileDataSourceContract.Remote {
    override suspend fun getProfile(postId: String, userId: String): LandaZoResponse<Profile> = call {
        val remote = profileService.getProfile(postId, userId).await()
        // The profile's user goes through UserMapper, and the follow state comes from isFollowing.
        Profile(RemoteMapper.UserMapper.toDomain(remote.user), remote.isFollowing)
    }

    override suspend fun getPosts(postId: String, userId: String, cursor: Cursor): LandaZoResponse<PostsResponse> = call {
        // Only the cursor's offset is sent. The response's offset and hasNext form the returned
        // Cursor for the next page.
        val remote = profileService.getPosts(postId, userId, cursor.offset).await()
        PostsResponse(
            remote.posts.map {
                // A post with a replyToUserName becomes a PostReply to that user; otherwise it
                // becomes a PostComment with the same four fields.
                it.replyToUserName?.let { to -> PostReply(it.time, it.comment, it.articleDescription, it.articleImageUrl, to) }
                    ?: PostComment(it.time, it.comment, it.articleDescription, it.articleImageUrl)
            },
            Cursor(remote.offset, remote.hasNext)
        )
    }

    /**
     * follow and unFollow both run through call, returning Unit on success and an Error on
     * failure.
     */
    override suspend fun follow(postId: String, userId: String): LandaZoResponse<Unit> =
        call { profileService.follow(postId, userId).await() }

    override suspend fun unFollow(postId: String, userId: String): LandaZoResponse<Unit> =
        call { profileService.unFollow(postId, userId).await() }
}
