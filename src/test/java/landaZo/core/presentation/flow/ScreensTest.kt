/*
 * Drives the example host's article screen and the conversation activity from end to end under
 * Robolectric. Comments are created on the test server before a screen opens, and every check
 * polls with waitFor until the UI or the server's request log matches. Helpers read the visible
 * texts, find a list row by its text, open the conversation through the show-more button, and work
 * the comment menu dialog. Server, post, spot, open, shown and waitFor come from ExampleHostTest;
 * a @Before resets the read failures and ad fills that some tests switch on.
 */
package landaZo.core.presentation.flow

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import examples.sdk.ArticleActivity
import examples.texts
import java.time.Duration
import landaZo.core.LandaZoSdkManager
import landaZo.core.R
import landaZo.core.data.ExampleHostTest
import landaZo.core.data.send
import landaZo.core.data.comment
import landaZo.core.presentation.flow.conversation.ConversationActivity
import landaZo.core.presentation.flow.preconversation.PreConversationFragment
import server.comments.CommentServer
import com.google.android.gms.ads.doubleclick.PublisherAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The pre-conversation under the example host's article and the conversation it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // a tall screen lays out every row
class ScreensTest : ExampleHostTest() {
    /**
     * Tests change these shared switches, so each test starts with reads succeeding and no ad
     * fill.
     */
    @Before
    fun serverAsConfigured() {
        server.failReads = false
        PublisherAdView.adServerFills = false
    }

    /** The guest whose typing another reader's app sends: made by the first ping, its token sent after. */
    private var guest: String? = null

    /**
     * If a response carries no authorization header, the previous guest is kept.
     */
    private fun typing() = server.send(post, "conversation/typing", "{}", guest).also { guest = it.getHeaderField("authorization") ?: guest }

    private fun comment(text: String, parent: String? = null, token: String? = null) = server.comment(post, text, parent, token)

