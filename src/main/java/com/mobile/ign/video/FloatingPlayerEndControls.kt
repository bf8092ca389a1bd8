/*
 * Builds the end-of-video overlay for the floating player: it inflates a layout and attaches touch
 * listeners to the video surface and to the replay, save and share hitboxes. Each listener either
 * drags a container found by walking up the view's parents or, on a click, acts on the current
 * player's video and then finishes the gesture through onUpInterpretedAsDragUp. The save icon is
 * refreshed in three places: setPlayer, a save click, and a HISTORY_CHANGED subscription. That
 * subscription exists only while the view is attached to a window. Playback callbacks from
 * VideoPlayerControls are left empty.
 */
package com.mobile.ign.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.mobile.ign.FontHelper
import com.mobile.ign.R
import com.mobile.ign.history.ContentHistoryManager
import com.mobile.ign.tesseract.NotificationHelper
import com.mobile.ign.tesseract.WeakGetSet

import kotlin.jvm.JvmOverloads

class FloatingPlayerEndControls @JvmOverloads constructor(context: Context,
                                attrs: AttributeSet? = null,
                                defStyle: Int = 0) :
        FrameLayout(context, attrs, defStyle), VideoPlayerControls {

    /**
     * setPlayer sets this, and every listener reads it with ?. so a click while no player is set
     * skips the player work.
     */
    var _player: VideoPlayer? by WeakGetSet()
    var textureViewDragOrClickListener: FloatingPlayerControls.FloatingDragOrClickListener = object : FloatingPlayerControls.FloatingDragOrClickListener() {
        // Drag the floating container that holds these controls.
        override fun getViewToMove(view: View): View? = view.parent.parent.parent as? View
        // Tapping the video surface switches to theatre mode, then ends the touch as a drag
        // release.
        override fun onClick(view: View, motionEvent: MotionEvent) {
            VideoManager.goToTheatre()
            onUpInterpretedAsDragUp(view, motionEvent)
        }
    }
    var replayHitboxDragOrClickListener: FloatingPlayerControls.FloatingDragOrClickListener = object : FloatingPlayerControls.FloatingDragOrClickListener() {
        // Walks up four parents, one level more than the texture view's listener.
        override fun getViewToMove(view: View): View? = view.parent.parent.parent.parent as? View
        override fun onClick(view: View, motionEvent: MotionEvent) {
            _player?.replay()
            // After replay, the player is put back into the parent of its own controls view, using
            // the view type of the current player context.
            val target = _player?.getCurrentControlsView()?.parent as? ViewGroup
            val viewType = VideoManager.currentPlayerContext.viewType
            if (target != null) {
                VideoManager.setPlayerInView(viewType, target)
                // The gesture is finished here only when that parent was found.
                onUpInterpretedAsDragUp(view, motionEvent)
            }
        }
    }

    var saveHitBoxDragOrClickListener: FloatingPlayerControls.FloatingDragOrClickListener = object : FloatingPlayerControls.FloatingDragOrClickListener() {
        override fun getViewToMove(view: View): View? = view.parent.parent.parent.parent as? View
        override fun onClick(view: View, motionEvent: MotionEvent) {
            val video = _player?.currentVideo
            if (video != null) {
                // The icon uses the value read before setSaved, so it shows the new state. For
                // example, unsaved (false) becomes saved, and the saved icon is drawn.
                val isSaved = ContentHistoryManager.isSaved(video)
                ContentHistoryManager.setSaved(video, !isSaved)
                val saveImage = findViewById<ImageView>(R.id.saveImageView)
                saveImage.setImageResource(if (!isSaved)
                    R.drawable.thumbnail_saved_icon_saved
                else
                    R.drawable.toolbar_save_icon)
            }
            onUpInterpretedAsDragUp(view, motionEvent)
        }
    }

    var shareHitBoxDragOrClickListener: FloatingPlayerControls.FloatingDragOrClickListener = object : FloatingPlayerControls.FloatingDragOrClickListener() {
        override fun getViewToMove(view: View): View? = view.parent.parent.parent.parent as? View
        override fun onClick(view: View, motionEvent: MotionEvent) {
            val video = _player?.currentVideo
            if (video != null) {
                val url = video.contentUrlString
                val title = video.displayContentTitle
                // The shared text carries only the URL. The title appears only in the chooser
                // heading.
                val sharingIntent = Intent(android.content.Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(android.content.Intent.EXTRA_TEXT, url)
                }
                ContextCompat.startActivity(context, Intent.createChooser(sharingIntent, "Share: $title" ), null)
            }
            // Runs whether or not a video was present, so the touch is always closed out.
            onUpInterpretedAsDragUp(view, motionEvent)
        }
    }


    /**
     * Holds the receivers returned by NotificationHelper.subscribe so they can be unsubscribed
     * later.
     */
    private var subscribers = mutableListOf<BroadcastReceiver>()
    private fun setupSubscribers() {
        // Tearing down first keeps a second setup call from leaving duplicate receivers
        // registered.
        teardownSubscribers()
        subscribers = mutableListOf(
                NotificationHelper.subscribe(NotificationHelper.Name.HISTORY_CHANGED) {
                    _player?.currentVideo?.let {
                        val isSaved = ContentHistoryManager.isSaved(it)
                        val saveImage = findViewById<ImageView>(R.id.saveImageView)
                        saveImage.setImageResource(if (isSaved) R.drawable.thumbnail_saved_icon_saved else R.drawable.toolbar_save_icon)
                    }
                }
        )
    }

    private fun teardownSubscribers() {
        NotificationHelper.unsubscribe(subscribers)
        subscribers.clear()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscriptions follow window attachment, so a detached overlay gets no history updates.
        setupSubscribers()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        teardownSubscribers()
    }

    /**
     * Kotlin runs property initializers in declaration order, so the four listeners above already
     * exist when this block attaches them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.player_controls_floating_end, this)
        val replayIcon = findViewById<TextView>(R.id.replayTextView)
        replayIcon.typeface = FontHelper.get(FontHelper.Font.FLATICONS)
        // Lets child views draw outside this view's bounds.
        clipChildren = false
        val textureView = findViewById<TextureView>(R.id.textureView)
        textureView.setOnTouchListener(textureViewDragOrClickListener)


        val replayHitbox = findViewById<RelativeLayout>(R.id.replayHitbox)
        replayHitbox.setOnTouchListener(replayHitboxDragOrClickListener)

        val savedHitBox = findViewById<RelativeLayout>(R.id.saveHitBox)
        savedHitBox.setOnTouchListener(saveHitBoxDragOrClickListener)

        val shareHitBox = findViewById<RelativeLayout>(R.id.shareHitbox)
        shareHitBox.setOnTouchListener(shareHitBoxDragOrClickListener)
    }

    override fun setPlayer(player: VideoPlayer?) {
        // A null player, or a player without a current video, leaves the save icon unchanged.
        _player = player
        player?.let {
            it.currentVideo?.let {
                    val isSaved = ContentHistoryManager.isSaved(it)
                    val saveImage = findViewById<ImageView>(R.id.saveImageView)
                    saveImage.setImageResource(if (isSaved) R.drawable.thumbnail_saved_icon_saved else R.drawable.toolbar_save_icon)
            }
        }
    }

    /**
     * The end overlay does not react to play state, mute or progress.
     */
    override fun onPlayingChanged(playing: Boolean) {}
    override fun onMutedChanged(muted: Boolean) {}
    override fun update(progress: Long, duration: Long, buffered: Long) {}
}
