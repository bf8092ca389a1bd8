/*
 * Wraps a caller's Bundle and fills it through chained put calls, each returning the builder
 * through apply; build() returns that same Bundle.
 */
package com.mobile.ign

import android.os.Bundle
import java.io.Serializable

/** Chainable filling of a Bundle, for Controller arguments and Intent extras. */
class BundleBuilder(private val bundle: Bundle) {
    fun putSerializable(key: String, value: Serializable?) = apply { bundle.putSerializable(key, value) }
    fun putInt(key: String, value: Int) = apply { bundle.putInt(key, value) }
    fun putString(key: String, value: String?) = apply { bundle.putString(key, value) }
    fun putBoolean(key: String, value: Boolean) = apply { bundle.putBoolean(key, value) }
    fun putStringArray(key: String, value: Array<String>?) = apply { bundle.putStringArray(key, value) }
    fun putIntArray(key: String, value: IntArray?) = apply { bundle.putIntArray(key, value) }
    /**
     * No copy is made: puts made after build() still change the returned Bundle.
     */
    fun build(): Bundle = bundle
}
