/*
 * Plays videos from the shared ContentServer through VideoManager's single player and the controls
 * it attaches, inside a real MainActivity. Setup resets the process-wide player and broadcast
 * manager with freshPlayer, builds the activity and fetches the "stellar-drift-gameplay" video.
 * Teardown sends the manager to no view, resets again and clears ImaAdsLoader.adMediaUri and
 * ApiHelper.baseUrl. playInline mounts a 640 by 360 frame and waits for playback. Tests then click
 * control hitboxes and poll VideoManager.currentPlayerContext as the player moves between inline,
 * theatre, fullscreen, floating and in-feed views.
 */
package com.mobile.ign.video

import android.content.ClipboardManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.widget.TextView
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import com.mobile.ign.feed.ContentFeedCell
import com.squareup.picasso.PicassoProvider
import im.ene.toro.widget.Container
import org.robolectric.shadows.ShadowNetworkInfo
import android.os.Looper
import android.os.SystemClock
import android.support.v4.content.LocalBroadcastManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.exoplayer2.Player
import com.mobile.ign.MainActivity
import com.mobile.ign.NavigationController
import com.mobile.ign.R
import com.mobile.ign.SharedPreferencesManager
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.tesseract.ApiHelper
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.VideoModel
import com.mobile.ign.video.VideoManager.PlayerContext.ViewType
import nl.komponents.kovenant.Promise
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import java.time.Duration

/** Video playback through VideoManager and the app's controls, against the content stand-in server's HLS media. */
@RunWith(RobolectricTestRunner::class)
class VideoPlaybackTest {
    private lateinit var server: ContentServer
    private lateinit var activity: MainActivity
    private lateinit var nav: NavigationController
    private lateinit var video: VideoModel
    /**
     * A getter, so each read sees whatever player VideoManager holds now, including after
     * freshPlayer.
     */
    private val player get() = VideoManager.player

    /**
     * The player and the broadcast manager live as long as the process, which tests share: each test's
     * activity gets its own, so activities of earlier tests (never destroyed) neither play nor receive.
     */
    private fun freshPlayer() {
        // hasSetup is a private static field, so it is read and written through reflection with a
        // null receiver.
        val hasSetup = VideoManager::class.java.getDeclaredField("hasSetup").apply { isAccessible = true }
        // The player is released only if one was set up, then the flag is cleared so the next use
        // builds a new one.
        if (hasSetup.getBoolean(null)) player.release()
        hasSetup.setBoolean(null, false)
        // Clearing the stored instance makes the next LocalBroadcastManager.getInstance build a
        // new manager for this test's activity.
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
    }

