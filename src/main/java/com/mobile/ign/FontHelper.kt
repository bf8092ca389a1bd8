/*
 * Loads typefaces from the assets "fonts/" folder on first request and caches them by file name.
 * setup must run before the first get, because get dereferences context with !! and throws
 * otherwise. The synchronized get keeps concurrent callers from loading the same font twice.
 */
package com.mobile.ign

import android.content.Context
import android.graphics.Typeface

object FontHelper {
    var context: Context? = null
    val fontCache = hashMapOf<String, Typeface>()

    fun setup(context: Context) {
        this.context = context
    }

    @Synchronized
    operator fun get(font: Font): Typeface {
        if (fontCache[font.literal] == null) {
            val context = this.context!!
            val typeface = Typeface.createFromAsset(context.assets, "fonts/" + font.literal)
            fontCache.put(font.literal, typeface)
        }

        return fontCache[font.literal]!!
    }

    enum class Font(val literal: String) {
        ARSMAQUETTE_REG("ARSMaquette-Regular.otf"),
        ARSMAQUETTE_BOLD("ARSMaquette-Bold.otf"),
        ARSMAQUETTE_BLACK("ARSMaquette-Black.otf"),
        DINROUND_BOLD("DINRoundCompPro-Bold.ttf"),
        FLATICONS("flaticons-stroke.ttf")
    }
}
