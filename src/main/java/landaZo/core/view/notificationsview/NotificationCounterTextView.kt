/*
 * Draws the counter's own badge behind its text: a filled rounded rectangle, outlined by a stroke
 * in the theme's background color. onSizeChanged stores the badge bounds and sets the corner
 * radius to half the width, so the shape becomes a circle or a pill. onDraw paints the fill, then
 * the outline, then the text.
 */
package landaZo.core.view.notificationsview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import landaZo.core.R

class NotificationCounterTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private val outerCirclePaint = Paint()
    private val innerCirclePaint = Paint()
    private val border: Float
    private var maxWidthSize: Float = 0f
    private var maxHeightSize: Float = 0f
    private var cornerRadius: Float = 0f
    private val innerRect = RectF(0f, 0f, 0f, 0f)
    /**
     * This is lazy, but the init block reads it, so the theme attribute is resolved during
     * construction.
     */
    private val borderColor by lazy {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.landazo_core_background_color, typedValue, true)
        typedValue.data
    }

    init {
        gravity = Gravity.CENTER

        border = context.resources.getDimensionPixelOffset(R.dimen.landazo_core_notification_counter_border).toFloat()

        outerCirclePaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = border
            isAntiAlias = true
            flags = Paint.ANTI_ALIAS_FLAG
            color = borderColor
        }

        innerCirclePaint.apply {
            style = Paint.Style.FILL
            flags = Paint.ANTI_ALIAS_FLAG
            isAntiAlias = true
            color = ContextCompat.getColor(context, R.color.landazo_core_notification__counter_default)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        maxWidthSize = w.toFloat()
        // For example, a width of 40 px gives a radius of 20. With a height of 40 this draws a
        // circle, and with a height of 24 it draws a pill.
        cornerRadius = maxWidthSize / 2f
        // Without text the counter is drawn as a circle
        maxHeightSize = if (text.isNullOrEmpty()) {
            width.toFloat()
        } else {
            height.toFloat()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        innerRect.right = maxWidthSize
        innerRect.bottom = maxHeightSize

        // The fill is drawn first and the stroke on top of it. super.onDraw then renders the text
        // over both.
        canvas?.drawRoundRect(innerRect, cornerRadius, cornerRadius, innerCirclePaint)
        canvas?.drawRoundRect(innerRect, cornerRadius, cornerRadius, outerCirclePaint)

        super.onDraw(canvas)
    }

    /**
     * This does not call super, so the view's own background never changes; only the outline color
     * does.
     */
    override fun setBackgroundColor(color: Int) {
        outerCirclePaint.color = color
        this.invalidate()
    }
}
