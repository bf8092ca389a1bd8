/*
 * Makes a content feed cell act as a Toro player that autoplays an in-feed looping video.
 * initialize builds or reuses a LoopingExoPlayerViewHelper for the cell's video, releases the
 * other registered in-feed helpers through InFeedVideoManager, and registers its own; release
 * reverses the registration. The player view stays transparent until mediaReady fades it in, and
 * pause fades it out again. Toro orders players by adapter position.
 */
package com.mobile.ign.video

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.mobile.ign.R
import com.mobile.ign.SharedPreferencesManager
import com.mobile.ign.feed.ContentFeedCell
import com.mobile.ign.isConnectedToWifi

import im.ene.toro.ToroPlayer
import im.ene.toro.ToroUtil
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.widget.Container

class InFeedContentFeedCell(itemView: View) : ContentFeedCell(itemView), ToroPlayer, MediaReadyListener {

    companion object {
        var viewType = 2001
            private set
    }

    var exoplayerViewHelper: LoopingExoPlayerViewHelper? = null

    init {
        // The cell starts with its player view fully transparent, without animation.
        toggleVideoPlayerVisibility(false, false)
    }

    /**
     * Fades the alpha of playerView to 1 or 0 over 300 ms, or instantly when animated is false.
     * The end action does nothing.
     */
    private fun toggleVideoPlayerVisibility(show: Boolean, animated: Boolean = true) {
        playerView.animate()
            .alpha(if (show) 1.0f else 0.0f)
            .setDuration(if (animated) 300 else 0)
            .withEndAction { }
            .start()
    }

    override fun getCurrentPlaybackInfo(): PlaybackInfo = exoplayerViewHelper?.latestPlaybackInfo ?: PlaybackInfo()

    override fun getPlayerOrder(): Int = adapterPosition

    override fun getPlayerView(): View = itemView.findViewById<LinearLayout>(R.id.potentialVideoParentView)

    override fun getVideoParent(): ViewGroup? {
        // Requesting the video parent makes the player view opaque at once.
        toggleVideoPlayerVisibility(true, false)
        return super.getVideoParent()
    }

    override fun initialize(container: Container, playbackInfo: PlaybackInfo?) {
        // Autoplay runs unless the preference is explicitly false, so a missing value counts as
        // enabled. Wi-Fi is also required. In any other case the cell's helper is released.
        if (SharedPreferencesManager.getBool(SharedPreferencesManager.Key.AUTO_PLAY_FEED_VIDEOS) != false && isConnectedToWifi(itemView.context)) {
            if (VideoManager.currentPlayerContext.viewType != VideoManager.PlayerContext.ViewType.NONE
                && VideoManager.currentPlayerContext.viewType != VideoManager.PlayerContext.ViewType.INFEED) {
                // don't initialize while another player context is active
                release()
                return
            }
            getVideo()?.let { video ->
                if (exoplayerViewHelper?.video?.id != video.id) {
                    exoplayerViewHelper = LoopingExoPlayerViewHelper(video, this, Uri.parse(video.assetUrlString), this)

                }

                // Every other in-feed helper is released. If getVideo returns null, this step is
                // skipped and any existing helper is initialized as it is.
                InFeedVideoManager.releaseAllInFeedPlayerViewHelpers(exoplayerViewHelper)
            }
            exoplayerViewHelper?.initialize(container, playbackInfo)
            exoplayerViewHelper?.let { InFeedVideoManager.addInFeedPlayerViewHelper(it) }
        } else {
            release()
        }
    }

    /**
     * Returns false when there is no helper.
     */
    override fun isPlaying(): Boolean = exoplayerViewHelper?.isPlaying() == true

    override fun mediaReady() {
        toggleVideoPlayerVisibility(true)
    }

    override fun onSettled(container: Container?) {
    }

    override fun pause() {
        exoplayerViewHelper?.pause()
        toggleVideoPlayerVisibility(false)
    }

    override fun play() {
        exoplayerViewHelper?.play()
    }

    /**
     * The helper is released and unregistered before the reference is cleared, so
     * InFeedVideoManager stops tracking it.
     */
    override fun release() {
        exoplayerViewHelper?.release()
        exoplayerViewHelper?.let { InFeedVideoManager.removeInFeedPlayerViewHelper(it) }
        exoplayerViewHelper = null
    }

    /**
     * A cell that is 40% visible wants to play. A cell that is 30% visible does not.
     */
    override fun wantsToPlay(): Boolean = ToroUtil.visibleAreaOffset(this, itemView.parent) >= 0.33
}
