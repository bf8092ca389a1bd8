/*
 * Backs a React Native view manager whose views are Cast route buttons with a white indicator.
 * Each button is set up with the Cast framework and gets a CastStateListener on the shared
 * CastContext that hides it when no devices are available and shows it otherwise. The listener is
 * stored on the button so onDropViewInstance can unregister it.
 */
package expo.modules.av.chromecast

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.graphics.drawable.DrawableCompat
import androidx.mediarouter.app.MediaRouteButton

import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener

/**
 * Exposes androidx.mediarouter.app.MediaRouteButton
 */
class MediaRouteButtonViewManager : SimpleViewManager<MediaRouteButton>() {
  override fun getName(): String {
    return MediaRouteButton::class.java.simpleName
  }

  override fun createViewInstance(reactContext: ThemedReactContext): MediaRouteButton {
    val context: Context = reactContext
    val button = WhiteMediaRouteButton(context)
    CastButtonFactory.setUpMediaRouteButton(context, button)

    val castContext = CastContext.getSharedInstance(context)

    // This only ever sets VISIBLE; with no devices the button keeps its created visibility until
    // the listener first fires.
    if (castContext.castState != CastState.NO_DEVICES_AVAILABLE) {
      button.visibility = View.VISIBLE
    }

    val listener = CastStateListener { state: Int ->
      if (state == CastState.NO_DEVICES_AVAILABLE) {
        button.visibility = View.GONE
      } else {
        // Only GONE is undone, so a button made INVISIBLE elsewhere stays hidden when devices
        // appear.
        if (button.visibility == View.GONE) {
          button.visibility = View.VISIBLE
        }
      }
    }
    button.castStateListener = listener
    castContext.addCastStateListener(listener)

    return button
  }

  override fun onDropViewInstance(view: MediaRouteButton) {
    super.onDropViewInstance(view)
    (view as? WhiteMediaRouteButton)?.castStateListener?.let {
      CastContext.getSharedInstance(view.context).removeCastStateListener(it)
      view.castStateListener = null
    }
  }

  private class WhiteMediaRouteButton(context: Context) : MediaRouteButton(context) {

    private var remoteIndicatorDrawable: Drawable? = null

    var castStateListener: CastStateListener? = null

    /**
     * The field is set before applyTint because the posted tint reads it when it runs, so the
     * latest drawable is the one tinted.
     */
    override fun setRemoteIndicatorDrawable(d: Drawable) {
      remoteIndicatorDrawable = d
      applyTint(Color.WHITE)
      super.setRemoteIndicatorDrawable(d)
    }

    private fun applyTint(color: Int) {
      // The tint is deferred to the view's message queue, so it runs after the superclass call
      // below has taken the drawable.
      post {
        val d = remoteIndicatorDrawable
        d?.let {
          DrawableCompat.setTint(DrawableCompat.wrap(it), color)
        }
      }
    }
  }
}
