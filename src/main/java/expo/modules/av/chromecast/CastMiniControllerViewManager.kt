/*
 * Provides React Native with one shared mini-controller view. Each request for a view first
 * removes the previously created container from its parent. It then inflates a fresh container
 * from the layout resource and keeps it in a companion field shared by every manager instance, so
 * the next request can detach it in turn.
 */
package expo.modules.av.chromecast

import android.util.Log
import android.view.InflateException
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import expo.modules.av.R

class CastMiniControllerViewManager : ViewGroupManager<FrameLayout>() {

    companion object {
        private var controllerContainer: FrameLayout? = null
    }

    override fun getName() = "CastMiniController"

    override fun createViewInstance(reactContext: ThemedReactContext): FrameLayout {
        // Detach the controller from its previous parent if it has been mounted before
        controllerContainer?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        try {
            controllerContainer = LayoutInflater.from(reactContext).inflate(R.layout.view_cast_mini_controller, null) as FrameLayout
        } catch (e: InflateException) {
            Log.e("CastMiniController", "Unable to inflate the mini controller view", e)
            // If inflation fails, React still gets an empty FrameLayout instead of a crash.
            controllerContainer = FrameLayout(reactContext)
        }
        return controllerContainer!!
    }
}
