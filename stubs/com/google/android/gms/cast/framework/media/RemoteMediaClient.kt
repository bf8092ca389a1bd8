// Stand-in for play-services-cast-framework's RemoteMediaClient: the media channel of the stand-in
// receiver device (no Play services or device here). It keeps what it is asked to play, plays or pauses it
// (togglePlayback), and reports the new status to its callbacks afterwards on the main thread, as a
// receiver's answer arrives.
package com.google.android.gms.cast.framework.media

import android.os.Handler
import android.os.Looper
import com.google.android.gms.cast.MediaQueueItem
import org.json.JSONObject

class RemoteMediaClient internal constructor() {
    abstract class Callback {
        open fun onStatusUpdated() {}
    }

    private val callbacks = mutableListOf<Callback>()

    var currentItem: MediaQueueItem? = null
        private set

    var isPlaying = false
        private set

    fun registerCallback(callback: Callback) { callbacks += callback }

    fun unregisterCallback(callback: Callback) { callbacks -= callback }

    fun queueLoad(items: Array<MediaQueueItem>, startIndex: Int, repeatMode: Int, playPosition: Long, customData: JSONObject?) {
        currentItem = items[startIndex]
        isPlaying = true
        statusUpdated()
    }

    fun togglePlayback() {
        isPlaying = !isPlaying
        statusUpdated()
    }

    private fun statusUpdated() = Handler(Looper.getMainLooper()).post { callbacks.toList().forEach { it.onStatusUpdated() } }
}
