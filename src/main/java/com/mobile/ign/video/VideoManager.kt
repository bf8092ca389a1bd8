/*
 * Keeps one shared VideoPlayer and moves it between inline, in-feed, floating, theatre, fullscreen
 * and no presentation. Each mode switch calls replacePlayerContext first and then setPlayerInView.
 * replacePlayerContext moves the current context into previous and announces the change.
 * setPlayerInView sets orientation and the keep-screen-on flag, then hands the controls to the
 * player. Theatre and fullscreen are only requested through NotificationHelper posts, and three
 * listeners push an inline player into floating when it scrolls, pages or navigates away. setup
 * must run before anything touches player, and floating only works once setFloatingViewDelegate
 * has supplied a view.
 */
package com.mobile.ign.video

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.view.WindowManager
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.google.android.exoplayer2.source.MediaSource
import com.mobile.ign.AnalyticsManager
import com.mobile.ign.SharedPreferencesManager
import com.mobile.ign.dp
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.VideoModel
import com.mobile.ign.tesseract.WeakGetSet
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.ArrayDeque

object VideoManager : Serializable {

    /**
     * Guards setup so that later calls keep the first VideoPlayer instead of creating another.
     */
    private var hasSetup: Boolean = false
    lateinit var player: VideoPlayer
    /**
     * The four corner positions are assigned only by setFloatingViewDelegate when its delegate has
     * a non-null view; reading them before that throws.
     */
    lateinit var floatingPositionBottomLeft: Pair<Float, Float>
    lateinit var floatingPositionBottomRight: Pair<Float, Float>
    lateinit var floatingPositionTopLeft: Pair<Float, Float>
    lateinit var floatingPositionTopRight: Pair<Float, Float>

    /**
     * Set to true by goToFullscreen and goToTheatre; nothing in this object sets it back to false.
     */
    var isInTransition: Boolean = false
    /**
     * While true, setPlayerInView skips the portrait lock for the NONE and INFEED modes.
     */
    var isImageGalleryOpen: Boolean = false
    /**
     * Read through floatingParentView, which is null when no delegate is set or its view is null,
     * and then goToFloating does nothing.
     */
    private var floatingDelegate: FloatingViewDelegate? by WeakGetSet<FloatingViewDelegate>(null)
    private val floatingParentView: ViewGroup?
        get() = floatingDelegate?.floatingView
    var currentPlayerContext: PlayerContext = PlayerContext(PlayerContext.ViewType.NONE, null)
    var previousPlayerContext: PlayerContext = PlayerContext(PlayerContext.ViewType.NONE, null)
    var currentPlayerPosition: PlayerPositions = PlayerPositions.BOTTOM_LEFT

    /**
     * When VideoPlayerView in a scrolling view (i.e. RecyclerView) is scrolled
     * off screen, change view type to floating players
     */
    val videoScrollOffscreenListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // An empty list has nothing scrolled and no reason to move the player.
            if (recyclerView.childCount == 0) {
                return
            }

