/*
 * Builds the animator for a Conductor screen change that fades views and can also blend the
 * window's status bar color. On push the incoming view fades up to full opacity. On pop the
 * outgoing view fades out, but only when removesFromViewOnPush() is true. Whichever view gets
 * animated supplies the context, which is cast to Activity so the status bar tween can run in the
 * same AnimatorSet as the fade.
 */
package com.mobile.ign

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.support.v4.content.res.ResourcesCompat
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler

class FadeInChangeHandler(val statusBarToColor: Int? = null, val isResourceColor: Boolean = true) : FadeChangeHandler() {

    override fun getAnimator(container: ViewGroup, from: View?, to: View?, isPush: Boolean, toAddedToContainer: Boolean): Animator {
        val animatorSet = AnimatorSet()

        var context: Context? = null

        if (isPush) {
            if (to != null) {
                context = to.context
                // A freshly added view starts from 0; otherwise the fade continues from its
                // current alpha, so a view that is already partly visible does not flash back to
                // transparent.
                animatorSet.play(ObjectAnimator.ofFloat(to, View.ALPHA, if (toAddedToContainer) 0f else to.alpha, 1f))
            }
        } else {
            if (from != null && removesFromViewOnPush()) {
                context = from.context
                animatorSet.play(ObjectAnimator.ofFloat(from, View.ALPHA, 0f))
            }
        }

        // The color tween needs a color and an animated view; a pop where removesFromViewOnPush()
        // is false leaves context null, so the bar keeps its color.
        if (context != null && statusBarToColor != null) {
            val activity = context as Activity
            val window = activity.window

            // When isResourceColor is true, statusBarToColor is treated as a color resource id;
            // otherwise it is used directly as an ARGB value.
            val resolvedStatusBarToColor = if (isResourceColor) ResourcesCompat.getColor(activity.resources, statusBarToColor, null) else statusBarToColor

            // ArgbEvaluator interpolates each channel from the bar's current color to the target.
            val window_statusbarcoloranim = ValueAnimator.ofObject(ArgbEvaluator(), window.statusBarColor, resolvedStatusBarToColor)
            window_statusbarcoloranim.addUpdateListener(object: ValueAnimator.AnimatorUpdateListener{
                override fun onAnimationUpdate(animator: ValueAnimator) {
                    (animator.animatedValue as? Int)?.apply {
                        window.statusBarColor = this
                    }
                }
            })
            animatorSet.play(window_statusbarcoloranim)
        }

        return animatorSet
    }

}
