/*
 * Runs the SDK's comment, conversation, ranking, realtime and SSO paths over real HTTP against a
 * CommentServer. It uses two DataGraphs: me on the app's preferences, and other on separately
 * named preferences, so the server sees two distinct clients. Before each test both graphs fetch
 * the config for spot sp-comments. Their comment and conversation services go through the limit
 * interceptor, which asks the config repository whether the SDK is available. Each test uses its
 * own post id, so tests sharing one server do not see each other's comments.
 */
package landaZo.core.data

import android.os.Looper
import java.util.Base64
import kotlinx.coroutines.runBlocking
import landaZo.common.login.LoginStatus
import landaZo.common.sort.SortType
import landaZo.core.data.remote.model.MetaData
import landaZo.core.data.remote.model.RankInfo
import landaZo.core.data.remote.model.requests.ContentType
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.data.remote.model.requests.RankCommentRequest
import landaZo.core.data.remote.model.requests.ReadConversationRequest
import landaZo.core.data.remote.model.requests.TypingCommentRequest
import landaZo.core.data.remote.model.responses.LandaZoResponse
import landaZo.core.domain.usecase.CompleteSSOUseCase
import landaZo.core.domain.usecase.StartSSOUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A text part of a comment, as the comment screen posts it. */
private class Text(val text: String) : ContentType {
    /**
     * "text" is the type tag in the content array, the same tag the raw comment helper sends.
     */
    override val type = "text"
}

