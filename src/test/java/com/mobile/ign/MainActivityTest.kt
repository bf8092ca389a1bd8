/*
 * Tests MainActivity's startup and tab navigation under Robolectric. The tests check that the app
 * opens on the home controller with four labelled tabs, and that each tab and the logo change the
 * top of the main router. They also check that reselecting home scrolls its current feed back to
 * the top, and that back returns from a screen that a notification pushed. Each test builds its
 * own activity and drains the main looper after every action.
 */
package com.mobile.ign

import android.os.Looper
import android.widget.TextView
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.mobile.ign.feed.FeedController
import com.mobile.ign.tesseract.ApiHelper
import com.mobile.ign.tesseract.NotificationHelper
import com.squareup.picasso.PicassoProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app's start and its tab shell, as a user meets them. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Runs the tasks queued on the main looper, so posted navigation has finished before the
     * assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start(): Pair<MainActivity, NavigationController> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        return activity to activity.router.backstack.first().controller() as NavigationController
    }

    private fun top(nav: NavigationController) = nav.mainRouter.backstack.last().controller()

    @Test
    fun startsOnHomeWithTheFourTabs() {
        val (activity, nav) = start()
        assertSame(nav.homeController, top(nav))
        val labels = listOf(R.id.tabHomeLabel, R.id.tabReviewsLabel, R.id.tabSavedLabel, R.id.tabGameHelpLabel)
            .map { activity.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("Home", "Reviews", "Saved", "Game Help"), labels)
    }

    @Test
    fun eachTabShowsItsControllerAndTheLogoPopsToHome() {
        val (activity, nav) = start()
        activity.findViewById<android.view.View>(R.id.tabReviews).performClick(); idle()
        assertSame(nav.reviewsController, top(nav))
        activity.findViewById<android.view.View>(R.id.tabSaved).performClick(); idle()
        assertSame(nav.savedController, top(nav))
        activity.findViewById<android.view.View>(R.id.tabGameHelp).performClick(); idle()
        assertSame(nav.gameHelpController, top(nav))

        activity.findViewById<android.view.View>(R.id.logo).performClick(); idle()
        assertSame(nav.homeController, top(nav))
        // single() also fails if anything but home is left, so the logo must clear the stack down
        // to one entry rather than push home again.
        assertEquals(nav.homeController, nav.mainRouter.backstack.single().controller())
    }

    @Test
    fun reselectingHomeScrollsItsFeedToTop() {
        ApiHelper.baseUrl = ServerAppTest.server.baseUrl
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.mobile.ign.com.squareup.picasso")
        val (activity, nav) = start()
        // Takes the feed model on the pager's current page, then the child-router controller that
        // shows that same model by identity, to reach the visible list.
        val current = nav.homeController.feedModels[nav.homeController.view!!.findViewById<ViewPager>(R.id.viewPager).currentItem]
        val feed = nav.homeController.childRouters.map { it.backstack.first().controller() as FeedController }
            .single { it.feedModel === current }.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Polls up to 50 times, 100 ms apart, for more than three rows from the server. If none
        // arrive, the loop just ends and the later assertions fail.
        for (i in 0 until 50) { if ((feed.adapter?.itemCount ?: 0) > 3) break; Thread.sleep(100); idle() }
        feed.scrollToPosition(feed.adapter!!.itemCount - 1)
        // One second of looper time lets the scroll and layout settle, so the first visible
        // position is past 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val layout = feed.layoutManager as LinearLayoutManager
        assertTrue(layout.findFirstVisibleItemPosition() > 0)

        activity.findViewById<android.view.View>(R.id.tabHome).performClick()
        // Three seconds of looper time lets the scroll back to the top finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(0, layout.findFirstVisibleItemPosition())
        ApiHelper.baseUrl = null
    }

    @Test
    fun backFromAPushedScreenReturns() {
        val (activity, nav) = start()
        // The search screen is pushed through a posted notification rather than a click.
        NotificationHelper.post(NotificationHelper.Name.OPEN_SEARCH); idle()
        assertTrue(top(nav) is com.mobile.ign.search.SearchController)
        activity.onBackPressed(); idle()
        assertSame(nav.homeController, top(nav))
    }
}
