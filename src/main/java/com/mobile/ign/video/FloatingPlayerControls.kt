/*
 * Serves as both the video and the ad controls for the floating player, drawing video into the
 * inflated layout's TextureView. While paused it shows a play hit box and an opaque controls
 * overlay; while playing it hides the hit box and makes the overlay transparent. Both touch areas
 * use a shared drag-or-click listener that moves an ancestor view with the finger. On release that
 * ancestor either fades out and closes the player, if it is partly off screen, or snaps to the
 * nearest of four corners from VideoManager. A click also runs the release logic after its own
 * action.
 */
package com.mobile.ign.video

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.mobile.ign.AnalyticsManager
import com.mobile.ign.OnDragOrClickListener
import com.mobile.ign.R

import kotlin.Pair
import kotlin.jvm.JvmOverloads
import kotlin.math.abs

class FloatingPlayerControls @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VideoPlayerControls, AdPlayerControls {

    private var _player : VideoPlayer? = null
    /**
     * Binds the player's video output to this layout's TextureView and syncs the overlay with the
     * player's current playWhenReady; a null player only clears the reference.
     */
    override fun setPlayer(player: VideoPlayer?) {
        _player = player
        player?.setVideoTextureView(findViewById<TextureView>(R.id.textureView))
        player?.playWhenReady?.let { onPlayingChanged(it) }
    }
    /**
     * The getter ignores the backing field and always returns the LinearLayout looked up in the
     * inflated layout.
     */
    override var adContainer : ViewGroup? = null
        get() = findViewById<LinearLayout>(R.id.adContainerView)
    override fun update(progress: Long, duration: Long, buffered: Long) {}
    /**
     * Only alpha changes on the controls, so the transparent overlay still receives touches and
     * can be dragged or clicked while playing.
     */
    override fun onPlayingChanged(playing: Boolean) {
        findViewById<RelativeLayout>(R.id.playPauseHitBoxView).visibility = if (!playing) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.controls).alpha = if (!playing) 1f else 0f
    }
    override fun onMutedChanged(muted: Boolean) {}

    private val controlsViewClickOrDragListener = object : FloatingPlayerControls.FloatingDragOrClickListener() {
        // Drags the controls' grandparent; the play listener below goes one level higher, so each
        // picks its own ancestor depth.
        override fun getViewToMove(view: View): View? = view.parent.parent as? View
        override fun onClick(view: View, motionEvent: MotionEvent) {
            VideoManager.goToTheatre()
            // Runs the drop logic after switching to theatre, so the view still snaps to a corner
            // or is dismissed.
            onUpInterpretedAsDragUp(view, motionEvent)
        }
    }

    private val playButtonClickOrDragListener = object : FloatingPlayerControls.FloatingDragOrClickListener() {
        override fun getViewToMove(view: View): View? = view.parent.parent.parent as? View
        override fun onClick(view: View, motionEvent: MotionEvent) {
            _player?.playWhenReady = true
            onUpInterpretedAsDragUp(view, motionEvent)
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.player_controls_floating, this)
        // Starts transparent until onPlayingChanged reports a paused state.
        findViewById<RelativeLayout>(R.id.controls).alpha = 0f
        findViewById<RelativeLayout>(R.id.playPauseHitBoxView).setOnTouchListener(playButtonClickOrDragListener)
        findViewById<RelativeLayout>(R.id.controls).setOnTouchListener(controlsViewClickOrDragListener)
    }

    abstract class FloatingDragOrClickListener : OnDragOrClickListener() {

        var mainView: View? = null
        /**
         * Set to the bottom-left position on the first touch and never changed after that; it is
         * where the view returns after being dismissed.
         */
        private var currentFloatingPos: Pair<Float, Float>? = null
        private var floatingParentDx = 0f
        private var floatingParentDy = 0f
        private var floatingStartPos: IntArray? = null

        override fun onDown(view: View, motionEvent: MotionEvent) {
            mainView = getViewToMove(view)
            mainView?.let { view ->
                floatingStartPos = IntArray(2).apply { view.getLocationInWindow(this) }
                currentFloatingPos = currentFloatingPos ?: VideoManager.floatingPositionBottomLeft
                // Keeps the grab point under the finger: with view.x 100 and rawX 150, dx is -50,
                // so a finger at rawX 300 puts the view at x 250.
                floatingParentDx = view.x - motionEvent.rawX
                floatingParentDy = view.y - motionEvent.rawY
            }
         }

        abstract fun getViewToMove(view: View) : View?

        override fun onMove(view: View, motionEvent: MotionEvent) {
            // Zero duration moves the view at once on each move event; nothing happens if onDown
            // found no view to move.
            mainView?.let {mainView ->
                mainView.animate()
                    .x(motionEvent.rawX + floatingParentDx)
                    .y(motionEvent.rawY + floatingParentDy)
                    .setDuration(0)
                    .start()
            }
        }

        override fun onUpInterpretedAsClick(view: View, motionEvent: MotionEvent) {
            onClick(view, motionEvent)
        }

        override fun onUpInterpretedAsDragUp(view: View, motionEvent: MotionEvent) {
            mainView?.let { mainView ->
                val locationInWindow = IntArray(2).apply { mainView.getLocationInWindow(this) }
                val display = Point()
                (mainView.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(display)
                // Dragged partly off screen: fade out, close the player and reset its position
                if (locationInWindow[0] < 0 || locationInWindow[0] + mainView.width > display.x ||
                    locationInWindow[1] + mainView.height > display.y || locationInWindow[1] < 0) {
                    // The fade runs only once onDown has set the reset position, and the return
                    // skips the corner snapping below.
                    currentFloatingPos?.let {
                        mainView.animate()
                            .alpha(0f)
                            .setDuration(200)
                            .withEndAction {
                                VideoManager.goToNone()
                                AnalyticsManager.track(AnalyticsManager.AnalyticsEvent.VIDEO_FLOATING_PLAYER_REMOVED)
                                // Resets position and alpha instantly after closing, so the next
                                // show appears visible at the stored corner.
                                mainView.animate()
                                    .x(it.first)
                                    .y(it.second)
                                    .alpha(1f)
                                    .setDuration(0)
                                    .start()
                            }
                            .start()
                        return
                    }
                }
                // Otherwise snap to the nearest corner
                val isCurrentlyTop = abs(VideoManager.floatingPositionTopLeft.second - locationInWindow[1]) < abs(VideoManager.floatingPositionBottomLeft.second - locationInWindow[1])
                val newPosition =
                    if (abs(VideoManager.floatingPositionBottomLeft.first - locationInWindow[0]) < VideoManager.floatingPositionBottomRight.first - locationInWindow[0])
                        if (isCurrentlyTop) {
                            VideoManager.currentPlayerPosition = VideoManager.PlayerPositions.TOP_LEFT
                            VideoManager.floatingPositionTopLeft
                        } else {
                            VideoManager.currentPlayerPosition = VideoManager.PlayerPositions.BOTTOM_LEFT
                            VideoManager.floatingPositionBottomLeft
                        }
                    else {
                        if (isCurrentlyTop) {
                            VideoManager.currentPlayerPosition = VideoManager.PlayerPositions.TOP_RIGHT
                            VideoManager.floatingPositionTopRight
                        } else {
                            VideoManager.currentPlayerPosition = VideoManager.PlayerPositions.BOTTOM_RIGHT
                            VideoManager.floatingPositionBottomRight
                        }
                    }
                mainView.animate()
                    .x(newPosition.first)
                    .y(newPosition.second)
                    .setDuration(200)
                    .start()
                // Clears the start position taken in onDown once the snap animation has started.
                floatingStartPos = null
            }
        }

        abstract fun onClick(view: View, motionEvent: MotionEvent)
    }
}
