/*
 * Sets up the Cast framework for the app. Both the media notification and the expanded controller
 * open ExpandedCastControllerActivity. The receiver application is stopped whenever a session
 * ends.
 */
package expo.modules.av.chromecast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.NotificationOptions

class CastOptionsProvider : OptionsProvider {
    /**
     * Null adds no session providers beyond the default ones.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? = null
    override fun getCastOptions(context: Context): CastOptions {
        val notificationOptions = NotificationOptions.Builder()
                .setTargetActivityClassName(ExpandedCastControllerActivity::class.java.name)
                .build()

        val mediaOptions = CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(ExpandedCastControllerActivity::class.java.name)
                .build()

        // The notification and media options built above have to be attached here, or the cast
        // framework would not use them.
        return CastOptions.Builder()
                .setReceiverApplicationId("CC1AD845")
                .setStopReceiverApplicationWhenEndingSession(true)
                .setCastMediaOptions(mediaOptions)
                .build()
    }
}
