/*
 * Runs the notifications and profile screens against a comment server with two DataGraph users. me
 * reads the prefs the SDK's own init fills, and other is a second device made by otherDevice().
 * SdkScreen's @Before starts the SDK on a host activity and waits for the spot and an auth token.
 * It then fetches the config for other, so that graph can write comments for the same spot. Tests
 * create comments through DataGraph.write and open screens through the SDK so the started intent
 * lands on the host. They build those screens with opened and read their rows after forcing a
 * layout.
 */
package landaZo.core.presentation.flow.notifications

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.runBlocking
import landaZo.common.SpotCallback
import landaZo.common.SpotException
import landaZo.common.options.theme.LandaZoThemeParams
import landaZo.core.R
import landaZo.core.data.DataGraph
import landaZo.core.data.otherDevice
import landaZo.core.data.remote.model.MetaData
import landaZo.core.data.remote.model.requests.ContentType
import landaZo.core.data.remote.model.requests.CreateCommentRequest
import landaZo.core.presentation.flow.profile.ProfileActivity
import landaZo.sdk.LandaZo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A minimal ContentType with type "text", enough for write to send a plain-text content item.
 */
private class Text(val text: String) : ContentType {
    override val type = "text"
}

/**
 * The notifications and profile screens, opened as the SDK's screens open them, against the stand-in comment
 * server. The SDK keeps its first context for the JVM's life, so each job has a class (and a JVM) of its own.
 */
internal abstract class SdkScreen {
    protected val me = DataGraph()
    protected val other = DataGraph(otherDevice())
    /**
     * A random spot per test instance keeps each test's comments and notifications apart on the
     * server.
     */
    protected val spot = "sp-" + UUID.randomUUID()
    protected val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Before
    fun startTheSdk() {
        LandaZo.init(host, spot)
        // Waiting for a non-empty auth token means the SDK has registered this device before a
        // test writes or opens anything.
        waitUntil { me.prefs.spotId == spot && me.prefs.authToken.isNotEmpty() }
        // other fetches the config for the same spot, so comments it writes are made in that spot.
        runBlocking { other.configRepository.getConfig(spot, "default") }
    }

    /**
     * idleFor advances the main Looper's clock by 20 ms each round, so delayed posts run too. The
     * assertion fails once 10 s of real time has passed without the condition holding.
     */
    protected fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * A null parentId writes a root comment. MetaData carries the display name that the
     * notification and profile titles show.
     */
    protected fun DataGraph.write(postId: String, text: String, parentId: String? = null) = runBlocking {
        commentRepository.createComment(postId, CreateCommentRequest(parentId, postId, listOf(Text(text)), MetaData("Bob")))
    }

    /**
     * Builds whichever activity the host started last, consuming that intent. The reified type
     * fixes the class to build, such as NotificationsActivity.
     */
    protected inline fun <reified A : Activity> opened(): A =
        Robolectric.buildActivity(A::class.java, shadowOf(host).nextStartedActivity).setup().get()

    /**
     * The list is measured and laid out at 1080 by 1920 so its rows are bound without a window.
     * Only rows that fit are returned.
     */
    protected fun RecyclerView.rows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it) }
    }

}

@RunWith(RobolectricTestRunner::class)
internal class NotificationsTest : SdkScreen() {
    @Test
    fun theBellsCounterAtStartTheServersNotificationsListAndMarkingOneReadLowersIt() {
        val mine = me.write("post-n", "mine")
        // Two replies from the other device to my comment make two notifications, which the bell
        // must count as "2".
        other.write("post-n", "first reply", mine.id)
        other.write("post-n", "second reply", mine.id)
        var fragment: Fragment? = null
        LandaZo.getPreConversationFragment("post-n", object : SpotCallback<Fragment> {
            override fun onSuccess(response: Fragment) { fragment = response }
            override fun onFailure(exception: SpotException) = throw exception
        }, null)
        waitUntil { fragment != null }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment!!).commitNow()
        // The bell's counter is read only after its layout becomes visible.
        waitUntil { host.findViewById<View>(R.id.landazo_core_notification_layout).visibility == View.VISIBLE }
        val bell = host.findViewById<TextView>(R.id.landazo_core_notification_counter)
        waitUntil { bell.text.toString() == "2" }

