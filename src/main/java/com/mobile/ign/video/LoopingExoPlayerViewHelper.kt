/*
 * Plays a video through an ExoPlayable on behalf of a Toro player and restarts the media in a loop
 * when built through the secondary constructor. All playback, volume and state calls are forwarded
 * straight to the playable. initialize must run before play: it swaps in a fresh event listener,
 * prepares the playable and restores any saved position. That listener reports state changes back
 * to the base helper and tells the MediaReadyListener each time the player becomes ready. release
 * undoes initialize and frees the playable.
 */
package com.mobile.ign.video

import android.net.Uri
import android.view.ViewGroup
import com.google.android.exoplayer2.Player
import com.mobile.ign.tesseract.VideoModel
import com.mobile.ign.tesseract.WeakGetSet
import im.ene.toro.ToroPlayer
import im.ene.toro.exoplayer.Config
import im.ene.toro.exoplayer.ExoCreator
import im.ene.toro.exoplayer.ExoPlayable
import im.ene.toro.exoplayer.MediaSourceBuilder
import im.ene.toro.exoplayer.Playable
import im.ene.toro.helper.ToroPlayerHelper
import im.ene.toro.media.PlaybackInfo

/**
 * A Toro helper which uses ExoPlayer to play its media in a loop.
 */
open class LoopingExoPlayerViewHelper @JvmOverloads constructor(video: VideoModel,
                                                                player: ToroPlayer, playable: ExoPlayable,
                                                                mediaListener: MediaReadyListener?) : ToroPlayerHelper(player) {

  private val playable: ExoPlayable

  private var listener: Playable.DefaultEventListener? = null
  /**
   * Stored through the WeakGetSet delegate, so reads are nullable and the ready callback is made
   * with a safe call.
   */
  private var mediaReadyListener by WeakGetSet<MediaReadyListener>(mediaListener)
  var video by WeakGetSet(video)

  /**
   * The player's playerView must be a ViewGroup, or the cast throws a ClassCastException. The
   * default creator uses loopingConfig, so media built this way repeats.
   */
  @JvmOverloads
  constructor(video: VideoModel,
              player: ToroPlayer,
              uri: Uri,
              mediaListener: MediaReadyListener?,
              fileExt: String? = null,
              creator: ExoCreator = IgnExoCreator(player.playerView.context, loopingConfig))
      : this(video,
      player,
      IgnExoPlayable(player.playerView as ViewGroup, video, creator, uri, fileExt),
      mediaListener)

  companion object {
    // One shared config for every helper that uses the default creator. Its LOOPING media source
    // builder is what makes playback repeat.
    private val loopingConfig = Config.Builder()
        .setMediaSourceBuilder(MediaSourceBuilder.LOOPING)
        .build()
  }

  init {
    this.playable = playable
  }

  override fun getLatestPlaybackInfo(): PlaybackInfo {
    return playable.getPlaybackInfo()
  }

  override fun getVolume(): Float {
    return playable.getVolume()
  }

  override fun initialize(playbackInfo: PlaybackInfo?) {
    // Removing the previous listener first keeps repeated initialize calls from stacking
    // listeners, which would fire mediaReady more than once per state change.
    val oldListener = listener
    if (oldListener != null) { // Remove the old listener
      playable.removeEventListener(oldListener)
    }
    listener = object : Playable.DefaultEventListener() {
      override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        onPlayerStateUpdated(playWhenReady, playbackState)
        super.onPlayerStateChanged(playWhenReady, playbackState)
        // This fires on every change into STATE_READY, for example again after buffering, not only
        // the first time.
        if (playbackState == Player.STATE_READY) {
          mediaReadyListener?.mediaReady()
        }
      }
    }
    playable.addEventListener(listener!!)
    playable.prepare(false)

    // The saved position is applied after prepare. A null value keeps the playable's own state.
    if (playbackInfo != null) {
      playable.setPlaybackInfo(playbackInfo)
    }
  }

  override fun isPlaying(): Boolean {
    return playable.isPlaying()
  }

  override fun pause() {
    playable.pause()
  }

  override fun play() {
    playable.play()
  }

  override fun release() {
    // The base helper is released first. Then the view is detached and the listener removed, so no
    // callbacks arrive while the playable is being released.
    super.release()
    playable.setPlayerView(null)
    val oldListener = listener
    if (oldListener != null) {
      playable.removeEventListener(oldListener)
    }
    listener = null
    playable.release()
  }

  override fun setVolume(volume: Float) {
    playable.setVolume(volume)
  }
}