/** Conversations, ranks, realtime and SSO through the SDK's repositories against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class CommentServerTest {

    private val me = DataGraph()
    private val other = DataGraph(otherDevice())

    @Before
    fun enableTheSdk() = runBlocking<Unit> {
        me.configRepository.getConfig("sp-comments", "default")
        other.configRepository.getConfig("sp-comments", "default")
    }

    /**
     * Creates a comment whose content is a single Text part, with guest metadata. A null parentId
     * makes a top-level comment. The returned comment's id is used later for replies and ranks.
     */
    private suspend fun DataGraph.write(postId: String, text: String, parentId: String? = null) =
        commentRepository.createComment(postId, CreateCommentRequest(parentId, postId, listOf(Text(text)), MetaData("guest")))

    private suspend fun DataGraph.read(postId: String, sortBy: String) =
        conversationRepository.readConversation(postId, ReadConversationRequest(sortBy = sortBy))

    @Test
    fun aNewCommentComesBackFirstNewestFirstAndItsReplyUnderIt() = runBlocking {
        // other writes "older" before me writes "newer", and other's reply goes under "newer".
        other.write("post-new", "older")
        val comment = me.write("post-new", "newer")
        val reply = other.write("post-new", "a reply", parentId = comment.id)

        val newest = me.read("post-new", "newest")
        assertEquals(listOf("newer", "older"), newest.comments.map { it.content.single().text })
        // The reply is nested under its parent rather than listed at top level. messagesCount is
        // 3, so it counts the reply as well as the two comments.
        assertEquals(listOf(reply.id), newest.comments.first().replies?.map { it.id })
        assertEquals(3, newest.messagesCount)
        assertEquals("older", me.read("post-new", "oldest").comments.first().content.single().text)
    }

    @Test
    fun aNextPageIsAppendedANewSortReplacesAndALocalReplySitsUnderItsParent() = runBlocking {
        val first = me.write("post-pages", "c0")
        me.write("post-pages", "c1")
        me.write("post-pages", "c2")
        // Pages of two, oldest first: offset 0 yields c0 and c1, and offset 2 yields c2.
        fun oldest(offset: Int) = ReadConversationRequest(offset = offset, count = 2, sortBy = "oldest")
        fun shown(): List<String?> {
            // Idles the main looper before reading, so pending main-thread updates reach the local
            // conversation first.
            shadowOf(Looper.getMainLooper()).idle()
            return me.commentRepository.observeLocalConversation("post-pages").value!!.comments.map { it.content.single().text }
        }
        me.commentRepository.updateCommentsData(me.conversationRepository.readConversation("post-pages", oldest(0)), SortType.SORT_OLDEST)
        // A second page under the same sort is appended, which gives three comments.
        me.commentRepository.updateCommentsData(me.conversationRepository.readConversation("post-pages", oldest(2)), SortType.SORT_OLDEST)
        assertEquals(listOf("c0", "c1", "c2"), shown())

        me.commentRepository.updateCommentsData(me.read("post-pages", "newest"), SortType.SORT_NEWEST)
        // A different sort replaces the list rather than appending to it. The result is three
        // comments in reverse order, not six.
        assertEquals(listOf("c2", "c1", "c0"), shown())

        val reply = other.write("post-pages", "a reply", parentId = first.id)
        me.commentRepository.addNewReplyLocally("post-pages", reply)
        shown()
        // In newest-first order, c0 is last. other's reply to c0, added only on me's local copy,
        // must sit under c0 and raise its inner reply count to 1.
        val parent = me.commentRepository.observeLocalConversation("post-pages").value!!.comments.last()
        assertEquals(listOf(reply.id), parent.replies?.map { it.id })
        assertEquals(1, parent.totalInnerRepliesCount)
    }

    @Test
    fun rankingChangesTheCounts() = runBlocking {
        val comment = me.write("post-rank", "rank me")
        // The three values trace as up count, down count and the caller's own rank. me +1 gives
        // (1,0,1). other −1 gives (1,1,−1). me 0 withdraws the up vote, giving (0,1,0).
        assertEquals(RankInfo(1, 0, 1), me.commentRepository.rankComment("post-rank", RankCommentRequest(comment.id, 1)))
        assertEquals(RankInfo(1, 1, -1), other.commentRepository.rankComment("post-rank", RankCommentRequest(comment.id, -1)))
        assertEquals(RankInfo(0, 1, 0), me.commentRepository.rankComment("post-rank", RankCommentRequest(comment.id, 0)))
    }

    @Test
    fun realtimeCountsWhatAnotherClientTypesAndWrites() = runBlocking {
        // Epoch seconds, taken before other types and writes, so both actions fall after since.
        val since = System.currentTimeMillis() / 1000
        other.commentRepository.typingComment("post-rt", TypingCommentRequest("post-rt"))
        other.write("post-rt", "hello")
        me.write("post-rt", "mine")
        // Passing myId excludes me's own comment "mine". newMessagesCount is then 1, counting only
        // other's "hello".
        val myId = (me.userRepository.getUser("post-rt") as LandaZoResponse.Success).data.id!!

        val realtime = me.conversationRepository.readRealtimeData("post-rt", "post-rt", since, myId)
        assertEquals(1, realtime.typingCount)
        assertEquals(1, realtime.newMessagesCount)
    }

    @Test
    fun ssoStartThenCompleteGivesARegisteredUser() = runBlocking {
        // The spot is saved to preferences before the SSO use case runs.
        me.prefs.saveSpotId("sp-comments")
        val start = StartSSOUseCase(me.authorizationRepository, me.userRepository, me.prefs)
            .execute(StartSSOUseCase.InParams("post-sso", null)) as LandaZoResponse.Success
        // codeB on the server derives code B from code A and the host's user id. Completing with
        // code B logs me in.
        val codeB = me.server.codeB(start.data.codeA!!, "host-user-7")
        assertTrue(CompleteSSOUseCase(me.authorizationRepository, me.userRepository, me.prefs).execute(codeB) is LandaZoResponse.Success)

        assertEquals(LoginStatus.LOGGEDIN, me.authorizationRepository.getLoginStatus())
        assertTrue(me.userRepository.isUserRegistered())
        // Clearing the local user makes getUser fetch it again. The name and registered flag
        // therefore come from the server, not from cached data.
        me.userRepository.clearUserData()
        val user = (me.userRepository.getUser("post-sso") as LandaZoResponse.Success).data
        assertEquals("host-user-7", user.userName)
        assertTrue(user.registered)

        // The token has three dot-separated segments. Only the middle one has content: URL-safe
        // Base64 of a JSON payload with a sub claim.
        val jwt = "h." + Base64.getUrlEncoder().encodeToString("""{"sub":"jwt-user"}""".toByteArray()) + ".s"
        val auto = StartSSOUseCase(other.authorizationRepository, other.userRepository, other.prefs)
            .execute(StartSSOUseCase.InParams("post-sso", jwt)) as LandaZoResponse.Success
        // Starting SSO with a JWT completes on its own, with autoComplete set and no code B step,
        // and other ends up registered.
        assertTrue(auto.data.autoComplete && other.userRepository.isUserRegistered())
    }
}
