/*
 * Exposes casting to JavaScript. cast() turns a JS map describing an MP4 into a queue item and
 * loads it into a lazily created CastPlayer. When the remote client reports its first status, the
 * module emits a casting event and opens the expanded controller. Cast state changes are sent as
 * connected events only while the host is resumed, and losing the session emits casting=false.
 * Listener registration and player release follow the React host lifecycle and run on the UI
 * thread.
 */
package expo.modules.av.chromecast

import android.net.Uri
import android.util.Log
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage

class ChromecastModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    /**
     * Created on first access from the shared CastContext. The availability listener is attached
     * here so that losing the session is reported to JS.
     */
    internal val castPlayer: CastPlayer by lazy {
        val player = CastPlayer(CastContext.getSharedInstance(reactContext))
        player.setSessionAvailabilityListener(sessionAvailabilityListener)
        player
    }

    /**
     * Looked up again on every access instead of being cached.
     */
    internal val eventEmitter: DeviceEventManagerModule.RCTDeviceEventEmitter
        get() = reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)

    /**
     * Emits true only for CONNECTED; every other state, including connecting, emits false.
     */
    internal val castStateListener = CastStateListener { newState -> eventEmitter.emit(ConnectedEventName, newState == CastState.CONNECTED) }

    override fun getName() = ChromecastModule::class.java.simpleName

    @ReactMethod
    fun cast(video: ReadableMap?) = currentActivity?.runOnUiThread {
        if (video != null && castPlayer.isCastSessionAvailable) {
            val mediaItem = buildMediaQueueItem(video)
            castPlayer.loadItem(mediaItem, /* startPositionMs= */0L)
            val castContext = CastContext.getSharedInstance(reactApplicationContext)
            val castSession = castContext.sessionManager?.currentCastSession
            val remoteMediaClient = castSession?.remoteMediaClient
            // This one-shot callback unregisters itself on the first status update, so the casting
            // event and the activity launch happen once per cast call.
            remoteMediaClient?.registerCallback(object : RemoteMediaClient.Callback() {
                override fun onStatusUpdated() {
                    remoteMediaClient.unregisterCallback(this)
                    eventEmitter.emit(ChromecastModule.CastingEventName, true)
                    currentActivity?.let { ExpandedCastControllerActivity.start(it) }
                }
            })
        }
    }

    private val sessionAvailabilityListener: CastPlayer.SessionAvailabilityListener =
            object : CastPlayer.SessionAvailabilityListener {
                override fun onCastSessionAvailable() {
                    Log.i(TAG, "onCastSessionAvailable")
                }

                override fun onCastSessionUnavailable() {
                    Log.i(TAG, "onCastSessionUnavailable")
                    eventEmitter.emit(CastingEventName, false)
                }
            }


    /**
     * Reads title, thumbnailUrl and mp4Url from the map. The MP4 URL becomes the content of a
     * buffered movie item, and the thumbnail becomes its image.
     */
    private fun buildMediaQueueItem(video: ReadableMap): MediaQueueItem {
        val title = video.getString("title")
        val thumbnailUrl = video.getString("thumbnailUrl")
        val mp4Url = video.getString("mp4Url")
        val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        movieMetadata.putString(MediaMetadata.KEY_TITLE, title)
        movieMetadata.addImage(WebImage(Uri.parse(thumbnailUrl)))
        val mediaInfo = MediaInfo.Builder(mp4Url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(MimeTypes.APPLICATION_MP4)
                .setMetadata(movieMetadata)
                .build()
        return MediaQueueItem.Builder(mediaInfo).build()
    }

    companion object {
        private val TAG = ChromecastModule::class.java.simpleName
        /**
         * Event names sent to JS through the device event emitter.
         */
        internal var ConnectedEventName = "chromecast-connected"
        internal var CastingEventName = "chromecast-casting"
    }

    init {
        reactContext.addLifecycleEventListener(object : LifecycleEventListener {
            override fun onHostResume() {
                currentActivity?.runOnUiThread {
                    // Cast state is listened to only between host resume and host pause.
                    CastContext.getSharedInstance()?.addCastStateListener(castStateListener)
                }
            }

            override fun onHostPause() {
                currentActivity?.runOnUiThread {
                    CastContext.getSharedInstance()?.removeCastStateListener(castStateListener)
                }
            }

            override fun onHostDestroy() {
                currentActivity?.runOnUiThread { castPlayer.release() }
            }
        })
    }
}
