/*
 * Drives the app through AppRun against ContentServer and checks the Home tab's top and Latest
 * feeds and the Reviews feed end to end. The checks cover block order, new badges, paging, comment
 * counts, filtering, sharing, review scores and load failure. Each test takes a feed model from
 * the navigation controllers and builds its RecyclerView with app.recycler. It then polls with
 * app.waitFor until the asynchronous load has filled the model's dataSource sections, and only
 * then asserts on rows, bound cells or the server's request log. Section 1 of dataSource holds the
 * feed's content, and every helper and assertion here reads items from there.
 */
package com.mobile.ign.feed

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.support.v7.widget.RecyclerView
import com.mobile.ign.AdCell
import com.mobile.ign.AppRun
import com.mobile.ign.ContentPagerController
import com.mobile.ign.IgnContentModel
import com.mobile.ign.LoadingModel
import com.mobile.ign.R
import com.mobile.ign.SharedPreferencesManager
import com.mobile.ign.feed.models.ContentFeedModel
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.VideoModel
import com.mobile.ign.tesseract.ApiHelper
import server.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Home and Reviews feeds against the content stand-in server, through the app's start. */
@RunWith(RobolectricTestRunner::class)
class FeedsTest {
    /**
     * JUnit 4 builds a fresh FeedsTest for each test method, so every test starts its own app run
     * here, and stop() ends it afterwards.
     */
    private val app = AppRun()

    @After
    fun stop() = app.stop()

    /** The feed's own items (no ads, no in-feed player videos), once its first page is in. */
    private fun items(model: ContentFeedModel): List<IgnContentModel> {
        app.recycler(model)
        // Waits for an ArticleModel in particular, so a section holding only videos or ads does
        // not yet count as the first page.
        app.waitFor("${model.tabTitle} items") { model.dataSource[1].any { it is ArticleModel } }
        // The safe cast lets every non-video item through; only videos flagged isInFeed are
        // dropped, and rows that are not IgnContentModel, such as ads, go in filterIsInstance.
        return model.dataSource[1].filterIsInstance<IgnContentModel>().filter { (it as? VideoModel)?.isInFeed != true }
    }

    @Test
    fun topFeedShowsTheSlotterBlocksInOrderWithTheAdAfterTheSecond() {
        val top = app.nav.homeController.feedModels[0]
        app.recycler(top)
        // Polls until section 2 of the top feed's data source is empty, which this test takes as
        // the sign that the slotter load has finished.
        app.waitFor("top feed") { top.dataSource[2].isEmpty() }
        // The expected order puts AdModel third, so the ad follows the second block at row index
        // 2.
        assertEquals(listOf("OneUpFeedComponent", "FourUpFeedComponent", "AdModel", "SixUpFeedComponent", "DeckFeedComponent",
            "ScheduleFeedComponent", "TenUpFeedComponent"), app.rows(top).map { it.javaClass.simpleName })
        // Checks the adapter as well as the data: position 2 must bind with AdCell's view type,
        // not a feed block's.
        assertEquals(AdCell.viewType, app.recycler(top).adapter!!.getItemViewType(2))

        // The big story links to an article on the site, which opens natively
        app.shown(top, 0).performClick()
        // Opening the article is asynchronous, so the test polls the top controller instead of
        // asserting straight after the click.
        app.waitFor("article") { app.top is ContentPagerController }
    }

    @Test
    fun itemsAreNewOnlyWhenPublishedAfterThePreviousSessionsLoad() {
        // The lambda looks the model up on every call, so after app.launch() it reads whatever
        // home controller app.nav then holds.
        val badge = {
            val latest = app.nav.homeController.feedModels[1] as ContentFeedModel
            // the start's user check may reload the feed: wait for its articles
            app.waitFor("articles") { app.rows(latest).any { it is ArticleModel } }
            app.cell(latest, app.rows(latest).indexOfFirst { it is ArticleModel }).findViewById<View>(R.id.newBadgeTextView).visibility
        }
        assertEquals(View.VISIBLE, badge())
        // Starts the app again; the first session's load now counts as the previous one, so the
        // same article is no longer newer than it.
        app.launch()
        assertEquals(View.GONE, badge())
    }

