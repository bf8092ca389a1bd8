/*
 * Fades a TextView's text color from one value to another after a delay, and reports the first
 * animated frame and the end of the run through callbacks. Each startAnimation call cancels the
 * previous color animator and builds a new one. isAnimationStart is shared by the update listener,
 * startAnimation and clearAnimation, and makes the start callback fire once per run.
 */
package landaZo.core.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.view.animation.AnticipateInterpolator
import android.widget.TextView

class NewMessageAnimationController {

    private var animatorSet: AnimatorSet? = null
    private var anim: ValueAnimator? = null
    private var isAnimationStart = false

    fun startAnimation(
        viewToSHow: TextView,
        colorFrom: Int,
        colorTo: Int,
        onAnimationStart: () -> Unit,
        onAnimationFinished: () -> Unit
    ) {
        if (animatorSet?.isStarted == true || animatorSet?.isRunning == true) return

        // Cancelling a started animator still reports onAnimationEnd, so an interrupted run still
        // invokes its own finish callback.
        anim?.cancel()
        // Reset here so the first frame of the new run triggers onAnimationStart.
        isAnimationStart = false
        anim = ValueAnimator.ofObject(ArgbEvaluator(), colorFrom, colorTo)
        anim?.duration = 1000
        anim?.interpolator = AnticipateInterpolator()
        anim?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                // The first update arrives only after the 2000 ms start delay, so the start
                // callback marks the moment the color actually begins to change.
                if (!isAnimationStart) {
                    isAnimationStart = true
                    onAnimationStart()
                }
                viewToSHow.setTextColor(animator.animatedValue as Int)
            }
        })
        anim?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Detaching the listeners keeps a finished animator from calling these callbacks
                // again.
                anim?.run {
                    removeAllListeners()
                }
                onAnimationFinished()
                super.onAnimationEnd(animation)
            }
        })
        // With the 1000 ms duration, the finish callback comes about 3000 ms after start().
        anim?.startDelay = 2000
        anim?.start()
    }

    fun clearAnimation() {
        anim?.cancel()
        isAnimationStart = false
        animatorSet?.removeAllListeners()
        animatorSet = null
    }
}