    private fun Activity.texts() = texts(window.decorView)
    /**
     * Every test comment starts with c-, so this keeps only comment bodies, in on-screen order.
     */
    private fun Activity.comments() = texts().filter { it.startsWith("c-") }
    /**
     * Only rows currently attached to the RecyclerView are searched, so the row must be laid out;
     * first throws if no row holds the text.
     */
    private fun Activity.row(text: String): View = findViewById<RecyclerView>(list()).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { text in texts(it) }
    }
    /**
     * The article shows the pre-conversation list and the conversation activity shows its own, and
     * the two have different ids.
     */
    private fun Activity.list() = if (this is ArticleActivity) R.id.landazo_core_recycler_view else R.id.rvConversation

    /** "Show more comments" under the article opens the conversation. */
    private fun conversation(article: ArticleActivity = open()): Activity {
        // The click waits until the show-more button is on screen.
        waitFor("the show more button") { article.findViewById<View>(R.id.landazo_core_button_show_comments)?.isShown == true }
        article.findViewById<View>(R.id.landazo_core_button_show_comments).performClick()
        // The click starts the activity through the article, so the intent is taken from
        // Robolectric's shadow and built into a real ConversationActivity with setup, which is
        // recorded in shown.
        waitFor("the conversation") { shadowOf(article).peekNextStartedActivity() != null }
        val intent = shadowOf(article).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(ConversationActivity::class.java, intent).setup().get().also { shown = it }
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    private fun Activity.menu(text: String) {
        // The dialog open before the click is remembered, so the wait ends only when a different
        // dialog appears.
        val before = ShadowDialog.getLatestDialog()
        row(text).findViewById<View>(R.id.landazo_core_comment_menu).performClick()
        waitFor("the menu") { ShadowDialog.getLatestDialog().let { it != null && it !== before } }
    }
    /**
     * Items are chosen by their position in the dialog list: the tests below use 0 to share, 1 to
     * report and 2 to delete, and the delete item appears only on one's own comment.
     */
    private fun pick(item: Int) = dialog().listView.performItemClick(null, item, 0L)
    private fun confirm() = dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun preConversationShowsTheNewestRootCommentsUpToMaxCountAndLikeChangesTheCount() {
        // Three root comments, yet only the newest two show, newest first, while the count text
        // still holds 3.
        listOf("c-1", "c-2", "c-3").forEach { comment(it) }
        val article = open()
        waitFor("two comments") { article.comments() == listOf("c-3", "c-2") }
        assertTrue("3" in article.findViewById<TextView>(R.id.landazo_core_text_comments_count).text)

        // shown again by the host, its view made anew, the list still holds the comments
        val fragment = article.supportFragmentManager.fragments.filterIsInstance<PreConversationFragment>().single()
        // Detaching and reattaching rebuilds the fragment's view, which checks that the comments
        // come back without opening the article again.
        article.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        article.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        waitFor("the comments again") { article.comments() == listOf("c-3", "c-2") }

        article.row("c-2").findViewById<View>(R.id.landazo_core_comment_like).performClick()
        waitFor("the like count") { "Like 1" in texts(article.row("c-2")) }
    }

    @Test
    fun theMenuSharesReportsAndDeletesOwnComments() {
        val other = comment("c-other")
        val article = open()
        waitFor("the comment") { "c-other" in article.comments() }
        // The article's own requests for this post carry the reader's token, which is reused below
        // so that the next comment belongs to this reader.
        val token = server.requests.last { it.headers["x-post-id"] == post && it.headers["authorization"] != null }.headers["authorization"]

        article.menu("c-other")
        // A comment by someone else offers two menu items.
        assertEquals(2, dialog().listView.adapter.count)
        pick(0)
        waitFor("the share sheet") { shadowOf(article).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        val shared = shadowOf(article).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The chooser wraps the shared intent, whose text is the server's share link for this post
        // and comment.
        assertEquals("${server.baseUrl}share/$post/$other", shared.getStringExtra(Intent.EXTRA_TEXT))

        article.menu("c-other")
        pick(1)
        confirm()
        waitFor("the report") { server.requests.any { it.path == "/conversation/report" && other in it.body } }

        comment("c-own", token = token)
        // Dropping the core component means the next open starts from a new one, and that open
        // must show the own comment.
        LandaZoSdkManager.instance.coreComponent = null
        val again = open()
        waitFor("the own comment") { "c-own" in again.comments() }
        again.menu("c-own")
        pick(2)
        confirm()
        waitFor("the deleted comment gone") { "c-own" !in again.comments() }
    }

    @Test
    fun showMoreOpensTheConversationWithAllCommentsAndTheSortReordersThem() {
        listOf("c-1", "c-2", "c-3").forEach { comment(it) }
        val conversation = conversation()
        waitFor("all comments") { conversation.comments() == listOf("c-3", "c-2", "c-1") }

        // Position 1 of the sort spinner orders the comments oldest first.
        conversation.findViewById<Spinner>(R.id.spSorting).setSelection(1)
        waitFor("oldest first") { conversation.comments() == listOf("c-1", "c-2", "c-3") }
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        (1..20).forEach { comment("c-$it") }
        val conversation = conversation()
        val list = conversation.findViewById<RecyclerView>(R.id.rvConversation)
        // The adapter holds 16 items after the first page and 20 after scrolling far past the end;
        // a further scroll brings c-1, the oldest, on screen.
        waitFor("the first page") { list.adapter?.itemCount == 16 }
        list.scrollBy(0, 100_000)
        waitFor("the next page") { list.adapter?.itemCount == 20 }
        list.scrollBy(0, 100_000)
        waitFor("the last comment") { "c-1" in conversation.comments() }
    }

    @Test
    fun viewMoreLoadsTheRepliesOfAReply() {
        val root = comment("c-root")
        // c-deep replies to c-reply, which itself replies to c-root; the conversation first shows
        // the two upper levels and a third row, the view more control at index 2, which the click
        // opens.
        comment("c-deep", comment("c-reply", root))
        val conversation = conversation()
        val list = conversation.findViewById<RecyclerView>(R.id.rvConversation)
        waitFor("the reply and its view more") { conversation.comments() == listOf("c-root", "c-reply") && list.childCount == 3 }
        list.getChildAt(2).performClick()
        waitFor("the deeper reply") { conversation.comments() == listOf("c-root", "c-reply", "c-deep") }
    }

    @Test
    fun theTypingIndicatorAppearsWhenAnotherClientTypes() {
        listOf("c-1", "c-2", "c-3").forEach { comment(it) }
        val article = open()
        waitFor("the comments") { article.comments().size == 2 }
        // A first ping before scrolling creates the guest; the wait below pings again on every
        // poll so that the typing stays current.
        typing()
        // the reader scrolls down to the comments
        (article.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as android.widget.ScrollView).scrollTo(0, 500)
        // Robolectric draws no frames, so reflection reaches the hidden dispatch method to deliver
        // the scroll to the listeners.
        android.view.ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }
            .invoke(article.window.decorView.viewTreeObserver) // as the next frame does
        waitFor("the typing bar with its count") {
            typing()
            article.findViewById<TextView>(R.id.landazo_core_text_typing_count).text.contains("1") &&
                article.findViewById<View>(R.id.landazo_core_layout_real_time).isShown
        }
    }

    @Test
    fun anErrorShowsRetryAndRetryRecovers() {
        comment("c-1")
        // With reads failing the article opens into the error layout; reads are turned back on
        // before the retry, so the same screen then loads c-1.
        server.failReads = true
        val article = open()
        waitFor("the error") { article.findViewById<View>(R.id.landazo_core_layout_error)?.isShown == true }
        server.failReads = false
        article.findViewById<View>(R.id.btnPreConvRetry).performClick()
        waitFor("the comment") { article.comments() == listOf("c-1") }
    }

    @Test
    fun aGroupASpotWithAdsShowsAGoogleBannerUnderThePostAndAnInterstitialBeforeTheConversation() {
        // The ad server fills requests, and the spot is set for banners and interstitials, with
        // their ad unit tags and group A for test 55.
        PublisherAdView.adServerFills = true
        server.spotAds[spot] = CommentServer.SpotAds(monetized = true, bannerEnabled = true, interstitialEnabled = true).apply {
            tags += mapOf("sdk_banner" to "/banner", "sdk_interstitial" to "/interstitial")
            abGroups["55"] = "A"
        }
        listOf("c-1", "c-2", "c-3").forEach { comment(it) }
        val article = open()
        waitFor("the banner") {
            (article.findViewById<ViewGroup>(R.id.landazo_core_publisher_ad_view)?.getChildAt(0) as? PublisherAdView)?.adUnitId == "/banner"
        }

        // The engine events the server recorded for this post must include both the monetization
        // load and a will-initialize.
        waitFor("the engine's events") { server.events.filter { it.first == post }.mapNotNull { it.second.get("engine_status_type")?.asString }
            .containsAll(listOf("engine-monetization-load", "engine-will-initialize")) }
        // the banner's and the interstitial's loads have both begun; the interstitial's answer comes on the main looper
        waitFor("the interstitial's load") { server.events.count { it.first == post && it.second.get("engine_status_type")?.asString == "engine-will-initialize" } >= 2 }
        // 100 ms of main-looper time lets the interstitial's load result arrive before the
        // conversation is opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        conversation(article)
        // Showing the interstitial is detected by an analytics event whose target type is
        // interstitial.
        waitFor("the interstitial's view event") { server.events.any { it.first == post && it.second.get("target_type")?.asString == "interstitial" } }
    }

    @Test
    fun theWebViewAdOfGroup56LoadsAndItsPageShowsAndHidesIt() {
        PublisherAdView.adServerFills = true
        // Group B for test 55 with web ads on chooses web view ads, and group A for test 56
        // selects the web ad served with onLoad display.
        server.spotAds[spot] = CommentServer.SpotAds(monetized = true, bannerEnabled = true, webAdsEnabled = true).apply {
            tags["sdk_banner"] = "/banner"
            abGroups += mapOf("55" to "B", "56" to "A")
            webViewAds = mapOf("A" to mapOf("html" to "<p>ad</p>", "displayMode" to "onLoad"))
        }
        val article = open()
        waitFor("the web ad") { article.findViewById<ViewGroup>(R.id.landazo_core_publisher_web_ad_view)?.getChildAt(0) is WebView }
        val web = article.findViewById<ViewGroup>(R.id.landazo_core_publisher_web_ad_view)
        // The fragment is the object the page's script calls, so its show and hide methods are
        // invoked on it directly.
        val bridge = article.supportFragmentManager.fragments.filterIsInstance<PreConversationFragment>().single()
        // the page calls LandaZo_Android_JS on WebView's own thread
        Thread { bridge.showWebView() }.apply { start(); join() }
        waitFor("the shown ad") { web.isShown && web.height > 0 }
        Thread { bridge.hideWebView() }.apply { start(); join() }
        // A hidden ad counts as either not shown or collapsed to zero height.
        waitFor("the hidden ad") { !web.isShown || web.height == 0 }
    }
}
