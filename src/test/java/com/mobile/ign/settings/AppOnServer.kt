/*
 * Base for tests that run the whole app against the shared ContentServer. It starts MainActivity
 * and keeps its NavigationController. Its helpers run the main looper, poll a condition for up to
 * 20 seconds, read the top controller of the main router, and lay out the settings rows. startApp
 * must run before top or rows, which both go through nav. A test may call startApp again to get a
 * new activity that keeps the same preferences.
 */
package com.mobile.ign.settings

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.mobile.ign.MainActivity
import com.mobile.ign.NavigationController
import com.mobile.ign.R
import com.mobile.ign.tesseract.ApiHelper
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.ContentServer

/** The app started on the content stand-in server (one server for the run: the GraphQL client is built once). */
open class AppOnServer {
    lateinit var activity: MainActivity
    lateinit var nav: NavigationController

    fun startApp() {
        // Set before the activity is built, so the app's first requests already go to the server.
        ApiHelper.baseUrl = server.baseUrl
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.mobile.ign.com.squareup.picasso")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first entry of the activity router's backstack is the navigation root that owns the
        // main router.
        nav = activity.router.backstack.first().controller() as NavigationController
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check()) {
            // The deadline is checked only while the condition is false, so a check that passes at
            // once returns without idling.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            idle(); Thread.sleep(20)
        }
    }

    fun top() = nav.mainRouter.backstack.last().controller()

    /** The settings rows, laid out tall enough to hold them all. */
    fun rows(): List<View> {
        val list = top()!!.view!!.findViewById<RecyclerView>(R.id.settingsRecyclerView)
        // EXACTLY specs with a 20000-pixel height let the list create every row at once, so
        // callers can find any row by index or title.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    companion object {
        /**
         * A getter, so each read goes to ServerAppTest's single server.
         */
        val server: ContentServer get() = com.mobile.ign.ServerAppTest.server
    }
}