    @Before
    fun start() {
        freshPlayer()
        server = com.mobile.ign.ServerAppTest.server
        // Registers Picasso's provider under the app's authority, as the manifest entry would.
        org.robolectric.Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "com.mobile.ign.com.squareup.picasso")
        ApiHelper.baseUrl = server.baseUrl
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        nav = activity.router.backstack.first().controller() as NavigationController
        idle()
        // Fetched anew for each test; settle returns the parsed model or throws if the request
        // failed.
        video = VideoModel.getVideoBySlug("stellar-drift-gameplay").settle()
    }

    @After
    fun stop() {
        // goToNone runs before freshPlayer so the current video is detached before its player is
        // released.
        VideoManager.goToNone()
        freshPlayer()
        ApiHelper.baseUrl = null
        // The ad URI is static, so clearing it keeps the pre-roll to the one test that sets it.
        ImaAdsLoader.adMediaUri = null
    }

    /**
     * idleFor moves the looper's clock forward, 100 ms by default, so delayed tasks such as
     * position updates and countdowns run.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Polls for 20 seconds of wall time; each pass also adds 100 ms of looper time and a 5 ms real
     * sleep for work on other threads.
     */
    private fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            idle()
            Thread.sleep(5)
        }
    }

    private fun <T> Promise<T, Exception>.settle(): T { until("answer") { isDone() }; return get() }

    private fun playInline(video: VideoModel = this.video): ViewGroup {
        val parent = FrameLayout(activity)
        // The frame is added with a 640 by 360 size, so the player is attached to a sized parent
        // on screen.
        activity.findViewById<ViewGroup>(android.R.id.content).addView(parent, 640, 360)
        idle()
        VideoManager.goToInlineAndPlay(video, parent)
        // Both the ready state and isPlaying are required, so a player that is buffered but paused
        // does not count.
        until("playing") { player.playbackState == Player.STATE_READY && player.isPlaying }
        return parent
    }

    private fun controls() = player.getCurrentControlsView()!!
    /**
     * performClick returns true only when a click listener ran, so the assertion catches a hitbox
     * with no handler.
     */
    private fun click(id: Int) { assertTrue(controls().findViewById<View>(id).performClick()); idle() }
    private fun touch(view: View, action: Int, x: Float) {
        // Each event has down time 0, the current uptime as event time and a fixed y of 10; the
        // looper is idled after each so handlers run.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10f, 0)); idle()
    }
    private fun tap(view: View) { touch(view, MotionEvent.ACTION_DOWN, 10f); touch(view, MotionEvent.ACTION_UP, 10f) }
    /**
     * Null when nothing is on the fullscreen router.
     */
    private fun topOverlay() = nav.fullscreenRouter.backstack.lastOrNull()?.controller()

    @Test
    fun inlineVideoFromTheServerPlays() {
        val parent = playInline()
        assertEquals(ViewType.INLINE, VideoManager.currentPlayerContext.viewType)
        assertEquals(video, player.currentVideo)
        assertTrue(controls() is StandardPlayerControls)
        // The controls are attached directly to the frame passed to goToInlineAndPlay.
        assertSame(parent, controls().parent)
        // Position reaching 2000 ms shows playback moves forward as the looper clock is advanced.
        until("time passes") { player.currentPosition >= 2000 }
    }

    @Test
    fun theatreKeepsTheVideoAndPosition() {
        playInline()
        // Seeking to 30 s before switching to theatre lets the position check below show the move
        // kept the place in the video.
        player.seekTo(30_000); idle()
        click(R.id.theatreHitbox)
        until("theatre") { VideoManager.currentPlayerContext.viewType == ViewType.THEATRE }
        assertTrue(topOverlay() is TheatreController)
        assertEquals(video, player.currentVideo)
        assertTrue(player.currentPosition >= 30_000)
        // The controls move under the parent view that the theatre context records.
        assertSame(player.getCurrentControlsView()!!.parent, VideoManager.currentPlayerContext.parentView)

        val theatre = topOverlay()!!.view!!
        theatre.findViewById<View>(R.id.videoLinkContainerView).performClick(); idle()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // The link row copies the video's contentUrlString to the clipboard.
        assertEquals(video.contentUrlString, clipboard.primaryClip!!.getItemAt(0).text)
        theatre.findViewById<View>(R.id.saveButtonView).performClick(); idle()
        assertTrue(ContentHistoryManager.isSaved(video))
        theatre.findViewById<View>(R.id.videoSettingsContainerView).performClick(); idle()
        // Video settings open as the single controller in the theatre's only child router.
        assertTrue(topOverlay()!!.childRouters.single().backstack.single().controller() is VideoSettingsController)

        // the next video, then back to the info page: it tells of the video now playing
        until("queue from getVideos") { player.queue.isNotEmpty() }
        val next = player.queue.first
        click(R.id.nextHitbox)
        theatre.findViewById<View>(R.id.videoSettingsContainerView).performClick(); idle()
        val info = topOverlay()!!.childRouters.single().backstack.single().controller()!!.view!!
        // After next, the info page shows the description of the video now playing, not the one
        // the theatre opened with.
        assertEquals(next.description, info.findViewById<TextView>(R.id.videoDescripTextView).text.toString())
    }

    @Test
    fun fullscreenAndBack() {
        playInline()
        click(R.id.theatreHitbox)
        until("theatre") { VideoManager.currentPlayerContext.viewType == ViewType.THEATRE }
        click(R.id.fullscreenHitbox)
        until("fullscreen") { VideoManager.currentPlayerContext.viewType == ViewType.FULLSCREEN }
        assertTrue(topOverlay() is FullscreenController)
        click(R.id.fullscreenHitbox)
        until("theatre again") { VideoManager.currentPlayerContext.viewType == ViewType.THEATRE }
        assertTrue(topOverlay() is TheatreController)
        // Fullscreen is pushed over theatre and popped again, leaving only the theatre on the
        // fullscreen router.
        assertEquals(1, nav.fullscreenRouter.backstackSize)
        assertTrue(player.isPlaying)
    }

    @Test
    fun floatingThenDragOffToDismiss() {
        playInline()
        click(R.id.floatingHitbox)
        until("floating") { VideoManager.currentPlayerContext.viewType == ViewType.FLOATING }
        assertTrue(controls() is FloatingPlayerControls)
        assertSame(nav.floatingView, controls().parent)
        val handle = controls().findViewById<View>(R.id.controls)
        touch(handle, MotionEvent.ACTION_DOWN, 10f)
        // Dragging 2000 pixels left of the touch start carries the floating player off screen,
        // which dismisses it.
        touch(handle, MotionEvent.ACTION_MOVE, -2000f)
        touch(handle, MotionEvent.ACTION_UP, -2000f)
        until("dismissed") { VideoManager.currentPlayerContext.viewType == ViewType.NONE }
        // Dismissal clears the current video and removes the controls from the floating view.
        assertEquals(null, player.currentVideo)
        assertEquals(0, nav.floatingView!!.childCount)
    }

    @Test
    fun inFeedVideoAutoplaysMutedOnWifi() {
        val wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
        // The connectivity shadow now reports a connected Wi-Fi network, the condition this test's
        // autoplay runs under.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(wifi)
        video.isInFeed = true
        Robolectric.setupContentProvider(PicassoProvider::class.java) // the cell's image loader (a library manifest's provider)
        // A Container list with one InFeedContentFeedCell bound to the video; the test never calls
        // play, so attaching the list is what starts playback.
        val feed = Container(activity).apply { layoutManager = LinearLayoutManager(activity) }
        feed.adapter = object : RecyclerView.Adapter<InFeedContentFeedCell>() {
            override fun getItemCount() = 1
            override fun onCreateViewHolder(parent: ViewGroup, type: Int) =
                InFeedContentFeedCell(LayoutInflater.from(activity).inflate(ContentFeedCell.viewResource, parent, false))
            override fun onBindViewHolder(cell: InFeedContentFeedCell, position: Int) = cell.populate(video)
        }
        activity.findViewById<ViewGroup>(android.R.id.content).addView(feed, 640, 1000)
        until("in-feed playing") { VideoManager.currentPlayerContext.viewType == ViewType.INFEED && player.isPlaying }
        assertEquals(video, player.currentVideo)
        // In-feed playback starts muted.
        assertTrue(player.isMuted())
        assertTrue(controls() is InFeedPlayerControls)
    }

    @Test
    fun nextPlaysTheQueueAndTheEndControlsReplay() {
        playInline()
        until("queue from getVideos") { player.queue.isNotEmpty() }
        val next = player.queue.first
        // The queued video must differ from the one playing.
        assertNotEquals(video.id, next.id)
        click(R.id.nextHitbox)
        assertEquals(next, player.currentVideo)
        // Moving to next puts the previous video at the head of history, and prev returns to it.
        assertEquals(video, player.history.first)
        click(R.id.prevHitbox)
        assertEquals(video, player.currentVideo)

        // With auto-play next turned off, the video stops at its end and shows the end controls
        // instead of moving on.
        SharedPreferencesManager.save(false, SharedPreferencesManager.Key.AUTO_PLAY_NEXT_VIDEOS)
        // Seeking to 500 ms before the end lets it finish within a few idles.
        player.seekTo(player.duration - 500)
        until("ended") { player.currentVideoEnded && controls() is StandardPlayerEndControls }
        // The replay hitbox is driven with raw touch events (down, then up) instead of
        // performClick.
        tap(controls().findViewById(R.id.replayHitbox))
        until("replaying") { player.isPlaying }
        assertFalse(player.currentVideoEnded)
        // After replay the position is back within the first 5 seconds.
        assertTrue(player.currentPosition < 5000)
    }

    @Test
    fun muteAndCaptionsToggle() {
        playInline()
        click(R.id.volumeHitbox)
        assertTrue(player.isMuted())
        click(R.id.volumeHitbox)
        assertFalse(player.isMuted())
        click(R.id.theatreHitbox) // the controls placed again read the playing video's captions
        until("theatre") { VideoManager.currentPlayerContext.viewType == ViewType.THEATRE }
        val captions = controls().findViewById<View>(R.id.closedCaptionsView)
        // The caption button and captions are both shown for this video once the theatre controls
        // are placed; each click of the button then hides or shows the captions.
        assertEquals(View.VISIBLE, controls().findViewById<View>(R.id.closeCaptionsHitbox).visibility)
        assertEquals(View.VISIBLE, captions.visibility)
        click(R.id.closeCaptionsHitbox)
        assertEquals(View.GONE, captions.visibility)
        click(R.id.closeCaptionsHitbox)
        assertEquals(View.VISIBLE, captions.visibility)
    }

    @Test
    fun mp4VideoPlaysForItsDuration() {
        val mp4 = VideoModel.getVideoBySlug("harbor-lights-trailer").settle()
        playInline(mp4)
        // The trailer's 62-second duration matches the 62 parsed from the server's data.
        assertEquals(62_000, player.duration)
        until("time passes") { player.currentPosition >= 2000 }
        assertFalse(player.currentVideoEnded)
    }

    @Test
    fun preRollAdShowsItsControlsAndSkip() {
        // The trailer's MP4 serves as the ad media, so with adMediaUri set, playInline's wait ends
        // while the ad is playing.
        ImaAdsLoader.adMediaUri = Uri.parse(VideoModel.getVideoBySlug("harbor-lights-trailer").settle().assetUrlString)
        playInline()
        assertTrue(player.isPlayingAd)
        // The ad controls hold exactly one view in their ad container.
        assertEquals(1, (controls() as AdPlayerControls).adContainer!!.childCount)
        val skip = controls().findViewById<TextView>(R.id.skipTextView)
        // Skip is shown with a countdown text first and only later reads "Skip".
        until("skip counts down") { skip.isShown && skip.text == "Skip In " }
        // Sharing is hidden while the ad plays.
        assertEquals(View.GONE, controls().findViewById<View>(R.id.shareHitbox).visibility)
        until("skippable") { skip.text == "Skip" }
        click(R.id.skipButton)
        until("content plays") { !player.isPlayingAd && player.isPlaying }
        assertEquals(video, player.currentVideo)
        // After skipping, the player has the content's 95,000 ms duration instead of the ad's
        // 62,000.
        assertEquals(95_000, player.duration)
        assertFalse(skip.isShown)
    }

    @Test
    fun scrubbingTheTimeBarSeeks() {
        playInline()
        val timeBar = controls().findViewById<VideoTimeBar>(R.id.timeBar)
        // Waiting past 1.5 s of playback makes sure the time bar knows the duration before it is
        // stepped.
        until("time bar has the duration") { player.currentPosition > 1500 }
        // Four steps of a twentieth each; the bar ends the scrub a second later and the controls seek.
        repeat(4) { timeBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)) }
        idle(1100)
        // Four steps of 95,000 / 20 ms each come to 19,000 ms, so the position must be at least
        // that; idling 1,100 ms covers the one-second delay before the scrub ends.
        assertTrue(player.currentPosition >= 4 * 95_000 / 20)
    }

    @Test
    fun watchingStoresWatchedProgress() {
        playInline()
        // 47,500 of the 95,000 ms content is halfway.
        player.seekTo(47_500); idle()
        VideoManager.goToNone()
        // goToNone records the progress at which it left the video, checked within 0.02 of 0.5.
        assertEquals(0.5f, ContentHistoryManager.getProgress(video)!!, 0.02f)
    }

    @Test
    fun aVideoTheServerCannotServePostsAnError() {
        val errors = mutableListOf<String?>()
        NotificationHelper.subscribe(NotificationHelper.Name.IGN_ERROR) { errors += it.getStringExtra("ERROR_MESSAGE") }
        // The copy keeps every field but the id and an asset path the server does not serve.
        val missing = video.copy(id = "vid-missing", assetUrlString = video.assetUrlString.replace("stellar-drift-gameplay", "missing"))
        val parent = FrameLayout(activity)
        activity.findViewById<ViewGroup>(android.R.id.content).addView(parent, 640, 360)
        VideoManager.goToInlineAndPlay(missing, parent)
        until("error posted") { errors.isNotEmpty() }
        // The posted message includes the server's 404 status.
        assertTrue(errors.first()!!.contains("404"))
    }
}
