// Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry here serves: an
// ImageView that zooms (pinch, double tap) and pans its image on a matrix, with only the members
// the app calls.
package com.github.chrisbanes.photoview

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.ImageView

class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {

    fun interface OnMatrixChangedListener {
        fun onMatrixChanged(rect: RectF)
    }

    private val suppMatrix = Matrix()
    private val drawMatrix = Matrix()
    private val values = FloatArray(9)
    private var matrixChangeListener: OnMatrixChangedListener? = null
    private var ready = false

    init {
        scaleType = ScaleType.MATRIX
        ready = true
    }

    /** The zoom on top of the fitted image: 1 is unzoomed. Setting it zooms about the centre. */
    var scale: Float
        get() {
            suppMatrix.getValues(values)
            return values[Matrix.MSCALE_X]
        }
        set(value) = zoomTo(value, width / 2f, height / 2f)

    fun setOnMatrixChangeListener(listener: OnMatrixChangedListener?) {
        matrixChangeListener = listener
    }

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomTo((scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE), detector.focusX, detector.focusY)
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            if (scale <= MIN_SCALE) return false
            suppMatrix.postTranslate(-distanceX, -distanceY)
            update()
            return true
        }

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean = performClick()

        override fun onDoubleTap(e: MotionEvent): Boolean {
            zoomTo(if (scale > MIN_SCALE) MIN_SCALE else MID_SCALE, e.x, e.y)
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // While zoomed, drags pan the image instead of paging the parent.
        parent?.requestDisallowInterceptTouchEvent(scale > MIN_SCALE)
        return true
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        if (ready) {
            suppMatrix.reset()
            update()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        update()
    }

    private fun zoomTo(target: Float, focusX: Float, focusY: Float) {
        if (target <= MIN_SCALE) {
            suppMatrix.reset()
        } else {
            val factor = target / scale
            suppMatrix.postScale(factor, factor, focusX, focusY)
        }
        update()
    }

    /** Fits the image in the view, applies the zoom, keeps the image over the view, and reports. */
    private fun update() {
        val d = drawable ?: return
        val viewRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        val imageRect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        drawMatrix.setRectToRect(imageRect, viewRect, Matrix.ScaleToFit.CENTER)
        drawMatrix.postConcat(suppMatrix)
        val rect = RectF(imageRect).also { drawMatrix.mapRect(it) }
        val dx = offset(rect.left, rect.right, viewRect.width())
        val dy = offset(rect.top, rect.bottom, viewRect.height())
        if (dx != 0f || dy != 0f) {
            suppMatrix.postTranslate(dx, dy)
            drawMatrix.postTranslate(dx, dy)
            rect.offset(dx, dy)
        }
        imageMatrix = drawMatrix
        matrixChangeListener?.onMatrixChanged(rect)
    }

    // Centres an image smaller than the view; otherwise leaves no gap at either edge.
    private fun offset(start: Float, end: Float, size: Float): Float = when {
        end - start <= size -> (size - (end - start)) / 2 - start
        start > 0 -> -start
        end < size -> size - end
        else -> 0f
    }

    private companion object {
        const val MIN_SCALE = 1f
        const val MID_SCALE = 1.75f
        const val MAX_SCALE = 3f
    }
}
