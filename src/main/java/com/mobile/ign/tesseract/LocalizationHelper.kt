/*
 * Reads a region code from SharedPreferences that setup configures once. It falls back to "us"
 * when setup has not run, when the key is absent, or when the stored value is not a string.
 */
package com.mobile.ign.tesseract

import android.content.Context
import android.content.SharedPreferences

object LocalizationHelper {
    private var prefs: SharedPreferences? = null
    private var localeKey: String? = null

    fun setup(context: Context, sharedPreferencesFilename: String, localeKey: String) {
        prefs = context.getSharedPreferences(sharedPreferencesFilename, Context.MODE_PRIVATE)
        this.localeKey = localeKey
    }

    fun getRegion(): String {
        val prefs = prefs ?: return "us"
        val localeKey = localeKey ?: return "us"
        if (!prefs.contains(localeKey)) {
            return "us"
        }
        // getString throws ClassCastException when the value under the key has another type, and
        // that case also yields "us".
        return try {
            prefs.getString(localeKey, "us")
        } catch (e: ClassCastException) {
            "us"
        }
    }
}
