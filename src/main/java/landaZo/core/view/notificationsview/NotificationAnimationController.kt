/*
 * Plays a two-stage "new notification" animation: a bell swing loaded from an anim resource, then
 * a scale-up of the counter view with overshoot. The bell's end callback starts the counter stage,
 * and only the counter stage's end marks the sequence as shown. After that, later start calls do
 * nothing until cancelAnimation clears the flag, drops the cached bell animation and discards any
 * running counter animation.
 */
package landaZo.core.view.notificationsview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import landaZo.core.R

class NotificationAnimationController {

    private val overshootInterpolator by lazy { OvershootInterpolator(1.8f) }
    private var animatorSet: AnimatorSet? = null
    private var bellAnimation: Animation? = null
    /**
     * Becomes true only when the counter scale-up ends. While it is true,
     * startNewNotificationAnimation ignores every call, even when the views are visible.
     */
    private var wasNewMessageAnimationShown = false

    fun startNewNotificationAnimation(notificationBellView: ImageView,
                                      notificationCounterView: NotificationCounterTextView,
                                      notificationViewsVisibility: Int) {
        if (!wasNewMessageAnimationShown && notificationViewsVisibility == View.VISIBLE) {
            // The bell animation is loaded once and reused until cancelAnimation sets it to null.
            if (bellAnimation == null) {
                bellAnimation = AnimationUtils.loadAnimation(
                        notificationBellView.context, R.anim.landazo_core_pendulunm_bell_animation)
            }
            // The listener is set again on each call, replacing the earlier one, so the end
            // callback always targets the views from the latest call.
            bellAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    // Detaching the listener before clearing the view's animation keeps this
                    // callback from running a second time for the same playback.
                    bellAnimation?.setAnimationListener(null)
                    notificationBellView.clearAnimation()

                    startNotificationCounterAnimation(notificationCounterView = notificationCounterView)
                }
            })
            notificationBellView.startAnimation(bellAnimation)
        }
    }

    private fun startNotificationCounterAnimation(notificationCounterView: NotificationCounterTextView) {
        // A counter scale-up that is still running is cancelled so that two sets never drive the
        // same scale properties together.
        animatorSet?.cancel()
        animatorSet = AnimatorSet()
        // The scale starts at 0.1 and ends at 1. With the 1.8 overshoot tension, it goes briefly
        // past 1 before it settles.
        val scaleXAnim = ObjectAnimator
                .ofFloat(notificationCounterView, "scaleX", 0.1f, 1f)
        val scaleYAnim = ObjectAnimator
                .ofFloat(notificationCounterView, "scaleY", 0.1f, 1f)
        animatorSet?.apply {
            playTogether(scaleXAnim, scaleYAnim)
            duration = NOTIFICATION_COUNTER_ANIMATION_DURATION
            interpolator = overshootInterpolator
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // This also runs when the set is cancelled with its listener still attached,
                    // as happens at the cancel above.
                    wasNewMessageAnimationShown = true
                    clearNotificationCounterAnimation()
                }
            })
            start()
        }
    }

    /**
     * After this reset, the next start call plays the bell again and reloads its resource.
     */
    fun cancelAnimation() {
        wasNewMessageAnimationShown = false
        bellAnimation = null
        clearNotificationCounterAnimation()
    }

    private fun clearNotificationCounterAnimation() {
        // The listeners go first: cancel() ends the set, and its end listener would mark the
        // animation as shown again.
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        animatorSet = null
    }

    companion object {
        /**
         * Duration in milliseconds for the counter scale only. The bell's timing comes from its
         * anim resource.
         */
        private const val NOTIFICATION_COUNTER_ANIMATION_DURATION = 250L
    }
}
