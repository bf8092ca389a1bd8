package com.mobile.ign

import android.os.Looper
import android.widget.TextView
import com.mobile.ign.tesseract.NotificationHelper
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
        assertEquals(nav.homeController, nav.mainRouter.backstack.single().controller())
    }

    @Test
    fun backFromAPushedScreenReturns() {
        val (activity, nav) = start()
        NotificationHelper.post(NotificationHelper.Name.OPEN_SEARCH); idle()
        assertTrue(top(nav) is com.mobile.ign.search.SearchController)
        activity.onBackPressed(); idle()
        assertSame(nav.homeController, top(nav))
    }
}
