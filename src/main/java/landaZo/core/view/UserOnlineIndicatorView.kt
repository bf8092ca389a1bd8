/*
 * Draws an online-status dot as two concentric filled circles: an outer circle that is white by
 * default and can be recoloured through setOuterStrokeColor, with a green inner disc on top.
 * onSizeChanged computes the geometry and onDraw only reads it. onDraw reuses a single Paint by
 * switching its colour between the two draws.
 */
package landaZo.core.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import landaZo.core.R

internal class UserOnlineIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val INNER_RADIUS_COEFFICIENT = 0.6F
    }

    private val innerColor: Int = ContextCompat.getColor(context, R.color.landazo_core_medium_green)
    private var outerColor: Int = ContextCompat.getColor(context, R.color.landazo_core_white)

    private var innerRadius: Float = 0F
    private var outerRadius: Float = 0F
    private var centerX: Float = 0F
    private var centerY: Float = 0F

    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        centerX = width / 2f
        centerY = height / 2f
        // Uses the smaller side so the circle fits inside the view; a 40x30 view gives an outer
        // radius of 15 and an inner radius of 9.
        outerRadius = Math.min(w, h) / 2f
        innerRadius = INNER_RADIUS_COEFFICIENT * outerRadius

        super.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val layerId = canvas?.save()

        // The outer circle is drawn first so the inner disc paints over it, leaving a ring 0.4 of
        // the outer radius wide.
        paint.color = outerColor
        canvas?.drawCircle(centerX, centerY, outerRadius, paint)

        paint.color = innerColor
        canvas?.drawCircle(centerX, centerY, innerRadius, paint)

        layerId?.let { canvas?.restoreToCount(layerId) }
    }

    fun setOuterStrokeColor(outerColor: Int) {
        this.outerColor = outerColor
        invalidate()
    }
}
