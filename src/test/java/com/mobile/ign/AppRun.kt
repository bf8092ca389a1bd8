/*
 * A helper that launches MainActivity under Robolectric against ServerAppTest's shared server and
 * drives it. It waits on conditions while pumping the main looper, clicks views, pages a tabbed
 * feed, and finds the list, cells and rows of a given FeedModel. The init block sets the base URL
 * before the activity property launches, since initializers run in declaration order. stop()
 * clears it.
 */
package com.mobile.ign

import android.os.AsyncTask
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.mobile.ign.feed.FeedController
import com.mobile.ign.feed.FeedModel
import com.mobile.ign.tesseract.ApiHelper
import com.squareup.picasso.PicassoProvider
import java.time.Duration
import java.util.concurrent.atomic.AtomicBoolean
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.ContentServer

/** The app started as a user starts it, against the content stand-in server (feed and history tests). */
class AppRun {
    val server: ContentServer = ServerAppTest.server

    init {
        ApiHelper.baseUrl = server.baseUrl
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    var activity: MainActivity = launch()
    /**
     * These are computed on each read, so after a relaunch they follow the new activity's router.
     */
    val nav get() = activity.router.backstack.first().controller() as NavigationController
    val top get() = nav.mainRouter.backstack.last().controller()

    /** Starts (again) and waits for the history database and the start's background work. */
    fun launch(): MainActivity {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val done = AtomicBoolean()
        // AsyncTask.execute uses the default serial executor, so when this marker runs, the tasks
        // the launch queued before it have run too.
        AsyncTask.execute { done.set(true) }
        waitFor("history database") { done.get() }
        return activity
    }

    fun stop() {
        ApiHelper.baseUrl = null
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    fun waitFor(what: String, condition: () -> Boolean) {
        // Gives up after 20 seconds with an IllegalStateException that names what was awaited.
        // Each pass advances the main looper by 20 ms and sleeps 10 ms of real time, so background
        // threads can progress.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            idle()
            Thread.sleep(10)
        }
    }

    fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    fun page(pager: TabbedFeedPagerController, index: Int) {
        pager.view!!.findViewById<ViewPager>(R.id.viewPager).currentItem = index
        idle()
    }

    private fun find(root: View, model: FeedModel): RecyclerView? {
        // Matches the adapter's model by identity, searches the view tree depth first and returns
        // the first hit.
        if (root is RecyclerView && (root.adapter as? FeedController.FeedAdapter)?.feedModel === model) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), model)?.let { return it }
        return null
    }

    /** The list that shows [model] on screen. */
    fun recycler(model: FeedModel): RecyclerView {
        waitFor("the list of ${model.screenName}") { find(activity.window.decorView, model) != null }
        return find(activity.window.decorView, model)!!
    }

    /** The cell the feed's adapter makes and binds for [position]. */
    fun cell(model: FeedModel, position: Int): View {
        val adapter = recycler(model).adapter!!
        // Builds and binds a fresh holder that is never attached to the list, so the cell need not
        // be scrolled into view.
        val holder = adapter.createViewHolder(recycler(model), adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView
    }

    /** The cell on screen at [position]. */
    fun shown(model: FeedModel, position: Int): View {
        val list = recycler(model)
        list.scrollToPosition(position)
        // Scrolling is only requested here, so the loop waits until the list has laid out a holder
        // for that position.
        waitFor("row $position of ${model.screenName}") { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun rows(model: FeedModel) = model.dataSource.flatten()
}
