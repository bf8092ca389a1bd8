// Stand-in for ExoPlayer's cast extension CastPlayer (not served): the members the cast module calls.
// Like the extension, it plays through the current cast session's RemoteMediaClient and tells its
// listener when a session comes and goes.
package com.google.android.exoplayer2.ext.cast

import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastStateListener

class CastPlayer(private val castContext: CastContext) {
    interface SessionAvailabilityListener {
        fun onCastSessionAvailable()
        fun onCastSessionUnavailable()
    }

    private var sessionAvailabilityListener: SessionAvailabilityListener? = null
    private val remoteMediaClient get() = castContext.sessionManager.currentCastSession?.remoteMediaClient
    val isCastSessionAvailable get() = remoteMediaClient != null
    private var wasAvailable = isCastSessionAvailable
    private val castStateListener = CastStateListener {
        if (isCastSessionAvailable != wasAvailable) {
            wasAvailable = !wasAvailable
            if (wasAvailable) sessionAvailabilityListener?.onCastSessionAvailable() else sessionAvailabilityListener?.onCastSessionUnavailable()
        }
    }

    init { castContext.addCastStateListener(castStateListener) }

    fun setSessionAvailabilityListener(listener: SessionAvailabilityListener?) { sessionAvailabilityListener = listener }

    fun loadItem(item: MediaQueueItem, positionMs: Long) =
        remoteMediaClient?.queueLoad(arrayOf(item), 0, MediaStatus.REPEAT_MODE_REPEAT_OFF, positionMs, null)

    fun release() = castContext.removeCastStateListener(castStateListener)
}
