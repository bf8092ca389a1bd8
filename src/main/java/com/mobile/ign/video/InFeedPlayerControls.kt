/*
 * Inflates the in-feed control layout and links a VideoPlayer to it. setPlayer gives the player
 * the layout's texture view and matches the audio indicator animation to playWhenReady. Later
 * playing changes start or stop that animation. Mute and progress updates are ignored.
 */
package com.mobile.ign.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.TextureView
import android.widget.FrameLayout

import com.mobile.ign.R

class InFeedPlayerControls @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), VideoPlayerControls {

    init {
        LayoutInflater.from(context).inflate(R.layout.player_controls_infeed, this)
    }

    override fun onMutedChanged(muted: Boolean) {

    }

    override fun onPlayingChanged(playing: Boolean) {
        if (playing) {
            findViewById<AudioIndicatorView>(R.id.audioIndicatorView).startAnimating()
        } else {
            findViewById<AudioIndicatorView>(R.id.audioIndicatorView).stopAnimating()
        }
    }

    override fun setPlayer(player: VideoPlayer?) {
        player?.setVideoTextureView(findViewById<TextureView>(R.id.textureView))
        // A null player leaves the texture view and the indicator unchanged.
        player?.let { onPlayingChanged(it.playWhenReady) }
    }

    override fun update(progress: Long, duration: Long, buffered: Long) {

    }
}
