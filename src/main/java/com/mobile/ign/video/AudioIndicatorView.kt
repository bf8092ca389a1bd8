/*
 * Shows three bars from the equlizer layout that scale up and down in a fixed, endlessly looping
 * pattern. Construction inflates the bars and pins each bar's pivot to its bottom after the first
 * layout. It also builds one shared animator set, which startAnimating starts and stopAnimating
 * pauses.
 */
package com.mobile.ign.video

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

import com.mobile.ign.R

class AudioIndicatorView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    private val animatorSet = AnimatorSet()

    init {
        inflate(context, R.layout.equlizer, this)

        val bars = listOf<View>(findViewById(R.id.bar1), findViewById(R.id.bar2), findViewById(R.id.bar3))
        for (view in bars) {
            // Height is only known after layout, so setting pivotY to the height here makes scaleY
            // grow and shrink each bar from its bottom edge. The listener removes itself after the
            // first pass even if the height is still zero, and in that case the default centre
            // pivot stays.
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val mWindowHeight = view.getHeight()
                    if (view.getHeight() > 0) {
                        view.pivotY = mWindowHeight.toFloat()
                    }
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }

        // This bar steps through 26 scale values spread evenly over one cycle, and the INFINITE
        // repeat count loops it.
        val firstAnimator = ObjectAnimator.ofFloat(findViewById<View>(R.id.bar1), "scaleY", *floatArrayOf(0.2f, 0.8f, 0.1f, 0.1f, 0.3f, 0.1f, 0.2f, 0.8f, 0.7f, 0.2f, 0.4f, 0.9f, 0.7f, 0.6f, 0.1f, 0.3f, 0.1f, 0.4f, 0.1f, 0.8f, 0.7f, 0.9f, 0.5f, 0.6f, 0.3f, 0.1f))
        firstAnimator.repeatCount = ObjectAnimator.INFINITE
        val secondAnimator = ObjectAnimator.ofFloat(findViewById<View>(R.id.bar2), "scaleY", *floatArrayOf(0.2f, 0.5f, 1.0f, 0.5f, 0.3f, 0.1f, 0.2f, 0.3f, 0.5f, 0.1f, 0.6f, 0.5f, 0.3f, 0.7f, 0.8f, 0.9f, 0.3f, 0.1f, 0.5f, 0.3f, 0.6f, 1.0f, 0.6f, 0.7f, 0.4f, 0.1f))
        secondAnimator.repeatCount = ObjectAnimator.INFINITE
        val thirdAnimator = ObjectAnimator.ofFloat(findViewById<View>(R.id.bar3), "scaleY", *floatArrayOf(0.6f, 0.5f, 1.0f, 0.6f, 0.5f, 1.0f, 0.6f, 0.5f, 1.0f, 0.5f, 0.6f, 0.7f, 0.2f, 0.3f, 0.1f, 0.5f, 0.4f, 0.6f, 0.7f, 0.1f, 0.4f, 0.3f, 0.1f, 0.4f, 0.3f, 0.7f))
        thirdAnimator.repeatCount = ObjectAnimator.INFINITE
        animatorSet.playTogether(firstAnimator, secondAnimator, thirdAnimator)
        // A duration set on the set applies to every child animator. One cycle takes 100 * 40 =
        // 4000 ms, so 26 values give 25 steps of 160 ms each.
        animatorSet.duration = (100 * 40).toLong()
        animatorSet.interpolator = LinearInterpolator()
    }

    fun startAnimating() {
        animatorSet.start()
    }

    fun stopAnimating() {
        // Pausing leaves the bars frozen at their current scale instead of resetting them.
        animatorSet.pause()
    }
}
