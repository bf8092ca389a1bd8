/*
 * Wraps a Toro ExoPlayable so that preparing it hands its media source, the parent view group and
 * the video to VideoManager.goToInFeed. Playing only sets playWhenReady on d, without calling the
 * superclass play. The video is read through WeakGetSet as a nullable value.
 */
package com.mobile.ign.video

import android.annotation.SuppressLint
import android.net.Uri
import android.view.ViewGroup

import com.google.android.exoplayer2.C
import com.mobile.ign.tesseract.VideoModel
import com.mobile.ign.tesseract.WeakGetSet

import im.ene.toro.exoplayer.ExoCreator
import im.ene.toro.exoplayer.ExoPlayable

class IgnExoPlayable(
    val videoParent: ViewGroup,
    video: VideoModel,
    creator: ExoCreator,
    uri: Uri,
    fileExt: String? = null) : ExoPlayable(creator, uri, fileExt) {

    private val video: VideoModel? by WeakGetSet(video)

    @SuppressLint("MissingSuperCall")
    override fun play() {
        d?.playWhenReady = true
    }

    override fun prepare(prepareSource: Boolean) {
        super.prepare(prepareSource)
        if (e == null) {
            e = c.createMediaSource(a, b)
        }

        // The third argument is true only when playbackInfo has no resume window (C.INDEX_UNSET).
        // The fourth argument is always false.
        VideoManager.goToInFeed(
            videoParent,
            e,
            playbackInfo.resumeWindow == C.INDEX_UNSET,
            false,
            video)
    }
}
