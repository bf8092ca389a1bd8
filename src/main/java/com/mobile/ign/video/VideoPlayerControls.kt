/*
 * Contract for video control views: attach a player, show progress, duration and buffered
 * position, and reflect playing and muted state.
 */
package com.mobile.ign.video

interface VideoPlayerControls {
    fun setPlayer(player: VideoPlayer?)

    fun update(progress: Long, duration: Long, buffered: Long)

    fun onPlayingChanged(playing: Boolean)

    fun onMutedChanged(muted: Boolean)
}
