/*
 * Drives the SDK through the example host's article screen under Robolectric. Each test may first
 * seed the base class's server with a comment or a disabled spot, then opens the screen and polls
 * with waitFor until the screen's text or status line shows the expected result. The SSO tests
 * start from opened() and read the user state back from the status line.
 */
package landaZo.sdk

import examples.sdk.ArticleActivity
import examples.texts
import java.util.Base64
import landaZo.common.SpotCallback
import landaZo.common.SpotException
import landaZo.common.SpotVoidCallback
import landaZo.common.model.SsoWithJwtResponse
import landaZo.core.data.comment
import landaZo.core.data.ExampleHostTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The SDK's public API as a host calls it: the example host's article screen, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LandaZoTest : ExampleHostTest() {
    /**
     * True when any text found under the window's decor view contains the given text, so a prefix
     * such as "Conversation (" matches whatever follows it.
     */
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
        // Only the "Failed: " prefix is checked, not the failure message itself.
        server.disabledSpots += spot
        val article = open()
        waitFor("the failure") { article.status.text.startsWith("Failed: ") }
    }

    @Test
    fun aSecondSpotStartsOnItsOwnConfigNotTheFirstSpots() {
        // The first screen opens on a different spot, and only that spot is disabled, so the later
        // screen on the default spot must still load its comment.
        server.disabledSpots += "$spot-off"
        val first = open("$spot-off")
        waitFor("the failure") { first.status.text.startsWith("Failed: ") }
        server.comment(post, "A fair review.")
        val article = open()
        waitFor("the comment") { article.shows("A fair review.") }
    }

    @Test
    fun ssoStartThenCompleteRegistersTheUserAndLogoutMakesAGuest() {
        val article = opened()
        // The sign-in hands its first code to this lambda, which returns the server's codeB for
        // that code and the user "reader".
        article.signIn { codeA -> server.codeB(codeA, "reader") }
        waitFor("registered") { article.status.text == "User: REGISTERED" }

        var loggedOut = false
        LandaZo.logout(object : SpotVoidCallback {
            override fun onSuccess() { loggedOut = true }
            override fun onFailure(exception: SpotException) = throw exception
        })
        waitFor("logout") { loggedOut }
        // The status line is refreshed by hand before the check for GUEST.
        article.showUserStatus()
        waitFor("guest") { article.status.text == "User: GUEST" }
    }

    @Test
    fun ssoWithAJwtCompletesInOneStep() {
        val article = opened()
        // A three-part token whose middle part is the URL-safe Base64 of a claim naming the
        // subject "jwt-reader". The outer parts are fixed text.
        val payload = Base64.getUrlEncoder().encodeToString("""{"sub":"jwt-reader"}""".toByteArray())
        var answer: SsoWithJwtResponse? = null
        LandaZo.ssoWithJwt("e30.$payload.sig", object : SpotCallback<SsoWithJwtResponse> {
            override fun onSuccess(response: SsoWithJwtResponse) { answer = response }
            override fun onFailure(exception: SpotException) = throw exception
        })
        waitFor("the answer") { answer != null }
        // autoComplete is what marks the sign-in as finished in this single call.
        assertTrue(answer!!.autoComplete)
        article.showUserStatus()
        waitFor("registered") { article.status.text == "User: REGISTERED" }
    }
}
