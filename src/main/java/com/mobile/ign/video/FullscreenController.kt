/*
 * Provides a Conductor controller that hosts the fullscreen video. When it is pushed in, it
 * cancels any pending orientation release, can lock the screen to sensor landscape, and hides the
 * system bars in sticky immersive mode. On any other change it forces portrait, drops the
 * bar-hiding flags, and 500 ms later lets the sensor choose the orientation again. After attach it
 * waits 100 ms, then registers the layout's potentialVideoParentView as the FULLSCREEN player
 * context, moves the player there and clears VideoManager.isInTransition.
 */
package com.mobile.ign.video

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.mobile.ign.BundleBuilder
import com.mobile.ign.R

class FullscreenController(args: Bundle) : Controller(args) {
    /**
     * Defaults to true when the key is missing from the arguments.
     */
    val forceLandscape = args.getBoolean(KEY_FORCE_LANDSCAPE, true)

    /**
     * Packs the flag into a Bundle, because Conductor recreates controllers from their args.
     */
    constructor(forceLandscape: Boolean) : this(BundleBuilder(Bundle())
            .putBoolean(KEY_FORCE_LANDSCAPE, forceLandscape)
            .build())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View =
            inflater.inflate(R.layout.view_fullscreen, container, false)

    override fun onChangeStarted(changeHandler: ControllerChangeHandler, changeType: ControllerChangeType) {
        if (changeType.isPush && changeType.isEnter) {
            // Cancels a sensor release left pending by an earlier exit, so that release cannot
            // override the landscape lock.
            allower?.let {
                delayedAllowOrientationHandler.removeCallbacks(it)
            }
            if (forceLandscape) activity?.let {
                it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
            view?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        } else {
            activity?.let {
                it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            // Keeps the layout flags so the content stays laid out full size, while the bars are
            // shown again.
            view?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            val newAllower = Runnable {
                activity?.let {
                    it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                }
            }
            allower = newAllower
            // Portrait is held for 500 ms before the sensor decides the orientation.
            delayedAllowOrientationHandler.postDelayed(newAllower, 500)
        }
        super.onChangeStarted(changeHandler, changeType)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The 100 ms delay runs the player move after the view is attached.
        Handler().postDelayed({
            VideoManager.replacePlayerContext(
                    VideoManager.PlayerContext(
                            VideoManager.PlayerContext.ViewType.FULLSCREEN,
                            view.findViewById<LinearLayout>(R.id.potentialVideoParentView)))
            VideoManager.setPlayerInView(
                    VideoManager.PlayerContext.ViewType.FULLSCREEN,
                    view.findViewById<LinearLayout>(R.id.potentialVideoParentView))
            VideoManager.isInTransition = false
        }, 100)

    }
    companion object {
        val KEY_FORCE_LANDSCAPE = "KEY_FORCE_LANDSCAPE"
        /**
         * These live in the companion, so every instance shares them, and a later push can cancel
         * a runnable that another instance scheduled.
         */
        private var allower: Runnable? = null
        private val delayedAllowOrientationHandler = Handler()
    }
}
