package com.mobile.ign

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.squareup.picasso.PicassoProvider
import com.mobile.ign.tesseract.ApiHelper
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.ContentServer

/** Starts the content stand-in server and the app on it; helpers wait for the app's callbacks. */
abstract class ServerAppTest {
    lateinit var activity: MainActivity
    lateinit var nav: NavigationController

    @Before
    fun startAppOnServer() {
        ApiHelper.baseUrl = server.baseUrl
        // What the platform does for Picasso's library manifest entry (declared in ours too)
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.mobile.ign.com.squareup.picasso")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        nav = activity.router.backstack.first().controller() as NavigationController
        idle()
    }

    @After
    fun unsetServer() {
        ApiHelper.baseUrl = null
    }

    companion object {
        /** One server for the whole test run: the app builds its GraphQL client once, on the first address. */
        val server: ContentServer by lazy { ContentServer.start() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            idle(); Thread.sleep(20)
        }
        idle()
    }

    fun top() = nav.mainRouter.backstack.last().controller()

    /** Lays a list out tall enough to hold every row, and gives its rows' holders. */
    fun rows(list: RecyclerView, width: Int = 1080, height: Int = 60000): List<RecyclerView.ViewHolder> {
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, width, height)
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
    }
}
