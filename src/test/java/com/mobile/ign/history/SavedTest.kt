/*
 * Checks the saved controller's Saved, History and Following pages, the Game Help list and the
 * one-time import of a legacy serialized saved list. Each test drives the app through AppRun and
 * checks both the rows on screen and the entries ContentHistoryManager stores. Every test creates
 * its own AppRun, because the import test must write its file before the app starts. Joda time is
 * pinned with DateTimeUtils wherever ordering or grouping by day depends on the clock. @After
 * restores the system clock before stopping the app, so a fixed time cannot carry over into the
 * next test.
 */
package com.mobile.ign.history

import android.content.DialogInterface
import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.mobile.ign.AppRun
import com.mobile.ign.ContentPagerController
import com.mobile.ign.EmptyStateModel
import com.mobile.ign.R
import com.mobile.ign.WebViewController
import com.mobile.ign.feed.models.ContentFeedModel
import com.mobile.ign.hoverboard.models.content.ArticleModel as LegacyArticle
import com.mobile.ign.hoverboard.models.content.VideoModel as LegacyVideo
import com.mobile.ign.settings.SettingsController
import com.mobile.ign.sfl.models.SavedForLaterModel
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.ReleaseModel
import java.io.ObjectOutputStream
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Saved, History, Following and Game Help against the history database and the content stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SavedTest {
    /**
     * Left unset until each test builds it, so a test can prepare files before the app starts.
     */
    private lateinit var app: AppRun

    @After
    fun stop() {
        DateTimeUtils.setCurrentMillisSystem()
        app.stop()
    }

    /**
     * These getters read app.nav on each access, so after a relaunch they reach the new
     * controller's pages (0 Saved, 1 History, 2 Following).
     */
    private val saved get() = app.nav.savedController.feedModels[0]
    private val history get() = app.nav.savedController.feedModels[1]
    private val following get() = app.nav.savedController.feedModels[2]

    /**
     * Keeps only rows backed by the database, dropping headers and empty-state rows.
     */
    private fun entries(model: com.mobile.ign.feed.FeedModel) = app.rows(model).filterIsInstance<DatabaseHelper.DBHistoryEntry>()

    private fun latestArticles(): List<ArticleModel> {
        val latest = app.nav.homeController.feedModels[1] as ContentFeedModel
        app.recycler(latest)
        app.waitFor("latest") { latest.dataSource[1].any { it is ArticleModel } }
        return latest.dataSource[1].filterIsInstance<ArticleModel>()
    }

    /** Taps the save button of the Latest cell that shows [article]. */
    private fun toggleSave(article: ArticleModel) {
        val latest = app.nav.homeController.feedModels[1]
        // Uses the article's adapter position in rows, because cell() binds by position.
        app.cell(latest, app.rows(latest).indexOf(article)).findViewById<View>(R.id.saveButtonView).performClick()
        // Lets the main looper run the work queued by the click before the test checks saved
        // state.
        app.idle()
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
    }

    @Test
    fun savingAnArticleShowsItFirstInSavedAndUnsavingRemovesIt() {
        app = AppRun()
        app.click(R.id.tabSaved)
        app.waitFor("saved feed") { app.rows(saved).isNotEmpty() }
        // With nothing saved, the feed's second row is the empty state.
        assertTrue(app.rows(saved)[1] is EmptyStateModel)
        app.click(R.id.tabHome)
        val (a, b) = latestArticles()

        // Pins the clock, then moves it 1000 ms ahead, so b's save time is exactly one second
        // after a's.
        DateTimeUtils.setCurrentMillisFixed(DateTime.now().millis)
        toggleSave(a)
        DateTimeUtils.setCurrentMillisFixed(DateTime.now().millis + 1000)
        toggleSave(b)
        app.waitFor("two saved") { entries(saved).size == 2 }
        // b comes first, so Saved lists entries by save time with the newest first.
        assertEquals(listOf(b.id, a.id), entries(saved).map { it.dbContent!!.id })

        // Tapping the save button of an item that is already saved unsaves it.
        toggleSave(b)
        app.waitFor("one saved") { entries(saved).size == 1 }
        app.click(R.id.tabSaved)
        assertEquals(a.displayContentTitle, app.shown(saved, 1).findViewById<TextView>(R.id.headlineTextView).text.toString())
        assertEquals(a.id, entries(saved).single().dbContent!!.id)

        // Tapping the saved entry fetches the article again by its id and opens it
        app.shown(saved, 1).performClick()
        app.waitFor("article") { app.top is ContentPagerController }
    }

    @Test
    fun historyGroupsReadsByDayAndClearHistoryEmptiesIt() {
        app = AppRun()
        val (a, b) = latestArticles()
        // a is read a day earlier with progress 0.5, and b is read now with progress 1, so each
        // falls on its own day.
        DateTimeUtils.setCurrentMillisFixed(DateTime.now().minusDays(1).millis)
        ContentHistoryManager.read(a, 0.5f)
        DateTimeUtils.setCurrentMillisSystem()
        ContentHistoryManager.read(b, 1f)
        app.click(R.id.tabSaved)
        app.page(app.nav.savedController, 1)
        // Four rows mean two day headers plus two entries.
        app.waitFor("two days") { app.rows(history).size == 4 }
        val headers = app.rows(history).indices.filter { (history as HistoryFeedModel).isHeader(it) }
        // Headers at 0 and 2 put one entry under each day, with today first.
        assertEquals(listOf(0, 2), headers)
        assertEquals(listOf("TODAY", "YESTERDAY"), headers.map { app.cell(history, it).findViewById<TextView>(R.id.timestampTextView).text.toString() })
        assertEquals(listOf(b.id, a.id), entries(history).map { it.dbContent!!.id })

        NotificationHelper.post(NotificationHelper.Name.OPEN_SETTINGS)
        app.waitFor("settings") { app.top is SettingsController }
        val settings = app.top.view!!.findViewById<android.support.v7.widget.RecyclerView>(R.id.settingsRecyclerView)
        // Scrolls each position into view and idles, because a view holder only exists once its
        // row is laid out; the search stops at the "Clear History" row.
        val clear = (0 until settings.adapter!!.itemCount).first { i ->
            settings.scrollToPosition(i); app.idle()
            settings.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<TextView>(R.id.settingTitle)?.text?.toString() == "Clear History"
        }
        settings.findViewHolderForAdapterPosition(clear)!!.itemView.performClick()
        confirm()
        // Goes back from settings; history must then hold no rows at all, headers included.
        app.activity.onBackPressed()
        app.waitFor("empty history") { app.rows(history).isEmpty() }
    }

    @Test
    fun followingListsTheFollowedReleaseAndTheBadgeUnfollowsAfterAsking() {
        app = AppRun()
        app.click(R.id.tabSaved)
        app.page(app.nav.savedController, 2)
        // With nothing followed, the feed has two rows and the second is the empty state.
        app.waitFor("following feed") { app.rows(following).size == 2 }
        assertTrue(app.rows(following)[1] is EmptyStateModel)

        // The Follow button of an article's release card stores the follow
        var release: ReleaseModel? = null
        // Takes the first popular release from the asynchronous callback, then polls until it has
        // arrived.
        ReleaseModel.getPopularReleases(40).success { release = it.first() }
        app.waitFor("release") { release != null }
        ContentHistoryManager.setFollowing(release!!, true)
        app.waitFor("followed") { entries(following).size == 1 }
        val row = app.shown(following, 1)
        assertEquals("Stellar Drift", row.findViewById<TextView>(R.id.titleTextView).text.toString())

        // The badge asks before unfollowing, so confirm() accepts the dialog.
        row.findViewById<View>(R.id.followBadgeHitbox).performClick()
        confirm()
        app.waitFor("unfollowed") { app.rows(following).getOrNull(1) is EmptyStateModel }
        assertTrue(!ContentHistoryManager.isFollowing(release!!))
    }

    @Test
    fun gameHelpListsPopularReleasesAndTheSavedWikiAndOpensTheGuide() {
        app = AppRun()
        app.click(R.id.tabGameHelp)
        val wikis = app.nav.gameHelpController.feedModel
        app.waitFor("releases") { app.rows(wikis).any { it is ReleaseModel } }
        // Casting every row to ReleaseModel means the list holds only releases before anything is
        // saved.
        assertEquals(listOf("Stellar Drift"), app.rows(wikis).map { (it as ReleaseModel).title })

        app.shown(wikis, 0).findViewById<View>(R.id.saveButtonView).performClick()
        // The saved wiki appears only after a refresh; it then comes first, ahead of the release.
        wikis.refreshData()
        app.waitFor("saved wiki") { app.rows(wikis).size == 2 && app.rows(wikis)[0] is DatabaseHelper.DBHistoryEntry }
        assertEquals("SAVED WIKI", app.shown(wikis, 0).findViewById<TextView>(R.id.wikiSubtitleTextView).text.toString())

        // Row 1 is now the release itself, whose tap opens the guide in a WebViewController.
        app.shown(wikis, 1).performClick()
        app.waitFor("guide") { app.top is WebViewController }
    }

    @Test
    fun theLegacySavedListIsImportedOnceAtTheStart() {
        // Two items sit on the site's host and one on another host; only the first two are
        // expected to be imported.
        val article = LegacyArticle().apply { id = "art-1003"; name = "Midnight City"; urlString = "http://www.gamesite.example/articles/2024/05/18/midnight-city-review" }
        val video = LegacyVideo().apply { id = "vid-2002"; name = "Harbor Lights Trailer"; shareUrlString = "http://www.gamesite.example/videos/harbor-lights-trailer" }
        val elsewhere = LegacyArticle().apply { id = "x"; name = "Elsewhere"; urlString = "http://other.example/articles/x" }
        // The file is written before AppRun is built, so the import at startup finds it; mode 0 is
        // Context.MODE_PRIVATE.
        ObjectOutputStream(RuntimeEnvironment.getApplication().openFileOutput("ign_saved_for_later_objects.ser", 0)).use { out ->
            out.writeObject(arrayListOf(article, video, elsewhere).map { SavedForLaterModel().apply { baseModel = it } }.toCollection(ArrayList()))
        }
        app = AppRun()
        val imported = ContentHistoryManager.getAllSaved().map { it.dbContent!! }
        // Slugs come from the last path segment, so ".../2024/05/18/midnight-city-review" gives
        // "midnight-city-review".
        assertEquals(setOf("art-1003" to "midnight-city-review", "vid-2002" to "harbor-lights-trailer"), imported.map { it.id to it.slug }.toSet())

        // Unsaves the imported video; after the relaunch only the article is left, so the legacy
        // file is not imported a second time.
        ContentHistoryManager.setSaved("vid-2002", "Harbor Lights Trailer", DatabaseHelper.DBContent.ContentType.VIDEO, null, null, false)
        app.launch()
        assertEquals(listOf("art-1003"), ContentHistoryManager.getAllSaved().map { it.dbContent!!.id })
    }
}