            // When the current player is inline
            if (currentPlayerContext.viewType == PlayerContext.ViewType.INLINE) {
                // The parent is held weakly by PlayerContext, so it may already be gone, and then
                // the check is skipped.
                val videoView = currentPlayerContext.parentView

                videoView?.let {
                    val videoLocationOnScreen = IntArray(2)
                    it.getLocationOnScreen(videoLocationOnScreen)

                    val windowManager = videoView.context.getSystemService(Activity.WINDOW_SERVICE) as? WindowManager

                    windowManager?.let {
                        val size = Point()
                        it.defaultDisplay.getSize(size)

                        // IF the top of the video is more than half its height above the screen
                        // OR the top of the video is below the bottom of the screen
                        // THEN switch to floating
                        // ELSE keep as inline
                        if (videoLocationOnScreen[1] < videoView.height * -0.5 ||
                            videoLocationOnScreen[1] > size.y) {
                            goToFloating()
                        }
                    }
                }
            }
        }
    }

    /**
     * When the pager holding an inline VideoPlayer View is dragged or changes page,
     * change view type to floating players
     */
    val videoPagedOffscreenListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            // Floating starts as soon as a drag begins, before the new page settles.
            if (state ==  ViewPager.SCROLL_STATE_DRAGGING &&
                currentPlayerContext.viewType == PlayerContext.ViewType.INLINE) {
                goToFloating()
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        // Also handles page changes that arrive without a drag.
        override fun onPageSelected(position: Int) {
            if (currentPlayerContext.viewType == PlayerContext.ViewType.INLINE) {
                goToFloating()
            }
        }
    }

    val videoNavigatedOffscreenListener = object : ControllerChangeHandler.ControllerChangeListener {
        override fun onChangeCompleted(toController: Controller?, fromController: Controller?, isPush: Boolean, container: ViewGroup, changeHandler: ControllerChangeHandler) {}

        override fun onChangeStarted(toController: Controller?, fromController: Controller?, isPush: Boolean, container: ViewGroup, changeHandler: ControllerChangeHandler) {
            // Moves into fullscreen or theatre keep the player where it is; any other controller
            // change, push or pop, floats an inline player.
            if (toController !is FullscreenController && toController !is TheatreController) {
                if (currentPlayerContext.viewType == PlayerContext.ViewType.INLINE) {
                    goToFloating()
                }
            }
        }
    }

    /**
     * Go To View Utility(s)
     */

    fun goToNone() {
        // Progress is saved as a fraction, so 30000 ms into a 120000 ms video records 0.25.
        // In-feed plays and zero or unknown durations are skipped, which also avoids dividing by
        // zero.
        player.currentVideo?.let {
            val duration = player.getDuration()
            val currentPosition = player.getCurrentPosition()
            if (duration > 0 && currentPosition > 0 && currentPlayerContext.viewType != PlayerContext.ViewType.INFEED) {
                ContentHistoryManager.watch(it, currentPosition / duration.toFloat())
            }
        }

        player.stop()
        // The controls are removed from the current parent before replacePlayerContext, because
        // the NONE context set next has no parent view.
        player.getCurrentControlsView()?.let {
            val activity = it.context as Activity
            activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            currentPlayerContext.parentView?.removeView(it)
        }

        replacePlayerContext(PlayerContext(PlayerContext.ViewType.NONE, null))
        setPlayerInView(PlayerContext.ViewType.NONE, null)
    }

    fun goToFloating() {
        // Posted to the main looper, so it runs after the caller returns and checks the delegate's
        // view and the context type at that time.
        Handler(Looper.getMainLooper()).post {
            floatingParentView?.let { parentView ->

                if (VideoManager.currentPlayerContext.viewType == PlayerContext.ViewType.THEATRE) {
                    NotificationHelper.post(NotificationHelper.Name.CLOSE_THEATER)
                } else if (VideoManager.currentPlayerContext.viewType == PlayerContext.ViewType.FULLSCREEN) {
                    NotificationHelper.post(NotificationHelper.Name.CLOSE_FULLSCREEN)
                }

                VideoManager.replacePlayerContext(PlayerContext(PlayerContext.ViewType.FLOATING, parentView))
                VideoManager.setPlayerInView(PlayerContext.ViewType.FLOATING, parentView)
            }
        }
    }

    /**
     * Only requests the fullscreen screen and passes the landscape choice in the intent; the
     * player context is left unchanged here.
     */
    fun goToFullscreen(forceLandscape: Boolean = true) {
        isInTransition = true

        val intent = Intent()
        intent.putExtra(FullscreenController.KEY_FORCE_LANDSCAPE, forceLandscape)
        NotificationHelper.post(NotificationHelper.Name.OPEN_FULLSCREEN, intent)
        AnalyticsManager.track(
            AnalyticsManager.AnalyticsEvent.VIDEO_FULL_SCREEN
        )
    }

    fun goToTheatreAndPlay(video: VideoModel) {
        Handler(Looper.getMainLooper()).post {
            goToTheatre(video)
            player.play(video)

            // The mute preference defaults to unmuted when it has no stored value.
            val muteAllVideos = SharedPreferencesManager.getBool(SharedPreferencesManager.Key.MUTE_ALL_VIDEOS) ?: false
            player.setMuted(muteAllVideos)
        }
    }

    fun goToTheatre(video: VideoModel? = null) {
        isInTransition = true

        // When neither the argument nor the player has a video, no notification is posted, but
        // isInTransition has already been set to true.
        val videoToShow = video ?: player.currentVideo
        videoToShow?.let {
            val intent = Intent()
            intent.putExtra(TheatreController.KEY_VIDEO, it)
            NotificationHelper.post(NotificationHelper.Name.OPEN_THEATRE, intent)
        }
    }

    fun goToInlineAndPlay(videoModel: VideoModel,
                          parent: ViewGroup,
                          positionMs: Long? = null,
                          queueVideos: List<VideoModel>? = null,
                          clearTracking: Boolean = true) {
        // Checked before goToInline changes the context. When leaving in-feed, the preference is
        // not applied, and goToInline unmutes the player instead.
        if (currentPlayerContext.viewType != PlayerContext.ViewType.INFEED) {
            player.setMuted(
                    SharedPreferencesManager.getBool(SharedPreferencesManager.Key.MUTE_ALL_VIDEOS) ?: false
            )
        }

        goToInline(parent)
        player.play(videoModel, positionMs, clearTracking)

        // The queue is replaced only by a non-empty list, so null or empty input leaves any
        // existing queue as it was.
        queueVideos?.let {
            if(it.isNotEmpty()) {
                player.queue = ArrayDeque(it)
            }
        }
    }

    fun goToInline(parent: ViewGroup) {
        when (currentPlayerContext.viewType) {
            PlayerContext.ViewType.THEATRE -> NotificationHelper.post(NotificationHelper.Name.CLOSE_THEATER)
            PlayerContext.ViewType.INFEED -> player.setMuted(false)
            else -> {
            }
        }

        replacePlayerContext(PlayerContext(PlayerContext.ViewType.INLINE, parent))
        setPlayerInView(PlayerContext.ViewType.INLINE, parent)
    }

    fun goToInFeed(parent: ViewGroup, mediaSource: MediaSource?, resetPosition: Boolean, resetState: Boolean, video: VideoModel?) {
        // In-feed playback is always muted, and the video is tagged with an autoplay trigger
        // before play.
        this.player.setMuted(true)
        replacePlayerContext(PlayerContext(PlayerContext.ViewType.INFEED, parent))
        setPlayerInView(PlayerContext.ViewType.INFEED, parent)
        video?.trigger = "Auto Play Muted"
        this.player.play(mediaSource, resetPosition, resetState, video)
    }

    fun goToPreviousPlayerContext() {
        AnalyticsManager.track(
            AnalyticsManager.AnalyticsEvent.VIDEO_RETURN_TO_PREVIOUS
        )

        // Only theatre is restored as itself; fullscreen, inline and floating all return to
        // floating, and NONE or INFEED do nothing.
        when (VideoManager.previousPlayerContext.viewType) {
            PlayerContext.ViewType.FLOATING -> goToFloating()
            PlayerContext.ViewType.THEATRE -> goToTheatre()
            PlayerContext.ViewType.FULLSCREEN -> goToFloating()
            PlayerContext.ViewType.INLINE -> goToFloating()
            else -> { }
        }
    }

    /**
     * Important Update(s)
     */

    fun replacePlayerContext(newContext: PlayerContext) {
        // Only one step of history is kept: after inline, then floating, then theatre, previous is
        // floating and inline is lost.
        previousPlayerContext = currentPlayerContext
        currentPlayerContext = newContext
        NotificationHelper.post(NotificationHelper.Name.VIDEO_PLAYER_CHANGED)
    }

    fun setFloatingViewDelegate(delegate: FloatingViewDelegate) {
        floatingDelegate = delegate

        // The right-hand positions mirror the delegate view's x: on a 1080 px wide screen, x 16
        // and width 320 give 1080 - 16 - 320 = 744. The top positions use a fixed 105 dp y.
        delegate.floatingView?.let {
            val size = Point()
            val windowManager = it.context.getSystemService(Activity.WINDOW_SERVICE) as WindowManager
            windowManager.defaultDisplay.getSize(size)

            floatingPositionBottomLeft = Pair(it.getX(), it.getY())
            floatingPositionBottomRight = Pair(size.x - it.getX() - it.width, it.getY())
            floatingPositionTopLeft = Pair(it.getX(), 105.dp.toFloat())
            floatingPositionTopRight = Pair(size.x - it.getX() - it.width, 105.dp.toFloat())
        }
    }

    /**
     * Must run before any method that touches player, because player is lateinit and reading it
     * earlier throws.
     */
    fun setup(context: Context) {
        if (hasSetup) {
            return
        }

        player = VideoPlayer.create(context)
        hasSetup = true
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun setPlayerInView(controlsType: PlayerContext.ViewType, parent: ViewGroup?) {
        // Falls back through the parent, the current context, the previous context and then the
        // floating view. When all are null, orientation and screen flags are skipped, but controls
        // are still set.
        val context = parent?.context ?: currentPlayerContext.parentView?.context
        ?: previousPlayerContext.parentView?.context ?: floatingParentView?.context

        when (controlsType) {
            // Fullscreen leaves the orientation unchanged.
            PlayerContext.ViewType.FULLSCREEN -> {}
            in setOf(PlayerContext.ViewType.NONE, PlayerContext.ViewType.INFEED) -> {
                // set portrait
                if (!isImageGalleryOpen) {
                    (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
            else -> {
                // follow the sensor
                (context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
        }

        // The screen is kept on in floating, inline, theatre and fullscreen modes, and the flag is
        // cleared for in-feed and none.
        when (controlsType) {
            in setOf(PlayerContext.ViewType.INFEED, PlayerContext.ViewType.NONE) ->
                (context as? Activity)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            else -> (context as? Activity)?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }

        // In-feed helpers are released whenever the player is moved to any mode other than
        // in-feed.
        if (controlsType != PlayerContext.ViewType.INFEED) {
            InFeedVideoManager.releaseAllInFeedPlayerViewHelpers()
        }

        // Controls are attached last, after orientation and window flags are set.
        player.setControls(controlsType, parent)
    }

    /**
     * Classes / Enums / Interfaces
     */

    enum class PlayerPositions(val literal: String) {
        TOP_LEFT("top-left"),
        TOP_RIGHT("top-right"),
        BOTTOM_LEFT("bottom-left"),
        BOTTOM_RIGHT("bottom-right");
    }

    /**
     * The parent is held only through a WeakReference, so a stored context does not keep a removed
     * view alive, and parentView returns null once it is collected.
     */
    class PlayerContext(val viewType: ViewType,
                        parent: ViewGroup?) : Serializable {

        enum class ViewType {
            FLOATING, INLINE, THEATRE, INFEED, FULLSCREEN, NONE
        }

        private val _parentViewRef : WeakReference<ViewGroup?> = WeakReference(parent)
        val parentView : ViewGroup?
            get() = _parentViewRef.get()
    }

    /**
     * Supplies the container used for floating playback and for the corner positions; its view may
     * be null.
     */
    interface FloatingViewDelegate : Serializable {
        val floatingView : ViewGroup?
    }
}
