/*
 * Slides screens horizontally and hides or shows the bottom navigation in step with them. On push
 * the outgoing view moves left by its width while the incoming one enters from the right; pop
 * mirrors this. When the view leaving on push, or arriving on pop, carries the TAG_SHOW_TAB_BAR
 * tag, a NavigationView ancestor adds its bottom-bar animation to the same set.
 */
package com.mobile.ign

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

class HorizontalHideTabBarChangeHandler : HorizontalChangeHandler() {
    override fun getAnimator(container: ViewGroup, from: View?, to: View?, isPush: Boolean, toAddedToContainer: Boolean): Animator {
        val animatorSet = AnimatorSet()

        if (isPush) {
            if (from != null) {
                animatorSet.play(ObjectAnimator.ofFloat(from, View.TRANSLATION_X, -from.width.toFloat()))
                if (from.tag == IgnController.TAG_SHOW_TAB_BAR) {
                    // The navigation view sits three levels above the controller container
                    var ignNavView = container.parent.parent.parent as? NavigationView
                    ignNavView?.apply {
                        animatorSet.play(getHideBottomNavigationAnimation())
                    }
                }
            }

            if (to != null) {
                animatorSet.play(ObjectAnimator.ofFloat(to, View.TRANSLATION_X, to.width.toFloat(), 0f))
            }
        } else {
            if (from != null) {
                animatorSet.play(ObjectAnimator.ofFloat(from, View.TRANSLATION_X, from.width.toFloat()))
            }
            if (to != null) {
                // Starts one width left of the outgoing view's current offset; for example, with
                // from at 0 and to 400px wide, to moves from -400 to 0.
                animatorSet.play(ObjectAnimator.ofFloat(to, View.TRANSLATION_X, (from?.translationX ?: 0f) - to.width.toFloat(), 0f))
                if (to.tag == IgnController.TAG_SHOW_TAB_BAR) {
                    // The cast is soft, so if the ancestor is not a NavigationView, the tab bar is
                    // left alone.
                    var ignNavView = container.parent.parent.parent as? NavigationView
                    ignNavView?.apply {
                        animatorSet.play(getShowBottomNavigationAnimation())
                    }
                }
            }
        }

        return animatorSet
    }
}
