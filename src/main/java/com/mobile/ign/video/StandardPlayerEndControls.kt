/*
 * Shows the end-of-video overlay: it inflates its layout, attaches drag-or-click touch listeners
 * to the texture and hitbox views, and keeps the save icon in step with the current video's saved
 * state. Each listener's drag moves containerView, while a click ends the gesture with
 * onUpInterpretedAsDragUp and then replays, toggles saved, shares, or does nothing more. The icon
 * is refreshed when a player is set and, while the view is attached, on every HISTORY_CHANGED
 * notification. Subscriptions are created on attach and released on detach; progress, mute and
 * playing callbacks have empty bodies.
 */
package com.mobile.ign.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.mobile.ign.FontHelper
import com.mobile.ign.R
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.WeakGetSet
import kotlinx.android.synthetic.main.player_controls_standard_end.*

class StandardPlayerEndControls @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VideoPlayerControls {

    // Holds the receivers returned by NotificationHelper.subscribe so that teardown unsubscribes
    // exactly those.
    private var subscribers = mutableListOf<BroadcastReceiver>()
    // Stored through the WeakGetSet delegate and read as nullable, so every use goes through ?.
    // and quietly does nothing when no player is present.
    var _player: VideoPlayer? by WeakGetSet()
    // A tap on the video surface only finishes the gesture, with no playback action.
    val textureDragOrClickListener = object : StandardPlayerControls.StandardOnDragOrClickListener() {
        override fun onClick(view: View, motionEvent: MotionEvent) {
            onUpInterpretedAsDragUp(view, motionEvent)
        }

        override fun getViewToMove(view: View): View? {
            return containerView
        }
    }
    val prevHitboxDragOrClickListener = object : StandardPlayerControls.StandardOnDragOrClickListener() {
        override fun onClick(view: View, motionEvent: MotionEvent) {
            onUpInterpretedAsDragUp(view, motionEvent)
        }

        override fun getViewToMove(view: View): View? {
            return containerView
        }
    }
    val replayHitboxDragOrClickListener = object : StandardPlayerControls.StandardOnDragOrClickListener() {
        override fun onClick(view: View, motionEvent: MotionEvent) {
            onUpInterpretedAsDragUp(view, motionEvent)
            // After replay, the player is placed again into the parent of its current controls
            // view, using the current player context's view type; if that parent is not a
            // ViewGroup, this step is skipped.
            _player?.replay()

            val curControlView = _player?.getCurrentControlsView()
            val parent = curControlView?.parent
            // This local shadows the containerView property that getViewToMove returns.
            val containerView = parent as? ViewGroup

            val playerContextType = VideoManager.currentPlayerContext.viewType
            containerView?.let { cv ->
                VideoManager.setPlayerInView(playerContextType, cv)
            }
        }

        override fun getViewToMove(view: View): View? {
            return containerView
        }
    }
    val saveHitboxDragOrClickListener = object : StandardPlayerControls.StandardOnDragOrClickListener() {
        override fun onClick(view: View, motionEvent: MotionEvent) {
            val video = _player?.currentVideo
            video?.let { v ->
                val saved = ContentHistoryManager.isSaved(v)
                ContentHistoryManager.setSaved(v, !saved)

                val saveImageView = saveImageView
                // The icon follows the state from before the toggle: if saved was true, the video
                // is now unsaved and shows toolbar_save_icon.
                saveImageView.setImageResource(if (saved) {
                    R.drawable.toolbar_save_icon
                } else {
                    R.drawable.thumbnail_saved_icon_saved
                })
            }

            // Runs even when there is no current video, so the gesture always completes.
            onUpInterpretedAsDragUp(view, motionEvent)
        }

        override fun getViewToMove(view: View): View? {
            return containerView
        }
    }
    val shareHitboxDragOrClickListener = object : StandardPlayerControls.StandardOnDragOrClickListener() {
        override fun onClick(view: View, motionEvent: MotionEvent) {
            val video = _player?.currentVideo
            video?.let { v ->
                val videoUrl = v.contentUrlString
                val videoTitle = v.displayContentTitle

                val share = Intent(Intent.ACTION_SEND)
                share.type = "text/plain"
                share.putExtra(Intent.EXTRA_TEXT, videoUrl)

                // The chooser title uses displayContentTitle, and the shared text is only the
                // content URL.
                ContextCompat.startActivity(context, Intent.createChooser(share, "Share: $videoTitle"), null)
            }

            onUpInterpretedAsDragUp(view, motionEvent)
        }

        override fun getViewToMove(view: View): View? {
            return containerView
        }
    }

    init {
        // Inflation must come before the synthetic view accessors below, which read views from
        // this layout.
        LayoutInflater.from(context).inflate(R.layout.player_controls_standard_end, this)

        replayTextView.typeface = FontHelper.get(FontHelper.Font.FLATICONS)
        // Lets child views draw beyond this layout's bounds.
        clipChildren = false

        textureView.setOnTouchListener(textureDragOrClickListener)
        prevHitbox.setOnTouchListener(prevHitboxDragOrClickListener)
        replayHitbox.setOnTouchListener(replayHitboxDragOrClickListener)
        saveHitBox.setOnTouchListener(saveHitboxDragOrClickListener)
        shareHitbox.setOnTouchListener(shareHitboxDragOrClickListener)
    }

    private fun setupSubscribers() {
        // Clearing first means a repeated attach never leaves duplicate HISTORY_CHANGED receivers.
        teardownSubscribers()
        subscribers = mutableListOf(
                NotificationHelper.subscribe(NotificationHelper.Name.HISTORY_CHANGED) {
                    val video = _player?.currentVideo
                    video?.let {
                        val saved = ContentHistoryManager.isSaved(it)

                        val saveImageView = saveImageView
                        saveImageView.setImageResource(if (saved) {
                            R.drawable.thumbnail_saved_icon_saved
                        } else {
                            R.drawable.toolbar_save_icon
                        })
                    }
                }
        )
    }

    private fun teardownSubscribers() {
        NotificationHelper.unsubscribe(subscribers)
        // After clearing, a second teardown has nothing left to unsubscribe.
        subscribers.clear()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupSubscribers()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        teardownSubscribers()
    }

    // With a null player or no current video, the save icon keeps whatever image it already shows.
    override fun setPlayer(player: VideoPlayer?) {
        _player = player

        val video = player?.currentVideo
        video?.let {
            val saved = ContentHistoryManager.isSaved(it)

            val saveImageView = saveImageView
            saveImageView.setImageResource(if (saved) {
                R.drawable.thumbnail_saved_icon_saved
            } else {
                R.drawable.toolbar_save_icon
            })
        }
    }

    override fun update(progress: Long, duration: Long, buffered: Long) {
    }

    override fun onMutedChanged(muted: Boolean) {
    }

    override fun onPlayingChanged(playing: Boolean) {
    }
}