    @Test
    fun latestStartsWithTheNewestItemsAndLoadsTheNextPageAtTheEnd() {
        val latest = app.nav.homeController.feedModels[1] as ContentFeedModel
        val first = items(latest)
        // The newest item is a video; items() keeps it because it is not flagged isInFeed.
        assertEquals("vid-2004", first[0].id)
        // Comparing with a copy sorted newest first proves the page is already in descending
        // publish order.
        assertEquals(first.sortedByDescending { it.publishDate.millis }, first)
        assertEquals(20, first.count { it is ArticleModel })

        // Binding the loading row at the end asks for the page before the oldest item
        assertTrue(app.rows(latest).last() is LoadingModel)
        // Binding the last cell, which is the LoadingModel row, is what requests the next page.
        app.cell(latest, latest.getItemCount() - 1)
        // 27 articles in all means the second page added 7 to the first page's 20.
        app.waitFor("second page") { items(latest).count { it is ArticleModel } == 27 }
        // Dropping first.size works because the second page's items are appended after the first
        // page's.
        assertTrue(items(latest).drop(first.size).all { it.publishDate < first.last().publishDate })
    }

    @Test
    fun commentCountsAppearOnTheCells() {
        val latest = app.nav.homeController.feedModels[1] as ContentFeedModel
        // Comment counts arrive after the items themselves, so the test waits for a count of 42 to
        // show up on any item.
        app.waitFor("comment counts") { items(latest).any { it.commentCount == 42 } }
        // Searches app.rows rather than items() because cell() takes an adapter position, and rows
        // still include ads.
        val position = app.rows(latest).indexOfFirst { (it as? IgnContentModel)?.id == "art-1001" }
        assertEquals("42", app.cell(latest, position).findViewById<TextView>(R.id.commentCountTextView).text.toString())
    }

    @Test
    fun theFilterNarrowsLatestToOnePlatform() {
        val latest = app.nav.homeController.feedModels[1] as ContentFeedModel
        items(latest)
        app.click(R.id.secondaryLeftNavToggleButton)
        // Robolectric's latestPopupWindow is the popup the toggle just opened.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow as FilterPopUpWindow
        val rows = popup.contentView.findViewById<RecyclerView>(R.id.recyclerView)
        // The popup's list lays out asynchronously; a holder at position 1 shows its rows are
        // bound.
        app.waitFor("filter rows") { rows.findViewHolderForAdapterPosition(1) != null }
        // Uses Filter.PC.ordinal as the adapter position, so the popup's rows must follow the
        // enum's order.
        rows.findViewHolderForAdapterPosition(ContentFeedModel.Filter.PC.ordinal)!!.itemView.performClick()
        // The choice takes effect only when the filter button is pressed, which the assertion on
        // latest.filter then confirms.
        popup.contentView.findViewById<Button>(R.id.filterButton).performClick()

        assertEquals(ContentFeedModel.Filter.PC, latest.filter)
        app.waitFor("filtered feed") { items(latest).filterIsInstance<ArticleModel>().size == 2 }
        assertEquals(listOf("stellar-drift-review", "best-co-op-games"), items(latest).filterIsInstance<ArticleModel>().map { it.slug })
    }

    @Test
    fun choosingAFilterWhileScrolledReloadsWithoutCrashing() {
        val latest = app.nav.homeController.feedModels[1] as ContentFeedModel
        items(latest)
        // Scrolls Latest to row 8 first, so the reload has to replace rows while a later part of
        // the list is on screen.
        app.shown(latest, 8)
        latest.filter = ContentFeedModel.Filter.PC
        app.waitFor("filtered feed") { items(latest).filterIsInstance<ArticleModel>().size == 2 }
    }

