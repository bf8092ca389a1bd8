/*
 * Tests WebViewController under Robolectric. Each test opens it through
 * NavigationController.requestOpenWebview and imitates the WebView engine through the shadow by
 * committing pages to history, firing the client's page callbacks and asking the client whether to
 * override links. The cases cover the staging host and app query parameters added to a wiki link,
 * and back walking the web history before closing. They also cover links sent to an outside
 * activity or to the video screen, and a wiki page recorded as read and then saved.
 */
package com.mobile.ign

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.history.DatabaseHelper
import com.mobile.ign.tesseract.ApiHelper
import com.mobile.ign.video.TheatreController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import java.net.URLEncoder

/** The in-app web view, opened the way the app opens it (OPEN_WEBVIEW), driven as the WebView engine would. */
@RunWith(RobolectricTestRunner::class)
class WebViewControllerTest {
    private lateinit var server: ContentServer
    private lateinit var activity: MainActivity
    private lateinit var nav: NavigationController

    @Before
    fun start() {
        // Reuses ServerAppTest's lazily started server, so every test class talks to the same one.
        server = com.mobile.ign.ServerAppTest.server
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "com.mobile.ign.com.squareup.picasso")
        ApiHelper.baseUrl = server.baseUrl
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        nav = activity.router.backstack.first().controller() as NavigationController
    }

    @After
    fun stop() {
        ApiHelper.baseUrl = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(url: String): WebView {
        NavigationController.requestOpenWebview(url); idle()
        // The controller now on top of the main router must be a WebViewController, or the cast
        // fails.
        return (nav.mainRouter.backstack.last().controller() as WebViewController).view!!.findViewById(R.id.webView)
    }

    /** What the engine does when a page commits: it enters the history and the client hears of it. */
    private fun commit(web: WebView) {
        // The last loaded URL becomes a history entry, so each commit adds one step for back to
        // walk.
        shadowOf(web).pushEntryToHistory(shadowOf(web).lastLoadedUrl)
        shadowOf(web).webViewClient.onPageStarted(web, web.url, null)
        shadowOf(web).webViewClient.onPageFinished(web, web.url)
        idle()
    }

    private fun back() = activity.findViewById<View>(R.id.leftNavTextView).performClick().also { idle() }

    @Test
    fun loadsTheConvertedPageAndBackWalksTheHistoryThenCloses() {
        // The staging flag and branch name are saved before opening, so the link is rewritten onto
        // that branch's staging host.
        SharedPreferencesManager.save(true, SharedPreferencesManager.Key.USE_STAGING_BRANCH)
        SharedPreferencesManager.save("qa", SharedPreferencesManager.Key.STAGING_BRANCH)
        val web = open("https://www.gamesite.example/wikis/stellar-drift/Controls")
        val first = Uri.parse(web.url)
        assertEquals("qa.stg.www.gamesite.example", first.host)
        assertEquals(listOf("", "", "android"), listOf("content_only", "ign_app_ios", "nativeApp").map { first.getQueryParameter(it) })
        commit(web)

        // a link to another wiki page stays in the web view
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://www.gamesite.example/wikis/stellar-drift/Tracks"))
        // Committing the overridden link makes it the current page and a second history entry.
        commit(web)
        assertEquals("/wikis/stellar-drift/Tracks", Uri.parse(web.url).path)

        // The first back returns to the first page in history. The second, with no history left,
        // pops the controller off the main router.
        back()
        assertEquals(first.toString(), web.url)
        back()
        assertSame(nav.homeController, nav.mainRouter.backstack.last().controller())
    }

    @Test
    fun linksTheAppCannotShowGoOutOrToTheirScreens() {
        val web = open("${server.baseUrl}media/page.png")
        assertEquals("${server.baseUrl}media/page.png", web.url)
        commit(web)
        // A link off the site is handed to an ACTION_VIEW intent instead of loading in the web
        // view.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://elsewhere.example/a"))
        val external = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, external.action)
        assertEquals("https://elsewhere.example/a", external.dataString)

        // The video link's query is URL-encoded JSON, and its current index of 1 picks the second
        // slug.
        val videos = URLEncoder.encode("""{"currentIndex":1,"articleVideos":[{"videoSlug":"midnight-city-clip"},{"videoSlug":"harbor-lights-trailer"}]}""", "UTF-8")
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "iosnext://videos?$videos"))
        val end = System.currentTimeMillis() + 20_000
        // The theatre screen reaches the fullscreen router asynchronously, so the loop polls for
        // up to 20 seconds before the final assertion.
        while (nav.fullscreenRouter.backstack.lastOrNull()?.controller() !is TheatreController && System.currentTimeMillis() < end) {
            idle(); Thread.sleep(20)
        }
        assertEquals("harbor-lights-trailer", (nav.fullscreenRouter.backstack.last().controller() as TheatreController).video.slug)
    }

    @Test
    fun aWikiPageIsReadIntoHistoryAndCanBeSaved() {
        val web = open("https://www.gamesite.example/wikis/harbor-lights/Walkthrough")
        commit(web)
        // Only READ actions on WIKI content are queried, so one entry means the single commit
        // recorded one read.
        val read = ContentHistoryManager.getAllHistory(DatabaseHelper.DBContent.ContentType.WIKI, listOf(DatabaseHelper.DBHistoryEntry.ActionType.READ))
        assertEquals(1, read.size)

        val uri = Uri.parse(web.url)
        assertFalse(ContentHistoryManager.isWikiSaved(uri))
        activity.findViewById<View>(R.id.rightNavImageContainerView).performClick(); idle()
        assertTrue(ContentHistoryManager.isWikiSaved(uri))
    }
}
