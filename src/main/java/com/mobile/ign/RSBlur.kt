/*
 * Blurs a bitmap in place with RenderScript's built-in blur and returns that same bitmap object. A
 * context, input and output allocations and the blur script are created in order, and the finally
 * block releases whichever of them exist.
 */
package com.mobile.ign

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

/**
 * Apply a blur effect to a bitmap.
 * Uses RenderScript for Android API 18+.
 */

object RSBlur {
    @TargetApi(18)
    fun blur(context: Context, bitmap: Bitmap, radius: Int): Bitmap {
        // These start as null so that the finally block releases only the objects created before
        // any step that throws.
        var rs: RenderScript? = null
        var input: Allocation? = null
        var output: Allocation? = null
        var blur: ScriptIntrinsicBlur? = null

        try {
            rs = RenderScript.create(context)
            rs!!.messageHandler = RenderScript.RSMessageHandler()
            input = Allocation.createFromBitmap(
                    rs,
                    bitmap,
                    Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT)
            output = Allocation.createTyped(rs, input!!.getType())
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            blur!!.setInput(input)
            // ScriptIntrinsicBlur accepts only radii greater than 0 and up to 25, so other values
            // make this call throw.
            blur!!.setRadius(radius.toFloat())
            blur!!.forEach(output)
            output!!.copyTo(bitmap)
        } finally {
            rs?.destroy()
            input?.destroy()
            output?.destroy()
            blur?.destroy()
        }

        return bitmap
    }
}