    @Test
    fun aFilterWithNoArticlesDoesNotStopTheNextFilterLoading() {
        val latest = app.nav.homeController.feedModels[1] as ContentFeedModel
        items(latest)
        latest.filter = ContentFeedModel.Filter.NINTENDO
        app.idle()
        // binding the loading row asks for the page again whenever no load is running
        val loadingRow = { app.cell(latest, latest.getItemCount() - 1) }
        // Each poll binds the loading row again, until a request body carrying "value":"nintendo"
        // shows the empty filter's query reached the server.
        app.waitFor("the empty page") { loadingRow(); app.server.asked.any { "\"value\":\"nintendo\"" in it } }
        latest.filter = ContentFeedModel.Filter.PC
        // Keeps binding the loading row, so the PC load is requested again even after the empty
        // Nintendo page.
        app.waitFor("PC articles") { loadingRow(); latest.dataSource[1].count { it is ArticleModel } == 2 }
    }

    @Test
    fun aSharedLinkHasNoDoubledSlash() {
        val latest = app.nav.homeController.feedModels[1] as ContentFeedModel
        app.recycler(latest) // the start's user check may reload the feed: wait for its articles
        app.waitFor("articles") { app.rows(latest).any { it is ArticleModel } }
        app.shown(latest, app.rows(latest).indexOfFirst { it is ArticleModel }).performClick()
        app.waitFor("the article's share button") { app.activity.findViewById<View>(R.id.shareHitbox) != null }
        app.activity.findViewById<View>(R.id.shareHitbox).performClick()
        // Sharing goes through a chooser, so the shared intent is wrapped in the started intent's
        // EXTRA_INTENT.
        val share = shadowOf(app.activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertFalse(share.getStringExtra(Intent.EXTRA_TEXT)!!.removePrefix("http://").contains("//"))
    }

    @Test
    fun reviewsShowTheirScoresUnlessThePreferenceHidesThem() {
        app.click(R.id.tabReviews)
        val reviews = app.nav.reviewsController.feedModels[0] as ContentFeedModel
        assertEquals(listOf("stellar-drift-review", "midnight-city-review"), items(reviews).map { (it as ArticleModel).slug })
        // Finds the first review's adapter position in rows each call, and cell() binds it again,
        // so each call reads the current preference.
        val score = { app.cell(reviews, app.rows(reviews).indexOf(items(reviews)[0])) }

        assertEquals("8.5", score().findViewById<TextView>(R.id.reviewScoreTextView).text.toString())
        assertEquals(View.INVISIBLE, score().findViewById<View>(R.id.reviewHexContainerViews).visibility)
        // Stores false for HIDE_REVIEW_CARDS; the next bind then shows the hex container as
        // VISIBLE.
        SharedPreferencesManager.save(false, SharedPreferencesManager.Key.HIDE_REVIEW_CARDS)
        assertEquals(View.VISIBLE, score().findViewById<View>(R.id.reviewHexContainerViews).visibility)
    }

    @Test
    fun aFailedLoadPostsTheErrorAndKeepsTheLoadingRowToRetry() {
        val errors = mutableListOf<String>()
        // Collects the ERROR_TITLE extra of every IGN_ERROR notification posted during the test.
        NotificationHelper.subscribe(NotificationHelper.Name.IGN_ERROR) { errors += it.getStringExtra("ERROR_TITLE")!! }
        // Starts a server and stops it at once, keeping only its base URL, so every API request
        // goes to an address where nothing is listening.
        ApiHelper.baseUrl = ContentServer.start().also { it.stop() }.baseUrl
        val top = app.nav.homeController.feedModels[0]
        top.refreshData()
        app.waitFor("error") { errors.any { it.startsWith("Home page slotter failed to load") } }
        // After the failure, the only row in the top feed is the LoadingModel, kept so a later
        // bind can retry.
        assertTrue(app.rows(top).single() is LoadingModel)
    }
}
