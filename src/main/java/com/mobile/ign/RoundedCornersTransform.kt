package com.mobile.ign

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

import com.squareup.picasso.Transformation

/**
 * A [Transformation] that allows images to have rounded corners.
 * Can also set a minimum width; if the bitmap is smaller than that current width, this transformation does nothing.
 */
class RoundedCornersTransform (cornerRadius: Float = 2f.dp, val minWidth: Int? = null): Transformation {
    val r = cornerRadius

    /**
     * Picasso uses this key to tell transformations apart in its cache. It differs for each
     * radius and minWidth.
     */
    override fun key(): String {
        return "rounded_corners(radius=$r, minWidth=$minWidth)"
    }

    override fun transform(source: Bitmap): Bitmap {
        // A narrower bitmap is returned unchanged and must not be recycled.
        minWidth?.let { minWidth ->
            if (source.width < minWidth) return source
        }

        val output = Bitmap.createBitmap(source.width, source.height, source.config)
        val canvas = Canvas(output)

        val paint = Paint()
        val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.shader = shader
        paint.isAntiAlias = true

        val rect = RectF(0f, 0f, source.width.toFloat(), source.height.toFloat())
        canvas.drawRoundRect(rect, r, r, paint)

        // Picasso expects the source to be recycled when a different bitmap is returned.
        if (output != source) {
            source.recycle()
        }

        return output
    }
}
