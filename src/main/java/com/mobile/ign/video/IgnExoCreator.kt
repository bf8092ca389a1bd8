/*
 * Supplies toro with VideoManager.player instead of a newly built SimpleExoPlayer, so toro
 * playback goes through that one player.
 */
package com.mobile.ign.video

import android.content.Context

import com.google.android.exoplayer2.SimpleExoPlayer

import im.ene.toro.exoplayer.Config
import im.ene.toro.exoplayer.DefaultExoCreator
import im.ene.toro.exoplayer.ToroExo

class IgnExoCreator : DefaultExoCreator {
    override fun createPlayer(): SimpleExoPlayer {
        return VideoManager.player
    }

    constructor(context: Context, config: Config) : super(context, config)
    constructor(toro: ToroExo, config: Config) : super(toro, config)
}
