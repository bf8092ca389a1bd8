/*
 * A text view that shows typing dots by cycling its text through one, two and three dots with a
 * repeating ValueAnimator. It stops the animation while detached from its window and starts it
 * again when reattached.
 */
package landaZo.core.view.typingview

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The "someone is typing" dots: one to three dots, cycling while the animation runs.
 */
class TypingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var animator: ValueAnimator? = null
    private var resumeOnAttach = false

    init {
        text = DOTS
    }

    fun startAnimation() {
        if (animator?.isRunning == true) return
        // The animation runs ofInt(1, 4) over 900 ms. take() stops at the string's length, so the
        // end value 4 still shows three dots.
        animator = ValueAnimator.ofInt(1, DOTS.length + 1).apply {
            duration = 900L
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { text = DOTS.take(it.animatedValue as Int) }
            start()
        }
    }

    fun cancelAnimation() {
        animator?.cancel()
        animator = null
        resumeOnAttach = false
        text = DOTS
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (resumeOnAttach) {
            resumeOnAttach = false
            startAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        if (animator?.isRunning == true) {
            // The flag is set only after cancelAnimation, because cancelAnimation clears it.
            cancelAnimation()
            resumeOnAttach = true
        }
        super.onDetachedFromWindow()
    }

    companion object {
        private const val DOTS = "..."
    }
}
