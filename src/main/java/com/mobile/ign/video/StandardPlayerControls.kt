/*
 * Shows playback controls over a video player's texture view and turns player state into icons,
 * captions, a live badge, progress text, a time bar and an ad skip countdown. setPlayer binds a
 * VideoPlayer: it hands the player the texture view, pushes the current state into the views and
 * registers this view as a listener. After that, callbacks and update calls keep the views
 * current. A Handler timer fades the controls out after HIDE_DELAY, and taps or hitbox clicks show
 * them again and restart the timer. A settings observer, registered only while attached, tracks
 * device volume, and in theatre mode a drag on the controls moves the player and snaps it back.
 */
package com.mobile.ign.video

import android.content.Context
import android.content.Intent
import android.database.ContentObserver
import android.graphics.Point
import android.media.AudioManager
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.SubtitleView
import com.google.android.exoplayer2.ui.TimeBar
import com.mobile.ign.AnalyticsManager
import com.mobile.ign.AnalyticsManager.AnalyticsEvent
import com.mobile.ign.FontHelper
import com.mobile.ign.OnDragOrClickListener
import com.mobile.ign.R
import com.mobile.ign.displayTime
import com.mobile.ign.fakeClickAt
import com.mobile.ign.optGetChildAt
import com.mobile.ign.video.VideoManager.PlayerContext.ViewType

class StandardPlayerControls @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), VideoPlayerControls, Player.Listener, AdPlayerControls {
  companion object {
    /**
     * Milliseconds without interaction before the controls fade out; every hideAfterDelay call
     * uses it.
     */
    private var HIDE_DELAY = 3000L
  }

