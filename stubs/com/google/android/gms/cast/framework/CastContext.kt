// Stand-in for play-services-cast-framework's CastContext: the served one loads Google Play services'
// cast module, which does not exist here. Like it, this one reads the app's OptionsProvider from the
// manifest; its cast state follows a stand-in receiver device that the host finds (deviceAvailable)
// and connects to (SessionManager.startSession), as route discovery and the route chooser would.
package com.google.android.gms.cast.framework

import android.content.Context
import android.content.pm.PackageManager
import androidx.mediarouter.media.MediaRouteSelector
import com.google.android.gms.cast.CastMediaControlIntent

class CastContext private constructor(val castOptions: CastOptions) {
    val sessionManager = SessionManager(this)
    private val castStateListeners = mutableListOf<CastStateListener>()

    /** Whether a receiver device is on the network (no discovery runs here). */
    var deviceAvailable = false
        set(value) { field = value; castStateChanged() }

    val castState: Int
        get() = when {
            sessionManager.currentCastSession != null -> CastState.CONNECTED
            deviceAvailable -> CastState.NOT_CONNECTED
            else -> CastState.NO_DEVICES_AVAILABLE
        }

    /** The routes of the receiver application that the options name. */
    val mergedSelector: MediaRouteSelector
        get() = MediaRouteSelector.Builder()
            .addControlCategory(CastMediaControlIntent.categoryForCast(castOptions.receiverApplicationId)).build()

    fun addCastStateListener(listener: CastStateListener) { castStateListeners += listener }

    fun removeCastStateListener(listener: CastStateListener) { castStateListeners -= listener }

    internal fun castStateChanged() = castStateListeners.toList().forEach { it.onCastStateChanged(castState) }

    companion object {
        const val OPTIONS_PROVIDER_CLASS_NAME_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME"
        private var sharedInstance: CastContext? = null

        @JvmStatic
        fun getSharedInstance(): CastContext? = sharedInstance

        @JvmStatic
        fun getSharedInstance(context: Context): CastContext = sharedInstance ?: run {
            val metaData = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            val provider = Class.forName(metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY)!!).getDeclaredConstructor().newInstance() as OptionsProvider
            CastContext(provider.getCastOptions(context)).also { sharedInstance = it }
        }
    }
}
