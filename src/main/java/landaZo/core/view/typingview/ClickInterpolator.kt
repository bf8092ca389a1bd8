package landaZo.core.view.typingview

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.sin

/**
 * Goes out and back (0, 1, 0), so a click's scale-up returns to the view's own size.
 */
internal class ClickInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = sin(PI * input).toFloat()
}
