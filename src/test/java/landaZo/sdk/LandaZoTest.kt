package landaZo.sdk

import android.content.Intent
import android.os.Looper
import examples.sdk.ArticleActivity
import java.time.Duration
import java.util.Base64
import java.util.UUID
import landaZo.common.SpotCallback
import landaZo.common.SpotException
import landaZo.common.SpotVoidCallback
import landaZo.common.model.SsoWithJwtResponse
import landaZo.core.LandaZoSdkManager
import landaZo.core.data.SdkServer
import landaZo.core.data.comment
import landaZo.core.data.texts
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The SDK's public API as a host calls it: the example host's article screen, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LandaZoTest {
    private val server = SdkServer.server
    private val spot = "sp-" + UUID.randomUUID()
    private val post = "post-" + UUID.randomUUID()

    /** Each test is a new process of the host: the SDK builds its graph again at init. */
    @Before
    fun newProcess() {
        LandaZoSdkManager.instance.coreComponent = null
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    private fun open(): ArticleActivity = Robolectric.buildActivity(ArticleActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ArticleActivity::class.java)
            .putExtra(ArticleActivity.SPOT_ID, spot).putExtra(ArticleActivity.POST_ID, post)
    ).setup().get()

    private fun ArticleActivity.shows(text: String) = texts(window.decorView).any { text in it }

    /** The article with its comments shown: the SDK's start-up requests are answered. */
    private fun opened() = open().also { article -> waitFor("the comments") { article.shows("Conversation (") } }

    @Test
    fun initThenThePostsFragmentArrivesAndShowsItsComments() {
        server.comment(post, "A fair review.")
        val article = open()
        waitFor("the comment") { article.shows("A fair review.") }
    }

    @Test
    fun theFragmentOfASpotWhoseSdkIsDisabledFailsThroughOnFailure() {
        server.disabledSpots += spot
        val article = open()
        waitFor("the failure") { article.status.text.startsWith("Failed: ") }
    }

    @Test
    fun ssoStartThenCompleteRegistersTheUserAndLogoutMakesAGuest() {
        val article = opened()
        article.signIn { codeA -> server.codeB(codeA, "reader") }
        waitFor("registered") { article.status.text == "User: REGISTERED" }

        var loggedOut = false
        LandaZo.logout(object : SpotVoidCallback {
            override fun onSuccess() { loggedOut = true }
            override fun onFailure(exception: SpotException) = throw exception
        })
        waitFor("logout") { loggedOut }
        article.showUserStatus()
        waitFor("guest") { article.status.text == "User: GUEST" }
    }

    @Test
    fun ssoWithAJwtCompletesInOneStep() {
        val article = opened()
        val payload = Base64.getUrlEncoder().encodeToString("""{"sub":"jwt-reader"}""".toByteArray())
        var answer: SsoWithJwtResponse? = null
        LandaZo.ssoWithJwt("e30.$payload.sig", object : SpotCallback<SsoWithJwtResponse> {
            override fun onSuccess(response: SsoWithJwtResponse) { answer = response }
            override fun onFailure(exception: SpotException) = throw exception
        })
        waitFor("the answer") { answer != null }
        assertTrue(answer!!.autoComplete)
        article.showUserStatus()
        waitFor("registered") { article.status.text == "User: REGISTERED" }
    }
}