  /**
   * The player being controlled; setPlayer replaces it and moves this view's listener registration
   * from the old player to the new one.
   */
  private var _player: VideoPlayer? = null
  /**
   * Every read returns the adContainerView child of the inflated layout, whatever was assigned.
   */
  override var adContainer: ViewGroup? = null
    get() = findViewById<LinearLayout>(R.id.adContainerView)
  /**
   * Duration from the last update call; it stays null until then, and scrub moves skip updating
   * the text while it is null.
   */
  private var duration: Long? = null
  private var isScrubbing = false
  /**
   * Set true only when update's countdown reaches zero during a long ad; the skip button click
   * reads it.
   */
  private var skippable = false
  private var volumeObserver: ContentObserver? = null
  private val hideTimeoutHandler = Handler()
  private val hider: java.lang.Runnable = Runnable {
    hide()
  }
  /**
   * Music stream volume as a fraction from 0 to 1. For example, 7 of 15 gives about 0.47, which is
   * below 0.5 and so selects the volume_some icon.
   */
  private val deviceVolume: Double
    get() {
      val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
      return (audio.getStreamVolume(AudioManager.STREAM_MUSIC).toDouble() / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC).toDouble())
    }

  /**
   * Installed as controlsContainer's touch listener; it turns touches into taps that toggle the
   * controls or into theatre-mode drags.
   */
  val standardOnDragOrClickListener: StandardOnDragOrClickListener = object : StandardOnDragOrClickListener() {
    override fun getViewToMove(view: View): View? {
      return findViewById<RelativeLayout>(R.id.containerView)
    }

    override fun onClick(view: View, ev: MotionEvent) {
      // While an ad plays, pass the tap on to the ad's web view
      _player?.takeIf { it.isPlayingAd }?.let { p ->
        adContainer?.let { ac ->
          ac.optGetChildAt(0)
            ?.let { it as? ViewGroup }
            ?.let { group ->
              group.optGetChildAt(0)
                ?.let { it as? WebView }
                ?.let { wv ->
                  wv.fakeClickAt(ev.x, ev.y)
                }
            }
        }
      }
      // Cancel first so a pending hide cannot fire just after the controls are shown again.
      cancelHideAfterDelay()
      // The view is controlsContainer, whose alpha hide and show animate. Alpha 1 means fully
      // shown; any lower value, including mid-fade, shows the controls again.
      if (view.alpha == 1f) {
        hide()
      } else {
        show(true)
        hideAfterDelay()
      }

      // A tap also runs the drag-up path, so in theatre mode the container snaps back to its start
      // position.
      onUpInterpretedAsDragUp(view, ev)
    }
  }

  private fun cancelHideAfterDelay() {
    hideTimeoutHandler.removeCallbacks(hider)
  }

  /**
   * controlsContainer only drops to alpha 0, so it still receives the tap that brings it back. The
   * controls view turns INVISIBLE after the 200 ms fade and then takes no clicks.
   */
  private fun hide() {
    findViewById<RelativeLayout>(R.id.controlsContainer).animate().alpha(0f).setDuration(200).withEndAction {
      findViewById<RelativeLayout>(R.id.controls).visibility = View.INVISIBLE
    }.start()
  }

  /**
   * postDelayed does not replace an earlier post, so callers cancel before posting to avoid two
   * pending hides.
   */
  private fun hideAfterDelay() {
    hideTimeoutHandler.postDelayed(hider, HIDE_DELAY)
  }

  private fun setProgressText(progress: Long, duration: Long) {
    findViewById<TextView>(R.id.progressTextView).text = "${progress.displayTime()} / ${duration.displayTime()}"
  }

  /**
   * Hitbox clicks pass false, so alpha jumps to 1 at once; taps on the container pass true to fade
   * in.
   */
  private fun show(animated: Boolean) {
    findViewById<RelativeLayout>(R.id.controls).visibility = View.VISIBLE
    findViewById<RelativeLayout>(R.id.controlsContainer).animate().alpha(1f).setDuration(if (animated) 200 else 0).start()
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // The init block runs when the observer is built, so the icon matches the current volume
    // before any change arrives.
    volumeObserver = object : android.database.ContentObserver(Handler()) {
      init {
        onDeviceVolumeChanged(deviceVolume)
      }

      override fun onChange(selfChange: Boolean) {
        super.onChange(selfChange)
        onDeviceVolumeChanged(deviceVolume)
      }
    }
    // Passing true also watches descendant URIs, so any change under Settings.System makes the
    // observer read the volume again.
    context.contentResolver.registerContentObserver(android.provider.Settings.System.CONTENT_URI, true, volumeObserver)
  }

  override fun onCues(cues: List<Cue>) {
    findViewById<SubtitleView>(R.id.closedCaptionsView).setCues(cues)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Each attach builds and registers a new observer, and this removes the latest one.
    volumeObserver?.let { context.contentResolver.unregisterContentObserver(it) }
  }

  fun onDeviceVolumeChanged(volumePercent: Double) {
    // While muted the muted icon must stay, so volume changes are ignored until onMutedChanged
    // runs.
    if (_player?.isMuted() == true) return

    val imageResource = when {
      volumePercent < 0.5 -> R.drawable.volume_some
      else -> R.drawable.volume_full
    }
    findViewById<ImageView>(R.id.volumeImageView).setImageResource(imageResource)
  }

  /**
   * Mute takes precedence; otherwise the same 0.5 threshold as onDeviceVolumeChanged applies.
   */
  override fun onMutedChanged(muted: Boolean) {
    val imageResource = when {
      muted -> R.drawable.volume_muted
      deviceVolume < 0.5 -> R.drawable.volume_some
      else -> R.drawable.volume_full
    }
    findViewById<ImageView>(R.id.volumeImageView).setImageResource(imageResource)
  }

  override fun onPlayingChanged(playing: Boolean) {
    findViewById<ImageView>(R.id.playPauseImageView).setImageResource(if (playing) R.drawable.controls_pause else R.drawable.controls_play)
  }

  /**
   * Order matters: the old player stops calling this view before the swap, and the new player's
   * state is pushed before the listener is added. The controls are shown now and the hide timer
   * restarts at the end. A null player just detaches the old one.
   */
  override fun setPlayer(player: VideoPlayer?) {
    cancelHideAfterDelay()
    show(true)

    // Clears captions left from the previous player.
    findViewById<SubtitleView>(R.id.closedCaptionsView).setCues(listOf())

    _player?.removeListener(this)
    player?.setVideoTextureView(findViewById<TextureView>(R.id.textureView))
    this._player = player
    player?.let { p ->
      onPlayingChanged(p.playWhenReady)
      onMutedChanged(p.isMuted())
      p.addListener(this)
      p.currentVideo?.let {v ->
        findViewById<TextView>(R.id.liveBadgeTextView).visibility = if (v.isLive) View.VISIBLE else View.GONE
        // Live videos set the progress text to INVISIBLE rather than GONE, so the text's space in
        // the layout is kept.
        findViewById<TextView>(R.id.progressTextView).visibility = if (v.isLive) View.INVISIBLE else View.VISIBLE
        findViewById<RelativeLayout>(R.id.closeCaptionsHitbox).visibility = if (v.hasCaptions) View.VISIBLE else View.GONE
        findViewById<SubtitleView>(R.id.closedCaptionsView).visibility = if (v.hasCaptions) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.closedCaptionsImageView).setImageResource(if (v.hasCaptions) R.drawable.closed_captions_active else R.drawable.closed_captions_inactive)
      }
    }
    hideAfterDelay()
  }

  /**
   * Called with progress, duration and buffered position, all in milliseconds. It refreshes the
   * skip button, hitbox visibility, the time bar and the progress text.
   */
  override fun update(progress: Long, duration: Long, buffered: Long) {
    // Ads longer than 15 seconds can be skipped once 15 seconds have played
    if (_player?.isPlayingAd == true && Math.round(duration.toDouble() / 1000) > 15) {
      findViewById<LinearLayout>(R.id.skipButton).visibility = View.VISIBLE
      // A negative progress keeps the button visible but not skippable, and the text stays as it
      // was.
      if (progress >= 0) {
        // progress / 1000 is integer division on Long. For example, 9500 ms gives 9, and 15 - 9
        // leaves 6, shown as "Skip In 6s". From 15000 ms on, the result is 0 and the ad can be
        // skipped.
        val skipTime = Math.max(Math.round((15 - (progress / 1000)).toDouble()), 0L)
        if (skipTime == 0L) {
          skippable = true
          findViewById<TextView>(R.id.skipTextView).text = "Skip"
          findViewById<TextView>(R.id.skipSecondsTextView).text = ""
        } else {
          skippable = false
          findViewById<TextView>(R.id.skipTextView).text = "Skip In "
          findViewById<TextView>(R.id.skipSecondsTextView).text = "${skipTime.toInt()}s"
        }
      } else {
        skippable = false
      }
    } else {
      findViewById<LinearLayout>(R.id.skipButton).visibility = View.GONE
      skippable = false
    }

    findViewById<LinearLayout>(R.id.shareHitbox).visibility = if (_player?.isPlayingAd != true) View.VISIBLE else View.GONE
    // Previous and next become INVISIBLE, keeping their layout space, during ads or when history
    // or the queue is empty.
    findViewById<LinearLayout>(R.id.prevHitbox).visibility = if (_player !== null && !_player!!.isPlayingAd && _player?.history?.isEmpty() == false) View.VISIBLE else INVISIBLE
    findViewById<LinearLayout>(R.id.nextHitbox).visibility = if (_player !== null && !_player!!.isPlayingAd && _player?.queue?.isEmpty() == false) View.VISIBLE else INVISIBLE

    // Kept so onScrubMove can format text against the latest duration.
    this.duration = duration
    findViewById<VideoTimeBar>(R.id.timeBar).setDuration(duration)
    findViewById<VideoTimeBar>(R.id.timeBar).setPosition(progress)
    findViewById<VideoTimeBar>(R.id.timeBar).setBufferedPosition(buffered)

    setProgressText(progress, duration)
  }

  init {
    LayoutInflater.from(context).inflate(R.layout.player_controls_standard, this)
    // Lets child views draw outside this view's bounds.
    clipChildren = false

    findViewById<TextView>(R.id.progressTextView).setTypeface(FontHelper.get(FontHelper.Font.DINROUND_BOLD))
    findViewById<TextView>(R.id.skipTextView).setTypeface(FontHelper.get(FontHelper.Font.ARSMAQUETTE_REG))
    findViewById<TextView>(R.id.skipSecondsTextView).setTypeface(FontHelper.get(FontHelper.Font.DINROUND_BOLD))
    findViewById<TextView>(R.id.liveBadgeTextView).setTypeface(FontHelper.get(FontHelper.Font.DINROUND_BOLD))

    findViewById<RelativeLayout>(R.id.controlsContainer).setOnTouchListener(standardOnDragOrClickListener)

    // Each hitbox first shows the controls at once and restarts the hide timer, then acts on the
    // player.
    findViewById<LinearLayout>(R.id.playPauseHitBoxView).setOnClickListener(object : OnClickListener {
      override fun onClick(v: View?) {
        show(false)
        cancelHideAfterDelay()
        hideAfterDelay()
        _player?.let {
          it.playWhenReady = !it.playWhenReady
        }
      }
    })

    findViewById<LinearLayout>(R.id.prevHitbox).setOnClickListener(object : OnClickListener {
      override fun onClick(v: View?) {
        show(false)
        cancelHideAfterDelay()
        hideAfterDelay()
        _player?.let {
          it.goToPrevVideo()
        }
      }
    })

    findViewById<LinearLayout>(R.id.nextHitbox).setOnClickListener(object : OnClickListener {
      override fun onClick(v: View?) {
        show(false)
        cancelHideAfterDelay()
        hideAfterDelay()
        _player?.let {
          it.goToNextVideo()
        }
      }
    })

    findViewById<RelativeLayout>(R.id.volumeHitbox).setOnClickListener(object : OnClickListener {
      override fun onClick(v: View?) {
        show(false)
        cancelHideAfterDelay()
        hideAfterDelay()
        _player?.let {
          it.toggleMute()
        }
      }
    })

    findViewById<RelativeLayout>(R.id.closeCaptionsHitbox).setOnClickListener(object : OnClickListener {
      override fun onClick(v: View?) {
        show(false)
        cancelHideAfterDelay()
        hideAfterDelay()
        // Visibility of the SubtitleView is the toggle state; this hides or shows cues without
        // changing what the player delivers.
        val showCaptions = findViewById<SubtitleView>(R.id.closedCaptionsView).visibility == View.GONE
        findViewById<SubtitleView>(R.id.closedCaptionsView).visibility = if (showCaptions) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.closedCaptionsImageView).setImageResource(if (showCaptions) R.drawable.closed_captions_active else R.drawable.closed_captions_inactive)
      }
    })

    findViewById<RelativeLayout>(R.id.floatingHitbox).setOnClickListener {
      VideoManager.goToFloating()
    }

    findViewById<RelativeLayout>(R.id.theatreHitbox).setOnClickListener {
      // The same hitbox enters theatre mode and, when already in theatre mode, returns to the
      // previous player context.
      if (VideoManager.currentPlayerContext.viewType === ViewType.THEATRE) {
        VideoManager.goToPreviousPlayerContext()
      } else {
        VideoManager.goToTheatre()
      }
    }

    findViewById<RelativeLayout>(R.id.fullscreenHitbox).setOnClickListener {
      if (VideoManager.currentPlayerContext.viewType === ViewType.FULLSCREEN) {
        VideoManager.goToPreviousPlayerContext()
      } else {
        VideoManager.goToFullscreen(true)
      }
    }

    // Scrubbing only updates the text while moving; the seek happens once, on stop.
    findViewById<VideoTimeBar>(R.id.timeBar).addListener(object : TimeBar.OnScrubListener {
      override fun onScrubMove(timeBar: TimeBar, position: Long) {
        if (duration == null) {
          return
        }
        setProgressText(position, duration!!)
      }

      override fun onScrubStart(timeBar: TimeBar, position: Long) {
        cancelHideAfterDelay()
        isScrubbing = true
      }

      // No cancel is needed here because onScrubStart already removed the pending hide.
      override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        hideAfterDelay()
        isScrubbing = false
        if (canceled == false) {
          // Canceled scrubs and scrubs during an ad do not seek.
          _player?.takeIf { !it.isPlayingAd }?.let { p ->
            p.seekTo(position)
          }
        }
      }
    })

    findViewById<LinearLayout>(R.id.skipButton).setOnClickListener(object : OnClickListener {
      override fun onClick(v: View?) {
        // Before the countdown ends, a tap only reveals the controls.
        if (skippable) {
          _player?.let { p ->
            p.skipAd()
          }
          findViewById<LinearLayout>(R.id.skipButton).visibility = View.GONE
        } else {
          show(true)
          cancelHideAfterDelay()
          hideAfterDelay()

        }
      }
    })

    findViewById<LinearLayout>(R.id.shareHitbox).setOnClickListener(object : OnClickListener {
      override fun onClick(v: View?) {
        show(false)
        cancelHideAfterDelay()
        hideAfterDelay()

        _player?.let {
          it.currentVideo?.let {video ->
            val contentUrlString = video.contentUrlString
            val displayContentTitle = video.displayContentTitle
            // The share event is tracked before the chooser opens, sending the content URL as
            // plain text.
            AnalyticsManager.track(AnalyticsEvent.COMMUNITY_SHARE_VIDEO)
            var shareIntent = Intent(android.content.Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, contentUrlString)
            android.support.v4.content.ContextCompat.startActivity(context, Intent.createChooser(shareIntent, "Share: ${displayContentTitle}"), null)
          }
        }
      }
    })
  }

  /**
   * Handles drags only when the player context is THEATRE; in other modes down, move and drag-up
   * return early. Subclasses supply the view to move and the tap behavior.
   */
  abstract class StandardOnDragOrClickListener() : OnDragOrClickListener() {
    private var containerDy = 0f
    private var containerDx = 0f
    var mainView: View? = null
    /**
     * Window coordinates are used to measure drag distance; startingLocation holds parent-relative
     * x and y for the snap-back.
     */
    val startingLocationInWindow = IntArray(2)
    var startingLocation = Pair(0f, 0f)

    abstract fun getViewToMove(view: View): View?
    abstract fun onClick(view: View, ev: MotionEvent)

    override fun onDown(view: View, ev: MotionEvent) {
      if (VideoManager.currentPlayerContext.viewType !== ViewType.THEATRE) {
        return
      }

      mainView = getViewToMove(view)

      mainView?.let { v ->
        v.getLocationInWindow(this.startingLocationInWindow)
        this.startingLocation = Pair(v.x, v.y)
        // Stores the offset from the finger to the view's position so the grab point stays under
        // the finger. For example, view x 40 and rawX 100 give -60, so a finger at 150 puts the
        // view at 90.
        containerDy = v.y - ev.rawY
        containerDx = v.x - ev.rawX
      }
    }

    override fun onMove(view: View, ev: MotionEvent) {
      if (VideoManager.currentPlayerContext.viewType !== ViewType.THEATRE) {
        return
      }

      mainView?.apply {
        // A zero duration makes the view follow the finger without animating.
        animate()?.x(ev.rawX + containerDx)?.y(ev.rawY + containerDy)?.setDuration(0)?.start()
      }
    }

    override fun onUpInterpretedAsClick(view: View, ev: MotionEvent) {
      onClick(view, ev)
    }

    override fun onUpInterpretedAsDragUp(view: View, ev: MotionEvent) {
      if (VideoManager.currentPlayerContext.viewType !== ViewType.THEATRE) {
        return
      }

      mainView?.let { v ->
        val currentLocation = IntArray(2)
        // Read before the snap-back animation starts, so this is where the drag ended.
        v.getLocationInWindow(currentLocation)

        val windowWidth = Point()
        (v.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).getDefaultDisplay().getSize(windowWidth)

        // The view always animates back over 100 ms, even when the drag also switches to floating.
        v.animate().x(startingLocation.first).y(startingLocation.second).setDuration(100).start()
        // A vertical drag of more than 100px switches to the floating player
        if (Math.abs(currentLocation[1] - startingLocationInWindow[1]) > 100) {
          VideoManager.goToFloating()
        }
      }
    }
  }
}
