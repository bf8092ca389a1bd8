package com.mobile.ign

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler

/**
 * Slides the pushed screen up from the bottom and back down on pop; like
 * HorizontalHideTabBarChangeHandler, it hides the tab bar when leaving a view tagged
 * TAG_SHOW_TAB_BAR and shows it again on the way back.
 */
class VerticalHideTabBarChangeHandler : VerticalChangeHandler() {
    override fun getAnimator(container: ViewGroup, from: View?, to: View?, isPush: Boolean, toAddedToContainer: Boolean): Animator {
        val animatorSet = AnimatorSet()
        val navigationView = container.parent?.parent?.parent as? NavigationView
        if (isPush) {
            if (to != null) animatorSet.play(ObjectAnimator.ofFloat(to, View.TRANSLATION_Y, to.height.toFloat(), 0f))
            if (from?.tag == IgnController.TAG_SHOW_TAB_BAR) navigationView?.let { animatorSet.play(it.getHideBottomNavigationAnimation()) }
        } else {
            if (from != null) animatorSet.play(ObjectAnimator.ofFloat(from, View.TRANSLATION_Y, from.height.toFloat()))
            if (to?.tag == IgnController.TAG_SHOW_TAB_BAR) navigationView?.let { animatorSet.play(it.getShowBottomNavigationAnimation()) }
        }
        return animatorSet
    }
}
