/*
 * Provides a Picasso transformation that keeps the image sharp but blurs a strip of blurBottom
 * source pixels at its bottom. It draws the downsampled image, draws only the bottom strip into a
 * second bitmap, blurs that bitmap with RSBlur and paints it back over the same area. The key
 * lists every parameter, so each setting is cached separately.
 */
package com.mobile.ign

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.squareup.picasso.Transformation
import kotlin.jvm.JvmOverloads

class BlurTransform
@JvmOverloads
constructor(
    context: Context,
    private val mRadius: Int = MAX_RADIUS,
    private val mSampling: Int = DEFAULT_DOWN_SAMPLING,
    val blurBottom: Int
) : Transformation {
    private val mContext: Context = context.applicationContext

    override fun key(): String {
        return "BlurTransformation(radius=$mRadius, sampling=$mSampling, blurBottom=$blurBottom)"
    }

    override fun transform(source: Bitmap): Bitmap {

        // mSampling must be at least 1, and any side shorter than mSampling gives 0, which
        // createBitmap rejects.
        val scaledWidth = source.width / mSampling
        val scaledHeight = source.height / mSampling

        val bitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)
        val blurredSource = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        val canvas1 = Canvas(blurredSource)

        canvas.scale(1 / mSampling.toFloat(), 1 / mSampling.toFloat())
        canvas1.scale(1 / mSampling.toFloat(), 1 / mSampling.toFloat())

        val paint = Paint()
        paint.flags = Paint.FILTER_BITMAP_FLAG

        canvas.drawBitmap(source, 0f, 0f, paint)
        // With sampling 2, an 800×600 source and blurBottom 100, this takes source rows 500–600.
        // The scaled canvas places them at rows 250–300 of a 400×300 bitmap, and the rest stays
        // transparent.
        val sourceRect = Rect(0, source.height - blurBottom, source.width, source.height)
        canvas1.drawBitmap(source, sourceRect, sourceRect, paint)
        // Under the same 1/mSampling scale, the source-sized rectangle covers exactly the scaled
        // bitmap, so the blurred strip lines up with the strip it replaces.
        canvas.drawBitmap(RSBlur.blur(mContext, blurredSource, mRadius), null, Rect(0, 0, source.width, source.height), paint)

        // Picasso expects the source to be recycled when a new bitmap is returned.
        source.recycle()

        return bitmap
    }

    companion object {
        /**
         * Defaults used when the constructor omits them; a sampling of 1 means no downscaling.
         */
        private var MAX_RADIUS = 25
        private var DEFAULT_DOWN_SAMPLING = 1
    }
}
