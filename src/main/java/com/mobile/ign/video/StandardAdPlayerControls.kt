/*
 * Shows an ad's playback controls on top of a TextureView that the attached VideoPlayer renders
 * into. Tapping the container toggles the controls. The play/pause and volume hit boxes change the
 * player and keep the controls on screen. A single Handler-posted runnable hides the controls
 * after HIDE_DELAY, and every interaction cancels the pending hide before posting a new one. The
 * player calls onPlayingChanged and onMutedChanged to keep the icons in sync.
 */
package com.mobile.ign.video

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.mobile.ign.R

/**
 * A view that displays playback controls for ads.
 */
class StandardAdPlayerControls @JvmOverloads constructor(context: Context,
                                                         attrs: AttributeSet? = null,
                                                         defStyleAttr: Int = 0)
  : FrameLayout(context, attrs, defStyleAttr), VideoPlayerControls, AdPlayerControls {
  companion object {
    /**
     * The auto-hide delay in milliseconds. It sits in the companion object, so all instances share
     * it.
     */
    private var HIDE_DELAY: Long = 3000
  }

  private var _player: VideoPlayer? = null
  /**
   * The getter ignores the backing field and always looks up adContainerView. A value assigned
   * here is never read back.
   */
  override var adContainer: ViewGroup? = null
    get() = findViewById<LinearLayout>(R.id.adContainerView)
  /**
   * The no-argument Handler binds to the looper of the thread that constructs the view.
   */
  private val hideTimeoutHandler = Handler()

  val standardOnDragOrClickListener: StandardPlayerControls.StandardOnDragOrClickListener =
      object : StandardPlayerControls.StandardOnDragOrClickListener() {
    override fun getViewToMove(view: View): View? = findViewById<RelativeLayout>(R.id.containerView)

    // Any alpha below 1 (hidden or still fading) counts as hidden: the controls fade in and a hide
    // is scheduled. Fully visible controls fade out at once. Either way, the up event still goes
    // to onUpInterpretedAsDragUp.
    override fun onClick(view: View, motionEvent: MotionEvent) {
      cancelHideAfterDelay()
      if (view.alpha != 1f) {
        show(animated = true)
        hideAfterDelay()
      } else {
        hide()
      }

      onUpInterpretedAsDragUp(view, motionEvent)
    }
  }

  /**
   * Kept as one instance so that removeCallbacks(hider) can cancel a hide that is already posted.
   */
  private val hider = object : Runnable {
    override fun run() {
      hide()
    }
  }

  init {
    LayoutInflater.from(context).inflate(R.layout.player_controls_ad, this)
    findViewById<RelativeLayout>(R.id.controlsContainer).setOnTouchListener(standardOnDragOrClickListener)
    // The controls appear without animation, and the hide timer restarts. wasPlaying is read
    // before the toggle, so a playing ad pauses and a paused one resumes.
    findViewById<LinearLayout>(R.id.playPauseHitBoxView).setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        show(animated = false)
        cancelHideAfterDelay()
        hideAfterDelay()
        _player?.apply {
          val wasPlaying = playWhenReady
          _player?.apply { setPlayWhenReady(!wasPlaying) }
        }
      }
    })

    findViewById<LinearLayout>(R.id.volumeHitbox).setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View?) {
        show(animated = false)
        cancelHideAfterDelay()
        hideAfterDelay()
        _player?.apply { toggleMute() }
      }
    })
  }

  override fun onMutedChanged(isMuted: Boolean) {
    // Example: at volume 7 of a maximum of 15, the fraction is 0.467, so volume_some is shown; at
    // 8 of 15 it is 0.533, so volume_full. With no AudioManager the result is 0/0.0 = NaN, which
    // fails the < 0.5 test and gives volume_full.
    val volumeResourceId = if (isMuted) R.drawable.volume_muted else {
      val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
      val volume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
      val maxVolume = audioManager?.getStreamMaxVolume(AudioManager.STREAM_MUSIC) ?: 0
      val fraction = volume.toDouble() / maxVolume
      if (fraction < 0.5) R.drawable.volume_some else R.drawable.volume_full
    }
    findViewById<ImageView>(R.id.volumeImageView).setImageResource(volumeResourceId)
  }

  override fun onPlayingChanged(isPlaying: Boolean) {
    val playPauseResourceId = if (isPlaying) R.drawable.controls_pause else R.drawable.controls_play
    findViewById<ImageView>(R.id.playPauseImageView).setImageResource(playPauseResourceId)
  }

  /**
   * The controls show and the icons sync to the new player's current state before the hide timer
   * starts. A null player clears _player and just shows, then hides, the controls.
   */
  override fun setPlayer(player: VideoPlayer?) {
    cancelHideAfterDelay()
    show(animated = true)
    player?.setVideoTextureView(findViewById<TextureView>(R.id.textureView))
    _player = player
    player?.apply {
      onPlayingChanged(playWhenReady)
      onMutedChanged(isMuted())
    }

    hideAfterDelay()
  }

  /**
   * Progress, duration and buffering updates have no effect on these controls.
   */
  override fun update(progress: Long, duration: Long, buffered: Long) {
  }

  private fun cancelHideAfterDelay() {
    hideTimeoutHandler.removeCallbacks(hider)
  }

  /**
   * The container fades out over 200 ms, and only then is the controls view made invisible. show
   * makes it visible again before fading in.
   */
  private fun hide() {
    findViewById<RelativeLayout>(R.id.controlsContainer).animate()
        .alpha(0f).setDuration(200).withEndAction(object : Runnable {
      override fun run() {
        findViewById<RelativeLayout>(R.id.controls).visibility = View.INVISIBLE
      }
    }).start()
  }

  /**
   * postDelayed does not replace an earlier post. Each caller cancels first, so at most one hide
   * is pending.
   */
  private fun hideAfterDelay() {
    hideTimeoutHandler.postDelayed(hider, HIDE_DELAY)
  }

  private fun show(animated: Boolean) {
    findViewById<RelativeLayout>(R.id.controls).visibility = View.VISIBLE
    // When animated is false the duration is 0, so the controls jump straight to full opacity.
    findViewById<RelativeLayout>(R.id.controlsContainer).animate().alpha(1f)
        .setDuration(if (animated) 200 else 0).start()
  }
}