        host.findViewById<View>(R.id.landazo_core_notification_layout).performClick()
        // Tapping the bell makes the SDK start NotificationsActivity from the host, which opened
        // then builds.
        val list = opened<NotificationsActivity>().findViewById<RecyclerView>(R.id.landazo_core_notifications_list)
        waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals("Bob replied to your comment on post-n", (list.rows()[0] as TextView).text.toString())

        // Tapping a notification marks it read, lowering the bell's counter and removing the row.
        list.rows()[0].performClick()
        waitUntil { bell.text.toString() == "1" && list.adapter!!.itemCount == 1 }
        list.rows()[0].performClick()
        // After the last one, the counter shows empty text rather than "0", and the list is empty.
        waitUntil { bell.text.isEmpty() && list.adapter!!.itemCount == 0 }
    }

}

@RunWith(RobolectricTestRunner::class)
internal class ProfileTest : SdkScreen() {
    @Test
    fun aProfileShowsTheUsersPostsPagedByCursorAndFollowingChangesTheServersState() {
        // Twelve root comments by the other user; the author's userId is taken from the last
        // write's result.
        val bob = (1..12).map { other.write("post-p", "post $it") }.last().userId!!
        // Starts the profile again from the host and builds it fresh, so its state must come from
        // the server.
        fun open(): ProfileActivity {
            ProfileActivity.start(host, "post-p", bob, LandaZoThemeParams.DEFAULT_THEME_PARAMS)
            return opened()
        }
        ProfileActivity.start(host, "post-p", bob, LandaZoThemeParams.DEFAULT_THEME_PARAMS)
        val screen = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val posts = screen.get().findViewById<RecyclerView>(R.id.landazo_core_posts_list)
        // The first page holds ten posts, newest first.
        waitUntil { posts.adapter!!.itemCount == 10 }
        val first = posts.rows()[0]
        assertEquals("Bob posted", first.findViewById<TextView>(R.id.landazo_core_title).text.toString())
        assertEquals("post 12", first.findViewById<TextView>(R.id.landazo_core_comment).text.toString())
        // Scrolling to the tenth row and laying out again triggers the cursor load of the
        // remaining two posts.
        posts.scrollToPosition(9)
        posts.rows()
        waitUntil { posts.adapter!!.itemCount == 12 }
        // turned, the screen still lists both pages
        val turned = screen.recreate().get().findViewById<RecyclerView>(R.id.landazo_core_posts_list)
        waitUntil { turned.adapter!!.itemCount == 12 }
        assertEquals("post 12", turned.rows()[0].findViewById<TextView>(R.id.landazo_core_comment).text.toString())

        // screen.get() after recreate returns the recreated activity, so the follow button belongs
        // to the live screen.
        val follow = screen.get().findViewById<Button>(R.id.landazo_core_profile_follow)
        waitUntil { follow.visibility == View.VISIBLE }
        follow.performClick()
        waitUntil { follow.text.toString() == "Unfollow" }
        // A newly opened profile shows "Unfollow", so following changed the server's state, not
        // only the button.
        val again = open().findViewById<Button>(R.id.landazo_core_profile_follow)
        waitUntil { again.text.toString() == "Unfollow" }
        again.performClick()
        waitUntil { again.text.toString() == "Follow" }
        // After unfollowing, a third fresh profile shows "Follow" again.
        val third = open().findViewById<Button>(R.id.landazo_core_profile_follow)
        waitUntil { third.visibility == View.VISIBLE }
        assertEquals("Follow", third.text.toString())
    }
}
