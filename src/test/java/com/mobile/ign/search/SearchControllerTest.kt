/*
 * Drives the search screen inside a real MainActivity. Setup points ApiHelper at the shared
 * ContentServer, builds the activity, posts OPEN_SEARCH and takes the SearchController from the
 * NavigationController's main router. Tests type into the search field and fire the keyboard's
 * search action through searchFor. They then poll results() until the feed model's first section
 * holds real results instead of strings. State is shared through singletons: ApiHelper.baseUrl,
 * which stop resets to null, and the saved search queries in SharedPreferencesManager, which tests
 * both seed and read.
 */
package com.mobile.ign.search

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.mobile.ign.MainActivity
import com.mobile.ign.NavigationController
import com.mobile.ign.R
import com.mobile.ign.SharedPreferencesManager
import com.mobile.ign.feed.FeedModel
import com.mobile.ign.tesseract.ApiHelper
import com.mobile.ign.tesseract.ArticleModel
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.ReleaseModel
import com.mobile.ign.tesseract.VideoModel
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ContentServer

/** Search as a user runs it: the top bar opens it, the keyboard's search action lists the site search's results. */
@RunWith(RobolectricTestRunner::class)
class SearchControllerTest {
    private lateinit var server: ContentServer
    private lateinit var search: SearchController

    @Before
    fun openSearch() {
        // The server comes from ServerAppTest's companion, so every test class talks to the same
        // instance.
        server = com.mobile.ign.ServerAppTest.server
        ApiHelper.baseUrl = server.baseUrl
        // what the platform does for Picasso's manifest entry
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.mobile.ign.com.squareup.picasso")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the main looper's pending work so the activity's first screen is in place before
        // the search notification is posted.
        idle()
        // The idle after the post is needed because the search controller is only pushed once the
        // looper handles the notification; the backstack lookup below would find the wrong
        // controller otherwise.
        NotificationHelper.post(NotificationHelper.Name.OPEN_SEARCH); idle()
        // first() of the activity router is the navigation root, and last() of its main router is
        // the controller pushed most recently, here the search screen.
        val nav = activity.router.backstack.first().controller() as NavigationController
        search = nav.mainRouter.backstack.last().controller() as SearchController
    }

    @After
    fun stop() {
        ApiHelper.baseUrl = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The caller picks the view type at the call site; the `!!` throws if the controller's view
     * has not been created yet.
     */
    private fun <T : View> view(id: Int): T = search.view!!.findViewById(id)

    private fun results(): List<Any> {
        // Polls for up to 20 seconds of wall time, because the search answer arrives off the main
        // thread and is only handled when the looper is idled.
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            idle()
            // The list is measured and laid out on each pass so the RecyclerView takes in adapter
            // changes between polls.
            view<RecyclerView>(R.id.recyclerView).run { measure(1080, 1920); layout(0, 0, 1080, 1920) }
            // Only the first section is read; an absent section counts as empty.
            val found = search.feedModel.dataSource.firstOrNull().orEmpty()
            // A section holding any String is not accepted, so the recent-search list, which is
            // plain strings, is never mistaken for results.
            if (found.isNotEmpty() && found.none { it is String }) return found
            Thread.sleep(20)
        }
        // The failure message carries the whole data source, to show what was there when the wait
        // ran out.
        throw AssertionError("no results: " + search.feedModel.dataSource)
    }

    private fun searchFor(term: String) {
        view<EditText>(R.id.searchEditText).setText(term)
        // The action is fired after setText, so the search runs on the term just typed.
        view<EditText>(R.id.searchEditText).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun searchingListsTypedMatchesAndKeepsTheTerm() {
        // The clear button stays hidden while the field is empty and appears once a term is typed.
        assertEquals(View.GONE, view<View>(R.id.clearTextView).visibility)
        searchFor("stellar drift")
        assertEquals(View.VISIBLE, view<View>(R.id.clearTextView).visibility)
        val found = results()
        assertEquals(setOf("stellar-drift-review", "watch-stellar-drift-gameplay"),
            found.filterIsInstance<ArticleModel>().map { it.slug }.toSet())
        assertEquals(listOf("stellar-drift-gameplay"), found.filterIsInstance<VideoModel>().map { it.slug })
        assertTrue(found.filterIsInstance<ReleaseModel>().all { it.guideUrlString != null })
        // The term is stored as a one-element recent-search list.
        assertEquals(listOf("stellar drift"), SharedPreferencesManager.getStringList(SharedPreferencesManager.Key.SAVED_SEARCH_QUERIES))

        // the clear button empties the field and brings the recent searches back
        view<View>(R.id.clearTextView).performClick(); idle()
        assertEquals("", view<EditText>(R.id.searchEditText).text.toString())
        // After clearing, section 0 holds the recent searches as plain strings again.
        assertEquals(listOf("stellar drift"), search.feedModel.dataSource[0])
    }

    @Test
    fun aNewTermStartsAtTheFirstPage() {
        searchFor("harbor"); results()
        view<View>(R.id.clearTextView).performClick()
        // the first term's last page request ends before the next term is searched, as a user's pause lets it
        val loading = FeedModel::class.java.getDeclaredField("isLoading").apply { isAccessible = true }
        val end = System.currentTimeMillis() + 20_000
        while (loading.getBoolean(search.feedModel) && System.currentTimeMillis() < end) { idle(); Thread.sleep(10) }
        idle()
        searchFor("midnight")
        // Exactly one article is expected, so nothing from "harbor" may carry over and the new
        // term's results start from the first page.
        assertEquals(listOf("midnight-city-review"), results().filterIsInstance<ArticleModel>().map { it.slug })
    }

    @Test
    fun anEmptyTermDoesNothingAndARecentSearchSearchesAgain() {
        SharedPreferencesManager.save(listOf("harbor"), SharedPreferencesManager.Key.SAVED_SEARCH_QUERIES)
        // An empty term adds nothing, so the seeded list is left exactly as saved.
        searchFor(""); idle()
        assertEquals(listOf("harbor"), SharedPreferencesManager.getStringList(SharedPreferencesManager.Key.SAVED_SEARCH_QUERIES))

        // refreshData rebuilds the list from the seeded recent searches, making child 0 the
        // "harbor" row.
        search.feedModel.refreshData(); idle()
        val list = view<RecyclerView>(R.id.recyclerView).apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
        // Tapping a recent search fills the field with its text and runs the search again.
        list.getChildAt(0).performClick(); idle()
        assertEquals("harbor", view<EditText>(R.id.searchEditText).text.toString())
        assertEquals(listOf("harbor-lights-trailer-breakdown"), results().filterIsInstance<ArticleModel>().map { it.slug })
    }
}
